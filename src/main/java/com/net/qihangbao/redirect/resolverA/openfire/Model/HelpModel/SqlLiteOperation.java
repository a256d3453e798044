/*
 * Records chat activity with one peer in the local database and tells the rest of the app by
 * broadcast. The constructor fixes the peer id, the current user id and a timestamp format, and
 * every method reuses them. The two session methods overwrite the conversation row for this peer
 * and then send the addfriend broadcast. getChatInfoTo inserts a single message row and sends it
 * inside the new-message notice.
 */
package com.net.qihangbao.redirect.resolverA.openfire.Model.HelpModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SqlLiteOperation {
    private Context mContext;
    private String peerUserId;
    private String myUserId;
    private SimpleDateFormat sd;

    /**
     * Util.userid is read once here, so an existing instance does not see a later change to that
     * static value.
     */
    public SqlLiteOperation(Context mContext, String peerUserId){
        this.peerUserId = peerUserId;
        this.mContext = mContext;
        this.myUserId = Util.userid;
        this.sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    //-----------------------------------------------------------------------------------------
    //会话
    //更新红点
    public void updateSession(String msgtype, String msg) {
        Session chats = new Session();
        chats.setFrom(peerUserId);
        chats.setTo(myUserId);
        chats.setNotReadCount("");
        // Only the text before the first @!@@ marker is kept as the preview, e.g. "hi@!@@x"
        // becomes "hi"; a message without the marker is stored whole.
        if(msg.contains("@!@@")) {
            msg = msg.split("@!@@")[0];
        }
        chats.setContent(msg);
        chats.setTime(sd.format(new Date()));
        chats.setType(msgtype);
        LogDetect.send(LogDetect.DataType.basicType, "sessionDao", peerUserId+":"+myUserId);
        // The where clause picks the row for this peer-to-self pair to update, and the save runs
        // on the caller's thread before the broadcast goes out.
        chats.saveOrUpdate("from= ? and to= ?", peerUserId, myUserId);
        //刷新首页
        Intent intent1 = new Intent("com.android.qq.addfriend");
        mContext.sendBroadcast(intent1);
    }
    //更新红点+名字+头像
    public void updateSession1(String msgtype, String msg, String userName ,String headPic) {
        Session chats = new Session();
        chats.setFrom(peerUserId);
        chats.setTo(myUserId);
        chats.setNotReadCount("");
        if(msg.contains("@!@@")) {
            msg = msg.split("@!@@")[0];
        }
        chats.setContent(msg);
        chats.setTime(sd.format(new Date()));
        chats.setType(msgtype);
        chats.setName(userName);
        chats.setHeadpic(headPic);
        chats.saveOrUpdate("from= ? and to= ?", peerUserId, myUserId);
        //刷新首页
        Intent intent1 = new Intent("com.android.qq.addfriend");
        mContext.sendBroadcast(intent1);
    }

    //-----------------------------------------------------------------------------------------
    //单聊
    //插入数据库
    public void getChatInfoTo(String msg, String msgtype) {
        //获取当前时间
        String createTime = sd.format(new Date());
        //发送人
        String speaker = peerUserId;
        //收信人
        String listener = myUserId;
        //创建消息实例
        Msg chat = new Msg();
        //创建消息信息
        chat.setFromUser(speaker);
        // The peer is stored as sender and the current user as receiver, with isComing 1 and bak1
        // "0".
        chat.setToUser(listener);
        chat.setType(msgtype);
        chat.setIsComing(1);   //消息接收方
        chat.setContent(msg);
        chat.setDate(createTime);
        chat.setBak1("0");
        // save() adds a row on each call, so two calls store two messages; the saved object then
        // travels in the broadcast as the MSG extra.
        chat.save();
        Intent intent = new Intent("com.android.new_msg_notice");
        // setPackage limits this broadcast to receivers in the app's own package, while the
        // session broadcasts above carry no such limit.
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", chat);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }
}
