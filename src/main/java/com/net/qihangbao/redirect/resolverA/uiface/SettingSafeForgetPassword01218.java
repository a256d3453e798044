/*
 * Offers three ways to recover a forgotten password: an SMS code, verification by a friend, or
 * bank card details. Each choice opens its own activity, and the return row closes this one. The
 * SMS path hands the stored phone number to the next screen, so the user does not type it here.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;

public class SettingSafeForgetPassword01218 extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout return_linear,sms_verification_code;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_safe_forget_password_01218);
        mContext = this;
        sms_verification_code = findViewById(R.id.sms_verification_code);
        sms_verification_code.setOnClickListener(this);
        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        // The friend and bank card choices use lambdas that pass this activity as the Context for
        // starting the next screen.
        findViewById(R.id.friend_verification).setOnClickListener((View v) -> FriendAssistedVerification01218.openActivity(this));
        findViewById(R.id.bank_card_verification).setOnClickListener((View v) -> BankCardInformationVerification01218.openActivity(this));
    }

    public static void openActivity(Context context){
        context.startActivity(new Intent(context,SettingSafeForgetPassword01218.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.return_linear:
                finish();
                break;
            case R.id.sms_verification_code:
                // Util.phone is read at click time, so it gets whatever value it holds then.
                RetrievePasswordByPhone01218.openActivity(mContext, Util.phone);
                break;
        }
    }
}
