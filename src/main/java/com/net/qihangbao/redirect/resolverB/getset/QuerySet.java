package com.net.qihangbao.redirect.resolverB.getset;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row of the local search set: a registered user matched from the phone's address book
 * (type 1), saved by ContactListMatchActivity_01202.
 */
public class QuerySet extends LitePalSupport {
    private String user_id;
    private String title;
    private String nickname;
    private String real_name;       //通讯录中的姓名
    private String describe;
    private String firstLetter;
    private String letters;
    private String phone;
    private String user_photo;
    private String huxin_id;
    private int type;               //1 = 手机通讯录匹配
    private String state;           //好友关系
    private String fangxiang;       //申请方向

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public void setHuxin_id(String huxin_id) {
        this.huxin_id = huxin_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFangxiang(String fangxiang) {
        this.fangxiang = fangxiang;
    }
}
