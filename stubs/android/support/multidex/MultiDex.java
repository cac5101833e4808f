// Stands in for android.support.multidex.MultiDex. From API 21 the runtime loads every dex file of
// the app itself, so, as the library does there, install has nothing to add.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
