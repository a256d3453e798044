/*
 * Static entry points over the shared HttpClient: init sets it up, and each GET sends the user ID
 * with the fixed source value and hands the reply to the caller's callback. Each request is tagged
 * with a HttpConsts value, which is what cancel takes to stop it.
 */
package com.net.qihangbao.classroot.http;

/**
 * http请求的工具类
 */

public class HttpUtil {

    /**
     * Sent as the "source" parameter on both requests.
     */
    private static final String DEVICE = "android";

    /**
     * 初始化okgo
     */
    public static void init(){
        HttpClient.getInstance().init();
    }

    /**
     * 按tag标记取消http请求
     */
    public static void cancel(String tag){
        HttpClient.getInstance().cancel(tag);
    }

    /**
     * 发现主页的菜单列表
     */
    public static void findDiscoverMenuList(String userID, HttpCallback callback) {
        HttpClient.getInstance()
                .get("DiscoverService.findDiscoverMenuList", HttpConsts.DISCOVERMENULIST)
                .params("userid", userID)
                .params("source", DEVICE)        // 添加必须的参数信息
                .execute(callback);
    }

    /**
     * 判断当前用户是否为用户管理员
     */
    public static void checkCurrIsManager(String userID, HttpCallback callback){
        HttpClient.getInstance()
                .get("DiscoverService.checkManager", HttpConsts.CHECKMANAGER)
                .params("userid", userID)
                .params("source", DEVICE)        // 添加必须的参数信息
                .execute(callback);
    }


}
