/*
 * Screen for sending a red packet to the user whose id, nickname and photo arrive as intent
 * extras. On start it asks for the current user's balance on a background thread and checks the
 * typed amount after every edit, enabling the send button only for amounts above 0 and up to 200.
 * A valid click that the balance covers opens a six-digit password popup; the sixth digit triggers
 * the send request. Both requests run as UserThread_01168 runnables and answer through
 * requestHandler, which stores the balance or acts on the JSON state of a send result. After a
 * successful send, it builds a chat message, broadcasts it and closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface2.CashierInputFilter;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.interface4.MyEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Red_packet_01168 extends Activity implements OnClickListener{
	/**
	 * onCreate replaces this with getIntent().
	 */
	Intent intent = new Intent();  
	private LinearLayout back_new;
	private EditText et_peak_amount,et_peak_message;
	private TextView btn_putin, tv_peak_type,tv_amount_for_show;// 限额提示，金额显示
	private SimpleDateFormat sd;
	/**
	 * True only while the amount parses to more than 0 and at most 200; onClick does nothing while
	 * it is false.
	 */
	private boolean bool = false;
	/**
	 * Balance text, "0" until a 232 reply sets it; onClick parses it with Double.parseDouble to
	 * compare it with the amount.
	 */
	private String yue = "0";
	/**
	 * Receiver id from the "id" extra, later passed into the red-packet chat message.
	 */
	private String YOU = "";

	//支付密码部分
	private  static  int MAX = 6;
	private  TextView[]  textViews;
	private  MyEditText editText;
	private PopupWindow  mPopWindow;
	private String inputContent;
	/**
	 * Null unless setInputCompleteListener is called, in which case the password watcher skips the
	 * callback.
	 */
	private  InputCompleteListener inputCompleteListener;

	private String name ="";
	private String logo ="";
	String zhufuyu = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_activity_send_red_peak);

		this.intent = getIntent();
		this.sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.back_new = ((LinearLayout) findViewById(R.id.back_new));//返回
		this.et_peak_amount = ((EditText) findViewById(R.id.et_peak_amount));//金额
		this.et_peak_message = ((EditText) findViewById(R.id.et_peak_message));//祝愿语
		this.btn_putin = ((TextView) findViewById(R.id.btn_putin));//发红包按钮
		this.tv_peak_type = ((TextView) findViewById(R.id.tv_peak_type));//单笔红包限制提示，超过限制变红。
		this.tv_amount_for_show = ((TextView) findViewById(R.id.tv_amount_for_show));//展示金额
		InputFilter[]  filters = {new CashierInputFilter()};
		this.et_peak_amount.setFilters(filters);//多次小数点屏蔽。

		this.back_new.setOnClickListener(this);
		this.btn_putin.setOnClickListener(this);

		YOU = getIntent().getStringExtra("id");

		name= getIntent().getStringExtra("nickname");
		logo= getIntent().getStringExtra("photo");

		// The balance reply arrives later on the main thread through requestHandler, so yue is "0"
		// until then.
		initDate();

		et_peak_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Drops a leading zero that is not followed by a dot: "05" becomes "0", while
				// "0.5" is kept; setText runs this watcher again on the shortened text.
				if(et_peak_amount.getText().toString().startsWith("0")&&
						et_peak_amount.getText().toString().trim().length()>1&&
						!et_peak_amount.getText().toString().substring(1, 2).equals(".")){
					et_peak_amount.setText(et_peak_amount.getText().subSequence(0, 1));
					et_peak_amount.setSelection(1);
				}
				
				// Adds a zero in front of a leading dot, so ".5" becomes "0.5", with the cursor
				// set after the first character.
				if (et_peak_amount.getText().toString().trim() != null &&
						!et_peak_amount.getText().toString().trim().equals("") &&
						et_peak_amount.getText().toString().trim().substring(0, 1).equals(".")) {
					et_peak_amount.setText("0"+et_peak_amount.getText().toString().trim());
					et_peak_amount.setSelection(1);
				}

				tv_amount_for_show.setText(et_peak_amount.getText().toString());
				// Empty text and a zero amount both disable the button. An amount above 200.00 also
				// disables it, e.g. "200.01"; "200" is allowed.
				if (!"".equals(et_peak_amount.getText().toString()) && !"0".equals(et_peak_amount.getText().toString())) {
					// Texts such as "0." or "0.00" pass the empty and "0" test but parse to 0, so
					// they end in the branch that disables the button.
					if (Double.parseDouble(et_peak_amount.getText().toString()) > 200.00) {
						tv_peak_type.setText("单个红包金额不可超过200.00元");
						btn_putin.setEnabled(false);
						btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
						bool = false;
					} else {
						if (Double.parseDouble(et_peak_amount.getText().toString()) > 0) {
							tv_peak_type.setText("");
							btn_putin.setEnabled(true);
							btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round));
							bool = true;
						} else {
							tv_peak_type.setText("");
							btn_putin.setEnabled(false);
							btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
							bool = false;
						}
					}

				} else {
					tv_peak_type.setText("");
					btn_putin.setEnabled(false);
					btn_putin.setBackgroundDrawable(getResources().getDrawable(R.drawable._bg_red_round1));
					bool = false;
				}
			}
		});
	}
	

	private  void  initDate(){
		// The current user's id is the only parameter of the "yue" request.
		String  ids[] ={Util.userid};
		UserThread_01168  thread= new UserThread_01168("yue", ids, requestHandler);
		new Thread(thread.runnable).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			finish();
			break;
		case R.id.btn_putin:
			// Three checks in turn: the amount is valid, a balance is known, and the amount is not
			// above it; amount 50 with balance "30" shows a toast, amount 30 opens the popup.
			if(bool){
				if(!"".equals(yue) && yue!=null){
					//比较金额
					if (Double.parseDouble(et_peak_amount.getText().toString())>Double.parseDouble(yue)) {
						Toast.makeText(Red_packet_01168.this, "余额不足", Toast.LENGTH_SHORT).show();
					}else{
						showPopupspWindow1(btn_putin);
					}
				}
				
			}
			break;
		default:
			break;
		}
	}
	
	public static boolean isInteger(String str) {  
	    // Optional sign followed by any number of digits, so "", "-", "+12" and "7" match but
	    // "success" and "1.5" do not; case 210 uses this to spot a numeric state.
	    Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");  
	    return pattern.matcher(str).matches();  
	}

	/**
	 * 支付密码弹框
	 * @param v
	 */
	public void showPopupspWindow1(View v) {
		LogDetect.send(LogDetect.DataType.specialType,
				"XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");  

		// 获取自定义布局文件的视图
		View customView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.payloosechange_01168, null);

		// Rebuilt each time the popup opens, so the watcher always writes into the boxes of the
		// current popup.
		textViews = new TextView[MAX] ;
		textViews[0] = (TextView) customView.findViewById(R.id.tv_0);
		textViews[1] = (TextView) customView.findViewById(R.id.tv_1);
		textViews[2] = (TextView) customView.findViewById(R.id.tv_2);
		textViews[3] = (TextView) customView.findViewById(R.id.tv_3);
		textViews[4] = (TextView) customView.findViewById(R.id.tv_4);
		textViews[5] = (TextView) customView.findViewById(R.id.tv_5);
		ImageView tuichu = (ImageView)customView.findViewById(R.id.tuichu);
		editText = (MyEditText) customView.findViewById(R.id.edit_text_view);

		// Digits are typed into this hidden-cursor field and shown one per box by the watcher.
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		editText.setCursorVisible(false);  	//光标关闭。
		showSoftInputFromWindow(editText);

		// Each popup adds a fresh watcher to its own new edit field.
		setEditTextListener();

		tuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});

		// 创建一个PopuWidow对象
		mPopWindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// 使其聚集
		mPopWindow.setFocusable(true);

		// 背景设为半透明
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Dims the activity behind the popup with alpha 0.4; the dismiss listener below restores
		// alpha 1 and clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景昏暗
		layoutParams.alpha = 0.4f;
		getWindow().setAttributes(layoutParams);
		// On older Android versions a PopupWindow needs a background drawable before touches
		// outside it or the back key dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// 获取屏幕和PopupWindow的width
		WindowManager wm_ = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int x = wm_.getDefaultDisplay().getWidth();
		int width = x / 2;
		int popwinwidth = mPopWindow.getWidth() / 2;
		int xoff = 0;
		int yoff = 0;

		// CENTER with zero offsets centres the popup in the window that holds v.
		mPopWindow.showAtLocation(v, Gravity.CENTER, xoff, yoff);

		// 监听
		mPopWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

				WindowManager.LayoutParams layoutParams1 = getWindow()
						.getAttributes();
				layoutParams1.alpha = 1f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景昏暗
				getWindow().setAttributes(layoutParams1);
			}
		});
	}

	public void showSoftInputFromWindow(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);

		Handler handler = new Handler();
		// The Handler is bound to the looper of the calling thread, so focus and the keyboard
		// request run on that thread after a 500 ms delay.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, 0);
			}
		}, 500);
	}
	private void setEditTextListener() {
		editText.addTextChangedListener(new TextWatcher() {
			// Each popup gets a new watcher, so only its first six-digit entry is sent.
			private boolean sent = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				inputContent = editText.getText().toString();

				// 接口输入完成回调
				if (inputCompleteListener != null) {
					// Runs on every change: inputComplete once the text has six or more
					// characters, otherwise invalidContent.
					if (inputContent.length() >= MAX) {
						inputCompleteListener.inputComplete();
					} else {
						inputCompleteListener.invalidContent();
					}
				}

				// 遍历所有输入框，显示已输入的字符，其余置空
				for (int i = 0; i < MAX; i++) {
					// For "123", boxes 0 to 2 show 1, 2 and 3, and boxes 3 to 5 are cleared.
					if (i < inputContent.length()) {
						textViews[i].setText(String.valueOf(inputContent.charAt(i)));
					} else {
						textViews[i].setText("");
					}
				}
				// 输入满6位后验证支付密码
				if (editText.getText().toString().length() == 6 && !sent) {
					sent = true;
					modPayPwd();
				}
			}
		});
	}
	public interface InputCompleteListener {
		void inputComplete(); // 输入完成接口

		void invalidContent(); // 无效内容
	}
	public void setInputCompleteListener(
			InputCompleteListener inputCompleteListener) {
		this.inputCompleteListener = inputCompleteListener;
	}

	/**
	 * 验证支付密码
	 */
	public void modPayPwd() {
		// An empty message falls back to the default wish; case 233 applies the same rule so that
		// the chat message matches what was sent.
		if ("".equals(et_peak_message.getText().toString().trim())) {
			zhufuyu = "恭喜发财，大吉大利";
		} else {
			zhufuyu = et_peak_message.getText().toString().trim();
		}
		// The request reads these by position: user id, typed password, amount, three fixed flags,
		// the wish, the balance and an empty last field.
		String  id[] = new String[]{Util.userid,editText.getText().toString(),et_peak_amount.getText().toString(),
				"1","1","0",""+zhufuyu,""+yue,""};
		LogDetect.send("01165+---- 验证支付密码: ", id[0]);
		UserThread_01168   thread= new UserThread_01168("outRedBag", id, requestHandler);
		new Thread(thread.runnable).start();
	}


	/**
	 * 异步处理
	 */
	private  Handler requestHandler = new Handler(){		
		// Created with the activity on the main thread, this Handler runs handleMessage there, so
		// the cases may update views and the popup.
		@SuppressWarnings("unchecked")
		@Override
		public  void handleMessage(Message msg){
			switch (msg.what) {
			case 232:  //余额
				ArrayList<Member_01168> manageEntities = (ArrayList<Member_01168>)msg.obj;
				// A null or empty list leaves yue unchanged, at "0" if no earlier reply set it.
				if (manageEntities==null || manageEntities.size()==0) {
					return ;
				}else{
					yue = manageEntities.get(0).getYue().toString();
				}
				break;
			case 210: //发布红包
				String json = (String)msg.obj;
				LogDetect.send("01165--验证支付密码--json1:", json);
				try {
					JSONObject  jobj = new JSONObject(json);
					String state = jobj.getString("state");
					LogDetect.send("01165--验证支付密码--支付状态----state:", state);
					// "success" closes the popup and the screen; a numeric state such as "3" means
					// a wrong password and keeps the screen open for another try; any other text
					// closes the screen.
					if ("success".equals(state)) {
						LogDetect.send("01165--验证支付密码--:", "验证成功");
						mPopWindow.dismiss();
						finish();
					}else if (isInteger(jobj.getString("state"))) {
						Toast.makeText(Red_packet_01168.this, "支付密码错误", Toast.LENGTH_SHORT).show();
						mPopWindow.dismiss();
					}else{
						Toast.makeText(Red_packet_01168.this, "超出次数限制,请稍后再试", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			case 233: //新发布红包 ，展示在IM上

				String json1 = (String)msg.obj;
				LogDetect.send("01165--验证支付密码--json1:", json1);
				try {
					JSONObject  jobj = new JSONObject(json1);
					String state = jobj.getString("state");
					LogDetect.send("01165--验证支付密码--支付状态----state:", state);
					// State "1" is success; the reply's "id" becomes the packet id of the chat
					// message.
					if ("1".equals(state)) {
						LogDetect.send("01165--验证支付密码--:", "验证成功");
						mPopWindow.dismiss();
						String addId = jobj.getString("id");
						String addDate = sd.format(new Date());
						if ("".equals(et_peak_message.getText().toString().trim())) {
							zhufuyu = "恭喜发财，大吉大利";
						} else {
							zhufuyu = et_peak_message.getText().toString().trim();
						}
						// The message carries the packet id, amount and wish, the receiver's id,
						// name and photo, and the sender's id, nickname and picture from Util.
						Msg msg_ = MessageUtil.redPacket(addId, "1", et_peak_amount.getText().toString(), zhufuyu, YOU, name, logo, "0", Util.userid, Util.nickname, Util.headpic);

						Intent receiverIntent = new Intent("com.android.new_msg_notice");
						// setPackage limits delivery of the new message to receivers inside this
						// app.
						receiverIntent.setPackage(getPackageName());
						Bundle bundle = new Bundle();
						bundle.putSerializable("MSG", msg_);
						receiverIntent.putExtras(bundle);
						sendBroadcast(receiverIntent);

						// 加关注
						Intent intent =  new Intent("com.android.qq.addfriend");
						sendBroadcast(intent);

						finish();
					}else if ("2".equals(state)) {
						Toast.makeText(Red_packet_01168.this, "支付密码错误", Toast.LENGTH_SHORT).show();
						mPopWindow.dismiss();
					}else{
						Toast.makeText(Red_packet_01168.this, "支付失败,请稍后再试", Toast.LENGTH_SHORT).show();
						mPopWindow.dismiss();
						finish();
					}
				} catch (JSONException e) {

					// A reply that cannot be parsed closes the popup but keeps the screen, and the
					// toast asks the user to check the balance.
					e.printStackTrace();
					Toast.makeText(Red_packet_01168.this, "支付结果未知,请查看余额", Toast.LENGTH_SHORT).show();
					mPopWindow.dismiss();
				}
				break;

			default:
				break;
			}
		};		
	};
}
