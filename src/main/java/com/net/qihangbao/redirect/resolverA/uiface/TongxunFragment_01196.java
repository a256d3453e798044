/*
 * Fragment that inflates its layout, logs a page-visit event through LogDetect, finds a grid and
 * four clickable panels, and registers itself as their click listener. faxian_ad starts a
 * UserThread_01196 request named "faxian_ad" on a new thread, and its reply codes 234 and 235
 * arrive at the handler.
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

public class TongxunFragment_01196 extends Fragment implements View.OnClickListener {
	private Intent intent;
	private View mBaseView;
	private Context mContext;
	private GridView gridView;
	private LinearLayout fanhui,fenlei,active_center, hot_zhuanti;
	private TextView t1, t3;
	private String name, head_photo, integral;
	private ImageView image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Inflated with a null root, so the layout's own root layout parameters are not applied by
		// the inflater.
		mBaseView = inflater.inflate(R.layout.a_tongxun_01196, null);
		LogDetect.send(LogDetect.DataType.specialType, "发现页", "到了");// 捕点

		gridView = (GridView) mBaseView.findViewById(R.id.gdview);
		
		fanhui = (LinearLayout) mBaseView.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		
		fenlei = (LinearLayout) mBaseView.findViewById(R.id.fenlei);
		fenlei.setOnClickListener(this);

		active_center = (LinearLayout) mBaseView.findViewById(R.id.active_center);
		active_center.setOnClickListener(this);

		hot_zhuanti = (LinearLayout) mBaseView.findViewById(R.id.hot_zhuanti);
		hot_zhuanti.setOnClickListener(this);

		// A fresh empty intent, stored for later use by the fragment.
		intent = new Intent();

		return mBaseView;
	}

	/**
	 * 编写获取发现列表的接口
	 */
	private void faxian_ad() {
		// The request's only argument is the fixed string "0".
		String data[] = { "0" };
		UserThread_01196 mThread = new UserThread_01196("faxian_ad", data,
				handler);
		new Thread(mThread.runnable).start();
	}

	/**
	 * Created during field initialisation on the main thread, so replies posted by the worker are
	 * handled on the UI thread. Both known codes are accepted and nothing further happens.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 234:

				break;

			case 235:

				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Reads the clicked view's id, but no branch acts on it, so taps on the four panels cause
		// no change.
		v.getId();
	}

}
