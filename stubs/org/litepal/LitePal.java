// Stand-in for LitePal (org.litepal.LitePal): rows kept in SQLite (litepal.db), one table per model class
// named after the class, one column per declared non-static field (String/int/long/boolean/float/double),
// rows in insertion order by an autoincrement id. Values always go in as SQL parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps model rows in SQLite through one shared helper, builds each model's table on first use,
 * and maps fields to columns by reflection; unlike LitePal, it reads no litepal.xml.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;
    private static final Set<String> created = new HashSet<>();

    public static synchronized SQLiteDatabase database(Class<?> modelClass) {
        if (helper == null || helperContext != Utils.getApp()) {
            helperContext = Utils.getApp();
            created.clear();
            // The database name and version 1 are fixed here and onUpgrade does nothing, whereas
            // LitePal takes both from its configuration and changes tables when the version rises.
            helper = new SQLiteOpenHelper(helperContext, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = modelClass.getSimpleName();
        // An existing table is left as it is, so a field added to a model later gets no column.
        if (created.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                Class<?> t = field.getType();
                String type = t == String.class ? "TEXT" : (t == float.class || t == double.class) ? "REAL" : "INTEGER";
                sql.append(", \"").append(field.getName()).append("\" ").append(type);
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    public static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class && !c.getName().startsWith("org.litepal."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static void put(ContentValues values, Field field, Object model) {
        try {
            Object v = field.get(model);
            String name = field.getName();
            if (v == null) values.putNull(name);
            else if (v instanceof Boolean) values.put(name, (Boolean) v ? 1 : 0);
            else if (v instanceof String) values.put(name, (String) v);
            else if (v instanceof Integer) values.put(name, (Integer) v);
            else if (v instanceof Long) values.put(name, (Long) v);
            else if (v instanceof Float) values.put(name, (Float) v);
            else if (v instanceof Double) values.put(name, (Double) v);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = fields(modelClass);
        try (Cursor cursor = database(modelClass).query("\"" + modelClass.getSimpleName() + "\"", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int i = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(i)) continue;
                    Class<?> t = field.getType();
                    if (t == String.class) field.set(model, cursor.getString(i));
                    else if (t == int.class) field.setInt(model, cursor.getInt(i));
                    else if (t == long.class) field.setLong(model, cursor.getLong(i));
                    else if (t == boolean.class) field.setBoolean(model, cursor.getInt(i) != 0);
                    else if (t == float.class) field.setFloat(model, cursor.getFloat(i));
                    else if (t == double.class) field.setDouble(model, cursor.getDouble(i));
                }
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    public static int deleteAll(Class<?> modelClass) {
        return database(modelClass).delete("\"" + modelClass.getSimpleName() + "\"", null, null);
    }
}
