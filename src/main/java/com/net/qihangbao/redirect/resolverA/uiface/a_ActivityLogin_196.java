/*
 * Drives a login screen that offers phone-and-password, WeChat and other login routes, and stores
 * the logged-in user both in the shared static fields of Util and in the "activity" preferences.
 * Background threads and OkHttp callbacks do the network work; their results come back as Messages
 * to requestHandler, which runs on the main thread. The what code picks the parser. Code 1960
 * carries the phone login's JSON array, code 1 a JSON object with "error" and "list", code 10000 a
 * ready list of Bean_01196, and code 20000 a WeChat map that starts a second request on the same
 * handler.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.util.CacheUtil;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
public class a_ActivityLogin_196 extends Activity implements View.OnClickListener {
    private TextView yzm_login,flh_login;
    private ImageView wechat;
    private TextView tologin;
    private EditText login_phone,
            login_password;
    private LinearLayout back_password;
    private Intent intent;
    private Context mContext;
    /**
     * Not touched by the shown code; case 1960 of the handler builds its own local list.
     */
    private ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();

    /**
     * Filled from the input fields when a login is submitted. Case 1960 later saves this phone,
     * not the one in the server reply, and saves input_password as "openfirepwd".
     */
    private String phone = "", input_password;

    /** 提示 **/
    private TextView tishi;

    /** 微信授权 **/
    String openid = "";
    String headimgurl = "";
    String nickname = "";

    /**
     * Opened in onCreate before any click can start a request, so handler cases 1960 and 10000 can
     * write to it safely.
     */
    SharedPreferences share ;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same "activity" file that handler case 1 reopens. Both paths therefore write to
        // one preference store.
        share=getSharedPreferences("activity",MODE_PRIVATE);
        setContentView(R.layout.activitylogin_196);
        // Must follow setContentView, because initView looks up views in the inflated layout and
        // also sets mContext, which the handler's toasts use.
        initView();

        /** 判断登录 **/
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(login_phone.getText())
                        || TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs the same check as onTextChanged. The phone watcher therefore evaluates the
            // button state twice per edit.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(login_phone.getText().toString()) || TextUtils.isEmpty(login_password.getText().toString())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }
        });
        // Mirrors the phone watcher so that editing either field re-checks both. Only
        // onTextChanged does the check here.
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(login_phone.getText())
                        || TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initView() {
        ((TextView) findViewById(R.id.text_version)).setText(CacheUtil.getVersionName(this));

        tishi = (TextView) findViewById(R.id.tishi);
        login_phone = (EditText) findViewById(R.id.login_phone);
        // These clicks reach onClick, but no case matches their ids, so clicking a field does
        // nothing extra.
        login_phone.setOnClickListener(this);
        login_password = (EditText) findViewById(R.id.login_password);
        login_password.setOnClickListener(this);
        tologin = (TextView) findViewById(R.id.tologin);
        tologin.setOnClickListener(this);
        back_password = (LinearLayout) findViewById(R.id.back_password);
        back_password.setOnClickListener(this);
        mContext = this;

        yzm_login=(TextView) findViewById(R.id.yzm_login);
        yzm_login.setOnClickListener(this);

        flh_login=(TextView) findViewById(R.id.flh_login);
        flh_login.setOnClickListener(this);

        wechat=(ImageView) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);
    }

    /**
     * Calls overridePendingTransition immediately after startActivity, so the right-in/left-out
     * animation applies to this launch.
     */
    public void startActivityWithAnim(Intent tent) {
        startActivity(tent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    public void onClick(View v) {
        // Cases with no listener set in initView run only if something else routes a click here
        // with that id.
        switch (v.getId()) {
            case R.id.register:// 注册
                startActivityWithAnim(new Intent(a_ActivityLogin_196.this, Activity_Register_01165.class));
                break;

            case R.id.flh_login:// 启航宝号登录
                startActivityWithAnim(new Intent(a_ActivityLogin_196.this, a_FuliaohaoLogin_196.class));
                break;

            case R.id.returntop:// 返回
                finish();
                break;
            case R.id.wechat:// 微信登陆
                wechat();
                break;
            case R.id.yzm_login:// 验证码登陆
                startActivityWithAnim(new Intent(a_ActivityLogin_196.this, a_Forgot_password_01239.class));
                break;

            case R.id.tologin:// 登陆

                setTologin();

                break;

        }
    }
    /**
     * Created with the no-argument Handler constructor during activity construction, so it is
     * bound to the main thread's looper. The network threads and OkHttp callbacks can therefore
     * post here and leave all view and toast work on the UI thread.
     */
    Handler requestHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String ss = (String) msg.obj;

                    try {
                        JSONObject jsonObject = new JSONObject(ss);
                        // A non-empty "error" field means failure; it is shown as a toast and
                        // nothing is stored.
                        if (!"".equals(jsonObject.optString("error"))) {
                            Toast.makeText(mContext, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the first element of "list" is used.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("list"));
                            JSONObject person = jsonArray.getJSONObject(0);

                            String userId = person.getString("id");
                            String userNickname = person.getString("nickname");
                            String userPic = person.getString("photo");
                            // A photo value without "http" is treated as a server-relative file
                            // name. For example, "a.jpg" becomes Util.url +
                            // "/img/imgheadpic/a.jpg".
                            if(!userPic.contains("http")){
                                userPic = Util.url + "/img/imgheadpic/"+userPic;
                            }
                            // This path stores the id under key "id", while cases 1960 and 10000
                            // use "userid". Readers must pick the key that matches the login
                            // route.
                            String username = person.optString("username");
                            String password = person.optString("password");
                            SharedPreferences sp_userInfo = getSharedPreferences("activity",MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp_userInfo.edit();

                            editor.putString("id", userId);
                            editor.putString("nickname", userNickname);
                            editor.putString("headpic", userPic);
                            editor.putString("username", username);
                            editor.putString("password", password);
                            // The preferences are committed before "by_QR" is read. If that key is
                            // missing, getString throws, the data above stays saved, and no toast
                            // or finish follows.
                            editor.commit();


                            Util.nickname = userNickname;
                            Util.userid = userId;
                            Util.headpic = userPic;
                            Util.by_qr= person.getString("by_QR");
                            Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();

                            if ("0".equals(null) || "1".equals(null)) {
                                startActivity(new Intent(a_ActivityLogin_196.this, a_Fragment_xianliao_196.class));
                                finish();
                            }else {

                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                break;
                case 1960:
                    String msgbu = (String) msg.obj;

                    // Each array element becomes a Bean_01196. Missing keys throw and are caught,
                    // so only the elements parsed before the failure remain.
                    ArrayList<Bean_01196> list = new ArrayList<>();
                    try {
                        JSONArray jArray = new JSONArray(msgbu);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonobject = jArray.getJSONObject(i);
                            Bean_01196 adb = new Bean_01196();

                            adb.setId(jsonobject.getString("id"));
                            adb.setNickname(jsonobject.getString("nickname"));
                            adb.setPhoto(jsonobject.getString("photo"));
                            adb.setPhone(jsonobject.getString("phone"));
                            adb.setCarousel_photo(jsonobject.getString("by_QR"));

                            adb.setIs_prohibition(jsonobject.getString("is_prohibition"));
                            adb.setIs_freeze(jsonobject.getString("is_freeze"));
                            adb.setNo_msg(jsonobject.getString("no_msg"));
                            list.add(adb);
                            // Called for every element, so the last parsed id is the one kept by
                            // PreferenceUtils.
                            PreferenceUtils.setUserId(jsonobject.getString("id"));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // An empty list, from an empty reply or from a parse failure on the first
                    // element, is reported as a wrong account or password.
                    if (list.size() != 0) {

                        // Order of checks: a ban ("1" in is_prohibition) wins first, then any
                        // is_freeze other than "1" counts as a normal login. For example,
                        // is_prohibition "0" with is_freeze "1" lands in the frozen branch.
                        if ("1".equals(list.get(0).getIs_prohibition())) {
                            tishi.setVisibility(TextView.VISIBLE);
                            tishi.setText("账号已被封禁！");
                        } else if (!"1".equals(list.get(0).getIs_freeze())) {

                            Util.userid = list.get(0).getId();
                            Util.nickname = list.get(0).getNickname();
                            Util.headpic = list.get(0).getPhoto();
                            Util.no_msg = list.get(0).getNo_msg();
                            Util.phone = list.get(0).getPhone();
                            Util.input_password = "";
                            Util.by_qr= list.get(0).getCarousel_photo();//轮播图
                            // Each commit is a separate synchronous write, so these keys are on
                            // disk before the next screen starts.
                            share.edit().putString("logintype", "phone").commit();
                            share.edit().putString("userid", list.get(0).getId()).commit();
                            share.edit().putString("nickname", list.get(0).getNickname()).commit();
                            share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                            share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();

                            share.edit().putString("phone", phone).commit();

                            JSONObject jsstr = new JSONObject();
                            try {
                                jsstr.put("id", Util.userid);
                                jsstr.put("nickname", Util.nickname);
                                jsstr.put("photo", Util.headpic);
                                jsstr.put("phone", phone);
                            } catch (Exception e) {
                            }
                            share.edit().putString("openfirepwd", input_password).commit();

                            Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();
                            /** 跳转页面 **/
                                    startActivity(new Intent(a_ActivityLogin_196.this, a_Fragment_xianliao_196.class));
                            // The screen is closed only on success. The frozen branch starts the
                            // safety screen without finishing, so this screen stays on the back
                            // stack.
                            finish();
                        } else {// 账号已被冻结
                            Toast.makeText(mContext,"您的账号已被冻结",Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            intent.setClass(a_ActivityLogin_196.this, AnquanMain_01168.class);
                            startActivity(intent);
                        }
                    } else {
                        tishi.setVisibility(TextView.VISIBLE);
                        tishi.setText("账号或密码错误，请重新输入！");
                    }

                break;
                case 10000://登录
                    // The message object must be an ArrayList<Bean_01196>; only its first entry is
                    // used.
                    ArrayList<Bean_01196>	userList = (ArrayList<Bean_01196>) msg.obj;
                    if (userList.size() != 0&&userList!=null) {

                    Util.userid = userList.get(0).getId();
                    Util.nickname = userList.get(0).getNickname();
                    Util.headpic = userList.get(0).getPhoto();
                    Util.no_msg = userList.get(0).getNo_msg();
                    Util.pwd = userList.get(0).getPwd();
                    Util.phone = userList.get(0).getPhone();
                    Util.by_qr= userList.get(0).getCarousel_photo();//轮播图
                    share.edit().putString("logintype", "phone").commit();
                    share.edit().putString("phone",userList.get(0).getPhone()).commit();
                    share.edit().putString("userid", userList.get(0).getId()).commit();
                    share.edit().putString("nickname", userList.get(0).getNickname()).commit();
                    share.edit().putString("headpic", userList.get(0).getPhoto()).commit();
                    share.edit().putString("no_msg",userList.get(0).getNo_msg()).commit();
                    // Unlike case 1960, the stored "openfirepwd" comes from the bean and not from
                    // the password field.
                    share.edit().putString("openfirepwd", userList.get(0).getOpenfirepwd()).commit();

                    share.edit().putString("phone", userList.get(0).getPhone()).commit();

                    JSONObject jobj = new JSONObject();
                    try {
                        jobj.put("id", Util.userid);
                        jobj.put("nickname", Util.nickname);
                        jobj.put("photo", Util.headpic);
                        jobj.put("phone", Util.phone);

                    }catch (Exception e) {
                        LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);

                    }

                    Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(a_ActivityLogin_196.this, a_Fragment_xianliao_196.class));
                    finish();

                } else {
                    Toast.makeText(mContext,"用户名或密码错误",Toast.LENGTH_SHORT).show();
                    // Shows tishi with whatever text it already holds, either from the layout or
                    // set by an earlier case 1960.
                    tishi.setVisibility(TextView.VISIBLE);
                }
                break;
                case 20000:

                    // The map must hold String values under "openid", "nickname" and "headimgurl";
                    // they are copied into the fields and sent on.
                    Map<String, Object> maps = (Map<String, Object>) msg.obj;
                    LogDetect.send("微信登录返回的值maps ", maps);

                    Log.v("11", maps.toString());
                    openid = (String) maps.get("openid");

                    nickname = (String) maps.get("nickname");

                    headimgurl = (String) maps.get("headimgurl");


                    String wx_login[] = {openid,nickname,headimgurl};
                    // Hands over the same requestHandler, so this request's result returns to one
                    // of the cases above.
                    UserThread_01168 userThread = new UserThread_01168("wx_login", wx_login, requestHandler);
                    Thread thread = new Thread(userThread.runnable);
                    thread.start();

                    break;
            }
        }
    };


    /** 微信登陆 **/
    private void wechat(){
        // Passes requestHandler so the WeChat authorization result can be delivered back to this
        // activity's handler.
        new ShareHelp().wx_login(requestHandler,"0");
        Toast.makeText(a_ActivityLogin_196.this, "微信授权登陆", Toast.LENGTH_SHORT).show();

    }

    /** 账号登陆 **/
    public void setTologin() {

        // A new OkHttpClient is built for each login attempt.
        OkHttpClient client1 = new OkHttpClient();
        phone = login_phone.getText().toString();
        input_password = login_password.getText().toString();


        /** 提交到服务器 **/
        FormBody formBody=new FormBody.Builder()
                .add("param0", "1")//登陆
                .add("param1", phone)
                .add("param2", input_password)
                .build();

        // Sends param0 "1" with the phone and password as form fields, along with the current
        // Util.userid as a header.
        String url = Util.url + "/uiface/xl?p0=A-user-search&p1=userLogin";
        Request request= new Request.Builder()
                .addHeader("Connection","close")
                .addHeader("userid", Util.userid)
                .url(url)
                .post(formBody)
                .build();

        Call call=client1.newCall(request);
        // enqueue runs the call on OkHttp's own thread, so the button click returns at once. A
        // failure is only logged, with no message to the user.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("cjhh onFailure"+ e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the OkHttp thread and posted as what 1960, so all parsing
                // and view changes happen in the handler on the main thread.
                String msgbu = response.body().string();

				requestHandler.sendMessage(requestHandler.obtainMessage(1960, msgbu));
            }
        });
    }



    private void toLogin() {
        phone = login_phone.getText().toString();
        input_password = login_password.getText().toString();
        // Accepts only a phone of at least 11 characters; for example, a 10-digit entry is
        // rejected. An empty password is also rejected. Each rejection shows tishi and a toast,
        // and no thread is started.
        if ("".equals(phone) || phone == null || phone.length() < 11) {


            tishi.setVisibility(TextView.VISIBLE);
            Toast.makeText(a_ActivityLogin_196.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(input_password) || input_password == null) {
            tishi.setVisibility(TextView.VISIBLE);
            Toast.makeText(a_ActivityLogin_196.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String param[] = {"1", phone, input_password};
        // UserThread_01196 gets requestHandler so that it can report back through the handler
        // cases.
        UserThread_01196 userThread = new UserThread_01196("toLogin", param,
                requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }

}
