/*
 * Plays a remote video on a SurfaceView and, through static helpers, turns a video id into a
 * playback screen. onCreate shows the cover image from the intent and then waits for the surface:
 * surfaceCreated binds the player and prepares the play URL asynchronously, onPrepared hides the
 * cover and starts playback, and size changes resize the surface. Touches toggle pause and play,
 * surfaceDestroyed stops and resets the player, and onDestroy releases it. The static
 * startPlayVideo overloads ask VideoPlayInfoManager for play info, pass the result to the caller's
 * listener, then either open ChatPageVideoPlayback01218 or show a toast when the video no longer
 * exists.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.uiface.ChatPageVideoPlayback01218;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;

public class ALYVideoPlayActivity extends Activity {
    private MediaPlayer mediaPlayer;
    private String coverUrl;
    private String videoUrl;
    private ImageView coverImg;
    private SurfaceView videoView;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        // Both extras are read once here; videoUrl is used only later, when the surface exists.
        coverUrl = getIntent().getStringExtra("coverurl");
        videoUrl = getIntent().getStringExtra("playurl");

        coverImg = (ImageView) findViewById(R.id.img_cover);
        videoView = (SurfaceView) findViewById(R.id.videoview);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.nim_avatar_default)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
        //设置封面
        ImageLoader.getInstance().displayImage(coverUrl, coverImg, options);
        //开始播放视频
        mediaPlayer = new MediaPlayer();
        // The player cannot be given a display before the surface exists, so setting the data
        // source and preparing wait for the holder callback below.
        final SurfaceHolder holder = videoView.getHolder();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover stays over the surface until playback can start, then GONE removes it
                // from layout.
                coverImg.setVisibility(View.GONE);
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // This fires once the frame size is known, the earliest point at which
                // getVideoWidth and getVideoHeight hold real values for changeVideoSize.
                changeVideoSize();
            }
        });

        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // reset returns the player to the idle state that setDataSource requires, so a
                // surface recreated after surfaceDestroyed can prepare the same URL again.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDisplay(surfaceHolder);
                    mediaPlayer.setDataSource(ALYVideoPlayActivity.this, Uri.parse(videoUrl));
                    // Preparation ends in onPrepared above; an IOException is only printed, and
                    // the cover then stays shown.
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player is reset when the surface goes away so surfaceCreated can prepare it
                // again, and onDestroy releases it.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    try {
                        mediaPlayer.reset();
                    } catch (Exception e) {
                    }
                }
            }
        });
        //设置控制逻辑
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event toggles, so one tap flips between pause and play once rather
                // than on every move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
                return true;
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            videoView = null;
            // The field is nulled after release so that the null checks here and in
            // surfaceDestroyed skip a player that is already released.
            mediaPlayer.release();
            videoView = null;
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 修改VideoViewSize
     */
    public void changeVideoSize() {
        // The video is fitted inside the current surface with its aspect ratio kept; the larger of
        // the two size ratios is the scale divisor.
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();

        //根据视频的属性调整其显示的大小，横屏时候以高度计算宽度，竖屏的时候以宽度计算高度
        float max;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式下按视频宽度计算放大倍数值
            max = Math.max((float) videoWidth / (float) videoView.getWidth(),
                    (float) videoHeight / (float) videoView.getHeight());
        } else {
            //横屏模式下按视频高度计算放大倍数值
            max = Math.max(((float) videoWidth / (float) videoView.getWidth()),
                    (float) videoHeight / (float) videoView.getHeight());
        }

        //视频宽高分别除以最大倍数值 计算出放大后的视频尺寸
        videoWidth = (int) Math.ceil((float) videoWidth / max);
        // Example: a 640x480 video in a 1080x1920 surface gives ratios 0.593 and 0.25, so max is
        // 0.593 and the scaled height is about 810.
        videoHeight = (int) Math.ceil((float) videoHeight / max);
        // Only the scaled height is applied, because the width fills the parent and the surface is
        // centered, so any bars fall above and below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置显示视频显示区域大小
        videoView.setLayoutParams(params);
    }


    /**
     * Only the play URL is passed, under the extra key VideoUrl.
     */
    public static void startPlayVideo(Context context, String coverUrl, String playUrl) {
        Intent intent = new Intent(context, ChatPageVideoPlayback01218.class);
        intent.putExtra("VideoUrl", playUrl);
        context.startActivity(intent);
    }

    /**
     * 播放请求处理完（已查到视频信息并交给播放页，或查询失败）时回调
     */
    public interface OnPlayListener {
        void onPlayFinished();
    }

    /**
     * 阿里云视频播放，只需知道何时处理完
     */
    public static void startPlayVideo(Context context, String videoId, final OnPlayListener listener) {
        // Success and failure both end in onPlayFinished, so the caller learns only that the
        // request is done.
        startPlayVideo(context, videoId, new VideoPlayInfoManager.VideoPlayInfoListener() {
            @Override
            public void onSuccess(GetPlayInfoResponse response) {
                listener.onPlayFinished();
            }

            @Override
            public void onFail(int code, String msg) {
                listener.onPlayFinished();
            }
        });
    }

    /**
     * 阿里云视频播放
     */
    public static void startPlayVideo(final Context context, String videoId, final VideoPlayInfoManager.VideoPlayInfoListener listener) {

        LogUtils.e("shipin44  "+videoId);
        // VideoPlayInfoManager looks up the play info for the id and reports to this inner
        // listener, which wraps the caller's listener.
        VideoPlayInfoManager manager = new VideoPlayInfoManager(context, videoId, new VideoPlayInfoManager.VideoPlayInfoListener() {
            @Override
            public void onSuccess(GetPlayInfoResponse response) {
                LogUtils.e("shipin66  "+response.getCoverUrl()+"  play url "+ response.getPlayUrl());
                // The caller's listener runs before any navigation or toast, so it is called even
                // for a video that no longer exists.
                listener.onSuccess(response);
                if (response.isExist()) {
                    startPlayVideo(context, response.getCoverUrl(), response.getPlayUrl());
                } else {//视频不存在了
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "视频已不存在了", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.e("shipin555  "+code+"    "+ message);
                // Failures go straight to the caller, and nothing is shown to the user from here.
                listener.onFail(code, message);
            }
        });
        manager.start();
    }
}
