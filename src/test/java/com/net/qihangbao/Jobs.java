package com.net.qihangbao;

import android.content.Context;

import com.net.qihangbao.classroot.util.Util;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** What the job tests share: waiting for the app's background requests, and a signed-in user. */
public final class Jobs {

    private Jobs() {
    }

    /** Runs the main looper until the condition holds (the app answers from threads through Handlers). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 15 s");
            Thread.sleep(20);
        }
    }

    /** Stores a signed-in user as the login screens do (SharedPreferences "activity", Util statics). */
    public static void signIn(String userId, String nickname, String phone, String password) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("activity", Context.MODE_PRIVATE).edit()
                .putString("userid", userId).putString("nickname", nickname)
                .putString("phone", phone).putString("openfirepwd", password).commit();
        Util.userid = userId;
        Util.nickname = nickname;
        Util.phone = phone;
    }
}
