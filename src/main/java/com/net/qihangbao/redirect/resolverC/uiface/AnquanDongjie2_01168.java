/*
 * Second screen of a multi-step account flow: it collects a phone number, asks the server for a
 * verification code and checks what the user types against the number the server returns. random()
 * validates the phone, keeps it in the phone field, sends "get_checkCode" on a worker thread and
 * starts the 60-second TimeCount; requestHandler stores the server's positive number in radams.
 * toLogin() compares the typed code with radams and, on a match, opens AnquanDongjie3_01168 with
 * the anquan flag and the phone captured in random(). The flag from the caller only changes the
 * heading texts here and is passed on unchanged.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_01196C;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AnquanDongjie2_01168 extends Activity implements View.OnClickListener {

    private ImageView back_rgr;

    private EditText login_phone, yzm_password;
    private TextView get_yzm;//获取验证码id
    private TimeCount time;//倒计时类对象
    private Button agree_login;
    /**
     * Set only in random(), so toLogin() checks and forwards the number the code was requested
     * for, not whatever login_phone holds at the time.
     */
    private String phone = "";
    /**
     * Code value from the server; 0 means no valid code has arrived yet, and toLogin() will not
     * continue until it is positive.
     */
    int radams = 0;
    Timer timer = new Timer();
    private int recLen = 60;
    Intent intent1;
    /**
     * Flag from the previous screen's "anquan" extra; "1" selects the unfreeze wording and the
     * value is forwarded to step three.
     */
    String anquan = "";
    private TextView tv1,biaoti;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquan_dongjie2_01168);
        intent1 = getIntent();
        anquan = intent1.getStringExtra("anquan");

        // Must be set before any click can arrive, since back navigation calls
        // application.closeBeyonds.
        application = ((YhApplication) getApplication());

        initView();

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the java.util.Timer created with the field, whose background thread would
        // otherwise keep running after the screen is gone.
        timer.cancel();
    }

    private void initView() {
        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr.setOnClickListener(this);

        login_phone = (EditText) findViewById(R.id.login_phone);
        yzm_password = (EditText) findViewById(R.id.yzm_password);

        get_yzm = (TextView) findViewById(R.id.get_yzm);//保存控件
        get_yzm.setOnClickListener(this);
        // 60000 ms in total with 1000 ms ticks gives a countdown of about 60 seconds on get_yzm;
        // it is started only from random().
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        agree_login = (Button) findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);

        biaoti = (TextView) findViewById(R.id.biaoti);
        tv1 = (TextView) findViewById(R.id.tv1);

        if ("1".equals(anquan)) {
            tv1.setText("请输入需要解冻的启航宝账号");
            biaoti.setText("解冻账号");
        }

        // Keeps agree_login disabled and in the grey drawable while the code field is empty;
        // beforeTextChanged sees the text before the edit, so afterTextChanged is the callback
        // that sets the final state.
        yzm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(false);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    agree_login.setEnabled(true);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(false);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    agree_login.setEnabled(true);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    private void getData() {
        String[] csData={};
        // Sends a "hotwenti" request with no arguments on a worker thread; replies are posted to
        // handler.
        UserThread_01196C userThread = new UserThread_01196C("hotwenti", csData, handler);
        new Thread(userThread.runnable).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_yzm:
                random();
                break;
            case R.id.agree_login: //登录
                toLogin();
                break;
            case R.id.back_rgr:
                // Passes the class names of the two earlier screens to application.closeBeyonds
                // and then finishes this one; onBackPressed does the same.
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
                finish();
                break;
        }
    }


    public void random() {
        phone = login_phone.getText().toString();

        String password = yzm_password.getText().toString();

        // Checks only for emptiness and a minimum length of 11 characters, so a 12-character entry
        // passes and no digit check is made.
        if ("".equals(phone) || phone == null || phone.length() < 11) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        //send request
        String[] csData = {phone};
        LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", csData[0]);

        // The reply comes back on requestHandler as message 201; the countdown starts at once,
        // without waiting for it.
        UserThread_A01165 userThread = new UserThread_A01165("get_checkCode", csData, requestHandler);
        new Thread(userThread.runnable).start();
        time.start();
    }


    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored. For a reply like {"random":"4821"} isInteger passes
            // and 4821 > 0, so radams becomes 4821; "0", "-5" or "abc" leave radams as it was and
            // show the busy toast.
            if (msg.what == 201) {
                String s = (String) msg.obj;
                try {
                    JSONObject object1 = new JSONObject(s);
                    if (isInteger(object1.getString("random"))) {
                        if (Integer.parseInt(object1.getString("random")) > 0) {
                            radams = Integer.parseInt(object1.getString("random"));
                        } else {
                            Toast.makeText(AnquanDongjie2_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AnquanDongjie2_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(AnquanDongjie2_01168.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                }


            }
        }
    };


    private void toLogin() {
        String password = yzm_password.getText().toString();

        if ("".equals(phone) || phone == null || phone.length() < 11) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        if ("".equals(password) || password == null) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // radams stays 0 until a valid reply arrives, so this branch tells the user to request a
        // code first.
        if (radams > 0) {

            // With radams 4821 the pattern is "0*4821": matches() needs the whole input to fit, so
            // "4821" and "004821" pass while "48210" or "4820" fail.
            if (password.matches("0*" + radams)) {  // the number typed, as text: no int overflow

                Intent intent = new Intent();
                intent.setClass(this, AnquanDongjie3_01168.class);
                // Forwards the unchanged flag and the phone captured by random() for the next
                // step's server request.
                intent.putExtra("anquan", anquan);
                intent.putExtra("phone", phone);
                startActivity(intent);
            } else {
                Toast.makeText(this, "验证码输入错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请先获取验证码", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Accepts an optional leading + or - followed by one or more digits and nothing else: "+12"
     * and "-3" pass, "" and "1.5" fail; it does not check that the value fits in an int.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
        return pattern.matcher(str).matches();

    }


    //定义计时器类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_yzm.setClickable(false);
            get_yzm.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Makes get_yzm clickable again, so random() can request a fresh code and restart the
            // countdown.
            get_yzm.setText("重新获取");
            get_yzm.setClickable(true);//重新获得点击
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
        finish();
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    get_yzm.setText(recLen + " s后从新发送");
                    get_yzm.setTextColor(0xffC4C1C1);

                    get_yzm.setClickable(false);

                    if (recLen < 0) {
                        timer.cancel();
                        get_yzm.setText("重新发送");
                        get_yzm.setTextColor(0xff3DADDF);

                        get_yzm.setClickable(true);//重新获得点击
                    }
                }
            });
        }
    };

    private YhApplication application;
}
