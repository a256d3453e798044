/*
 * Sends a user's payment-lock changes to the server and reports the outcome to a ChangeLockSetting
 * view. Both public calls go through requestInternet with message code 1, so saving a gesture
 * password and closing the lock share one result path and the same success and failure texts.
 * Network work runs on a new thread, and the reply is passed straight to MyHandler.handleMessage,
 * which forwards code 1 to savePassProess. The view is held weakly, and so is the presenter inside
 * the handler, so a view that has been released gets no callback.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.os.Handler;
import android.os.Message;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.uiface.ChangeLockSetting;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeLockSettingPresenterAndModel<T extends ChangeLockSetting> {

    private WeakReference<T> mContext;
    private MyHandler myHandler;
    /**
     * Both endpoints are relative paths handed to UsersManage_01168.requestInternet together with
     * positional parameters.
     */
    private final String url = "xl?p0=A-user-mod&p1=addPayLock";
    private final String closeLock = "xl?p0=A-user-mod&p1=closePayLockState";

    /**
     * MyHandler uses Handler's no-argument constructor, which binds it to the current thread's
     * Looper, so this presenter must be built on a thread that has one, such as the UI thread.
     */
    public ChangeLockSettingPresenterAndModel(T view) {
        myHandler = new MyHandler(this);
        mContext = new WeakReference<>(view);
    }

    /**
     * 保存用户手势密码到后台
     *
     * @param password 用户录入手势然后转化成的密码
     */
    public void saveGesturePassToInternet(String password) {
        // Parameters go in the order user id, then password; Util.userid must already be set when
        // this is called.
        requestInternet(1, url, new String[]{Util.userid, password});
    }

    /**
     * 关闭后台的支付锁状态
     */
    public void closeTheChangeLock() {
        requestInternet(1, closeLock, new String[]{Util.userid});
    }

    /**
     * 请求网络
     */
    private void requestInternet(final int i, final String url, final String[] values) {

        new Thread(() -> {

            String message = new UsersManage_01168().requestInternet(url, values);

            // handleMessage is called directly rather than posted, so savePassProess and the
            // view's onReturnResult run on this worker thread.
            myHandler.handleMessage(myHandler.obtainMessage(i, message));
        }).start();
    }

    /**
     * 处理网络返回的数据
     *
     * @param jsonMessage 网络返回的原始JSON数据
     */
    private void savePassProess(String jsonMessage) {

        // An empty reply is reported as a network error and state "1" as success. Malformed JSON
        // is logged and reported to the view as a failure.
        T view = mContext.get();
        if (view == null) {
            return;
        }
        if (!"".equals(jsonMessage)) {

            try {
                JSONObject jsonObject = new JSONObject(jsonMessage);

                if ("1".equals(jsonObject.optString("state"))) {
                    view.onReturnResult(1, "操作成功");
                } else {
                    view.onReturnResult(-1, "保存失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                view.onReturnResult(-1, "保存失败");
            }
        } else {
            view.onReturnResult(-1, "网络出错");
        }
    }

    public static class MyHandler extends Handler {

        private WeakReference<ChangeLockSettingPresenterAndModel> modelRef;

        public MyHandler(ChangeLockSettingPresenterAndModel locks) {
            this.modelRef = new WeakReference<>(locks);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than 1 are ignored, and nothing is processed once the presenter
            // has been garbage-collected.
            if (modelRef.get() != null) {
                switch (msg.what) {
                    case 1:
                        modelRef.get().savePassProess((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
