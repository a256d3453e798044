/*
 * Runs a phone-number login screen that checks a typed SMS code against a number from the server,
 * with WeChat login as an alternative. Tapping get_yzm calls random(), which sends a
 * "get_checkCode" request on a background thread and starts a 60-second countdown on that button.
 * Replies reach requestHandler on the main thread; its 201 case stores the number in radams.
 * agree_login() checks the phone length, the code and radams before sending a "registere" request.
 * The 200, 10000 and 1 cases copy the returned user into Util's static fields and the "activity"
 * preferences, then open the next screen and finish.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view wired in initView is routed through the
 * switch in onClick.
 */
public class Activity_YZM_Login_01165 extends AppCompatActivity implements View.OnClickListener{
    /**
     * Started by the back_password click when non-null. In the shown code only the frozen-account
     * branch of requestHandler assigns this field, because the intent assigned in onClick's
     * register_yzm case is the local declared in the flh_pwd case.
     */
    private Intent intent;

    private LinearLayout returntop;         //返给
    private Context mContext;
    /**
     * Opened in onCreate on the "activity" preferences file; the reply handlers write the
     * logged-in user's fields here.
     */
    SharedPreferences share;

    private LinearLayout back_password;
    private EditText login_phone;
    private TextView flh_pwd;
    private EditText yzm_password;
    private TextView tishi;
    private Button agree_login;
    private Handler handler;
    private Runnable runnable;
    private TextView register_yzm;
    private TextView register_pwd;
    private TextView get_yzm;
    private ImageView wechat;

    /**
     * Set from the phone field when login is tried; case 200 later stores this typed value under
     * "phone" and passes it as re_phone.
     */
    private String phone="";
    /**
     * Replaced in random() on every send, because a cancelled java.util.Timer rejects new tasks;
     * onDestroy cancels whichever instance is current.
     */
    Timer timer = new Timer();
    /**
     * Seconds left before the code can be resent; random() resets it to 60 and each timer tick
     * lowers it by one.
     */
    private int recLen = 60;
    /**
     * Code value from the last 201 reply whose "random" was a positive integer; it stays 0 until
     * such a reply arrives, and agree_login reports a network problem while it is 0.
     */
    int radams=0;
    /**
     * Filled from the WeChat map in case 20000 and passed on in the wx_login request.
     */
    String openid="";
    String headimgurl="";
    String nickname="";
    /**
     * Member records from the last 200 reply; only the first element is read.
     */
    private ArrayList<Member_A01165> list=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before any request can be sent, since every login reply case writes through this
        // field.
        share = getSharedPreferences("activity",MODE_PRIVATE);
        setContentView(R.layout.activity_yzm_login_01165);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick posts view updates to a destroyed activity.
        timer.cancel();
    }

    /**
     * Looks up each view and registers this activity as its click listener; a view not wired here
     * never reaches onClick.
     */
    private void initView(){
        tishi=(TextView)findViewById(R.id.tishi);

        login_phone=(EditText)findViewById(R.id.login_phone);
        login_phone.setOnClickListener(this);
        flh_pwd=(TextView)findViewById(R.id.flh_pwd);
        flh_pwd.setOnClickListener(this);
        yzm_password=(EditText)findViewById(R.id.yzm_password);
        yzm_password.setOnClickListener(this);
        agree_login=(Button)findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);
        back_password=(LinearLayout)findViewById(R.id.back_password);
        back_password.setOnClickListener(this);
        returntop=(LinearLayout)findViewById(R.id.returntop);
        returntop.setOnClickListener(this);
        mContext = Activity_YZM_Login_01165.this;

        register_yzm=(TextView)findViewById(R.id.register_yzm);
        register_yzm.setOnClickListener(this);
        get_yzm=(TextView)findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        register_pwd=(TextView)findViewById(R.id.register_pwd);
        register_pwd.setOnClickListener(this);
        wechat=(ImageView)findViewById(R.id.wechat);
        wechat.setOnClickListener(this);

        //判断按钮是否点亮
        yzm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(Boolean.TRUE);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
                else {
                    agree_login.setEnabled(Boolean.FALSE);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(yzm_password.getText())) {
                    agree_login.setEnabled(Boolean.TRUE);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
                else {
                    agree_login.setEnabled(Boolean.FALSE);
                    agree_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!yzm_password.getText().toString().equals("")) {
                    agree_login.setAlpha(1.0f); //alpha取值：0.0-1.0，小于0和大于1时按0和1算
                } else {
                    agree_login.setAlpha(0.5f);
                }
            }
        });
    }

    public void daojishi(){
        handler = new Handler();
        runnable =new Runnable(){
            @Override
            public void run() {
            }
        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * A TimerTask can be scheduled only once, so random() builds a fresh task for every send
     * instead of reusing this one.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Timer ticks run on the timer's thread, so the decrement and all view changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() { // UI thread
                @Override
                public void run() {
                    recLen--;
                    get_yzm.setText(recLen + " s后从新发送");
                    get_yzm.setTextColor(0xffC4C1C1);
                    get_yzm.setClickable(false);
                    // Trace from 60: the first tick shows 59 and the tick after 0 makes recLen -1.
                    // That tick briefly sets "-1 s", then cancels the timer and restores "重新发送" in
                    // the same run, about 61 seconds after sending.
                    if (recLen < 0) {
                        timer.cancel();
                        get_yzm.setText("重新发送");
                        get_yzm.setTextColor(0xff3DADDF);
                        get_yzm.setClickable(true);
                    }
                }
            });
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //重写物理返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {//主要这里
            onBackPressed();
            overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
            return true;//表示该事件已经处理
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_password:
                // The field, not the local below; it is null until the frozen-account branch of
                // requestHandler assigns it.
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.flh_pwd:                                        //聊号码登录
                // A local declared in a switch case stays in scope for the later cases, so the
                // register_yzm case assigns this local too.
                Intent intent =  new Intent(this, a_FuliaohaoLogin_196.class);
                startActivityWithAnim(intent);
                break;
            // 登录
            case R.id.agree_login:
                    agree_login();
                break;
            // 重新发送验证码
            case R.id.get_yzm:
                random();
                break;
            //点击注册,并且跳转到保存个人页面（用户注册）
            case R.id.register_yzm:
                intent = new Intent(this, Activity_Register_01165.class);
                startActivity(intent);
                break;
            //登录页面
            case R.id.register_pwd:
                finish();
                break;
            //微信登录
            case R.id.wechat:
              wechat();
              break;
            case R.id.returntop:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs a launch with the right-in/left-out slide; onKeyDown plays the opposite pair on back.
     */
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    private void wechat(){
        // requestHandler is passed so the WeChat result is delivered there, where case 20000 reads
        // openid, nickname and headimgurl from a Map.
        new ShareHelp().wx_login( requestHandler ,"0");
        Toast.makeText(this,"微信授权登陆",Toast.LENGTH_SHORT).show();
    }


    /**
     * 发送验证码
     */
    public void random() {
        // Only the length is checked: a 10-character entry such as "1380013800" is rejected, while
        // any entry of 11 or more characters is sent.
        String username = login_phone.getText().toString();
        yzm_password.getText().toString();

        if("".equals(username)||username==null||(username.length()<11)) {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(Activity_YZM_Login_01165.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        }else {
            String[] dynamicarray={username};
            LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", dynamicarray[0]);
            // The request runs on its own thread and replies through requestHandler, so this
            // method returns at once.
            UserThread_A01165 thread = new UserThread_A01165("get_checkCode",dynamicarray,requestHandler);
            //子线程标志
            Thread th = new Thread(thread.runnable);
            th.start();
            // 每次发送都用新的计时器重新倒计时
            timer.cancel();
            timer = new Timer();
            recLen = 60;
            task = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() { // UI thread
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
                                get_yzm.setClickable(true);
                            }
                        }
                    });
                }
            };

            // First tick after 1 second, then one per second, so the button shows 59 one second
            // after sending.
            timer.schedule(task, 1000, 1000);
            daojishi();
        }
    }

    /**
     * 验证码登录
     */
    private void agree_login() {
        // Checks run in order and stop at the first failure: phone length, empty code, no code
        // received yet, wrong code. Only when all pass is the "registere" request sent.
        phone = login_phone.getText().toString();
        String flh_pwd=yzm_password.getText().toString();

        if("".equals(phone)||phone==null||(phone.length()<11)){
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("手机号码格式错误");
            Toast.makeText(Activity_YZM_Login_01165.this,"手机号码格式错误", Toast.LENGTH_SHORT).show();
        }else if("".equals(flh_pwd)||flh_pwd==null){
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("验证码不能为空");
            Toast.makeText(Activity_YZM_Login_01165.this,"验证码不能为空", Toast.LENGTH_SHORT).show();
        }else if(radams<=0){
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("网络问题，请稍后重试");
            Toast.makeText(Activity_YZM_Login_01165.this,"网络问题，请稍后重试", Toast.LENGTH_SHORT).show();
        }else if(!flh_pwd.matches("0*" + radams)){  // the number typed, as text: no int overflow
            tishi.setVisibility(View.VISIBLE);
            tishi.setText("验证码输入错误");
        }else {
            tishi.setVisibility(View.GONE);
            String[] dynamicarray = {phone};
            LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", dynamicarray[0]);
            // The reply arrives on requestHandler; no local state changes until it does.
            UserThread_A01165 thread = new UserThread_A01165("registere", dynamicarray, requestHandler);
            //子线程标志
            Thread th = new Thread(thread.runnable);
            th.start();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * every case runs on that thread and can update views directly.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 微信登录回调
                case 20000:
                    // The Map values are cast to String; a missing key gives null, which is still
                    // sent in the wx_login request.
                    Map maps = (Map) msg.obj;
                    LogDetect.send("微信登录返回的值maps ",maps);
                    Log.v("11", maps.toString());
                    openid = (String) maps.get("openid");
                    nickname = (String) maps.get("nickname");
                    headimgurl = (String) maps.get("headimgurl");
                    String[] values_login_wx = { openid ,nickname,headimgurl };
                    UserThread_01168 thread_wx_login = new UserThread_01168("wx_login",values_login_wx,requestHandler);
                    new Thread(thread_wx_login.runnable).start();       // 查询登录
                    break;
                case 10000:
                    // Copies the first bean into Util's static session fields and the preferences,
                    // then opens the main screen and finishes. An empty list shows the
                    // wrong-credentials toast instead.
                    ArrayList<Bean_01196> beans=(ArrayList<Bean_01196>) msg.obj;
                    if(beans.size()!=0&&beans!=null){
                        Util.userid=beans.get(0).getId();
                        Util.nickname=beans.get(0).getNickname();
                        Util.headpic=beans.get(0).getPhoto();
                        Util.no_msg=beans.get(0).getNo_msg();
                        Util.pwd=beans.get(0).getPwd();
                        Util.phone=beans.get(0).getPhone();
                        Util.by_qr=beans.get(0).getCarousel_photo();
                        // Each edit().commit() is a separate synchronous write to the preferences
                        // file.
                        share.edit().putString("logintype", "phone").commit();
                        share.edit().putString("phone",beans.get(0).getPhone()).commit();
                        share.edit().putString("userid",beans.get(0).getId()).commit();
                        share.edit().putString("nickname",beans.get(0).getNickname()).commit();
                        share.edit().putString("headpic",beans.get(0).getPhoto()).commit();
                        share.edit().putString("no_msg",beans.get(0).getNo_msg()).commit();
                        share.edit().putString("phone",beans.get(0).getPhone()).commit();
                        share.edit().putString("openfirepwd", beans.get(0).getOpenfirepwd()).commit();

                        JSONObject tempobj = new JSONObject();
                        try{
                            tempobj.put("id" , Util.userid );
                            tempobj.put("nickname" , Util.nickname );
                            tempobj.put("photo" , Util.headpic );
                            tempobj.put("phone" , Util.phone );
                        }catch (Exception e){
                            LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e );
                        }

                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(Activity_YZM_Login_01165.this, a_Fragment_xianliao_196.class));
                        finish();
                    }else{
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                    }
                    break;
                // Checks run in order: is_balanned "1" shows the banned message and stays here.
                // is_freeze "1" opens AnquanMain_01168 without finishing. Otherwise the user is
                // stored and the screen closes.
                case 200:
                    list=(ArrayList<Member_A01165>) msg.obj;
                    if(list.size()!=0&&list!=null){
                        if("1".equals(list.get(0).getIs_balanned())){//账号是否封禁
                            tishi.setVisibility(View.VISIBLE);
                            tishi.setText("账号已被封禁！");
                        }else if("1".equals(list.get(0).getIs_freeze())) { //冻结账户
                            Toast.makeText(mContext,"您的账号已被冻结",Toast.LENGTH_SHORT).show();
                            // This is the only shown assignment of the field, so a later
                            // back_password click reopens the same screen.
                            intent = new Intent();
                            intent.setClass(Activity_YZM_Login_01165.this,AnquanMain_01168.class);
                            startActivity(intent);
                        }else{
                            Util.userid=list.get(0).getId();
                            Util.nickname=list.get(0).getNickname();
                            Util.headpic=list.get(0).getPhoto();
                            Util.no_msg=list.get(0).getNo_msg();
                            Util.phone=list.get(0).getPhone();
                            Util.by_qr=list.get(0).getPhone2();
                            share.edit().putString("logintype", "phone").commit();
                            share.edit().putString("phone",list.get(0).getPhone()).commit();
                            share.edit().putString("userid",list.get(0).getId()).commit();
                            share.edit().putString("nickname",list.get(0).getNickname()).commit();
                            share.edit().putString("headpic",list.get(0).getPhoto()).commit();
                            share.edit().putString("no_msg",list.get(0).getNo_msg()).commit();
                            // This second "phone" write wins, so the stored phone is the number
                            // typed here, not the one returned.
                            share.edit().putString("phone",phone).commit();
                            share.edit().putString("openfirepwd", list.get(0).getOpenfirepwd()).commit();
                            JSONObject tempobj = new JSONObject();
                            try{
                                tempobj.put("id" , Util.userid );
                                tempobj.put("nickname" , Util.nickname );
                                tempobj.put("photo" , Util.headpic );
                                tempobj.put("phone" , Util.phone );
                            }catch (Exception e){
                                LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e );
                            }
                            // is_balanned "2" routes to profile entry with the typed phone; any
                            // other value except "1" goes to the main screen.
                            if("2".equals(list.get(0).getIs_balanned())){
                                Toast.makeText(mContext, "跳转至编辑信息页面", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Activity_YZM_Login_01165.this, Activity_UserInfo_Submit_01165.class).putExtra("re_phone", phone));
                            }else {
                                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(Activity_YZM_Login_01165.this, a_Fragment_xianliao_196.class));
                            }
                            finish();
                        }
                    }else{
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("账号或密码错误，请重新输入！");
                    }
                    break;
                case 201:
                    // This is the only place radams changes, and it changes only for a positive
                    // integer; every other reply shows the busy toast and keeps the old value.
                    String  dans = (String) msg.obj;
                    JSONObject dan= null;                                  //使用json构造解释
                    try {
                        dan = new JSONObject(dans);
                        // isInteger also passes "", "-" and out-of-range digit strings such as
                        // "99999999999". parseInt then throws NumberFormatException, which the
                        // multi-catch turns into the busy toast.
                        if(isInteger(dan.getString("random"))){
                            if(Integer.parseInt(dan.getString("random"))>0){
                                radams=Integer.parseInt(dan.getString("random"));
                            }else{
                                Toast.makeText(Activity_YZM_Login_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(Activity_YZM_Login_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_YZM_Login_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The reply is a JSON string; user details come from the first element of its
                // "list" array.
                case 1:
                    String  isphone = (String) msg.obj;
                    JSONObject jsonphone= null;                                  //使用json构造解释
                    try {
                        jsonphone = new JSONObject(isphone);
                        // optString returns "" for an absent key, so only a non-empty "error"
                        // counts as a failure.
                        if (!"".equals(jsonphone.optString("error"))) {             //如果结果中error信息存在
                            Toast.makeText(mContext, jsonphone.optString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray array = new JSONArray(jsonphone.getString("list"));   //list加入数组
                            JSONObject json2 = array.getJSONObject(0);
                            String id = json2.getString("id");
                            String nickname = json2.getString("nickname");
                            String photo = json2.getString("photo");
                            // A relative photo name is made absolute: "a.jpg" becomes Util.url +
                            // "/img/imgheadpic/a.jpg"; values containing "http" are kept.
                            if(!photo.contains("http")){
                                photo = Util.url+"/img/imgheadpic/"+photo;
                            }
                            String personality_signature = json2.optString("personality_signature");
                            String reading_preference = json2.optString("reading_preference");
                            String registration_time = json2.optString("registration_time");
                            String username = json2.optString("username");
                            String password = json2.optString("password");
                            SharedPreferences.Editor activity_edit=getSharedPreferences("activity", MODE_PRIVATE).edit();   //把结果存入sharedpreferences
                            activity_edit.putString("id", id);
                            activity_edit.putString("nickname", nickname);
                            activity_edit.putString("headpic", photo);
                            activity_edit.putString("username", username);
                            activity_edit.putString("password", password);
                            activity_edit.putString("registration_time", registration_time);
                            activity_edit.putString("reading_preference", reading_preference);
                            activity_edit.putString("personality_signature", personality_signature);
                            activity_edit.commit();
                            Util.nickname = nickname;
                            Util.userid = id;
                            Util.headpic = photo;
                            Util.signature = personality_signature;

                            // getString throws if "by_QR" is absent. That happens after the
                            // preferences commit and the Util assignments, so those stay updated
                            // and only the toast and navigation are skipped.
                            Util.by_qr = json2.getString("by_QR");
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            // reading_preference "0" or "1" opens the main screen before
                            // finishing; any other value just closes this screen.
                            if ("0".equals(reading_preference) || "1".equals(reading_preference)) {
                                startActivity(new Intent(Activity_YZM_Login_01165.this, a_Fragment_xianliao_196.class));
                                finish();
                            } else {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 使用正则表达式判断是否是数字
     * @param str
     * @return
     */
    public static boolean isInteger(String str) {
        // Matches an optional sign followed by any number of digits, including none. "", "+",
        // "-12" and "007" pass; "1.5" and " 12" fail. The pattern is compiled on each call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }
}
