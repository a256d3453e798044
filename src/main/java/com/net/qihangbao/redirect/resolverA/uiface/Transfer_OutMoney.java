/*
 * Lets the user send an amount from their balance to another user whose id, nickname and photo
 * come from the launching intent. On creation it requests the balance and card details on a
 * background thread, and the reply reaches requestHandler on the main thread. The submit button
 * checks the amount against that balance and opens a six-box password popup. When the hidden
 * password field first reaches six characters, modPayPwd posts the transfer on another thread, and
 * requestHandler turns the JSON state in the reply into a toast, a dismissal, or a chat-message
 * broadcast followed by finish.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class Transfer_OutMoney extends Activity implements View.OnClickListener{


	private LinearLayout back_new;
	private EditText et_peak_amount;//金额
	private EditText et_peak_message;
	private TextView tv_peak_type;
	private TextView btn_putin;
	Intent intent = new Intent();
	private boolean bool = true;
	/**
	 * Balance as a string, replaced by the balance reply; until that reply arrives it stays "0",
	 * so any nonzero amount is rejected as insufficient (for example 5 > 0).
	 */
	private String yue = "0";
	private String pwd_state = "0";

	/**
	 * Recipient id from the "id" extra; modPayPwd sends it as the third parameter and the success
	 * branch uses it as the chat message target.
	 */
	private String YOU = "";
	private String name = "";
	private String logo = "";

	private PopupWindow mPopWindow;//支付密码弹出框

	/**
	 * Number of password boxes and the length at which input counts as complete; textViews is
	 * sized from it.
	 */
	private static int  MAX = 6;
	private MyEditText editText;
	private TextView[] textViews;
	private SimpleDateFormat sd;

	/**
	 * Latest text of the hidden password field, refreshed on every change before the boxes are
	 * redrawn.
	 */
	private String inputContent;

	private InputCompleteListener inputCompleteListener;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transfer_out);
		intent = getIntent();
		sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		back_new = (LinearLayout) findViewById(R.id.back_new);
		et_peak_amount = (EditText) findViewById(R.id.et_peak_amount);
		btn_putin = (TextView) findViewById(R.id.btn_putin);

		// setFilters replaces any filters from the layout, so the amount field is limited by
		// CashierInputFilter alone.
		InputFilter[] contentFilters=new InputFilter[1];
		CashierInputFilter contentFilter=new CashierInputFilter();
		contentFilters[0]=contentFilter;
		et_peak_amount.setFilters(contentFilters);

		back_new.setOnClickListener(this);
		btn_putin.setOnClickListener(this);

		YOU = this.getIntent().getStringExtra("id");
		name = this.getIntent().getStringExtra("nickname");
		logo = this.getIntent().getStringExtra("photo");

		initDate();


	}

	/**
	 * Starts the "yue" request with the current user id; the balance list is expected back as
	 * message 232 on requestHandler.
	 */
	private void initDate() {
		String[] inBank = new String[]{Util.userid};
		UserThread_01168 yueThread = new UserThread_01168("yue", inBank, requestHandler);
		Thread trd = new Thread(yueThread.runnable);
		trd.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_new:
			finish();
			break;
		case R.id.btn_putin:
			// The empty check must come first, because Double.parseDouble("") would throw.
			if (et_peak_amount.getText().toString().isEmpty()) {
				Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
				return;
			}
			if (bool) {
				// Any text that parses to zero, such as "0.00", is rejected here.
				if (Double.parseDouble(et_peak_amount.getText().toString()) == 0) {
					Toast.makeText(this, "输入金额不能为0", Toast.LENGTH_SHORT).show();
					return;
				}
				// If the balance string is empty, nothing happens at all: no toast and no popup.
				if (!"".equals(yue) && yue != null) {
					// For example, amount 12.5 with balance "10" shows the insufficient-balance
					// toast, while amount 8 opens the password popup.
					if (Double.parseDouble(et_peak_amount.getText().toString()) > Double
							.parseDouble(yue)){
						Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
					}else{
						showPopupspWindow1(btn_putin);
					}
				}
			} 
			break;
		}

	}

	public PopupWindow popupWindowTips;


	/**
	 * Shows a full-screen tip popup with optional custom text; its confirm button opens the card
	 * screen with the pay_card fields from the balance reply, which are still null if that reply
	 * has not arrived.
	 */
	public void showPopWindowTips(String tips, String tipsSure) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.layout_pop_tips_01202, null);
		TextView tvTips = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
		if (tips != null) {
			tvTips.setText(tips);
		}

		TextView tvTipsSure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
		if (tipsSure != null) {
			tvTipsSure.setText(tipsSure);
		}
		tvTipsSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowTips.dismiss();
				intent = new Intent(Transfer_OutMoney.this, a_ActivityLingqian_mycard_01196.class);
				intent.putExtra("pay_card", pay_card);
				intent.putExtra("pay_card_name", pay_card_name);
				intent.putExtra("pay_name", pay_name);
				intent.putExtra("pay_card_pic", pay_card_pic);
				startActivity(intent);


			}
		});
		popupWindowTips = new PopupWindow(contentView);

		popupWindowTips.setWidth(LayoutParams.MATCH_PARENT);
		popupWindowTips.setHeight(LayoutParams.MATCH_PARENT);

		popupWindowTips.setFocusable(true);
		popupWindowTips.setBackgroundDrawable(new BitmapDrawable());
		popupWindowTips.setOutsideTouchable(true);

		popupWindowTips.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's root view dismisses it; returning false leaves the
				// event unconsumed.
				if (popupWindowTips.isShowing()) {
					popupWindowTips.dismiss();
				}
				return false;
			}
		});
	}

	private String pay_card;
	private String pay_name;
	private String pay_card_pic;
	private String pay_card_name;

	/**
	 * 判断是否为整数
	 * @param str 传入的字符串
	 * @return 是整数返回true,否则返回false
	 */
	public static boolean isInteger(String str) {
		// An optional sign followed by digits: "15" and "-2" match, "success" does not, and an
		// empty string or a lone sign also match because the digit part may be empty.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}


	/**
	 * Each call inflates new views, so textViews and editText are replaced and setEditTextListener
	 * attaches a fresh watcher whose sent flag starts false.
	 */
	public void showPopupspWindow1(View v) {//支付密码输入弹窗

		LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView1 = inflater.inflate(R.layout.payloosechange_01168, null);

		// The six lookups below assume MAX is 6; a smaller MAX would make these assignments run
		// past the array.
		textViews = new TextView[MAX];
		textViews[0] = (TextView) contentView1.findViewById(R.id.tv_0);
		textViews[1] = (TextView) contentView1.findViewById(R.id.tv_1);
		textViews[2] = (TextView) contentView1.findViewById(R.id.tv_2);
		textViews[3] = (TextView) contentView1.findViewById(R.id.tv_3);
		textViews[4] = (TextView) contentView1.findViewById(R.id.tv_4);
		textViews[5] = (TextView) contentView1.findViewById(R.id.tv_5);

		ImageView im = (ImageView) contentView1.findViewById(R.id.tuichu);
		editText = (MyEditText) contentView1.findViewById(R.id.edit_text_view);

		// Requests a numeric keyboard without changing how the field's text is transformed for
		// display.
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);// 设置字符格式
		editText.setCursorVisible(false);// 光标隐藏
		showSoftInputFromWindow(editText);// 软键盘显示

		setEditTextListener();

		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
			}
		});

		// The popup is created focusable so the hidden field inside it can receive keyboard input.
		mPopWindow = new PopupWindow(contentView1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setFocusable(true);

		// 弹窗显示时背景变暗
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = 0.4f;
		this.getWindow().setAttributes(lp);

		mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));// 将背景弄成绘图后的背景

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int xPos = windowManager.getDefaultDisplay().getWidth() / 2;
		int xPos1 = mPopWindow.getWidth() / 2;
		mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the dimming when the popup closes, however it was dismissed: close icon,
				// reply handling or outside touch.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 弹出输入框并显示键盘
	 *
	 * @param et 输入框
	 */
	public void showSoftInputFromWindow(EditText et) {
		// The focus request and keyboard call run 500 ms later on the main thread, after the
		// caller has shown the popup that holds the field.
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				et.requestFocus();
				final InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, 0);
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
				if (inputCompleteListener != null) {
					// Listener callbacks run only if one was set through setInputCompleteListener;
					// a length of at least MAX counts as complete, anything shorter as invalid.
					if (inputContent.length() >= MAX) {
						inputCompleteListener.inputComplete();
					} else {
						inputCompleteListener.invalidContent();
					}
				}
				// Mirrors the input into the boxes: "123" fills boxes 0 to 2 and clears 3 to 5,
				// and characters past the sixth are not shown.
				for (int i = 0; i < MAX; i++) {
					if (i < inputContent.length()) {
						textViews[i].setText(String.valueOf(inputContent.charAt(i)));
					} else {
						textViews[i].setText("");
					}
				}
				// The request is sent when the text length is first exactly 6. A seventh
				// character, or deleting a digit and retyping it, does not send it again.
				if (editText.getText().toString().length() == 6 && !sent) {
					sent = true;
					modPayPwd();

				}
			}

		});

	}

	/**
	 * 调用方法，如果复位了需重新调一下
	 * @param inputCompleteListener
	 */
	public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
		this.inputCompleteListener = inputCompleteListener;
	}

	/**
	 * 自定义controller 输入回调
	 */
	public interface InputCompleteListener {

		/**
		 * 输入完成调用
		 */
		void inputComplete();

		/**
		 * 输入无效调用
		 */
		void invalidContent();
	}




	/**
	 * Parameter order is user id, password, recipient id, then the raw amount text; the
	 * "outTransferMoney" reply is handled by requestHandler.
	 */
	public void modPayPwd() {
		//验证子线程
		String payPwd = editText.getText().toString();//支付密码
		String[] inBank = new String[]{
				Util.userid,//"用户id"
				payPwd,
				YOU,//"领钱请客ID"
				et_peak_amount.getText().toString(),
		};
		// Only the user id is logged, not the password.
		LogDetect.send("01165+---- 验证支付密码: ", inBank[0]);
		UserThread_01168 mThread = new UserThread_01168("outTransferMoney", inBank, requestHandler);
		Thread mCheck = new Thread(mThread.runnable);
		mCheck.start();
	}

	private void mThread() {}


	/**
	 * Created on the main thread, so replies posted by the worker threads are handled on the UI
	 * thread and may touch views directly.
	 */
	private Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Only the first list element is used; a null or empty list leaves the earlier
				// values, such as yue "0", in place.
				case 232://钱包余额
					ArrayList<Member_01168> arrayList = (ArrayList<Member_01168>) msg.obj;
					if (arrayList == null || arrayList.size() == 0) {
						break;
					}
					yue = arrayList.get(0).getYue().toString();
					pwd_state = arrayList.get(0).getPwd_state();
					pay_card = arrayList.get(0).getPay_card();
					pay_name = arrayList.get(0).getPay_name();
					pay_card_name = arrayList.get(0).getPay_card_name();
					pay_card_pic = arrayList.get(0).getPay_card_pic();
					break;
				// "success" closes the popup and the screen; an integer-like state such as "3"
				// means a wrong password; any other text is treated as too many attempts and
				// finishes. A JSON error is only printed and leaves the popup open.
				case 210:
					String json1 = (String) msg.obj;
					LogDetect.send("01165--验证支付密码--json1:", json1);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json1);
						String state = jsonObject.getString("state");
						LogDetect.send("01165--验证支付密码--支付状态----state:", state);
						if ("success".equals(state)) {
							LogDetect.send("01165--验证支付密码--:", "验证成功");
							mPopWindow.dismiss();
							finish();
						} else if (isInteger(jsonObject.getString("state"))) {
							Toast.makeText(Transfer_OutMoney.this, "支付密码错误", Toast.LENGTH_SHORT).show();
							mPopWindow.dismiss();
						} else {
							//超出次数限制
							Toast.makeText(Transfer_OutMoney.this, "超出次数限制,请稍后再试", Toast.LENGTH_SHORT).show();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// States "-2", "-3" and "0" each close the popup with a toast and keep the screen
				// open; any other value counts as success and is passed to
				// MessageUtil.outTransferMoney as its first argument.
				case 233:
					String json2 = (String) msg.obj;
					LogDetect.send("01165--验证支付密码--json1:", json2);
					JSONObject jsonObject2;
					try {
						jsonObject2 = new JSONObject(json2);
						String amount = jsonObject2.getString("state");
						LogDetect.send("01165--验证支付密码--支付状态----state:", amount);
						if ("-2".equals(amount)) {
							Toast.makeText(Transfer_OutMoney.this, "支付密码错误", Toast.LENGTH_SHORT).show();
							mPopWindow.dismiss();
						}else if("-3".equals(amount)){
							Toast.makeText(Transfer_OutMoney.this, "余额不足", Toast.LENGTH_SHORT).show();
							mPopWindow.dismiss();
						}else if("0".equals(amount)){
							Toast.makeText(Transfer_OutMoney.this, "支付失败", Toast.LENGTH_SHORT).show();
							mPopWindow.dismiss();
						}else {
							LogDetect.send("01165--验证支付密码--:", "验证成功");
							mPopWindow.dismiss();
							sd.format(new Date());
							String content = et_peak_amount.getText().toString();
							// The amount text is the message content, and "¥" plus the same text
							// is its display form, for example "¥8".
							Msg msg1 = MessageUtil.outTransferMoney(amount, "1", content, "¥" + content, YOU,
									name, logo, "0", Util.userid, Util.nickname, Util.headpic);
							// setPackage limits the new-message broadcast to receivers in this
							// app.
							Intent intt = new Intent("com.android.new_msg_notice");
							intt.setPackage(getPackageName());
							Bundle bu = new Bundle();
							bu.putSerializable("MSG", msg1);
							intt.putExtras(bu);
							sendBroadcast(intt);
							// A second in-app broadcast with no extras follows the message
							// broadcast.
							Intent stateIntent = new Intent("com.android.qq.addfriend");
							stateIntent.setPackage(getPackageName());
							sendBroadcast(stateIntent);
							finish();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Transfer_OutMoney.this, "支付结果未知,请查看余额", Toast.LENGTH_SHORT).show();
						mPopWindow.dismiss();
					}
					break;
			}

		}
	};


}
