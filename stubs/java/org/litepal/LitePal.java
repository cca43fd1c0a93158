// Stand-in for LitePal 3.x (org.litepal, not served by any registry): only the members this app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores beans in SQLite: one table per bean class (named after the class), one column per
 * non-static field of a plain type, plus an "id" primary key. Database name, version and the
 * mapped classes come from assets/litepal.xml, read by {@link #initialize(Context)}; the tables of
 * the mapped classes are created when the database is first opened.
 */
public class LitePal {
    private static Context context;
    private static String dbName = "litepal";
    private static int version = 1;
    private static final List<String> mappings = new ArrayList<>();
    private static SQLiteDatabase database;

    /**
     * Call once from Application.onCreate.
     */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (database != null) {
            database.close();
            database = null;
        }
        mappings.clear();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
    }

    /**
     * Deletes the rows of modelClass's table that match conditions (a where clause with "?"
     * placeholders, then its arguments), or every row when no conditions are given.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return getDatabase().delete(tableName(modelClass), where, args);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            String name = dbName.endsWith(".db") ? dbName : dbName + ".db";
            database = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            try {
                for (String className : mappings) {
                    database.execSQL(createTableSql(Class.forName(className)));
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("litepal.xml maps a missing class", e);
            }
            database.setVersion(version);
        }
        return database;
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    /**
     * The fields stored as columns: non-static, non-transient fields of String, number and boolean
     * types, declared in modelClass and its superclasses below LitePalSupport. A field named "id"
     * is left out, as the table's own primary key has that name.
     */
    public static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class
                && !c.getName().equals("org.litepal.crud.LitePalSupport"); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || columnType(field.getType()) == null || field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String columnType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "text";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "integer";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "real";
        }
        return null;
    }

    private static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("create table if not exists ")
                .append(tableName(modelClass))
                .append(" (id integer primary key autoincrement");
        for (Field field : columnFields(modelClass)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        return sql.append(')').toString();
    }
}
