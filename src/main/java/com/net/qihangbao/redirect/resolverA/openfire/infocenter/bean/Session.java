package com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one entry of the conversation list. A row belongs to the signed-in user
 * (message_id); a single chat is keyed by the peer (from) and a group chat by the group id (to).
 * It carries the last message's preview (content, type, time) and the unread count.
 */
public class Session extends LitePalSupport implements Serializable {

    private int id;//主键
    private String from;//对方id（群聊时为群id或发送人）
    private String to;//接收方id（群聊时为群id）
    private String message_id;//当前登录用户id
    private String is_group;//是否是群组 0为一对一
    private String name;//会话名称
    private String headpic;//会话头像
    private String content;//最后一条消息
    private String type;//最后一条消息类型
    private String time;//最后一条消息时间
    private String notReadCount;
    private int userUnread;//未读消息数
    private String notificationType;//消息通知类型
    private String isAit;//被@
    private String stick;//置顶 1
    private String isdispose;//已处理/未处理
    private String userAbout;//好友/黑名单/陌生人

    public int getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getIs_group() {
        return is_group;
    }

    public void setIs_group(String is_group) {
        this.is_group = is_group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    public int getUserUnread() {
        return userUnread;
    }

    public void setUserUnread(int userUnread) {
        this.userUnread = userUnread;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getIsAit() {
        return isAit;
    }

    public void setIsAit(String isAit) {
        this.isAit = isAit;
    }

    public String getStick() {
        return stick;
    }

    public void setStick(String stick) {
        this.stick = stick;
    }

    public String getIsdispose() {
        return isdispose;
    }

    public void setIsdispose(String isdispose) {
        this.isdispose = isdispose;
    }

    public void setUserAbout(String userAbout) {
        this.userAbout = userAbout;
    }
}
