/*
 * Full-screen incoming poke that plays a bundled sound as soon as it opens. It shows the sender's
 * avatar, nickname and phrase, plus the group name for group pokes, all from intent extras.
 * Accepting opens the chat screen with the sender, and declining just closes; both pause the sound
 * before finishing. showPopWindowChoice builds a separate popup for sending a poke. That popup
 * relaunches this same activity with the current user's own data and the typed phrase.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.uiface.ChatActivity_KF_01196;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 戳一戳
 */
public class Activity_ChuoYiChuo_01165 extends Activity implements View.OnClickListener {
	private TextView nickname;//昵称
	private TextView group_name_text;//群昵称
	private TextView phrase_text;//话语
	private RoundImageView photo;//头像
	private LinearLayout agree_chat;
	private LinearLayout disagree_chat;
	public PopupWindow popupWindowChoice;
	public PopupWindow popupWindowTips;
	/**
	 * "1" marks a group poke; on accept the value is forwarded unchanged to the chat screen.
	 */
	String is_group;
	String hisname;
	String his_id;
	String his_photo;
	String phrase;
	String group_name;
	Intent intent;
	private DisplayImageOptions options;
	/**
	 * Created in openRawMusicS and paused, never restarted, on accept or decline.
	 */
	private MediaPlayer mediaPlayer1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dengdaijieshouvoice);
		intent = getIntent();
		agree_chat = (LinearLayout) findViewById(R.id.agree_chat);
		agree_chat.setOnClickListener(this);
		disagree_chat = (LinearLayout) findViewById(R.id.disagree_chat);
		disagree_chat.setOnClickListener(this);
		photo = (RoundImageView) findViewById(R.id.photo);
		photo.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		group_name_text = (TextView) findViewById(R.id.group_name_text);
		phrase_text = (TextView) findViewById(R.id.phrase_text);

		is_group = getIntent().getStringExtra("is_group");
		hisname = getIntent().getStringExtra("hisname");//昵称
		his_id = getIntent().getStringExtra("his_id");//id
		his_photo = getIntent().getStringExtra("his_photo");//头像
		phrase = getIntent().getStringExtra("phrase");
		group_name = getIntent().getStringExtra("group_name");

		if (his_photo.contains("http://") || his_photo.contains("https://")) {
			ImageLoader.getInstance().displayImage("" + his_photo, photo, options);
		} else {
			ImageLoader.getInstance().displayImage(Util.HeadImgUrl + his_photo, photo, options);
		}

		nickname.setText(hisname);
		// Only an exact empty phrase gets the default text. A missing phrase extra passes null and
		// leaves the view blank.
		if ("".equals(phrase)) {
			phrase_text.setText("快来聊天");
		} else {
			phrase_text.setText(phrase);
		}


		// Only "1" reveals the group name; otherwise the view keeps the visibility set in the
		// layout.
		if ("1".equals(is_group)) {//是群聊了
			group_name_text.setVisibility(View.VISIBLE);
			group_name_text.setText(group_name);
		}
		// The sound starts as soon as the screen is created.
		openRawMusicS();
	}

	private void openRawMusicS() {
		mediaPlayer1 = MediaPlayer.create(this, R.raw.music1);
		mediaPlayer1.start();
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer1 != null) {
			mediaPlayer1.release();
			mediaPlayer1 = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/// 接收聊天
			case R.id.agree_chat:
				intent = new Intent();
				intent.setClass(Activity_ChuoYiChuo_01165.this, ChatActivity_KF_01196.class);
				intent.putExtra("id", his_id);
				intent.putExtra("nickname", hisname);
				intent.putExtra("photo", his_photo);
				intent.putExtra("is_group", is_group);
				startActivity(intent);
				mediaPlayer1.pause();
				finish();
				break;
			// 不接受聊天
			case R.id.disagree_chat:
				mediaPlayer1.pause();
				finish();
				break;
		}
	}

	//弹框--添加或进入到单聊
	public void showPopWindowChoice(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.layout_chuoyichuo_item_01165, null);
		final TextView danliao_text = (TextView) contentView.findViewById(R.id.danliao_text);
		final RelativeLayout qunliao_rel = (RelativeLayout) contentView.findViewById(R.id.qunliao_rel);

		qunliao_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		final TextView group_names = (TextView) contentView.findViewById(R.id.group_names);
		final EditText phrases = (EditText) contentView.findViewById(R.id.phrases);
		//增加对话

		final TextView tv_pop_msg_text = (TextView) contentView.findViewById(R.id.tv_pop_msg_text);
		// Only "0" shows the direct-notice line; any other value, null included, shows the group
		// row instead.
		if ("0".equals(is_group)) {//不在群聊里
			danliao_text.setVisibility(View.VISIBLE);
			qunliao_rel.setVisibility(View.GONE);
			danliao_text.setText("向" + hisname + "发出通知");
		} else {
			danliao_text.setVisibility(View.GONE);
			qunliao_rel.setVisibility(View.VISIBLE);
		}

		TextView tv_pop_msg_cancel = (TextView) contentView.findViewById(R.id.tv_pop_msg_cancel);
		tv_pop_msg_cancel.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View v) {
				popupWindowChoice.dismiss();
			}
		});
		TextView tv_pop_msg_sure = (TextView) contentView.findViewById(R.id.tv_pop_msg_sure);
		tv_pop_msg_sure.setOnClickListener(new View.OnClickListener() {//发出通知
			@Override
			public void onClick(View v) {
				// Starts a new copy of this activity with the current user's nickname, id and
				// avatar as the sender. It also passes is_group "0", an empty group name and the
				// typed phrase, so an empty phrase ends up showing the default text.
				intent = new Intent(Activity_ChuoYiChuo_01165.this, Activity_ChuoYiChuo_01165.class);
				intent.putExtra("is_group", "0");////传值1 在群聊里 //传值0 不在群聊
				intent.putExtra("hisname", Util.nickname);//昵称
				intent.putExtra("his_id", Util.userid);//id
				intent.putExtra("his_photo", Util.headpic);//头像
				intent.putExtra("phrase", phrases.getText().toString());
				intent.putExtra("group_name", "");//群昵称
				startActivity(intent);
				popupWindowChoice.dismiss();
			}
		});
		//群聊还是单聊 //分享到群聊的图标就不要点击了
		popupWindowChoice = new PopupWindow(contentView);
		popupWindowChoice.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindowChoice.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindowChoice.setFocusable(true);
		// The background drawable plus outside-touchable lets a touch outside the popup dismiss
		// it.
		popupWindowChoice.setBackgroundDrawable(new BitmapDrawable());
		popupWindowChoice.setOutsideTouchable(true);//点击外部popueWindow消失
		// Anchored to the decor view at the bottom-left with a 252-pixel x offset.
		popupWindowChoice.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, 252, 0);
		// Any touch that reaches the content view itself closes the popup. Returning false leaves
		// the event unconsumed, so the view's own touch handling still runs.
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (popupWindowChoice.isShowing()) {
					popupWindowChoice.dismiss();
				}
				return false;
			}
		});
	}


}
