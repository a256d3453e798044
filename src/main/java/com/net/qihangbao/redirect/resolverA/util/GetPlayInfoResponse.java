/*
 * Holds the cover image URL, the play URL and an exists flag for one video, parsed from the JSON
 * text of a GetPlayInfo answer. fromJson reads the "InvalidVideo.NotFound" error code as a missing
 * video and returns empty strings with the flag false. Otherwise it takes CoverURL from VideoBase
 * and PlayURL from the first PlayInfo entry.
 */
package com.net.qihangbao.redirect.resolverA.util;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class GetPlayInfoResponse {
    private String coverUrl;
    private String playUrl;
    private boolean isExist;

    public GetPlayInfoResponse(String coverUrl,String playUrl,boolean isExist){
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

    public static GetPlayInfoResponse fromJson(String jsonString) {
        JSONObject obj = JSONObject.fromObject(jsonString);

        //不存在该视频
        if (obj.has("Code")) {
            String ercode= obj.getString("Code");
            if ("InvalidVideo.NotFound".equals(ercode)) {
                return new GetPlayInfoResponse("", "", false);
            }
        }

        JSONObject videoBaseObj = obj.getJSONObject("VideoBase");
        String coverUrl = videoBaseObj.getString("CoverURL");

        JSONArray playInfoArray = obj.getJSONObject("PlayInfoList").getJSONArray("PlayInfo");
        // Only the first play entry is used, so the array must hold at least one item. When a
        // request asks for several formats, the later entries are ignored.
        JSONObject playInfoObj = playInfoArray.getJSONObject(0);

        String playUrl = playInfoObj.getString("PlayURL");
        return new GetPlayInfoResponse(coverUrl, playUrl, true);
    }
}
