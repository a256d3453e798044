package com.net.qihangbao.redirect.resolverA.openfire.util;

/**
 * 上传功能监听
 */
public abstract class FileUploadListener {
    /**
     * 文件上传成功
     *
     * @param videoId 视频Id
     */
    public abstract void onUploadSuccess(String videoId, String title, String imageURL);

    /**
     * 文件上传失败
     *
     * @param code    错误码，参数或逻辑错误：-1  网络错误：-2
     * @param message 错误信息
     */
    public abstract void onUploadFail(int code, String message);

    /**
     * 文件上传进度
     *
     * @param percent 进度
     */
    public void onUploadProgress(int percent) {

    }

    /**
     * 其他需要返回的信息
     */
    public void onUploadExt(String msg) {

    }
}
