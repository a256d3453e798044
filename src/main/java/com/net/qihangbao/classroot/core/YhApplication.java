package com.net.qihangbao.classroot.core;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.YhApplicationA;
import com.net.qihangbao.redirect.resolverA.uiface.SettingTextSize01218;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：在YhApplicationA的初始化之上，记录打开的Activity，提供消息任务队列，
 * 收到“tongzhilan”广播时在通知栏显示新消息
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
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showNotification(intent.getStringExtra("name"), intent.getStringExtra("content"), intent.getStringExtra("from"));
            }
        }, new IntentFilter("tongzhilan"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("new_msg", "新消息", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** 通知栏：“新消息通知”打开且该会话(from)未设免打扰时显示发送者和内容（不出声，提示音和震动由收消息处按设置处理），点开进入应用 */
    private void showNotification(String name, String content, String from) {
        android.content.SharedPreferences chatSet = getSharedPreferences("chatSet", MODE_PRIVATE);
        if (!chatSet.getBoolean("flag_newMessage_" + Util.userid, true) || chatSet.getBoolean("mute_" + Util.userid + "_" + from, false)) return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, LaunchActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(1, new NotificationCompat.Builder(this, "new_msg")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(name)
                .setContentText(content)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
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
