package com.net.qihangbao.classroot.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.net.qihangbao.redirect.resolverA.core.YhApplicationA;
import com.net.qihangbao.redirect.resolverA.uiface.SettingTextSize01218;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：在YhApplicationA的初始化之上，记录打开的Activity，提供消息任务队列
 */
public class YhApplication extends YhApplicationA {
    private static YhApplication mInstance;
    /** 打开中的Activity，最后一个在最上层 */
    public static List<Activity> ActivityList = new ArrayList<>();
    public static List<Activity> activityList = ActivityList;
    /** 语音通话中 */
    public static boolean iscalling = false;
    private JobManager jobManager;

    @Override
    public void onCreate() {
        mInstance = this;
        super.onCreate();
        LitePal.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { ActivityList.add(activity); applyTextSize(activity); }
            public void onActivityDestroyed(Activity activity) { ActivityList.remove(activity); }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        });
    }

    /** 字体大小：按“设置字体大小”保存的缩放比例显示文字 */
    private static void applyTextSize(Activity activity) {
        float ratio = activity.getSharedPreferences(SettingTextSize01218.SCALING_RATIO, MODE_PRIVATE)
                .getFloat(SettingTextSize01218.SCALING_RATIO_VALUE, 0);
        if (ratio <= 0) return;
        android.content.res.Resources res = activity.getResources();
        android.content.res.Configuration config = res.getConfiguration();
        config.fontScale = ratio;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static YhApplication getmInstance() {
        return mInstance;
    }

    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            jobManager = new JobManager(new Configuration.Builder(this).build());
        }
        return jobManager;
    }

    /** 关闭该类名的Activity */
    public void closeBeyonds(String className) {
        for (Activity activity : new ArrayList<>(ActivityList)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    /** 关闭除当前之外的所有Activity */
    public void closeBeyond(Activity current) {
        for (Activity activity : new ArrayList<>(ActivityList)) {
            if (activity != current) {
                activity.finish();
            }
        }
    }
}
