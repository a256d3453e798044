/*
 * Wallet menu screen. onCreate binds eight rows from the layout and registers the activity itself
 * as their click listener. onClick then routes by view id: the return row closes the screen, and
 * each of the other seven rows starts its own separate activity. No data is passed to the opened
 * screens, and nothing is read back from them.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

public class a_ActivityMyqianbao_01196 extends Activity implements
		View.OnClickListener {
	/**
	 * Each of these rows must exist in the layout. The result of findViewById is used without a
	 * null check, so a missing id would throw when its listener is set.
	 */
	private LinearLayout return_linear, chongzhi, tixian, wodehongbao,
			account_info, jiaoyijilu, anquanshezhi, set_card;
	/**
	 * Reused by every click; each branch overwrites it with a fresh explicit Intent before
	 * starting the target.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wodeqianbao_01196);
		return_linear = (LinearLayout) findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		tixian = (LinearLayout) findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		wodehongbao = (LinearLayout) findViewById(R.id.wodehongbao);
		wodehongbao.setOnClickListener(this);
		account_info = (LinearLayout) findViewById(R.id.account_info);
		account_info.setOnClickListener(this);
		jiaoyijilu = (LinearLayout) findViewById(R.id.jiaoyijilu);
		jiaoyijilu.setOnClickListener(this);
		anquanshezhi = (LinearLayout) findViewById(R.id.anquanshezhi);
		anquanshezhi.setOnClickListener(this);
		set_card = (LinearLayout) findViewById(R.id.set_card);
		set_card.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_linear:
			// Closes only this screen; the activity that opened it stays on the back stack.
			finish();
			break;

		case R.id.account_info:// 账户明细
			intent = new Intent(this, a_ActivityAccount_info_01196.class);
			startActivity(intent);
			break;

		case R.id.chongzhi:
			intent = new Intent(this, a_ActivityChongzhi_01196.class);
			startActivity(intent);
			break;

		case R.id.jiaoyijilu:
			intent = new Intent(this, a_ActivityDealRecord_01196.class);
			startActivity(intent);
			break;

		case R.id.anquanshezhi:
			intent = new Intent(this, a_ActivitySafeSet_01196.class);
			startActivity(intent);
			break;

		case R.id.tixian:
			intent = new Intent(this, a_ActivityTixian_01196.class);
			startActivity(intent);
			break;

		case R.id.set_card:
			intent = new Intent(this, a_ActivitySetcard_01196.class);
			startActivity(intent);
			break;

		case R.id.wodehongbao:// 我的红包
			intent = new Intent(this, a_ActivityMyhongbao_01196.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
