package com.net.qihangbao.redirect.resolverA.im.util;

import com.net.qihangbao.redirect.resolverA.im.bean.ChatUser;

/**
 * Stores the chat layer's own rows (ChatUser) through LitePal.
 */
public class DBHelper {

    private static final DBHelper instance = new DBHelper();

    public static DBHelper getInstance() {
        return instance;
    }

    public DBHelper getSQLiteDB() {
        return this;
    }

    public boolean save(ChatUser user) {
        return user.save();
    }
}
