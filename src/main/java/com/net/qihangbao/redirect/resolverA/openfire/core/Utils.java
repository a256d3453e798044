/*
 * Holds process-wide static state (location, session and seller ids, an HTTP client, the XMPP
 * connection and chat manager) plus helpers that send a chat message through the SmackManager
 * singleton and URL-encode or URL-decode strings as UTF-8.
 */
package com.net.qihangbao.redirect.resolverA.openfire.core;

import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.ChatManager;
import org.jivesoftware.smack.SmackException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.jivesoftware.smack.chat.Chat;

public class Utils {

    /**
     * Coordinates start at 0.0 and keep that value until other code assigns them.
     */
    public  static  double latitude = 0.0d;
    public  static  double longtitude = 0.0d;
    public static HttpClient httpclient;
    public static String phoneimei;
    /**
     * These ids default to the string "0" rather than null.
     */
    public static String android = "0";
    public static String sessionid = "0";
    public static String seller_id="0";
    public static String currentfrom="";
    public static String downtime;
    /**
     * Public mutable statics that any code may replace; nothing in this class assigns them.
     */
    public static XMPPTCPConnection xmppConnection;
    public static ChatManager xmppchatmanager;

    /***
     * 发送消息
     * @param connection 未使用
     * @param body 发送内容
     * @param mChatusername 给谁发送
     **/
    public  static void sendmessage(XMPPTCPConnection connection, String body, String mChatusername) throws XMPPException, SmackException.NotConnectedException {
        // The recipient address is the user name joined to the configured host, so "bob" becomes
        // "bob@" followed by Const.XMPP_HOST.
        Chat chat = SmackManager.getInstance().createChat(mChatusername + "@" + Const.XMPP_HOST);
        try {
            chat.sendMessage(body);
        } catch (org.jivesoftware.smack.SmackException.NotConnectedException e) {
            // A lost connection on this chat's send is printed and then passed on to the caller.
            e.printStackTrace();
            throw e;
        }
    }
    public static String encode(String instr){
        // URLEncoder encodes a space as '+', so "a b" becomes "a+b".
        StringBuffer sb = new StringBuffer().append(instr);
        try {
            //出现异常的地方
            instr = URLEncoder.encode(new String(sb.toString().getBytes("UTF-8")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
        }

        // If UTF-8 is reported unsupported, the input comes back unchanged.
        return instr;
    }
    public static String decode(String instr){
        // The result starts empty, so a failed decode returns "" instead of the input.
        String outstr = "";
        try {
            //出现异常的地方
            instr = URLDecoder.decode(instr, "UTF-8");
            // The decoded text is rebuilt from its UTF-8 bytes using the platform default charset.
            outstr = new String(instr.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        return outstr;
    }
}
