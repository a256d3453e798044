/*
 * Each method builds a URL for one VOD API action. It fills a fresh map with an "Action" name and
 * the method's arguments, and returns the string from AliApiUtil.getAliApiURL. No request is sent
 * here; the caller must fetch the returned address. Because the parameters are sorted there, the
 * order of the put calls does not affect the URL.
 */
package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AliyunFunc {
    public static String getVideoList(Context cn) throws UnsupportedEncodingException {
        Map<String, String> privateParamters = new HashMap<>();

        privateParamters.put("Action", "GetVideoList");

        // With only Action set, the result ends in "/vod?Action=GetVideoList".
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //创建上传视频
    public static String createUploadVideoUrl(Context cn, String Title, String Filename)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "CreateUploadVideo");
        // Title and file name are percent-encoded later. For example, the title "my clip" becomes
        // Title=my%20clip, and the whole query sorts as Action, FileName, Title.
        privateParamters.put("Title", Title);
        privateParamters.put("FileName", Filename);
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //获取视频播放凭证
    public static String getVideoPlayAuthUrl(Context cn, String videoId)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "GetVideoPlayAuth");
        privateParamters.put("VideoId", videoId);
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //刷新视频上传凭证
    public static String refreshUploadVideo(Context cn, String videoId)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "RefreshUploadVideo");
        privateParamters.put("VideoId", videoId);
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //拉流地址接口
    public static String getPlayInfo(Context cn, String videoId)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "GetPlayInfo");
        privateParamters.put("VideoId", videoId);
        // The stream format is fixed at mp4 for every call. GetPlayInfoResponse reads only the
        // first play entry of the response.
        privateParamters.put("Formats", "mp4");     //返回的视频流格式
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //获取视频信息
    public static String getVideoInfo(Context cn, String videoId)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "GetVideoInfo");
        privateParamters.put("VideoId", videoId);
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
    //删除视频
    public static String deleteVideo(Context cn, String videoId)throws UnsupportedEncodingException{
        Map<String, String> privateParamters = new HashMap<>();
        privateParamters.put("Action", "DeleteVideo");
        // The id goes under the key "VideoIds". Any comma in it is encoded too, so "a,b" is sent
        // as "a%2Cb".
        privateParamters.put("VideoIds", videoId);
        String result = AliApiUtil.getAliApiURL(cn, privateParamters);
        return result;
    }
}
