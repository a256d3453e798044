/*
 * Add or change my bank card (opened from 我的银行卡 with type "add"): the cardholder's name, phone
 * and card number are checked here, then SetMainZF_pwd_01196 asks for the pay password and binds
 * the card with "update_card".
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.Bankcard;

public class a_ActivityLingqian_mycard_add_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private EditText name, login_phone, input_card;
    private TextView queren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_mycard_add_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        name = (EditText) findViewById(R.id.name);
        login_phone = (EditText) findViewById(R.id.login_phone);
        input_card = (EditText) findViewById(R.id.input_card);
        queren = (TextView) findViewById(R.id.queren);
        queren.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.queren:
                String cardNumber = input_card.getText().toString().replace(" ", "");
                String phone = login_phone.getText().toString().trim();
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (!phone.matches("1\\d{10}")) {
                    Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(Bankcard.getDetailNameOfBank(cardNumber))) {
                    Toast.makeText(this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, SetMainZF_pwd_01196.class);
                    intent.putExtra("name", name.getText().toString().trim());
                    intent.putExtra("telephone", phone);
                    intent.putExtra("cardNumber", cardNumber);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
