/*
 * Holds the cover URL, play URL and existence flag of one video, parsed from a play-info JSON
 * reply by fromJson; ALYVideoPlayActivity reads isExist to choose between opening the player and
 * showing a toast.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import net.sf.json.JSONObject;

public class GetPlayInfoResponse {
    private String coverUrl;
    private String playUrl;
    private boolean isExist;

    public GetPlayInfoResponse(String coverUrl, String playUrl,boolean isExist) {
        this.coverUrl = coverUrl;
        this.playUrl = playUrl;
        this.isExist = isExist;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }

    public static GetPlayInfoResponse fromJson(String json) {
        JSONObject obj = JSONObject.fromObject(json);
        // A NotFound code yields empty URLs and isExist false, and parsing stops before VideoBase
        // and PlayInfoList are read.
        if(obj.has("Code") &&"InvalidVideo.NotFound".equals(obj.getString("Code") )){
            return new GetPlayInfoResponse("","",false);
        }
        JSONObject videoBaseOBJ = obj.getJSONObject("VideoBase");
        String coverUrl = videoBaseOBJ.getString("CoverURL");

        JSONObject playInfoListOBJ = obj.getJSONObject("PlayInfoList");
        // Only the first PlayInfo entry is used, so when several streams are listed, the first
        // one's PlayURL is the one played.
        String playUrl = playInfoListOBJ.getJSONArray("PlayInfo").getJSONObject(0).getString("PlayURL");
        return new GetPlayInfoResponse(coverUrl,playUrl,true);
    }
}
