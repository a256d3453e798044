package com.net.qihangbao.redirect.resolverA.openfire.util;

import org.json.JSONObject;

/**
 * Aliyun VOD GetVideoInfo reply: {"RequestId":…,"Video":{"VideoId","CoverURL","Duration",…}}. A reply
 * without "Video" (not found yet, or no reply) gives isExist() false.
 */
public class GetVideoInfoResponse {
    private boolean exist;
    private String videoId = "";
    private String coverUrl = "";
    private String duration = "";

    public static GetVideoInfoResponse fromJson(String json) {
        GetVideoInfoResponse response = new GetVideoInfoResponse();
        try {
            JSONObject video = new JSONObject(json).optJSONObject("Video");
            if (video != null) {
                response.exist = true;
                response.videoId = video.optString("VideoId");
                response.coverUrl = video.optString("CoverURL");
                response.duration = video.optString("Duration");
            }
        } catch (Exception e) {
            // no usable reply: not there (yet)
        }
        return response;
    }

    public boolean isExist() {
        return exist;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDuration() {
        return duration;
    }
}
