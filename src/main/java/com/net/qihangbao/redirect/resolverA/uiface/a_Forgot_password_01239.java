/*
 * Resets a forgotten password in two requests. get_yzm checks the phone field for 11 characters,
 * asks the server for a code on a worker thread and starts a one-minute TimeCount that disables
 * the button. The 201 reply stores the returned number in radams. again_register rejects the form
 * unless the typed code equals radams and the password is 6 to 10 letters or digits, then sends
 * phone and password. A positive state in the 202 reply opens the login screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class a_Forgot_password_01239 extends AppCompatActivity implements View.OnClickListener {

	SharedPreferences share;
	private EditText find_phone, yzm_password, register_find_passWord;
	private TextView get_yzm;
	private Button agree_register;
	private Intent intent;
	private Context mContext;
	private ImageView back_rgr;
	private TimeCount time;
	Timer timer = new Timer();
	/**
	 * Seconds left for the TimerTask countdown; the task decrements it before showing it.
	 */
	private int recLen = 60;
	/**
	 * Code returned by the server. It stays 0 until a positive 201 reply arrives, and
	 * again_register rejects every code while it is 0 or less.
	 */
	int radams = 0;
	private Handler handler;
	private Runnable runnable;
	private String phone = "";
	private String find_passWord = "";
	private ArrayList<Bean_01196> list = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		share = getSharedPreferences("activity", MODE_PRIVATE);
		setContentView(R.layout.activity_forgot_password_239);

		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancels the Timer, dropping its scheduled tasks, when the screen goes away.
		timer.cancel();
		super.onDestroy();
	}

	private void initView() {
		find_phone = (EditText) findViewById(R.id.find_phone);
		yzm_password = (EditText) findViewById(R.id.yzm_password);
		register_find_passWord = (EditText) findViewById(R.id.register_find_passWord);
		get_yzm = (TextView) findViewById(R.id.get_yzm);
		agree_register = (Button) findViewById(R.id.agree_register);
		get_yzm.setOnClickListener(this);
		agree_register.setOnClickListener(this);

		back_rgr = (ImageView) findViewById(R.id.back_rgr);
		back_rgr.setOnClickListener(this);

		// One minute in 1000 ms ticks, so onTick shows whole seconds left.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		// Slides the new screen in from the right; it must follow startActivity to apply to that
		// transition.
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_yzm:
			get_yzm();
			break;
		case R.id.agree_register:// 同意并注册。
			again_register();
			break;
		case R.id.returntop:
			finish();
			break;
		case R.id.back_rgr:// 左上角返回。
			finish();
			break;
		case R.id.back_lolgin:// 去登录
			startActivityWithAnim(new Intent(a_Forgot_password_01239.this, a_ActivityLogin_196.class));
			break;
		default:
			break;
		}

	}

	private void get_yzm() {
		phone = find_phone.getText().toString();
		// An empty field and a wrong length give the same toast and return before time.start, so
		// the countdown runs only after a request is sent.
		if (phone != null && !"".equals(phone)) {
			if (phone.length() == 11) {
				String[] notification = { phone };
				LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", notification[0]);
				UserThread_A01165 userThread = new UserThread_A01165("get_checkCode", notification, requestHandler);
				Thread thread = new Thread(userThread.runnable);
				thread.start();
			} else {
				Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
				return;
			}

		} else {
			Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
			return;
		}
		time.start();
	}

	private void again_register() {
		phone = find_phone.getText().toString();
		find_passWord = register_find_passWord.getText().toString();
		String yzm = yzm_password.getText().toString();
		// radams as text, compared with the typed code as strings with no trimming: radams 4821
		// matches only "4821".
		String yzm_hand = radams + "";
		if ("".equals(phone) || phone == null || phone.length() != 11 || !phone.equals(find_phone.getText().toString())) {
			Toast.makeText(this, "手机号码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		if (radams <= 0 || !yzm_hand.equals(yzm)) {
			Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
			return;
		}
		// The pattern alone limits the password to 6 to 10 ASCII letters or digits: "abc123"
		// passes, while "abc12" and any 11-character value fail.
		if (find_passWord.length() < 6 || !find_passWord.matches("^[0-9a-zA-Z]{6,10}$")) {
			Toast.makeText(this, "密码长度必须大于等于6位，不能为纯数字", Toast.LENGTH_SHORT).show();
			return;
		} else {

			// The request array holds the phone, then the password twice.
			String[] notification = { phone, find_passWord, find_passWord };
			LogDetect.send(LogDetect.DataType.specialType, "Util.user_id: ", notification[0]);
			UserThread_A01165 userThread = new UserThread_A01165("forgetPassword", notification, requestHandler);
			Thread thread = new Thread(userThread.runnable);
			thread.start();
		}
	}

	public void daojishi() {
		handler = new Handler();
		handler.postDelayed(runnable = new Runnable() {
			@Override
			public void run() {
			}
		}, 0);
	}

	/**
	 * Accepts an optional sign followed by any number of digits, so "" and "+" match too; those
	 * then fail Integer.parseInt and land in the NumberFormatException branch.
	 */
	public static boolean isInteger(String str) {
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}

	/*
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_yzm.setText("重新获取");
			get_yzm.setClickable(true);
		}

		/**
		 * Keeps the button unclickable on every tick and shows whole seconds left: 42500 ms shows
		 * "42 S".
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_yzm.setClickable(false);
			get_yzm.setText(millisUntilFinished / 1000 + " S");
		}
	}

	/**
	 * Created as a field during construction on the main thread, so replies from the worker
	 * threads are handled there and may update views.
	 */
	Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code request reply: random must be a positive integer string to be kept as radams.
			// Zero, a negative or a non-numeric value shows the busy toast and leaves radams as it
			// was.
			case 201:
				String result = (String) msg.obj;
				JSONObject json;
				try {
					json = new JSONObject(result);
					if (isInteger(json.getString("random"))) {
						if (Integer.parseInt(json.getString("random")) > 0) {// 成功
							radams = Integer.parseInt(json.getString("random"));
						} else {// 请求为0，出现错误时
							Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				}

				break;
			// Reset reply: a positive state counts as success and opens the login screen with the
			// slide animation. This activity is not finished, so it stays behind the login screen.
			case 202:
				String result2 = (String) msg.obj;
				JSONObject jason2;
				try {
					jason2 = new JSONObject(result2);
					if (isInteger(jason2.getString("state"))) {
						if (Integer.parseInt(jason2.getString("state")) > 0) {// 成功
							radams = Integer.parseInt(jason2.getString("state"));
							Toast.makeText(a_Forgot_password_01239.this, "重置密码成功，跳转到登录", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(a_Forgot_password_01239.this, a_ActivityLogin_196.class);
							startActivityWithAnim(intent);

						} else {// 请求为0，出现错误时
							Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					Toast.makeText(a_Forgot_password_01239.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
				break;

			// Replaces list with the object carried by the message, cast without checking its
			// element type.
			case 1960:
				list = (ArrayList<Bean_01196>) msg.obj;
				break;
			}
		}
	};

	// 每秒刷新一次倒计时文字，结束后恢复“重新发送”
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Decrements before display, so from 60 the first run shows 59. After "0" is
					// shown, the next run takes recLen to -1, swaps in the resend label and
					// cancels the timer.
					recLen--;
					get_yzm.setText("倒计时 " + recLen + " s");
					get_yzm.setTextColor(-3882559);
					get_yzm.setClickable(false);
					if (recLen < 0) {
						timer.cancel();
						get_yzm.setText("重新发送");
						get_yzm.setTextColor(-12735009);
						get_yzm.setClickable(true);
					}
				}
			});
		}
	};

}
