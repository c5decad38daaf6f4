/*
 * Stand-in for LitePal (an ORM over SQLite; not on Maven Central): each model class (a LitePalSupport) is a
 * table named after the class, with one column per field and "id" as its row id, made on first use in the
 * app's database "litepal.db". Only the members the program calls; values go in as parameters.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> TABLES = new HashSet<>();

    public static synchronized void initialize(Context context) {
        String path = context.getDatabasePath("litepal.db").getPath();
        if (db == null || !db.isOpen() || !path.equals(db.getPath())) {
            db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            TABLES.clear();
        }
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery limit(int value) {
        return new FluentQuery().limit(value);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static synchronized int count(Class<?> modelClass) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + table(modelClass), null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** The row with the smallest id, or null. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, new FluentQuery().order("id asc").limit(1));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? java.util.Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db().delete(table(modelClass), where, args);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, FluentQuery q) {
        List<T> rows = new ArrayList<>();
        try (Cursor c = db().query(table(modelClass), null, q.where, q.whereArgs, null, null, q.order, q.limit)) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                    else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                    else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                    else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                    else f.set(row, c.getString(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Called by LitePalSupport.save(). */
    public static synchronized boolean insert(LitePalSupport model) {
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                if (f.getName().equalsIgnoreCase("id")) {
                    idField = f;
                    if (v instanceof Number && ((Number) v).longValue() > 0) values.put("id", ((Number) v).longValue());
                } else if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            long id = db().insert(table(model.getClass()), null, values);
            if (id < 0) return false;
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(model, (int) id);
                else idField.set(model, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    private static SQLiteDatabase db() {
        if (db == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return db;
    }

    private static String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName().toLowerCase(java.util.Locale.ROOT);
        if (TABLES.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (f.getName().equalsIgnoreCase("id")) continue;
                Class<?> t = f.getType();
                String type = t == String.class ? "TEXT" : t == double.class || t == Double.class
                    || t == float.class || t == Float.class ? "REAL" : t.isPrimitive() || Number.class.isAssignableFrom(t)
                    || t == Boolean.class ? "INTEGER" : "TEXT";
                Column col = f.getAnnotation(Column.class);
                sql.append(", ").append(f.getName()).append(' ').append(type);
                if (col != null && !col.nullable()) sql.append(" NOT NULL");
                if (col != null && col.unique()) sql.append(" UNIQUE");
            }
            db().execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Column col = f.getAnnotation(Column.class);
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || (col != null && col.ignore())) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
