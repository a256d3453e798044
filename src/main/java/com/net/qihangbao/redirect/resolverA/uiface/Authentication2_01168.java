/*
 * Collects a name and an ID card number for real-name verification and submits them. The confirm
 * click checks both fields locally, and mThread posts a renzheng request on a worker thread only
 * when every check passes. The reply arrives on handler as message 226. Status "1" closes this
 * screen and the earlier Authentication1_01168 through AppManager; any other outcome shows an
 * error tip and keeps the form open.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.interface4.IdcardUtil;
import com.net.qihangbao.redirect.resolverA.util.IDcard;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *@description 实名认证页面（输入姓名，身份证号两个条件）
 */

public class Authentication2_01168 extends BaseActivity implements View.OnClickListener {

    private LinearLayout back_new;                          //返回
    private TextView renzheng;                              //实名认证按钮
    private EditText name;                                  //姓名
    private EditText card;                                  //身份证号
    private TextView problem_card;
    private ImageView tubiao1;
    private ImageView tubiao2;
    private Intent intent;
    /**
     * Bound to the main looper because it is created with the activity on that thread; msg.obj is
     * the reply text. A JSON parse error, or a reply without "status", gets the same tip as a
     * rejected verification.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 226:
                    String string = (String)msg.obj;
                    try {
                        JSONObject jsonObject  = new JSONObject(string);
                        String status = jsonObject.getString("status");
                        if("1".equals(status)){
                            // Both screens added themselves to AppManager in their initUI, so a
                            // success also returns past the intro screen.
                            AppManager.getAppManager().finishActivity(Authentication2_01168.class);
                            AppManager.getAppManager().finishActivity(Authentication1_01168.class);
                            finish();
                        }else{
                            showPopWindowTips("身份信息验证错误，请修改后再试","确定");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showPopWindowTips("身份信息验证错误，请修改后再试","确定");
                    }
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.authentication2_01168);
        AppManager.getAppManager().addActivity(this);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        renzheng = (TextView) findViewById(R.id.renzheng);
        problem_card = (TextView) findViewById(R.id.problem_card);
        name = (EditText) findViewById(R.id.name);
        card = (EditText) findViewById(R.id.card);
        tubiao1 = (ImageView) findViewById(R.id.tubiao1);
        tubiao2 = (ImageView) findViewById(R.id.tubiao2);
        back_new.setOnClickListener(this);
        renzheng.setOnClickListener(this);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_new:// 返回
                finish();
                break;
            case R.id.renzheng:// 实名认证
                //启用身份证号正则表达式
                String card_str = card.getText().toString();
                LogDetect.send("01165---实名认证---card_str长度：", String.valueOf(card_str.length()));
                IDcard idcard = new IDcard();
                String card_ok = "";
                try {
                    card_ok = idcard.IDCardValidate(card_str);
                    LogDetect.send("01165---实名认证---card_ok：", card_ok);
                } catch (ParseException e) {
                    LogDetect.send("01165---实名认证---抛异常---e：", e);
                    e.printStackTrace();
                }

                // An empty name or number gives the incomplete-input tip. Otherwise the name must
                // pass isChinese and the number must pass both isIdcard and IDCardValidate.
                // Failing any one of these shows the same verification error tip, so the user is
                // not told which check failed.
                if(!"".equals(name.getText().toString()) && !"".equals(card.getText().toString())){
                    if(IdcardUtil.isChinese(name.getText().toString())
                            && IdcardUtil.isIdcard(card.getText().toString())&&"OK".equals(card_ok))
                    {
                        mThread();
                    }else{
                        showPopWindowTips("身份信息验证错误，请修改后再试","确定");
                    }

                }else{
                    showPopWindowTips("信息输入不全","确定");
                }
                break;
        }
    }

    /**
     * 实名认证
     */
    private void mThread() {
        // Field text is read here on the main thread and handed to the worker, so the worker never
        // touches the views. The values go out unmodified, with no trimming, in the order user id,
        // name, card number.
        String []params = new String[]{Util.userid,name.getText().toString(),card.getText().toString()};
        UserThread_01168 workthread = new UserThread_01168("renzheng", params, handler);
        Thread filterThread = new Thread(workthread.runnable);
        filterThread.start();
    }
}
