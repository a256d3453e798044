/*
 * Callback contract through which search results come back as lists: local database sessions,
 * general search entities and friend search entities.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import java.util.List;

public interface HomeSearch {

    void presenterReturnLoaclDataBase(List<Session> sessions);

    void presenterReturnData(List<SearchEntity01218> taskEntitys);

    void presenterMyFriendReturnData(List<SearchEntity01218> taskEntitys);
}
