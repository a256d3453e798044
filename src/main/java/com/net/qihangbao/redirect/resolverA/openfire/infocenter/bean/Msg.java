package com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * LitePal row for one single-chat message. Flags are stored as strings ("0"/"1") except isComing,
 * isback and msgId. The message content and the extra fields bak1..bak6 follow the body layout of
 * each message type (nickname, avatar, card, red packet and so on).
 */
public class Msg extends LitePalSupport implements Serializable {

    private int id;//主键
    private int msgId;
    private String fromUser;//发送人id
    private String toUser;//接收人id
    private String type;//消息类型
    private String content;//内容
    private int isComing;//0 别人发的 1 自己发的
    private String date;//发消息时间，也是消息的标识
    private String isReaded;//是否读取
    private String isgroup;
    private int isback;
    //是否是阅后即焚
    private String isBurning;
    private String chatBurned;
    //消息通知类型
    @Column(defaultValue = "0")
    private String notificationType;
    private String bak1;
    private String bak2;
    private String bak3;
    private String bak4;
    private String bak5;
    private String bak6;

    public int getId() {
        return id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(String isgroup) {
        this.isgroup = isgroup;
    }

    public void setIsback(int isback) {
        this.isback = isback;
    }

    public String getIsBurning() {
        return isBurning;
    }

    public void setIsBurning(String isBurning) {
        this.isBurning = isBurning;
    }

    public void setChatBurned(String chatBurned) {
        this.chatBurned = chatBurned;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getBak6() {
        return bak6;
    }

    public void setBak6(String bak6) {
        this.bak6 = bak6;
    }
}
