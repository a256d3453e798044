// Stand-in for LitePal 2.x (org.litepal.LitePal): static entry points of the ORM, backed by org.litepal.crud.LitePalStore.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalStore;

public class LitePal {

    /** Called once by the Application; the database (assets/litepal.xml) opens on first use. */
    public static void initialize(Context context) {
        LitePalStore.init(context);
    }

    public static SQLiteDatabase getDatabase() {
        return LitePalStore.db();
    }

    /** Conditions: {"a = ? and b = ?", arg1, arg2}. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    /** Sets the given columns (keys are field names) on every row matching the conditions; all rows when none. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalStore.updateAll(modelClass, values, conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.deleteAll(modelClass, conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalStore.deleteAll(modelClass, "id = ?", String.valueOf(id));
    }
}
