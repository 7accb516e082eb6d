// Stand-in for LitePal's DataSupport (not served by the registries this build uses): the members
// the app calls. Each subclass is one SQLite table named after the class; its fields of plain
// types are the columns, and a long field "id" is the row id. Conditions are passed to SQLite as
// LitePal does: the first string is the where clause, the rest its '?' arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {
    /**
     * This stub uses one fixed database file, whereas LitePal takes the database name and version
     * from its litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase db;
    private static android.content.Context dbContext;
    private static final Set<String> tables = new HashSet<String>();
    /** The row this object was saved to or read from; 0 while it has none. */
    private transient long baseObjId;

    public synchronized boolean save() {
        ContentValues values = values(this, false);
        SQLiteDatabase d = table(getClass());
        if (baseObjId > 0 && d.update(name(getClass()), values, "id = ?",
                new String[] {String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long rowId = d.insert(name(getClass()), null, values);
        if (rowId < 0) {
            return false;
        }
        baseObjId = rowId;
        setId(idField(getClass()), this, rowId);
        return true;
    }

    /** Updates the matching rows with the fields of this object that do not hold their default value. */
    public synchronized int updateAll(String... conditions) {
        return table(getClass()).update(name(getClass()), values(this, true), clause(conditions), args(conditions));
    }

    public static synchronized int count(Class<?> modelClass) {
        Cursor c = table(modelClass).rawQuery("select count(*) from " + name(modelClass), null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "id asc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(name(modelClass), clause(conditions), args(conditions));
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy, String limit) {
        List<T> list = new ArrayList<T>();
        Cursor c = table(modelClass).query(name(modelClass), null, clause(conditions), args(conditions),
                null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                T obj = modelClass.newInstance();
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        read(f, obj, c, i);
                    }
                }
                long rowId = c.getLong(c.getColumnIndex("id"));
                ((DataSupport) obj).baseObjId = rowId;
                setId(idField(modelClass), obj, rowId);
                list.add(obj);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private static String name(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        // A new application context (LitePal.initialize again) gets its own database.
        if (db == null || !db.isOpen() || dbContext != LitePal.getContext()) {
            dbContext = LitePal.getContext();
            db = dbContext.openOrCreateDatabase(DB_NAME, 0, null);
            tables.clear();
        }
        // In this stub, each class's table is made on its first use with a connection, and "create
        // table if not exists" leaves an existing table as it is, so a field added to a model gets
        // no column while the database file remains. LitePal instead builds and upgrades its
        // tables from the classes and version listed in litepal.xml.
        if (tables.add(name(modelClass))) {
            StringBuilder sql = new StringBuilder("create table if not exists " + name(modelClass)
                    + " (id integer primary key autoincrement");
            for (Field f : columns(modelClass)) {
                sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** The stored fields: plain-typed, neither static nor transient, other than id. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.getName().equals("id")
                        && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /**
     * This stub stores only numbers, booleans and strings. columns() skips fields of any other
     * type, java.util.Date among them, whereas LitePal also stores Date fields.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Boolean.class) {
            return "integer";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "real";
        }
        return t == String.class ? "text" : null;
    }

    private static ContentValues values(Object obj, boolean changedOnly) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : columns(obj.getClass())) {
                Object value = f.get(obj);
                if (changedOnly && (value == null || value.equals(0) || value.equals(0L) || value.equals(0f)
                        || value.equals(0d) || value.equals(false) || value.equals((short) 0))) {
                    continue;
                }
                String key = f.getName();
                if (value == null) {
                    v.putNull(key);
                } else if (value instanceof Boolean) {
                    v.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    v.put(key, value.toString());
                } else {
                    v.put(key, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return v;
    }

    private static void read(Field f, Object obj, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == int.class || t == Integer.class) {
            f.set(obj, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(obj, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(obj, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(obj, c.getFloat(i));
        } else if (t == double.class || t == Double.class) {
            f.set(obj, c.getDouble(i));
        } else {
            f.set(obj, c.getString(i));
        }
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static void setId(Field idField, Object obj, long id) {
        try {
            if (idField == null) {
                return;
            }
            if (idField.getType() == int.class || idField.getType() == Integer.class) {
                idField.set(obj, (int) id);
            } else {
                idField.set(obj, id);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
