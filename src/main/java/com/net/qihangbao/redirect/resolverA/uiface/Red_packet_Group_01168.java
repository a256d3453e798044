/*
 * Lets the user send a red packet to a group by entering a total amount, a packet count and a
 * message, checking the entries as they are typed. It then takes a six-digit payment password in a
 * popup and submits the request. Three TextWatchers write error text into tv_peak_type and text3,
 * and panduan1 reads those texts back to enable the send button and set bool. Network work runs on
 * plain threads through UserThread_01168, whose results return to requestHandler: what 232 carries
 * the balance loaded at start-up and what 233 the send result. A successful send is broadcast
 * inside the app as a group message before the screen closes.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface2.CashierInputFilter;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.interface4.MyEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch serves the back bar, the send button and
 * the mode toggle text.
 */
public class Red_packet_Group_01168  extends Activity implements View.OnClickListener {
    Intent intent = new Intent();
    private EditText et_peak_amount, et_peak_message, et_num;
    private TextView tv_amount_for_show;
    private TextView tv_peak_amount_icon;
    private LinearLayout back_new;
    private TextView text1;
    private TextView  text2;
    private TextView  text3;
    /**
     * "1" selects the check in judge (amount divided by count) and "0" the check in judge1 (total
     * amount alone); the value is also sent unchanged as the fifth request parameter.
     */
    private String strs = "1";//判断是改为随机还是固定
    private TextView tv_peak_type;
    private TextView btn_putin;
    private ImageView tubiao;
    private EditText hx_id;
    private String target_id = "";
    private String is_group = "";
    /**
     * True only while the send button is enabled; onClick opens the password popup only when it is
     * set, and whichever watcher runs last decides its value.
     */
    private boolean bool = false;
    /**
     * Starts as "0" and is replaced by the first record of the balance reply; it is sent as the
     * eighth request parameter.
     */
    private String yue ="0";
    /**
     * Number of digit boxes in the password popup and the input length at which entry counts as
     * complete.
     */
    private static int MAX = 6;
    private TextView[] textViews;
    private MyEditText editText;
    private String inputContent;
    private Red_packet_01168.InputCompleteListener inputCompleteListener;
    /**
     * Holds the popup shown most recently; the send-result branch dismisses it, so it must be set
     * before a 233 message arrives.
     */
    private PopupWindow mPopWindow;
    /**
     * These four values come from the launching intent and are passed unchanged to
     * MessageUtil.redPacketGroup when the send succeeds.
     */
    private  String YOU  = "";
    private  String name  = "";
    private  String logo  = "";
    private  String yuehoujifen  = "";
    private SimpleDateFormat sd;
    /**
     * Builds the views, reads the intent extras, starts the balance query and attaches the input
     * watchers; the button state is left to the watchers until the user types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_activity_send_groupred_peak);
        intent = getIntent();
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        et_peak_amount = (EditText) findViewById(R.id.et_peak_amount);
        et_peak_message = (EditText) findViewById(R.id.et_peak_message);
        et_num = (EditText) findViewById(R.id.et_num);


        tv_amount_for_show = (TextView) findViewById(R.id.tv_amount_for_show);
        tv_peak_amount_icon = (TextView) findViewById(R.id.tv_peak_amount_icon);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        tv_peak_type = (TextView) findViewById(R.id.tv_peak_type);
        btn_putin = (TextView) findViewById(R.id.btn_putin_group);
        btn_putin.setOnClickListener(this);
        YOU = getIntent().getStringExtra("id");//跳入的用户id
        name = getIntent().getStringExtra("nickname");//跳入用户名字
        logo = getIntent().getStringExtra("photo");//跳入用户头像
        yuehoujifen = getIntent().getStringExtra("yuehoujifen");
        text2.setOnClickListener(this);
        // The balance arrives asynchronously, so yue keeps its initial "0" until the 232 reply is
        // handled.
        initDate();
        CashierInputFilter filter = new CashierInputFilter();
        InputFilter[] filters = {filter};
        et_peak_amount.setFilters(filters);

        //text设置监听
        et_peak_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv_amount_for_show.setText(et_peak_amount.getText().toString());
                // Rounds to two places before comparing, with Locale.US so the formatted decimal
                // point is always '.' for parseDouble; for example "200.004" becomes 200.00 and
                // passes, while "200.006" becomes 200.01 and is rejected.
                Double amount = 0.0;
                if (!"".equals(et_peak_amount.getText().toString())) {
                    amount = Double.parseDouble(String.format(Locale.US, "%.2f", Double.parseDouble(et_peak_amount.getText().toString())));
                }
                // The text can only be empty here with amount still 0.0, so this branch is the
                // empty-field case.
                if ("".equals(et_peak_amount.getText().toString()) && !(amount > 0)) {
                    tv_peak_type.setText("");
                    btn_putin.setEnabled(false);
                    btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
                    bool = false;
                } else if (amount > 200) {
                    tv_peak_type.setText("单个红包金额不可超过200.00元");
                    btn_putin.setEnabled(false);
                    btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
                    bool = false;
                } else {
                    tv_peak_type.setText("");
                    btn_putin.setEnabled(true);
                    btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round));
                    bool = true;
                }
            }

        });

        //text设置监听
        et_peak_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if("1".equals(strs)){
                    judge();
                }else{
                    judge1();
                }
                panduan1();
            }

        });

        //text设置监听
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Dims the button only when its label is empty; modPayPwd replaces the label but
                // never clears it.
                if (!btn_putin.getText().toString().equals("")) {
                    btn_putin.setAlpha(1);
                } else {
                    btn_putin.setAlpha(0.5f);
                }
                if("1".equals(strs)){
                    judge();
                }else{
                    judge1();
                }
                // panduan must run before panduan1, because panduan1 reads the count error that
                // panduan writes into text3.
                panduan();
                panduan1();
            }

        });


    }

    /**
     * Checks the packet count: more than 100 or exactly 0 hides the mode texts and puts an error
     * in text3, any other number clears it; an empty field leaves text3 as it was.
     */
    private void panduan() {
        if (!"".equals(et_num.getText().toString())) {
            if (Integer.parseInt(et_num.getText().toString()) > 100) {
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                text3.setText("单次发红包不可超过100个");

            } else if (Integer.parseInt(et_num.getText().toString()) == 0) {
                text1.setVisibility(View.GONE);
                text2.setVisibility(View.GONE);
                text3.setText("至少需要设置1个红包");

            } else {
                text1.setVisibility(View.VISIBLE);
                text2.setVisibility(View.VISIBLE);
                text3.setText("");
            }
        }

    }

    /**
     * In mode "1" the error appears when amount divided by count exceeds 200, for example 500 over
     * 2 gives 250 and shows the error, while 500 over 3 gives about 166.67 and clears it; a count
     * that fails isNumber leaves the old message.
     */
    private void judge() {

        if (!"".equals(et_peak_amount.getText().toString())) {
            if (!"".equals(et_num.getText().toString())) {
                if (Red_packet_Group_01168.isNumber(et_num.getText().toString())) {
                    if (Red_packet_Group_01168.calculate(Double.parseDouble(et_peak_amount.getText().toString()), Double.parseDouble(et_num.getText().toString())) == 1) {
                        tv_peak_type.setText("单个红包金额不可超过200.00元");
                    } else {
                        tv_peak_type.setText("");
                    }

                }
            }
        }
    }

    /**
     * Enables sending only when both fields are non-empty and both error TextViews hold empty
     * text; their visibility is not consulted, so an error hidden by the mode toggle still blocks
     * sending.
     */
    private void panduan1() {
        if (!"".equals(et_peak_amount.getText().toString()) && !"".equals(et_num.getText().toString())) {
            if ("".equals(tv_peak_type.getText().toString()) && "".equals(text3.getText().toString())
                    ) {
                btn_putin.setEnabled(true);
                btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round));
                bool = true;
            } else {
                btn_putin.setEnabled(false);
                btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
                bool = false;
            }
        } else {
            btn_putin.setEnabled(false);
            btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
            bool = false;
        }

    }

    /**
     * In mode "0" the total amount itself is compared with 200, without dividing by the count.
     */
    private void judge1() {
        if (!"".equals(et_peak_amount.getText().toString())) {
            if (Double.parseDouble(et_peak_amount.getText().toString()) > 200) {
                tv_peak_type.setText("单个红包金额不可超过200.00元");
            } else {
                tv_peak_type.setText("");
            }
        }
    }

    /**
     * Returns 0 when either value is at most 0.001, 1 when a divided by b exceeds 200 and 2
     * otherwise; judge only tests for 1, so 0 and 2 both clear the message.
     */
    private static int  calculate(double a, double b)
    {
        int index = 0;
        if(!(a > 0.001 && b > 0.001))//接近0或等于0的判断
        {
            index = 0;
            LogDetect.send(LogDetect.DataType.specialType, "测试：", "接近0或等于0的判断");
        }
        else
        {
            if(a/b > 200)
            {
                index = 1;
                System.out.println("大于200：" + (a/b));
                LogDetect.send(LogDetect.DataType.specialType, "大于200：", Double.valueOf(a/b));
            }
            else
            {
                LogDetect.send(LogDetect.DataType.specialType, "小于或等于200：", Double.valueOf(a/b));
                index = 2;
            }
        }

        return index;
    }
    /**
     * Accepts one or more digits, optionally followed by one character and more digits; an empty
     * string does not match.
     */
    public static boolean isNumber(String str) {
        String reg = "^[0-9]+(.[0-9]+)?$";
        return str.matches(reg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.btn_putin_group://弹出支付密码弹框
                // The popup opens only after the watchers have enabled sending and a non-empty
                // balance string is present.
                if (bool) {
                    if (!"".equals(yue)) {
                        if (yue != null) {
                            showPopupspWindow_pwd(v);
                        }
                    }
                }
                break;
            // Switching to random mode re-runs judge1 and panduan1 at once; switching back to "1"
            // re-runs no check, so the old message and button state stay until the next edit.
            case R.id.text2:
                text3.setVisibility(View.GONE);
                if ("0".equals(strs)) {
                    strs = "1";
                    text1.setText("每人收到固定金额，");
                    text2.setText("改为随机红包");
                } else {
                    strs = "0";
                    text1.setText("每人抽到的金额随机，");
                    text2.setText("改为固定红包");
                    judge1();
                    panduan1();
                }
                break;
            case R.id.tubiao:
                hx_id.setText("");
                break;
            default:
                break;
        }
    }


    /**
     * Queries the balance for Util.userid on a new thread; the reply arrives on requestHandler as
     * what 232.
     */
    private void initDate() {
        UserThread_01168 userThread;
        String[] params = {Util.userid};
        userThread = new UserThread_01168("yue", params, requestHandler);
        Thread childThread = new Thread(userThread.runnable);
        childThread.start();
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage runs on its
     * looper and can update the views directly.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 232: {//余额查询结果
                    ArrayList<Member_01168> yue = ((ArrayList<Member_01168>) msg.obj);
                    if (yue != null) {
                        if (yue.size() != 0) {
                            // Only the first record's balance is kept; a null or empty list leaves
                            // yue unchanged.
                            Red_packet_Group_01168.this.yue = yue.get(0).getYue().toString();
                        }
                    }
                }
                break;
                // The reply is JSON with a "state" field: "1" is success and carries the packet
                // "id", "2" a wrong password, and anything else a failure.
                case 233: {//发红包结果
                    String str = (String) msg.obj;
                    JSONObject json = null;

                    try {
                        LogDetect.send("01165--验证支付密码--json1:", str);
                        json = new JSONObject(str);
                        String state = json.getString("state");
                        LogDetect.send("01165--验证支付密码--支付状态----state:", state);

                        if ("1".equals(state)) {
                            LogDetect.send("01165--验证支付密码--:", "验证成功");
                            mPopWindow.dismiss();
                            String applyid = json.getString("id");
                            Date date = new Date();
                            String s = sd.format(date);


                            String str1;
                            // An empty message field falls back to the field's hint text, so the
                            // packet always carries some text.
                            if ("".equals(et_peak_message.getText().toString())) {
                                str1 = et_peak_message.getHint().toString();
                            } else {
                                str1 = et_peak_message.getText().toString();
                            }

                            //去追加群聊消息入口
                            GroupMsg msgObj = MessageUtil.redPacketGroup(applyid, et_num.getText().toString(), et_peak_amount.getText().toString()
                                    , str1, YOU, name, logo, yuehoujifen,
                                    Util.userid, Util.nickname, Util.headpic);

                            Intent intent = new Intent("com.android.new_msg_group");
                            // setPackage keeps the broadcast inside this application.
                            intent.setPackage(getPackageName());
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("MSGGROUP", msgObj);
                            intent.putExtras(mBundle);
                            sendBroadcast(intent);
                            finish();
                        } else if ("2".equals(state)) {
                            Toast.makeText(Red_packet_Group_01168.this, "支付密码错误", Toast.LENGTH_SHORT).show();
                            mPopWindow.dismiss();
                            finish();
                        } else {
                            Toast.makeText(Red_packet_Group_01168.this, "支付失败,请稍后再试", Toast.LENGTH_SHORT).show();
                            mPopWindow.dismiss();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                       Toast.makeText(Red_packet_Group_01168.this, "支付失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        mPopWindow.dismiss();
                        finish();
                    }
                }
                break;

                default:
                    break;
            }
        }


    };

    /**
     * Shows a one-button notice popup over a dimmed window and undoes the dimming when it is
     * dismissed.
     */
    public void showPopupspWindow1(View v) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);

        TextView queding = (TextView) layout.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The flag and an alpha of 0.4 dim the activity behind the popup; the dismiss listener
        // restores alpha 1 and clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth() / 2 - mPopWindow.getWidth() / 2;
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds the password popup: MAX digit boxes show what is typed into a hidden-cursor field,
     * and the tuichu image closes the popup.
     */
    public void showPopupspWindow_pwd(View v) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.payloosechange_01168, null);
        // The array is rebuilt on each opening, so the watcher attached in setEditTextListener
        // fills the boxes of the popup now showing.
        textViews = new TextView[MAX];
        textViews[0] = (TextView) layout.findViewById(R.id.tv_0);
        textViews[1] = (TextView) layout.findViewById(R.id.tv_1);
        textViews[2] = (TextView) layout.findViewById(R.id.tv_2);
        textViews[3] = (TextView) layout.findViewById(R.id.tv_3);
        textViews[4] = (TextView) layout.findViewById(R.id.tv_4);
        textViews[5] = (TextView) layout.findViewById(R.id.tv_5);
        ImageView queding = (ImageView) layout.findViewById(R.id.tuichu);
        editText = (MyEditText) layout.findViewById(R.id.edit_text_view);//输入密码框

        // setRawInputType asks for the numeric keyboard without changing how the text is
        // displayed.
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setCursorVisible(false);
        // The keyboard request is delayed, so it runs after this method has gone on to show the
        // popup.
        showSoftInputFromWindow(editText);
        setEditTextListener();

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Same dimming pattern as showPopupspWindow1, with alpha and flag restored in the dismiss
        // listener below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xPos = wm.getDefaultDisplay().getWidth() / 2 - mPopWindow.getWidth() / 2;
        // The popup is centred with no offset. The computed xPos is not used.
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Makes the field focusable, then 500 ms later requests focus and opens the soft keyboard
     * through a Handler bound to the calling thread's looper.
     */
    public void showSoftInputFromWindow(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    /**
     * On every change the typed text is copied into the boxes, character i into box i and the rest
     * cleared; for example "123" fills boxes 0 to 2 and empties 3 to 5.
     */
    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                inputContent = editText.getText().toString();
                // The listener is consulted only when it is non-null, and the box filling below
                // runs either way.
                if (null != inputCompleteListener) {
                    if (inputContent.length() >= MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }
                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
                // Six digits trigger submission at once; there is no confirm button, and only
                // the first six-digit entry sends a request.
                if (editText.getText().toString().length() == 6 && btn_putin.isClickable()) {
                    modPayPwd();
                }
            }
        });

    }

    /**
     * Making the button unclickable is what the password watcher checks, so later six-digit
     * entries send nothing more while this request is pending.
     */
    public void modPayPwd() {
        btn_putin.setText("红包发送中");
        btn_putin.setClickable(false);

        // Parameter order is user id, password, total amount, count, mode, "0", message, balance
        // and an empty string.
        String[] params = {Util.userid, editText.getText().toString(), et_peak_amount.getText().toString()
                , et_num.getText().toString(), strs, "0", "" + et_peak_message.getText().toString(), "" + yue, ""};
        // 日志中不输出支付密码
        String[] logParams = params.clone();
        logParams[1] = "******";
        LogDetect.send("01165+---- 用户提交参数: ", logParams);
        UserThread_01168 userThread;
        // The worker posts its reply to requestHandler, which handles it as what 233.
        userThread = new UserThread_01168("outRedBag", params, requestHandler);
        Thread childThread = new Thread(userThread.runnable);
        childThread.start();
    }

    private void mThread() {
    }

}
