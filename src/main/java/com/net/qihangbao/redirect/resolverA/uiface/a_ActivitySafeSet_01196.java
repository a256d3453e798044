/*
 * Security settings screen with two clickable rows: the return row closes it, and the row with id
 * tosmrz opens a_Activitysmrz_01196 through an explicit Intent. Any other click id is ignored.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.net.qihangbao.R;

public class a_ActivitySafeSet_01196 extends Activity implements
		View.OnClickListener {
	private LinearLayout return_linear, realNameRow ;
	private Intent intent;
	private Switch zhuanhuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_safe_set_01196);
		return_linear = (LinearLayout) findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		// Bound by id tosmrz, so onClick must match that id rather than the field name.
		realNameRow = (LinearLayout) findViewById(R.id.tosmrz);
		realNameRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_linear:
			finish();
			break;
		case R.id.tosmrz:
			intent = new Intent(this, a_Activitysmrz_01196.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
