// Stand-in for LitePal 2.x (org.litepal.crud.DataSupport): the deprecated 1.x entry point, kept for its static updateAll.
package org.litepal.crud;

import android.content.ContentValues;

public class DataSupport extends LitePalSupport {

    /** Same as LitePal.updateAll: sets the given columns on every row matching the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return LitePalStore.updateAll(modelClass, values, conditions);
    }
}
