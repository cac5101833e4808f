// Stand-in for Realm's BaseRealm: what Realm and DynamicRealm share (the configuration and the
// stored realm they work on), the application context from Realm.init, and the per-thread context
// through which a generated proxy learns, while RealmProxyMediator.newInstance makes it, which realm
// it belongs to.
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseRealm implements Closeable {
    static Context applicationContext;
    static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);

    final RealmConfiguration configuration;
    final RealmSchema schema;
    private boolean closed;

    BaseRealm(RealmConfiguration configuration, RealmSchema schema) {
        this.configuration = configuration;
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    @Override
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class RealmObjectContext {
        private BaseRealm realm;

        /**
         * Only the realm is kept; Realm also keeps the row, the column info and the other
         * arguments.
         */
        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
        }

        BaseRealm getRealm() {
            return realm;
        }

        void clear() {
            realm = null;
        }
    }
}
