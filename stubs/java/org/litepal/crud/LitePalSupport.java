// Stand-in for LitePal 3.x (org.litepal, not served by any registry): only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

import java.lang.reflect.Field;

/**
 * Base class of the stored beans: save() inserts this object's fields as a new row of its
 * class's table.
 */
public class LitePalSupport {

    /**
     * Inserts this object as a new row; true when the row was written.
     */
    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field field : LitePal.columnFields(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Character) {
                    values.put(field.getName(), value.toString());
                } else if (value instanceof Number && !(value instanceof Double || value instanceof Float)) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            return LitePal.getDatabase().insert(LitePal.tableName(getClass()), null, values) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs {@link #save()} on a background thread; the result goes to the SaveCallback given to
     * {@link SaveExecutor#listen}, on the main thread.
     */
    public SaveExecutor saveAsync() {
        return new SaveExecutor(this);
    }
}
