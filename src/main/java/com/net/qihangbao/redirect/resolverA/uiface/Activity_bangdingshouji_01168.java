/*
 * Binds a phone number to the current user after a check-code round trip. Tapping the get-code
 * view runs random(), which sends the typed number on a worker thread and starts a one-minute
 * countdown that blocks new requests. The reply is read in requestHandler, case 201, and a
 * positive code is kept in radams. Tapping the confirm button runs agree_login(), which compares
 * the typed code with radams and, on a match, sends the user id and the number saved by random()
 * on another worker thread. The bind reply is read in case 230, where success copies the number
 * into Util.phone and closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_bangdingshouji_01168 extends Activity implements View.OnClickListener {
    private LinearLayout back_new;
    private Intent intent;
    private Runnable runnable;
    private Handler handler;
    private EditText yzm_password;
    private EditText login_phone;
    private Button agree_login;
    private Context mContext;
    private TextView get_yzm, tishi;
    private TimeCount time;
    /**
     * Only random() fills this. So agree_login() binds the number the code was requested for, not
     * whatever the field holds later, and it stays empty until a code is requested.
     */
    private String phone = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangdingshouji_01168);
        initView();
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        timer.cancel();
        super.onDestroy();
    }

    private void initView() {

        tishi = (TextView) findViewById(R.id.tishi);
        login_phone = (EditText) findViewById(R.id.login_phone);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(v -> finish());
        login_phone.setOnClickListener(this);
        yzm_password = (EditText) findViewById(R.id.yzm_password);
        yzm_password.setOnClickListener(this);
        agree_login = (Button) findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);
        mContext = this;
        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        // Runs 60000 ms in total with 1000 ms ticks: onTick fires about once a second, and
        // onFinish makes the view clickable again after a minute.
        time = new TimeCount(60000, 1000);
        yzm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the code text before the edit and onTextChanged sees it
                // after, so by the end of an edit the button state follows the new text. Both
                // fields must be non-empty for the button to be enabled.
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(true);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    agree_login.setEnabled(false);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(true);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    agree_login.setEnabled(false);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apart from the enabled state, the button is drawn at half opacity while the code
                // field is empty and at full opacity once it has text.
                if (yzm_password.getText().toString().equals("")) {
                    agree_login.setAlpha(0.5F);
                } else {
                    agree_login.setAlpha(1.0F);
                }
            }
        });
    }


    public void daojishi() {
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key: it finishes through onBackPressed, then applies the slide exit
        // animation. Other keys return false and are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. In initView only login_phone, yzm_password, get_yzm and
        // agree_login are registered with this listener, and the first two have no case, so they
        // fall to default.
        switch (v.getId()) {
            case R.id.returntop:
                this.finish();
                break;
            case R.id.back_password:
                startActivity(intent);
                break;
            case R.id.get_yzm://输入手机号获取验证码
                random();
                break;
            case R.id.agree_login:
                agree_login();
                break;
            case R.id.register_pwd:
                finish();

                break;
            case R.id.register_yzm:
                startActivity(new Intent(Activity_bangdingshouji_01168.this, Activity_Register_01165.class));

                break;
            case R.id.wechat:
                wechat();
                break;
            default:
                break;
        }
    }


    private void wechat() {
        // Hands requestHandler and "0" to the login helper. The toast shows at once, not after any
        // reply.
        new ShareHelp().wx_login(requestHandler, "0");
        Toast.makeText(this, "微信授权登陆", Toast.LENGTH_SHORT).show();
    }

    int radams = 0;

    private ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();

    public void random() {
        phone = login_phone.getText().toString();
        String pwd = yzm_password.getText().toString();

        // Only the length is checked: any text of 11 or more characters passes, and shorter input
        // shows the hint and a format toast.
        if (!"".equals(phone) && phone != null && phone.length() >= 11) {//手机号判断
            String params[] = new String[]{phone};
            LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", params[0]);
            // The request runs off the UI thread. Its reply is expected back through
            // requestHandler, where case 201 reads the random field.
            UserThread_A01165 userThread = new UserThread_A01165("get_checkCode", params, requestHandler);
            new Thread(userThread.runnable).start();
            // The countdown starts as soon as the request is sent, whether or not a reply comes,
            // so get_yzm stays unclickable for the full minute.
            time.start();
        } else {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void agree_login() {
        String pwd = yzm_password.getText().toString();
        // Checks the phone saved by random(), not the current field text. If no code was ever
        // requested, phone is "" and the format error shows.
        if (!"".equals(phone) && phone != null && phone.length() >= 11) {//手机号判断
            if (!"".equals(pwd) && pwd != null) {//验证码判断
                // radams stays 0 until a positive code arrives in case 201, so confirming before
                // then always reports a wrong code.
                if (radams > 0) {
                    // radams is positive, so its text is plain digits with no regex
                    // metacharacters, and "0*" lets leading zeros through. With radams 4821,
                    // "4821" and "004821" match, while "48210" and "482" do not.
                    if (pwd.matches("0*" + radams)) {  // the number typed, as text: no int overflow

                        tishi.setVisibility(View.GONE);//验证码输入正确，隐藏提示框
                        //绑定
                        String params[] = new String[]{Util.userid, phone};
                        LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", params[0]);
                        // Sends the current user id and the saved phone. Case 230 of
                        // requestHandler reports the outcome.
                        UserThread_01168 userThread = new UserThread_01168("wxBindinPhone", params, requestHandler);
                        new Thread(userThread.runnable).start();
                    } else {
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("验证码输入错误");
                    }
                } else {
                    tishi.setVisibility(View.VISIBLE);
                    tishi.setText("验证码输入错误");
                }
            } else {
                tishi.setVisibility(View.VISIBLE);
                tishi.setText("验证码不能为空");
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("手机号码格式错误");
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    //绑定结果与获取验证码返回
    Handler requestHandler = new Handler() {

        // requestHandler is built along with the activity on the main thread, so handleMessage
        // runs on the UI thread and can update views and show toasts directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 230:
                    String str = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(str);
                        // State "1" means bound and "2" means the number is already taken. Any
                        // other value, or JSON that fails to parse, shows a generic failure, and
                        // only success closes the screen.
                        if ("1".equals(json.getString("state"))) {
                            Toast.makeText(Activity_bangdingshouji_01168.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            // Stores the number the code was sent to for the rest of the app
                            // before finishing.
                            Util.phone = phone;
                            finish();
                        } else if ("2".equals(json.getString("state"))) {
                            Toast.makeText(Activity_bangdingshouji_01168.this, "绑定手机号已存在", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Activity_bangdingshouji_01168.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_bangdingshouji_01168.this, "绑定失败", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 201:
                    String str1 = (String) msg.obj;
                    try {
                        JSONObject json = new JSONObject(str1);
                        // isInteger also accepts "" and a lone sign, which parseInt rejects; the
                        // NumberFormatException then lands in the catch below with the same busy
                        // toast. A value like "-3" parses but is not positive, so radams keeps its
                        // old value.
                        if (isInteger(json.getString("random"))) {
                            if (Integer.parseInt(json.getString("random")) > 0) {
                                // A positive code replaces any earlier one, so only the latest
                                // request's code is accepted.
                                radams = Integer.parseInt(json.getString("random"));
                            } else {
                                Toast.makeText(Activity_bangdingshouji_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(Activity_bangdingshouji_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_bangdingshouji_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }


                    break;
            }

        }

    };
    Timer timer = new Timer();
    /**
     * Counts down from 60. Each task run decrements it on the UI thread before showing it, so the
     * first label reads 59.
     */
    private int recLen = 60;
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    get_yzm.setText(recLen + " s后从新发送");
                    get_yzm.setTextColor(0xffc4c1c1);
                    get_yzm.setClickable(false);
                    // recLen falls below zero on the 61st run. Then the timer is cancelled and the
                    // view becomes clickable again.
                    if (recLen < 0) {
                        timer.cancel();
                        get_yzm.setText("重新发送");
                        get_yzm.setTextColor(0xff3daddf);
                        get_yzm.setClickable(true);

                    }
                }
            });
        }
    };

    /**
     * Drives the get-code label during the one-minute lock and keeps get_yzm unclickable on every
     * tick until it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            get_yzm.setText("重新获取");
            get_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_yzm.setClickable(false);
            // Integer division truncates, so 59400 ms left shows 59.
            get_yzm.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
        }
    }

    /**
     * The pattern allows an optional leading + or - and then zero or more digits, so "12", "-7",
     * "+" and "" all match. It checks form only, not int range, which parseInt then enforces.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

}
