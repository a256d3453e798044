/*
 * Shows the first real-name verification screen: the back control closes it and the verification
 * button opens Authentication2_01168. initUI registers this activity with AppManager, which lets
 * Authentication2_01168 finish this screen once verification succeeds.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;

/**
 *
 *@description 实名认证页面
 */
public class Authentication1_01168 extends BaseActivity implements View.OnClickListener {
    
    private LinearLayout back_new;                          //返回
    private TextView renzheng;                              //实名认证按钮
    private Intent intent;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.authentication1_01168);
        AppManager.getAppManager().addActivity(this);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        renzheng = (TextView) findViewById(R.id.renzheng);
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
                intent = new Intent();
                intent.setClass(this, Authentication2_01168.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Static helper so callers can open this screen from any Context without building the Intent
     * themselves.
     */
    public static void startUpActivity(Context context) {
        context.startActivity(new Intent(context, Authentication1_01168.class));
    }
}
