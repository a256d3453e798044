/*
 * Builds a screen from a_tongxun_01196: it logs a marker event, finds a GridView and four
 * clickable sections, registers the fragment itself as their click listener and keeps one empty
 * Intent for later use. faxian_ad starts a background UserThread_01196 request of type "faxian_ad"
 * with key "0" and hands it handler.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

public class FragmentTongxun_01196 extends Fragment implements View.OnClickListener{
	private View mBaseView;
	private Context mContext;
	private Intent intent;
	private TextView t1,t3;
	private ImageView image;
	private LinearLayout fanhui,fenlei;
	private String name,integral,head_photo;
	private LinearLayout active_center,hot_zhuanti;
	private GridView gridView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.a_tongxun_01196, null);
		// Runs on every onCreateView, so the event is sent again each time the view is recreated,
		// for example when the fragment returns from the back stack.
		LogDetect.send(LogDetect.DataType.specialType,"发现页", "到了");
		gridView=mBaseView.findViewById(R.id.gdview);
		fanhui = (LinearLayout) mBaseView.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		fenlei = (LinearLayout) mBaseView.findViewById(R.id.fenlei);
		fenlei.setOnClickListener(this);
		active_center = (LinearLayout) mBaseView.findViewById(R.id.active_center);
		active_center.setOnClickListener(this);
		hot_zhuanti = (LinearLayout) mBaseView.findViewById(R.id.hot_zhuanti);
		hot_zhuanti.setOnClickListener(this);
		intent = new Intent();
		return mBaseView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private void faxian_ad(){
		String type = "faxian_ad";
		String[] keyValue = {"0"};
		UserThread_01196 user = new UserThread_01196(type, keyValue, handler);
		// Each call starts its own thread, so calling faxian_ad twice runs two independent
		// requests.
		Thread t = new Thread(user.runnable);
		t.start();
	}
	/**
	 * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
	 * rather than on the request thread.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	
	
	
}
