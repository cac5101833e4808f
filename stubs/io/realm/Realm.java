// Stand-in for Realm (io.realm.Realm), whose native core can't load on the JVM. A realm file (by
// its path: the app's files folder and the configuration's name) is kept in memory, once per
// process, as a RealmSchema: its schema version and its tables, whose rows are the managed model
// objects (instances of the generated proxy classes). The configuration's module mediator gives the
// model classes, their table names and proxies, and the copy routes; Realm calls them here as the
// library does. Changes stay in memory; nothing is written back.
//
// On first use a realm is read from the file of its name in the files folder if there is one, else
// from the configuration's asset file (see load for the format), else it starts empty at the
// configuration's schema version. A stored version below the configuration's runs the migration;
// after it, each model class must find its table with the same columns and primary key, else
// RealmMigrationNeededException.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm extends BaseRealm {
    private static final Map<String, RealmSchema> files = new HashMap<>();
    final Map<Class<? extends RealmModel>, ColumnInfo> columns = new HashMap<>();

    private Realm(RealmConfiguration configuration, RealmSchema schema) {
        super(configuration, schema);
        RealmProxyMediator mediator = configuration.mediator;
        OsSchemaInfo schemaInfo = new OsSchemaInfo(mediator.getExpectedObjectSchemaInfoMap().values());
        for (Class<? extends RealmModel> clazz : mediator.getModelClasses()) columns.put(clazz, mediator.createColumnInfo(clazz, schemaInfo));
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (files) {
            RealmSchema file = files.get(configuration.getPath());
            // Every call makes a new Realm over the tables kept for that path; Realm gives a
            // thread back its one cached instance.
            if (file != null) return new Realm(configuration, file);
            Realm realm = new Realm(configuration, new RealmSchema());
            realm.open();
            files.put(configuration.getPath(), realm.schema);
            return realm;
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Nothing to prepare: writes go straight to the rows in memory. */
    public void beginTransaction() {
    }

    /** Stores the unmanaged objects found in the lists of managed objects, as Realm does when they are put there. */
    public void commitTransaction() {
        Map<RealmModel, RealmObjectProxy> cache = new HashMap<>();
        for (RealmList<RealmModel> list : lists()) {
            for (int i = 0; i < list.size(); i++) list.set(i, configuration.mediator.copyOrUpdate(this, list.get(i), true, cache));
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        // If execute throws, the commit is skipped but the writes stay in the rows; Realm cancels
        // the transaction and undoes them.
        transaction.execute(this);
        commitTransaction();
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        RealmObjectSchema table = table(clazz);
        E object = newObject(clazz);
        set(columns.get(clazz).fields.get(table.primaryKey), object, primaryKeyValue);
        // A key already stored gives a second row with it, where Realm throws
        // RealmPrimaryKeyConstraintException.
        table.rows.add(object);
        return object;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return configuration.mediator.copyOrUpdate(this, object, true, new HashMap<>());
    }

    public void insertOrUpdate(RealmModel object) {
        configuration.mediator.insertOrUpdate(this, object, new HashMap<>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        configuration.mediator.insertOrUpdate(this, objects);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return configuration.mediator.createDetachedCopy(realmObject, Integer.MAX_VALUE, new HashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache = new HashMap<>();
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) copies.add(configuration.mediator.createDetachedCopy(realmObject, Integer.MAX_VALUE, cache));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        for (RealmModel row : table(clazz).rows) remove(row);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    // The proxies' routes (see io.realm.internal.RealmProxyMediator) end here.

    /** copyOrUpdate and insertOrUpdate: the managed object holding the object's values; with update, the row of the same primary key if there is one. */
    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copy(E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().schema == schema) return object;
        if (cache.containsKey(object)) return (E) cache.get(object);
        Class<E> clazz = (Class<E>) modelClass(object);
        RealmObjectSchema table = table(clazz);
        ColumnInfo info = columns.get(clazz);
        E row = null;
        if (update && table.primaryKey != null) {
            Field key = info.fields.get(table.primaryKey);
            for (RealmModel stored : table.rows) if (Objects.equals(get(key, stored), get(key, object))) row = (E) stored;
        }
        if (row == null) {
            row = newObject(clazz);
            table.rows.add(row);
        }
        cache.put(object, (RealmObjectProxy) row);
        // Lists are copied as they stand, so unmanaged items in them are stored only by
        // commitTransaction; Realm stores them in this call.
        for (Field field : info.fields.values()) set(field, row, listCopy(get(field, object)));
        return row;
    }

    /** createDetachedCopy: a new unmanaged object with the managed one's values, lists down to maxDepth. */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E detach(E realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(realmObject);
        if (cached != null) return (E) cached.object;
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        Class<?> clazz = modelClass(realmObject);
        E copy;
        try {
            copy = (E) clazz.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        cache.put(realmObject, new RealmObjectProxy.CacheData<>(currentDepth, copy));
        for (Field field : realm.columns.get(clazz).fields.values()) {
            Object value = get(field, realmObject);
            if (value instanceof RealmList) {
                RealmList<RealmModel> list = currentDepth < maxDepth ? new RealmList<>() : null;
                for (Object item : (RealmList<?>) value) {
                    if (list != null) list.add(realm.configuration.mediator.createDetachedCopy((RealmModel) item, maxDepth - currentDepth - 1, cache));
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    /** deleteFromRealm: the row leaves its table and every list. */
    void remove(RealmModel row) {
        table(modelClass(row)).rows.remove(row);
        for (RealmList<RealmModel> list : lists()) list.removeIf(item -> item == row);
    }

    RealmObjectSchema table(Class<?> clazz) {
        return schema.get(configuration.mediator.getSimpleClassName(clazz.asSubclass(RealmModel.class)));
    }

    private static Class<?> modelClass(RealmModel object) {
        return object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
    }

    private <E extends RealmModel> E newObject(Class<E> clazz) {
        return configuration.mediator.newInstance(clazz, this, null, columns.get(clazz), true, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    private static Object listCopy(Object value) {
        if (!(value instanceof RealmList)) return value;
        RealmList<Object> list = new RealmList<>();
        list.addAll((RealmList<Object>) value);
        return list;
    }

    @SuppressWarnings("unchecked")
    private List<RealmList<RealmModel>> lists() {
        List<RealmList<RealmModel>> lists = new ArrayList<>();
        for (RealmObjectSchema table : schema.tables.values()) {
            if (table.columns == null) continue;
            for (Field field : table.columns.fields.values()) {
                if (field.getType() != RealmList.class) continue;
                for (RealmModel row : table.rows) if (get(field, row) != null) lists.add((RealmList<RealmModel>) get(field, row));
            }
        }
        return lists;
    }

    private void open() {
        RealmProxyMediator mediator = configuration.mediator;
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> expected = mediator.getExpectedObjectSchemaInfoMap();
        File file = new File(configuration.getPath());
        try (InputStream in = file.exists() ? new FileInputStream(file)
                : configuration.assetFile != null ? applicationContext.getAssets().open(configuration.assetFile) : null) {
            if (in != null) {
                load(in, expected);
            } else {
                schema.version = configuration.getSchemaVersion();
                for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : expected.entrySet()) {
                    RealmObjectSchema table = schema.create(mediator.getSimpleClassName(entry.getKey()));
                    table.fields.putAll(entry.getValue().fields);
                    table.primaryKey = entry.getValue().primaryKey;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + configuration.getPath(), e);
        }
        // A stored version above the configuration's opens as it is, without error; Realm refuses
        // to open such a file.
        if (schema.version < configuration.getSchemaVersion()) {
            if (configuration.migration == null) throw new RealmMigrationNeededException(configuration.getPath(), "No migration given for schema version " + schema.version);
            configuration.migration.migrate(new DynamicRealm(configuration, schema), schema.version, configuration.getSchemaVersion());
            schema.version = configuration.getSchemaVersion();
        }
        for (Map.Entry<Class<? extends RealmModel>, OsObjectSchemaInfo> entry : expected.entrySet()) {
            String name = mediator.getSimpleClassName(entry.getKey());
            RealmObjectSchema table = schema.get(name);
            // Only the column names and the primary key are compared. A column whose type or
            // nullability changed passes, where Realm requires a migration.
            if (table == null || !table.fields.keySet().equals(entry.getValue().fields.keySet())
                    || !Objects.equals(table.primaryKey, entry.getValue().primaryKey)) {
                throw new RealmMigrationNeededException(configuration.getPath(), "Migration is required: table " + name + " does not match " + entry.getKey().getSimpleName());
            }
            table.columns = columns.get(entry.getKey());
        }
    }

    /**
     * Reads a realm in the stand-in's plain format: UTF-8 text, a record a line, cells split by tabs.
     * <pre>
     * version	5                        optional first line: the schema version (else 0)
     * &#64;TableName	column	column ...    starts a table: the table name the mediator gives the
     *                                  model class, then stored field names
     * cell	cell ...                    a row of the table above, a cell per column
     * </pre>
     * A cell is text with \t, \n and \\ escaped, a number, true/false, or a date as milliseconds
     * since 1970. An empty cell is "" for text, 0/false for a primitive field, else null. RealmList
     * columns hold no links: they load empty. A table of no model class of the module loads no rows.
     */
    private void load(InputStream in, Map<Class<? extends RealmModel>, OsObjectSchemaInfo> expected) throws IOException {
        Map<String, Class<? extends RealmModel>> classes = new HashMap<>();
        for (Class<? extends RealmModel> clazz : expected.keySet()) classes.put(configuration.mediator.getSimpleClassName(clazz), clazz);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        RealmObjectSchema table = null;
        Class<? extends RealmModel> clazz = null;
        Field[] header = null;
        List<RealmModel> rows = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            String[] cells = line.split("\t", -1);
            if (line.isEmpty()) continue;
            if (table == null && cells[0].equals("version")) {
                schema.version = Long.parseLong(cells[1]);
            } else if (line.startsWith("@")) {
                if (table != null) table.rows.addAll(rows);
                rows.clear();
                table = schema.create(cells[0].substring(1));
                clazz = classes.get(cells[0].substring(1));
                table.columns = clazz == null ? null : columns.get(clazz);
                table.primaryKey = clazz == null ? null : expected.get(clazz).primaryKey;
                header = new Field[cells.length - 1];
                for (int i = 1; i < cells.length; i++) {
                    header[i - 1] = table.columns == null ? null : table.columns.fields.get(cells[i]);
                    table.fields.put(cells[i], header[i - 1] == null ? String.class : header[i - 1].getType());
                }
            } else if (clazz != null) {
                RealmModel row = newObject(clazz);
                for (int i = 0; i < header.length && i < cells.length; i++) {
                    if (header[i] != null) set(header[i], row, parse(header[i].getType(), unescape(cells[i])));
                }
                rows.add(row);
            }
        }
        if (table != null) table.rows.addAll(rows);
    }

    private static String unescape(String cell) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < cell.length(); i++) {
            char c = cell.charAt(i);
            if (c == '\\' && i + 1 < cell.length()) {
                c = cell.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c;
            }
            text.append(c);
        }
        return text.toString();
    }

    static Object parse(Class<?> type, String text) {
        if (type == String.class) return text;
        if (type == RealmList.class) return new RealmList<>();
        if (text.isEmpty()) return type.isPrimitive() ? parse(type, "0") : null;
        if (type == Date.class) return new Date(Long.parseLong(text));
        Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        try {
            return boxed.getMethod("valueOf", String.class).invoke(null, text);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + text, e);
        }
    }

    /** What a required column holds where it has no value. */
    static Object defaultValue(Class<?> type) {
        return type == String.class ? "" : parse(type, "0");
    }
}
