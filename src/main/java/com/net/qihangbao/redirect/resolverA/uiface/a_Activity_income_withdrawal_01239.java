/*
 * Shows the withdrawal screen, where pressing the withdraw button only shows a short toast saying
 * there is no amount to withdraw; nothing is sent or changed.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.net.qihangbao.R;

/**
 * 点击提现页面
 * 
 * */
public class a_Activity_income_withdrawal_01239 extends Activity implements View.OnClickListener{

    private Context context;
	private Button withdraw_deposit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_withdrawal_01239);
		withdraw_deposit= (Button) findViewById(R.id.withdraw_deposit);
		withdraw_deposit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the withdraw button is registered, so this single case is the only path that does
		// anything.
		switch(v.getId()){
			case R.id.withdraw_deposit:
				Toast.makeText(this,"没有可提现额度" , Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
