package com.net.qihangbao.redirect.resolverA.getset;

/**
 * 通讯录联系人：姓名、号码和用于分组排序的首字母
 */
public class SortModel_01168 {
    private String user_name;
    private String friend_photo; // 手机号
    private String sortLetters;  // 拼音首字母，非字母为 "#"
    private boolean is_check;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getFriend_photo() {
        return friend_photo;
    }

    public void setFriend_photo(String friend_photo) {
        this.friend_photo = friend_photo;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
