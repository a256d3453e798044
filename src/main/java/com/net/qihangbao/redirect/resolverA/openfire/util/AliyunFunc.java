/*
 * Builds request URLs for Aliyun video API actions. Each method fills a new parameter map with an
 * Action name and its arguments and hands it to AliApiUtil.getAliApiURL, which uses the context to
 * turn the map into the URL string that is returned. No request is sent here; callers fetch the
 * URL themselves, as FileUploadManager.run does with a GET for CreateUploadVideo. Encoding
 * failures from the URL builder surface as UnsupportedEncodingException.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.content.Context;

import com.net.qihangbao.redirect.resolverA.util.AliApiUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 阿里云API常用接口
 */
public class AliyunFunc {
    /**
     * 视频列表
     */
    public static String getVideoList(Context context) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "GetVideoList");
        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 上传视频
     *
     * @param fileName 上传文件名称
     */
    public static String createUploadVideoUrl(Context context, String title, String fileName) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "CreateUploadVideo");
        // FileUploadManager passes the file's name as FileName, and its path-only constructor also
        // uses that name as the Title.
        param.put("Title", title);
        param.put("FileName", fileName);

        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 播放凭证
     */
    public static String getVideoPlayAuthUrl(Context context, String videoId) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "GetVideoPlayAuth");
        // GetVideoPlayAuth, RefreshUploadVideo, GetPlayInfo and GetVideoInfo each key on a single
        // VideoId.
        param.put("VideoId", videoId);
        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 刷新上传凭证
     */
    public static String refreshUploadVideo(Context context, String videoId) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "RefreshUploadVideo");
        param.put("VideoId", videoId);

        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 播放地址
     */
    public static String getPlayInfo(Context context, String videoId) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "GetPlayInfo");
        param.put("VideoId", videoId);
        // The Formats parameter asks for mp4 play entries only.
        param.put("Formats", "mp4");
        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 媒体信息
     */
    public static String getVideoInfo(Context context, String videoId) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "GetVideoInfo");
        param.put("VideoId", videoId);

        return AliApiUtil.getAliApiURL(context, param);
    }

    /**
     * 删除视频
     *
     * @param videoIds 视频Ids,多个以逗号","分隔
     */
    public static String deleteVideo(Context context, String videoIds) throws UnsupportedEncodingException {
        Map<String, String> param = new HashMap<String, String>();
        param.put("Action", "DeleteVideo");
        // The comma-separated string goes in whole as one VideoIds value and is not split or
        // checked here.
        param.put("VideoIds", videoIds);

        return AliApiUtil.getAliApiURL(context, param);
    }
}
