/*
 * Builds outgoing IM text from 卍-separated fields, starts a new background thread for each send,
 * and delivers the text over XMPP to the peer's address. On the calling thread, the greeting and
 * invite paths save a local copy through SqlLiteOperation before the thread starts and refresh the
 * session row after it. The ask-for-chat and grab-chat paths only send. User id, nickname and
 * avatar are copied from Util at construction. Ask-for-chat and grab-chat replace the stored peer
 * id with their argument.
 */
package com.net.qihangbao.redirect.resolverA.openfire.Model.IMModel;

import android.content.Context;

import com.net.qihangbao.redirect.resolverA.openfire.Model.HelpModel.SqlLiteOperation;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import org.jivesoftware.smack.SmackException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sends IM messages on a background thread. Each send captures its own text and peer id when the
 * thread is created.
 */
public class IMModelImpl implements IMModel {
    private Context mContext;
    private String peerUserId;
    private String logo;
    private String name;

    //自己的发出的消息
    private String message;
    private String myUserId;
    private String headpicture;
    private String username;
    private SimpleDateFormat sd;
    private SqlLiteOperation slo;
    /**
     * Leaves context and peer null, so slo gets a null context; sendAskForChat and sendGrabChat
     * are the only paths that never touch slo.
     */
    public IMModelImpl(){
        init();
    }
    public IMModelImpl(Context mContext, String peerUserId, String logo, String name){
        this.peerUserId = peerUserId;
        this.logo = logo;
        this.name = name;
        this.mContext = mContext;
        init();
    }
    private void init(){
        this.myUserId = Util.userid;
        this.headpicture = Util.headpic;
        this.username = Util.nickname;
        this.sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // slo stays bound to the peer given at construction and is not rebuilt when sendAskForChat
        // or sendGrabChat replace peerUserId.
        this.slo = new SqlLiteOperation(mContext,peerUserId);
    }
    /**
     * Send exceptions are printed and dropped, so the caller never learns whether the message
     * left; Utils.xmppConnection is read when the thread runs, not when the runnable is built.
     */
    private Runnable newImRunnable(final String msgText, final String userid) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(Utils.xmppConnection, msgText, userid);
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //打招呼
    @Override
    public void sendSay_Hello(String userId) {
        String msgText = "【打招呼】嗨! 美女，我对你有兴趣，可以聊聊么?";
        String msgtyp = "chat_text";
        slo.getChatInfoTo(msgText,msgtyp);
        this.message = imHelpSplicing(msgText,msgtyp);
        new Thread(newImRunnable(message, peerUserId)).start();
        //更新首页+名字
        slo.updateSession1(msgtyp,msgText,name,logo);
    }
    //发送视频/语音请求
    @Override
    public void sendVideoRequest(String hisId, String type) {
        String msgText;
        String msgtyp = "reward_anchor";
        // Only the exact text 视频 selects the video wording; any other value, null included,
        // selects voice.
        if("视频".equals(type)){
            msgText = "发出一个视频邀请";
        }else{
            msgText = "发出一个语音邀请";
        }
        slo.getChatInfoTo(msgText,msgtyp);
        this.message = imHelpSplicing(msgText,msgtyp);
        new Thread(newImRunnable(message, peerUserId)).start();
        //更新首页
        if("视频".equals(type)){
            // The session preview gets a bracketed label instead of the sentence that was sent.
            slo.updateSession1(msgtyp,"[视频邀请]",name,logo);
        }else{
            slo.updateSession1(msgtyp,"[语音邀请]",name,logo);
        }
    }

    //求聊请求
    @Override
    public void sendAskForChat(String username, String city, String userId) {
        this.peerUserId = userId;
        // The content is name and city joined by a colon, and the long form adds myUserId as a
        // sixth field, e.g. nick:Paris卍ask_for_chat卍time卍nickname卍avatar卍id.
        this.message = imHelpSplicingQiuliao(username + ":" + city, "ask_for_chat");
        new Thread(newImRunnable(message, peerUserId)).start();
    }
    //抢聊请求
    @Override
    public void sendGrabChat(String from, String content, String userId) {
        this.peerUserId = userId;
        this.message = imHelpSplicing(from + ":" + content, "grab_chat");
        new Thread(newImRunnable(message, peerUserId)).start();
    }
    //消息发送
    private void sendMessage(XMPPTCPConnection connection, String msgText, String userid) throws XMPPException, SmackException.NotConnectedException {
        if (connection != null) {
            connection.isConnected();
        }
        // The target address is the user id, then @, then Const.XMPP_HOST; when createChat returns
        // null, nothing is sent and no error is raised.
        Chat newChat = Utils.xmppchatmanager.createChat(userid + "@" + Const.XMPP_HOST, null);
        if (newChat != null) {
            newChat.sendMessage(msgText, myUserId + "@" + Const.XMPP_HOST, "");
        }
    }
    /**
     * Fields are joined with 卍 and are not escaped, so a 卍 inside the content, nickname or avatar
     * looks the same as a separator; ("hi","chat_text") gives hi卍chat_text卍now卍nickname卍avatar.
     */
    protected String imHelpSplicing(String content, String type) {
        return content +"卍"+  type + "卍" + sd.format(new Date()) +
                "卍"+ username +"卍"+ headpicture;
    }
    //求聊
    protected String imHelpSplicingQiuliao(String content, String type) {
        return content +"卍"+  type + "卍" + sd.format(new Date()) +
                "卍"+ username +"卍"+ headpicture +"卍"+ myUserId;
    }
}
