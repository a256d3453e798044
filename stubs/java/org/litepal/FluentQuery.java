// Stand-in for LitePal 2.x (org.litepal.FluentQuery): a query built by LitePal.where/order and run on a model class.
package org.litepal;

import org.litepal.crud.LitePalStore;

import java.util.List;

public class FluentQuery {

    private String[] conditions;
    private String order;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** SQL order text, e.g. "stick desc, time desc". */
    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    /** Matching rows as new objects (an ArrayList). */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, conditions, order, null);
    }

    /** The first matching row, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePalStore.find(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        return LitePalStore.count(modelClass, conditions);
    }
}
