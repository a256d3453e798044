/*
 * Callback-based contract for the search data source: each lookup takes a query string and reports
 * its result to a matching single-method listener.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.database.Cursor;

import com.net.qihangbao.redirect.resolverA.getset.SearchEntity01218;

import java.util.List;

public interface SearchModel {

    void loadFriend(String userPhone, OnLoadFriend listener);

    interface OnLoadFriend{
        void onFriend(List<SearchEntity01218> list);
    }

    void loadMyFriend(String name, OnLoadMyFriend listener);

    interface OnLoadMyFriend{
        void onMyFriend(List<SearchEntity01218> list);
    }

    /**
     * The listener receives an open Cursor, and the receiver is responsible for closing it.
     */
    void findGroupChat(String groupName, OnFindGroupChat listener);

    interface OnFindGroupChat{
        void onGroupChat(android.database.Cursor cursor);
    }
}
