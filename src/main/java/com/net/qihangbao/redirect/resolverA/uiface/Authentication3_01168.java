/*
 * Shows a user's real name and ID card number for real-name verification and can submit them. The
 * values come from the launching Intent: initUI reads two string extras and initData reads a
 * Member_01168 parcel, so whichever runs later decides the text on screen. A confirm click
 * validates both fields, then mThread posts them from a worker thread. The handler takes the reply
 * on the main thread and closes the screen on success.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.IdcardUtil;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication3_01168 extends BaseActivity implements View.OnClickListener{
	private LinearLayout back_new;//返回按钮
	
	private TextView name;
	private TextView card;
	private TextView renzheng;
	private ImageView tubiao1;//图标一
	private ImageView tubiao2;//图标二
	private Intent intent;
	
	private String id_number = "";//为存储身份证号转化为字符串
	private String real_name = "";//为存储真实姓名转化为字符串

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initUI() {
		setContentView(R.layout.authentication3_01168);
		back_new=(LinearLayout) findViewById(R.id.back_new);

		name=(TextView) findViewById(R.id.name);
		card=(TextView) findViewById(R.id.card);
		
		Intent intent=getIntent();
		id_number = intent.getStringExtra("id_number");
		real_name = intent.getStringExtra("real_name");
		
		
		name.setText(real_name);
		card.setText(id_number);
		
		
		back_new.setOnClickListener(this);
		findViewById(R.id.queren).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// startUpActivity always puts the member parcel under this UserInfo key. If this runs
		// after initUI, these values replace the string extras shown there.
		Member_01168 infos=getIntent().getParcelableExtra("UserInfo");// 取出里面的信息数据
		name.setText(infos.getReal_name());
		card.setText(infos.getId_number());
	}

	@Override
	protected void initListener() {
	}


	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_new:
				finish();
				break;
			case R.id.queren:
				// Both fields must be non-empty and the card text exactly 18 characters long. Any
				// other input, such as a 15-character number, falls through with no message at
				// all.
				if (!"".equals(name.getText().toString()) && !"".equals(card.getText().toString())&& card.getText().toString().length()==18) {
					boolean hanzi = IdcardUtil.isChinese(name.getText().toString());// 判断真实姓名是否都是汉字
					// 判断身份证号是否符合规范
					if (hanzi==false || IdcardUtil.isIdcard(card.getText().toString())==false) {
						showPopWindowTips("身份信息验证错误，请修改后再试", "确定");
					}else {// 上传信息
						mThread();
					}
				}
				break;
		}
	}
	
	
	
	 private void mThread() {// 提交实名认证
     	// Parameter order is user id, real name, card number, passed with the "renzheng" action
     	// and this activity's handler.
     	String[] thread=new String[3];
	 	thread[0]= Util.userid;
	 	thread[1]=name.getText().toString();
	 	thread[2]=card.getText().toString();

	 	UserThread_01168 threadAdm=new UserThread_01168("renzheng",thread,handler);
        new Thread(threadAdm.runnable).start();
      }
	 
	 Handler handler=new Handler(){// 创建Handler
	      public void handleMessage(Message msg){
	          switch(msg.what){
	              // Only what code 226 is acted on. The reply is a JSON string: status "1" closes
	              // the screen, any other status shows the error popup, and unparsable text is
	              // logged and also shows the error popup.
	              case 226:
	                  String result = (String) msg.obj;// 处理后台传回的数据
	                  JSONObject cardObj = null;
	                  try {
	                      cardObj = new JSONObject(result);
	                      String status = cardObj.getString("status");
	                      if ("1".equals(status)) {
	                          finish();
						  }else {
	                          showPopWindowTips("身份信息验证错误，请修改后再试", "确定");
						  }
	                  } catch (JSONException e) {
	                      e.printStackTrace();
	                      showPopWindowTips("身份信息验证错误，请修改后再试", "确定");
	                  }
	                  break;
	              default:
	                  break;
	          }
	      }};
	 
	/**
	 * Launches the screen with the member parcel under the UserInfo key that initData reads.
	 */
	public static void startUpActivity(Context context, Member_01168 infos) {
		Intent intent = new Intent(context, Authentication3_01168.class);
		intent.putExtra("UserInfo", infos);
		context.startActivity(intent);
	}
	
}
