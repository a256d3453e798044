/*
 * Declares the four outgoing IM requests: greeting, video or voice invite, ask-for-chat and
 * grab-chat.
 */
package com.net.qihangbao.redirect.resolverA.openfire.Model.IMModel;

public interface IMModel {
    //打招呼
    void sendSay_Hello(String userId);
    //发送视频/语音请求
    void sendVideoRequest(String hisId,String type);
    //发送求聊
    void sendAskForChat(String username, String city, String userId);
    //发送抢聊
    void sendGrabChat(String from,String content,String userId);
}
