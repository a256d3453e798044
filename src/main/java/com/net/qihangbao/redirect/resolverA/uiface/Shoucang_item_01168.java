/*
 * Shows one saved item passed in through the launching Intent: the owner's nickname and avatar,
 * the save time, and one of text, voice, image or video as chosen by the "type" extra. onCreate
 * binds the views and reads the extras once; in the voice case it keeps voice_id, which the play
 * button later parses into a file path and a duration. Playback runs through AudioRecoderUtils
 * while a CountDownTimer moves the seek bar and the seconds label. music_yy and countDownTimer are
 * the playback state that onClick, startTest and onDestroy share and reset.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.AudioRecoderUtils;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ExpressionUtil;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Shoucang_item_01168 extends Activity implements View.OnClickListener{
	
	private LinearLayout back_new;
	private SelectableRoundedImageView img_head_portrait;
	private TextView text_name, text_time, text_wenben, text_voice_time;
	private ImageView img_photo, img_play, img_video;
	private LinearLayout lin_voice;
	private RelativeLayout rel_video;
	
	private String type = "";//类型  0:文本   1:语音   2:图片   3:视频
	private String photo = "";//头像
	private String time = "";//时间
	private String nickname = "";//名字
	private String photo_id="";
	private String voice_id="";
	private Handler mHandler;
	private SeekBar mSeekBar;
	private DisplayImageOptions options;
  /**
   * Timer for the current playback; it is cancelled before a new one starts and in onDestroy, so
   * an old timer stops moving the seek bar.
   */
  private CountDownTimer countDownTimer;
  /**
   * Playback state held as a string: onClick toggles it between "停止" and "播放", startTest between
   * "暂停" and "播放", and onDestroy stops audio only while it is "播放".
   */
  private String music_yy = "停止";
  private int pos = -1;
  /**
   * The play button's first drawable; img_play shows the stop image while playing, and this is put
   * back when playback ends or is stopped.
   */
  private Drawable playIcon;
	
	Intent intent=new Intent();
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoucang_item_01168);
        intent=getIntent();
        
        back_new = (LinearLayout) findViewById(R.id.back_new);
        img_head_portrait = (SelectableRoundedImageView) findViewById(R.id.img_head_portrait);
        text_name = (TextView) findViewById(R.id.text_name);
        text_time = (TextView) findViewById(R.id.text_time);
        text_wenben = (TextView) findViewById(R.id.text_wenben);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        lin_voice = (LinearLayout) findViewById(R.id.lin_voice);
        text_voice_time = (TextView) findViewById(R.id.text_voice_time);
        img_play = (ImageView) findViewById(R.id.img_play);
        // Read before any click changes the image, so it is the icon to restore after playback.
        playIcon = img_play.getDrawable();
        rel_video = (RelativeLayout) findViewById(R.id.rel_video);
        img_video = (ImageView) findViewById(R.id.img_video);
  
		    img_play.setOnClickListener(this);
        back_new.setOnClickListener(this);
        text_wenben.setOnClickListener(this);
        img_photo.setOnClickListener(this);
        rel_video.setOnClickListener(this);
        
        mSeekBar = (SeekBar) findViewById(R.id.mSeekBar);
        
        Intent intent = getIntent();
  			//收藏的类型  0:文本   1:语音   2:图片   3:视频
  			type = intent.getStringExtra("type");
  			photo = intent.getStringExtra("photo");
  			time = intent.getStringExtra("time");
  			nickname = intent.getStringExtra("nickname");
  			text_name.setText(nickname);
  			//处理时间
  			if(time.length()>=10){
  				time = time.substring(0, 10);
  			}
  			text_time.setText("收藏于"+time);
  			//头像是完整url时直接显示，否则拼接服务器地址
  			if(photo.contains("http://") || photo.contains("https://")){
  				ImageLoader.getInstance().displayImage(""+photo,img_head_portrait,options);
  			}else{
  				ImageLoader.getInstance().displayImage(Util.HeadImgUrl+photo,img_head_portrait,options);
  			}
  			
  			// type selects the one content view to make visible; any other value leaves all four
  			// hidden.
  			if("0".equals(type)){
  				text_wenben.setText("");
  				String text = intent.getStringExtra("text");
  				//显示文本
  				text_wenben.setVisibility(View.VISIBLE);
  				text_wenben.setText(text);
  			}else if("1".equals(type)){
  				//显示语音
  				lin_voice.setVisibility(View.VISIBLE);
  				voice_id = intent.getStringExtra("voice_id");//音频位置以及时长
  				// voice_id is read as "path:milliseconds"; the duration is divided by 1000 and
  				// truncated, so "x:6500" shows "6s".
  				int voice_len = (int)(Long.parseLong(voice_id.split(":")[1])/1000);
  				text_voice_time.setText(voice_len+"s");
  			}else if("2".equals(type)){
  				//显示图片
  				img_photo.setVisibility(View.VISIBLE);
          photo_id = intent.getStringExtra("photo_id");
          if(photo.contains("http://")){
            ImageLoader.getInstance().displayImage(""+photo_id,img_photo,options);
          }else{
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl+photo_id,img_photo,options);
          }
  			}else if("3".equals(type)){
  				//显示视频
  				rel_video.setVisibility(View.VISIBLE);
  				// For video only a preview image from photo_id is shown in img_video, using the
  				// same prefix rule as the image case.
  				photo_id = intent.getStringExtra("photo_id");
          if(photo.contains("http://")){
            ImageLoader.getInstance().displayImage(""+photo_id,img_video,options);
          }else{
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl+photo_id,img_video,options);
          }
  			}
	}
    /**
	 * 语音进度条
	 */
	public void startTest(View v){

		// The duration in milliseconds is the second colon-separated part of the text
		// ExpressionUtil.prase builds from voice_id.
		long audio_length = Long.parseLong(ExpressionUtil.prase(this, text_voice_time, voice_id).toString().split(":")[1]);
    LogDetect.send(LogDetect.DataType.basicType, "----01165-----语音--总时长: ", audio_length);

    if(countDownTimer!=null){
      countDownTimer.cancel();
    }
    // In state "暂停" it restarts the bar at 0 and runs a timer that ticks every 100 ms; in any
    // other state it only resets the bar and sets "暂停".
    if("暂停".equals(music_yy)){
      mSeekBar.setProgress(0);
      music_yy = "播放";
      new CountDownTimer(audio_length, 100) {
        public void onTick(long millisUntilFinished) {
          Log.e("seek","time = "+millisUntilFinished);
          // Progress is 100 minus the remaining tenths of a second, so with 2000 ms left the bar
          // is at 80.
          mSeekBar.setProgress(100-(int)(millisUntilFinished/100));
        }

        public void onFinish() {
          mSeekBar.setProgress(100);
          music_yy = "暂停";
        }
      }.start();
    }else{
      if(countDownTimer!=null){
        countDownTimer.cancel();
      }
      mSeekBar.setProgress(0);
      music_yy = "暂停";
    }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back_new:
			this.finish();
			break;
		//语音
	  case R.id.img_play:
			// Switched to the stop icon first; the branches below restore playIcon when playback
			// is stopped or finishes.
			img_play.setImageResource(R.drawable.collect_ic_stop);
			LogDetect.send(LogDetect.DataType.basicType, "----01165-----语音-获取路径以及总时长: ", voice_id);
			SpannableStringBuilder ssb = ExpressionUtil.prase(this, text_voice_time, voice_id);
			// Declared final because the timer callbacks read it to compute progress.
			final long audio_length = Long.parseLong(ssb.toString().split(":")[1]);

      LogDetect.send(LogDetect.DataType.basicType, "----01165-----语音--总时长: ", audio_length);
      long time = audio_length/1000;

      // Any earlier timer is cancelled first, so only one timer updates the bar at a time.
      if(countDownTimer!=null){
        countDownTimer.cancel();
      }

      // "停止" means idle, so the tap starts playback; any other state means playing, so the tap
      // stops it.
      if("停止".equals(music_yy)){
        music_yy = "播放";
        mSeekBar.setProgress(0);

        this.countDownTimer = new CountDownTimer(audio_length, 100) {
          public void onTick(long millisUntilFinished) {
            LogDetect.send(LogDetect.DataType.basicType, "----01165-----进度条--总时长: ", millisUntilFinished);
            // The label counts down in whole seconds, truncated; 4900 ms left shows "4s".
            long time = millisUntilFinished/1000;
            text_voice_time.setText(time+"s");
            // Progress is the elapsed share in percent; with audio_length 8000 and 2000 ms left it
            // is 6000*100/8000 = 75.
            mSeekBar.setProgress((int) ((audio_length - millisUntilFinished) * 100 / audio_length));
          }

          public void onFinish() {
            music_yy = "停止";
            mSeekBar.setProgress(100);
            img_play.setImageDrawable(playIcon);
          }
        }.start();
        // Playback starts after the timer, using the path part before the colon.
        AudioRecoderUtils.playMusicFile(ssb.toString().split(":")[0]);
      }else {
        if(countDownTimer!=null){
          countDownTimer.cancel();
        }
        // Back to the idle state, so the next tap starts playback again.
        music_yy = "停止";
        AudioRecoderUtils.stopMusic();
        img_play.setImageDrawable(playIcon);
      }

			break;
			
		}
	}
	

	
	@Override
	protected void onDestroy() {
		// The timer is cancelled so its callbacks no longer touch views after the activity is
		// destroyed.
		if(countDownTimer!=null){
			countDownTimer.cancel();
		}
		// Audio is stopped only when the state says it is still playing.
		if("播放".equals(music_yy)){
			music_yy = "停止";
			AudioRecoderUtils.stopMusic();
		}
		super.onDestroy();
	}

	/**
	 * Sends a "personalInformation" request with Util.userid on a new background thread; the reply
	 * is posted to requestHandler.
	 */
	private void init(){
		String[] param={Util.userid};
		UserThread_01168 user=new UserThread_01168("personalInformation", param, requestHandler);
		Thread t=new Thread(user.runnable);
		t.start();

	}


	private void mThread(){
		
	}

	private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	int msgWhat = msg.what;
        }
};
		
		
    
}
