/*
 * Builds outgoing chat messages for one-to-one chats and groups, stores them in the local LitePal
 * database, updates the conversation list and sends them to the server as XMPP IQ packets. Most
 * send methods follow the same order: build a bean with _getChatInfoTo or _getGroupChatInfoTo, add
 * extra fields, save it, then hand a MsgRunnable to a thread pool. On its pool thread, that
 * runnable first writes or updates the matching Session row and then sends the packet. Each wire
 * body is a "卍"-separated string that starts with a payload, a type tag and a timestamp, followed
 * by the sender's nickname and head picture and any extra fields. The singleton instance holds the
 * two date formats, the shared pool and the chat field that these methods share. Other helpers
 * delete or clear stored conversations, compress images before sending, and send group-management
 * operations through sendOperation.
 */
package com.net.qihangbao.redirect.resolverA.openfire.util;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.im.smack.SmackManager;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.Base64;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util.FileInOut;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.litepal.LitePal;

/**
 * 消息封装工具类
 */
public class MessageUtil {

    /**
     * Written by MsgRunnables each time it opens a one-to-one chat, so it holds whichever chat was
     * created last.
     */
    private Chat mChat;
    private MultiUserChat mMultiUserChat;
    /**
     * Gives the timestamp used as the date on every built bean and as the third field of each wire
     * body, for example "yyyy-MM-dd HH:mm:ss". The 36-hour cleanup compares SQLite datetime values
     * against dates stored in this format.
     */
    private SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Same fields as sd but joined by dashes only, with no spaces or colons, so the result can be
     * used as a generated file name for videos and images.
     */
    private SimpleDateFormat sdName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * The shared pool creates threads on demand. Each send task frees its thread after
     * finishing, once its Looper has handled the pending messages.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * The JVM initializes this holder class only on the first getInstance call, so the single
     * MessageUtil and its executor are created lazily, exactly once.
     */
    private static class MessageUtilInstance {
        private static final MessageUtil INSTANCE = new MessageUtil();
    }

    /**
     * Every static entry point below goes through this instance, so they all share its date
     * formats, the executor and mChat.
     */
    public static MessageUtil getInstance() {
        return MessageUtilInstance.INSTANCE;
    }

    /**
     * 封装全体禁言信息
     */
    public static Msg bannedNotice(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Like most static wrappers here, this only forwards its arguments to the private instance
        // method, which saves and sends the message.
        return getInstance()._bannedNotice(flag, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装截屏通知
     */
    public static Msg jiePingNotice(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._jiePingNotice(flag, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装截屏通知来源信息
     */
    public static Msg jiePingNoticeOption(String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._jiePingNoticeOption(to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装阅后即焚等通知信息
     */
    public static Msg yueHouJiFen(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // When the flag is "开", a screenshot-notice message is saved and sent first and its result
        // is discarded. The burn-after-reading notice is then built and returned, so that case
        // queues two local rows and two sends. Any other flag produces only the burn notice.
        if ("开".equals(flag)) {//截屏通知
            getInstance()._jiePingNotice(flag, to, toName, toLogo, burned, userId, nickname, headpic);
            return getInstance()._yueHouJiFen(flag, to, toName, toLogo, burned, userId, nickname, headpic);
        }
        return getInstance()._yueHouJiFen(flag, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装群消息定时清理
     */
    public static Msg messageRegularCleaning(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._messageRegularCleaning(flag, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 红包领取完毕
     */
    public static void redPacketEnd(String redId, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Returns nothing because the instance method only updates existing rows and sends a
        // notice, and stores no new message of its own.
        getInstance()._redPacketEnd(redId, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装撤回单消息
     */
    public static Msg regetMsg(String msgDate, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._regetMsg(msgDate, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装领取红包信息
     */
    public static Msg redPacketRob(String redId, String state, String userName, String to, String packetDate, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._redPacketRob(redId, state, userName, to, packetDate, toName, toLogo, burned, userId, nickname, headpic);
    }


    /**
     * 封装红包信息
     */
    public static Msg redPacket(String redId, String count, String money, String words, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._redPacket(redId, count, money, words, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装转账信息
     */
    public static Msg outTransferMoney(String content, String info, String bak5, String bak6, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._outTransferMoney(content, info, bak5, bak6, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装转账信息（收款方）
     */
    public static Msg inTransferMoney(String content, String info, String bak5, String bak6, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._inTransferMoney(content, info, bak5, bak6, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装名片信息
     *
     * @param cardName    名字
     * @param cardHeadPic 头像路径
     */
    public static Msg sendMingPian(String content, String cardName, String cardHeadPic, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMingPian(content, cardName, cardHeadPic, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装戳一戳信息
     *
     * @param burned 阅后即焚
     */
    public static Msg chuoYiChuo(String content, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._chuoYiChuo(content, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装视频信息
     */
    public static Msg sendMsgVideo(String info, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgVideo(info, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装图片信息
     *
     * @param paths 图片路径
     * @return 最后一条消息
     */
    public static Msg sendMsgImg(String[] paths, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Each path is saved and sent as its own message, in array order. Only the last bean is
        // returned, and an empty array returns null.
        Msg obj = null;
        for (int i = 0; i < paths.length; i++) {
            obj = getInstance()._sendMsgImg(paths[i], to, toName, toLogo, burned, userId, nickname, headpic);
        }
        return obj;
    }

    /**
     * 封装动图信息
     *
     * @param paths 动图路径
     * @return 最后一条消息
     */
    public static Msg sendMsgGif(String[] paths, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        Msg obj = null;
        for (int i = 0; i < paths.length; i++) {
            // imageCompress may replace paths[i] in the caller's array with the path of a smaller
            // copy, so the path sent and stored can differ from the one passed in.
            imageCompress(paths, i);
            obj = getInstance()._sendMsgGif(paths[i], to, toName, toLogo, burned, userId, nickname, headpic);
        }
        return obj;
    }


    /**
     * 封装文本信息
     *
     * @param text 文本内容
     */
    public static Msg sendMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgText(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装文本信息 (聊天记录)
     *
     * @param text 文本内容
     */
    public static Msg sendMergerMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMergerMsgText(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装文本信息 (分享链接)
     *
     * @param text 文本内容
     */
    public static Msg sendLinkMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic, String bak3, String bak4, String bak5) {
        return getInstance()._sendLinkMsgText(text, to, toName, toLogo, burned, userId, nickname, headpic, bak3, bak4, bak5);
    }

    /**
     * 封装撤回消息(单聊)
     */
    public static Msg sendRegetMsg(String msgDate, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // This wrapper leads to _regetSingleMsg, which sends the recall through a MsgRunnable and
        // so updates the conversation list. regetMsg instead sends its recall through
        // recallMessage.
        return getInstance()._regetSingleMsg(msgDate, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    private Msg _regetSingleMsg(String msgDate, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // 删除本地该信息
        LitePal.deleteAll(Msg.class, "date = ? and (fromUser = ? and toUser = ? or fromUser = ? and toUser = ?)",
                String.valueOf(msgDate), String.valueOf(to), String.valueOf(userId), String.valueOf(userId), String.valueOf(to));
        String text = "你撤回了一条消息";
        // The peer id goes in the first argument, so the stored row has fromUser set to the peer
        // and toUser set to the current user, like other beans built here.
        Msg msg = _getChatInfoTo(to, text, "Recall", burned, userId);
        // Overrides the "3" that _getChatInfoTo gives unlisted types such as "Recall", so the row
        // is shown as a recall notice.
        msg.setNotificationType("5");
        msg.save();
        // The first field joins the sender's nickname and the recalled message's date with "@",
        // for example "nick@<msgDate>", so the receiver can find the message by its date.
        String body = nickname + "@" + msgDate + "卍Recall卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic;
        // The msgid argument is empty here because the recall notice is not tied to a stored
        // message id.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, body, "Recall", "你撤回了一条消息", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装添加好友信息
     *
     * @param text 文本内容
     */
    public static Msg sendAddFriend(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendAddFriend(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * Nothing is saved locally and null is returned, so callers must not use the result.
     * MsgRunnables sends without writing a Session row, so no conversation entry is created for
     * the request.
     */
    private Msg _sendAddFriend(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The raw text is the whole wire body, with no "卍" fields and no timestamp, unlike the
        // other message builders.
        MsgRunnables msgRunnable = new MsgRunnables(null, "0", to, text, "chat_text", text, toName, toLogo, userId, burned, "");

        // This local pool shadows the shared executorService field, so the task runs on a separate
        // pool created for this call only.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return null;
    }

    /**
     * 封装添加好友成功信息
     *
     * @param text 文本内容
     */
    public static Msg sendAccessFriend(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendAccessFriend(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    private Msg _sendAccessFriend(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The type "addFriendSuccess" is not in the list of content types in _getChatInfoTo, so
        // the stored row gets notification type "3".
        Msg msg = _getChatInfoTo(to, text, "addFriendSuccess", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        // The runnable's message type is "chat", not "addFriendSuccess", so the Session row stores
        // type "chat" while the stored message keeps the other type. The saved row's id is passed
        // as msgid.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, text + "卍addFriendSuccess卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "chat", text, toName, toLogo, userId, burned, msg.getId() + "");
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装位置信息
     *
     * @param text 位置信息内容
     */
    public static Msg sendMsgLocation(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgLocation(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装语音信息
     *
     * @param text 语音文件路径
     * @return Msg
     */
    public static Msg sendMsgVoice(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgVoice(text, to, toName, toLogo, burned, userId, nickname, headpic);
    }

    /**
     * 群通知
     *
     * @param flag 开关状态
     * @return object GroupMsg
     */
    public static GroupMsg bannedNoticeGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._bannedNoticeGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 群通知
     *
     * @return object GroupMsg
     */
    public static GroupMsg bannedoneNoticeGroup(String userId, String groupId) {
        return getInstance()._bannedoneNoticeGroup(userId, groupId);
    }

    /**
     * 群通知
     *
     * @param flag 开关状态
     * @return object GroupMsg
     */
    public static GroupMsg jiePingNoticeGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._jiePingNoticeGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 群通知
     *
     * @return object GroupMsg
     */
    public static GroupMsg jiePingNoticeGroupOption(String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._jiePingNoticeGroupOption(groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装阅后即焚等通知信息
     *
     * @param flag     开关状态
     */
    public static GroupMsg yueHouJiFenGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        if ("开".equals(flag)) {//截屏通知
            getInstance()._jiePingNoticeGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
            return getInstance()._yueHouJiFenGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
        }
        return getInstance()._yueHouJiFenGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装群消息定时清理
     *
     * @param flag     开关状态
     */
    public static GroupMsg messageRegularCleaningGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._messageRegularCleaningGroup(flag, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 红包领取完毕
     */
    public static void redPacketEndGroup(String redId, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        getInstance()._redPacketEndGroup(redId, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装撤回群消息
     */
    public static GroupMsg regetMsgGroup(String msgDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._regetMsgGroup(msgDate, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装撤回群消息（管理者）
     */
    public static GroupMsg managerRegetMsgGroup(String msgDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._managerRegetMsgGroup(msgDate, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装领取红包信息
     */
    public static GroupMsg redPacketRobGroup(String redId, String state, String userName, String packetDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic, String redMoney) {
        return getInstance()._redPacketRobGroup(redId, state, userName, packetDate, groupId, groupName, groupLogo, burned, userId, nickname, headpic, redMoney);
    }

    /**
     * 封装红包信息
     */
    public static GroupMsg redPacketGroup(String redId, String count, String money, String words, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._redPacketGroup(redId, count, money, words, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装名片信息
     *
     * @param cardName    名字
     * @param cardHeadPic 头像路径
     */
    public static GroupMsg sendMingPianGroup(String content, String cardName, String cardHeadPic, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMingPianGroup(content, cardName, cardHeadPic, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装戳一戳信息
     *
     * @param info   信息
     * @param burned 阅后即焚
     */
    public static GroupMsg chuoYiChuoGroup(String info, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._chuoYiChuoGroup(info, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装视频信息
     *
     * @param info    信息
     */
    public static GroupMsg sendMsgVideoGroup(String info, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgVideoGroup(info, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }


    /**
     * 封装图片信息
     *
     * @param paths 图片路径
     * @return 最后一条消息
     */
    public static GroupMsg sendMsgImgGroup(String[] paths, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        GroupMsg obj = null;
        for (int i = 0; i < paths.length; i++) {
            obj = getInstance()._sendMsgImgGroup(paths[i], groupId, groupName, groupLogo, burned, userId, nickname, headpic);
        }
        return obj;
    }

    /**
     * 封装动图信息
     *
     * @param paths 动图路径
     * @return 最后一条消息
     */
    public static GroupMsg sendMsgGifGroup(String[] paths, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        GroupMsg obj = null;
        for (int i = 0; i < paths.length; i++) {
            obj = getInstance()._sendMsgGifGroup(paths[i], groupId, groupName, groupLogo, burned, userId, nickname, headpic);
        }
        return obj;
    }

    /**
     * 封装文本信息 (聊天记录)
     *
     * @param text 文本内容
     */
    public static GroupMsg sendMergerMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMergerMsgTextGroup(text, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装文本信息 (分享链接)
     *
     * @param text 文本内容
     */
    public static GroupMsg sendLinkMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic, String bak5, String bak6, String bak7) {
        return getInstance()._sendLinkMsgTextGroup(text, groupId, groupName, groupLogo, burned, userId, nickname, headpic, bak5, bak6, bak7);
    }

    public static GroupMsg sendMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgTextGroup(text, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装位置信息
     *
     * @param text 位置信息内容
     */
    public static GroupMsg sendMsgLocationGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgLocationGroup(text, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装语音信息
     *
     * @param text 语音文件路径
     */
    public static GroupMsg sendMsgVoiceGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        return getInstance()._sendMsgVoiceGroup(text, groupId, groupName, groupLogo, burned, userId, nickname, headpic);
    }

    /**
     * 封装全体禁言信息
     *
     * @param flag     开关状态
     */
    private Msg _bannedNotice(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Any flag other than exactly "开", null included, is treated as switching the feature off.
        String notice = "开".equals(flag)
                ? "你开启了全体禁言"
                : "你关闭了全体禁言";
        // Stored with fromUser set to the peer and toUser set to the current user. The unlisted
        // type "bannedNotice" gives notification type "3".
        Msg msg = _getChatInfoTo(to, notice, "bannedNotice", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        // The body keeps a trailing empty field after headpic, for example
        // "开卍bannedNotice卍<time>卍nick卍pic卍", which the screenshot and burn notices below do not
        // have.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, flag + "卍bannedNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍", "bannedNotice", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装截屏通知
     *
     * @param flag     开关状态
     */
    private Msg _jiePingNotice(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Same on/off choice as _bannedNotice. The exact text "你开启了“截屏通知”" also makes _saveSession
        // mark the conversation with notification type "2".
        String notice = "开".equals(flag)
                ? "你开启了“截屏通知”"
                : "你关闭了“截屏通知”";
        // "JiePingNotice" is one of the named cases in _getChatInfoTo, so this row gets
        // notification type "2".
        Msg msg = _getChatInfoTo(to, notice, "JiePingNotice", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, flag + "卍JiePingNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "JiePingNotice", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装截屏通知来源信息
     */
    private Msg _jiePingNoticeOption(String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // This fixed text is one of the strings _saveSession checks, so the conversation also gets
        // notification type "2".
        String notice = "你在聊天中截屏了";
        Msg msg = _getChatInfoTo(to, notice, "GetJiePingAction", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        // The first field is always "开" here, because this notice has no on/off state of its own.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, "开卍GetJiePingAction卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "GetJiePingAction", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装阅后即焚等通知信息
     *
     * @param flag     开关状态
     */
    private Msg _yueHouJiFen(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The "on" text "你开启了“阅后即焚”" also makes MsgRunnable store "[阅后即焚]" as the session preview
        // instead of this text.
        String notice = "开".equals(flag)
                ? "你开启了“阅后即焚”"
                : "你关闭了“阅后即焚”";
        // "YueHouJiFen" maps to notification type "1" in _getChatInfoTo.
        Msg msg = _getChatInfoTo(to, notice, "YueHouJiFen", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, flag + "卍YueHouJiFen卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "YueHouJiFen", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装群消息定时清理
     *
     * @param flag     开关状态
     */
    private Msg _messageRegularCleaning(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Shares its layout with the other toggle notices. Only the wording and the type tag
        // "MessageRegularCleaning" differ.
        String notice = "开".equals(flag)
                ? "你开启了“群消息定时清理”"
                : "你关闭了“群消息定时清理”";
        Msg msg = _getChatInfoTo(to, notice, "MessageRegularCleaning", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, flag + "卍MessageRegularCleaning卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "MessageRegularCleaning", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 红包领取完毕
     */
    private void _redPacketEnd(String redId, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Sets bak4 to "1" on stored red-packet rows. The same flag is set after a grab and on a
        // received transfer.
        ContentValues values = new ContentValues();
        values.put("bak4", "1");
        // The match is on the date column, so redId must carry the original red-packet message's
        // date string for any row to be updated. If nothing matches, no row changes, but the
        // notice is still sent.
        LitePal.updateAll(Msg.class, values,
                "type='redPacket' and date = ?", String.valueOf(redId));
        // The body puts the type tag first and the red-packet id last, for example
        // "redPacketEnd卍<time>卍nick卍pic卍<redId>", a different field order from most bodies here.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, "redPacketEnd卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + redId, "redPacketEnd", "[红包已抢完]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
    }

    /**
     * 封装撤回单消息
     */
    private Msg _regetMsg(String msgDate, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // AND binds tighter than OR, so the parenthesized condition matches a message with that
        // date sent in either direction between the two users.
        LitePal.deleteAll(Msg.class, "date = ? and (fromUser = ? and toUser = ? or fromUser = ? and toUser = ?)",
                String.valueOf(msgDate), String.valueOf(to), String.valueOf(userId), String.valueOf(userId), String.valueOf(to));
        Msg msg = _getChatInfoTo(to, "你撤回了一条消息", "Recall", burned, userId);
        msg.setNotificationType("5");
        msg.save();
        // Unlike _regetSingleMsg, this sends the recall with the "recallmessage" group operation,
        // using the peer id as groupId. No MsgRunnable runs, so the conversation list is not
        // updated.
        recallMessage(to, nickname + "@" + msgDate + "卍Recall卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic);
        return msg;
    }

    /**
     * 封装领取红包信息
     */
    private Msg _redPacketRob(String redId, String state, String userName, String to, String packetDate, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // For example, userName "Bob" and state "2" give "领取了Bob的红包,Bob的红包已被领完", and "你" is
        // prepended when stored and shown.
        String str = "领取了" + userName + "的红包";
        if ("2".equals(state))
            str += "," + userName + "的红包已被领完";
        Msg msg = _getChatInfoTo(to, "你" + str, "grabPacket", burned, userId);
        // Set explicitly after the build. "grabPacket" already maps to "4" in _getChatInfoTo, so
        // the value is unchanged.
        msg.setNotificationType("4");
        msg.save();
        ContentValues values = new ContentValues();
        values.put("bak4", "1");
        // Marks the grabbed red packet, found by its original date packetDate, with bak4 "1". The
        // redId argument is used only in the body.
        LitePal.updateAll(Msg.class, values,
                "type='redPacket' and date = ?", String.valueOf(packetDate));
        // The fields after headpic are redId, state, a constant "1" and userName, in that order.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, userId + "卍grabPacket卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + redId + "卍" + state + "卍" + "1卍" + userName, "grabPacket", "你" + str, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装红包信息
     */
    private Msg _redPacket(String redId, String count, String money, String words, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The red-packet id is stored as the message content. Money and greeting go into bak5 and
        // bak6, and count appears only in the body.
        Msg msg = _getChatInfoTo(to, redId, "redPacket", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak5(money);
        msg.setBak6(words);
        msg.save();
        // The session preview is the fixed "[红包]", not the id that is stored as content.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, redId + "卍redPacket卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + count + "卍" + money + "卍" + words, "redPacket", "[红包]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装转账信息
     */
    private Msg _outTransferMoney(String content, String info, String bak5, String bak6, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The transfer content is stored as the message text. _inTransferMoney later uses the same
        // content to find this row and mark it received.
        Msg msg = _getChatInfoTo(to, content, "transferMoney", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak5(bak5);
        msg.setBak6(bak6);
        msg.save();
        // Unlike the stored row, the body also carries info, placed before bak5 and bak6.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, content + "卍transferMoney卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + info + "卍" + bak5 + "卍" + bak6, "transferMoney", "[转账]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装转账信息（收款方）
     */
    private Msg _inTransferMoney(String content, String info, String bak5, String bak6, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Stored with bak4 "1" already set, so the receiver's own row starts out marked as
        // received.
        Msg msg = _getChatInfoTo(to, content, "intransfered", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak5(bak5);
        msg.setBak6(bak6);
        msg.setBak4("1");
        msg.save();
        ContentValues values = new ContentValues();
        values.put("bak4", "1");
        // Marks the sender-side "transferMoney" row that has identical content as received. Every
        // stored transfer with that content is updated, whichever chat it belongs to.
        LitePal.updateAll(Msg.class, values,
                "  content = ? and type= 'transferMoney'", String.valueOf(content));
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, content + "卍intransfered卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + info + "卍" + bak5 + "卍" + bak6, "intransfered", "[转账已收款]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装名片信息
     *
     * @param cardName    名字
     * @param cardHeadPic 头像路径
     */
    private Msg _sendMingPian(String content, String cardName, String cardHeadPic, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The card's name goes in bak3 and its picture in bak4, while the body lists the picture
        // before the name.
        Msg msg = _getChatInfoTo(to, content, "ming_Pian", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak3(cardName);
        msg.setBak4(cardHeadPic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, content + "卍ming_Pian卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + cardHeadPic + "卍" + cardName, "ming_Pian", "[名片]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装戳一戳信息
     *
     * @param burned 阅后即焚
     */
    private Msg _chuoYiChuo(String content, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The content is passed through as it is. The session preview is the fixed "[戳一戳]".
        Msg msg = _getChatInfoTo(to, content, "chuo_Yi_Chuo", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, content + "卍chuo_Yi_Chuo卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "chuo_Yi_Chuo", "[戳一戳]", toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装视频信息
     *
     * @param path    以 $$ 分隔的视频信息
     */
    private Msg _sendMsgVideo(String path, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The regex escapes "$" because it is a regex anchor. For example, "v.mp4$$thumb.jpg$$x"
        // splits into three parts. With fewer than three parts, split[2] below throws
        // ArrayIndexOutOfBoundsException before anything is sent, but after the row is saved.
        String[] split = path.split("\\$\\$");
        // The first part, the video path, becomes the stored content, and the second part is kept
        // in bak3.
        Msg msg = _getChatInfoTo(to, split[0], "msg_type_video", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak3(split[1]);
        msg.save();
        // A new file name is made from sdName plus ".mp4" and inserted before the nickname. The
        // third part appears only at the end of the body, and the saved row's id is passed as
        // msgid.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, split[0] + "卍msg_type_video卍" + sd.format(new Date()) + "卍" + sdName.format(new Date()) + ".mp4卍" + nickname + "卍" + headpic + "卍" + split[1] + "卍" + split[2], "msg_type_video", "[视频]", toName, toLogo, userId, burned, msg.getId() + "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装图片信息
     *
     * @param path 图片路径
     */
    private Msg _sendMsgImg(String path, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The local file path itself is stored as the content and sent as the first field.
        Msg msg = _getChatInfoTo(to, path, "msg_type_imgUrl", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        // The extension sent with the generated name is the segment after the last dot. For
        // example, "/x/a.jpg" gives "jpg".
        String[] split = path.split("\\.");
        // The generated name uses the same time as the stored date, in dashed form, so a given
        // second yields the same base name for every image sent in it.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, path + "卍msg_type_imgUrl卍" + sd.format(new Date()) + "卍" + sdName.format(new Date()) + "." + path.substring(path.lastIndexOf('.') + 1) + "卍" + nickname + "卍" + headpic, "msg_type_imgUrl", "[图片]", toName, toLogo, userId, burned, msg.getId() + "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装动图信息
     *
     * @param path 动图路径
     */
    private Msg _sendMsgGif(String path, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // Animated images need no extension or generated name here. The path and the usual four
        // fields make the whole body.
        Msg msg = _getChatInfoTo(to, path, "msg_type_doutu", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, path + "卍msg_type_doutu卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "msg_type_doutu", "[动态图片]", toName, toLogo, userId, burned, msg.getId() + "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装文本信息 (聊天记录)
     *
     * @param text 文本内容
     */
    private Msg _sendMergerMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The merged chat-record text is stored as it is. _saveSession replaces the preview with
        // "[聊天记录]" because the type is "chat_record".
        Msg msg = _getChatInfoTo(to, text, "chat_record", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, text + "卍chat_record卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "chat_record", text, toName, toLogo, userId, burned, msg.getId() + "");
        // Runs on a pool created for this call rather than on the shared executorService.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装文本信息 (分享链接)
     *
     * @param text 文本内容
     */
    private Msg _sendLinkMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic, String bak3, String bak4, String bak5) {
        // The three extra values go into bak3 to bak5 and are added to the body in the same order
        // after headpic.
        Msg msg = _getChatInfoTo(to, text, "invite_join_group", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.setBak3(bak3);
        msg.setBak4(bak4);
        msg.setBak5(bak5);
        msg.save();
        // The runnable receives the full text as its session text, so the preview shows the link
        // text itself.
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, text + "卍invite_join_group卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + bak3 + "卍" + bak4 + "卍" + bak5, "invite_join_group", text, toName, toLogo, userId, burned, msg.getId() + "");
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * The basic text send: a "chat_text" row with the sender's nickname and picture, then a
     * runnable on a pool created for this call.
     */
    private Msg _sendMsgText(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        Msg msg = _getChatInfoTo(to, text, "chat_text", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        String body = text + "卍chat_text卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic;
        // Logs the whole body, including the sender's nickname and picture URL.
        LogUtils.e("转发单   " + body);
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, body, "chat_text", text, toName, toLogo, userId, burned, msg.getId() + "");
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装位置信息
     *
     * @param text 位置信息内容
     */
    private Msg _sendMsgLocation(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The location text is stored as it is. _saveSession shows "[位置]" in the conversation and
        // stores its type as "chat_text".
        Msg msg = _getChatInfoTo(to, text, "msg_type_location", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, text + "卍msg_type_location卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "msg_type_location", text, toName, toLogo, userId, burned, msg.getId() + "");
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装语音信息
     *
     * @param text 语音文件路径
     * @return Msg
     */
    private Msg _sendMsgVoice(String text, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        // The stored content is the raw argument, path and suffix together, while the wire body
        // carries the encoded audio.
        Msg msg = _getChatInfoTo(to, text, "msg_type_voice", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        // The argument is expected as "path:suffix", for example "/s/v.amr:5". Without a colon,
        // split[1] throws. A path that contains a colon would be cut at the wrong place.
        String[] split = text.split(":");
        String[] split1 = split[0].split("\\.");
        File file = new File(split[0]);
        // The whole audio file is read and Base64-encoded into the first body field, so the packet
        // carries the recording itself rather than a path.
        String code = Base64.encodeBytes(FileInOut.readFile(file));
        // The fourth field pairs the bare file name with the suffix, so the example becomes
        // "v.amr:5".
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, code + "卍msg_type_voice卍" + sd.format(new Date()) + "卍" + new File(split[0]).getName() + ":" + split[1] + "卍" + nickname + "卍" + headpic, "msg_type_voice", "[语音]", toName, toLogo, userId, burned, msg.getId() + "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 群通知
     *
     * @param flag 开关状态
     * @return object GroupMsg
     */
    private GroupMsg _bannedNoticeGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // The state sent to the server is "1" for "开" and "0" for any other flag. The body's first
        // field says "开" or "关" to match.
        String str = "";
        String notice = "";
        String state = "";
        if ("开".equals(flag)) {
            // The body ends with an empty field after headpic, the same layout as the one-to-one
            // banned notice.
            str = "开卍bannedNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍";
            notice = "群组开启了全体禁言";
            state = "1";
        } else {
            str = "关卍bannedNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍";
            notice = "群组关闭了全体禁言";
            state = "0";
        }
        // The group bean is saved locally, but no MsgRunnable runs, so the group's conversation
        // entry is not updated by this call.
        GroupMsg msg = _getGroupChatInfoTo(groupId, notice, "bannedNotice", burned, userId, nickname, headpic);
        msg.save();
        // setForbidden sends the "setforbidden" group operation with this body and state instead
        // of a normal group message.
        MessageUtil messageUtil = new MessageUtil();
        messageUtil.setForbidden(userId, str, groupId, state);
        return msg;
    }

    /**
     * 群通知
     *
     * @return object GroupMsg
     */
    private GroupMsg _bannedoneNoticeGroup(String userId, String groupId) {
        // Nothing is saved locally. The returned GroupMsg is new and empty, so callers get no
        // stored message.
        String notice = "";
        notice = "您已被禁言";
        MessageUtil messageUtil = new MessageUtil();
        messageUtil.setoneForbidden(userId, notice, groupId);
        // Sends "Onlyforbiddenmumber" with the fixed notice as its body. Which member is muted is
        // decided by the userId sent.
        GroupMsg msg = new GroupMsg();
        return msg;
    }

    /**
     * 群通知
     *
     * @param flag 开关状态
     * @return object GroupMsg
     */
    private GroupMsg _jiePingNoticeGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // The group version uses the same text as the one-to-one version, so _saveSession marks
        // the group conversation with notification type "2" when the feature is turned on.
        String notice = "开".equals(flag)
                ? "你开启了“截屏通知”"
                : "你关闭了“截屏通知”";
        GroupMsg msg = _getGroupChatInfoTo(groupId, notice, "JiePingNotice", burned, userId, nickname, headpic);
        msg.save();
        // "1" as is_group makes MsgRunnable write a group session and send the chatgroup message
        // IQ, with groupId as the target.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, flag + "卍JiePingNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "JiePingNotice", notice, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 群通知
     *
     * @return object GroupMsg
     */
    private GroupMsg _jiePingNoticeGroupOption(String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // The fixed text also sets the group session's notification type to "2" in
        // _saveSessionGroup.
        String notice = "你在聊天中截屏了";
        GroupMsg msg = _getGroupChatInfoTo(groupId, notice, "GetJiePingAction", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, "开卍GetJiePingAction卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "GetJiePingAction", notice, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装阅后即焚等通知信息
     *
     * @param flag     开关状态
     */
    private GroupMsg _yueHouJiFenGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Same on/off texts as the one-to-one burn notice. The "on" text makes MsgRunnable store
        // "[阅后即焚]" as the preview.
        String notice = "开".equals(flag)
                ? "你开启了“阅后即焚”"
                : "你关闭了“阅后即焚”";
        GroupMsg msg = _getGroupChatInfoTo(groupId, notice, "YueHouJiFen", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, flag + "卍YueHouJiFen卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "YueHouJiFen", notice, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装群消息定时清理
     *
     * @param flag     开关状态
     */
    private GroupMsg _messageRegularCleaningGroup(String flag, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Group form of the cleanup toggle. Only the target fields and the is_group value differ
        // from the one-to-one method.
        String notice = "开".equals(flag)
                ? "你开启了“群消息定时清理”"
                : "你关闭了“群消息定时清理”";
        GroupMsg msg = _getGroupChatInfoTo(groupId, notice, "MessageRegularCleaning", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, flag + "卍MessageRegularCleaning卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "MessageRegularCleaning", notice, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 红包领取完毕
     */
    private void _redPacketEndGroup(String redId, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Group red packets are flagged in the bak4 column, while a grab in _redPacketRobGroup
        // sets redPackIsRob instead.
        ContentValues values = new ContentValues();
        values.put("bak4", "1");
        // Matches the red-packet row by its groupDate equal to redId, with no group filter, so any
        // group's row with that date is updated.
        LitePal.updateAll(GroupMsg.class, values,
                " groupDate = ? and grouptype='redPacket'", String.valueOf(redId));
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, "redPacketEnd卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + redId, "redPacketEnd", "[红包已抢完]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
    }

    /**
     * 封装撤回群消息
     */
    private GroupMsg _regetMsgGroup(String msgDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Deletes the recalled message by its date within this group. A recall notice with
        // notification type "5" is then built in its place.
        LitePal.deleteAll(GroupMsg.class, " groupDate = ? and groupId = ?", String.valueOf(msgDate), String.valueOf(groupId));
        GroupMsg msg = _getGroupChatInfoTo(groupId, "你撤回了一条消息", "Recall", burned, userId, nickname, headpic);
        msg.save();
        // The first field is "nick@<msgDate>", the same recall format as in one-to-one chats.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, nickname + "@" + msgDate + "卍Recall卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "Recall", "你撤回了一条消息", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装撤回群消息（管理者）
     */
    private GroupMsg _managerRegetMsgGroup(String msgDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Only the "messagerecall" group operation is sent. Nothing is deleted or saved locally,
        // and null is returned.
        String str = nickname + "@" + msgDate + "卍messagerecall卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic;
        MessageUtil messageUtil = new MessageUtil();
        messageUtil.messagerecall(groupId, str);
        return null;
    }

    /**
     * 封装领取红包信息
     */
    private GroupMsg _redPacketRobGroup(String redId, String state, String userName, String packetDate, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic, String redMoney) {
        // Marks the original red-packet row as grabbed before the notice row is added, so both
        // exist after this call.
        ContentValues values = new ContentValues();
        values.put("redPackIsRob", "1");
        // Matches by group type and the packet's date only, so a row with the same date in another
        // group would also be updated.
        LitePal.updateAll(GroupMsg.class, values,
                "grouptype='redPacket' and groupDate = ?", String.valueOf(packetDate));

        String str = "领取了" + userName + "的红包";
        if ("2".equals(state))
            str += "," + userName + "的红包已被领完";
        GroupMsg msg = _getGroupChatInfoTo(groupId, "你" + str, "grabPacket", burned, userId, nickname, headpic);
        msg.save();
        // The runnable's message type is "redPacket", not "grabPacket", so the group session's
        // type becomes "redPacket". redMoney is the last body field.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, userId + "卍grabPacket卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + redId + "卍" + state + "卍" + "1卍" + userName + "卍" + redMoney, "redPacket", "你" + str, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装红包信息
     */
    private GroupMsg _redPacketGroup(String redId, String count, String money, String words, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // The id is both the stored content and redPackId. redPackIsRob starts at "0" until a grab
        // sets it to "1".
        GroupMsg msg = _getGroupChatInfoTo(groupId, redId, "redPacket", burned, userId, nickname, headpic);
        msg.setRedPackId(redId);
        msg.setRedPackIsRob("0");
        msg.setRedPackCount(count);
        msg.setRedPackMoney(money);
        msg.setRedPackWords(words);
        msg.save();
        // The session preview is "[红包]". The count, money and greeting follow headpic in the body.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, redId + "卍redPacket卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + count + "卍" + money + "卍" + words, "redPacket", "[红包]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装名片信息
     *
     * @param cardName    名字
     * @param cardHeadPic 头像路径
     */
    private GroupMsg _sendMingPianGroup(String content, String cardName, String cardHeadPic, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Group beans keep the card fields in dedicated columns rather than in bak3 and bak4.
        GroupMsg msg = _getGroupChatInfoTo(groupId, content, "ming_Pian", burned, userId, nickname, headpic);
        msg.setMingPianHeaderPic(cardHeadPic);
        msg.setMingPianName(cardName);
        LogUtils.e("messageUtils " + cardHeadPic + "   " + cardName);
        msg.save();
        // The body puts the card picture before the card name, the same order as the one-to-one
        // card.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, content + "卍ming_Pian卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + cardHeadPic + "卍" + cardName, "ming_Pian", "[名片]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        LogUtils.e("messageUtils msg  " + msg.toString());
        return msg;
    }

    /**
     * 封装戳一戳信息
     *
     * @param info   信息
     * @param burned 阅后即焚
     */
    private GroupMsg _chuoYiChuoGroup(String info, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Stored and sent like the one-to-one poke, with the group id as target and is_group "1".
        GroupMsg msg = _getGroupChatInfoTo(groupId, info, "chuo_Yi_Chuo", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, info + "卍chuo_Yi_Chuo卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "chuo_Yi_Chuo", "[戳一戳]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装视频信息
     *
     * @param info   以 $$ 分隔的视频信息
     */
    private GroupMsg _sendMsgVideoGroup(String info, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Same "$$" layout as the one-to-one video. A value with fewer than three parts throws at
        // split[2], after the row is saved.
        String[] split = info.split("\\$\\$");
        GroupMsg msg = _getGroupChatInfoTo(groupId, split[0], "msg_type_video", burned, userId, nickname, headpic);
        // The second part is kept as the video picture path, a dedicated column in GroupMsg.
        msg.setVideoPicPath(split[1]);
        msg.save();
        // Unlike the one-to-one video, msgid is empty here, so no stored message id travels with
        // the group send.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, split[0] + "卍msg_type_video卍" + sd.format(new Date()) + "卍" + sdName.format(new Date()) + ".mp4卍" + nickname + "卍" + headpic + "卍" + split[1] + "卍" + split[2], "msg_type_video", "[视频]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装图片信息
     *
     * @param path 图片路径
     */
    private GroupMsg _sendMsgImgGroup(String path, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // No extra fields are set. The nickname and picture are already stored by
        // _getGroupChatInfoTo.
        GroupMsg msg = _getGroupChatInfoTo(groupId, path, "msg_type_imgUrl", burned, userId, nickname, headpic);
        msg.save();
        String[] split = path.split("\\.");
        // Builds the extension and generated name the same way as the one-to-one image, for
        // example "/x/a.png" gives a name ending in ".png".
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, path + "卍msg_type_imgUrl卍" + sd.format(new Date()) + "卍" + sdName.format(new Date()) + "." + path.substring(path.lastIndexOf('.') + 1) + "卍" + nickname + "卍" + headpic, "msg_type_imgUrl", "[图片]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装动图信息
     *
     * @param path 动图路径
     */
    private GroupMsg _sendMsgGifGroup(String path, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // The group animated image stores and sends its path with no extension handling.
        GroupMsg msg = _getGroupChatInfoTo(groupId, path, "msg_type_doutu", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, path + "卍msg_type_doutu卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "msg_type_doutu", "[动态图片]", groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    private GroupMsg _sendMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Appending "" gives a separate String equal to text. A null text fails at the contains
        // call below.
        String oldText = text + "";
        // Text of the form "prefix卍卍rest" stores and previews only "rest", while the full text is
        // sent. For "a卍卍b卍卍c", only "b" is kept. Text that ends right after the first "卍卍" has no
        // second part, so [1] throws.
        if (text.contains("卍卍"))
            oldText = text.split("卍卍")[1];
        GroupMsg msg = _getGroupChatInfoTo(groupId, oldText, "chat_text", burned, userId, nickname, headpic);
        msg.save();
        String body = text + "卍chat_text卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic;
        LogUtils.e("转发群   " + body);
        // The session preview gets oldText, the trimmed part, so the conversation list matches the
        // stored message.
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, body, "chat_text", oldText, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装文本信息 (聊天记录)
     *
     * @param text 文本内容
     */
    private GroupMsg _sendMergerMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Same "卍卍" trimming as group text. Only the type "chat_record" differs, which makes the
        // preview "[聊天记录]".
        String oldText = text + "";
        if (text.contains("卍卍"))
            oldText = text.split("卍卍")[1];
        GroupMsg msg = _getGroupChatInfoTo(groupId, oldText, "chat_record", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, text + "卍chat_record卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "chat_record", oldText, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装文本信息 (分享链接)
     *
     * @param text 文本内容
     */
    private GroupMsg _sendLinkMsgTextGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic, String bak5, String bak6, String bak7) {
        // Same "卍卍" trimming as group text before the bean is built.
        String oldText = text + "";
        if (text.contains("卍卍"))
            oldText = text.split("卍卍")[1];
        GroupMsg msg = _getGroupChatInfoTo(groupId, oldText, "invite_join_group", burned, userId, nickname, headpic);
        // The three link extras are stored in the red-packet count, money and words columns, in
        // the same order they are sent.
        msg.setRedPackCount(bak5);
        msg.setRedPackMoney(bak6);
        msg.setRedPackWords(bak7);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, text + "卍invite_join_group卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍" + bak5 + "卍" + bak6 + "卍" + bak7, "invite_join_group", oldText, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装位置信息
     *
     * @param text 位置信息内容
     */
    private GroupMsg _sendMsgLocationGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Same "卍卍" trimming. The location preview is replaced with "[位置]" in _saveSessionGroup.
        String oldText = text + "";
        if (text.contains("卍卍"))
            oldText = text.split("卍卍")[1];
        GroupMsg msg = _getGroupChatInfoTo(groupId, oldText, "msg_type_location", burned, userId, nickname, headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, text + "卍msg_type_location卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic, "msg_type_location", oldText, groupName, groupLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * 封装语音信息
     *
     * @param text 语音文件路径
     */
    private GroupMsg _sendMsgVoiceGroup(String text, String groupId, String groupName, String groupLogo, String burned, String userId, String nickname, String headpic) {
        // Same "path:suffix" input and Base64 body as the one-to-one voice. A missing colon throws
        // at split[1] after the row is saved.
        GroupMsg msg = _getGroupChatInfoTo(groupId, text, "msg_type_voice", burned, userId, nickname, headpic);
        msg.save();
        String[] split = text.split(":");
        String[] split1 = split[0].split("\\.");
        File file = new File(split[0]);
        String code = Base64.encodeBytes(FileInOut.readFile(file));
        MsgRunnable msgRunnable = new MsgRunnable(null, "1", groupId, code + "卍msg_type_voice卍" + sd.format(new Date()) + "卍" + new File(split[0]).getName() + ":" + split[1] + "卍" + nickname + "卍" + headpic, "msg_type_voice", "[语音]", groupName, groupLogo, userId, burned, "");
        // Unlike the other group methods, this runs on a pool created for this call rather than on
        // the shared executorService.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * bitmap转File
     *
     * @param bitmap
     * @param name   文件名
     * @return 文件路径，失败返回 null
     */
    public static String bitmap2File(Bitmap bitmap, String name) {
        // Creates the image folder under external storage on first use. The mkdirs result is not
        // checked.
        File file = new File(Environment.getExternalStorageDirectory() + "/cailiao/images/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Any existing file with the same name is deleted, so the new image replaces an older one
        // rather than being renamed.
        File f = new File(Environment.getExternalStorageDirectory() + "/cailiao/images/" + name + ".png");
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // On a write failure the finally block still closes the stream, and the method returns
            // null instead of a path.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return f.getAbsolutePath();
    }

    /**
     * 压缩图片
     *
     * @param paths
     * @param i
     */
    private static void imageCompress(String paths[], int i) {
        // Repeats until the file at paths[i] is no larger than 200 * 1024 = 204800 bytes. After
        // the first pass, paths[i] points to the re-encoded copy, so each later pass measures and
        // decodes the smaller file.
        boolean b = true;
        while (b) {
            File file = new File(paths[i]);
            // Files at or under the limit leave the loop at once, unchanged.
            if (file.length() > 200 * 1024) { //200K
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This second assignment replaces the first, so decodeFile returns full pixel data
                // rather than bounds only.
                options.inJustDecodeBounds = false;
                // A sample size of 2 halves width and height on each pass. For example, 4000x3000
                // becomes 2000x1500, then 1000x750 on the next pass.
                options.inSampleSize = 2;

                // If the file cannot be decoded, the loop stops and paths[i] stays as it was.
                Bitmap bitmap = BitmapFactory.decodeFile(paths[i], options);
                if (bitmap == null) {
                    break;
                }
                try {
                    // The copy is written to the root of external storage, keeping the source
                    // file's name.
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/" + file.getName());
                    FileOutputStream fos;
                    long length2 = file.length();
                    LogDetect.send(LogDetect.DataType.specialType, "01168 length2", Long.valueOf(length2));
                    if (file2.exists()) {
                        if (length2 > 200 * 1024) {
                            // Points paths[i] at the external-storage copy, so the caller later
                            // sends that file instead of the original.
                            paths[i] = Environment.getExternalStorageDirectory() + "/" + file.getName();
                            fos = new FileOutputStream(new File(paths[i]));
                        } else {
                            fos = new FileOutputStream(file);
                        }
                    } else {
                        // With no copy yet, paths[i] is pointed at the new location before
                        // writing, so the next loop pass checks that copy's size.
                        paths[i] = Environment.getExternalStorageDirectory() + "/" + file.getName();
                        fos = new FileOutputStream(new File(paths[i]));
                    }
                    // Re-encodes as JPEG at quality 80, whatever the source format, while keeping
                    // the original file name.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }

            } else {
                b = false;
            }

        }
    }


    /**
     * 保存session
     *
     * @param msgType 消息类型
     * @param type    "0" 单聊，其他为群
     * @param flag    会话显示的内容
     * @param from    会话对象
     * @param name    会话名称
     * @param toLogo  会话头像
     * @param id      当前用户id
     */
    private void _saveSession(String msgType, String type, String flag, String from, String name, String toLogo, String id) {
        // Only the exact string "0" selects a one-to-one session. Anything else, null included,
        // goes to the group branch.
        if ("0".equals(type)) {// 单聊
            _saveSessionSignle(msgType, flag, from, name, toLogo, id);
        } else {
            _saveSessionGroup(msgType, flag, from, name, toLogo, id);
        }
    }

    private void _saveSessionGroup(String msgType, String flag, String from, String name, String toLogo, String id) {
        // A group conversation is found by group id in "to" and the current user in "message_id".
        // deleteSession and cleanSession use the same key.
        Session session = LitePal
                .where("is_group=1 and to = ? and message_id = ?", String.valueOf(from), String.valueOf(id))
                .findFirst(Session.class);
        // A new row takes the given name and picture. An existing row keeps its own unless they
        // are still null.
        if (session == null) {
            session = new Session();
            session.setName(name);
            session.setHeadpic(toLogo);
        }

        session.setIs_group("1");
        session.setTo(from);
        // Fills the picture only where the stored value is null, so an existing group picture is
        // not replaced by the one passed in.
        if (session.getHeadpic() == null) {
            session.setHeadpic(toLogo);
        }
        if (session.getName() == null) {
            session.setName(name);
        }

        session.setFrom(id);
        session.setMessage_id(id);
        // Location messages are listed as plain text with the preview "[位置]", whatever the content
        // was.
        if (msgType.equals("msg_type_location")) {
            session.setType("chat_text");
            flag = "[位置]";
        } else {
            session.setType(msgType);
        }
        // 聊天记录不显示内容
        if ("chat_record".equals(msgType)) {
            // Chat records show only a label, so the merged history is not copied into the
            // conversation list.
            session.setContent("[聊天记录]");
        } else {
            session.setContent(flag);
        }
        // Uses a new formatter for each call rather than the shared sd field, with the same
        // pattern.
        session.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        session.setNotReadCount("");
        session.setIsdispose("0");
        // The notification type is chosen from the preview text. For example, "[阅后即焚]" gives "1",
        // the two screenshot texts give "2", and everything else gives "0".
        if ("[阅后即焚]".equals(flag))
            session.setNotificationType("1");
        else if ("你开启了“截屏通知”".equals(flag))
            session.setNotificationType("2");
        else if ("你在聊天中截屏了".equals(flag))
            session.setNotificationType("2");
        else
            session.setNotificationType("0");
        // An id of 0 marks a row not yet stored, so it is inserted. Otherwise, the existing row is
        // updated in place by its id.
        if (session.getId() == 0) {
            session.save();
        } else {
            session.update(session.getId());
        }
    }

    private void _saveSessionSignle(String msgType, String flag, String from, String name, String toLogo, String id) {
        // One-to-one sessions are keyed by the peer in "from" and the current user in
        // "message_id", the reverse layout of group sessions.
        Session session = LitePal
                .where("is_group=0 and from = ? and message_id = ?", String.valueOf(from), String.valueOf(id))
                .findFirst(Session.class);
        if (session == null){
            session = new Session();
            session.setName(name);
            session.setHeadpic(toLogo);
        }
        session.setIs_group("0");
        session.setFrom(from);
        if (session.getHeadpic() == null) {
            session.setHeadpic(toLogo);
        }
        // Unlike groups, the name is overwritten on every message, so a renamed peer shows the
        // latest name passed in.
        session.setName(name);

        session.setTo(id);
        session.setMessage_id(id);
        // Only the part before "@!@@" is kept as the preview. For example, "hi@!@@extra" shows
        // "hi".
        if (flag.contains("@!@@"))
            flag = flag.split("@!@@")[0];
        // Location previews become "[位置]" with type "chat_text", the same rule as in groups.
        if (msgType.equals("msg_type_location")) {
            session.setType("chat_text");
            flag = "[位置]";
        } else {
            session.setType(msgType);
        }
        // 聊天记录不显示内容
        if ("chat_record".equals(msgType)) {
            session.setContent("[聊天记录]");
        } else {
            session.setContent(flag);
        }
        session.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        session.setNotReadCount("");
        session.setIsdispose("0");
        // Same preview-based mapping as groups, checked after the "@!@@" trim and the location
        // replacement.
        if ("[阅后即焚]".equals(flag))
            session.setNotificationType("1");
        else if ("你开启了“截屏通知”".equals(flag))
            session.setNotificationType("2");
        else if ("你在聊天中截屏了".equals(flag))
            session.setNotificationType("2");
        else
            session.setNotificationType("0");
        // Insert-or-update on the row found above, keyed by its LitePal id.
        if (session.getId() == 0) {
            session.save();
        } else {
            session.update(session.getId());
        }
    }

    /**
     * 保存session消息
     *
     * @param msgType 消息类型
     * @param type    "0" 单聊，其他为群
     * @param flag    会话显示的内容
     * @param from    会话对象
     * @param name    会话名称
     */
    public static void saveSession(String msgType, String type, String flag, String from, String name, String toLogo, String id) {
        // Public entry to the session logic, for code that receives messages and must update the
        // conversation list the same way.
        getInstance()._saveSession(msgType, type, flag, from, name, toLogo, id);
    }

    /**
     * 获取单聊接收信息
     *
     * @param type_id    通知类型
     * @param msgType    消息类型
     * @param burned     阅后即焚
     * @param isReaded   是否已读
     * @param from       来自
     * @param name_from  来自名
     * @param name_to    去向名
     * @param date       日期
     * @param msg        信息
     * @param to         去向
     * @return object
     */
    public static Msg getChatInfoFrom(String type_id, String msgType, String burned, String isReaded, String from, String name_from, String name_to, String date, String msg, String to) {
        // Builds an incoming one-to-one bean without saving it. The caller decides whether to
        // store it.
        return getInstance()._getChatInfoFrom(type_id, msgType, burned, isReaded, from, name_from, name_to, date, msg, to);
    }

    /**
     * 获取群组聊接收信息
     *
     * @param type_id     通知类型
     * @param msgType     消息类型
     * @param burned      阅后即焚
     * @param isReaded    是否已读
     * @param groupId     群组id
     * @param from        来自
     * @param nickname    用户名
     * @param headpic     用户头像
     * @param groupDate   日期
     * @param msg         信息
     * @param groupUserId 用户id
     * @return object
     */
    public static GroupMsg getGroupChatInfoFrom(String type_id, String msgType, String burned, String isReaded, String groupId, String from, String nickname, String headpic, String groupDate, String msg, String groupUserId) {
        return getInstance()._getGroupChatInfoFrom(type_id, msgType, burned, isReaded, groupId, from, nickname, headpic, groupDate, msg, groupUserId);
    }

    /**
     * 封装单聊发送的消息bean
     *
     * @param from   起始
     * @param msg    信息
     * @param type   类型
     * @param burned 阅后即焚
     * @param to     发送至
     * @return object
     */
    public static Msg getChatInfoTo(String from, String msg, String type, String burned, String to) {
        // Exposes the outgoing bean builder without saving or sending, for callers that handle
        // those steps themselves.
        return getInstance()._getChatInfoTo(from, msg, type, burned, to);
    }

    /**
     * 封装群发送的消息bean
     *
     * @param groupId  群组id
     * @param msg      信息
     * @param type     类型
     * @param burned   阅后即焚
     * @param userId   用户id
     * @param nickname 用户名
     * @param headpic  用户头像
     * @return object GroupMsg
     */
    public static GroupMsg getGroupChatInfoTo(String groupId, String msg, String type, String burned, String userId, String nickname, String headpic) {
        return getInstance()._getGroupChatInfoTo(groupId, msg, type, burned, userId, nickname, headpic);
    }

    /**
     * 封装单聊消息bean
     *
     * @param from   起始
     * @param msg    信息
     * @param type   类型
     * @param burned 阅后即焚
     * @param to     至
     * @return object
     */
    private Msg _getChatInfoTo(String from, String msg, String type, String burned, String to) {
        // Date and timestamp come from the same shared formatter, so a stored date equals the
        // timestamp of a body built in the same second.
        String date = sd.format(new Date());
        Msg msgg = new Msg();
        // Callers in this class pass the peer id as from and the current user id as to, so
        // fromUser holds the peer and toUser the current user.
        msgg.setFromUser(from);
        msgg.setToUser(to);
        msgg.setType(type);
        // Beans built here are stored with isComing 1, while _getChatInfoFrom uses 0, and the two
        // values keep sent and received rows apart.
        msgg.setIsComing(1);
        msgg.setContent(msg);
        msgg.setDate(date);
        msgg.setIsback(0);
        msgg.setChatBurned(burned);
        msgg.setIsBurning(burned);
        // Types in this list are ordinary content and get notification type "0". Any other type is
        // treated as a notice, and its code is chosen below.
        if (!("chat_text".equals(type) || "msg_type_dazhaohu".equals(type)
                || "msg_type_goodsInformation".equals(type)
                || "msg_type_imgUrl".equals(type)
                || "msg_type_voice".equals(type)
                || "msg_type_location".equals(type)
                || "msg_type_video".equals(type)
                || "msg_type_gift".equals(type)
                || "reward_anchor".equals(type)
                || "msg_sxpay_text".equals(type)
                || "chuo_Yi_Chuo".equals(type)
                || "ming_Pian".equals(type)
                || "redPacket".equals(type)
                || "transferMoney".equals(type)
                || "intransfered".equals(type)
                || "msg_send_gift".equals(type)
                || "msg_apply_gift".equals(type)
                || "dyn_rel".equals(type)
                || "msg_type_doutu".equals(type)
                || "chat_record".equals(type)
                || "invite_join_group".equals(type))) {
            // Codes by notice type: "YueHouJiFen" gives "1", "JiePingNotice" "2", "grabPacket" or
            // "redPacketEnd" "4", and anything else "3". For example, "Recall" gets "3" here, so
            // recall callers set "5" afterwards.
            if ("YueHouJiFen".equals(type))
                msgg.setNotificationType("1");
            else if ("JiePingNotice".equals(type))
                msgg.setNotificationType("2");
            else if ("grabPacket".equals(type) || "redPacketEnd".equals(type))
                msgg.setNotificationType("4");
            else
                msgg.setNotificationType("3");
        } else {
            msgg.setNotificationType("0");
        }
        return msgg;
    }

    /**
     * 获取单聊接收信息
     *
     * @param type_id    通知类型
     * @param msgType    消息类型
     * @param burned     阅后即焚
     * @param isReaded   是否已读
     * @param from       来自
     * @param name_from  来自名
     * @param name_to    去向名
     * @param date       日期
     * @param msg        信息
     * @param to         去向
     * @return object
     */
    private Msg _getChatInfoFrom(String type_id, String msgType, String burned, String isReaded, String from, String name_from, String name_to, String date, String msg, String to) {
        // Only fills fields from the arguments. The notification type is taken as given rather
        // than derived from the message type.
        Msg msg1 = new Msg();
        // 0 marks the row as received, the opposite of beans built for sending.
        msg1.setIsComing(0);
        msg1.setIsgroup("0");
        msg1.setNotificationType(type_id);
        msg1.setType(msgType);
        msg1.setIsBurning(burned);
        msg1.setChatBurned(burned);
        msg1.setIsReaded(isReaded);
        msg1.setFromUser(from);
        msg1.setBak1(name_from);
        msg1.setBak2(name_to);
        msg1.setDate(date);
        msg1.setContent(msg);
        msg1.setToUser(to);
        return msg1;
    }

    /**
     * 封装群消息bean
     *
     * @param groupId  群组id
     * @param msg      信息
     * @param type     类型
     * @param burned   阅后即焚
     * @param userId   用户id
     * @param nickname 用户名
     * @param headpic  用户头像
     * @return object GroupMsg
     */
    private GroupMsg _getGroupChatInfoTo(String groupId, String msg, String type, String burned, String userId, String nickname, String headpic) {
        // The group date is taken from the same shared timestamp format, which later lookups by
        // groupDate rely on.
        String date = sd.format(new Date());
        GroupMsg msgg = new GroupMsg();
        // The current user is both the sender and groupUserId, the column that group deletes and
        // cleans filter on.
        msgg.setGroupfrom(userId);
        msgg.setGroupId(groupId);
        msgg.setGrouptype(type);
        msgg.setGroupisComing("1");
        msgg.setGroupContent(msg);
        msgg.setGroupDate(date);
        msgg.setIsBurning(burned);
        msgg.setGroupUserId(userId);
        msgg.setGroupNickname(nickname);
        msgg.setGroupHeadpic(headpic);
        // Every outgoing group bean gets the fixed msggId "n".
        msgg.setMsggId("n");
        // The group list lacks "transferMoney" and "intransfered", so those types would get
        // notification type "3" in a group.
        if (!("chat_text".equals(type) || "msg_type_dazhaohu".equals(type)
                || "msg_type_goodsInformation".equals(type)
                || "msg_type_imgUrl".equals(type)
                || "msg_type_voice".equals(type)
                || "msg_type_location".equals(type)
                || "msg_type_video".equals(type)
                || "msg_type_gift".equals(type)
                || "reward_anchor".equals(type)
                || "msg_sxpay_text".equals(type)
                || "chuo_Yi_Chuo".equals(type)
                || "ming_Pian".equals(type)
                || "redPacket".equals(type)
                || "msg_send_gift".equals(type)
                || "msg_apply_gift".equals(type)
                || "dyn_rel".equals(type)
                || "msg_type_doutu".equals(type)
                || "chat_record".equals(type)
                || "invite_join_group".equals(type))) {
            // Unlike the one-to-one builder, "Recall" and "messagerecall" map to "5" here, so
            // group recall callers need no override.
            if ("YueHouJiFen".equals(type))
                msgg.setNotificationType("1");
            else if ("JiePingNotice".equals(type))
                msgg.setNotificationType("2");
            else if ("Recall".equals(type) || "messagerecall".equals(type))
                msgg.setNotificationType("5");
            else if ("grabPacket".equals(type) || "redPacketEnd".equals(type))
                msgg.setNotificationType("4");
            else
                msgg.setNotificationType("3");
        } else {
            msgg.setNotificationType("0");
        }
        return msgg;
    }

    /**
     * 获取群组聊接收信息
     *
     * @param type_id     通知类型
     * @param msgType     消息类型
     * @param burned      阅后即焚
     * @param isReaded    是否已读
     * @param groupId     群组id
     * @param from        来自
     * @param nickname    用户名
     * @param headpic     用户头像
     * @param groupDate   日期
     * @param msg         信息
     * @param groupUserId 用户id
     * @return object GroupMsg
     */
    private GroupMsg _getGroupChatInfoFrom(String type_id, String msgType, String burned, String isReaded, String groupId, String from, String nickname, String headpic, String groupDate, String msg, String groupUserId) {
        // Only copies the arguments into a new, unsaved bean.
        GroupMsg msgg = new GroupMsg();
        msgg.setGroupisComing("0");

        // The notification type comes straight from the caller, with no mapping from the message
        // type.
        msgg.setNotificationType(type_id);
        msgg.setGrouptype(msgType);
        msgg.setIsBurning(burned);
        msgg.setGroupisReaded(isReaded);
        msgg.setGroupId(groupId);
        msgg.setGroupfrom(from);
        msgg.setGroupNickname(nickname);
        msgg.setGroupHeadpic(headpic);
        msgg.setGroupDate(groupDate);
        msgg.setGroupContent(msg);
        msgg.setGroupUserId(groupUserId);
        // Sets the same value a second time. The result is the same as after the first call.
        msgg.setGrouptype(msgType);
        return msgg;
    }

    /**
     * 删除会话
     *
     * @param type    "1" 群，其他为单聊
     */
    public static void deleteSession(String type, String from, String msgId) {
        // Only "1" means a group. Any other value, null included, takes the one-to-one branch.
        if ("1".equals(type)) {// 群
            // Removes every stored message of the group for this user, then its conversation row,
            // using the same keys as _saveSessionGroup.
            LitePal.deleteAll(GroupMsg.class, "groupId = ? and groupUserId = ?", String.valueOf(from), String.valueOf(msgId));
            LitePal.deleteAll(Session.class,
                    "is_group=1 and to = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));// 删除会话
        } else {
            // AND binds tighter than OR, so this removes messages in both directions between the
            // two ids.
            LitePal.deleteAll(Msg.class, "fromUser = ? and toUser = ? or fromUser = ? and toUser = ?",
                    String.valueOf(from), String.valueOf(msgId), String.valueOf(msgId), String.valueOf(from));
            LitePal.deleteAll(Session.class, "is_group=0 and from = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));
        }
    }

    /**
     * 清空会话信息
     *
     * @param type   "1" 群，其他为单聊
     */
    public static void cleanSession(String type, String from, String msgId) {
        // Unlike deleteSession, the conversation row stays in place with an empty preview, so it
        // remains listed.
        ContentValues values = new ContentValues();
        values.put("content", "");
        if ("1".equals(type)) {// 群
            // All stored messages of the group for this user are removed. Only the session content
            // is blanked.
            LitePal.deleteAll(GroupMsg.class, "groupId = ? and groupUserId = ?", String.valueOf(from), String.valueOf(msgId));//清空该群
            LitePal.updateAll(Session.class, values, "is_group=1 and to = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));// 改成空白
        } else {// 单聊
            LitePal.deleteAll(Msg.class, "fromUser = ? and toUser = ? or fromUser = ? and toUser = ?",
                    String.valueOf(from), String.valueOf(msgId), String.valueOf(msgId), String.valueOf(from));
            // The session key matches _saveSessionSignle, with the peer in "from" and the current
            // user in "message_id".
            LitePal.updateAll(Session.class, values, "is_group = 0 and from = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));// 改成空白
        }
    }

    /**
     * 清空36小时前的会话
     *
     * @param type   "1" 群，其他为单聊
     */
    public static void cleanSessionBy36Hours(String type, String from, String msgId) {
        ContentValues values = new ContentValues();
        values.put("content", "");
        if ("1".equals(type)) {// 群
            // datetime('now','localtime') is local time in SQLite, like the stored dates from the
            // device's local-time format. The 36-hour cutoff is measured between those two values.
            LitePal.deleteAll(GroupMsg.class, "datetime('now','localtime','-36 hour') > datetime(date) and groupId = ? and  groupUserId = ?", String.valueOf(from), String.valueOf(msgId));
            // The session preview is blanked only when the session's own date is older than the
            // same cutoff.
            LitePal.updateAll(Session.class, values, "is_group=1 and datetime('now','localtime','-36 hour') > datetime(date) and to = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));// 改成空白
        } else {// 单聊
            // The parentheses keep the 36-hour filter applied to both message directions. Without
            // them, OR would match every message sent by the other party.
            LitePal.deleteAll(Msg.class,
                    "datetime('now','localtime','-36 hour')>datetime(date) and (fromUser = ? and toUser = ? or fromUser = ? and toUser = ?)",
                    String.valueOf(from), String.valueOf(msgId), String.valueOf(msgId), String.valueOf(from));
            LitePal.updateAll(Session.class, values, "is_group=0 and datetime('now','localtime','-36 hour') > datetime(date) and from = ? and message_id = ?", String.valueOf(from), String.valueOf(msgId));// 改成空白

        }
    }

    /**
     * 清空阅后即焚信息
     *
     * @param type   "1" 群，其他为单聊
     */
    public static void cleanBurnAfterReadingMsg(String type, String from, String msgId) {
        // Only stored messages marked with isBurning 1 are removed. Session rows are not changed
        // here.
        ContentValues values = new ContentValues();
        values.put("content", "");
        values.put("time", "");
        if ("1".equals(type)) {// 群
            // Group burn messages are matched by group id and the current user's groupUserId.
            LitePal.deleteAll(GroupMsg.class, "isBurning=1 and groupId = ? and groupUserId = ?", String.valueOf(from), String.valueOf(msgId));
        } else {// 单聊
            // One-to-one burn messages are removed in both directions between the two ids.
            LitePal.deleteAll(Msg.class, "isBurning=1 and (fromUser = ? and toUser = ? or fromUser = ? and toUser = ?)",
                    String.valueOf(from), String.valueOf(msgId), String.valueOf(msgId), String.valueOf(from));
        }

    }

    /**
     * 封装全体禁言信息
     *
     * @param flag     开关状态
     */
    private Msg _sendMessage(String flag, String to, String toName, String toLogo, String burned, String userId, String nickname, String headpic) {
        String notice = "开".equals(flag)
                ? "你开启了全体禁言"
                : "你关闭了全体禁言";
        Msg msg = _getChatInfoTo(to, notice, "bannedNotice", burned, userId);
        msg.setBak1(nickname);
        msg.setBak2(headpic);
        msg.save();
        MsgRunnable msgRunnable = new MsgRunnable(null, "0", to, flag + "卍bannedNotice卍" + sd.format(new Date()) + "卍" + nickname + "卍" + headpic + "卍", "bannedNotice", notice, toName, toLogo, userId, burned, "");
        executorService.execute(msgRunnable);
        return msg;
    }

    /**
     * Sends without saving a Session row. One-to-one messages go out as a plain chat message
     * rather than through the single-chat IQ that MsgRunnable uses.
     */
    public class MsgRunnables implements Runnable {
        private String is_group = "0";
        private String to;
        private String message;
        private String message_type;
        private String text;
        private String toname;
        private String tologo;
        private String i_id;
        private String burned;
        /**
         * The message type, text, name, logo, burn flag, msgid and group type are stored but not
         * used by run or sendMessage.
         */
        private String msgid;
        private String groupType;

        public MsgRunnables(String groupType, String is_group, String to, String message, String message_type, String text, String toname, String tologo, String i_id, String burned, String msgid) {
            this.groupType = groupType;
            this.is_group = is_group;
            this.to = to;
            this.message = message;
            this.message_type = message_type;
            this.text = text;
            this.toname = toname;
            this.tologo = tologo;
            this.i_id = i_id;
            this.burned = burned;
            this.msgid = msgid;
        }


        @Override
        public void run() {
            // The same Looper handling as MsgRunnable applies.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                // Reads Utils.xmppConnection when the task runs, not when it is created, but
                // sendMessage sends through SmackManager instead of that connection.
                sendMessage(is_group, Utils.xmppConnection, message, to, i_id, msgid, groupType);
            } catch (XMPPException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        /**
         * 发送信息：is_group 为空或 "0" 时单聊，否则群聊
         *
         * @param is_group 是否群聊
         * @param xmppConnection
         * @param message 需要发送的信息
         * @param to 需要发送的人或群
         * @param userId 当前用户id
         * @param msgid
         * @param groupType
         * @throws XMPPException
         */
        private void sendMessage(String is_group, XMPPTCPConnection xmppConnection, String message, String to, String userId, String msgid, String groupType) throws XMPPException, SmackException.NotConnectedException {
            // Any exception is caught and printed here, so run never learns whether the send
            // failed.
            try {
                // null, "" and "0" all count as one-to-one. Any other value sends to a group.
                if (is_group == null || "".equals(is_group) || "0".equals(is_group)) {//单聊
                    // The peer's address is the id plus "@" plus the host from Const.XMPP_HOST.
                    // The created chat is kept in the shared mChat field.
                    mChat = SmackManager.getInstance().createChat(to + "@" + Const.XMPP_HOST);
                    mChat.sendMessage(message);
                } else {
                    // Group sends use the chatgroup "sendmessage" IQ with groupId, userId and body
                    // in its map, the same packet MsgRunnable builds for groups.
                    GroupIQ groupIQ = new GroupIQ("query", "http://jabber.org/protocol/chatgroup#sendmessage");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("groupId", to);
                    map.put("userId", userId);
                    map.put("body", message);
                    groupIQ.setMap(map);
                    SmackManager.getInstance().sendIQ(groupIQ);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * The runnable used by most send methods. It records the conversation and then sends the
     * prepared body. The saved message row is not changed, whatever the outcome.
     */
    public class MsgRunnable implements Runnable {

        private String message;
        private String is_group = "0";
        private String to;
        private String message_type;
        private String text;
        private String toname;
        private String tologo;
        private String i_id;
        private String burned;
        private String msgid;
        private String groupType;

        /**
         * msgid carries the saved row's id for some types and "" for others, but sending does not
         * use it.
         */
        public MsgRunnable(String groupType, String is_group, String to, String message, String message_type, String text, String toname, String tologo, String i_id, String burned, String msgid) {
            this.groupType = groupType;
            this.is_group = is_group;
            this.to = to;
            this.message = message;
            this.message_type = message_type;
            this.text = text;
            this.toname = toname;
            this.tologo = tologo;
            this.i_id = i_id;
            this.burned = burned;
            this.msgid = msgid;
        }


        @Override
        public void run() {
            // Looper.prepare() lets code that expects a Looper run on this pool thread.
            // The looper is quit after sending, so Looper.loop() returns once pending messages are
            // handled and the thread is freed.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                LogUtils.e("abc  " + toname);
                // A burn-after-reading message ("1") hides its text in the conversation list
                // behind "[阅后即焚]".
                if ("1".equals(burned)) {
                    _saveSession(message_type, is_group, "[阅后即焚]", to, toname, tologo, i_id);
                } else if ("你开启了“阅后即焚”".equals(text)) {
                    _saveSession(message_type, is_group, "[阅后即焚]", to, toname, tologo, i_id);
                } else {
                    _saveSession(message_type, is_group, text, to, toname, tologo, i_id);//保存session
                }
                // The session is written before the send, so the conversation updates even if
                // sending fails.
                sendMessage(is_group, Utils.xmppConnection, message, to, i_id, msgid, groupType);
            } catch (XMPPException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        /**
         * 发送信息：is_group 为空或 "0" 时单聊，否则群聊
         *
         * @param is_group 是否群聊
         * @param xmppConnection
         * @param message 需要发送的信息
         * @param to 需要发送的人或群
         * @param userId 当前用户id
         * @param msgid
         * @param groupType
         * @throws XMPPException
         */
        private void sendMessage(String is_group, XMPPTCPConnection xmppConnection, String message, String to, String userId, String msgid, String groupType) throws XMPPException, SmackException.NotConnectedException {
            // Failures are only printed, so the runnable moves on to the Looper shutdown either
            // way.
            try {
                if (is_group == null || "".equals(is_group) || "0".equals(is_group)) {// 单聊
                    // One-to-one messages go out as a custom IQ in a single-chat namespace rather
                    // than as a chat message. Both addresses are built as id plus "@" plus the
                    // host.
                    GroupIQ groupIQ = new GroupIQ("query", "http://jabber.org/protocol/singleChat#sendmessage");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("from", userId + "@" + Const.XMPP_HOST);
                    map.put("to", to + "@" + Const.XMPP_HOST);
                    map.put("body", message);
                    groupIQ.setMap(map);
                    SmackManager.getInstance().sendIQ(groupIQ);
                } else {
                    GroupIQ groupIQ = new GroupIQ("query", "http://jabber.org/protocol/chatgroup#sendmessage");
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("groupId", to);
                    map.put("userId", userId);
                    map.put("body", message);
                    groupIQ.setMap(map);
                    SmackManager.getInstance().sendIQ(groupIQ);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 创建群组 GroupIQ
     *
     * @param userIds
     */
    public void createRoom(String userIds) {
        // userIds is sent as a single string. Its format is left to the caller and the server.
        HashMap<String, String> map = new HashMap<>();
        map.put("userIds", userIds);
        sendOperation("creategroup", map);
    }

    /**
     * 设置全体禁言 GroupIQ
     *
     * @param userId
     * @param body
     * @param groupId
     * @param type
     */
    public void setForbidden(String userId, String body, String groupId, String type) {
        // type is sent unchanged. _bannedNoticeGroup passes "1" to switch the ban on and "0" to
        // switch it off.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("body", body);
        map.put("groupId", groupId);
        map.put("type", type);
        sendOperation("setforbidden", map);
    }

    /**
     * 设置单个成员禁言 GroupIQ
     *
     * @param userId
     * @param body
     * @param groupId
     */
    public void setoneForbidden(String userId, String body, String groupId) {
        // Always sends type "0" for the single-member ban, with the member in userId.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("body", body);
        map.put("groupId", groupId);
        map.put("type", "0");
        sendOperation("Onlyforbiddenmumber", map);
    }

    /**
     * 修改群组名称
     *
     * @param groupId
     * @param userId
     * @param groupName
     */
    public void modifygroupname(String groupId, String userId, String groupName) {
        // The new name travels under the key "groupname".
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("groupname", groupName);
        sendOperation("modifygroupname", map);
    }

    /**
     * 群成员修改群名片
     *
     * @param groupId
     * @param userId
     * @param groupName
     */
    public void modifygroupnickname(String groupId, String userId, String groupName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("groupname", groupName);
        sendOperation("modifygroupname", map);
    }

    /**
     * 撤回消息
     *
     * @param groupId
     * @param body
     */
    public void recallMessage(String groupId, String body) {
        // Also used for one-to-one recalls, where _regetMsg passes the peer id as groupId.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("body", body);
        sendOperation("recallmessage", map);
    }

    /**
     * 管理员撤回消息
     *
     * @param groupId
     * @param body
     */
    public void messagerecall(String groupId, String body) {
        // The admin recall body has the same layout as a member recall but the tag
        // "messagerecall".
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("body", body);
        sendOperation("messagerecall", map);
    }

    /**
     * 修改群公告和群公告图片
     *
     * @param groupId
     * @param userId
     * @param notice
     */
    public void modifynoticepic(String groupId, String userId, String notice) {
        // The "pic" entry is always sent as an empty string.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("notice", notice);
        map.put("pic", "");
        sendOperation("modifynoticepic", map);
    }

    /**
     * 设置群管理员
     *
     * @param groupId
     * @param userIds
     */
    public void settingadministrator(String groupId, String userIds) {
        // Sends "settingadministrator" with type "1". groupowner sends the same operation with
        // type "2".
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userIds", userIds);
        map.put("type", "1");
        sendOperation("settingadministrator", map);
    }

    /**
     * 设置群主
     */
    public void groupowner(String groupId, String userIds) {
        // Shares the operation name with settingadministrator. Only the type value "2" tells the
        // two apart.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userIds", userIds);
        map.put("type", "2");
        sendOperation("settingadministrator", map);
    }


    /**
     * 管理群成员
     *
     * @param groupId
     * @param userId
     * @param manage
     * @param mainUserId
     */
    public void managegroupmember(String groupId, String userId, String manage, String mainUserId) {
        // Which action to apply to the member is passed as manage, and mainUserId identifies the
        // user making the request.
        HashMap<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", userId);
        map.put("manage", manage);
        map.put("mainUserId", mainUserId);
        sendOperation("managegroupmember", map);

    }

    /**
     * 修改密码
     *
     * @param userName
     * @param password
     */
    public void modifypassword(String userName, String password) {
        // Sent as a group-namespace IQ like the group operations, with the new password in the
        // map.
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);
        sendOperation("modifypassword", map);
    }

    /**
     * Every group-management call ends here. The operation name follows "#" in the chatgroup
     * namespace, for example "setforbidden" becomes "...chatgroup#setforbidden".
     */
    private void sendOperation(String operation, HashMap<String, String> map) {
        GroupIQ groupIQ = new GroupIQ("query", "http://jabber.org/protocol/chatgroup#" + operation);
        groupIQ.setMap(map);
        // Only NotConnectedException is caught and printed. The call returns without reporting it,
        // so callers cannot tell whether the operation was sent.
        try {
            SmackManager.getInstance().sendIQ(groupIQ);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        }
    }

}
