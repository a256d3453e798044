/*
 * Wallet screen that shows the user's balance and routes to top-up, withdrawal, bank card,
 * payment-password and lock screens. Account data is fetched on a background thread with the
 * "pocket_money" request and delivered to a Handler, which copies the first returned record into
 * fields. Each click then decides where to go by checking those fields together with Util.phone.
 * Until a reply arrives, the fields keep their initial values, so the checks act on defaults.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverB.uiface.PayAdministration_01165;

import java.util.ArrayList;

//我的-零钱
public class a_ActivityLingqian_01196 extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout return_linear, chongzhi, hongbao_detail,
			lingqian_detail, tixian, lingqianwenti, mycard, pay_manage,lingqian_lock,ceshi_lin;
	private TextView lingqian_num;

	private Intent intent;
	/**
	 * The initial "0" counts as locked for the payment-management branch, which proceeds only when
	 * this value is the empty string.
	 */
	private String pay_prohibition ="0";//支付状态禁止
	private String pwd_state ="0";//支付密码设置状态 0未设置,1设置
	/**
	 * Null until the first reply; it is passed unchanged to ChangeLock01218.openActivity.
	 */
	private String pwdLock;//锁定状态
	
	private String pay_card;//银行卡号
	private String pay_card_name;//持卡人姓名
	private String pay_name;//银行名
	private String pay_card_pic;//银行logo
	
	@Override
	protected void initUI() {

		setContentView(R.layout.a_wo_lingqian_01196);
		return_linear = (LinearLayout) findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		hongbao_detail = (LinearLayout) findViewById(R.id.hongbao_detail);
		hongbao_detail.setOnClickListener(this);
		lingqian_detail = (LinearLayout) findViewById(R.id.lingqian_detail);
		lingqian_detail.setOnClickListener(this);
		chongzhi = (LinearLayout) findViewById(R.id.chongzhi);
		chongzhi.setOnClickListener(this);
		tixian = (LinearLayout) findViewById(R.id.tixian);
		tixian.setOnClickListener(this);
		lingqianwenti = (LinearLayout) findViewById(R.id.lingqianwenti);
		lingqianwenti.setOnClickListener(this);
		mycard = (LinearLayout) findViewById(R.id.mycard);
		mycard.setOnClickListener(this);
		pay_manage = (LinearLayout) findViewById(R.id.pay_manage);
		pay_manage.setOnClickListener(this);
		lingqian_lock = (LinearLayout) findViewById(R.id.lingqian_lock);
		lingqian_lock.setOnClickListener(this);
		
		ceshi_lin =(LinearLayout) findViewById(R.id.ceshi_lin);
		
		lingqian_num = (TextView) findViewById(R.id.lingqian_num);// 零钱数
		
		// Data is also requested from onResume, so the balance and card details are fetched again
		// whenever the screen returns to the foreground.
		initData();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {//走零钱详情接口
		// 获取钱包相关信息
	   String[]arrParamArray={Util.userid} ;
	    // The only request parameter is the current user id. The runnable runs on a new thread and
	    // hands its result back through handler rather than touching views itself.
	    UserThread_01196 user  =new UserThread_01196("pocket_money", arrParamArray, handler);
		new Thread(user.runnable).start();
			
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here lets changes made on child screens appear on return, such as a newly
		// bound card or a newly set password.
		initData();
	}

	// pay_card 银行卡号
	// pay_card_name 持卡人姓名
	// pay_name银行卡名
	// pay_card_pic银行图标
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chongzhi:
			intent = new Intent(a_ActivityLingqian_01196.this,//零钱充值
					a_ActivityLingqian_chongzhi_01196.class);
			
			// Sends the balance label's current text, which is still the layout's initial text if
			// no reply has arrived yet.
			intent.putExtra("yue_num", lingqian_num
					.getText());//余额
			startActivity(intent);
			break;
		case R.id.hongbao_detail://红包明细
			intent = new Intent(
					a_ActivityLingqian_01196.this,
					a_ActivityLingqian_redpackage_info_01196.class);
			startActivity(intent);
			break;
		case R.id.lingqian_detail:// 零钱明细
			intent = new Intent(
					a_ActivityLingqian_01196.this,
					a_ActivityLingqian_lingqian_detail_01196.class);
			startActivity(intent);
			break;
		case R.id.tixian:
			// An empty Util.phone blocks withdrawal before any bank-card check is made.
			if("".equals(Util.phone)){
				LogDetect.send("01165---添加/修改银行卡--", Util.phone);
				showPopWindowTips("请绑定手机号", "确定");
				
			}else{//提现判断是否绑定了银行卡
			// Withdrawal needs all four bank fields to be non-null, and the card number, holder
			// name and logo to be non-empty. The bank name is checked for null only, so an empty
			// bank name still passes.
			if(pay_card!= null && pay_card_name!=null && pay_name!= null&& pay_card_pic!= null &&!"".equals(pay_card) && !"".equals(pay_card_name) && !"".equals(pay_card_pic)){
					intent = new Intent(
							a_ActivityLingqian_01196.this,
							a_ActivityLingqian_tixian_01196.class);
					intent.putExtra("yue_num", lingqian_num
							.getText());//余额
				LogDetect.send("01165---添加/修改银行卡--", "pay_name:"+pay_name+",pay_card_pic:"+pay_card_pic);
				intent.putExtra("pay_card", pay_card);//银行卡号
				intent.putExtra("pay_card_name",pay_card_name);//持卡人姓名
				intent.putExtra("pay_name", pay_name);//银行卡名
				intent.putExtra("pay_card_pic", pay_card_pic);//银行图标
					startActivity(intent);
			}else{//未绑定银行卡号
				showPopWindowTips("请绑定银行卡号", "确定");
			
			}
						
			}
			break;
		case R.id.lingqianwenti:
			intent = new Intent(
					a_ActivityLingqian_01196.this,
					a_ActivityLingqian_wenti_01196.class);
			startActivity(intent);
			break;
		case R.id.mycard:
			// Unlike withdrawal, this screen opens with no check, so the card extras may be null
			// for a user with no bound card.
			intent = new Intent(
					a_ActivityLingqian_01196.this,
					a_ActivityLingqian_mycard_01196.class);
			LogDetect.send("01165---添加/修改银行卡--", "pay_name:"+pay_name+",pay_card_pic:"+pay_card_pic);
			intent.putExtra("pay_card", pay_card);//银行卡号
			intent.putExtra("pay_card_name",pay_card_name);//持卡人姓名
			intent.putExtra("pay_name", pay_name);//银行卡名
			intent.putExtra("pay_card_pic", pay_card_pic);//银行图标
			startActivity(intent);
			break;
		case R.id.pay_manage:
			// Three gates apply in order: a bound card with a name, then pay_prohibition equal to
			// "", then pwd_state. A "1" opens payment management; any other value, including null,
			// goes to password setup with type "add_pay_pwd".
			if(pay_card!= null &&!"".equals(pay_card) && pay_name!= null && !"".equals(pay_name) ){
				if("".equals(pay_prohibition)){
					if("1".equals(pwd_state)){//1设置
						intent = new Intent(
								a_ActivityLingqian_01196.this,
								PayAdministration_01165.class);
						intent.putExtra("pwd_state", pwd_state);//支付密码是否存在
						startActivity(intent);
					}else{
						//去设置
						 intent = new Intent(a_ActivityLingqian_01196.this,a_ActivityLingqian_Verifymyidentity01196.class);
						 intent.putExtra("type", "add_pay_pwd");
						 startActivity(intent);
					}
				}else{
					showPopWindowTips("支付状态锁定中", "确定");
				}
			}else{//未绑定银行卡号
				showPopWindowTips("请添加银行卡号", "确定");
		
			}
				
			break;
		case R.id.lingqian_lock:
			//1 判断是否绑定手机号，
			//2 是否设置支付密码  0未设置 1设置
			//3 锁定不锁定根据0 1
			
			  if("".equals(Util.phone)){//未绑定手机号
				  Toast.makeText(a_ActivityLingqian_01196.this,  "请先去我的-个人信息页面绑定手机号", Toast.LENGTH_SHORT).show();
			}else {
				//0未设置密码
				if("0".equals(pwd_state)){
					// Only the exact value "0" shows this prompt. Any other pwd_state, including
					// null from a reply, falls through to the lock screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setIcon(R.drawable.ic_launcher);
					builder.setMessage("需要先设置支付密码");
					builder.setPositiveButton("去设置", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(a_ActivityLingqian_01196.this, "跳转设置支付密码页面: "+which, Toast.LENGTH_SHORT).show();
							dialog.dismiss();//关闭对话框
							
							// The shared intent field is reassigned inside the dialog callback,
							// which runs after onClick has returned.
							intent = new Intent(a_ActivityLingqian_01196.this, Set_zhifumima_01168.class);
							startActivity(intent);
							
						}
					});
					builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
						}
					});
					
					builder.show();
				}else{//1设置
					// pwdLock is forwarded as received, so it is null if no reply has set it.
					ChangeLock01218.openActivity(a_ActivityLingqian_01196.this, pwdLock);
				}
			}

			

			break;
		case R.id.return_linear:
			finish();
			break;
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so it runs
	 * on the main thread and may update views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Messages with any other what value are ignored, and the fields keep their previous
			// values.
			if (msg.what == 1961) {
				
				@SuppressWarnings("unchecked")
				ArrayList<Bean_01196> list = (ArrayList<Bean_01196>) msg.obj;
				LogDetect.send("01165---我-零钱_list:", list);
				// A null or empty list leaves the balance text and every cached field unchanged.
				// Only the first record is read, even when several are returned.
				if (null != list && list.size()  !=  0) {
				// The balance is shown exactly as the record's getYue value prints, with no
				// formatting.
				lingqian_num.setText(list.get(0).getYue()
						.toString());
				pay_prohibition=list.get(0).getPay_prohibition();//支付状态禁止
				pwd_state=list.get(0).getPwd_state();//支付密码设置状态 0未设置,1设置
				pwdLock=list.get(0).getPwdLock();//锁定状态
				
				pay_card=list.get(0).getPay_card();//银行卡号
				pay_card_name=list.get(0).getPay_card_name();//持卡人姓名
				pay_name=list.get(0).getPay_name();//银行名
				pay_card_pic=list.get(0).getPay_card_pic();//银行logo
				
				LogDetect.send("01165----我-零钱_list--", "pay_name:"+pay_name+",pay_card_pic:"+pay_card_pic);
				}
			}
		}

	};

}
