/*
 * Reacts to Smack connection events by reconnecting and logging in again on the XMPPTCPConnection
 * given to the constructor. A normal close, a failed automatic reconnect, or an error close not
 * caused by a conflict each retry connect and login once; failures are logged or swallowed. An
 * error message containing "conflict" means the account signed in elsewhere. That path clears
 * saved login data and the push alias, stops push and the launcher badge, and shows a dialog to
 * log in again or exit. A successful reconnect fetches offline messages.
 */
package com.net.qihangbao.redirect.resolverA.im.smack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverD.interface4.TagAliasOperatorHelper;
import com.orhanobut.logger.Logger;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public class SmackConnectionListener implements ConnectionListener {
    /**
     * All reconnect attempts act on this stored connection, not on the callback arguments.
     */
    XMPPTCPConnection connection;
    /**
     * Static and shared: it is incremented before each alias-clear request so each request gets a
     * new value, starting at 2.
     */
    public  static  int sequence = 1;
    public SmackConnectionListener(XMPPTCPConnection connection) {
        this.connection = connection;
    }


    @Override
    public void connected(XMPPConnection connection) {
        Logger.d("connectioncJH connected  " + connection.isConnected());
    }


    @Override
    public void authenticated(XMPPConnection connection, boolean b) {
        try {
            // If the stored connection reports not connected after authentication, it is torn
            // down, reconnected and logged in again; errors are only logged.
            if (!SmackConnectionListener.this.connection.isConnected()) {
                SmackConnectionListener.this.connection.disconnect();
                SmackConnectionListener.this.connection.connect();
                SmackConnectionListener.this.connection.login();
            }
            Logger.d("connectioncJH authenticated");
        } catch (Exception e) {
            LogUtils.e("connectioncJH authenticated reconnect failed: " + e.toString());
        }

    }

    /**
     * 在tcp断开连接时被调用
     */
    @Override
    public void connectionClosed() {
        try {
            // Called after a normal close; reconnect and login errors are logged, and a failure
            // leaves the connection closed.
            SmackConnectionListener.this.connection.connect();
            SmackConnectionListener.this.connection.login();
            LogUtils.e("connectioncJH    connectionClosed");
        } catch (Exception e) {
            LogUtils.e("connectioncJH connectionClosed reconnect failed: " + e.toString());
        }

    }

    @Override
    public void connectionClosedOnError(Exception arg0) {
        // getMessage may be null, which the conflict check below guards against.
        String message = arg0.getMessage();
        LogUtils.e("connectioncJH connectionClosedOnError" + arg0.getMessage());
        LogUtils.e("connectioncJH connectionClosedOnError :   " + arg0.toString());

        // 账号在别处登录（conflict）时清除登录信息并提示重新登录
        if (message != null && message.contains("conflict")) {

            // The most recently added activity hosts the dialog. With an empty list, nothing
            // happens, not even clearing the login data.
            int activitySize = YhApplication.getmInstance().ActivityList.size();
            if (activitySize > 0) {
                final Activity activity = YhApplication.getmInstance().ActivityList.get(activitySize - 1);
                SharedPreferences.Editor editor = activity.getSharedPreferences(
                        "activity", Context.MODE_PRIVATE).edit();
                // Blanks the saved account fields in the "activity" preferences; commit writes
                // them synchronously before push is stopped.
                editor.putString("id", "");
                editor.putString("userid", "");
                editor.putString("nickname", "");
                editor.putString("password", "");
                editor.putString("registration_time", "");
                editor.putString("reading_preference", "");
                editor.putString("personality_signature", "");
                editor.commit();
                PreferenceUtils.setUserId("");
                // The alias request carries an empty alias and the freshly incremented sequence
                // value.
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = 2;
                sequence++;
                tagAliasBean.alias = "";
                tagAliasBean.isAliasAction = true;
                TagAliasOperatorHelper.getInstance().handleAction(YhApplication.getmInstance().getApplicationContext(), sequence, tagAliasBean);
                JPushInterface.stopPush(YhApplication.getmInstance().getApplicationContext());
                ShortcutBadger.removeCount(activity.getApplication());
                // Android views must be shown on the UI thread, so the dialog is built through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                                activity);
                        mBuilder.setIcon(R.mipmap.ic_share_logo);
                        mBuilder.setTitle("强制退出");
                        mBuilder.setMessage("提示：您的账号异地登录，如非本人操作，建议修改密码");
                        mBuilder.setPositiveButton("重新登录",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                        Intent intent = new Intent();
                                        intent.setClass(
                                                activity,
                                                a_ActivityLogin_196.class);
                                        intent.putExtra("nickname", Util.nickname);
                                        intent.putExtra("headpic", Util.headpic);
                                        intent.putExtra("phone", Util.phone);
                                        // Finishes every entry of activityList except the last,
                                        // then opens login with the cached nickname, headpic and
                                        // phone, and finishes the current activity.
                                        for (int i = 0; i < YhApplication.activityList.size() - 1; i++) {
                                            YhApplication.activityList.get(i).finish();
                                        }
                                        activity.startActivity(intent);
                                        activity.finish();

                                    }
                                });
                        mBuilder.setNegativeButton("退出",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();

                                        // Exit calls closeBeyond with this activity and then ends
                                        // the process with System.exit(0).
                                        YhApplication.getmInstance()
                                                .closeBeyond(activity);


                                        System.exit(0);
                                    }
                                });
                        // Not cancelable, so back or outside taps cannot dismiss it; the user must
                        // pick a button.
                        mBuilder.setCancelable(false);
                        mBuilder.setCancelable(false);
                        mBuilder.create().show();
                    }
                });

            }
        } else {
            //不是"conflict"引起的断开，便重连
            try {
                // Disconnects first so connect starts from a clean state; failures are logged
                // without retry.
                SmackConnectionListener.this.connection.disconnect();
                SmackConnectionListener.this.connection.connect();
                SmackConnectionListener.this.connection.login();
                LogUtils.e("connectioncJH  connectionClosedOnError");
            } catch (Exception e) {
                LogUtils.e("connectioncJH connectionClosedOnError reconnect failed: " + e.toString());
            }
        }

    }


    @Override
    public void reconnectingIn(int i) {
        LogUtils.e("connectC   reconnectingIn " + i + " second");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        LogUtils.e("connectioncJH  reconnectionFailed" + e.getMessage());
        //重新连接失败后，重复连接
        try {
            // Tries connect and login once more after Smack's own reconnection fails; an exception
            // here is swallowed without logging.
            SmackConnectionListener.this.connection.connect();
            SmackConnectionListener.this.connection.login();

            LogUtils.e("connectioncJH  reconnectionFailed");
        } catch (Exception e1) {

        }

    }

    @Override
    public void reconnectionSuccessful() {
        // Offline messages are requested from the SmackManager singleton right after reconnection.
        SmackManager.getInstance().offlinemes();

        LogUtils.e("connectioncJH  reconnectionSuccessful");
    }
}
