/*
 * Checks a phone number with an SMS code before a password reset. onCreate takes the number from
 * the PHONE extra, shows it masked, and calls random. random requests a code on a background
 * thread while a 180-second countdown keeps the get-code button disabled. The code from the reply
 * is kept in internetCode, and the next button opens SetANewPassword01218 only when the typed code
 * equals it exactly. onDestroy cancels the countdown.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_A01165;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  使用手机号码找回密码
 */
public class RetrievePasswordByPhone01218 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText inputCode;
    private TextView getCode;

    private String phone;
    /**
     * 接口返回值
     */
    private String internetCode;
    private TextView retrieve_next;
    private TextView retrieve_see_phone;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_password_by_phone_01218);
        mContext = this;
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());
        retrieve_see_phone = (TextView) findViewById(R.id.retrieve_see_phone);
        getCode = (TextView) findViewById(R.id.getCode);
        getCode.setOnClickListener(this);
        retrieve_next = (TextView) findViewById(R.id.retrieve_next);
        retrieve_next.setOnClickListener(this);

        inputCode = (EditText) findViewById(R.id.inputCode);
        // Focus and the soft keyboard are requested on the code field after a 998 ms delay instead
        // of directly during onCreate.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) inputCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputCode.requestFocus();
                inputCode.setFocusableInTouchMode(true);
                inputManager.showSoftInput(inputCode, 0);
            }

        }, 998);
        phone = getIntent().getStringExtra("PHONE");

        // A number shorter than 11 characters gets neither the prompt text nor an automatic code
        // request.
        if (phone.length() >= 11) {
            retrieve_see_phone.setText("请输入" + proessPhone(phone)
                    + "收到的短信验证码");
            random();
        }
    }

    //手机号码
    private String proessPhone(String phone) {
        // Keeps the first three characters and the characters at indexes 7 to 10, e.g.
        // "12345678901" becomes "123****8901". Anything after the eleventh character is dropped,
        // and the caller's length check keeps both substring calls in range.
        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }


    public void random() {
        if (!"".equals(phone) && phone != null && phone.length() >= 11) {
            // The button stays unclickable until the countdown's onFinish turns it back on, so a
            // new request can be made only after the countdown ends.
            getCode.setClickable(false);
            getCode.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            //180秒倒计时
            countdown();
            //获取验证码
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UsersManage_A01165 usersManage_a01165 = new UsersManage_A01165();
                    String json = usersManage_a01165.get_checkCode(new String[]{phone});
                    // internetCode is written from this worker thread and stays null until the
                    // reply arrives. proessJson turns a null, empty or unparsable reply, or one
                    // without a random key, into an empty string.
                    internetCode = proessJson(json);
                }
            }).start();
        } else {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    //计时开始
    private void countdown() {
        // The timer runs for 180000 ms and ticks every 1000 ms. Integer division shows whole
        // seconds, e.g. 45300 ms left reads "45s后重新获取".
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                getCode.setText("重新获取");
                getCode.setTextColor(0xFF3DADDF);
                getCode.setClickable(true);
            }
        }.start();
    }

    public static void openActivity(Context context, String phone) {
        Intent intent = new Intent(context, RetrievePasswordByPhone01218.class);
        intent.putExtra("PHONE", phone);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retrieve_next:
                // Only the empty check trims the input; the comparison uses the raw text, so a
                // code with extra spaces fails. Empty input is rejected before comparing, so an
                // empty internetCode can never match, and a null one (reply not yet arrived) gives
                // the wrong-code toast.
                String s = inputCode.getText().toString();
                if (("").equals(s.trim())) {
                    showToast("验证码不能为空！");
                } else if (!s.equals(internetCode)) {
                    showToast("验证码错误！");
                } else {
                    SetANewPassword01218.openActivity(mContext);
                }
                break;

            case R.id.getCode:
                random();
                break;
        }

    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any pending ticks or onFinish from touching getCode after the activity
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    //解析验证码
    private String proessJson(String json) {
        String random = "";
        if (!"".equals(json) && json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString gives an empty string when random is missing, so the empty start value
                // is returned for a missing key as well as for a parse error.
                random = jsonObject.optString("random");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return random;
    }
}
