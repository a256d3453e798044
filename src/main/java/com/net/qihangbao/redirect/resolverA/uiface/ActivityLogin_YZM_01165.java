/*
 * Runs the screen where a phone user whose number and avatar arrive in the launching Intent signs
 * in either with a password or with an SMS verification code. Tapping get_yzm checks the number,
 * starts a worker thread that asks for a code, and starts a 60-second countdown on that button;
 * the code reply stores the expected number in radams. toLogin then picks a path: with a positive
 * radams it compares the typed text against it and sends a "registere" request, otherwise it sends
 * a "toLogin" request with the password. Worker replies come back through requestHandler on the
 * main thread, which fills Util's static user fields and the "activity" SharedPreferences and
 * opens the next screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of several views, so onClick dispatches on the clicked view's
 * id.
 */
public class ActivityLogin_YZM_01165 extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout back_password;
    private LinearLayout returntop;
    private Context mContext;
    private TextView yzm_login;
    private SelectableRoundedImageView photoss;
    private TextView phones;
    private TextView more;
    private Intent intent;
    private PopupWindow popupWindow;
    private EditText yzm_password;
    private Button tologin;
    private TextView tishi;
    private TextView get_yzm;
    //定义一个倒计时的内部类
    Timer timer;
    /**
     * Seconds left in the resend countdown; random resets it to 60 and each timer tick lowers it
     * by one.
     */
    private int recLen = 60;//60表示60秒
    private Handler handler;
    private Runnable runnable;
    /**
     * Stays 0 until a 201 reply carries a positive code, and while it is 0 toLogin takes the
     * password path instead of the code check.
     */
    int radams = 0;
    private ArrayList<Member_A01165> list = new ArrayList<Member_A01165>();

    /**
     * This task is never scheduled itself; random wraps it in a new TimerTask on each request,
     * because a java.util.TimerTask instance may be scheduled only once.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            // Timer ticks run on the Timer's own background thread, and views may only be changed
            // on the main thread.
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    // Starting from 60, the first tick one second after scheduling shows "59 s…",
                    // the 60th shows "0 s…", and the 61st drops recLen to -1 and triggers the
                    // reset below.
                    recLen--;
                    get_yzm.setText(recLen + " s后从新发送");
                    get_yzm.setTextColor(Color.rgb(196,193,193));
                    get_yzm.setClickable(false);
                    // Cancelling the timer stops further ticks; the button becomes clickable again
                    // and turns back to the active blue.
                    if (recLen < 0) {
                        timer.cancel();
                        get_yzm.setText("重新发送");
                        get_yzm.setTextColor(Color.rgb(61,173,223));
                        get_yzm.setClickable(true);
                    }
                }
            });
        }
    };
    private String headpic;
    private String phone;
    /**
     * Opened in onCreate on the "activity" file, the same file the code-1 reply branch writes
     * through getSharedPreferences.
     */
    SharedPreferences share;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = this.getSharedPreferences("activity", Context.MODE_PRIVATE);
        setContentView(R.layout.activitylogin_yzm_01165);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still running when the screen closes, so no tick reaches views of a
        // destroyed Activity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initView() {
        tishi = (TextView) findViewById(R.id.tishi);

        yzm_password = (EditText) findViewById(R.id.yzm_password);
        yzm_password.setOnClickListener(this);

        tologin = (Button) findViewById(R.id.tologin);
        tologin.setOnClickListener(this);

        //返回按钮
        back_password = (LinearLayout) findViewById(R.id.back_password);
        back_password.setOnClickListener(this);

        //返回按钮
        returntop = (LinearLayout) findViewById(R.id.returntop);
        returntop.setOnClickListener(this);
        mContext = this;

        //切换登录
        yzm_login = (TextView) findViewById(R.id.yzm_login);
        yzm_login.setOnClickListener(this);

        photoss = (SelectableRoundedImageView) findViewById(R.id.photoss);
        phones = (TextView) findViewById(R.id.phones);
        //更多
        more = (TextView) findViewById(R.id.more);
        more.setOnClickListener(this);

        yzm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text as it was before the edit, so the button state
                // set here can lag by one keystroke until afterTextChanged below runs.
                if (TextUtils.isEmpty(yzm_password.getText())) {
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

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the edit, so the button ends enabled with the active background
                // exactly when the field holds at least one character.
                if (TextUtils.isEmpty(yzm_password.getText())) {
                    tologin.setEnabled(false);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                } else {
                    tologin.setEnabled(true);
                    tologin.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }
        });

        get_yzm = (TextView) findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);

        //获取到传过来的值
        intent = getIntent();
        headpic = intent.getStringExtra("headpic");
        phone = intent.getStringExtra("phone");

        // A stored avatar value containing "http" is used as a full address; anything else, such
        // as "a.jpg", is loaded from Util.HeadImgUrl + "a.jpg".
        if(headpic.contains("http")){
            ImageLoader.getInstance().displayImage(headpic,photoss);
        }else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + headpic, photoss);
        }
        phones.setText(phone);

    }

    public void daojishi() {

        handler = new Handler();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
            }
        }, 0);
    }

    /**
     * 带退场动画的跳转
     *
     * @param intent
     */
    public void startActivityWithAnim(final Intent intent) {
        // overridePendingTransition has to follow startActivity directly for the slide animation
        // to apply to this transition.
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }


    @Override
    public void onClick(View v) {
        // Clicks on views not listed here, including back_password and yzm_password, fall through
        // the switch and do nothing.
        switch (v.getId()) {
            case R.id.returntop:
                finish();
                break;
            case R.id.more:
                showPopupspWindow_submit(v);
                break;
            // Switching login mode just closes this screen, returning to whatever Activity is
            // below it on the back stack.
            case R.id.yzm_login:
                finish();
                break;
            case R.id.get_yzm:
                random();
                break;
            case R.id.tologin:
                toLogin();
                break;
        }
    }

    /**
     * 登录
     */
    private void toLogin() {
        String pass = yzm_password.getText().toString();
        // The same phone check as in random: the number taken from the Intent must have at least
        // 11 characters before any request is sent.
        if (("".equals(phone) || phone == null) || phone.length() < 11) {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            if ("".equals(pass) || pass == null) {
                tishi.setVisibility(View.VISIBLE);
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // A positive radams means a code reply has arrived, so the entered text is treated
                // as the SMS code rather than a password.
                if (radams > 0) {
                    // The pattern is the decimal digits of radams with any number of leading zeros
                    // allowed, e.g. radams 4821 accepts "4821" and "004821" but rejects "48210";
                    // radams is positive here, so the pattern holds only digits.
                    if (pass.matches("0*" + radams)) {  // the number typed, as text: no int overflow
                        tishi.setVisibility(View.GONE);
                        String[] data = new String[]{phone};
                        LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ",data[0]);

                        // The code check happens locally, so the request carries only the phone;
                        // its reply is expected back on requestHandler.
                        UserThread_A01165 user2 = new UserThread_A01165("registere", data,requestHandler);
                        new Thread(user2.runnable).start();
                    } else {
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("验证码输入错误");
                    }
                } else {
                    // Password path: "1", the phone and the typed text are passed to the worker,
                    // which reports back on requestHandler.
                    String[] data = new String[]{"1", phone, pass};
                    UserThread_01196 user = new UserThread_01196("toLogin", data, requestHandler);
                    new Thread(user.runnable).start();
                }
            }
        }
    }


    /**
     * Created while the Activity is constructed on the main thread, so the no-argument Handler
     * binds to the main Looper and every branch below may touch views. Code 1 carries a JSON
     * string, 200 a list of Member_A01165, and 201 a JSON string holding "random".
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String usersString = (String) msg.obj;

                    JSONObject object = null;
                    try {
                        object = new JSONObject(usersString);
                        // An empty or absent "error" field counts as success; any other value is
                        // shown to the user as a toast.
                        if ("".equals(object.optString("error"))) {
                            JSONArray jsonArray = new JSONArray(object.getString("list"));
                            // Only the first entry of "list" is used; getString on id, nickname
                            // and photo throws JSONException when a field is missing, which lands
                            // in the catch below and shows the busy message.
                            JSONObject obj = jsonArray.getJSONObject(0);
                            String id = obj.getString("id");
                            String nickname = obj.getString("nickname");
                            String photo = obj.getString("photo");
                            String personality_signature = obj.optString("personality_signature");
                            String reading_preference = obj.optString("reading_preference");
                            String registration_time = obj.optString("registration_time");
                            String username = obj.optString("username");
                            String password = obj.optString("password");

                            String psImg;
                            // Same rule as the avatar in initView, but a bare file name is
                            // prefixed with Util.url + "/img/imgheadpic/", e.g. "p.png" becomes
                            // Util.url + "/img/imgheadpic/p.png".
                            if (photo.contains("http")) {
                                psImg = photo;
                            } else {/**
                             * 头像前缀
                             *
                             */
                                psImg = Util.url + "/img/imgheadpic/" + photo;
                            }
                            {/*************通过SharedPreferences将用户信息存起来***************/
                                // commit writes the values synchronously before the static Util
                                // fields are set and the next screen opens.
                                SharedPreferences sp = getSharedPreferences("activity", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("id", id);


                                editor.putString("nickname", nickname);
                                editor.putString("headpic", psImg);
                                editor.putString("username", username);
                                editor.putString("password", password);
                                editor.putString("registration_time", registration_time);
                                editor.putString("reading_preference", reading_preference);
                                editor.putString("personality_signature", personality_signature);
                                editor.commit();
                                Util.nickname = nickname;
                                Util.userid = id;
                                Util.headpic = psImg;
                                Util.signature = personality_signature;
                                Util.by_qr = obj.optString("by_QR");

                                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();

                                // Only a reading_preference of "0" or "1" opens
                                // a_Fragment_xianliao_196; any other value, including an empty one
                                // from optString, just closes this screen.
                                if ("0".equals(reading_preference) || "1".equals(reading_preference)) {
                                    startActivity(new Intent(ActivityLogin_YZM_01165.this, a_Fragment_xianliao_196.class));
                                    finish();
                                } else {
                                    finish();
                                }
                            }
                        } else {
                            Toast.makeText(mContext, object.optString("error"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 200:
                    // The message object is cast unchecked, so the worker behind code 200 must
                    // send an ArrayList of Member_A01165.
                    list = (ArrayList<Member_A01165>) msg.obj;
                    if (list.size() == 0 || list == null) {
                        Toast.makeText(mContext, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                        tishi.setVisibility(View.VISIBLE);
                        tishi.setText("账号或密码错误，请重新输入！");
                    } else {
                        // A ban flag of "1" keeps the user on this screen with the notice; a
                        // freeze flag of "1" opens the security screen and leaves this Activity
                        // open.
                        if ("1".equals(list.get(0).getIs_balanned())) {
                            tishi.setVisibility(View.VISIBLE);
                            tishi.setText("账号已被封禁！");
                        } else if ("1".equals(list.get(0).getIs_freeze())) {
                            Toast.makeText(mContext, "您的账号已被冻结", Toast.LENGTH_SHORT).show();
                            intent = new Intent();
                            intent.setClass(ActivityLogin_YZM_01165.this, AnquanMain_01168.class);
                            startActivity(intent);
                        } else {
                            Util.userid = list.get(0).getId();
                            Util.nickname = list.get(0).getNickname();
                            Util.headpic = list.get(0).getPhoto();
                            Util.no_msg = list.get(0).getNo_msg();
                            Util.phone = list.get(0).getPhone();
                            //获取二维码添加好友的开关状态
                            Util.by_qr = list.get(0).getPhone2();
                            // Each line opens its own editor and commits at once, so every key is
                            // written separately.
                            share.edit().putString("logintype", "phone").commit();
                            share.edit().putString("phone", list.get(0).getPhone()).commit();
                            share.edit().putString("userid", list.get(0).getId()).commit();
                            share.edit().putString("nickname", list.get(0).getNickname()).commit();
                            share.edit().putString("headpic", list.get(0).getPhoto()).commit();
                            share.edit().putString("no_msg", list.get(0).getNo_msg()).commit();
                            // This second write of "phone" replaces the value stored two lines
                            // above with the number passed in the Intent.
                            share.edit().putString("phone", phone).commit();
                            JSONObject pasue = new JSONObject();
                            try {
                                pasue.put("id", Util.userid);
                                pasue.put("nickname", Util.nickname);
                                pasue.put("photo", Util.headpic);
                                pasue.put("phone", phone);
                            } catch (Exception e) {
                                LogDetect.send(LogDetect.DataType.specialType, "login---e-------:", e);
                            }

                            // An is_balanned value of "2" only changes the toast to the
                            // registration message; both branches open the same screen and then
                            // finish.
                            if ("2".equals(list.get(0).getIs_balanned())) {
                                Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ActivityLogin_YZM_01165.this, a_Fragment_xianliao_196.class));
                            } else {
                                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ActivityLogin_YZM_01165.this, a_Fragment_xianliao_196.class));
                            }

                            finish();

                        }
                    }
                    break;
                case 201:
                    String checkcode = (String) msg.obj;
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(checkcode);
                        // isInteger also accepts strings such as "", "-" or "99999999999", which
                        // parseInt rejects, so those end up in the NumberFormatException catch.
                        if (isInteger(jsonObject.getString("random"))) {
                            // Only a positive value replaces radams; zero or a negative number
                            // leaves any earlier code in place and shows the busy message. For
                            // example, "random":"4821" sets radams to 4821.
                            if (Integer.parseInt(jsonObject.getString("random")) > 0) {
                                radams = Integer.parseInt(jsonObject.getString("random"));
                            } else {
                                Toast.makeText(ActivityLogin_YZM_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ActivityLogin_YZM_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityLogin_YZM_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityLogin_YZM_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    int black = 0;

    //更多下的popupwindow
    public void showPopupspWindow_submit(View parent) {
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);

        View more_view = inflater.inflate(R.layout.even_more_01165, null);
        //切换账号
        LinearLayout add_layout = (LinearLayout) more_view.findViewById(R.id.send_name_lin);
        TextView add = (TextView) more_view.findViewById(R.id.send_name);
        add.setText("切换账号");
        add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(ActivityLogin_YZM_01165.this, a_ActivityLogin_196.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        //注册
        TextView addblack = (TextView) more_view.findViewById(R.id.addblack);
        LinearLayout is_black = (LinearLayout) more_view.findViewById(R.id.is_black_lin);
        addblack.setText("注册");

        is_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                intent = new Intent(ActivityLogin_YZM_01165.this, Activity_Register_01165.class);
                startActivity(intent);
                popupWindow.dismiss();

            }
        });


        //安全中心
        LinearLayout deletefriend_layout = (LinearLayout) more_view.findViewById(R.id.is_deletefriend_lin);
        TextView deletefriend = (TextView) more_view.findViewById(R.id.deletefriend);
        deletefriend.setText("安全中心");
        deletefriend_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                intent = new Intent();
                intent.setClass(ActivityLogin_YZM_01165.this, AnquanMain_01168.class);
                startActivity(intent);
            }
        });
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;

        // The last argument makes the popup focusable, so it takes key and touch focus from the
        // Activity while shown.
        popupWindow = new PopupWindow(more_view, w, h, true);
        popupWindow.setFocusable(true);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole Activity window to 40% opacity while the popup is open; the dismiss
        // listener below sets it back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth()/2;
        int anli = popupWindow.getWidth()/2;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes, whether a menu item or a back press, passes through
                // here, so the window always regains full opacity.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);

            }
        });

    }

    /**
     * 请求发送验证码并开始倒计时
     */
    public void random() {
        // Without a valid number no request is made and the countdown is not started.
        if (("".equals(phone) || phone == null) || phone.length() < 11) {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        } else {
            String[] datas = new String[]{phone};
            LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ",datas[0]);
            // The request runs off the main thread, and its reply reaches requestHandler as
            // message 201.
            UserThread_A01165 user3 = new UserThread_A01165("get_checkCode", datas,requestHandler);
            new Thread(user3.runnable).start();

            //验证码发送时间显示
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            recLen = 60;
            // The first tick comes after one second and then one per second, each running the
            // shared task's body.
            timer.schedule(new TimerTask() {
                public void run() {
                    task.run();
                }
            }, 1000, 1000);
            daojishi();
        }
    }


    /**
     * 判断字符串是否是整数
     */
    public static boolean isInteger(String value) {
        // Matches an optional leading sign followed by zero or more digits, so "-12" and "+7"
        // pass, "1.5" fails, and an empty string passes because no digit is required.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(value).matches();
    }
}
