/*
 * Shows the account and security screen. The return row closes it, and the set_account row opens
 * a_Activitysmrz_01196.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

/**
 * 账号与安全
 */
public class a_ActivityAccount_info_01196 extends Activity implements View.OnClickListener{

    private LinearLayout return_linear;
    private   LinearLayout set_account;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_account_info_01196);


        // Both rows use this activity as their click listener, and onClick tells them apart by
        // view id.
        return_linear=(LinearLayout)findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);

        set_account=(LinearLayout)findViewById(R.id.set_account);
        set_account.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;

            case R.id.set_account:
                // This screen stays on the back stack under the new one, so backing out of it
                // returns here.
                intent=new Intent(a_ActivityAccount_info_01196.this,a_Activitysmrz_01196.class);
                startActivity(intent);
                break;
        }
    }
}
