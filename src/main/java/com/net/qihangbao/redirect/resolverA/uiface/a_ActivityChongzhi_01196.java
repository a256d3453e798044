/*
 * Account top-up screen with a back row that closes it and a row that opens the add-bank-card
 * screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

/**
 * 账户充值
 */
public class a_ActivityChongzhi_01196 extends Activity implements View.OnClickListener {
    private Intent intent;
    private LinearLayout return_linear;
    private LinearLayout add_ka;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_chongzhi_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        add_ka = (LinearLayout) findViewById(R.id.add_ka);
        add_ka.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_linear://返回
                finish();
                break;
            case R.id.add_ka://添加银行卡

                // The intent field is rebuilt on every click, so each click starts a fresh
                // add-card screen.
                intent = new Intent(a_ActivityChongzhi_01196.this, a_ActivityAddcard_01196.class);
                startActivity(intent);
                break;
        }
    }
}
