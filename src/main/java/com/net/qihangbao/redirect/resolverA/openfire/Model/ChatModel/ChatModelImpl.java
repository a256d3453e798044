/*
 * Sends chat messages from the current user to one peer over a shared XMPP connection, and mirrors
 * each send in local storage and the conversation summary. Each message travels as one string
 * whose fields are joined by the character U+534D: content, type, timestamp, then a display name
 * and avatar. Images and voice clips are read from disk and Base64-encoded into the content field.
 * The user's id, nickname and avatar are read from Util once, at construction. The connection and
 * chat manager are read from Utils on every send, so they must be set up before the send thread
 * runs.
 */
package com.net.qihangbao.redirect.resolverA.openfire.Model.ChatModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.Model.HelpModel.SqlLiteOperation;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.Base64;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.ChatManager;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util.FileInOut;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each public send method stores the local record, builds the wire string into the message field,
 * starts a thread that sends that string, then updates the session summary.
 */
public class ChatModelImpl implements ChatModel {
    /**
     * Copied from Util in init, so later changes to Util are not seen by an existing instance.
     */
    private String userId;
    private String username;
    private String peerUserId;
    private String logo;
    private String name;
    /**
     * Wire string of the latest send; each send method overwrites it just before imRunnable copies
     * it.
     */
    private String message;
    private String headpicture;
    private Context mContext;
    private SqlLiteOperation sqlLiteOperation;
    /**
     * dateFormat fills the timestamp field; sdName names an image's file on the wire, using
     * hyphens between all parts.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat sdName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Keeps outside code on the four-argument constructor, the only path that runs init.
     */
    private ChatModelImpl() {

    }

    /**
     * peerUserId addresses the XMPP chat and the local store, while name and logo label the
     * conversation summary.
     */
    public ChatModelImpl(Context context, String peerUserId, String logo, String name) {
        this.peerUserId = peerUserId;
        this.logo = logo;
        this.name = name;
        this.mContext = context;
        init();
    }

    /**
     * Must run before any send: the send methods use dateFormat and sqlLiteOperation, which are
     * null until this runs.
     */
    private void init() {
        userId = Util.userid;
        username = Util.nickname;
        headpicture = Util.headpic;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sqlLiteOperation = new SqlLiteOperation(this.mContext, peerUserId);
    }

    /**
     * 构造和发送文字消息
     *
     * @param msg
     */
    @Override
    public void sendMsgText(String msg) {
        sqlLiteOperation.getChatInfoTo(msg, "chat_text");
        message = imHelpSplicing(msg, "chat_text");
        new Thread(imRunnable()).start();//发送服务器
        sqlLiteOperation.updateSession1("chat_text", msg, name, logo);
    }

    @Override
    public void sendsxpayText(String msg) {
        // The wire type is msg_sxpay_text, but the summary is stored as chat_text with a fixed
        // placeholder, so the private text never shows in the summary.
        sqlLiteOperation.getChatInfoTo(msg, "msg_sxpay_text");
        message = imHelpSplicing(msg, "msg_sxpay_text");
        new Thread(imRunnable()).start();//发送服务器
        sqlLiteOperation.updateSession1("chat_text", "查看私密消息", name, logo);
    }

    /**
     * 聊天的内容和发送的内容不一样
     *
     * @param showTxt
     * @param sendTxt
     */
    @Override
    public void sendMsgTextDiff(String showTxt, String sendTxt) {
        // The local record and summary show showTxt, while the peer receives sendTxt.
        sqlLiteOperation.getChatInfoTo(showTxt, "chat_text");
        message = imHelpSplicing(sendTxt, "chat_text");
        new Thread(imRunnable()).start();//发送服务器
        sqlLiteOperation.updateSession1("chat_text", showTxt, name, logo);
    }

    /**
     * 构造和发送图片消息
     *
     * @param filePath
     */
    @Override
    public void sendMsgImg(String filePath, String headpic) {
        File fileTest;
        sqlLiteOperation.getChatInfoTo(filePath, "msg_type_imgUrl");
        // Stays true until the file is at or under the size limit; the break statements exit
        // early.
        boolean bool = true;
        // Repeats the 1/2 downsample and JPEG 80 re-encode until the file is at most 204800 bytes
        // (200 KB); a file that cannot be decoded or whose copy cannot be written is sent as it is.
        while (bool) {
            fileTest = new File(filePath);
            if (fileTest.length() > 204800) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills the size fields in options; switching the flag back
                // makes the second decode return pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                options.inJustDecodeBounds = false;
                // Each pass halves both sides, for example 4000x3000 to 2000x1500, a quarter of
                // the pixels; the file is then measured again.
                options.inSampleSize = 2;// 压缩到1/2
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    break;
                }
                FileOutputStream fos;
                try {
                    // If the current file is already the copy in external storage, it is
                    // overwritten; otherwise a new copy is written there and later passes work on
                    // it, so an original outside that folder is left as it is.
                    String copy = Environment.getExternalStorageDirectory() + "/" + fileTest.getName();
                    if (filePath.equals(copy)) {
                        fos = new FileOutputStream(fileTest);
                    } else {
                        fos = new FileOutputStream(new File(copy));
                        filePath = copy;
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);// 压缩保存到本地
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            } else {
                bool = false;
            }
        }
        // The extension is the text after the last dot, so "a.b.jpg" gives "jpg".
        String[] s = filePath.split("\\.");
        // Unlike text messages, the last two fields carry the peer's name and logo rather than
        // this user's. The whole file is held in memory; Base64 grows it by 4/3, so a 204800-byte
        // file becomes about 273 KB of text.
        message = Base64.encodeBytes(FileInOut.readFile(new File(filePath))) + "\u534d" + "msg_type_imgUrl"
                + "\u534d" + dateFormat.format(new Date()) + "\u534d" + sdName.format(new Date())
                + "." + s[s.length - 1] + "\u534d" + name + "\u534d" + logo;
        new Thread(imRunnable()).start();
        // The summary shows a fixed label instead of the file path.
        sqlLiteOperation.updateSession1("chat_text", "[图片]", name, logo);
    }

    /**
     * 构造和发送音频消息
     *
     * @param filePath
     */
    @Override
    public void sendMsgVoc(String filePath) {
        sqlLiteOperation.getChatInfoTo(filePath, "msg_type_voice");
        // filePath must hold a colon: "/a/rec.amr:5" gives file "/a/rec.amr" and suffix "5", and
        // the wire name becomes "rec.amr:5". Without a colon, vocName[1] throws
        // ArrayIndexOutOfBoundsException after the local record is already stored. Text after a
        // second colon is dropped.
        String[] vocName = filePath.split(":");
        String[] s = vocName[0].split("\\.");
        message = Base64.encodeBytes(FileInOut.readFile(new File(vocName[0]))) + "\u534d" + "msg_type_voice"
                + "\u534d" + dateFormat.format(new Date()) + "\u534d" + new File(vocName[0]).getName()
                + ":" + vocName[1] + "\u534d" + username + "\u534d" + headpicture;
        new Thread(imRunnable()).start();
        sqlLiteOperation.updateSession1("chat_text", "[语音]", name, logo);
    }

    /**
     * 构造和发送视频消息
     *
     * @param msg,videoCoin,videoTitle
     */
    @Override
    public void sendMsgVideo(String msg, String videoCoin, String videoTitle) {
        sqlLiteOperation.getChatInfoTo(msg, "msg_type_video");
        // A price equal to the label 免费 is sent as "0"; any other value passes through unchanged.
        if (videoCoin.equals("免费")) {
            videoCoin = "0";
        }
        // The content field joins the three inputs with "$$", so "u", "5", "T" becomes "u$$5$$T".
        message = msg + "$$" + videoCoin + "$$" + videoTitle + "\u534d" + "msg_type_video" + "\u534d"
                + dateFormat.format(new Date()) + "\u534d" + username + "\u534d" + headpicture;
        new Thread(imRunnable()).start();
        // Unlike the other sends, the summary is stored with type msg_type_video.
        sqlLiteOperation.updateSession1("msg_type_video", "[视频]", name, logo);
    }

    /**
     * 构造和发送礼物消息
     *
     * @param gift_name
     */
    @Override
    public void sendMsgGift(String gift_name) {
        // The local sentence is built the same way as the first field of imHelpSplicingGift, so
        // the stored text and the sent text match.
        sqlLiteOperation.getChatInfoTo(username + "给" + name + "赠送了" + gift_name, "chat_text");
        message = imHelpSplicingGift(gift_name, "chat_text");
        new Thread(imRunnable()).start();
        sqlLiteOperation.updateSession1("chat_text", "[礼物 信息]", name, logo);
    }

    /**
     * 构造和发送索取打赏礼物的消息
     *
     * @param mda
     */
    @Override
    public void sendGiftM(String mda, String type) {
        sqlLiteOperation.getChatInfoTo(mda, type);
        message = imHelpSplicing(mda, type);
        new Thread(imRunnable()).start();
        // Comparing from the literal side means a null type takes the else branch instead of
        // throwing.
        if ("msg_send_gift".equals(type)) {
            sqlLiteOperation.updateSession1("chat_text", "[打赏礼物]", name, logo);
        } else {
            sqlLiteOperation.updateSession1("chat_text", "[求赏礼物]", name, logo);
        }
    }

    @Override
    public void sendVideoInvitation(String sessionId) {

    }

    @Override
    public void sendVoiceInvitation(String sessionId) {

    }

    /**
     * 在后台线程中发送当前消息: the runnable keeps the message built for this send, so a later send
     * that rewrites the field does not change it.
     */
    private Runnable imRunnable() {
        final String message = this.message;
        return new Runnable() {
            public void run() {
                try {
                    // A failed send is only printed; the local record and summary stay as written,
                    // and there is no retry.
                    sendMessage(Utils.xmppConnection, message, peerUserId);
                    LogDetect.send(LogDetect.DataType.basicType, "xmppConnection", Utils.xmppConnection + peerUserId);
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 发送消息。
     *
     * @param xmp
     * @param msg
     * @param peerId
     */
    private void sendMessage(XMPPTCPConnection xmp, String msg, String peerId) throws XMPPException, SmackException.NotConnectedException {
        if (xmp != null) {
            xmp.isConnected();
        }
        LogDetect.send(LogDetect.DataType.basicType, "Utils.xmppchatmanager", Utils.xmppchatmanager);
        // The chat manager is the shared one in Utils, not one taken from the connection passed
        // in.
        ChatManager chatmanager = Utils.xmppchatmanager;
        LogDetect.send(LogDetect.DataType.basicType, "chatmanager", chatmanager);
        // A chat object is created for every send, addressed to peerId on Const.XMPP_HOST, with no
        // listener attached.
        Chat newChat = chatmanager.createChat(peerId + "@" + Const.XMPP_HOST, null);
        LogDetect.send(LogDetect.DataType.basicType, "chat", newChat);
        if (newChat != null) {
            // The second argument is this user's id on the same host.
            newChat.sendMessage(msg, userId + "@" + Const.XMPP_HOST, "");
        }
    }

    /**
     * Builds five fields, for example "hi", then "chat_text", then the timestamp, then username
     * and headpicture, each pair joined by U+534D.
     */
    protected String imHelpSplicing(String mda, String type) {
        String result = mda + "\u534d" + type + "\u534d" + dateFormat.format(new Date()) + "\u534d" + username + "\u534d" + headpicture;
        return result;
    }

    /**
     * Same layout as imHelpSplicing, but the content field is a sentence built from this user's
     * nickname, the peer's name and the gift name.
     */
    protected String imHelpSplicingGift(String mda, String type) {
        String result = username + "给" + name + "赠送了" + mda + "\u534d" + type + "\u534d" + dateFormat.format(new Date()) + "\u534d" + username + "\u534d" + headpicture;
        return result;
    }
}
