/*
 * Plays the video whose address arrives in the "VideoUrl" intent extra on a SurfaceView, with a
 * play/pause toggle, a seek bar and elapsed/total time labels. initData prepares the MediaPlayer
 * and binds it to the surface once that surface is created. When playback is prepared, update()
 * starts a background thread that sends message 1 to handler every second. handler then reads the
 * player position on the main thread to move the seek bar and rewrite the labels. isUpdate is the
 * shared flag that keeps that loop alive; it is cleared on completion, on surface destruction and
 * in onDestroy.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.IOException;

public class ChatPageVideoPlayback01218 extends AppCompatActivity {
    private Context mContext;
    private SurfaceHolder holder;
    MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SeekBar seekBar;
    private TextView start_time_text,total_time_text;
    private ImageView start_play_img;
    private LinearLayout start_play,proess;
    /**
     * Written by main-thread callbacks and read by the loop in update(); once false, the loop ends
     * after its current one-second sleep.
     */
    private boolean isUpdate = false;//判断是否播放，若播放设置为true
    /**
     * Holds the ticker created in update(); it stays null until onPrepared has run, hence the null
     * checks before interrupting.
     */
    private Thread thread;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.chat_page_video_play_back_01218);
        initView();
        try {
            // IOException from setDataSource or prepare is only printed, so the screen stays open
            // with a player that was never prepared.
            initData();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        surfaceView = findViewById(R.id.surfaceView);
        seekBar = findViewById(R.id.seekBar);
        start_time_text = findViewById(R.id.start_time_text);
        total_time_text = findViewById(R.id.total_time_text);
        start_play_img = findViewById(R.id.start_play_img);
        start_play = findViewById(R.id.start_play);
        proess = findViewById(R.id.proess);
        findViewById(R.id.finish_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interrupting only cuts the ticker's current sleep short; the loop itself ends
                // when isUpdate is false.
                if (thread != null && thread.isAlive()) {
                    thread.interrupt();
                }
                if (mediaPlayer != null) {
                    try {
                        // isPlaying throws IllegalStateException on a player in an error or
                        // released state, so that failure is swallowed and release still runs.
                        if(mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                        }
                    } catch (IllegalStateException e) {

                    }
                    mediaPlayer.release();
                }
                finish();
            }
        });


        //播放或停止
        start_play.setOnClickListener(v->{
            // Pausing here does not clear isUpdate, so the ticker keeps posting while handler
            // skips every tick until playback resumes.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                start_play_img.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.collect_ic_play));
            } else if (!mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.start();
                    start_play_img.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.collect_ic_stop));
                    // Sleeps one second on the main thread and then sends a single refresh; the
                    // regular once-per-second updates still come only from the thread started in
                    // update().
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(1);//表示开始通知更新seekbar
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress is in milliseconds, because setMax was given getDuration().
                seekBar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // Pausing during a drag keeps handler from moving the thumb under the finger,
                    // since it only updates while isPlaying is true.
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    // The thumb position is used directly as milliseconds; releasing at 30000
                    // seeks to the 30-second mark and then resumes playback.
                    mediaPlayer.seekTo(seekBar.getProgress());
                    mediaPlayer.start();
                }
            }
        });
    }

    private void initData() throws IOException {
        // openActivity sets this extra; when it is null, setup is skipped and only a toast is
        // shown, leaving mediaPlayer created without a data source.
        String videoUrl = getIntent().getStringExtra("VideoUrl");
        LogUtils.e("shipin  播放地址  " + videoUrl);
        mediaPlayer = new MediaPlayer();
        if (videoUrl != null) {
            mediaPlayer.setDataSource(videoUrl);
            holder = surfaceView.getHolder();
            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        // The display can only be bound once the surface exists, so it is attached
                        // here rather than right after setDataSource.
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


                }

                @Override
                public void surfaceDestroyed(SurfaceHolder arg0) {
                    isUpdate = false;
                    mediaPlayer.release();
                }
            });
            // prepare() is synchronous and blocks the main thread until the source is opened.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    int length = mediaPlayer.getDuration();
                    // The maximum is in milliseconds, matching getCurrentPosition in handler and
                    // seekTo in onStopTrackingTouch.
                    seekBar.setMax(length); //记得用set将总时间绑定
                    start_play_img.setBackground(ContextCompat.getDrawable(mContext,R.drawable.collect_ic_stop));
                    isUpdate = true;
                    update();
                }

            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // Ends the ticker loop; pressing play afterwards sends one refresh but does not
                // start a new ticker.
                isUpdate = false;
                start_play_img.setBackground(ContextCompat.getDrawable(mContext,R.drawable.collect_ic_play));
            });
        } else {
            Toast.makeText(this,"播放地址异常，请稍后再试",Toast.LENGTH_SHORT).show();
        }
    }

    private void update() {
        // The view updates must run on the main thread, so this thread only posts what=1 to
        // handler once per second while isUpdate holds.
        thread = new Thread(()->{
            while (isUpdate) {
                try {
                    Thread.sleep(1000);
                    handler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                try {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            seekBar.setProgress(mediaPlayer.getCurrentPosition());
                            //得到总时间的秒数
                            String s =  "" + Math.round((float)(mediaPlayer.getDuration()/1000));
                            if (s.length()==1){
                                s = "0"+s;
                            }

                            //得到当前时间的秒数
                            String s1 =  ""  + Math.round((float)(mediaPlayer.getCurrentPosition()/1000));
                            if (s1.length()==1){
                                s1 = "0"+ s1;
                            }
                            total_time_text.setText("00:"+s);
                            start_time_text.setText("00:"+ s1);
                        }
                    }
                } catch (Exception e) {

                }

            }
        }
    };

    public static void openActivity(Activity activity, View imageView, String url) {
        // Pairs the tapped view with the transition name "end_start" for a shared-element
        // animation into this screen.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,  Pair.create(imageView, "end_start"));
        Bundle options = optionsCompat.toBundle();
        Intent intent = new Intent(activity, ChatPageVideoPlayback01218.class);
        intent.putExtra("VideoUrl", url);
        activity.startActivity(intent, options);
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared first so the ticker stops posting before the player is stopped and
        // released.
        isUpdate = false;
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
        }
        if (mediaPlayer != null) {
            try {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {

            }
            mediaPlayer.release();

        }
        super.onDestroy();

    }
}
