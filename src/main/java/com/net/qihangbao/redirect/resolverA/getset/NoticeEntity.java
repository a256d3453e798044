package com.net.qihangbao.redirect.resolverA.getset;

/**
 * 系统通知 (appManager getNotify): filled by fastjson, so it keeps a no-argument constructor and setters.
 */
public class NoticeEntity {
    private String content;
    private String time;    //"yyyy-MM-dd HH:mm:ss"

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
