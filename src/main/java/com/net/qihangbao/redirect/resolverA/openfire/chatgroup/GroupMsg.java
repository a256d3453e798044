/*
 * Holds one group-chat message as a LitePal model: its fields map to table columns, and save()
 * stores an instance. Flags such as groupisReaded and groupisComing are strings, and GroupChat
 * writes "0" and "1" into them. Red-packet, business-card and video fields carry extra data for
 * those kinds of message. The static groupmineName is shared by every instance, and compareTo
 * orders messages by their send-time text.
 */
package com.net.qihangbao.redirect.resolverA.openfire.chatgroup;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Serializable lets a message be put in an Intent or Bundle extra; the ordering from Comparable
 * depends on groupDate alone.
 */
public class GroupMsg extends LitePalSupport implements Serializable,Comparable<GroupMsg> {
    //被@的人
    private String isAit;
    /**
     * Because this field is static, all messages share one value: the instance getter and setter
     * read and write it for the whole class, so setting it on one message changes it for every
     * other.
     */
    public static String groupmineName;

    public String getGroupmineName() {
        return groupmineName;
    }

    public void setGroupmineName(String groupmineName) {
        GroupMsg.groupmineName = groupmineName;
    }

    public String getIsAit() {
        return isAit;
    }

    public void setIsAit(String isAit) {
        this.isAit = isAit;
    }

    /**
     * id is the primary-key column; msggId holds the XMPP id of the message.
     */
    private int id;//主键
    private String msggId;//消息的xmpp唯一id
    private String groupId;//群id
    private String groupfrom;//发送人id
    private String groupContent;//内容
    private String groupDate;//发消息时间
    private String groupUserId;//群内用户id
    private String groupNickname;//用户名字
    private String groupHeadpic;//用户头像
    /**
     * Set to "1" once read; GroupChat marks the user's own outgoing messages "1" right away.
     */
    private String groupisReaded;//是否读取
    /**
     * "0" marks a message sent by the current user, as GroupChat.updateSession1 writes, and
     * GroupChat's builder for other messages uses "1".
     */
    private String groupisComing;//是否别人发的
    private String grouptype;//消息类型

    //是否是阅后即焚
    private String isBurning;
    //是否播放
    private String isPlayed;
    //名片类型
    private String mingPianName;
    private String mingPianHeaderPic;

    //普通红包的ID
    private String redPackId;
    //普通红包的是否抢了
    private String redPackIsRob;
    //普通红包的个数
    private String redPackCount;
    //普通红包的的金额
    private String redPackMoney;
    //普通红包的祝福语
    private String redPackWords;

    //视频第一帧地址
    private String videoPicPath;
    //消息通知类型
    @Column(defaultValue = "0")
    private String notificationType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsggId() {
        return msggId;
    }

    public void setMsggId(String msggId) {
        this.msggId = msggId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupfrom() {
        return groupfrom;
    }

    public void setGroupfrom(String groupfrom) {
        this.groupfrom = groupfrom;
    }

    public String getGroupContent() {
        return groupContent;
    }

    public void setGroupContent(String groupContent) {
        this.groupContent = groupContent;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public String getGroupNickname() {
        return groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public String getGroupHeadpic() {
        return groupHeadpic;
    }

    public void setGroupHeadpic(String groupHeadpic) {
        this.groupHeadpic = groupHeadpic;
    }

    public String getGroupisReaded() {
        return groupisReaded;
    }

    public void setGroupisReaded(String groupisReaded) {
        this.groupisReaded = groupisReaded;
    }

    public String getGroupisComing() {
        return groupisComing;
    }

    public void setGroupisComing(String groupisComing) {
        this.groupisComing = groupisComing;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public void setGrouptype(String grouptype) {
        this.grouptype = grouptype;
    }

    public String getIsBurning() {
        return isBurning;
    }

    public void setIsBurning(String isBurning) {
        this.isBurning = isBurning;
    }

    public String getIsPlayed() {
        return isPlayed;
    }

    public void setIsPlayed(String isPlayed) {
        this.isPlayed = isPlayed;
    }

    public String getMingPianName() {
        return mingPianName;
    }

    public void setMingPianName(String mingPianName) {
        this.mingPianName = mingPianName;
    }

    public String getMingPianHeaderPic() {
        return mingPianHeaderPic;
    }

    public void setMingPianHeaderPic(String mingPianHeaderPic) {
        this.mingPianHeaderPic = mingPianHeaderPic;
    }

    public String getVideoPicPath() {
        return videoPicPath;
    }

    public void setVideoPicPath(String videoPicPath) {
        this.videoPicPath = videoPicPath;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * The red-packet count, amount and other values are plain strings, e.g. "2" and "0.50", and
     * must be parsed before any arithmetic.
     */
    public String getRedPackId() {
        return redPackId;
    }

    public void setRedPackId(String redPackId) {
        this.redPackId = redPackId;
    }

    public String getRedPackIsRob() {
        return redPackIsRob;
    }

    public void setRedPackIsRob(String redPackIsRob) {
        this.redPackIsRob = redPackIsRob;
    }

    public String getRedPackCount() {
        return redPackCount;
    }

    public void setRedPackCount(String redPackCount) {
        this.redPackCount = redPackCount;
    }

    public String getRedPackMoney() {
        return redPackMoney;
    }

    public void setRedPackMoney(String redPackMoney) {
        this.redPackMoney = redPackMoney;
    }

    public String getRedPackWords() {
        return redPackWords;
    }

    public void setRedPackWords(String redPackWords) {
        this.redPackWords = redPackWords;
    }

    /**
     * Lists every instance field and ends with isAit; the static groupmineName is left out.
     */
    @Override
    public String toString() {
        return "GroupMsg{" +
                "id=" + id +
                ", msggId='" + msggId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupfrom='" + groupfrom + '\'' +
                ", groupContent='" + groupContent + '\'' +
                ", groupDate='" + groupDate + '\'' +
                ", groupUserId='" + groupUserId + '\'' +
                ", groupNickname='" + groupNickname + '\'' +
                ", groupHeadpic='" + groupHeadpic + '\'' +
                ", groupisReaded='" + groupisReaded + '\'' +
                ", groupisComing='" + groupisComing + '\'' +
                ", grouptype='" + grouptype + '\'' +
                ", isBurning='" + isBurning + '\'' +
                ", isPlayed='" + isPlayed + '\'' +
                ", mingPianName='" + mingPianName + '\'' +
                ", mingPianHeaderPic='" + mingPianHeaderPic + '\'' +
                ", redPackId='" + redPackId + '\'' +
                ", redPackIsRob='" + redPackIsRob + '\'' +
                ", redPackCount='" + redPackCount + '\'' +
                ", redPackMoney='" + redPackMoney + '\'' +
                ", redPackWords='" + redPackWords + '\'' +
                ", videoPicPath='" + videoPicPath + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", isAit='" + isAit + '\'' +
                '}';
    }

    //按发消息时间排序
    @Override
    public int compareTo(@NonNull GroupMsg userMsg) {
        // Compares groupDate as text; with the zero-padded yyyy-MM-dd HH:mm:ss pattern that
        // GroupChat writes, text order matches time order, so "09:05:00" sorts before "10:00:00".
        // A null groupDate on either message throws NullPointerException.
        return this.groupDate.compareTo(userMsg.groupDate);
    }
}
