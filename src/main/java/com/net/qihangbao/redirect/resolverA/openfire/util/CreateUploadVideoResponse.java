package com.net.qihangbao.redirect.resolverA.openfire.util;

import com.google.gson.annotations.SerializedName;

/**
 * Aliyun VOD CreateUploadVideo reply (read by Gson): the new video's id and the upload address and
 * credentials the uploader needs.
 */
public class CreateUploadVideoResponse {
    @SerializedName("VideoId")
    private String videoId;
    @SerializedName("UploadAddress")
    private String uploadAddress;
    @SerializedName("UploadAuth")
    private String uploadAuth;

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }
}
