/*
 * Runs three searches: candidates to add and the user's own friends are requested on a background
 * thread and come back as Handler messages, while group chats are read at once from the local
 * SessionDao. Each load method stores its callback before it starts the request. MyHandler routes
 * messages with what 2023 to the add-friend callback and 212 to the my-friend callback. Only one
 * callback of each kind is kept, so overlapping searches report to whichever listener was
 * registered last.
 */
package com.net.qihangbao.redirect.resolverB.interface2;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.SessionDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchModelImpl<T> implements SearchModel {

    /**
     * 查找可添加的好友
     */
    private OnLoadFriend onLoadFriend;
    /**
     * 查找自己的朋友
     */
    private OnLoadMyFriend onLoadMyFriend;
    /**
     * 查找到讨论组信息
     */
    private OnFindGroupChat onFindGroupChat;

    private WeakReference<T> mContext;

    private SessionDao sessionDao;

    /**
     * This is built during field initialization, so the no-argument Handler binds to the looper of
     * the thread that constructs the model, and the callbacks run on that thread.
     */
    private MyHandler myHandler = new MyHandler(this);

    public static class MyHandler extends Handler {
        private WeakReference<SearchModelImpl> context;

        public MyHandler(SearchModelImpl activity) {
            context = new WeakReference<SearchModelImpl>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The model is held weakly, so replies that arrive after it has been collected are
            // dropped.
            if (context.get() != null) {
                switch (msg.what) {
                    case 2023:
                        ArrayList friendList = (ArrayList) msg.obj;
                        context.get().onLoadFriend.onFriend(friendList);
                        break;
                    case 212:
                        ArrayList myFriendList = (ArrayList) msg.obj;
                        context.get().onLoadMyFriend.onMyFriend(myFriendList);
                        break;
                }
            }

        }
    }

    public SearchModelImpl(T context) {
        mContext = new WeakReference<T>(context);
        if (mContext.get() != null) {
            // The context must be an Activity at runtime or this cast throws; with a null context,
            // sessionDao stays unset.
            sessionDao = new SessionDao((Activity) mContext.get());
        }
    }

    @Override
    public void loadFriend(String query, OnLoadFriend onLoadFriend) {
        this.onLoadFriend = onLoadFriend;
        requestInternet("searchAddFriendss", new String[]{query});

    }

    @Override
    public void loadMyFriend(String query, OnLoadMyFriend onLoadMyFriend) {
        this.onLoadMyFriend = onLoadMyFriend;
        requestInternet("searchFriendss", new String[]{Util.userid, query});

    }

    @Override
    public void findGroupChat(String query, OnFindGroupChat onFindGroupChat) {
        this.onFindGroupChat = onFindGroupChat;
        onFindGroupChat.onGroupChat(sessionDao.queryGroupByCondition(query));
    }


    public void requestInternet(String info, String[] string) {
        UserThread_01168 thread = new UserThread_01168(info, string, myHandler);
        new Thread(thread.runnable).start();
    }

}
