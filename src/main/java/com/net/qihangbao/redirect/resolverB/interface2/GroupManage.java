package com.net.qihangbao.redirect.resolverB.interface2;

import java.util.List;
import java.util.Map;

/**
 * 群管理解耦接口
 */
public interface GroupManage {
    /**
     * @param data        返回的数据
     * @param currentPage 当前页
     * @param count  最大页数
     * @param state       数据接口请求码
     */
    void returnAuthenticatData(List<Map<String, String>> data, int currentPage, int count, int state);
}
