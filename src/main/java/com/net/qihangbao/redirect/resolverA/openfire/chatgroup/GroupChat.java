/*
 * Sends text to a group chat and records the user's own group messages locally. sendGroupText tags
 * the text with a relation label chosen from the friend and blacklist counters and adds the
 * nickname and avatar from Util. It then posts the text on a new thread through the shared Utils
 * chat manager. updateSession1 writes the group's session row, marked is_group 1, and stores a
 * copy of the sent message as a read GroupMsg. The two private builders stamp message objects with
 * the current time but do not save them.
 */
package com.net.qihangbao.redirect.resolverA.openfire.chatgroup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.widget.EditText;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.ChatMsgDao;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.interface4.ChatAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupChat {
    private String name;
    private String gender;
    /**
     * The relation counters start as friend (1) with no blacklisting on either side, and nothing
     * in this class changes them.
     */
    private int myHaoyou = 1;
    private int myBlack = 0;
    private int hisBlack = 0;
    private ChatMsgDao msgDao;
    private EditText input;
    private ChatAdapter mLvAdapter;
    private List<Msg> listMsg;
    private int offset;
    private String myUserId = Util.userid;
    private String headpicture;
    private String username;
    private String groupId;
    private SimpleDateFormat sd;
    private String logo;
    @SuppressLint("SimpleDateFormat")
    public GroupChat(String groupId, String name, String logo){
        this.groupId = groupId;
        this.name = name;
        this.logo = logo;
        this.sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    /**
     * Returns an unsaved Msg with the group as sender and the current user as receiver; callers
     * save it themselves.
     */
    private Msg getChatInfoTo(String msg, String msgtype) {
        String createTime = sd.format(new Date());
        String speaker = groupId;
        String listener = myUserId;
        Msg chat = new Msg();
        chat.setFromUser(speaker);
        chat.setToUser(listener);
        chat.setType(msgtype);
        chat.setIsComing(1);    //0-自己发送,咱们这里默认都是1
        chat.setContent(msg);
        chat.setDate(createTime);
        return chat;
    }

    /**
     * Returns an unsaved GroupMsg stamped with the current time and marked "1"; nothing is written
     * until save() is called on it.
     */
    private GroupMsg getGroupChatInfoTo(String msg, String msgtype) {
        String createTime = sd.format(new Date());
        String speaker = groupId;
        String listener = myUserId;
        GroupMsg chat = new GroupMsg();
        chat.setGroupfrom(speaker);
        chat.setGroupId(listener);
        chat.setGrouptype(msgtype);
        chat.setGroupisComing("1");    //0-自己发送,咱们这里默认都是1
        chat.setGroupContent(msg);
        chat.setGroupDate(createTime);
        return chat;
    }

    public void sendMessage(XMPPTCPConnection connection, String msgText, String userid) throws XMPPException, SmackException.NotConnectedException {

        if (connection != null) {
            connection.isConnected();
        }
        Chat newChat = Utils.xmppchatmanager.createChat(groupId + "@" + Const.XMPP_HOST, null);
        if (newChat != null) {
            newChat.sendMessageGroup(msgText, myUserId + "@" + Const.XMPP_HOST, groupId + "@" + Const.XMPP_HOST);
            Log.e("jj", "发送成功");
        }
    }
    public void sendGroupText(String msgText){
        //判断被聊人处在哪个position：有黑名单->黑名单；好友->好友；都没->陌生人
        String userAbout = getAboutInHisPosition();
        // Builds six 卍-separated fields: text, chat_text, time, nickname, avatar and relation
        // label, e.g. hi卍chat_text卍now卍nick卍pic卍haoyou. The time is taken on the caller's thread.
        String message = msgText +"卍"+  "chat_text" + "卍" + sd.format(new Date()) +
                "卍"+ Util.nickname +"卍"+ Util.headpic +"卍"+ userAbout;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors are only printed, so the caller gets no sign that a send failed.
                    sendMessage(Utils.xmppConnection, message, groupId);
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * The peer's blacklist counter is checked first, then friendship, and otherwise the label is
     * stranger; with the initial hisBlack 0 and myHaoyou 1, this returns haoyou.
     */
    private String getAboutInHisPosition(){
        String userAbout;
        if(hisBlack > 0){
            userAbout = "heimingdan";
        }else if(myHaoyou > 0){
            userAbout = "haoyou";
        }else{
            userAbout = "moshengren";
        }
        return userAbout;
    }
    /**
     * Same ladder as getAboutInHisPosition, but it checks myBlack instead of hisBlack.
     */
    private String getAboutInMyPosition(){
        String userAbout;
        if(myBlack > 0){
            userAbout = "heimingdan";
        }else if(myHaoyou > 0){
            userAbout = "haoyou";
        }else{
            userAbout = "moshengren";
        }
        return userAbout;
    }

    //更新首页群聊消息
    void updateSession1(String msgtype, String msg, String userName ,String headPic) {
        Session chats = new Session();
        chats.setFrom(groupId);
        chats.setTo(myUserId);
        chats.setNotReadCount("");
        chats.setContent(msg);
        chats.setTime(sd.format(new Date()));
        chats.setType(msgtype);
        chats.setName(userName);
        chats.setHeadpic(headPic);
        chats.setIs_group("1");//是群聊
        chats.setUserAbout(getAboutInMyPosition());
        // The condition selects the session row for this group-and-user pair, and is_group=1 keeps
        // it apart from one-to-one rows.
        chats.saveOrUpdate("is_group=1 and from= ? and to = ?", groupId, myUserId);
        new Intent("com.android.qq.addfriend");
        // Each call also saves a GroupMsg for the text, marked as own (isComing "0") and read
        // (isReaded "1"), so the history grows by one row per call. Its time is formatted apart
        // from the session time and can differ by a second.
        GroupMsg groupMsg = new GroupMsg();
        groupMsg.setGroupId(groupId);
        groupMsg.setGroupfrom(myUserId);
        groupMsg.setGroupNickname(userName);
        groupMsg.setGroupHeadpic(headPic);
        groupMsg.setGroupContent(msg);
        groupMsg.setGroupDate(sd.format(new Date()));
        groupMsg.setGrouptype(msgtype);
        groupMsg.setGroupisComing("0");//自己发送
        groupMsg.setGroupisReaded("1");//已读
        Log.v("PAOPAO","已读");
        groupMsg.save();
    }
}
