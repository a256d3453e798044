// Stand-in for LitePal 2.x: the storage engine behind LitePal, FluentQuery and LitePalSupport, on android.database.sqlite.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Tables: one per model class, named by its lower-case simple name, with an "id integer primary key
 * autoincrement" column and one column per stored field (lower-case field name). Stored fields are
 * the non-static, non-transient fields of the class and its superclasses below LitePalSupport whose
 * type is String, a primitive or its wrapper, char, Date (as epoch millis) or byte[], except those
 * marked @Column(ignore = true). A field named id (or _id) mirrors the row id and is not a column.
 * Tables and missing columns are created when the database opens (classes in assets/litepal.xml) and
 * whenever another model class is first used. Saving writes the non-null fields; update(id)/updateAll
 * write the fields whose value differs from a newly constructed object's (LitePal's rule: a field left
 * at its default is not updated). Conditions are LitePal's: {"a = ? and b = ?", arg1, arg2};
 * values are always bound as parameters. Column names that are SQL keywords (to, from, ...) are
 * quoted, also where the app's condition or order text names them.
 */
public final class LitePalStore {

    private static final Set<String> SQL_KEYWORDS = new HashSet<>(Arrays.asList((
            "abort action add after all alter always analyze and as asc attach autoincrement before begin between by "
            + "cascade case cast check collate column commit conflict constraint create cross current current_date "
            + "current_time current_timestamp database default deferrable deferred delete desc detach distinct do drop "
            + "each else end escape except exclude exclusive exists explain fail filter first following for foreign from "
            + "full generated glob group groups having if ignore immediate in index indexed initially inner insert "
            + "instead intersect into is isnull join key last left like limit match materialized natural no not nothing "
            + "notnull null nulls of offset on or order others outer over partition plan pragma preceding primary query "
            + "raise range recursive references regexp reindex release rename replace restrict returning right rollback "
            + "row rows savepoint select set table temp temporary then ties to transaction trigger unbounded union unique "
            + "update using vacuum values view virtual when where window with without").split(" ")));

    /** Words after a column name that show it is compared in a condition. */
    private static final Set<String> COMPARE_WORDS = new HashSet<>(Arrays.asList(
            "like", "glob", "in", "is", "not", "between", "regexp", "match", "isnull", "notnull"));

    private static Context context;
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> ensured = new HashSet<>();
    private static final Map<Class<?>, Model> models = new HashMap<>();

    private LitePalStore() {
    }

    /** One model class's table layout. */
    static final class Model {
        final String table;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byColumn = new HashMap<>();
        final Set<String> keywordColumns = new HashSet<>();
        Field idField;
        Object blank;   // a newly constructed instance: its field values are the "defaults" for update()

        Model(Class<?> c) {
            table = c.getSimpleName().toLowerCase(Locale.US);
            for (Class<?> k = c; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    Column col = f.getAnnotation(Column.class);
                    if (col != null && col.ignore()) continue;
                    if (sqlType(f.getType()) == null) continue;
                    String name = f.getName().toLowerCase(Locale.US);
                    if (byColumn.containsKey(name)) continue;   // a subclass field hides the superclass one
                    f.setAccessible(true);
                    if (name.equals("id") || name.equals("_id")) {
                        Class<?> t = f.getType();
                        if (t == int.class || t == long.class || t == Integer.class || t == Long.class) {
                            idField = f;
                            continue;
                        }
                    }
                    fields.add(f);
                    byColumn.put(name, f);
                    if (SQL_KEYWORDS.contains(name)) keywordColumns.add(name);
                }
            }
            try {
                blank = newInstance(c);
            } catch (RuntimeException e) {
                blank = null;
            }
        }
    }

    // ---------------------------------------------------------------- database

    /** Remembers the application context; a new one (a new process or test) reopens the database. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            if (helper != null) helper.close();
            helper = null;
            context = app;
        }
    }

    /** The writable database named in assets/litepal.xml, with the tables of its mapped classes. */
    public static synchronized SQLiteDatabase db() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (helper == null) {
            String dbName = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(p.getName())) dbName = p.getAttributeValue(null, "value");
                    else if ("version".equals(p.getName())) version = Integer.parseInt(p.getAttributeValue(null, "value").trim());
                    else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                Log.w("LitePal", "litepal.xml not read, using defaults", e);
            }
            if (!dbName.endsWith(".db")) dbName += ".db";
            helper = new SQLiteOpenHelper(context, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // tables and new columns are added below and on first use
                }
            };
            ensured.clear();
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String name : classes) {
                try {
                    ensureTable(db, Class.forName(name));
                } catch (ClassNotFoundException e) {
                    Log.w("LitePal", "mapped class not found: " + name);
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /** The database, with the table of the given model made (or completed) if needed. */
    static synchronized SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = db();
        ensureTable(db, c);
        return db;
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> c) {
        if (!ensured.add(c)) return;
        Model m = model(c);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(m.table))
                .append(" (id integer primary key autoincrement");
        for (Field f : m.fields) sql.append(", ").append(columnDef(f));
        db.execSQL(sql.append(")").toString());
        Set<String> have = new HashSet<>();
        try (Cursor cur = db.rawQuery("PRAGMA table_info(" + q(m.table) + ")", null)) {
            while (cur.moveToNext()) have.add(cur.getString(cur.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
        }
        for (Field f : m.fields) {
            if (have.contains(f.getName().toLowerCase(Locale.US))) continue;
            Column col = f.getAnnotation(Column.class);
            String def = columnDef(f);
            if (col != null && col.unique()) def = def.replace(" UNIQUE", "");   // ALTER TABLE cannot add UNIQUE
            db.execSQL("ALTER TABLE " + q(m.table) + " ADD COLUMN " + def);
        }
    }

    private static String columnDef(Field f) {
        StringBuilder s = new StringBuilder(q(f.getName().toLowerCase(Locale.US))).append(' ').append(sqlType(f.getType()));
        Column col = f.getAnnotation(Column.class);
        if (col != null && col.unique()) s.append(" UNIQUE");
        if (col != null && !col.defaultValue().isEmpty()) {
            s.append(" DEFAULT '").append(col.defaultValue().replace("'", "''")).append('\'');
        }
        return s.toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == byte[].class) return "blob";
        return null;
    }

    static synchronized Model model(Class<?> c) {
        Model m = models.get(c);
        if (m == null) {
            m = new Model(c);
            models.put(c, m);
        }
        return m;
    }

    private static String q(String identifier) {
        return "\"" + identifier + "\"";
    }

    // ---------------------------------------------------------------- conditions

    /** The condition text with keyword column names quoted; null for no conditions. */
    static String whereClause(Model m, String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return quoteColumns(m, conditions[0], false);
    }

    /** The arguments after the condition text (null when there are none). */
    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length <= 1) return null;
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * Quotes the model's keyword-named columns in a condition (where the next thing is a comparison) or
     * an order text (where the name starts an item). Text inside quotes is left alone.
     */
    static String quoteColumns(Model m, String sql, boolean order) {
        if (m.keywordColumns.isEmpty()) return sql;
        StringBuilder out = new StringBuilder();
        int i = 0, n = sql.length();
        while (i < n) {
            char ch = sql.charAt(i);
            if (ch == '\'' || ch == '"' || ch == '`' || ch == '[') {
                char end = ch == '[' ? ']' : ch;
                int j = sql.indexOf(end, i + 1);
                j = j < 0 ? n : j + 1;
                out.append(sql, i, j);
                i = j;
            } else if (Character.isLetter(ch) || ch == '_') {
                int j = i;
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) j++;
                String word = sql.substring(i, j);
                boolean quote = false;
                if (m.keywordColumns.contains(word.toLowerCase(Locale.US))) {
                    if (order) {
                        String before = out.toString().trim();
                        quote = before.isEmpty() || before.endsWith(",");
                    } else {
                        String after = sql.substring(j).trim();
                        String next = after.split("[^A-Za-z_]", 2)[0].toLowerCase(Locale.US);
                        quote = after.startsWith("=") || after.startsWith("<") || after.startsWith(">")
                                || after.startsWith("!") || COMPARE_WORDS.contains(next);
                    }
                }
                out.append(quote ? q(word) : word);
                i = j;
            } else {
                out.append(ch);
                i++;
            }
        }
        return out.toString();
    }

    // ---------------------------------------------------------------- reading

    /** Rows of the model's table matching the conditions, in the given order, as new objects. */
    public static <T> List<T> find(Class<T> c, String[] conditions, String orderBy, String limit) {
        SQLiteDatabase db = db(c);
        Model m = model(c);
        String sql = "SELECT * FROM " + q(m.table) + where(m, conditions)
                + (orderBy == null || orderBy.trim().isEmpty() ? "" : " ORDER BY " + quoteColumns(m, orderBy, true))
                + (limit == null ? "" : " LIMIT " + limit);
        List<T> list = new ArrayList<>();
        try (Cursor cur = db.rawQuery(sql, whereArgs(conditions))) {
            while (cur.moveToNext()) {
                T obj = newInstance(c);
                for (int i = 0; i < cur.getColumnCount(); i++) {
                    String name = cur.getColumnName(i).toLowerCase(Locale.US);
                    if (name.equals("id")) {
                        assignId(obj, cur.getLong(i));
                    } else if (m.byColumn.containsKey(name)) {
                        read(cur, i, m.byColumn.get(name), obj);
                    }
                }
                list.add(obj);
            }
        }
        return list;
    }

    public static int count(Class<?> c, String[] conditions) {
        SQLiteDatabase db = db(c);
        Model m = model(c);
        try (Cursor cur = db.rawQuery("SELECT count(*) FROM " + q(m.table) + where(m, conditions), whereArgs(conditions))) {
            return cur.moveToFirst() ? cur.getInt(0) : 0;
        }
    }

    /** Ids of the rows matching the conditions, ascending. */
    static List<Long> ids(Class<?> c, String[] conditions) {
        SQLiteDatabase db = db(c);
        Model m = model(c);
        List<Long> ids = new ArrayList<>();
        try (Cursor cur = db.rawQuery("SELECT id FROM " + q(m.table) + where(m, conditions) + " ORDER BY id",
                whereArgs(conditions))) {
            while (cur.moveToNext()) ids.add(cur.getLong(0));
        }
        return ids;
    }

    private static String where(Model m, String[] conditions) {
        String w = whereClause(m, conditions);
        return w == null ? "" : " WHERE " + w;
    }

    private static void read(Cursor cur, int i, Field f, Object obj) {
        Class<?> t = f.getType();
        Object v;
        if (cur.isNull(i)) {
            if (t.isPrimitive()) return;   // keep the primitive's default
            v = null;
        } else if (t == String.class) v = cur.getString(i);
        else if (t == int.class || t == Integer.class) v = cur.getInt(i);
        else if (t == long.class || t == Long.class) v = cur.getLong(i);
        else if (t == short.class || t == Short.class) v = cur.getShort(i);
        else if (t == byte.class || t == Byte.class) v = (byte) cur.getInt(i);
        else if (t == boolean.class || t == Boolean.class) v = cur.getInt(i) != 0 || "true".equalsIgnoreCase(cur.getString(i));
        else if (t == float.class || t == Float.class) v = cur.getFloat(i);
        else if (t == double.class || t == Double.class) v = cur.getDouble(i);
        else if (t == char.class || t == Character.class) {
            String s = cur.getString(i);
            if (s.isEmpty()) return;
            v = s.charAt(0);
        } else if (t == Date.class) v = new Date(cur.getLong(i));
        else v = cur.getBlob(i);
        try {
            f.set(obj, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> c) {
        try {
            Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("LitePal model needs a no-argument constructor: " + c.getName(), e);
        }
    }

    // ---------------------------------------------------------------- writing

    static void insert(LitePalSupport obj) {
        Model m = model(obj.getClass());
        long id = db(obj.getClass()).insertOrThrow(q(m.table), "id", values(obj, m, false));
        assignId(obj, id);
    }

    /** Writes every stored field of obj that is not null to the row with the given id. */
    static void writeAll(LitePalSupport obj, long id) {
        Model m = model(obj.getClass());
        ContentValues cv = values(obj, m, false);
        if (cv.size() > 0) {
            db(obj.getClass()).update(q(m.table), cv, "id = ?", new String[]{String.valueOf(id)});
        }
        assignId(obj, id);
    }

    /** Writes the fields that differ from a new object's to the rows matching the conditions. */
    static int updateChanged(LitePalSupport obj, String[] conditions) {
        Model m = model(obj.getClass());
        ContentValues cv = values(obj, m, true);
        if (cv.size() == 0) return 0;
        return db(obj.getClass()).update(q(m.table), cv, whereClause(m, conditions), whereArgs(conditions));
    }

    /** Sets the given columns (keys are field names) on the rows matching the conditions. */
    public static int updateAll(Class<?> c, ContentValues values, String... conditions) {
        Model m = model(c);
        ContentValues cv = new ContentValues();
        for (String key : values.keySet()) {
            put(cv, key.toLowerCase(Locale.US), values.get(key));
        }
        if (cv.size() == 0) return 0;
        return db(c).update(q(m.table), cv, whereClause(m, conditions), whereArgs(conditions));
    }

    public static int deleteAll(Class<?> c, String... conditions) {
        Model m = model(c);
        return db(c).delete(q(m.table), whereClause(m, conditions), whereArgs(conditions));
    }

    static void assignId(Object obj, long id) {
        if (obj instanceof LitePalSupport) ((LitePalSupport) obj).baseObjId = id;
        Field f = model(obj.getClass()).idField;
        if (f == null) return;
        try {
            Class<?> t = f.getType();
            f.set(obj, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ContentValues values(Object obj, Model m, boolean changedOnly) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : m.fields) {
                Object v = f.get(obj);
                if (v == null && !changedOnly) continue;   // saving leaves null fields to the column's DEFAULT / old value
                if (changedOnly && m.blank != null && Objects.equals(v, f.get(m.blank))) continue;
                if (changedOnly && m.blank == null && (v == null || v.equals(primitiveDefault(f.getType())))) continue;
                put(cv, f.getName().toLowerCase(Locale.US), v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    private static Object primitiveDefault(Class<?> t) {
        if (t == boolean.class) return false;
        if (t == char.class) return '\0';
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == long.class) return 0L;
        if (t == int.class) return 0;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        return null;
    }

    private static void put(ContentValues cv, String column, Object v) {
        String key = q(column);
        if (v == null) cv.putNull(key);
        else if (v instanceof String) cv.put(key, (String) v);
        else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Float || v instanceof Double) cv.put(key, ((Number) v).doubleValue());
        else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
        else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
        else if (v instanceof byte[]) cv.put(key, (byte[]) v);
        else cv.put(key, v.toString());
    }
}
