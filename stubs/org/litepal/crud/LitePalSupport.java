// Stand-in for LitePal's model base org.litepal.crud.LitePalSupport: save() inserts this instance's fields;
// updateAll("col=?", args...) writes, into the rows matching, the fields whose values differ from a
// default-constructed instance (LitePal leaves default values out of an update).
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Objects;

public class LitePalSupport {

    public boolean save() {
        ContentValues values = new ContentValues();
        for (Field field : LitePal.fields(getClass())) {
            LitePal.put(values, field, this);
        }
        return LitePal.database(getClass()).insert("\"" + getClass().getSimpleName() + "\"", null, values) != -1;
    }

    public int updateAll(String... conditions) {
        ContentValues values = new ContentValues();
        try {
            Object defaults = getClass().getDeclaredConstructor().newInstance();
            for (Field field : LitePal.fields(getClass())) {
                if (!Objects.equals(field.get(this), field.get(defaults))) LitePal.put(values, field, this);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (values.size() == 0) return 0;
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePal.database(getClass()).update("\"" + getClass().getSimpleName() + "\"", values, where, args);
    }
}
