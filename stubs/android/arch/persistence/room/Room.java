// Stand-in for android.arch.persistence.room.Room (Room 1.1): the entry point that builds a database.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        // Unlike the library, a null or blank name doesn't throw.
        return new RoomDatabase.Builder<T>(context, klass, name);
    }
}
