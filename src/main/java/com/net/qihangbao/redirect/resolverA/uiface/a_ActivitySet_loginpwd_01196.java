/*
 * Lets the current user either change an existing login password or set a first one. onCreate
 * binds the views and sends an is_have_pwd request for Util.userid on a background thread.
 * UserThread_01196 posts its replies to requestHandler, which runs on the main thread; when a
 * password exists it shows the old-password rows and sets isHavePwd. The to_set button then
 * validates the fields and starts either a modpwd or a set_huxin_pwd request, depending on
 * isHavePwd. Both success branches of the handler store the new password under openfirepwd and
 * close the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import org.json.JSONException;
import org.json.JSONObject;

public class a_ActivitySet_loginpwd_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout to_set;
    private EditText oldpwd;
    private EditText newpwd1;
    private EditText newpwd2;
    private LinearLayout case1;
    private LinearLayout case2;
    private TextView tishi;
    private LinearLayout yuan_mima_lin;
    private LinearLayout yuan_mima;
    /**
     * Stays false until the is_have_pwd reply says otherwise, so a tap on to_set before that reply
     * arrives takes the set-password path, with no old password.
     */
    private boolean isHavePwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_login_pwd_01196);

        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        to_set = findViewById(R.id.to_set);
        to_set.setOnClickListener(this);
        oldpwd = findViewById(R.id.oldpwd);
        newpwd1 = findViewById(R.id.newpwd1);
        newpwd2 = findViewById(R.id.newpwd2);
        tishi = findViewById(R.id.tishi);
        yuan_mima_lin = findViewById(R.id.yuan_mima_lin);
        yuan_mima = findViewById(R.id.yuan_mima);
        // Runs last in onCreate because the reply branch touches yuan_mima_lin and yuan_mima,
        // which must already be bound by then.
        isHavePwd();
    }

    /**
     * Sends only the user id. The request runs on a new Thread, and the answer reaches
     * requestHandler as a message rather than as a return value.
     */
    private void isHavePwd() {
        String[] texts = new String[1];
        texts[0] = Util.userid;
        UserThread_01196 userThread = new UserThread_01196("is_have_pwd", texts, requestHandler);
        Thread userT = new Thread(userThread.runnable);
        userT.start();
    }

    /**
     * 修改密码
     */
    private void mThread() {
        // Packs user id, old password, then the first new-password field into both slots 2 and 3.
        // onClick calls this only after both new fields matched, so either field would give the
        // same text.
        String[] texts = new String[4];
        texts[0] = Util.userid;
        texts[1] = oldpwd.getText().toString();
        texts[2] = newpwd1.getText().toString();
        texts[3] = newpwd1.getText().toString();
        UserThread_01196 userThread = new UserThread_01196("modpwd", texts, requestHandler);
        Thread userT = new Thread(userThread.runnable);
        userT.start();
    }

    /**
     * 设置登录密码
     */
    private void setLoginPwd() {
        // Same layout as the change request but without the old password: user id, then newpwd1 in
        // slots 1 and 2, which onClick has already checked is equal to newpwd2.
        String[] texts = new String[3];
        texts[0] = Util.userid;
        texts[1] = newpwd1.getText().toString();
        texts[2] = newpwd1.getText().toString();
        UserThread_01196 userThread = new UserThread_01196("set_huxin_pwd", texts, requestHandler);
        Thread userT = new Thread(userThread.runnable);
        userT.start();
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper and may update views; each reply branch treats msg.obj as a String.
     */
    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A substring test: a reply containing the character 0 anywhere means no password
                // yet. Any other reply shows both old-password rows and sends later submissions
                // through the change path.
                case 1968:
                    if (((String) msg.obj).contains("0")) {
                        isHavePwd = false;
                    } else {
                        yuan_mima_lin.setVisibility(View.VISIBLE);
                        yuan_mima.setVisibility(View.VISIBLE);
                        isHavePwd = true;
                    }
                    break;
                // Finishes only when the JSON field "success" is the string "1". Any other value
                // leaves the screen open with no message, and a parse error shows the failure toast.
                case 1965:
                    String string = (String) msg.obj;
                    if (string != null) {
                        try {
                            JSONObject json = new JSONObject(string);
                            String isSet = json.getString("success");
                            LogDetect.send(LogDetect.DataType.specialType,"login登錄-------:", isSet);
                            if ("1".equals(isSet)) {
                                getSharedPreferences("activity", MODE_PRIVATE).edit().putString("openfirepwd", newpwd1.getText().toString()).commit();  // the chat account takes the new password too
                                Toast toast = Toast.makeText(a_ActivitySet_loginpwd_01196.this, "设置成功", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(a_ActivitySet_loginpwd_01196.this, "设置失败！", Toast.LENGTH_SHORT).show();
                        }
                    }


                    break;

                // Success is any reply text containing 1. The stored password is read from newpwd1
                // at the moment the reply arrives, not at the moment of sending.
                case 1969:
                    if (((String) msg.obj).contains("1")) {
                        getSharedPreferences("activity", MODE_PRIVATE).edit().putString("openfirepwd", newpwd1.getText().toString()).commit();  // the chat account takes the new password too
                        Toast.makeText(a_ActivitySet_loginpwd_01196.this, "设置成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(a_ActivitySet_loginpwd_01196.this, "设置失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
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
            // The order of checks decides which hint appears. With a password, an empty old field
            // is reported first; then every field must have at least 6 characters; then the new
            // fields must match. For example, old "abc123" with new "abcdef" and "abcdeg" passes
            // the length check and stops at the mismatch hint.
            case R.id.to_set:
                if (isHavePwd) {
                    if ("".equals(oldpwd.getText().toString())) {
                        tishi.setText("原密码不能为空");
                    } else if (oldpwd.getText().toString().length() >= 6 && newpwd1.getText().toString().length() >= 6 && newpwd2.getText().toString().length() >= 6) {
                        if (!"".equals(newpwd1.getText().toString()) && !"".equals(newpwd2.getText().toString())) {
                            if (!newpwd1.getText().toString().equals(newpwd2.getText().toString())) {
                                tishi.setText("密码不一致，请重新输入");
                            } else {
                                mThread();
                            }
                        } else {
                            tishi.setText("请输入新密码");
                        }
                    } else {
                        tishi.setText("密码长度只能为6~15位");
                    }
                } else {
                    // Without a password, only the two new fields are checked: each must have at
                    // least 6 characters, and they must be equal before setLoginPwd runs.
                    if (newpwd1.getText().toString().length() >= 6 && newpwd2.getText().toString().length() >= 6) {
                        if (!"".equals(newpwd1.getText().toString()) && !"".equals(newpwd2.getText().toString())) {
                            if (!newpwd1.getText().toString().equals(newpwd2.getText().toString())) {
                                tishi.setText("密码不一致，请重新输入");
                            } else {
                                setLoginPwd();
                            }
                        } else {
                            tishi.setText("请输入新密码");
                        }
                    } else {
                        tishi.setText("密码长度只能为6~15位");
                    }

                }
                break;
        }
    }
}
