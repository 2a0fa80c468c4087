// Stand-in for LitePal's LitePalSupport (org.litepal, no registry serves it): a model whose
// String, number and boolean fields LitePal keeps as a row of its class's table.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.LitePal;
import org.litepal.crud.async.SaveExecutor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePalSupport {
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class, long.class, Long.class,
            boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    /**
     * Updates the rows matching conditions (a where clause, then its arguments) with this model's
     * fields, or saves it as a new row when none matches; in the background.
     */
    public SaveExecutor saveOrUpdateAsync(String... conditions) {
        return new SaveExecutor(() -> {
            try {
                SQLiteDatabase db = LitePal.getDatabase(getClass());
                ContentValues values = toValues();
                String table = getClass().getSimpleName();
                // No conditions means no update: an empty where clause would update every row.
                if (conditions.length > 0
                        && db.update(table, values, LitePal.clause(conditions), LitePal.args(conditions)) > 0) {
                    return true;
                }
                return db.insert(table, null, values) != -1;
            } catch (SQLException e) {
                Log.w("LitePal", "save of " + getClass().getSimpleName() + " failed", e);
                return false;
            }
        });
    }

    private ContentValues toValues() throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            Object value = field.get(this);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(field.getName(), ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(field.getName(), ((Number) value).longValue());
            } else {
                values.put(field.getName(), value.toString());
            }
        }
        return values;
    }

    /** The fields kept as columns: non-static ones of the types a column holds, up to this class. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && TYPES.contains(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** A model of modelClass with its fields read from the cursor's current row. */
    public static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == float.class || type == Float.class) {
                    field.set(model, cursor.getFloat(index));
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make a " + modelClass.getSimpleName(), e);
        }
    }
}
