/*
 * Uploads one video file to Aliyun VOD and reports progress, success or failure to the inherited
 * listener. Each constructor defers to the superclass and then builds the upload client and its
 * callback. run fills in the video metadata, queues the file and starts the upload. When the
 * upload starts, the callback supplies the upload credentials and address held in the inherited
 * uploadVideoResponse. After success it polls for the video's info until the video exists, then
 * reports the cover URL, duration and id. Failures use code -1 for missing credentials, -2 for
 * verification or setup errors and -3 for upload errors.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONException;

public class VODUploadManager extends FileUploadManager {


    /**
     * One client per manager, created in init and used both by run and by the start callback.
     */
    private VODUploadClient uploader;

    public VODUploadManager(Context context, String title, FileUploadListener listener) {
        super(context, title, listener);
        init();
    }

    public VODUploadManager(Context context, String fileFullPath, String title, FileUploadListener listener) {
        super(context, fileFullPath, title, listener);
        init();
    }

    public VODUploadManager(Context context, String title, File file, FileUploadListener listener) {
        super(context, title, file, listener);
        init();
    }

    /**
     * Must run after the superclass constructor has set context, because both the client and the
     * app key strings are read from it; every constructor calls it last.
     */
    private void init(){
        uploader =  new VODUploadClientImpl(context);

        // 设置回调
        VODUploadCallback callback = new VODUploadCallback() {
            // 上传成功调用
            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                if (uploadListener != null){
                    uploadListener.onUploadExt("校验中...");
                    try {
                        String response;
                        String request;
                        GetVideoInfoResponse  videoInfo;
                        int times = 0;
                        // Polls once per second: checks run for times 0 through 30, so there are
                        // 31 queries and about 31 seconds before the timeout is reported.
                        do {
                            request = AliyunFunc.getVideoInfo(context, uploadVideoResponse.getVideoId());
                            response = httpGetSync(request);
                            videoInfo = GetVideoInfoResponse.fromJson(response);
                            // Only a video that exists ends the loop early, and the return skips
                            // the timeout failure below.
                            if (videoInfo.isExist()){
                                uploadListener.onUploadSuccess(videoInfo.getCoverUrl(), videoInfo.getDuration(),videoInfo.getVideoId());
                                return;
                            }
                            Thread.sleep(1000);
                            times ++;
                        }while (times <= 30);

                        //每1s校验一次，多次后仍未校验成功
                        uploadListener.onUploadFail(-2,  "请求视频封面超时");
                    } catch (Exception e) {
                        // JSON parse errors are still reported to the listener but are not sent to
                        // the exception log.
                        if (!(e instanceof JSONException)){
                            LogDetect.sendException(e);
                        }
                        uploadListener.onUploadFail(-2, e+"-请求视频封面信息异常");
                    }
                }
            }
            // 上传失败调用
            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                if (uploadListener != null)
                    uploadListener.onUploadFail(-3, code+","+message);

            }
            // 上传进度回调
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Turns bytes into a percentage, e.g. 512 of 2048 gives 51200/2048 = 25; the
                // multiply is done in long before the result is narrowed to int.
                if (uploadListener != null)
                    uploadListener.onUploadProgress((int)((uploadedSize*100)/totalSize));

            }
            // 上传重试
            @Override
            public void onUploadRetry(String code, String message) {
            }

            // 上传重试结果
            @Override
            public void onUploadRetryResume() {
            }

            // 上传凭证过期
            @Override
            public void onUploadTokenExpired() {
            }

            // 上传开始，在此设置上传凭证与地址
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                // The SDK needs credentials for each file as it starts; without an
                // uploadVideoResponse the listener gets -1 and no address is set.
                if (uploadVideoResponse != null){
                    LogUtils.e("cjhali succ "+uploadVideoResponse.getUploadAddress());
                    uploader.setUploadAuthAndAddress(info, uploadVideoResponse.getUploadAuth(), uploadVideoResponse.getUploadAddress());
                }else if (uploadListener != null){
                    uploadListener.onUploadFail(-1, "uploadAuth & uploadAddress error(uploadVideoResponse为空，没有正确的上传地址与凭证)!");
                    LogUtils.e("cjhali     uploadAuth & uploadAddress error(uploadVideoResponse为空，没有正确的上传地址与凭证)!");
                }
            }
        };
        // Registers the callback together with the app key id and secret read from string
        // resources.
        uploader.init(context.getString(R.string.aliyun_appkeyid), context.getString(R.string.aliyun_appkeysecret), callback);
    }

    @Override
    public void run() {
        super.run();
        // With no file there is nothing to upload, and this return sends no callback to the
        // listener.
        if (uploadFile == null)
            return;
        try {
            VodInfo videoInfo = new VodInfo();
            videoInfo.setTitle(title);
            videoInfo.setDesc(uploadFile.getName());
            // Fixed metadata: category 0, processing on, an empty cover URL, a single fixed tag,
            // no watermark and priority 7.
            videoInfo.setCateId(0);
            videoInfo.setIsProcess(true);
            videoInfo.setCoverUrl("");
            List<String> tags = new ArrayList<>();
            tags.add("标签");
            videoInfo.setTags(tags);
            videoInfo.setIsShowWaterMark(false);
            videoInfo.setPriority(7);

            // 添加文件，并设置视频信息
            uploader.addFile(uploadFile.getPath(), videoInfo);
            // 开始上传
            uploader.start();
        }catch (Exception exception){
            LogDetect.sendException(exception);
            // Setup errors are reported with code -2, the same code used for verification failures
            // after a successful upload.
            uploadListener.onUploadFail(-2, exception+"-VODUploadManager.run()(上传异常)!");
            LogUtils.e("cjhali-2  "+exception+"-VODUploadManager.run()(上传异常)!");
        }
    }
}
