/*
 * Declares the send operations a conversation with one peer offers: text (including text shown
 * locally differently from what is sent), media files, gifts and video links, plus voice and video
 * call invitations.
 */
package com.net.qihangbao.redirect.resolverA.openfire.Model.ChatModel;

public interface ChatModel {
    void sendMsgText(String msg);

    void sendsxpayText(String msg);

    void sendMsgImg(String filePath, String headpic);

    void sendMsgVoc(String filePath);

    void sendMsgGift(String gift_name);

    void sendGiftM(String info, String type);

    void sendMsgVideo(String videoUrl, String videoCoin, String videoTitle);

    void sendMsgTextDiff(String showTxt, String sendTxt);

    //视频邀请
    void sendVideoInvitation(String sessionId);

    //语音邀请
    void sendVoiceInvitation(String sessionId);
}
