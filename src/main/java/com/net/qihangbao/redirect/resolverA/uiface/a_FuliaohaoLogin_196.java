/*
 * Activity that signs a user in with an account number and password, or through
 * ShareHelp.wx_login, and then stores the returned profile. Two TextWatchers enable the tologin
 * button only while both input fields hold text. Tapping the button makes toLogin start a
 * UserThread_01196 on a new thread. Each background result comes back through the shared
 * requestHandler, whose cases read msg.obj as a Bean_01196 list, a map of openid, nickname and
 * headimgurl, or a JSON string. A map result starts a UserThread_01168 with the same handler, so
 * that path takes two messages; the successful cases copy the profile into Util's static fields
 * and the "activity" SharedPreferences before leaving the screen.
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
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a_FuliaohaoLogin_196 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private Intent intent;
    private EditText login_phone;
    private EditText login_password;
    /**
     * Made visible when toLogin finds an empty field and when the handler gets an empty list; the
     * 1960 branches also set its message text.
     */
    private TextView tishi;
    private TextView tologin;
    private TextView register;
    private TextView mm_login;
    private TextView yzm_login;
    private LinearLayout back_password;
    /**
     * Overwritten by the 1960 case with the list from msg.obj; the 10000 case declares its own
     * local list and leaves this field unchanged.
     */
    private ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
    private LinearLayout returntop;
    /**
     * Set by toLogin and read again in the 1960 case when building obj1, so it holds the number
     * that was typed, not the one returned in the bean.
     */
    private String phone = "";
    /**
     * Kept from toLogin so the 1960 success path can save it under openfirepwd after the request
     * returns.
     */
    private String input_password;
    /**
     * Opened in onCreate on the "activity" file; case 1 reopens the same file by name, so every
     * branch writes to one store.
     */
    SharedPreferences share;
    /**
     * Start as empty strings and are filled from the map in case 20000 before being forwarded to
     * UserThread_01168.
     */
    String openid = "", headimgurl = "", nickname = "";
    private ImageView wechat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = getSharedPreferences("activity", MODE_PRIVATE);
        setContentView(R.layout.fuliaologin_196);
        // Must run before the watchers are added, because the watchers call methods on login_phone
        // and login_password, which stay null until initView finds them.
        initView();

        /*
         * 给账号密码加个监听，如果都不为空，立刻激活登录
         * */
        login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are tested on every edit, so typing in either one re-evaluates the
                // button; e.g. phone "123" with an empty password keeps tologin disabled with the
                // a_fangjiao1_01196 background.
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the onTextChanged test once the edit is applied; the password watcher
                // leaves this callback empty and relies on onTextChanged alone.
                if (!TextUtils.isEmpty(login_phone.getText().toString()) && !TextUtils.isEmpty(login_password.getText().toString())) {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }
        });
        // Mirrors the phone watcher so that clearing or filling the password also toggles tologin.
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(login_phone.getText()) && !TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                } else {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        tishi = (TextView) findViewById(R.id.tishi);
        login_phone = (EditText) findViewById(R.id.login_phone);
        // The two EditTexts get this listener, but onClick has no case for their ids, so tapping
        // them does nothing extra.
        login_phone.setOnClickListener(this);
        login_password = (EditText) findViewById(R.id.login_password);
        login_password.setOnClickListener(this);

        tologin = (TextView) findViewById(R.id.tologin);
        tologin.setOnClickListener(this);

        back_password = (LinearLayout) findViewById(R.id.back_password);
        back_password.setOnClickListener(this);
        returntop = (LinearLayout) findViewById(R.id.returntop);
        returntop.setOnClickListener(this);
        // The handler's toasts use mContext, so it is only non-null once initView has run in
        // onCreate.
        mContext = this;
        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(this);
        yzm_login = (TextView) findViewById(R.id.yzm_login);
        yzm_login.setOnClickListener(this);
        mm_login = (TextView) findViewById(R.id.mm_login);
        mm_login.setOnClickListener(this);
        wechat = (ImageView) findViewById(R.id.wechat);
        wechat.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Ids without a case, such as login_phone, login_password and back_password, fall through
        // without any action.
        switch (v.getId()) {
            case R.id.returntop:
                finish();
                break;
            case R.id.register:
                // Navigation goes through startActivityWithAnim without finish(), so this screen
                // stays on the back stack under the new one.
                startActivityWithAnim(new Intent(a_FuliaohaoLogin_196.this, Activity_Register_01165.class));
                break;
            case R.id.tologin:
                toLogin();
                break;
            case R.id.yzm_login:
                startActivityWithAnim(new Intent(a_FuliaohaoLogin_196.this, Activity_YZM_Login_01165.class));
                break;
            case R.id.mm_login:
                startActivityWithAnim(new Intent(a_FuliaohaoLogin_196.this, a_ActivityLogin_196.class));
                break;
            case R.id.wechat:
                wechat();
                break;
        }
    }

    private void wechat() {
        // requestHandler is passed in; the 20000 case is the one that reads an openid map. The
        // toast is shown right away, before any reply.
        new ShareHelp().wx_login(requestHandler, "0");
        Toast.makeText(this, "微信授权登陆", Toast.LENGTH_SHORT).show();
    }

    public void startActivityWithAnim(Intent intent) {
        // overridePendingTransition has to follow startActivity so the slide animation applies to
        // this transition.
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    /*
     * 登录方法
     * */
    private void toLogin() {
        phone = login_phone.getText().toString();
        input_password = login_password.getText().toString();
        // e.g. phone "" shows tishi and the account toast; phone "138" with password "" shows
        // tishi and the password toast; a request is sent only when both have text.
        if (!"".equals(phone) && phone != null) {
            if (!"".equals(input_password) && input_password != null) {
                // The thread receives the values in this order: phone first, password second.
                String[] values = {phone, input_password};
                UserThread_01196 ut = new UserThread_01196("flLogin", values,
                        requestHandler);
                // The request runs on a plain thread and must not touch views; its result is
                // expected back through requestHandler.
                new Thread(ut.runnable).start();
            } else {
                tishi.setVisibility(View.VISIBLE);
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            }
        } else {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(this, "启航宝号不能为空", Toast.LENGTH_SHORT).show();
        }

    }

    ;

    /**
     * Built with the no-argument constructor during activity construction, so it binds to the main
     * looper and its cases can update views and start activities.
     */
    Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1960:

                    // Unchecked cast: msg.obj is read as an ArrayList<Bean_01196>.
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list.size() == 0 || list == null) {
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("启航宝号或密码错误，请重新输入！");
                    } else if ("1".equals(list.get(0).getIs_prohibition())) {
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("启航宝号已被封禁！");
                    } else if ("1".equals(list.get(0).getIs_freeze())) {
                        Toast.makeText(mContext, "您的启航宝号已被冻结", Toast.LENGTH_SHORT).show();
                        // The frozen branch opens AnquanMain_01168 without finish(), so this login
                        // screen stays beneath it.
                        intent = new Intent();
                        intent.setClass(a_FuliaohaoLogin_196.this, AnquanMain_01168.class);
                        startActivity(intent);
                    } else {
                        // Only the first bean is used; its fields go into Util's statics first and
                        // into the preferences file next.
                        Util.userid = list.get(0).getId();
                        Util.nickname = list.get(0).getNickname();
                        Util.headpic = list.get(0).getPhoto();
                        Util.no_msg = list.get(0).getNo_msg();

                        Util.phone = list.get(0).getPhone();
                        // Util.input_password is cleared, while the typed password from
                        // input_password is written under openfirepwd a few lines below.
                        Util.input_password = "";
                        Util.by_qr = list.get(0).getCarousel_photo();
                        // Each put commits on its own, so each one is a separate synchronous
                        // write; logintype is "phone" on both bean paths.
                        share.edit().putString("logintype", "phone").commit();
                        share.edit().putString("userid", list.get(0).getId()).commit();
                        share.edit().putString("nickname", list.get(0).getNickname()).commit();
                        share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                        share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();
                        share.edit().putString("phone", list.get(0).getPhone()).commit();
                        share.edit().putString("openfirepwd", input_password).commit();
                        JSONObject obj1 = new JSONObject();
                        try {
                            obj1.put("id", Util.userid);
                            obj1.put("nickname", Util.nickname);
                            obj1.put("photo", Util.headpic);
                            obj1.put("phone", phone);
                        } catch (Exception e) {
                            LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                        }
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        // Finishing after the start removes this screen, so Back from
                        // a_Fragment_xianliao_196 does not return to the login form.
                        startActivity(new Intent(a_FuliaohaoLogin_196.this, a_Fragment_xianliao_196.class));
                        finish();
                    }
                    break;
                case 20000:
                    // Values are read by key; a key that is absent from the map puts null into
                    // values.
                    Map<String, String> maps = (Map<String, String>) msg.obj;
                    LogDetect.send("微信登录返回的值maps ", maps);
                    Log.v("11", maps.toString());
                    openid = maps.get("openid");
                    nickname = maps.get("nickname");
                    headimgurl = maps.get("headimgurl");
                    String[] values = {openid, nickname, headimgurl};
                    // Reuses requestHandler, so the wx_login reply arrives as another message to
                    // this same switch.
                    UserThread_01168 ut = new UserThread_01168("wx_login", values, requestHandler);
                    new Thread(ut.runnable).start();
                    break;
                case 10000:
                    // This local list hides the field of the same name for the rest of this case.
                    final ArrayList<Bean_01196> list;
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list.size() == 0 || list == null) {
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                    } else {
                        Util.userid = list.get(0).getId();
                        Util.nickname = list.get(0).getNickname();
                        Util.headpic = list.get(0).getPhoto();
                        Util.no_msg = list.get(0).getNo_msg();
                        Util.pwd = list.get(0).getPwd();
                        Util.phone = list.get(0).getPhone();
                        Util.by_qr = list.get(0).getCarousel_photo();
                        // Unlike the 1960 path, this one sets Util.pwd and takes openfirepwd from
                        // the bean instead of input_password; phone is written twice with the same
                        // value.
                        share.edit().putString("logintype", "phone").commit();
                        share.edit().putString("phone", list.get(0).getPhone()).commit();
                        share.edit().putString("userid", list.get(0).getId()).commit();
                        share.edit().putString("nickname", list.get(0).getNickname()).commit();
                        share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                        share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();
                        share.edit().putString("phone", list.get(0).getPhone()).commit();
                        share.edit().putString("openfirepwd", list.get(0).getOpenfirepwd()).commit();
                        JSONObject obj1 = new JSONObject();
                        try {
                            obj1.put("id", Util.userid);
                            obj1.put("nickname", Util.nickname);
                            obj1.put("photo", Util.headpic);
                            obj1.put("phone", Util.phone);
                        } catch (Exception e) {
                            LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                        }

                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(a_FuliaohaoLogin_196.this, a_Fragment_xianliao_196.class));
                        finish();
                    }
                    break;
                case 1:
                    // msg.obj is a JSON string. A non-empty "error" is shown as a toast; otherwise
                    // the first element of "list" supplies the profile.
                    final String string = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        String error = jsonObject.optString("error");
                        // optString returns "" when "error" is absent, so only a present,
                        // non-empty error stops here.
                        if (!"".equals(error)) {
                            Toast.makeText(mContext, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray data = new JSONArray(jsonObject.getString("list"));
                            // getJSONObject(0) throws JSONException on an empty array, which
                            // reaches the catch below and shows the failure toast.
                            JSONObject data_length = data.getJSONObject(0);
                            String userid = data_length.getString("id");
                            String nickname = data_length.getString("nickname");
                            String headpic = data_length.getString("photo");
                            // e.g. photo "a.png" becomes Util.url + "/img/imgheadpic/a.png"; a
                            // value that already contains "http" is kept as it is.
                            if (!headpic.contains("http")) {
                                //图片不完整，需要加上路径
                                headpic = Util.url + "/img/imgheadpic/" + headpic;
                            }
                            // optString gives "" for a missing username or password, whereas the
                            // getString calls above throw on a missing key.
                            String username = data_length.optString("username");
                            String password = data_length.optString("password");
                            SharedPreferences preferences = getSharedPreferences("activity",
                                    MODE_PRIVATE);
                            // This branch saves under "id" rather than "userid" and adds username
                            // and password; a single commit covers all five puts.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("id", userid);
                            editor.putString("nickname", nickname);
                            editor.putString("headpic", headpic);
                            editor.putString("username", username);
                            editor.putString("password", password);
                            editor.commit();
                            Util.nickname = nickname;
                            Util.userid = userid;
                            Util.headpic = headpic;
                            // by_QR is read with getString, so a missing key throws here, after
                            // the commit above, and ends in the catch.
                            Util.by_qr = data_length.getString("by_QR");
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            if (!"0".equals(null) && !"1".equals(null)) {
                                finish();
                            } else {
                                startActivity(new Intent(a_FuliaohaoLogin_196.this, a_Fragment_xianliao_196.class));
                                finish();
                            }
                        }
                    } catch (JSONException jsonError) {
                        // Any JSONException, including a malformed string passed to new
                        // JSONObject, ends in the failure toast.
                        jsonError.printStackTrace();
                        Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };

}
