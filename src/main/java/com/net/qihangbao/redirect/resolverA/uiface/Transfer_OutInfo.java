/*
 * Shows the details of one money transfer, picked by the "red_id" extra, and lets the receiver
 * confirm it. The details request runs on a worker thread and returns a Member_01168 list as
 * message 232. The screen then chooses its title, icon and dates by whether the current user sent
 * the transfer and by its status. Tapping confirm sends "inTransferMoney", and reply 233 triggers
 * a reload plus two broadcasts. Message 233 reuses the money value stored by 232, so the details
 * must have loaded first.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Transfer_OutInfo extends Activity implements View.OnClickListener{
	private LinearLayout back_new;
	private LinearLayout zongtikuang ;
	private ImageView statusimg;
	private TextView tiptitle,zzmoney,querenshoukuan,zzriqi,skriqi;
	/**
	 * Replaced in onCreate by the launching intent.
	 */
	Intent intent = new Intent();
	String id ="";
	private SimpleDateFormat sd;
	String money="";
	/**
	 * These three values describe the other party. They are passed unchanged into the Msg built
	 * after a confirmed receipt.
	 */
	String toid;
	String toname;
	String toheadp;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_outinfo); 
        intent = getIntent();
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        back_new = (LinearLayout)findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        
        zongtikuang = (LinearLayout)findViewById(R.id.zongtikuang);
        statusimg = (ImageView)findViewById(R.id.statusimg);
        tiptitle = (TextView)findViewById(R.id.tiptitle);
        zzmoney = (TextView)findViewById(R.id.zzmoney);
        querenshoukuan = (TextView)findViewById(R.id.querenshoukuan);
        querenshoukuan.setOnClickListener(this);
        zzriqi = (TextView)findViewById(R.id.zzriqi);
        skriqi = (TextView)findViewById(R.id.skriqi);
        
        // The transfer id used both for loading the details and for confirming.
        id = getIntent().getStringExtra("red_id");
        toid = getIntent().getStringExtra("toid");
        toname = getIntent().getStringExtra("toname");
        toheadp = getIntent().getStringExtra("toheadp");
        
        
        initDate();
    }

    /**
     * Sends the current user id and transfer id, and the reply arrives as message 232. The method
     * is also called again after a confirmed receipt to refresh the status shown.
     */
    private void initDate(){
    	String data[] = {Util.userid, id};
		UserThread_01168 mthread = new UserThread_01168("outTransferoutlist",data, requestHandler);
		new Thread(mthread.runnable).start();
    }
	
	private Handler requestHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//外发红和转账详情界面
			case 232:
				// An empty or null list leaves the details container untouched, and it is made
				// visible only when a row exists.
				ArrayList<Member_01168> lj =(ArrayList<Member_01168>) msg.obj;
				if(lj==null||lj.size()==0){
					
				}else{
					zongtikuang.setVisibility(View.VISIBLE);
					// Only the first row is read. Its getter names do not match their use here:
					// getPwd_state is the amount, getPay_name the transfer time, getPay_card_name
					// the status, and getPay_card_pic the receipt time.
					String userid =lj.get(0).getUser_id().toString();
					money =lj.get(0).getPwd_state();
					lj.get(0).getPay_card();
					String paytime =lj.get(0).getPay_name();
					String tostaus =lj.get(0).getPay_card_name();
					String gettime =lj.get(0).getPay_card_pic();
					zzmoney.setText("¥"+money);//转账金额
					// A matching user id means the current user sent the transfer. The sender
					// never sees the confirm button, whatever the status.
					if(userid.equals(Util.userid)){
						//如果是我给别人转账,判断状态
						if(tostaus.equals("0")){
							tiptitle.setText("待对方收款");//标题
							statusimg.setImageResource(R.drawable.zhzweiling);//图标
							skriqi.setVisibility(View.GONE);
						}else if(tostaus.equals("2")){
							tiptitle.setText("对方已收款");//标题
							statusimg.setImageResource(R.drawable.zhzyiling);//图标	
							skriqi.setVisibility(View.VISIBLE);//显示收款日期
							skriqi.setText("收款日期："+gettime);//收款日期
						}else {
							tiptitle.setText("已退回零钱");//标题
							statusimg.setImageResource(R.drawable.zhzweiling);//图标	
							skriqi.setVisibility(View.GONE);//隐藏收款日期
						}
						querenshoukuan.setVisibility(View.GONE);
						
					}else{
						//别人给我转账，判断状态
						if(tostaus.equals("0")){
							tiptitle.setText("待确认收款");//标题
							statusimg.setImageResource(R.drawable.zhzweiling);//图标	
							skriqi.setVisibility(View.GONE);
							querenshoukuan.setVisibility(View.VISIBLE);
						}else if(tostaus.equals("2")){
							tiptitle.setText("已收款");//标题
							statusimg.setImageResource(R.drawable.zhzyiling);//图标	
							skriqi.setVisibility(View.VISIBLE);//显示收款日期
							skriqi.setText("收款日期："+gettime);//收款日期
							querenshoukuan.setVisibility(View.GONE);
						}else {
							tiptitle.setText("已退还");//标题
							statusimg.setImageResource(R.drawable.zhzweiling);//图标	
							skriqi.setVisibility(View.GONE);//隐藏收款日期
							querenshoukuan.setVisibility(View.GONE);
						}
						
					}
					// The transfer date is shown in every case, whatever the status.
					zzriqi.setText("转账日期："+paytime);//转账日期
					
					
				}
            	break;
            //确认收款结果
			case 233:
				// The reply is expected to be a JSON object with a string "state". A JSON parsing
				// failure prints the stack trace, reports failure and shows the button again.
				String p= (String) msg.obj;
				LogDetect.send("01165--验证支付密码--json1:", p);
				JSONObject j_1 = null;
				try {
					j_1 = new JSONObject(p);
					String xx = j_1.getString("state");
					LogDetect.send("01165--验证支付密码--支付状态----state:", xx);
					if ("1".equals(xx)) {
						// Reloads the details so the screen switches to the received state from
						// the server's data.
						initDate();
						sd.format(new Date());
						// Builds a chat message for this transfer from the stored id and money,
						// with the other party's details and the current user's details.
						Msg inmsg=MessageUtil.inTransferMoney(id, "1",money, "¥"+money, toid, toname, toheadp, "0", Util.userid, Util.nickname,Util.headpic);
						//发广播给自己
						Intent addnewfriend=new Intent("com.android.new_msg_notice");   
						addnewfriend.setPackage(getPackageName());
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("MSG", inmsg);
						addnewfriend.putExtras(mBundle);
						sendBroadcast(addnewfriend);
						//同步添加好友
						Intent send1 =new Intent("com.android.qq.addfriend");
						sendBroadcast(send1);
						
					}else{
						Toast.makeText(Transfer_OutInfo.this, "确认失败", Toast.LENGTH_SHORT).show();
						querenshoukuan.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Transfer_OutInfo.this, "确认失败", Toast.LENGTH_SHORT).show();
					querenshoukuan.setVisibility(View.VISIBLE);
				}
              	 break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_new: //返回上一页面
			finish();
			break;
		case R.id.querenshoukuan:
			// The button is hidden before the request starts, so repeated taps cannot send a
			// second confirmation while the first is still pending.
			querenshoukuan.setVisibility(View.GONE);
			 String data[] = { Util.userid,id};
			UserThread_01168 mThread = new UserThread_01168("inTransferMoney",data,requestHandler);
			new Thread(mThread.runnable).start();
			break;
		}
		
	}
}
