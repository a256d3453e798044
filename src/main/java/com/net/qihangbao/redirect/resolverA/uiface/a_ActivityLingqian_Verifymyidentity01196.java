/*
 * Collects a name, bank card number and phone number, verifies the phone with a code the server
 * sends, then opens Set_zhifumima_01168 with those details. On creation a worker looks up any card
 * already stored for Util.userid. requestHandler receives replies on the UI thread and keeps the
 * stored card and the code in fields. random() requests a code and starts a countdown on get_yzm.
 * agree_register() compares the typed values with the stored code, phone and card. A code must be
 * requested first, since radams stays 0 until the server returns a positive value.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.util.Bankcard;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class a_ActivityLingqian_Verifymyidentity01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout case1;
    private LinearLayout case2;
    private LinearLayout queren;
    private Intent intent;
    private EditText name;
    private EditText input_card;
    private EditText login_phone;
    private EditText yzm_password;
    private TextView get_yzm;
    private TextView tishi;
    /**
     * Last code returned by the server; 0 means none has been received, and agree_register treats
     * that as a failed check.
     */
    int radams = 0;
    private Runnable runnable;
    private Handler handler;
    /**
     * Phone number captured when a code was requested; agree_register requires the login_phone
     * text to still equal it.
     */
    private String phone = "";
    /**
     * Number and name of the first stored card, set only when the 1961 list is non-empty and read
     * only when is_have_card is 1.
     */
    private String pay_card;
    private String pay_name;
    /**
     * 1 once the 1961 list held at least one card, otherwise 0; selects whether the entered card
     * must match pay_card and pay_name.
     */
    private int is_have_card = 0;
    private String pay_card_name;
    Timer timer = new Timer();
    /**
     * Countdown seconds shown on get_yzm, reset to 60 by random().
     */
    private int recLen = 60;
    /**
     * Shared tick body: each run hops to the UI thread, decrements recLen and disables get_yzm. At
     * 500 ms per tick from 60, the first tick shows 59 at 0.5 s and the 61st reaches -1 at 30.5 s,
     * which cancels the timer and re-enables get_yzm with new text, replacing the -1 label in the
     * same pass.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    recLen--;
                    get_yzm.setText("倒计时 " + recLen + " s");
                    get_yzm.setTextColor(0XFFC4C1C1);
                    get_yzm.setClickable(false);
                    if(recLen < 0){
                        timer.cancel();
                        get_yzm.setText("重新发送");
                        get_yzm.setTextColor(0XFF3DADDF);
                        get_yzm.setClickable(true);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_verifymyidentity_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        queren = (LinearLayout) findViewById(R.id.queren);
        queren.setOnClickListener(this);
        name = findViewById(R.id.name);
        input_card = findViewById(R.id.input_card);
        login_phone = findViewById(R.id.login_phone);
        yzm_password = findViewById(R.id.yzm_password);
        get_yzm = findViewById(R.id.get_yzm);
        get_yzm.setOnClickListener(this);
        tishi = findViewById(R.id.tishi);
        // Both watchers apply the same test so queren is enabled only while neither name nor
        // input_card is empty, whichever field changed.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(name.getText())|| TextUtils.isEmpty(input_card.getText())){
                    queren.setEnabled(false);
                    queren.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }else{
                    queren.setEnabled(true);
                    queren.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        input_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(name.getText())|| TextUtils.isEmpty(input_card.getText())){
                    queren.setEnabled(false);
                    queren.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao1_01196));
                }else{
                    queren.setEnabled(true);
                    queren.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initData();

    }

    /**
     * Runs the pocket_money request for Util.userid off the UI thread, handing it requestHandler
     * for its reply.
     */
    protected void initData() {
        String[] ss = {Util.userid};

        UserThread_01196 td = new UserThread_01196("pocket_money",ss,requestHandler);
        new Thread(td.runnable).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.get_yzm:
                random();
                break;
                case R.id.queren:
                    agree_register();
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure is reported: stored phone shape, then code
     * and unchanged phone, then card name, then name. Example: a server code of 4821 makes radams
     * 4821, so yzm must be the text "4821" and login_phone must still hold the number the code was
     * sent to.
     */
    private void agree_register() {
        String yzm = yzm_password.getText().toString();
        // An empty result from Bankcard is taken to mean no usable card number was entered.
        String cardName = Bankcard.getDetailNameOfBank(input_card.getText().toString());
        String getNumber = radams + "";
        // phone is set only by random(), so before any code request it is empty and the hint tishi
        // is shown instead.
        if (!"".equals(phone) && !(phone == null) && !(phone.length() < 11)) {
            if (radams > 0 && getNumber.equals(yzm) && phone.equals(login_phone.getText()
                    .toString())) {
                if(TextUtils.isEmpty(cardName)){
                    Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(name.getText().toString())){
                    Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                }else{
                    if(is_have_card == 0){
                        intent = new Intent(a_ActivityLingqian_Verifymyidentity01196.this,Set_zhifumima_01168.class);
                        LogDetect.send("01165---添加/修改银行卡--",Util.userid);
                        intent.putExtra("cardNumber",input_card.getText().toString());
                        intent.putExtra("name",name.getText().toString());
                        intent.putExtra("telephone",login_phone.getText().toString());
                        intent.putExtra("type","add");
                        startActivity(intent);
                        // finish removes this screen, so going back from the next one does not
                        // return here.
                        finish();
                    }else{
                        // With a stored card, both number and name must match it exactly; either
                        // mismatch keeps the user on this screen.
                        if(pay_card.equals(input_card.getText().toString())&&pay_name.equals(name.getText().toString())){
                            intent = new Intent(a_ActivityLingqian_Verifymyidentity01196.this,Set_zhifumima_01168.class);
                            LogDetect.send("01165---添加/修改银行卡--",Util.userid);
                            intent.putExtra("cardNumber",input_card.getText().toString());
                            intent.putExtra("name",name.getText().toString());
                            intent.putExtra("telephone",login_phone.getText().toString());
                            intent.putExtra("type","add");
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "请重新核对信息", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "手机号或验证码有误!", Toast.LENGTH_SHORT).show();
            }
        } else {
            tishi.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Validates the phone by length only (at least 11 characters), then requests a code for it on
     * a worker thread and restarts the countdown.
     */
    public void random() {
        phone = login_phone.getText().toString();
        String yzm = yzm_password.getText().toString();
        if (!"".equals(phone) && !(phone == null) && !(phone.length() < 11)) {
            String[] ss = {phone};
            LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", ss[0]);

            UserThread_A01165 td = new UserThread_A01165("get_checkCode", ss, requestHandler);
            new Thread(td.runnable).start();

            // A cancelled Timer cannot schedule again, so a fresh one replaces it; cancelling
            // first also stops a countdown left running by an earlier tap.
            timer.cancel();
            timer = new Timer();
            recLen = 60;
            // task is wrapped in a new TimerTask each time because one TimerTask instance may be
            // scheduled only once; the first tick comes after 500 ms, then every 500 ms.
            timer.schedule(new TimerTask() {
                public void run() {
                    task.run();
                }
            }, 500, 500);

            daojishi();
        } else {
            tishi.setVisibility(View.VISIBLE);
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
        }
    }

    public void daojishi() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
            }

        };
        handler.postDelayed(runnable, 0);
    }

    /**
     * Created as a field on the UI thread, so handleMessage runs there and can safely update views
     * and the fields read by agree_register.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code reply: a JSON string whose random field must be a positive integer to be
                // stored in radams; a missing field, another value or a parse failure only shows a
                // toast and leaves radams unchanged.
                case 201:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(isInteger(jsonObject.getString("random"))){
                            String randomValue = jsonObject.getString("random");
                            int getNumber = Integer.parseInt(randomValue);
                            if(getNumber>0){
                                radams = getNumber;
                            }else{
                                Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        Toast.makeText(a_ActivityLingqian_Verifymyidentity01196.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Stored card list; only the first entry is kept, and null or empty marks the user
                // as having no card.
                case 1961:
                    ArrayList<Bean_01196> paylist = (ArrayList<Bean_01196>) msg.obj;
                    LogDetect.send("01165---我-零钱_list:", paylist);
                    if (paylist == null || paylist.size() == 0) {
                        is_have_card = 0;
                    } else {
                        is_have_card = 1;
                        pay_card =  paylist.get(0).getPay_card();
                        pay_name = paylist.get(0).getPay_name();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not post updates to get_yzm after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Accepts an optional + or - followed by any number of digits, so "" and "-" also match; in
     * handleMessage those values make parseInt throw and fall into the catch.
     */
    public static boolean isInteger(String str){
        Pattern pattern=Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }
}
