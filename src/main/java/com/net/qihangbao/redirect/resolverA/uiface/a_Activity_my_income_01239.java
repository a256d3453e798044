/*
 * Shows the my-income layout; no views are bound in code.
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
 * 
 * 我的收益页面
 */
public class a_Activity_my_income_01239 extends Activity {
    private Context context;
	private Button enter_into_withdrawal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_income_01239);

	}
	/**
	 * Public, void, with one View parameter: the shape a layout's android:onClick attribute can
	 * bind to. It only shows a toast.
	 */
	public void onClick_button(View view) {
		Toast.makeText(this, "按钮被点击了", Toast.LENGTH_SHORT).show();
	}
}
