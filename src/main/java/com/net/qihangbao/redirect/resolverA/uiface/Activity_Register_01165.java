/*
 * Drives a phone-number sign-up screen: it requests an SMS code, checks the invite code, then
 * submits the registration and stores the returned account. Input starts in onClick. getCode,
 * checkInvaild and register each post a form to the server with OkHttp. Each response body is
 * passed to requestHandler under its own message code (201, 237 or 2198), and requestHandler
 * handles it on the main thread. A 237 reply whose "success" is "0" is what triggers register, so
 * a sign-up always takes two requests in that order. The TimeCount countdown blocks the code
 * button for the 60 seconds after a code request.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.getset.RegisterEntity;
import com.net.qihangbao.redirect.resolverA.util.GsonUtils;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.util.ToastUtil;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration activity; it is the click listener for its own back button, code button and
 * register button.
 */
public class Activity_Register_01165 extends AppCompatActivity implements View.OnClickListener {

    private ImageView back_rgr;
    /**
     * Preferences file "activity"; case 200 writes the logged-in account into it.
     */
    SharedPreferences share;
    private LinearLayout returntop;
    private Handler handler;

    /**
     * Cancelled in onDestroy.
     */
    Timer timer = new Timer();
    private Runnable runnable;
    private Button register2;
    private EditText register_phone, yzm_password, register_passWord, et_yaoqing;
    private TextView get_yzm;
    /**
     * Countdown for the get-code button: 60000 ms in total, ticking every 1000 ms, built once in
     * initView.
     */
    private TimeCount time;
    private int recLen = 60;
    int radams = 0;
    /**
     * Last phone number used for a request; set by getCode and again just before register runs.
     */
    private String phone = "";

    /**
     * Created on first use by whichever of the three request methods runs first, then shared by
     * all of them.
     */
    OkHttpClient okHttpClient;

    private Intent intent;
    private Context mContext;
    private TextView tishi;
    private String re_pwd = "";
    /**
     * Filled only by a 200 message, whose obj must be an ArrayList of Member_A01165.
     */
    private ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();
    private String YQM = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before setContentView so share is ready before any response can reach the
        // handler.
        share = getSharedPreferences("activity", MODE_PRIVATE);
        setContentView(R.layout.activity_register_01165);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the java.util.Timer; the TimeCount countdown is a separate object.
        timer.cancel();
    }

    private void initView() {
        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr.setOnClickListener(this);

        tishi = (TextView) findViewById(R.id.tishi);

        register_phone = (EditText) findViewById(R.id.register_phone);
        // The phone and password fields get this listener too, but onClick's default branch
        // ignores them.
        register_phone.setOnClickListener(this);

        yzm_password = (EditText) findViewById(R.id.yzm_password);
        yzm_password.setOnClickListener(this);

        register2 = (Button) findViewById(R.id.agree_register);
        register2.setOnClickListener(this);

        register_passWord = (EditText) findViewById(R.id.register_passWord);
        register_passWord.setOnClickListener(this);
        et_yaoqing = (EditText) findViewById(R.id.et_yaoqing);

        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        mContext = this;

        // 60000 / 1000 gives about 60 ticks, so the button counts down from about 59 S.
        time = new TimeCount(60000, 1000);

        // Any edit to the phone number shows the tishi hint.
        register_phone.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tishi.setVisibility(View.VISIBLE);
            }
        });

        // Enables the register button and picks its background only when both the phone and the
        // code field hold text.
        yzm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs before the edit is applied, so it sees the old text; afterTextChanged
                // then sets the state from the new text.
                if (TextUtils.isEmpty(register_phone.getText()) || TextUtils.isEmpty(yzm_password.getText())) {
                    register2.setEnabled(false);
                    register2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    register2.setEnabled(true);
                    register2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(register_phone.getText()) || TextUtils.isEmpty(yzm_password.getText())) {
                    register2.setEnabled(false);
                    register2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    register2.setEnabled(true);
                    register2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
                tishi.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: the normal back handling followed by the slide-out animation; returning true
        // consumes the key. Other keys return false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id: back closes the screen, get_yzm asks for a code, agree_register
        // starts the register checks.
        switch (v.getId()) {
            case R.id.back_rgr:
                this.finish();
                break;
            case R.id.get_yzm:

                getCode();
                break;
            case R.id.agree_register:
                agree_register();
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码事件
     */
    public void getCode() {

        // Not trimmed here, unlike in agree_register, so a leading or trailing space makes the
        // pattern below fail.
        phone = register_phone.getText().toString();

        if (phone == null || TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            register_phone.requestFocus();
            return;
        }

        // 判断手机号是否合法
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        // The pattern accepts 11 digits that start with 1 followed by 3–9. For example,
        // 13812345678 matches, while 12812345678 (second digit 2) and 1381234567 (10 digits) fail.
        Matcher matcher = pattern.matcher(phone);
        boolean bool = matcher.matches();

        if (!bool) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            register_phone.requestFocus();
            return;
        }
        // Created lazily and reused, so all three requests share one client.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // The "method" field picks the server action, "sendSms" here. The endpoints are
        // /appManager for codes, /adminManager for invite checks and /userManager for sign-up.
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("method", "sendSms")
                .build();
        String url = Util.url + "/appManager?";
        // Every request carries the current Util.userid in a "userid" header.
        Request request = new Request.Builder()
                .addHeader("Connection", "close") //add request header
                .addHeader("userid", Util.userid)
                .url(url)
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread. That is why failures go through
        // runOnUiThread and responses go through requestHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the countdown and calls onFinish by hand, so the button reads its
                        // retry text and becomes clickable again at once.
                        time.cancel();
                        time.onFinish();
                        Toast.makeText(Activity_Register_01165.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the background thread; only the resulting string goes
                // to the handler, as message 201.
                String string = response.body().string();
                Message msg_send = requestHandler.obtainMessage(201, string);
                requestHandler.sendMessage(msg_send);
            }
        });
        // Starts right after the call is queued, without waiting for the reply, so the button is
        // locked even while the request is still pending.
        time.start();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and moves
     * focus to that field. The order is: phone present, phone format, password present, password
     * length, SMS code, invite code. Only when all pass is the invite code sent for checking.
     */
    private void agree_register() {

        // 获取手机号
        String phone = register_phone.getText().toString().trim();
        String smsCode = yzm_password.getText().toString().trim();
        String password = register_passWord.getText().toString().trim();
        String inviteCode = et_yaoqing.getText().toString().trim();
        if (phone == null || TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            register_phone.requestFocus();
            return;
        }

        //判断正则
        Pattern pattern = Pattern.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(phone);
        boolean bool = matcher.matches();

        if (!bool) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            register_phone.requestFocus();
            return;
        }
        if (password == null || TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入密码");
            register_passWord.requestFocus();
            return;
        }
        // Length is counted after trim, so "12345" fails and "123456" passes.
        if (!(password.length() >= 6)) {
            ToastUtil.showToast(this, "密码不能小于6位");
            register_passWord.requestFocus();
            return;
        }
        if (smsCode == null || TextUtils.isEmpty(smsCode)) {
            ToastUtil.showToast(this, "请输入验证码");
            yzm_password.requestFocus();
            return;
        }
        // The invite code is required. Registration itself starts only from the 237 reply, not
        // from here.
        if (inviteCode == null || TextUtils.isEmpty(inviteCode)) {
            ToastUtil.showToast(this, "请输入邀请码");
            et_yaoqing.requestFocus();
            return;
        }
        // 先校验邀请码，通过后再注册
        checkInvaild(inviteCode);
    }

    /**
     * Posts phone, SMS code, password and invite code with method "register". The reply comes back
     * as message 2198.
     */
    public void register(String phone, String password, String inviteCode, String smsCode) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        FormBody requestBody = new FormBody.Builder()
                .add("phone", phone)
                .add("sms", smsCode)
                .add("password", password)
                .add("inviteCode", inviteCode)
                .add("method", "register")
                .build();
        // The network failure path only shows the exception message; it does not touch the
        // countdown.
        String url = Util.url + "/userManager?";
        Request request = new Request.Builder()
                .addHeader("Connection", "close") //add request header
                .addHeader("userid", Util.userid)
                .url(url)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Activity_Register_01165.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // Code 2198 routes this body to the register-result branch of requestHandler.
                Message msg_send = requestHandler.obtainMessage(2198, string);
                requestHandler.sendMessage(msg_send);
            }
        });
    }

    /**
     * Posts the invite code with method "checkInviteCode" and forwards the reply as message 237;
     * register is only called from that reply.
     */
    public void checkInvaild(String inviteCode) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        // Catches exceptions thrown while building or queueing the request, such as an invalid URL
        // in Util.url, and prints them instead of crashing.
        try {
            FormBody requestBody = new FormBody.Builder()
                    .add("inviteCode", inviteCode)
                    .add("method", "checkInviteCode")
                    .build();
            String url = Util.url + "/adminManager?";
            Request request = new Request.Builder()
                    .addHeader("Connection", "close") //add request header
                    .addHeader("userid", Util.userid)
                    .url(url)
                    .post(requestBody)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    // 回调在后台线程，Toast 需切回主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Activity_Register_01165.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String string = response.body().string();
                    // Code 237 routes this body to the invite-check branch.
                    Message msg_send = requestHandler.obtainMessage(237, string);
                    requestHandler.sendMessage(msg_send);
                }
            });
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Created with the no-argument constructor as a field, so it is bound to the looper of the
     * thread that builds the activity, the main thread. That lets each branch update views and
     * start activities directly.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.e("dev  msg  " + msg.what);
            // Each case expects the obj its sender put in: 201, 237 and 2198 expect a JSON string,
            // and 200 expects an ArrayList of Member_A01165.
            switch (msg.what) {
                case 201://发验证码
                    try {
                        String msg_obj = (String) msg.obj;

                        JSONObject jsonObject = new JSONObject(msg_obj);
                        // getString throws JSONException if a key is missing. Here the exception
                        // is only printed, so no toast appears.
                        String status = jsonObject.getString("status");
                        String msg0 = jsonObject.getString("msg");
                        ToastUtil.showToast(Activity_Register_01165.this, msg0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Login-style result: an empty list shows an error, and otherwise the first
                // member's flags decide the next screen.
                case 200:
                    list = (ArrayList<Member_A01165>) msg.obj;
                    // If the list is empty, the error text is shown in tishi and nothing is
                    // stored.
                    if (list.size() == 0 || list == null) {
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("账号或密码错误，请重新输入！");
                    } else {
                        if ("1".equals(list.get(0).getIs_balanned())) {
                            tishi.setVisibility(View.VISIBLE);
                            tishi.setText("账号已被封禁！");
                            return;
                        }
                        // A banned flag of "1" is checked first and stops the flow. A freeze flag
                        // of "1" opens AnquanMain_01168 instead of logging in.
                        if ("1".equals(list.get(0).getIs_freeze())) {
                            Toast.makeText(mContext, "您的账号已被冻结", Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            intent.setClass(Activity_Register_01165.this, AnquanMain_01168.class);
                            startActivity(intent);
                            return;
                        }
                        // Copies the first member's fields into the shared Util values before
                        // writing them to preferences.
                        Util.userid = list.get(0).getId();
                        Util.nickname = list.get(0).getNickname();
                        Util.headpic = list.get(0).getPhoto();
                        Util.no_msg = list.get(0).getNo_msg();
                        Util.phone = list.get(0).getPhone();
                        Util.by_qr = list.get(0).getPhone2();
                        share.edit().putString("logintype", "phone").commit();
                        share.edit().putString("phone", list.get(0).getPhone()).commit();
                        share.edit().putString("userid", list.get(0).getId()).commit();
                        share.edit().putString("nickname", list.get(0).getNickname()).commit();
                        share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                        share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();
                        // This second "phone" write wins, so the stored value is the activity's
                        // phone field, not the member's phone.
                        share.edit().putString("phone", phone).commit();

                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("id", Util.userid);
                            obj.put("nickname", Util.nickname);
                            obj.put("photo", Util.headpic);
                            obj.put("phone", phone);
                        } catch (Exception e) {
                            LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                        }
                        // An is_balanned of "2" sends the user to the profile form; any other
                        // value goes to a_Fragment_xianliao_196. Both paths finish this screen.
                        if ("2".equals(list.get(0).getIs_balanned())) {
                            Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Activity_Register_01165.this, Activity_UserInfo_Submit_01165.class));
                            finish();
                        } else {
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Activity_Register_01165.this, a_Fragment_xianliao_196.class));
                            finish();
                        }
                    }
                    break;
                // The invite check reports its result under the key "success", unlike the other
                // replies, which use "status".
                case 237://检查邀请码
                    String msg_obj = (String) msg.obj;
                    LogUtils.e("ck  " + msg_obj);
                    try {
                        JSONObject jsonObject = new JSONObject(msg_obj);

                        String msg0 = jsonObject.getString("msg");
                        String status = jsonObject.getString("success");

                        // Only "0" counts as a valid invite. It reads all four fields again as
                        // they are now and sends the registration; any other value shows the
                        // server's msg.
                        if (status.equals("0")) {
                            phone = register_phone.getText().toString();
                            register(phone, register_passWord.getText().toString(), et_yaoqing.getText().toString(), yzm_password.getText().toString());
                        } else {
                            Toast.makeText(Activity_Register_01165.this, msg0, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Register result: status "0" means the account was created, and "data" holds the
                // new account.
                case 2198:
                    String obj1 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(obj1);

                        String msg0 = jsonObject.getString("msg");
                        String status = jsonObject.getString("status");
                        // Any other status shows the server's msg and keeps the user on this
                        // screen.
                        if (status.equals("0")) {
                            String data = jsonObject.getString("data");
                            // The data string is mapped onto RegisterEntity with Gson; its getters
                            // supply every value stored below.
                            RegisterEntity entity = GsonUtils.getInstance().getEntityByGson(data.toString(), RegisterEntity.class);

                            String id = entity.getId();
                            String nickname = entity.getNickname();
                            String headPic = entity.getPhoto();
                            String phone = entity.getPhone();
                            String time = entity.getTime();
                            String psword = entity.getPassword();

                            // Writes through a freshly fetched editor on the "activity" file, the
                            // same file as share, and commits all keys in one go.
                            SharedPreferences.Editor activity = Activity_Register_01165.this.getSharedPreferences("activity", MODE_PRIVATE).edit();
                            activity.putString("id", id);
                            activity.putString("userid", id);
                            activity.putString("nickname", nickname);
                            activity.putString("headpic", headPic);
                            activity.putString("username", phone);
                            activity.putString("password", psword);
                            activity.putString("phone", phone);
                            activity.putString("inviteCode", entity.getInvitationCode());
                            activity.commit();
                            // The new id is also handed to PreferenceUtils and copied into the
                            // shared Util values, so later screens see the new account.
                            PreferenceUtils.setUserId(id);
                            Util.nickname = nickname;
                            Util.userid = id;
                            Util.headpic = headPic;
                            Util.phone = phone;
                            Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                            // 完善资料（昵称、性别、头像）
                            startActivity(new Intent(Activity_Register_01165.this, Activity_UserInfo_Submit_01165.class)
                                    .putExtra("re_phone", phone).putExtra("re_pwd", psword).putExtra("InvitationCode", et_yaoqing.getText().toString()));
                            // Finishes this screen so back from the profile form does not return
                            // to registration; the extras carry the phone, the returned password
                            // and the invite code.
                            finish();
                        } else {
                            Toast.makeText(Activity_Register_01165.this, msg0, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_Register_01165.this, "注册失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Drives the get-code button: onTick disables it and shows the seconds left, and onFinish
     * enables it again with retry text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            get_yzm.setText("重新获取");
            get_yzm.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_yzm.setClickable(false);
            // Integer division drops the remainder. For example, 59873 ms left gives 59873 / 1000
            // = 59, shown as "59 S".
            get_yzm.setText(millisUntilFinished / 1000 + " S");
        }
    }

}
