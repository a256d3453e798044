/*
 * Shows a red-packet screen with two tabs, received and sent. Each tab click recolors the tab text
 * and underline, swaps the summary label, and switches which statistics block is visible.
 * setColor1 puts the screen in the received state; the sent click applies the mirror image inline.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;

/**
 * 我的红包
 * */
public class a_ActivityMyhongbao_01196 extends  Activity implements View.OnClickListener {
	private LinearLayout 
	shoudao,
	fachu,
	return_linear,
	shoudaotj,
	fachutj;
	private TextView shoudaocolor,fachucolor;
	private View shoudaoline,fachuline;
	private TextView shoufa;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_wodehongbao_01196);
		 return_linear= (LinearLayout) findViewById(R.id.return_linear);
		 return_linear.setOnClickListener(this);
		 shoudao= (LinearLayout) findViewById(R.id.shoudao);
		 shoudao.setOnClickListener(this);
		 fachu= (LinearLayout) findViewById(R.id.fachu);
		 fachu.setOnClickListener(this);
		 
		shoudaocolor= (TextView) findViewById(R.id.shoudaocolor);
		fachucolor = (TextView) findViewById(R.id.fachucolor);
		shoudaoline=  findViewById(R.id.shoudaoline);
		fachuline=  findViewById(R.id.fachuline);
		 shoufa=  (TextView) findViewById(R.id.shoufa);
		shoudaotj=(LinearLayout) findViewById(R.id.shoudaotj);
		fachutj=(LinearLayout) findViewById(R.id.fachutj);
		// Starts on the received tab, so the first frame already shows one highlighted tab.
		setColor1();
	}
	
	/**颜色转化**/
	public void setColor1(){
		shoudaocolor.setTextColor(Color.parseColor("#e54141"));
		fachucolor.setTextColor(Color.parseColor("#969696"));
		
		shoudaoline.setBackgroundColor(Color.parseColor("#e54141"));
		fachuline.setBackgroundColor(Color.parseColor("#f0f1f3"));
		
		shoufa.setText("共收到");
		shoudaotj.setVisibility(View.VISIBLE);
		fachutj.setVisibility(View.GONE);
		 
		
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_linear:                   //返回
				finish();
				break;			
			case R.id.shoudao:           //收到的红包
				setColor1();
				break;
			case R.id.fachu:           //发出的红包
				// Applies the exact inverse of setColor1.
				shoudaocolor.setTextColor(Color.parseColor("#969696"));
				fachucolor.setTextColor(Color.parseColor("#e54141"));
				
				shoudaoline.setBackgroundColor(Color.parseColor("#f0f1f3"));
				fachuline.setBackgroundColor(Color.parseColor("#e54141"));
				
				shoufa.setText("共发出");
				shoudaotj.setVisibility(View.GONE);
				fachutj.setVisibility(View.VISIBLE);
				 
				
				break;
			
			
		}
		
	}

}
