package com.net.qihangbao.redirect.resolverA.im.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;

/**
 * The signed-in chat user (the XMPP user name is the app's user id) and the start of the chat
 * session after the app's login.
 */
public class LoginHelper {

    public static User getUser() {
        return new User(Util.userid, Util.nickname);
    }

    /**
     * Logs in to the chat server on a background thread as Util.userid (or the stored "userid")
     * with the password the login screen stored ("activity" / "openfirepwd"); nothing when no
     * user is signed in, or when another user has signed in before the thread runs.
     */
    public static void login(Context context) {
        final SharedPreferences share = context.getSharedPreferences("activity", Context.MODE_PRIVATE);
        final String userid = TextUtils.isEmpty(Util.userid) ? share.getString("userid", "") : Util.userid;
        final String password = share.getString("openfirepwd", "");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (SmackManager.getInstance()) {  // a user signed out meanwhile must not replace the one signed in since
                    if (userid.equals(TextUtils.isEmpty(Util.userid) ? share.getString("userid", "") : Util.userid)) {
                        SmackManager.getInstance().login(userid, password);
                    }
                }
            }
        }, "LoginHelper login").start();
    }

    public static class User {
        private final String username;
        private final String nickname;

        User(String username, String nickname) {
            this.username = username;
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
