package com.net.qihangbao.redirect.resolverA.interface4;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的多步流程页面（认证、群公告等），以便在流程结束时按类关闭它们
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private static final List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    /** 关闭并移除该类的所有页面（已销毁的一并清掉） */
    public void finishActivity(Class<?> cls) {
        synchronized (activities) {
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    it.remove();
                } else if (activity.isFinishing()) {
                    it.remove();
                }
            }
        }
    }
}
