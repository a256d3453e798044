/*
 * Password login screen for an account whose phone number and avatar come in through the launching
 * intent. It also offers verification-code login, WeChat authorization, account switching,
 * registration and a security center. Clicks route through onClick. Password login and WeChat
 * login start background runnables that report back to requestHandler with a message code. For a
 * valid account, the handler copies the user's fields into the static Util fields and the
 * "activity" SharedPreferences, then opens the main screen and finishes. Pressing back twice
 * within two seconds ends the whole process.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class ActivityLogin_New_01165 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Password input; its text watcher keeps the login button enabled only while this field holds
     * text.
     */
    private EditText login_password;
    private LinearLayout back_password;
    private YhApplication application;
    private ImageView wechat;
    private Context mContext;
    private Intent intent;
    /**
     * Holds the user list from the last code-1960 message; the handler replaces it wholesale
     * rather than appending.
     */
    private ArrayList<Bean_01196> list = new ArrayList<>();
    private Button tologin;
    private TextView tishi,phones,more, yzm_login;
    private LinearLayout returntop;
    private SelectableRoundedImageView photoss;
    /**
     * Both come from the launching intent in initView and are forwarded unchanged when switching
     * to code login; phone is also the account sent by toLogin.
     */
    private String headpic,phone;
    /**
     * The same "activity" preferences file the handler writes login results into; it must be
     * opened before initView and any handler message can use it.
     */
    SharedPreferences share;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before setContentView so the field is ready before any view or callback can reach
        // the handler.
        share = getSharedPreferences("activity", MODE_PRIVATE);
        setContentView(R.layout.activitylogin_new_01165);
        initView();
    }

    /**
     * Binds views and click listeners, installs the password watcher, then fills the avatar and
     * phone from the intent extras.
     */
    private void initView() {
        tishi = findViewById(R.id.tishi);
        login_password = findViewById(R.id.login_password);
        login_password.setOnClickListener(this);
        tologin = findViewById(R.id.tologin);
        tologin.setOnClickListener(this);
        back_password = findViewById(R.id.back_password);
        back_password.setOnClickListener(this);
        returntop = findViewById(R.id.returntop);
        returntop.setOnClickListener(this);
        mContext = this;
        yzm_login=findViewById(R.id.yzm_login);
        yzm_login.setOnClickListener(this);
        wechat=findViewById(R.id.wechat);
        wechat.setOnClickListener(this);
        photoss=findViewById(R.id.photoss);
        phones=findViewById(R.id.phones);
        more=findViewById(R.id.more);
        more.setOnClickListener(this);
        // Button state is recomputed on every edit, so an emptied field disables login and shows
        // the a_fangjiao1_01196 background, while any text restores a_fangjiao_01196.
        login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));

                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }

            }
            // Runs after the edit is applied, so it sees the final text; for example, deleting the
            // last character leaves an empty field and disables the button.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(login_password.getText())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));

                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The extras are read without defaults, so the launching screen is expected to supply both
        // headpic and phone.
        intent=getIntent();
        headpic=intent.getStringExtra("headpic");
        phone=intent.getStringExtra("phone");
        LogDetect.send(LogDetect.DataType.specialType,"login---e-------:",headpic);
        LogDetect.send(LogDetect.DataType.specialType,"login---e-------phone:",phone);
        // A value containing "http" is loaded as a full URL; otherwise it is treated as a relative
        // name, so "a.jpg" becomes Util.HeadImgUrl + "a.jpg".
        if (headpic.contains("http")) {
            ImageLoader.getInstance().displayImage(headpic, photoss);
        }else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + headpic, photoss);
        }
        phones.setText(phone);
    }

    /**
     * Starts the activity and then overrides the transition, so the new screen slides in from the
     * right while this one slides out to the left.
     */
    public void startActivityWithAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    /**
     * Dispatches by view id; ids with no case here, such as back_password and login_password, are
     * registered as listeners but do nothing on click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                wechat();
                break;
            case R.id.returntop:

                finish();
                break;
            case R.id.yzm_login:

                // Replaces the shared intent field with one for code login, carrying the same
                // headpic and phone so that screen shows the same account.
                intent=new Intent(this, ActivityLogin_YZM_01165.class);
                intent.putExtra("headpic",headpic);
                intent.putExtra("phone",phone);
                startActivityWithAnim(intent);

                break;
            case R.id.tologin:
                toLogin();
                break;
            case R.id.more://更多
                showPopupspWindow_submit(v);
                break;
        }
    }
    /**
     * Hands requestHandler to ShareHelp so the WeChat result can arrive as message 20000; the
     * toast appears right away, before any result.
     */
    private void wechat() {
        new ShareHelp().wx_login(requestHandler, "0");
        Toast.makeText(this, "微信授权登陆", Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives all background results on the main thread, which lets each branch touch views and
     * start activities directly.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // WeChat authorization result: the message object is a map with openid, nickname
                // and headimgurl, which are kept in fields and then sent to the server in a second
                // background request.
                case 20000:


                    Map<String, String> maps = (Map<String, String>) msg.obj;
                    LogDetect.send("微信登录返回的值maps ", maps);
                    Log.v("11",maps.toString());
                    openid = maps.get("openid");
                    nickname = maps.get("nickname");
                    headimgurl = maps.get("headimgurl");
                    // Order matters: the array is read positionally as openid, nickname,
                    // headimgurl by the "wx_login" request.
                    String[] names = {openid, nickname, headimgurl};
                    UserThread_01168 userThread = new UserThread_01168("wx_login", names, requestHandler);
                    Runnable runnable = userThread.runnable;
                    new Thread(runnable).start();


                    break;
                // Result delivered as a JSON string; a non-empty "error" value is shown as a toast
                // and stops the login.
                case 1:
                    String result = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!"".equals(jsonObject.optString("error"))) {
                            Toast.makeText(mContext, jsonObject.optString("error"), Toast.LENGTH_SHORT).show();
                        } else {
                            // Only the first element of "list" is used; an empty array or a
                            // missing required key throws JSONException, which falls through to
                            // the retry toast.
                            JSONArray array = new JSONArray(jsonObject.getString("list"));
                            JSONObject json = array.getJSONObject(0);
                            String id = json.getString("id");
                            String nickname = json.getString("nickname");
                            String photo = json.getString("photo");
                            // Relative photo names are expanded, so "x.png" becomes Util.url +
                            // "/img/imgheadpic/x.png", while full URLs are kept as-is.
                            if (!photo.contains("http"))
                                photo = Util.url + "/img/imgheadpic/" + photo;
                            String personality_signature = json.optString("personality_signature");
                            String reading_preference = json.optString("reading_preference");
                            String registration_time = json.optString("registration_time");
                            String username = json.optString("username");
                            String password = json.optString("password");
                            // This local shadows the share field but opens the same "activity"
                            // file, so both end up in one store.
                            SharedPreferences share = getSharedPreferences("activity", MODE_PRIVATE);
                            SharedPreferences.Editor editor = share.edit();
                            editor.putString("id", id);
                            editor.putString("nickname", nickname);
                            editor.putString("headpic", photo);
                            editor.putString("username", username);
                            editor.putString("password", password);
                            editor.putString("registration_time", registration_time);
                            editor.putString("reading_preference", reading_preference);
                            editor.putString("personality_signature", personality_signature);
                            // commit writes synchronously before the statics are set and the
                            // screen changes, so later screens can read the saved values at once.
                            editor.commit();
                            Util.nickname = nickname;
                            Util.userid = id;
                            Util.headpic = photo;
                            Util.signature = personality_signature;
                            Util.by_qr = json.getString("by_QR");

                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            // A reading_preference of "0" or "1" opens the main fragment screen
                            // before finishing; any other value only finishes, returning to
                            // whatever screen lies beneath.
                            if ("0".equals(reading_preference) || "1".equals(reading_preference)) {
                                startActivity(new Intent(ActivityLogin_New_01165.this, a_Fragment_xianliao_196.class));
                                finish();
                            } else {
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Password login result as a list of Bean_01196; only element 0 is examined.
                case 1960:
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list.size() != 0 && list != null) {
                        // A banned account (is_prohibition "1") shows the message inline and stays
                        // on this screen without saving anything.
                        if ("1".equals(list.get(0).getIs_prohibition())) {
                            tishi.setVisibility(View.VISIBLE);
                            tishi.setText("账号已被封禁！");
                        } else {
                            // A frozen account (is_freeze "1") is sent to the security center;
                            // this screen is not finished, so back returns here.
                            if ("1".equals(list.get(0).getIs_freeze())) {
                                Toast.makeText(mContext, "您的账号已被冻结", Toast.LENGTH_SHORT).show();
                                intent = new Intent();
                                intent.setClass(ActivityLogin_New_01165.this, AnquanMain_01168.class);
                                startActivity(intent);
                            } else {
                                // Successful login: the user's fields are copied into the static
                                // Util values that other screens read.
                                Util.userid = list.get(0).getId();
                                Util.nickname = list.get(0).getNickname();
                                Util.headpic = list.get(0).getPhoto();
                                Util.no_msg = list.get(0).getNo_msg();
                                Util.pwd = list.get(0).getPwd();
                                Util.phone = list.get(0).getPhone();
                                Util.by_qr = list.get(0).getCarousel_photo();
                                // Each put is committed separately, so every value is written
                                // synchronously in turn.
                                share.edit().putString("logintype", "phone").commit();
                                share.edit().putString("phone", list.get(0).getPhone()).commit();
                                share.edit().putString("userid", list.get(0).getId()).commit();
                                share.edit().putString("nickname", list.get(0).getNickname()).commit();
                                share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                                share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();
                                // The "phone" key is written twice; this later commit wins, so the
                                // stored phone is the one from the launching intent rather than
                                // the bean's.
                                share.edit().putString("phone", phone).commit();

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("id", Util.userid);
                                    jsonObject.put("nickname", Util.nickname);
                                    jsonObject.put("photo", Util.headpic);
                                    jsonObject.put("phone", Util.phone);
                                } catch (Exception e) {
                                    LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                                }


                                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ActivityLogin_New_01165.this, a_Fragment_xianliao_196.class));
                                finish();
                            }
                        }

                    } else {

                        // An empty list means no account matched, shown as an inline
                        // wrong-credentials message.
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("账号或密码错误，请重新输入！");

                    }
                    break;
                // Same success path as 1960 without the ban and freeze checks; both "phone" writes
                // here use the bean's phone.
                case 10000:
                    ArrayList<Bean_01196> userlist = (ArrayList<Bean_01196>) msg.obj;
                    if (userlist.size() != 0 && userlist != null) {
                        Util.userid = userlist.get(0).getId();
                        Util.nickname = userlist.get(0).getNickname();
                        Util.headpic = userlist.get(0).getPhoto();
                        Util.no_msg = userlist.get(0).getNo_msg();
                        Util.pwd = userlist.get(0).getPwd();
                        Util.phone = userlist.get(0).getPhone();
                        Util.by_qr = userlist.get(0).getCarousel_photo();
                        share.edit().putString("logintype", "phone").commit();
                        share.edit().putString("phone", userlist.get(0).getPhone()).commit();
                        share.edit().putString("userid", userlist.get(0).getId()).commit();
                        share.edit().putString("nickname", userlist.get(0).getNickname()).commit();
                        share.edit().putString("headpic", userlist.get(0).getPhoto()).commit();
                        share.edit().putString("no_msg", userlist.get(0).getNo_msg()).commit();
                        share.edit().putString("phone", userlist.get(0).getPhone()).commit();

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id", Util.userid);
                            jsonObject.put("nickname", Util.nickname);
                            jsonObject.put("photo", Util.headpic);
                            jsonObject.put("phone", Util.phone);
                        } catch (Exception e) {
                            LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                        }
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ActivityLogin_New_01165.this, a_Fragment_xianliao_196.class));
                        finish();
                    } else {
                        // A failed match gives a toast and reveals tishi with whatever text it
                        // already has.
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * Filled by the code-20000 branch from the WeChat map before being sent to the server.
     */
    String openid = "";
    String headimgurl = "";
    String nickname = "";
    String gender = "男";



    /**
     * Validates the phone from the intent and the typed password, then starts the "toLogin"
     * request, whose answer comes back to requestHandler.
     */
    private void toLogin() {
        String password = login_password.getText().toString();
        // The phone must be non-null and at least 11 characters, so "13800000000" passes and
        // "1380000" gets the format-error toast.
        if (phone != null && !"".equals(phone) && phone.length() >= 11) {
            if (password == null || "".equals(password)) {
                tishi.setVisibility(View.VISIBLE);
                Toast.makeText(ActivityLogin_New_01165.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // Positional arguments for the "toLogin" request: a fixed "1", then phone, then
                // password.
                String[] loginString = {"1", phone, password};
                UserThread_01196 userThread = new UserThread_01196("toLogin", loginString, requestHandler);
                Runnable runnable = userThread.runnable;
                new Thread(runnable).start();
            }
        } else {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(ActivityLogin_New_01165.this, "手机号码格式错误", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Reused by the menu item listeners to dismiss the popup; it is assigned before
     * showAtLocation, so it is set by the time any item can be clicked.
     */
    private PopupWindow popupWindow;
    int black = 0;

    /**
     * 弹出更多
     */
    public void showPopupspWindow_submit(View view) {
        // Inflates the shared "more" menu layout and relabels its three rows as switch account,
        // register and security center.
        View contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.even_more_01165, null);
        LinearLayout send_name_lin= contentView.findViewById(R.id.send_name_lin);
        TextView sendname= contentView.findViewById(R.id.send_name);
        sendname.setText("切换账号");
        // Switch account opens the other login screen and closes the menu, but leaves this screen
        // in the back stack.
        send_name_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityLogin_New_01165.this, a_ActivityLogin_196.class);
                startActivity(intent);
                popupWindow.dismiss();


            }
        });
        LinearLayout is_black_lin = contentView.findViewById(R.id.is_black_lin);
        TextView addblack = contentView.findViewById(R.id.addblack);
        addblack.setText("注册");
        is_black_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    intent = new Intent(ActivityLogin_New_01165.this, Activity_Register_01165.class);
                    startActivity(intent);
                popupWindow.dismiss();
            }
        });
        LinearLayout is_deletefriend_lin = contentView.findViewById(R.id.is_deletefriend_lin);
        TextView deletefriend = contentView.findViewById(R.id.deletefriend);
        deletefriend.setText("安全中心");
        is_deletefriend_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                intent = new Intent();
                intent.setClass(ActivityLogin_New_01165.this, AnquanMain_01168.class);
                startActivity(intent);
            }
        });
        // The last argument makes the popup focusable, so it takes key events such as back while
        // it is shown.
        popupWindow = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // 设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 40% opacity while the menu is open; the dismiss
        // listener restores it to full opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // A non-null background is set so touches outside the popup and the back key close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // 设置好参数之后再show
        WindowManager wm = (WindowManager) this
                .getSystemService(this.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        int popupWindowWidth = popupWindow.getWidth();
        int xOffPos = screenWidth / 2 - popupWindowWidth / 2;
        // Shown centered in the window with zero offsets, using the clicked view only as the
        // window token.
        popupWindow.showAtLocation(view, Gravity.CENTER,
                0, 0);
        // Registered right after showing; every dismissal path, item click or outside touch,
        // passes through here and undoes the dimming.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                WindowManager.LayoutParams lp = ActivityLogin_New_01165.this.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                ActivityLogin_New_01165.this.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ActivityLogin_New_01165.this.getWindow().setAttributes(lp);

            }
        });
    }
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long firstTime = 0;
    /**
     * 双击退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // A press more than 2000 ms after the last hint shows the hint again and resets
                // the timer; for example, presses at t and t+1500 exit, while presses at t and
                // t+2500 only show the hint twice.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(ActivityLogin_New_01165.this, "再按一次退出程序", Toast.LENGTH_SHORT)
                            .show();
                    firstTime = secondTime;
                } else {
                    LogDetect.send(LogDetect.DataType.specialType, "01165----双击退出:", "双击");
                    ((YhApplication) getApplicationContext()).closeBeyond(ActivityLogin_New_01165.this);
                    AppExit(ActivityLogin_New_01165.this);
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed here, so the activity is never finished by the default back
        // handling.
        return true;
    }
    AppManager appman = new AppManager();
    /**
     * 退出应用 （双击退出）
     */
    public void AppExit(Context context) {
        try {
            LogDetect.send(LogDetect.DataType.specialType, "01165----AppExit--双击退出:", "双击");
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

}
