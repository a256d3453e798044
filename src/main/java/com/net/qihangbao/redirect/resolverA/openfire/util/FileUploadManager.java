package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.content.Context;

import com.google.gson.Gson;
import com.net.qihangbao.classroot.interface4.LogDetect;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件上传管理器
 */
public class FileUploadManager extends Thread {
    protected Context context;
    protected FileUploadListener uploadListener;
    protected String title;//标题
    protected File uploadFile;//上传文件
    protected CreateUploadVideoResponse uploadVideoResponse;
    // json
    protected Gson gs = new Gson();

    /**
     * 构造器
     *
     * @param context                   上下文
     * @param title                     视频标题
     * @param uploadFile                要上传的文件
     * @param videoUploadProgressListen 上传回调
     */
    public FileUploadManager(Context context, String title, File uploadFile, FileUploadListener videoUploadProgressListen) {
        this.context = context;
        this.uploadListener = videoUploadProgressListen;
        if (title != null)
            this.title = title;
        // When the file is missing, the failure is reported right away from the constructor and
        // uploadFile stays null, so run does nothing.
        if (uploadFile.exists())
            this.uploadFile = uploadFile;
        else if (this.uploadListener != null) {
            this.uploadListener.onUploadFail(-1, "upload file not exist(要上传的文件不存在)!");
        }
    }

    /**
     * 构造器
     *
     * @param context                   上下文
     * @param uploadFile                要上传的文件
     * @param videoUploadProgressListen 上传回调
     */
    public FileUploadManager(Context context, String uploadFile, FileUploadListener videoUploadProgressListen) {
        // The file name, without its directory, is used as the title.
        this(context, new File(uploadFile).getName(), uploadFile, videoUploadProgressListen);
    }

    /**
     * 构造器
     *
     * @param context                   上下文
     * @param title                     视频标题
     * @param uploadFilePath            要上传的文件路径
     * @param videoUploadProgressListen 上传回调
     */
    public FileUploadManager(Context context, String title, String uploadFilePath, FileUploadListener videoUploadProgressListen) {
        this(context, title, new File(uploadFilePath), videoUploadProgressListen);
    }

    protected String httpGetSync(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        // 创建一个Request
        final Request request = new Request.Builder().get().url(url).build();
        // new call
        Call call = client.newCall(request);
        // 同步执行请求
        Response response = call.execute();
        // Any status other than 200 returns null and the response is closed without reading the body.
        if (response.code() == 200) {
            return response.body().string();
        }
        response.close();
        return null;
    }

    @Override
    public void run() {
        if (uploadFile == null)
            return;
        try {
            String createUploadVideoUrl = AliyunFunc.createUploadVideoUrl(context, title, uploadFile.getName());
            String jsonResult = httpGetSync(createUploadVideoUrl);
            // A null body from a non-200 reply goes to Gson and leaves uploadVideoResponse null;
            // VODUploadManager reports that as a failure when the upload starts.
            uploadVideoResponse = gs.fromJson(jsonResult, CreateUploadVideoResponse.class);

        } catch (UnsupportedEncodingException e) {
			// Both failure paths report code -2 to the listener, matching the network-error code
			// in FileUploadListener.
			LogDetect.sendException(e);
            if (uploadListener != null)
                uploadListener.onUploadFail(-2, e + "(生成阿里云上传地址和凭证URL异常)!");
        } catch (IOException e) {
			LogDetect.sendException(e);
            if (uploadListener != null)
                uploadListener.onUploadFail(-2, e + "(获取阿里云上传地址和凭证异常)!");
        }
    }
}
