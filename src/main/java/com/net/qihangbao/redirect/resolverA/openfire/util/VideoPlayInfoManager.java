/*
 * Fetches playback info for one video id on its own thread and hands the parsed response to an
 * optional listener. run builds the request URL through AliyunFunc, performs a blocking GET,
 * parses the body and reports success. Any exception is logged and reported as code -2. Listener
 * methods run on this thread, not on the caller's.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.content.Context;

import com.google.gson.Gson;
import com.net.qihangbao.classroot.interface4.LogDetect;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoPlayInfoManager extends Thread{

    private Context context;
    private String videoId;

    private VideoPlayInfoListener playInfoListener;
    private Gson gson = new Gson();

    public interface VideoPlayInfoListener{
        void onSuccess(GetPlayInfoResponse playInfoResponse);
        void onFail(int code, String msg);
    }

    public VideoPlayInfoManager(Context context, String videoId, VideoPlayInfoListener playInfoListener){
        this.context = context;
        this.videoId = videoId;
        this.playInfoListener = playInfoListener;
    }

    /**
     * Blocking GET using a new client for each call. It returns the body text only for status 200;
     * otherwise it closes the response and returns null, which run then passes to the parser.
     */
    protected String httpGetSync(String url) throws IOException {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Response response = (okHttpClient.newCall(request).execute());
        if(response.code() == 200){
            return  response.body().string();
        }
        response.close();
        return null;
    }

    @Override
    public void run() {
        try {
            String request = AliyunFunc.getPlayInfo(context, videoId);
            String response = httpGetSync(request);
            GetPlayInfoResponse playInfoResponse = GetPlayInfoResponse.fromJson(response);
            // Success is reported whatever the parsed response holds; only an exception leads to
            // onFail.
            if (playInfoListener != null){
                playInfoListener.onSuccess(playInfoResponse);
            }
        }catch (Exception e){
            e.printStackTrace();
            LogDetect.sendException(e);
            if (playInfoListener != null){
                playInfoListener.onFail(-2, e+"-获取视频播放地址URL异常!");
            }
        }
    }
}
