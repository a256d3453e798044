/*
 * Records microphone audio to AMR files and plays recordings back. startRecord creates a
 * MediaRecorder, writes to a file named by timestamp in the folder given to the constructor, and
 * starts a sampling loop that reports loudness in decibels to the registered listener. stopRecord
 * or cancelRecord then stop and release the recorder, which also ends the loop. stopRecord returns
 * the path and elapsed milliseconds, while cancelRecord deletes the file. Playback uses one static
 * MediaPlayer shared by all instances, so starting a new playback replaces the previous one.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.net.qihangbao.classroot.interface4.LogDetect;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 文件描述：语音录制工具类
 */

public class AudioRecoderUtils {
    //文件路径
    private String filePath;
    /**
     * Prefix for new file names; it is joined directly to the name, so it must end with a
     * separator, as the default "/record/" does.
     */
    private String FolderPath;

    private final String TAG = "audio_dev";
    private MediaRecorder mMediaRecorder;

    /**
     * 600000 ms, ten minutes; MediaRecorder stops recording once this duration is reached.
     */
    public static final int MAX_LENGTH = 1000 * 60 * 10;// 最大录音时长1000*60*10;

    /**
     * Bound to the looper of the thread that constructs the object, so samples run on that thread,
     * and that thread must have a looper.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    /**
     * Reference amplitude for the decibel formula; with 1, an amplitude of 1000 gives
     * 20*log10(1000) = 60 dB.
     */
    private int BASE = 1;
    private int SPACE = 100;// 间隔取样时间
    private long startTime;
    private long endTime;

    //录音文件
    private static MediaPlayer player;

    public AudioRecoderUtils() {
        this(Environment.getExternalStorageDirectory() + "/record/");//获取存储路径
    }

    /**
     * Creates the folder, including missing parents, when it does not exist yet.
     */
    public AudioRecoderUtils(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.FolderPath = filePath;
    }

    /**
     * Reuses an existing recorder; source, format, encoder, output file, prepare and start must be
     * called in this order, and calling them out of order throws IllegalStateException.
     */
    public void startRecord() {
        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        if (mMediaRecorder == null)
            mMediaRecorder = new MediaRecorder();
        try {
            /* ②setAudioSource/setVedioSource */
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            /* ③设置输出文件的格式：THREE_GPP/MPEG-4/RAW_AMR/Default THREE_GPP(3gp格式
             * ，H263视频/ARM音频编码)、MPEG-4、RAW_AMR(只支持音频且音频编码要求为AMR_NB) */
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            /* ④设置音频/视频编码方式 */
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            /* ⑤设置输出文件的路径 */
            filePath = FolderPath + new Date().getTime() + ".amr";//生成的录音文件名
            mMediaRecorder.setOutputFile(filePath);//保存路径
            /* 设置最大录音时长 */
            mMediaRecorder.setMaxDuration(MAX_LENGTH);
            /* ⑥准备、开始 */

            mMediaRecorder.prepare();//准备录音
            mMediaRecorder.start();//开始录音

            //给startTime赋值
            startTime = System.currentTimeMillis();
            updateMicStatus();
            Log.e(TAG, "startTime" + startTime);

        } catch (IllegalStateException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        } catch (IOException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public class RecordInfo{
        public String filePath;
        public long time;
        public RecordInfo(String filePath,long time){
            this.filePath=filePath;
            this.time=time;
            LogDetect.send(LogDetect.DataType.specialType,"语音保存路径--停止录音--文件路径:",this.filePath+",time:"+time);
        }
    }

    /**
     * Returns null when no recorder is active, e.g. after a failed start; the duration is end
     * minus start, so 1000 and 4500 give 3500 ms, and it is returned even when stop throws.
     */
    public RecordInfo stopRecord() {
        if (mMediaRecorder == null)
            return null;
         endTime = System.currentTimeMillis();
        //录音失败
        try{
            // stop throws a RuntimeException when nothing valid was recorded, e.g. right after
            // start; the catch then resets and releases the recorder, and onStop is reached only
            // when stopping succeeds.
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            audioStatusUpdateListener.onStop(filePath);
        }catch(RuntimeException e){
            if (mMediaRecorder!=null){
                mMediaRecorder.reset();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
        RecordInfo recordInfo=new RecordInfo(filePath, endTime - startTime);
        LogDetect.send(LogDetect.DataType.specialType,"语音保存路径--停止录音:",filePath);
        return recordInfo;
    }

    public void cancelRecord() {
        if (mMediaRecorder == null)
            return;
        // 停止录音
        try{
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }catch(RuntimeException e){
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        // After stopping, the partial file is removed and filePath is cleared.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        filePath = "";
    }

    public interface OnAudioStatusUpdateListener {
        public void onUpdate(double db, long time);

        public void onStop(String filePath);
    }

    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 更新麦克状态
     */
    private void updateMicStatus() {
        // Once stop or cancel clears the recorder, the loop ends at the next tick because nothing
        // is posted again.
        if (mMediaRecorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each sample covers
            // about the last SPACE (100) ms.
            double ratio = (double) mMediaRecorder.getMaxAmplitude() / BASE;// 录音的相对音量(振幅)
            double db = 0;// 分贝
            // A ratio of 1 or below skips the callback but still schedules the next sample.
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);// 20*log(绝对音量/基准音量)
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
                }
            }
            mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
        }
    }

    /**
     * 播放录音文件
     *
     * @param audioFile
     */
    public static void playMusicFile(final String audioFile) {
        LogDetect.send(LogDetect.DataType.specialType,"语音播放:","--------路径："+audioFile);
        // Runs on a new thread; any previous player is released first, so only the latest file
        // plays.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        player.release();
                    }
                    player = new MediaPlayer();//实例化多媒体
                    player.setDataSource(audioFile);//路径
                    player.prepare();
                    player.start();//开始播放
                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                }
            }
        }).start();
    }

    /**
     * Only stops playback; the player is released on the next playMusicFile call.
     */
    public static void stopMusic() {
        //player是多媒体对象
        if (player != null) {
            player.stop();
        }
    }

}
