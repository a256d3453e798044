/*
 * Callback that receives the list of User entries left after filtering.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import com.net.qihangbao.redirect.resolverA.getset.User;

import java.util.List;

/**
 * des:筛选监听
 */
public interface FilterListener {
    void getFilterData(List<User> mylist);
}
