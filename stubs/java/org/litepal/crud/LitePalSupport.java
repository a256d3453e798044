// Stand-in for LitePal 2.x (org.litepal.crud.LitePalSupport): base class of stored models; rows live in SQLite through LitePalStore.
package org.litepal.crud;

import android.util.Log;

import java.util.List;

/**
 * A model's table is its lower-case simple class name; its columns are its non-static, non-transient
 * fields of simple types (see LitePalStore). A field named id mirrors the row id.
 */
public class LitePalSupport {

    /** Row id of this object once saved or loaded; 0 while unsaved. */
    long baseObjId;

    /**
     * Inserts this object, or, when it was saved or loaded before, writes all its fields to its row.
     * Null fields are not written (a new row gets the column's DEFAULT). Returns false (and logs) when
     * the database refuses.
     */
    public boolean save() {
        try {
            if (baseObjId > 0) {
                LitePalStore.writeAll(this, baseObjId);
            } else {
                LitePalStore.insert(this);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /**
     * Writes all non-null fields to every row matching the conditions ("col = ? and ...", args...);
     * saves a new row when none matches or no conditions are given.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            List<Long> ids = LitePalStore.ids(getClass(), conditions);
            if (ids.isEmpty()) {
                return save();
            }
            for (long id : ids) {
                LitePalStore.writeAll(this, id);
            }
            LitePalStore.assignId(this, ids.get(ids.size() - 1));
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "saveOrUpdate failed", e);
            return false;
        }
    }

    /**
     * Updates the row with the given id with the fields whose value differs from a newly constructed
     * object's (fields left at their default are not written). Returns the rows changed.
     */
    public int update(long id) {
        return LitePalStore.updateChanged(this, new String[]{"id = ?", String.valueOf(id)});
    }

    /** As update(long), for every row matching the conditions (all rows when none are given). */
    public int updateAll(String... conditions) {
        return LitePalStore.updateChanged(this, conditions);
    }

    /** Deletes this object's row; returns the rows deleted (0 when it was never saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int n = LitePalStore.deleteAll(getClass(), "id = ?", String.valueOf(baseObjId));
        baseObjId = 0;
        return n;
    }
}
