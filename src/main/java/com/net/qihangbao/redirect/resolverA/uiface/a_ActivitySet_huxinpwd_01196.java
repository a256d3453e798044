/*
 * Password setup screen. The user enters a new password twice, and onClick checks both fields
 * locally. Only when they pass does init hand the user id and both entries to UserThread_01196 on
 * a background thread, under the action name "set_huxin_pwd". The reply comes back through handler
 * on the main thread. On success, tuichu wipes the saved login fields, finishes every activity in
 * YhApplication.activityList, starts the login screen and then ends the process. Two text watchers
 * and two clear buttons keep each field's delete icon visible while that field has text.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import me.leolin.shortcutbadger.ShortcutBadger;

public class a_ActivitySet_huxinpwd_01196 extends Activity implements
        View.OnClickListener {
    private LinearLayout return_linear, wancheng;
    /**
     * tishi and tishi1 are hint labels: every failed check hides tishi and shows its message in
     * tishi1.
     */
    private TextView tishi, tishi1, phone;
    private EditText password1, password2;
    private ImageView delete1, delete2;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_huxin_pwd_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        wancheng = (LinearLayout) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
        tishi = (TextView) findViewById(R.id.tishi);
        tishi1 = (TextView) findViewById(R.id.tishi1);
        phone = (TextView) findViewById(R.id.phone);
        // The phone number is shown only when a user id is set; with an empty id the label keeps
        // its layout text.
        if (!"".equals(Util.userid)) {
            phone.setText(Util.phone);
        }
        password1 = (EditText) findViewById(R.id.pwd1);
        password2 = (EditText) findViewById(R.id.pwd2);
        delete1 = (ImageView) findViewById(R.id.delete1);
        delete2 = (ImageView) findViewById(R.id.delete2);

        password1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field directly rather than s; both hold the same text here, so
                // emptying the field hides the icon and the first typed character shows it.
                if (TextUtils.isEmpty(password1.getText())) {
                    delete1.setVisibility(View.GONE);
                } else {
                    delete1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        password2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(password2.getText())) {
                    delete2.setVisibility(View.GONE);
                } else {
                    delete2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        delete1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text also fires the watcher, which hides the icon too; the
                // explicit GONE makes the result independent of that.
                password1.setText("");
                delete1.setVisibility(View.GONE);
            }
        });

        delete2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                password2.setText("");
                delete2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends both fields exactly as typed, so it must only be reached after onClick's checks. The
     * array order is user id, first password, confirmation.
     */
    private void init() {
        LogDetect.send(LogDetect.DataType.specialType, "init()_01196---Util.no_msg", Util.no_msg);
        String[] str = new String[]{Util.userid,
                password1.getText().toString(),
                password2.getText().toString()};
        UserThread_01196 thr = new UserThread_01196("set_huxin_pwd", str, handler);
        // The request runs on a new thread so the main thread is not blocked; only the handler
        // touches views with the result.
        new Thread(thr.runnable).start();
    }

    /**
     * Created in a field initializer on the main thread, so this Handler is bound to the main
     * looper and handleMessage may update views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages with what 1969 are handled. obj is cast to String, so a non-String
                // obj throws ClassCastException and a null obj throws at contains.
                case 1969:
                    String jsonData = (String) msg.obj;
                    LogDetect.send(LogDetect.DataType.basicType, "设置密码返回json_01196", jsonData);
                    // Success is decided solely by whether the reply text contains the character 1
                    // anywhere. For example, a reply such as "result1" takes this branch. Any
                    // reply without a 1 shows the failure toast and leaves the screen open.
                    if (jsonData.contains("1")) {
                        Toast toast = Toast.makeText(a_ActivitySet_huxinpwd_01196.this,
                                "密码设置成功!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        tuichu();
                    } else {
                        Toast toast = Toast.makeText(a_ActivitySet_huxinpwd_01196.this,
                                "设置失败!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.wancheng:
                // Checks run in this order and stop at the first failure: empty first field, first
                // field shorter than 6 characters, empty confirmation, then mismatch. For example,
                // "abc12" stops at the length check, while "abc123" with "abc124" passes the first
                // three and stops at the mismatch.
                if ("".equals(password1.getText().toString())) {
                    tishi.setVisibility(View.GONE);
                    tishi1.setText("请设置登录密码");
                    tishi1.setVisibility(View.VISIBLE);
                } else if (password1.getText().toString().length() < 6) {
                    tishi.setVisibility(View.GONE);
                    tishi1.setText("设置登录密码不得小于6位");
                    tishi1.setVisibility(View.VISIBLE);
                } else if ("".equals(password2.getText().toString())) {
                    tishi.setVisibility(View.GONE);
                    tishi1.setText("请再次输入密码");
                    tishi1.setVisibility(View.VISIBLE);
                } else if (!password1.getText().toString()
                        .equals(password2.getText().toString())) {
                    tishi.setVisibility(View.GONE);
                    tishi1.setText("两次输入密码不同，请重新输入");
                    tishi1.setVisibility(View.VISIBLE);
                } else {
                    init();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here. The stored login fields are cleared and committed before anything is
     * finished, and the login intent is filled from Util before the process ends. The listed
     * activities are finished before this one.
     */
    private void tuichu() {
        SharedPreferences sharedPreferences = getSharedPreferences("activity",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // userid is removed, while the other fields are overwritten with empty strings rather than
        // removed.
        editor.remove("userid");
        editor.putString("id", "");
        editor.putString("nickname", "");
        editor.putString("password", "");
        editor.putString("registration_time", "");
        editor.putString("reading_preference", "");
        editor.putString("personality_signature", "");
        editor.remove("userid");
        editor.commit();
        // Clears the launcher icon badge count.
        ShortcutBadger.removeCount(getApplication()); // 角标清零
        intent = new Intent();
        intent.setClass(a_ActivitySet_huxinpwd_01196.this, ActivityLogin_New_01165.class);
        intent.putExtra("nickname", Util.nickname);
        intent.putExtra("headpic", Util.headpic);
        intent.putExtra("phone", Util.phone);
        LogDetect.send(LogDetect.DataType.specialType, "login登錄-------:", "Util.nickname");

        // size() is read on each pass, so the bound follows the list as it is at each check.
        for (int i = 0; i < YhApplication.activityList.size(); i++) {
            LogDetect
                    .send(LogDetect.DataType.specialType, "login登錄-------:",
                            YhApplication.activityList.size());
            YhApplication.activityList.get(i).finish();// 销毁
        }
        startActivity(intent);
        finish();
        ((YhApplication) getApplicationContext()).closeBeyond(this);
        // Called last, after the login activity has been started and this screen finished.
        AppExit(this);
    }

    /**
     * Ends the process with System.exit(0) after logging. Any exception thrown from the exit calls
     * is caught and printed rather than propagated.
     */
    public void AppExit(Context context) {
        try {
            LogDetect.send(LogDetect.DataType.specialType,
                    "01165----AppExit--双击退出:", "双击");
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
