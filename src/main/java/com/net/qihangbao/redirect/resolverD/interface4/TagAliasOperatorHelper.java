package com.net.qihangbao.redirect.resolverD.interface4;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作: hands alias requests to JPush. Setting an empty alias removes the device's alias
 * (done at logout, so pushes for the old account stop).
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;
    }

    /**
     * @param sequence the caller's request number, returned by JPush with the result
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (context == null || bean == null || !bean.isAliasAction) {
            return;
        }
        if (bean.action != ACTION_SET) {
            Log.w("TagAliasOperatorHelper", "unsupported alias action " + bean.action);
            return;
        }
        if (bean.alias == null || bean.alias.isEmpty()) {
            JPushInterface.deleteAlias(context, sequence);
        } else {
            JPushInterface.setAlias(context, sequence, bean.alias);
        }
    }
}
