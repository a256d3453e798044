/*
 * Notification settings screen holding four on/off flags in the private "chatSet" preferences.
 * Each flag is stored under a key that appends Util.userid, so different users on one device keep
 * separate values. onCreate reads the flags, sets the four switches from them, and only then
 * attaches change listeners that write each new state back with commit(). Tapping a whole row
 * toggles its switch and also writes the flag, so the switch and the stored value stay equal
 * whichever one the user touches. Each key string is built in two places, so renaming a key means
 * changing both the listener and the onClick branch.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

/**
 * 消息设置页面
 *
 */
public class a_ActivityNews_01196 extends Activity implements
		View.OnClickListener {
	/**
	 * zhuanhuan0 to zhuanhuan3 pair in order with the flags newMessage, voice, shake and poke, and
	 * with the rows anquan, shengyin, zhendong and pokeRow.
	 */
	private Switch zhuanhuan0, zhuanhuan1, zhuanhuan2, zhuanhuan3;
	private LinearLayout return_linear, anquan, shengyin, zhendong, pokeRow ;
	/**
	 * Copies read once in onCreate and not refreshed afterwards; the preferences and the switches
	 * carry the live state.
	 */
	private boolean flag_newMessage, flag_voice, flag_shake, flag_poke;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_news_01196);

		sharedPreferences = this.getSharedPreferences("chatSet", MODE_PRIVATE);

		zhuanhuan0 = (Switch) findViewById(R.id.zhuanhuan0);
		zhuanhuan1 = (Switch) findViewById(R.id.zhuanhuan1);
		zhuanhuan2 = (Switch) findViewById(R.id.zhuanhuan2);
		zhuanhuan3 = (Switch) findViewById(R.id.zhuanhuan3);
		return_linear = (LinearLayout) findViewById(R.id.return_linear);
		return_linear.setOnClickListener(this);
		anquan = (LinearLayout) findViewById(R.id.anquan);
		shengyin = (LinearLayout) findViewById(R.id.shengyin);
		zhendong = (LinearLayout) findViewById(R.id.zhendong);
		pokeRow = (LinearLayout) findViewById(R.id.chuoyichuo );
		anquan.setOnClickListener(this);
		shengyin.setOnClickListener(this);
		zhendong.setOnClickListener(this);
		pokeRow.setOnClickListener(this);

		// Defaults differ per flag: new-message and poke read as true when nothing was ever
		// stored, voice and shake as false.
		flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_"
				+ Util.userid, true);
		flag_voice = sharedPreferences.getBoolean("flag_voice_"
				+ Util.userid, false);
		flag_shake = sharedPreferences.getBoolean("flag_shake_"
				+ Util.userid, false);
		flag_poke = sharedPreferences.getBoolean("flag_poke_"
				+ Util.userid, true);
		LogUtils.e("cjh ck "+flag_voice+"  "+flag_shake);
		// Only the true case is applied, so when the stored new-message flag is false the switch
		// keeps whatever checked state the layout gives it; the same holds for poke below.
		if (flag_newMessage) {
			zhuanhuan0.setChecked(true);
		}
		if (flag_voice) {
			zhuanhuan1.setChecked(true);
		} else {
			zhuanhuan1.setChecked(false);
		}
		if (flag_shake) {
			zhuanhuan2.setChecked(true);
		} else {
			zhuanhuan2.setChecked(false);
		}
		if (flag_poke) {
			zhuanhuan3.setChecked(true);
		}

		// Listeners are attached after the initial setChecked calls, so loading the saved values
		// does not trigger writes back to the preferences.
		zhuanhuan0
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both branches store isChecked itself; commit() writes synchronously on
						// the main thread.
						if (isChecked == false) {
							sharedPreferences
									.edit()
									.putBoolean("flag_newMessage_"
											+ Util.userid,
											false).commit();

						} else {
							sharedPreferences
									.edit()
									.putBoolean("flag_newMessage_"
											+ Util.userid, true)
									.commit();
						}
					}

				});
		zhuanhuan1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							sharedPreferences
									.edit()
									.putBoolean("flag_voice_"
											+ Util.userid, false)
									.commit();
						} else {
							sharedPreferences
									.edit()
									.putBoolean("flag_voice_"
											+ Util.userid, true)
									.commit();
						}
					}

				});
		zhuanhuan2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							sharedPreferences
									.edit()
									.putBoolean("flag_shake_"
											+ Util.userid, false)
									.commit();
						} else {
							sharedPreferences
									.edit()
									.putBoolean("flag_shake_"
											+ Util.userid, true)
									.commit();
						}
					}

				});

		zhuanhuan3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == false) {
							sharedPreferences
									.edit()
									.putBoolean("flag_poke_"
											+ Util.userid, false)
									.commit();
						} else {
							sharedPreferences
									.edit()
									.putBoolean("flag_poke_"
											+ Util.userid, true)
									.commit();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_linear:
			finish();
			break;
		case R.id.anquan:
			// setChecked fires the zhuanhuan0 listener above, which stores the same value, so each
			// row tap writes the flag twice with equal content; the other three rows behave the
			// same way.
			if (zhuanhuan0.isChecked()) {
				zhuanhuan0.setChecked(false);
				sharedPreferences
						.edit()
						.putBoolean("flag_newMessage_" + Util.userid,
								false).commit();
			} else {
				zhuanhuan0.setChecked(true);
				sharedPreferences
						.edit()
						.putBoolean("flag_newMessage_" + Util.userid,
								true).commit();
			}
			break;
		case R.id.shengyin:
			if (zhuanhuan1.isChecked()) {
				zhuanhuan1.setChecked(false);
				sharedPreferences
						.edit()
						.putBoolean("flag_voice_" + Util.userid, false)
						.commit();
			} else {
				zhuanhuan1.setChecked(true);
				sharedPreferences
						.edit()
						.putBoolean("flag_voice_" + Util.userid, true)
						.commit();
			}
			break;
		case R.id.zhendong:
			if (zhuanhuan2.isChecked()) {
				zhuanhuan2.setChecked(false);
				sharedPreferences
						.edit()
						.putBoolean("flag_shake_" + Util.userid, false)
						.commit();
			} else {
				zhuanhuan2.setChecked(true);
				sharedPreferences
						.edit()
						.putBoolean("flag_shake_" + Util.userid, true)
						.commit();
			}
			break;

		// pokeRow was bound to id chuoyichuo, which is the id this case matches.
		case R.id.chuoyichuo:
			if (zhuanhuan3.isChecked()) {
				zhuanhuan3.setChecked(false);
				sharedPreferences
						.edit()
						.putBoolean("flag_poke_" + Util.userid, false)
						.commit();
			} else {
				zhuanhuan3.setChecked(true);
				sharedPreferences
						.edit()
						.putBoolean("flag_poke_" + Util.userid, true)
						.commit();
			}
			break;
		default:
			break;
		}
	}
}
