/*
 * Security settings screen: its rows open the login-password, forgotten-password,
 * assisted-verification and safe-password screens, and a switch sets whether strangers may send
 * messages. On create, init fetches the current message setting on a background UserThread_01196,
 * which reports back to the handler as message 1960. Tapping the switch sends the stored setting,
 * and the reply arrives as message 1963. A reply containing 设置成功 runs init again, so the switch
 * and Util.no_msg are reset from the server after each change.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import java.util.ArrayList;

/**
 * 安全
 */
public class a_ActivityAnquan_01196  extends Activity implements View.OnClickListener{

    private LinearLayout return_linear;
    private LinearLayout tongyong;
    private LinearLayout anquan;
    private LinearLayout new_news;
    private LinearLayout set_pwd;
    private LinearLayout tuichu;
    private Switch zhuanhuan;
    private String yn_msg = "";//是否允许陌生人发送消息,0 不允许，1 允许
    private String yn_success = "";
    private ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
    private Intent intent;
    private LinearLayout lin_yincang;
    private LinearLayout forget_password;
    private LinearLayout fuzhu_yanzheng;
    private LinearLayout safe_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_anquan_01196);
        zhuanhuan = (Switch) findViewById(R.id.zhuanhuan);
        zhuanhuan.setOnClickListener(this);
        /**
         * 返回
         */
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        /**
         * 设置登录密码
         */
        set_pwd = (LinearLayout) findViewById(R.id.set_pwd);
        set_pwd.setOnClickListener(this);
        /**
         * 隐藏手机号
         */
        lin_yincang = (LinearLayout) findViewById(R.id.lin_yincang);
        lin_yincang.setOnClickListener(this);
        /** 忘记密码 */
        forget_password = (LinearLayout) findViewById(R.id.forget_password);
        forget_password.setOnClickListener(this);
        /**辅助验证*/
        fuzhu_yanzheng=(LinearLayout)findViewById(R.id.fuzhu_yanzheng);
        fuzhu_yanzheng.setOnClickListener(this);
        /**安全密码*/
        safe_password=(LinearLayout) findViewById(R.id.safe_password);
        safe_password.setOnClickListener(this);
        // The hide-phone row appears only when Util.phone is not the empty string.
        if ("".equals(Util.phone)) {
            lin_yincang.setVisibility(View.GONE);
        } else {
            lin_yincang.setVisibility(View.VISIBLE);
        }

        // Called after every view is bound, because the 1960 reply sets the checked state of
        // zhuanhuan.
        init(); //聊天
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1960:
                    // Only the first entry's no_msg is read.
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list.size() != 0 && list != null) {
                        // The stored value is the inverse of the fetched one: a fetched "0"
                        // unchecks the switch and stores "1", and anything else checks it and
                        // stores "0". A toast reports the state after every fetch, including the
                        // first load.
                        if ("0".equals(list.get(0).getNo_msg())) {// 允許
                            zhuanhuan.setChecked(false);
                            yn_msg = "1";
                            Util.no_msg = yn_msg;
                            Toast toast = Toast
                                    .makeText(getApplicationContext(), "已允许", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {// 不允許
                            zhuanhuan.setChecked(true);
                            yn_msg = "0";
                            Util.no_msg = yn_msg;
                            LogDetect.send(LogDetect.DataType.specialType,"1960--Util.no_msg=yn_msg-----1;" ,Util.no_msg);
                            Toast toast = Toast
                                    .makeText(getApplicationContext(), "已禁止", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    break;
                case 1963:
                    yn_success = (String) msg.obj;
                    LogDetect.send(LogDetect.DataType.specialType,"chat_1963--Handler" ,yn_success);
                    // Any other reply leaves the switch where the user put it, with no refetch.
                    if (yn_success.contains("设置成功")) {
                        init();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 请求当前的消息设置
     */
    private void init() {
        LogDetect.send(LogDetect.DataType.specialType,"init()_01196---Util.no_msg" ,Util.no_msg);
        // Sends user id, phone and password with the chat_news request; the result comes back
        // through handler as 1960.
        String key[] = {Util.userid, Util.phone, Util.pwd};
        UserThread_01196 user = new UserThread_01196("chat_news", key, handler);
        new Thread(user.runnable).start();
    }

    private void chat() {
        // Sends Util.no_msg as left by the last fetch. For example, a fetch returning "0" stores
        // "1", so the next toggle sends "1".
        String key[] = {Util.userid, Util.no_msg};
        UserThread_01196 user = new UserThread_01196("is_new_chat", key,
                handler);
        new Thread(user.runnable).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The click only starts the request and does not read the switch's checked state; its
            // final position comes from the refetch after 设置成功.
            case R.id.zhuanhuan:// 新消息
                chat();
                break;
            case R.id.return_linear:
                finish();
                break;
            case R.id.set_pwd:// 设置登录密码
                intent = new Intent(a_ActivityAnquan_01196.this,a_ActivitySet_loginpwd_01196.class);
                startActivity(intent);
                break;
            case R.id.forget_password:
                // These three screens are opened through their own static openActivity helpers
                // rather than an intent built here.
                SettingSafeForgetPassword01218.openActivity(this);
                break;
            case R.id.fuzhu_yanzheng:
                FriendAssistedVerification01218.openActivity(this);
                break;
            case  R.id.safe_password:
                SafePassWordSetting01218.openActivity(this);
                break;
        }
    }
}
