package com.net.qihangbao.classroot.http;

/**
 * http请求的常量类
 */

public class HttpConsts {

    // 发现页面的菜单列表的http请求标记
    public static final String DISCOVERMENULIST = "findDiscoverMenuList";

    // 检测是否是管理员的http请求标记
    public static final String CHECKMANAGER = "checkManager";

}
