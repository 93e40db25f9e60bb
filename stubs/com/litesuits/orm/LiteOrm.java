// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: maps the annotated entity classes
// to SQLite tables (one column per instance field, named as the field) with only the calls this app makes.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {
    private final SQLiteHelper helper;
    private final boolean debugged;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config);
        debugged = config.debugged;
    }

    /**
     * Builds a plain mapper of one table per class; the library's cascade instance also saves,
     * loads and deletes the related objects of mapped fields, and this stub never follows them.
     */
    public static LiteOrm newCascadeInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public <T> ArrayList<T> query(Class<T> entity) {
        return query(new QueryBuilder<>(entity));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> entity = builder.getQueryClass();
        Object[] args = builder.getWhereArgs();
        String[] bound = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Booleans are stored as 1 and 0, so they are bound the same way.
            bound[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        String sql = "SELECT * FROM " + table(entity) + builder.clauses();
        log(sql);
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = database(entity).rawQuery(sql, bound)) {
            while (cursor.moveToNext()) {
                rows.add(read(entity, cursor));
            }
        }
        return rows;
    }

    public <T> T queryById(long id, Class<T> entity) {
        List<T> rows = query(new QueryBuilder<>(entity).where(quote(primaryKey(entity).getName()) + " = ?", id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Inserts an entity whose key is 0 or less and writes the new key into it; otherwise writes the
     * row with that key. A row that clashes on the key or a unique column is replaced.
     */
    public long save(Object entity) {
        Class<?> type = entity.getClass();
        Field key = primaryKey(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                if (field.equals(key) && ((Number) value).longValue() <= 0) continue;
                if (value == null) values.putNull(field.getName());
                else if (value instanceof Boolean) values.put(field.getName(), (Boolean) value ? 1 : 0);
                else if (value instanceof Number) values.put(field.getName(), ((Number) value).longValue());
                else values.put(field.getName(), value.toString());
            }
            log("REPLACE INTO " + table(type) + " " + values);
            long id = database(type).insertWithOnConflict(table(type), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            key.setLong(entity, id);
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(Object entity) {
        Class<?> type = entity.getClass();
        Field key = primaryKey(type);
        try {
            database(type).delete(table(type), quote(key.getName()) + " = ?", new String[]{String.valueOf(key.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes every row of the entity's table. */
    public <T> void delete(Class<T> entity) {
        database(entity).delete(table(entity), null, null);
    }

    private SQLiteDatabase database(Class<?> entity) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (created) {
            if (created.add(entity)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(entity) + " (");
                Field key = primaryKey(entity);
                List<Field> fields = columns(entity);
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    Class<?> t = field.getType();
                    boolean integer = t == long.class || t == int.class || t == boolean.class || t == Long.class || t == Integer.class || t == Boolean.class;
                    sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(integer ? " INTEGER" : " TEXT");
                    if (field.equals(key)) sql.append(" PRIMARY KEY AUTOINCREMENT");
                    if (field.isAnnotationPresent(Unique.class)) sql.append(" UNIQUE");
                }
                log(sql.append(")").toString());
                db.execSQL(sql.toString());
            }
        }
        return db;
    }

    private <T> T read(Class<T> entity, Cursor cursor) {
        try {
            Constructor<?> constructor = entity.getDeclaredConstructors()[0];
            Class<?>[] params = constructor.getParameterTypes();
            Object[] blanks = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                if (params[i] == long.class) blanks[i] = 0L;
                else if (params[i] == int.class) blanks[i] = 0;
                else if (params[i] == boolean.class) blanks[i] = false;
            }
            constructor.setAccessible(true);
            T row = entity.cast(constructor.newInstance(blanks));
            for (Field field : columns(entity)) {
                int column = cursor.getColumnIndex(field.getName());
                if (column < 0 || cursor.isNull(column)) continue;
                Class<?> t = field.getType();
                if (t == long.class || t == Long.class) field.set(row, cursor.getLong(column));
                else if (t == int.class || t == Integer.class) field.set(row, cursor.getInt(column));
                else if (t == boolean.class || t == Boolean.class) field.set(row, cursor.getInt(column) != 0);
                else field.set(row, cursor.getString(column));
            }
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String table(Class<?> entity) {
        return quote(entity.getAnnotation(Table.class).value());
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static List<Field> columns(Class<?> entity) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entity.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static Field primaryKey(Class<?> entity) {
        for (Field field : columns(entity)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        throw new IllegalArgumentException(entity + " has no @PrimaryKey field");
    }

    private void log(String sql) {
        if (debugged) Log.d("LiteOrm", sql);
    }
}
