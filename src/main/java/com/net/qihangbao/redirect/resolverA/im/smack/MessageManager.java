package com.net.qihangbao.redirect.resolverA.im.smack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.birbit.android.jobqueue.JobManager;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.util.LoginHelper;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.Base64;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util.FileInOut;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.gukevoice;
import com.net.qihangbao.redirect.resolverA.uiface.zhubovoice;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChuoYiChuo_01165;
import com.net.qihangbao.redirect.resolverB.util.MusicUtil;
import com.net.qihangbao.redirect.resolverB.util.VibratorUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.jivesoftware.smack.packet.Message;
import org.litepal.LitePal;

/**
 * Holds no connection state of its own. Settings are pulled from the "chatSet" preferences at the
 * start of each handler, so the same instance can serve every incoming message in turn.
 */
public class MessageManager {


    private static final String PATTERN = "[a-zA-Z0-9_]+@";
    /**
     * Application context captured at construction. The group path uses it for preferences,
     * vibration, broadcasts and activity starts, while the single-chat path calls
     * YhApplication.getmInstance() directly.
     */
    Context mContext;
    public String roomid = "";
    /**
     * Master switch for alerts, true when no key is stored. Vibration needs it together with
     * flag_shake, and sound needs it together with flag_voice inside tryPlayMsgSound.
     */
    private boolean flag_newMessage;
    /**
     * Vibration preference for the logged-in user. It defaults to false and is reloaded for every
     * message.
     */
    private boolean flag_shake;
    private boolean flag_poke;
    /**
     * Handle to the "chatSet" preferences file, reassigned by each handler and by tryPlayMsgSound.
     * chatSetSave and groupChatSetSave write through it without reopening it, so they must run
     * after a handler has set it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Sound preference, default false. playgroupmessage forces it off for any group whose mute key
     * is set or missing. tryPlayMsgSound reads whatever value the last handler left here.
     */
    private boolean flag_voice;
    /**
     * Per-conversation mute, reloaded inside tryPlayMsgSound for the exact user and peer pair. A
     * true value blocks the sound even when flag_voice is on.
     */
    private Boolean flag_mute = false;
    /**
     * Lookup read only by playSound. It maps the caller's sound key to the id that sp plays.
     */
    HashMap<Integer, Integer> spMap;
    SoundPool sp;

    private String mMeNickName;
    private JobManager jobManager;

    /**
     * Takes no arguments; both values come from app-wide singletons. A null user from
     * LoginHelper.getUser() makes construction throw.
     */
    public MessageManager() {

        mMeNickName = LoginHelper.getUser().getNickname();
        mContext = YhApplication.getmInstance();

    }



    /**
     * isOffline is passed on unchanged. The handlers still store offline messages but skip
     * vibration, sound and pop-up screens for them, and call invites received offline are ignored
     * entirely.
     */
    public void processMessage(Message message, boolean isOffline) {

        Logger.d("SmackChatManagerListener: " + message.toString());

        // Null and empty bodies carry nothing to store. Every later branch splits the body, so
        // this guard keeps them out.
        if (message.getBody() == null || "".equals(message.getBody()))
            return;

        String from = message.getFrom();
        LogUtils.e("\u6d88\u606f\u53d1\u9001 from " + from);

        // Takes the part before the first "@" as the sender id. For example, "u42@svc/res" gives
        // "u42", and a room address such as "room@svc/nick" gives "room".
        String[] decodeJIDs = from.split("@");
        String fromID = decodeJIDs[0];
        if (!message.getBody().contains("\u534dpc") &&
                Util.userid.equals(fromID)) {//登录者本人发出的消息不处理
            return;
        }

        String subject = message.getSubject();
        LogUtils.e("\u6d88\u606f\u53d1\u9001 subject " + subject);
        // A non-empty subject marks group traffic, and its value becomes the group id. Example:
        // from "room@svc/nick" with subject "123" gives decodeJID ["room", "svc"] and group
        // "123@svc". playgroupmessage splits that back into "123" as its group key.
        if (subject != null && !"".equals(subject)) {

            LogUtils.e("\u63a5\u6536 message " + message);
            String from1 = message.getFrom();
            String to = message.getTo();//会话id
            Pattern.compile(PATTERN).matcher(to);
            // The resource after "/" is dropped before splitting, so index 1 is the bare domain
            // without any nickname.
            String[] decodeJID = from1.split("/")[0].split("@");
            MessageGroup mg = new MessageGroup();
            mg.setgroup(subject + "@" + decodeJID[1]);//会话id
            // Keeps only the bare recipient address. playgroupmessage falls back to it for tos
            // only when the group id is null.
            mg.setTo(to.split("/")[0]);//会话id
            mg.setFrom(message.getFrom());
            mg.setBody(message.getBody());
            // The packet type is fixed to groupchat here. The original XMPP type name is kept
            // separately as the grouptype string, which the group-command branch stores on its
            // notices.
            mg.setType(com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Message.Type.groupchat);
            mg.setGrouptype(message.getType().toString());
            playgroupmessage(mg, isOffline);

        } else {
            // Anything without a subject goes to the single-chat handler, including call invites,
            // typing flags, notices and setting changes.
            playmessage(message, isOffline);
        }

    }



    /**
     * 处理单聊消息：保存消息与会话，并发送刷新广播、震动和提示音
     */
    @SuppressLint("CommitPrefEdits")
    public void playmessage(Message message, boolean isOffline) {
        // Enum name of the XMPP type, such as "chat". Only the setting-change branch near the end
        // of the chain checks it.
        String bodys = message.getBody();
        String type = message.getType().name();
        if (TextUtils.isEmpty(bodys)) return;
        LogDetect.send(LogDetect.DataType.specialType, "01205 : playmessage: ", bodys);
        // Preferences are reread for every message, so toggles made elsewhere apply at once. Each
        // key ends in Util.userid, so every account on the device keeps its own settings.
        sharedPreferences = YhApplication.getmInstance().getSharedPreferences("chatSet", Context.MODE_PRIVATE);


        // Defaults when a key is absent: new-message alerts on, sound off, vibration off, poke on.
        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);

        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);

        // Branches match marker text anywhere in the body with contains, so their order decides
        // the outcome. The first test that matches wins, and later tests never see that message.
        if (bodys.contains("Friend_request\u534d")) {

            Msg msg = new Msg();
            msg.setToUser(message.getTo().split("@")[0]);
            msg.setFromUser("-2");
            msg.setIsComing(0);
            msg.setContent(bodys.split("\u534d")[0]);
            msg.setIsReaded("0");
            msg.setType("com.android.action.dtnotify");
            msg.save();
            Intent intent = new Intent("dongtainotify");//通知红点的显示
            YhApplication.getmInstance().sendBroadcast(intent);

        } else if (bodys.contains("Friend_delete\u534d")) {//好友删除操作消息
            // Marks the deleting friend under a key built from the full sender address, resource
            // included. It then sends the msgoper broadcast so open screens reload.
            String userid = message.getFrom();
            sharedPreferences = YhApplication.getmInstance().getSharedPreferences("chatSet", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("delete_member_" + Util.userid + "_" + userid, "1").commit();

            Intent intent = new Intent("com.android.qq.msgoper");

            YhApplication.getmInstance().sendBroadcast(intent);

        } else if (bodys.contains("com.android.one.invite\u534d")) {

            // Call signalling is only acted on live. An offline invite returns before any screen
            // opens or any broadcast goes out.
            if (isOffline) return;
            Log.e("jj", bodys);

            final String[] froms = message.getFrom().split("@");
            final String[] to = message.getTo().split("@");

            // First call marker: a request to start a voice call with the sender.
            if (bodys.contains("\u90800\u8bf71\u8bed2\u97f3")) {

                // Field 0, with the marker removed, is compared with Util.zhuboRoomId. A match
                // returns early, so no screen opens and no broadcast is sent.
                if (bodys.split("\u534d")[0].replaceAll("\u90800\u8bf71\u8bed2\u97f3", "")
                        .equals(com.net.qihangbao.classroot.util.Util.zhuboRoomId)) {
                    return;
                }

                //通话中时回复忙碌
                if (YhApplication.iscalling) {
                    final String msg = "\u5fd90\u788c1\u8bed2\u97f3\u534dcom.android.one.invite\u534d" +
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\u534d" +

                        Util.nickname + "\u534d" + Util.headpic;

                    // Sends on a new thread so the network call does not block this handler.
                    // froms[0] is the caller's id.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Utils.sendmessage(Utils.xmppConnection, msg, froms[0]);
                            } catch (XMPPException | SmackException.NotConnectedException e1) {
                                e1.printStackTrace();
                                Looper.prepare();
                                Looper.myLooper().quit();
                                Looper.loop();
                            }
                        }
                    }).start();
                    // Returns before the broadcast at the end of this branch, so screens never see
                    // an invite that was answered busy.
                    return;
                }
                // When not busy, opens the zhubovoice screen with the caller id and the raw body.
                new MyThreadyy(froms[0], bodys).start();


            } else if (bodys.contains("\u65360\u52301\u90802\u8bf7")) {

                // The second call marker opens the gukevoice screen through MyThreadyy1 with the
                // sender id and raw body.
                new MyThreadyy1(froms[0], bodys).start();

            } else if (bodys.contains("\u5fd90\u788c1\u8bed2\u97f3")) {

                // Takes the Activity added last to YhApplication.ActivityList. The list must not
                // be empty, and the cast below needs that Activity to be a gukevoice screen.
                final Activity boda = YhApplication.ActivityList.get(YhApplication.ActivityList.size() - 1);

                //对方忙碌
                boda.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The toast and the screen callback touch the UI, so both are posted to
                        // that Activity's UI thread instead of running on the handler's thread.
                        Toast.makeText(boda, "\u5bf9\u65b9\u6b63\u5fd9", Toast.LENGTH_SHORT).show();
                        ((gukevoice) boda).onCallingUserLeve();

                    }
                });

            }

            // Reached by every invite not returned above, whichever marker it carried, including
            // ones that matched none. The whole body goes out under "oneuponeinvite" for receivers
            // that parse it themselves.
            Intent intent = new Intent("com.android.one.invite");
            Bundle bundle = new Bundle();
            bundle.putString("oneuponeinvite", bodys);
            intent.putExtras(bundle);
            YhApplication.getmInstance().sendBroadcast(intent);
            return;
        } else if (bodys.contains("com.android.one.input")) {

            LogDetect.send(LogDetect.DataType.specialType, "01160 \u5e7f\u64ad", bodys);
            // Field 0 is the typing state. "1" and "0" are rebroadcast as the "shuru" extra, any
            // other value is dropped, and the branch returns either way.
            String msg = bodys.split("\u534d")[0];
          if(msg.equals("1")){

              Intent intent = new Intent("com.android.one.input");
              Bundle bundle = new Bundle();
              bundle.putString("shuru", "1");
              intent.putExtras(bundle);
              LogDetect.send(LogDetect.DataType.specialType, "01160 \u6b63\u5728\u8f93\u5165", bodys);
              YhApplication.getmInstance().sendBroadcast(intent);

          }else if(msg.equals("0")){

              Intent intent = new Intent("com.android.one.input");
              Bundle bundle = new Bundle();
              bundle.putString("shuru", "0");
              intent.putExtras(bundle);
              LogDetect.send(LogDetect.DataType.specialType, "01160 \u6b63\u5728\u8f93\u5165", bodys);
              YhApplication.getmInstance().sendBroadcast(intent);
          }
            return;
        }else if(bodys.contains("dongtai_notify,")){

            // Stored like a friend request but with fromUser "-1", then the same dongtainotify
            // broadcast marks the badge.
            Msg msg = new Msg();
            msg.setToUser(message.getTo().split("@")[0]);
            msg.setFromUser("-1");
            msg.setIsComing(0);
            msg.setContent(bodys.split("\u534d")[0]);
            msg.setIsReaded("0");
            msg.setType("com.android.action.dtnotify");
            msg.save();
            Intent intent = new Intent("dongtainotify");//通知红点的显示
            YhApplication.getmInstance().sendBroadcast(intent);

        } else if (bodys.contains("com.android.action.system.notice\u534d")) {

            // System notices need at least three fields: field 0 is the text and field 2 the time.
            final String[] froms = message.getFrom().split("@");

            String to = message.getTo();
            final String[] tos = to.split("@");

            final String[] bodyss = bodys.split("\u534d");


            // A fresh Session is filled in without reading the stored one. saveOrUpdate then
            // updates the row matching the condition or inserts a new one, so the existing notice
            // row is overwritten.
            Session s = new Session();
            s.setFrom(froms[0]);
            s.setTo(tos[0]);//当前登录的用户
            s.setNotReadCount("");//未读消息数
            s.setTime(bodyss[2]);
            s.setIs_group("0");//是否是群组0为一对一
            s.setName("\u7cfb\u7edf\u901a\u77e5");
            // The avatar is a fixed image name under Util.HeadImgUrl, not a field from the body.
            s.setHeadpic(Util.HeadImgUrl + "launch_photo.png");

            Msg msg = new Msg();
            msg.setToUser(tos[0]);
            msg.setFromUser(froms[0]);
            msg.setIsComing(0);
            msg.setContent(bodyss[0]);
            msg.setDate(bodyss[2]);
            msg.setNotificationType("3");

            // Read rule used by every branch: if the open chat's peer (the openfire
            // Util.currentfrom) is this sender, the message is stored as read. Otherwise it is
            // stored unread and the session's unread count grows by one.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                msg.setIsReaded("1");
            } else {
                msg.setIsReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }
            msg.setType("chat_text");
            msg.save();
            s.setType("chat_text");
            s.setContent(bodyss[0]);
            s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
            // addfriend makes conversation lists reload. Notices skip Refresh, so no
            // new_msg_notice broadcast is sent for them.
            Intent intent = new Intent("com.android.qq.addfriend");
            YhApplication.getmInstance().sendBroadcast(intent);

            if (bodyss[0].equals("\u5c01\u7981")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YhApplication.getmInstance().startActivity(intent.setClass(YhApplication.getmInstance().getApplicationContext(), null).

                        putExtra("status", "0"));


            }
            return;

        }else if(bodys.equals("AnotherLogin\u534dover_login")){

            new MyThreadtc().start();

            // Records when this login was displaced, using the same yyyy-MM-dd HH:mm:ss form as
            // other timestamps here. The test above needs the body to equal the marker exactly,
            // not just contain it.
            Utils.downtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

            return;
        }
        else {

            Log.e("jj", "\u6536\u5230" + bodys);
            // Ordinary content messages: froms[0] is the sender id and tos[0] the logged-in user's
            // id.
            final String from = message.getFrom();
            final String[] froms = message.getFrom().split("@");
            String to = message.getTo();
            final String[] tos;
            if (to == null) {
                // A missing recipient becomes "000", so the queries and keys below still have a
                // value.
                tos = "000@000".split("@");
            } else {
                tos = to.split("@");
            }

            String body = bodys;
            String[] bodyss = body.split("\u534d", -1);  // -1: an empty last field (no avatar) stays a field

            if (bodyss.length < 5) {

                String[] sizeTemp = new String[5];
                sizeTemp = Arrays.copyOf(bodyss, sizeTemp.length);
                sizeTemp[sizeTemp.length - 1] = "";
                bodyss = sizeTemp;

            }

            // Field 1 is the content type for plain messages. Several branches below test it by
            // equality, while others test the whole body.
            final String contenttype = bodyss[1];

            // Burn-after-reading flag for this peer, written by chatSetSave when a setting change
            // arrives. When true, messages get burn flags and the session shows a fixed label
            // instead of their text.
            boolean flag_destroy = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + froms[0], false);


            // Business card: fields 3 to 6 are read, so the body needs at least seven fields.
            if (body.contains("ming_Pian")) {

                // Session rows are keyed by recipient, sender and message_id. message_id holds the
                // logged-in user's id, so rows of different accounts on one device stay apart. A
                // miss starts a new row, which saveOrUpdate later inserts.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                }

                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setType("ming_Pian");
                s.setMessage_id(Util.userid);

                // Split again without the -1 limit, so trailing empty fields are dropped and
                // mps[6] must exist. Fields 3 and 4 go to bak1 and bak2, field 6 to bak3 and field
                // 5 to bak4.
                String[] mps = body.split("\u534d");

                Msg msg = new Msg();
                msg.setBak1(mps[3]);
                msg.setBak2(mps[4]);
                msg.setBak3(mps[6]);
                msg.setBak4(mps[5]);
                msg.setDate(mps[2]);
                msg.setContent(mps[0]);
                msg.setNotificationType("0");
                msg.setType("ming_Pian");

                // Burn mode sets both chatBurned and isBurning to "1" and hides the content behind
                // a fixed summary label. Otherwise both are "0" and a fixed card label is shown.
                if (flag_destroy){
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    s.setContent("[\u540d\u7247]");
                }

                s.saveOrUpdate(" is_group=0 and from= '" + froms[0] + "' and to = '" + tos[0] + "'");

                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }


                msg.setToUser(tos[0]);
                msg.setFromUser(froms[0]);
                // isComing is 1 only when the sender id equals the logged-in user. That happens
                // only for the "pc"-tagged copies that processMessage lets through.
                if (Util.userid.equals(froms[0])) {
                    msg.setIsComing(1);
                } else {
                    msg.setIsComing(0);
                }
                // Live messages only: vibrate when both the alert and vibration switches are on,
                // then let tryPlayMsgSound apply the sound and mute checks.
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                // save returns whether the row was written; the result is only printed.
                boolean b = msg.save();
                System.out.print("" + b);

                // Refresh sends the stored Msg to open chat screens, and the session's name and
                // content to the notification receiver.
                Refresh(msg, s);


            }else if (body.contains("chat_record")) {//聊天记录

                // Forwarded chat record. It uses the same session lookup and read rule as the card
                // branch, with name and avatar from fields 3 and 4 and content from field 0.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);

                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                if (Util.userid.equals(froms[0])) {
                    m.setIsComing(1);
                } else {
                    m.setIsComing(0);
                }
                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setType("chat_record");
                m.setNotificationType("0");
                s.setType("chat_record");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u804a\u5929\u8bb0\u5f55]");
                }

                m.save();
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);

                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }


                Refresh(m, s);

            } else if (body.contains("invite_join_group")) {//邀请加入群聊 消息

                // A group invitation sent in a private chat follows the chat-record flow.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                if (Util.userid.equals(froms[0])) {
                    m.setIsComing(1);
                } else {
                    m.setIsComing(0);
                }
                // Fields 5 to 7 go to bak3 to bak5, so this body needs at least eight fields.
                m.setBak3(bodyss[5]);
                m.setBak4(bodyss[6]);
                m.setBak5(bodyss[7]);

                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setType("invite_join_group");
                m.setNotificationType("0");
                s.setType("invite_join_group");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u9080\u8bf7\u4f60\u52a0\u5165\u7fa4\u804a]");
                }
                m.save();
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                Refresh(m, s);

            } else if (body.contains("grabPacket")) {//领取红包通知

                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);

                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);

                // Red-packet claim notices are always stored as incoming, with notification type
                // "4" and the raw field 1 as their type.
                m.setIsComing(0);

                m.setDate(bodyss[2]);
                m.setNotificationType("4");
                m.setType(contenttype);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                // The claim text joins field 5 and field 8 with a fixed phrase. When field 6 is
                // "2", a second phrase naming field 8 is appended. Field 8 must exist, so the body
                // needs nine fields.
                String alter = bodyss[5] + "\u9886\u53d6\u4e86" + bodyss[8] + "\u7684\u7ea2\u5305";
                if ("2".equals(bodyss[6])) {
                    alter = alter + "," + bodyss[8] + "\u7684\u7ea2\u5305\u5df2\u88ab\u9886\u5b8c";
                }
                m.setContent(alter);

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent(alter);
                }
                m.save();


                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                // The session type is set after m.save but before the session write, so it is
                // still stored.
                s.setType("grabPacket");
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                Refresh(m, s);

            } else if (body.startsWith("redPacketEnd")) {
                //更新红包
                ContentValues values = new ContentValues();
                // A finished red packet flips bak4 from "0" to "1" on the stored redPacket Msg
                // whose date equals field 4. The redPacket branch stores its date from field 2, so
                // field 4 here must carry that same value. This test precedes
                // contains("redPacket"), which would otherwise catch this body.
                values.put("bak4","1");
                LitePal.updateAll(Msg.class,values," date='"+bodyss[4]+"' and type='redPacket'");

                ContentValues values1 = new ContentValues();
                values1.put("content","[\u7ea2\u5305\u5df2\u62a2\u5b8c]");
                // Only the session summary changes, to a fixed label. No new Msg is stored and no
                // refresh broadcast is sent.
                LitePal.updateAll(Session.class,values1,"is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'");


                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
            } else if ("Recall".equals(contenttype)) {
                // Field 0 holds "nick@stamp": alters[0] names who recalled and alters[1] is the
                // date of the recalled message. Example: "nick@T1" deletes the Msg from this
                // sender to this user dated T1.
                String alter = bodyss[0];
                String[] alters = alter.split("@");
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                }
                s.setContent(alters[0] + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                s.setNotificationType("5");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);

                // Deletion is by date, sender and recipient, so every stored message sharing that
                // timestamp in this pair is removed.
                LitePal.deleteAll(Msg.class," date = ? and fromUser = ? and toUser = ?", alters[1], froms[0], tos[0]);

                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);

                m.setIsComing(0);

                m.setDate(bodyss[2]);
                m.setNotificationType("5");
                m.setType(contenttype);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    // Recall notices never raise the unread count, even when this chat is not
                    // open.
                    m.setIsReaded("0");
                }
                // The notice text takes the place of the deleted message in the list. In burn mode
                // the session shows the fixed burn label instead.
                m.setContent(alters[0] + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                }
                m.save();
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                Refresh(m, s);
            } else if (body.contains("redPacket")) {//红包

                // Red packet: the Msg fields come from a fresh split without -1, so bodyssTran
                // ends at the last non-empty field.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setType("redPacket");
                s.setMessage_id(Util.userid);

                // The log line joins array objects into a string, not their contents.
                String[] bodyssTran = body.split("\u534d");
                LogDetect.send(LogDetect.DataType.specialType,"\u6d4b\u8bd5\uff1a",tos+"\u5206\u5272"+from+"\u5206\u5272"+bodyss+"\u5206\u5272"+bodyssTran);
                Msg m = new Msg();
                m.setBak1(bodyssTran[3]);
                m.setBak2(bodyssTran[4]);
                // Field 6 is required. Field 7 is optional and becomes "" when the trailing empty
                // fields were dropped.
                m.setBak5(bodyssTran[6]);
                if (bodyssTran.length > 7) {
                    m.setBak6(bodyssTran[7]);
                }else {
                    m.setBak6("");
                }
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setNotificationType("0");
                m.setIsComing(0);
                m.setDate(bodyssTran[2]);
                m.setContent(bodyssTran[0]);
                // Field 0 serves as both content and packet id in bak3. bak4 starts at "0" and is
                // set to "1" later by a redPacketEnd message.
                m.setBak3(bodyssTran[0]);
                //红包是否被领
                m.setBak4("0");
                //设置类型
                m.setType("redPacket");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u7ea2\u5305]");
                }
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                boolean b = m.save();
                System.out.print("" + b);
                Refresh(m, s);

            } else if (body.contains("transferMoney")) {//转账

                // Transfer: same layout as a red packet. Field 0 is the transfer id, stored in
                // content and bak3, and bak4 stays "0" until an intransfered message arrives.
                Session s = LitePal.where("  is_group=0 and to= " + tos[0] + " and from= " + froms[0] + " and message_id=" + Util.userid).findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setType("transferMoney");
                s.setMessage_id(Util.userid);

                String[] bodyssTran = body.split("\u534d");
                LogDetect.send(LogDetect.DataType.specialType,"\u6d4b\u8bd5\uff1a",tos+"\u5206\u5272"+from+"\u5206\u5272"+bodyss+"\u5206\u5272"+bodyssTran);
                Msg m = new Msg();
                m.setBak1(bodyssTran[3]);
                m.setBak2(bodyssTran[4]);
                m.setBak5(bodyssTran[6]);
                if (bodyssTran.length > 7) {
                    m.setBak6(bodyssTran[7]);
                }else {
                    m.setBak6("");
                }
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setNotificationType("0");
                m.setIsComing(0);
                m.setDate(bodyssTran[2]);
                //转账id
                m.setContent(bodyssTran[0]);
                //转账id
                m.setBak3(bodyssTran[0]);
                //转账是否被收
                m.setBak4("0");
                //设置类型
                m.setType("transferMoney");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u8f6c\u8d26]");
                }
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                    Log.v("PAOPAO","\u5df2\u8bfb");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                    Log.v("PAOPAO","\u672a\u8bfb");
                }
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                boolean b = m.save();
                System.out.print("" + b);
                Refresh(m, s);

            } else if (body.contains("intransfered")) {//转账收款改变前条数据

                // Receipt of a transfer: stores its own Msg with bak4 "1", then marks the original
                // transferMoney Msg as received.
                Session s = LitePal.where("  is_group=0 and to= " + tos[0] + " and from= " + froms[0] + " and message_id=" + Util.userid).findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setType("intransfered");
                s.setMessage_id(Util.userid);

                String[] bodyssTran = body.split("\u534d");
                LogDetect.send(LogDetect.DataType.specialType,"\u6d4b\u8bd5\uff1a",tos+"\u5206\u5272"+from+"\u5206\u5272"+bodyss+"\u5206\u5272"+bodyssTran);
                Msg m = new Msg();
                m.setBak1(bodyssTran[3]);
                m.setBak2(bodyssTran[4]);
                m.setBak5(bodyssTran[6]);
                if (bodyssTran.length > 7) {
                    m.setBak6(bodyssTran[7]);
                }else {
                    m.setBak6("");
                }
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setNotificationType("0");
                m.setIsComing(0);
                m.setDate(bodyssTran[2]);
                //转账id
                m.setContent(bodyssTran[0]);
                //转账id
                m.setBak3(bodyssTran[0]);
                //收款后改为 1 代表已收款
                m.setBak4("1");
                //设置类型
                m.setType("intransfered");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u8f6c\u8d26\u5df2\u6536\u6b3e]");
                }
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                    Log.v("PAOPAO","\u5df2\u8bfb");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                    Log.v("PAOPAO","\u672a\u8bfb");
                }
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(mContext, 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                // Updates every transferMoney Msg whose content equals this transfer id, field 0,
                // so the earlier bubble shows as received.
                ContentValues values = new ContentValues();
                values.put("bak4","1");
                LitePal.updateAll(Msg.class,values,"  content= '" + bodyssTran[0] + "' and type= 'transferMoney'");

                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                boolean b = m.save();
                System.out.print("" + b);
                Refresh(m, s);

            } else if (body.contains("chat_text")) {

                // Plain text, plus any body containing chat_text that no earlier test caught. The
                // stored type comes from field 1, so the session type is whatever the sender put
                // there.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                if (Util.userid.equals(froms[0])) {
                    m.setIsComing(1);
                } else {
                    m.setIsComing(0);
                }
                // Content is captured before the mention cut below. Java strings are immutable, so
                // replacing bodyss[0] later leaves this Msg with the full text.
                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                // Both the message and the session take field 1 as type.
                m.setType(contenttype);
                m.setNotificationType("0");
                s.setType(contenttype);
                // Keeps only the text before the first "@!@@" for the session summary. Example:
                // "hi@!@@u2" becomes "hi". Text without the marker is unchanged, and the identical
                // check below then finds nothing left to cut.
                if (bodyss[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                    String[] load = bodyss[0].split("@!@@");
                    bodyss[0] = load[0];
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    if (bodyss[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                        String[] load = bodyss[0].split("@!@@");
                        bodyss[0] = load[0];
                    }
                s.setContent(bodyss[0]);
                }

                m.save();
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (body.contains("addFriendSuccess")) {

                // Friend-added notice: stored with notification type "3" under the raw field 1
                // type, while the session type is fixed to chat_text.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                if (Util.userid.equals(froms[0])) {
                    m.setIsComing(1);
                } else {
                    m.setIsComing(0);
                }
                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                // Both outcomes mark it read, and neither raises the unread count.
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("1");
                }
                m.setType(contenttype);
                m.setNotificationType("3");
                s.setType("chat_text");
                if (bodyss[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                    String[] load = bodyss[0].split("@!@@");
                    bodyss[0] = load[0];
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    if (bodyss[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                        String[] load = bodyss[0].split("@!@@");
                        bodyss[0] = load[0];
                    }
                    s.setContent(bodyss[0]);
                }

                m.save();
                s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_sxpay_text")) {//私密消息

                // Private paid message: same session and read handling as text.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);

                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setType(contenttype);
                m.setNotificationType("0");

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");

                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");

                    // The summary is a fixed prompt rather than the message text.
                    s.setContent("\u5bf9\u65b9\u67e5\u770b\u79c1\u5bc6\u6d88\u606f");
                }
                m.save();

                s.setType("chat_text");
                if (bodyss[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                    String[] load = bodyss[0].split("@!@@");
                    bodyss[0] = load[0];
                }
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                // Only vibration follows; this branch never calls tryPlayMsgSound.
                if (!isOffline && flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_doutu")) {//动态图
                // Animated image: a new session starts with blank name and avatar. Existing rows
                // keep theirs, since this branch never overwrites them.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setName("");
                    s.setHeadpic("");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setMessage_id(Util.userid);
                // MessageUtil.getChatInfoFrom builds the Msg from the type, the sender id, fields
                // 3, 4, 2 and 0, and the user id. Only isBurning is set afterwards; chatBurned
                // stays as the builder left it.
                Msg m = MessageUtil.getChatInfoFrom("0", "msg_type_doutu", "0", "0", froms[0], bodyss[3], bodyss[4], bodyss[2], bodyss[0], Util.userid);

                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                // Burn mode hides the summary as in the other branches.
                if (flag_destroy){

                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");


                }else {

                    m.setIsBurning("0");
                    s.setContent("[\u52a8\u6001\u56fe\u7247]");
                }
                m.save();
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                s.setType("msg_type_doutu");

                // Unlike most one-to-one writes, this condition also includes message_id, matching
                // the lookup above.
                s.saveOrUpdate(" is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'");
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");


                Refresh(m, s);


            } else if (contenttype.equals("msg_type_imgUrl")) {//图片

                // Image: fields 4 and 5 hold name and avatar, one position later than in text
                // messages. The body therefore needs six fields.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[4]);
                s.setHeadpic(bodyss[5]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[4]);
                m.setBak2(bodyss[5]);

                m.setContent(bodyss[0]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u56fe\u7247]");
                }

                m .setNotificationType("0");
                m .setType(contenttype);

                m.save();
                s.setType("chat_text");//图片，本地也存为chat_text
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[4], bodyss[5], "\u79c1\u4fe1");

                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_location")) {//位置
                // Location: same layout as text, with name and avatar in fields 3 and 4 and a
                // fixed summary label.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setContent(bodyss[0]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u4f4d\u7f6e]");
                }

                m.setNotificationType("0");
                m.setType(contenttype);
                m.save();
                s.setType("chat_text");

                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_voice")) {//语音


                // Voice: the part of field 3 before the first ":" names the file, which is written
                // under external storage from the Base64 in field 0. A null from
                // externalStorageFile skips the write, but the Msg is still stored.
                File f = externalStorageFile(bodyss[3].split(":")[0]);
                if (f != null) {
                    FileInOut.writeFile(Base64.decode(bodyss[0]), f);
                }

                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setIs_group("0");//是否是群组0为一对一
                s.setTime(bodyss[2]);
                s.setName(bodyss[4]);
                s.setHeadpic(bodyss[5]);
                s.setMessage_id(Util.userid);

                Msg m = new Msg();

                m.setBak1(bodyss[4]);
                m.setBak2(bodyss[5]);
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u8bed\u97f3]");
                }

                m.setNotificationType("0");
                m.setType(contenttype);
                // Content is a local path built from external storage and field 3, not the Base64
                // data from field 0.
                m.setContent(Environment.getExternalStorageDirectory() + "/" + bodyss[3]);
                m.save();
                s.setType("msg_type_voice");

                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[4], bodyss[5], "\u79c1\u4fe1");
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_video")) {
                // Video: name and avatar are in fields 4 and 5, and field 6 goes to bak3, so the
                // body needs seven fields.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[4]);
                s.setHeadpic(bodyss[5]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();
                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);
                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                m.setBak1(bodyss[4]);
                m.setBak2(bodyss[5]);
                m.setBak3(bodyss[6]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u89c6\u9891]");
                }

                m.setNotificationType("0");
                m.setType(contenttype);

                m.save();
                s.setType(contenttype);
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[4], bodyss[5], "\u79c1\u4fe1");
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_location")) {

                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);

                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setNotificationType("0");
                m.setType(contenttype);
                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u4f4d\u7f6e]");
                }
                m.save();
                s.setType("msg_type_location");

                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refresh(m, s);

            } else if (contenttype.equals("msg_type_dazhaohu")) {

                // Video request: fixed summary label. Sound and vibration run before the chat
                // refresh here.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);

                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setNotificationType("0");
                m.setType(contenttype);

                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u89c6\u9891\u8bf7\u6c42]");
                }
                m.save();
                s.setType("msg_type_dazhaohu");

                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);

                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                Refresh(m, s);

            } else if (contenttype.equals("chuo_Yi_Chuo")) {//戳一戳

                // Poke: stored like a text message, with a fixed summary label.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("0");
                }
                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setName(bodyss[3]);
                s.setHeadpic(bodyss[4]);
                s.setMessage_id(Util.userid);
                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);

                m.setContent(bodyss[0]);
                m.setDate(bodyss[2]);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setNotificationType("0");
                m.setType(contenttype);
                if (flag_destroy){
                    m.setChatBurned("1");
                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");
                }else {
                    m.setChatBurned("0");
                    m.setIsBurning("0");
                    s.setContent("[\u6233\u4e00\u6233]");
                }
                m.save();
                s.setType("chuo_Yi_Chuo");
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);

                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");
                //不在该聊天界面且为在线消息时，用单独的activity弹出显示
                if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0]) && !isOffline) {
                    // When the poke's sender is not the open chat and the message is live, a
                    // separate poke screen opens with the sender's name, id, avatar and phrase.
                    // Otherwise the usual Refresh runs, so only one of the two happens.
                    Intent activity = new Intent(YhApplication.getmInstance(), Activity_ChuoYiChuo_01165.class);
                    activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置跳转方式为 启动新的activity
                    activity.putExtra("is_group", "0");
                    activity.putExtra("hisname", bodyss[3]);

                    activity.putExtra("his_id", froms[0]);
                    activity.putExtra("his_photo", bodyss[4]);
                    activity.putExtra("phrase", bodyss[0]);
                    activity.putExtra("group_name", "");
                    YhApplication.getmInstance().startActivity(activity);
                } else {
                    Refresh(m, s);
                }

            } else if (body.contains("GetJiePingAction")) {//截屏通知信息


                // Screenshot notice: the content is a fixed sentence, not field 0. Name, avatar
                // and notification type are set only on a new session.
                Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setNotificationType("3");

                    s.setName(bodyss[3]);
                    s.setHeadpic(bodyss[4]);

                }
                s.setFrom(froms[0]);
                s.setTo(tos[0]);//当前登录的用户
                s.setNotReadCount("");//未读消息数
                s.setTime(bodyss[2]);
                s.setIs_group("0");//是否是群组0为一对一
                s.setType("GetJiePingAction");
                s.setMessage_id(Util.userid);
                s.setContent("\u5bf9\u65b9\u5728\u804a\u5929\u4e2d\u622a\u5c4f\u4e86");

                Msg m = new Msg();

                m.setBak1(bodyss[3]);
                m.setBak2(bodyss[4]);

                m.setToUser(tos[0]);
                m.setFromUser(froms[0]);
                m.setIsComing(0);

                m.setContent("\u5bf9\u65b9\u5728\u804a\u5929\u4e2d\u622a\u5c4f\u4e86");
                m.setDate(bodyss[2]);
                m.setNotificationType("3");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(froms[0])) {
                    m.setIsReaded("1");
                } else {
                    m.setIsReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }
                m.setType("GetJiePingAction");
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                    tryPlayMsgSound(Util.userid, froms[0]);//播放声音
                }

                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                //刷新聊天界面
                Refreshchat(bodyss[3], bodyss[4], "\u79c1\u4fe1");

                boolean b = m.save();
                System.out.print("" + b);

                Refresh(m, s);

                //阅后即焚    截屏通知
            } else if (type.equals("chat") && ("YueHouJiFen".equals(bodyss[1]) || "JiePingNotice".equals(bodyss[1]))) {
                // Setting changes arrive as type "chat", with field 1 naming the setting.
                // chatSetSave stores the notice and the new preference, and only vibration
                // follows.
                chatSetSave(froms, tos, bodyss, contenttype);
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
            }

            // Runs after whichever branch above matched. The reward amount in field 0 goes out in
            // a reward_anchor broadcast.
            if (contenttype.equals("reward_anchor")) {
                //打赏成功 通知聊天页面刷新
                String[] rewards = body.split("\u534d");
                Intent intent = new Intent("reward_anchor");

                intent.putExtra("reward_num",rewards[0]);
                YhApplication.getmInstance().sendBroadcast(intent);


            }
        }
    }

    /**
     * Returns the file under external storage for the given name. It returns null when the name
     * resolves outside that folder or when path resolution fails.
     */
    private static File externalStorageFile(String name) {
        File base = Environment.getExternalStorageDirectory();
        File f = new File(base + "/" + name);
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator keeps sibling folders out. Base "/storage/0" becomes
            // "/storage/0/", so "/storage/01/x" no longer passes the prefix test.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // Canonical paths resolve ".." before the check. Example: "../a.amr" resolves beside
            // the base and gets null, while "voice/a.amr" stays under it and is returned. An empty
            // name resolves to the base itself, which lacks the trailing separator, so it also
            // gets null.
            if (f.getCanonicalPath().startsWith(basePath)) {
                return f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plays the new-message sound only when flag_newMessage and flag_voice, both left by the
     * calling handler, are on and the mute_ key for this user and peer is false. Group callers
     * pass the group id as toid.
     */
    public void tryPlayMsgSound(String myid, String toid) {


        sharedPreferences = YhApplication.getmInstance().getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        // Reloads the per-conversation mute on each call. Before any handler has run, both flags
        // still hold their initial false, so nothing plays.
        flag_mute = sharedPreferences.getBoolean("mute_" + myid + "_" + toid, false);

        if (flag_newMessage && flag_voice && !flag_mute) {//声音提示

            // MusicUtil is initialised on every call, right before it plays.
            MusicUtil.init(YhApplication.getmInstance());
            MusicUtil.playSound(5, 0);
        }
    }

    /**
     * Broadcasts sent only after a one-to-one setting change: msgoper, new_msg_notice with the
     * Msg, chat.set with the setting name, and tongzhilan with the session's name, content and
     * sender.
     */
    private void RefreshChatSet(String contenttype, Msg m, Session s) {

        Intent intent = new Intent("com.android.qq.msgoper");

        YhApplication.getmInstance().sendBroadcast(intent);
        //发送广播 刷新聊天界面
        Intent intentnewmessage = new Intent("com.android.new_msg_notice");
        // setPackage limits this broadcast to receivers inside this app.
        intentnewmessage.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundlemsg = new Bundle();
        bundlemsg.putSerializable("MSG", m);

        intentnewmessage.putExtras(bundlemsg);
        YhApplication.getmInstance().sendBroadcast(intentnewmessage);
        //传递设置类型
        Bundle bundle = new Bundle();
        Intent intentchatset = new Intent("com.android.chat.set");
        // The setting name, field 1 of the body such as YueHouJiFen or JiePingNotice, is sent as a
        // Serializable String under "ChatSet".
        bundle.putSerializable("ChatSet", contenttype);
        intentchatset.putExtras(bundle);
        YhApplication.getmInstance().sendBroadcast(intentchatset);

        Intent intent1 = new Intent("tongzhilan");
        intent1.setPackage(YhApplication.getmInstance().getPackageName());
        intent1.putExtra("name", s.getName());
        intent1.putExtra("content", s.getContent());
        intent1.putExtra("from", s.getFrom());
        YhApplication.getmInstance().sendBroadcast(intent1);

    }


    /**
     * Group counterpart of Refresh. The GroupMsg goes out on new_msg_group under MSGGROUP,
     * followed by addfriend and a tongzhilan broadcast without a "from" extra. Java picks this
     * overload when the argument's static type is GroupMsg.
     */
    private void Refresh(GroupMsg m, Session s) {
        //发送广播 刷新聊天界面
        Intent intentnewmessage = new Intent("com.android.new_msg_group");
        intentnewmessage.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundlemsg = new Bundle();
        bundlemsg.putSerializable("MSGGROUP", m);
        intentnewmessage.putExtras(bundlemsg);
        YhApplication.getmInstance().sendBroadcast(intentnewmessage);

        Intent intent = new Intent("com.android.qq.addfriend");
        YhApplication.getmInstance().sendBroadcast(intent);
        Intent intent1 = new Intent("tongzhilan");
        intent1.setPackage(YhApplication.getmInstance().getPackageName());
        intent1.putExtra("name", s.getName());
        intent1.putExtra("content", s.getContent());
        YhApplication.getmInstance().sendBroadcast(intent1);

    }

    /**
     * One-to-one refresh: sends the Msg under "MSG" on new_msg_notice, then addfriend so
     * conversation lists reload. It ends with tongzhilan carrying name, content and sender for the
     * notification receiver.
     */
    private void Refresh(Msg m, Session s) {
        //发送广播 刷新聊天界面
        Intent intentnewmessage = new Intent("com.android.new_msg_notice");
        intentnewmessage.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundlemsg = new Bundle();
        bundlemsg.putSerializable("MSG", m);
        intentnewmessage.putExtras(bundlemsg);
        YhApplication.getmInstance().sendBroadcast(intentnewmessage);

        Intent intent = new Intent("com.android.qq.addfriend");
        YhApplication.getmInstance().sendBroadcast(intent);
        Intent intent1 = new Intent("tongzhilan");
        intent1.setPackage(YhApplication.getmInstance().getPackageName());
        intent1.putExtra("name", s.getName());
        intent1.putExtra("content", s.getContent());
        intent1.putExtra("from", s.getFrom());
        YhApplication.getmInstance().sendBroadcast(intent1);

    }

    /**
     * Plays a sound from sp at the music stream's current relative volume.
     */
    public void playSound(int sound, int uLoop) {
        AudioManager am = (AudioManager) YhApplication.getmInstance().getSystemService(Context.AUDIO_SERVICE);
        //获取最大音量和当前音量
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume is the ratio of current to maximum level; for example, level 6 of 15 gives 0.4
        // for both channels. The sound plays at priority 1, repeats uLoop times and runs at normal
        // rate.
        float streamVolume = volumnCurrent / audioMaxVolumn;
        sp.play(spMap.get(sound), streamVolume, streamVolume, 1, uLoop, 1.0f);
    }


    /**
     * 刷新聊天界面
     */
    private void Refreshchat  (String name, String headpic, String content){

        // Every caller in this class passes the same fixed label as the third argument, including
        // the group branches.
        Intent intent = new Intent("chatshow");
        intent.putExtra("name", name);//需要显示的
        intent.putExtra("photo", headpic);//需要显示的
        intent.putExtra("type", content);//私信或群消息
        YhApplication.getmInstance().sendBroadcast(intent);
    }

    /**
     * 阅后即焚或截屏通知设置变更时，存数据并通知聊天详情
     */
    private void chatSetSave(String[] froms, String[] tos, String[] bodyss, String contenttype) {
        Msg m = new Msg();
        // Setting changes always raise the unread count: a new session starts at 1 and an existing
        // one gains one.
        Session s = LitePal.where("  is_group=0 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
        if (s == null) {
            s = new Session();
            s.setUserUnread(1);
        } else {
            s.setUserUnread(s.getUserUnread() + 1);
        }

        // Field 0 equal to the fixed on-marker turns the setting on; any other value turns it off.
        // The destroy_ key written here is the one playmessage reads as flag_destroy for this
        // peer.
        if ("YueHouJiFen".equals(bodyss[1])) {
            if ("\u5f00".equals(bodyss[0])) {
                m.setContent(bodyss[3] + "\u5f00\u542f\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                s.setContent("[\u9605\u540e\u5373\u711a]");
                // commit writes synchronously, so the next message from this peer already sees the
                // new flag.
                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + froms[0], true).commit();
            } else {
                m.setContent(bodyss[3] + "\u5173\u95ed\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5173\u95ed\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + froms[0], false).commit();
            }
            m.setNotificationType("1");//状态改变
            s.setNotificationType("1");
        } else if ("JiePingNotice".equals(bodyss[1])) {
            // Screenshot-notice setting: writes the screen_ key for this peer, and both records
            // use notification type "2" instead of "1".
            if ("\u5f00".equals(bodyss[0])) {
                m.setContent(bodyss[3] + "\u5f00\u542f\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5f00\u542f\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + froms[0], true).commit();
            } else {
                m.setContent(bodyss[3] + "\u5173\u95ed\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5173\u95ed\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + froms[0], false).commit();
            }
            m.setNotificationType("2");//状态改变
            s.setNotificationType("2");
        }
        m.setBak1(bodyss[3]);
        m.setBak2(bodyss[4]);
        m.setFromUser(froms[0]);
        m.setToUser(tos[0]);
        m.setDate(bodyss[2]);
        // The message type is field 1, the setting name, which RefreshChatSet also broadcasts.
        m.setType(contenttype);
        m.setIsBurning("0");
        m.save();

        s.setFrom(froms[0]);
        s.setTo(tos[0]);//当前登录的用户
        s.setNotReadCount("");//未读消息数
        s.setTime(bodyss[2]);
        s.setIs_group("0");//是否是群组0为一对一
        s.setName(bodyss[3]);
        s.setHeadpic(bodyss[4]);
        s.setMessage_id(Util.userid);

        // The session is saved after the notice Msg, with name and avatar from fields 3 and 4.
        s.saveOrUpdate(" is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
        //刷新聊天界面
        RefreshChatSet(bodyss[1], m, s);
    }

    //Receiver for group chat
    @SuppressLint("CommitPrefEdits")
    public void playgroupmessage(MessageGroup message, boolean isOffline) {

        // The type name is always groupchat here, because processMessage fixes it on every
        // MessageGroup.
        String type = message.getType().name();
        String body = message.getBody();
        String from = message.getFrom();
        String[] froms = from.split("@");
        String date = body.split("\u534d")[2];
        // todispatch[0] is the group id that processMessage took from the subject.
        String[] todispatch = message.getgroup().split("@");
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);

        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        // Group mute defaults to true, so sound stays off for a group unless its group_mute_ key
        // was stored as false. Example: with no stored key, getBoolean returns true, flag_voice
        // becomes false and tryPlayMsgSound plays nothing.
        if (sharedPreferences.getBoolean("group_mute_" + Util.userid + "_" + todispatch[0], true)) {//独立群消息免打扰
            flag_voice = false;
        }
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);
        final String[] tos;
        // The group id comes first, then the recipient address, then "000@000". tos[0] is
        // therefore normally the same as todispatch[0].
        if (null != message.getgroup()) {
            tos = message.getgroup().split("@");
        } else if (null != message.getTo()) {
            tos = message.getTo().split("@");
        } else {
            tos = "000@000".split("@");
        }
        String grouptype = message.getGrouptype();
        String[] body_split = body.split("\u534d", -1);  // -1: an empty last field (no avatar) stays a field

        String contentType;

        // Same five-field padding as in playmessage, so index 4 always exists and index 3 may be
        // null.
        if (body_split.length < 5) {

            String[] sizeTemp = new String[5];
            sizeTemp = Arrays.copyOf(body_split, sizeTemp.length);
            sizeTemp[sizeTemp.length - 1] = "";
            body_split = sizeTemp;
        }

        contentType  = body_split[1];
        LogUtils.e("Msssage  " + contentType);

        // A member-removal update that renames the group and changes its avatar from fields 0 and
        // 3. It returns here only when a session for the group exists. Otherwise it falls through
        // to the command branch, where contains("movemember") matches and the switch default
        // stores the raw body.
        if(contentType!=null&&"movememberremain".equals(contentType)){//需要更改群头像和昵称

            Session s = LitePal.where("is_group=1 and to= '" + todispatch[0] + "' " +
                    "and message_id='" + Util.userid + "'").findFirst(Session.class);
            if(s!=null){
                s.setName(""+body_split[0]);
                s.setHeadpic(""+body_split[3]);
                s.saveOrUpdate("is_group=0 and from= " + froms[0] + " and to = " + tos[0]);
                Refresh(new GroupMsg(), s);
                return;
            }

        }

        // contentType is null only when the body had a single field, because padding leaves index
        // 1 null.
        if (contentType == null) {//群信息管理

            String[] bodys = message.getBody().split("\u534d");
            if ("YueHouJiFen".equals(bodys[1]) || "JiePingNotice".equals(bodys[1])) {
                groupChatSetSave(froms, tos, bodys, bodys[1]);
                if (!isOffline) {
                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(mContext, 1000L);
                    }
                }
                return;
            }

        } else if (body.contains("newgroup") ||
                body.contains("gogroup") ||
                body.contains("delgroup") ||
                body.contains("addmember") ||
                body.contains("joingroup")
                || body.contains("movemember") ||
                body.contains("setnotice") ||
                body.contains("modifynotice") ||
                body.contains("modifygroupname") ||
                body.contains("setforbidden") ||
                body.contains("setforbidden") ||
                body.contains("setforbidden") ||
                body.contains("Onlyforbiddenmumber") ||
                body.contains("quitgroup")) {//包含群指令
            // Group commands: field 0 carries the name used in the notice sentence.
            String name = body_split[0];

            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored date is the current time, not a body field.
            date = sf.format(new Date());

            // A group's session is keyed only by group id and message_id, not by sender.
            Session s = LitePal.where("is_group=1 and to= '" + todispatch[0] + "' " +
                    "and message_id='" + Util.userid + "'").findFirst(Session.class);

            // The notice gets notification type "3", the raw XMPP type as grouptype, the group id
            // in both id slots, the name, no avatar and the whole body as content. The switch
            // below replaces that content.
            GroupMsg m = MessageUtil.getGroupChatInfoFrom
                    (
                            "3",//通知

                            grouptype,

                            "0",
                            "0",

                            todispatch[0],
                            todispatch[0],

                            name,
                            null,
                            date,
                            message.getBody(),
                            Util.userid

                    );

            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setIs_group("1");
            s.setMessage_id(Util.userid);

            s.setType(grouptype);
            s.setNotificationType("3");
            s.setFrom(todispatch[0]);
            s.setTo(todispatch[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(date);

            // When this group is the open chat, its unread count is reset to 0 here. The message
            // branches below instead leave the count unchanged in that case.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {//匹配当前聊天框
                m.setGroupisReaded("1");//已读
                s.setUserUnread(0);
            } else {
                s.setUserUnread(s.getUserUnread() + 1);//未读n
            }


            String setsetcontent = null;
            // hebing wraps the field 0 name in quotation marks for the notice sentences.
            String hebing = "\u201c" + name + "\u201d";
            String zhanwei = message.getBody();

            // Switches on field 1. Each case writes the same sentence to both the GroupMsg and the
            // session summary.
            switch (contentType) {
                case "newgroup":
                    setsetcontent = hebing + "\u521b\u5efa\u4e86\u7fa4\u804a";

                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);

                    break;
                case "gogroup":
                    setsetcontent = "\u201c" + body_split[0] + "\u201d\u5df2\u6210\u4e3a\u65b0\u7fa4\u4e3b";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);
                    // Sets the group_member_ key for this group to "1". setnotice writes the same
                    // key and movemember removes it.
                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + todispatch[0], "1").commit();

                    break;
                case "delgroup":
                    setsetcontent = "\u672c\u7fa4\u5df2\u7ecf\u89e3\u6563\u4e86";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);

                    break;
                case "addmember":
                    // The inviter comes from field 2 and the invitee from field 0. The session's
                    // name and avatar are replaced with fields 3 and 4.
                    setsetcontent = body_split[2] + "\u9080\u8bf7\u4e86\u201c" + body_split[0] + "\u201d\u52a0\u5165\u4e86\u7fa4\u804a";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);
                    s.setName(body_split[3]);
                    s.setHeadpic(body_split[4]);

                    break;

                case "joingroup":
                    setsetcontent = body_split[0] + "\u65b0\u5efa\u7fa4\u804a";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);
                    // For a newly created group, the session name comes from field 0 and the
                    // avatar from field 2.
                    s.setName(body_split[0]);
                    s.setHeadpic(body_split[2]);
                    break;
                case "movemember":
                    setsetcontent = "\u4f60\u88ab\u79fb\u51fa\u4e86\u7fa4\u804a";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);
                    // Removal clears the group_member_ key written by gogroup and setnotice.
                    sharedPreferences.edit().remove("group_member_" + Util.userid + "_" + todispatch[0]).commit();

                    break;
                case "setnotice":

                    setsetcontent = "\u201c" + body_split[0] + "\u201d\u5df2\u6210\u4e3a\u7ba1\u7406\u5458";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);

                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + todispatch[0], "1").commit();

                    break;
                case "quitgroup":

                    setsetcontent = hebing + "\u9000\u51fa\u4e86\u804a\u5929";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);

                    break;
                case "modifygroupname":

                    // The editor comes from field 2 and the new group name from field 0.
                    setsetcontent = body_split[2] + "\u4fee\u6539\u7fa4\u540d\u4e3a" + body_split[0];
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);


                    break;

                case "modifynotice":
                    setsetcontent = hebing + "\u4fee\u6539\u4e86\u7fa4\u516c\u544a";
                    m.setGroupContent(setsetcontent);
                    s.setContent(setsetcontent);
                    break;
                case "setforbidden":
                    // Field 0 is used as the notice text as is, and the group-wide ban key for
                    // this group is cleared. The bannedNotice branch sets that key from its own
                    // marker.
                    String[] setforbidden = message.getBody().split("\u534d");
                    m.setGroupContent(setforbidden[0]);
                    s.setContent(setforbidden[0]);
                    sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + tos[0], false).commit();

                    break;
                case "Onlyforbiddenmumber":

                    // Field 0 "0" lifts the user's personal ban; any other value announces one.
                    if ((message.getBody().split("\u534d")[0]).equals("0")) {
                        s.setContent("\u60a8\u7684\u7981\u8a00\u5df2\u53d6\u6d88");

                        m.setGroupContent("\u60a8\u7684\u7981\u8a00\u5df2\u53d6\u6d88");
                    } else {
                        s.setContent("\u60a8\u5df2\u88ab\u7981\u8a00");
                        m.setGroupContent("\u60a8\u5df2\u88ab\u7981\u8a00");
                    }
                    break;

                default:
                    // Fallback: a setting change named in field 1 goes to groupChatSetSave and
                    // returns. Anything else stores the whole raw body as the notice text.
                    String[] bodysxx = message.getBody().split("\u534d");
                    if ("YueHouJiFen".equals(bodysxx[1]) || "JiePingNotice".equals(bodysxx[1])) {
                        groupChatSetSave(froms, tos, bodysxx, bodysxx[1]);
                        if (!isOffline) {
                            if (flag_newMessage && flag_shake) {//震动效果
                                VibratorUtil.Vibrate(mContext, 1000L);
                            }
                        }
                        return;
                    }
                    m.setGroupContent(zhanwei);
                    s.setContent(zhanwei);
                    break;
            }



            m.save();
            // Group session writes match group id and message_id, like the lookup above.
            s.saveOrUpdate("is_group='1' and to = '" + todispatch[0] + "' and message_id='" + Util.userid + "'");

            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }

                // The group id is passed as the peer, so the mute_ key checked is the one for this
                // group.
                tryPlayMsgSound(Util.userid, todispatch[0]);//播放声音
            }


            //发送广播 刷新聊天界面
            Refresh( m, s);
            return;
        }

        // Group burn flag, written by groupChatSetSave under the same froms[0] key.
        boolean flag_destroy = sharedPreferences.getBoolean("group_destroy_" + Util.userid + "_" + froms[0], false);
        //艾特消息时取内层的类型
        String grouptypes = contentType;

        // The branches below run only for non-command bodies. grouptypes starts as field 1 and is
        // replaced by the inner type when a mention body is unpacked.
        if (body.contains("bannedNotice")) { //全体禁言

            // Group-wide mute. Field 0 equal to the fixed on-marker turns it on, the result is
            // stored in group_banned_notice_ for this group, and a fixed sentence is shown.
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            s.setType(contentType);

            String[] setforbidden = body.split("\u534d");
            // The notice is built with notification type "3", the sender, fields 3 and 4 as name
            // and avatar, field 2 as date and field 0 as content. The tip sentence then replaces
            // that content.
            GroupMsg m = MessageUtil.getGroupChatInfoFrom(
                    "3",//通知
                    "bannedNotice",
                    "0",
                    "0",
                    tos[0],
                    froms[0],
                    body_split[3],
                    body_split[4],
                    setforbidden[2],
                    setforbidden[0],
                    Util.userid
            );

            // Group read rule: when this group is the open chat, the message is stored as read.
            // Otherwise the session's unread count grows by one.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {//匹配当前聊天框
                m.setGroupisReaded("1");
            } else {
                s.setUserUnread(s.getUserUnread() + 1);
            }

            boolean bannedModle;
            String tipString;
            if("\u5f00".equals(setforbidden[0])){
                bannedModle = true;
                tipString="\u7fa4\u7ec4\u5f00\u542f\u4e86\u5168\u4f53\u7981\u8a00";
            }else{
                bannedModle = false;
                tipString="\u7fa4\u7ec4\u5173\u95ed\u4e86\u5168\u4f53\u7981\u8a00";
            }

            s.setContent(tipString);
            m.setGroupContent(tipString);


            // Stores the on or off state so later screens can check this group's mute without the
            // message.
            sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + tos[0], bannedModle).commit();


            m.save();
            s.saveOrUpdate("is_group='1' and to = '" + tos[0] + "' and message_id='" + Util.userid + "'");

            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");

            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }

                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            Refresh( m, s);
        } else if (body.contains("ming_Pian")) {
            LogUtils.e("\u540d\u7247   " + body);
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' " +
                    "and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            s.setType(contentType);

            // Card fields: 0 is content, 2 the date, 5 the card avatar and 6 the card name.
            // tos[1], the domain of the group address, is first stored as grouptype and then
            // overwritten with "ming_Pian".
            String[] mps = body.split("\u534d");
            GroupMsg m = new GroupMsg();
            m.setGroupId(tos[0]);
            m.setGrouptype(tos[1]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);

            //同步该成员的历史消息头像
            ContentValues values = new ContentValues();
            // Copies the new avatar to every stored GroupMsg with the same groupfrom, so older
            // bubbles show the current picture. Most group branches below repeat this update.
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            m.setNotificationType("0");
            m.setGroupDate(mps[2]);
            m.setGrouptype("ming_Pian");
            m.setGroupContent(mps[0]);
            m.setMingPianHeaderPic(mps[5]);
            m.setMingPianName(mps[6]);
            m.setGroupisComing("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");//已读
            } else {
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u540d\u7247]");
            }

            m.save();

            s.saveOrUpdate("is_group='1' and to = '" + tos[0] + "' and message_id='" + Util.userid + "'");
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            LogUtils.e("\u540d\u7247 " + m.toString());
            Refresh( m, s);

        } else if (body.contains("chat_text")) {
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            GroupMsg m = new GroupMsg();
            if (body.contains("\u534d\u534d")) {//如果艾特
                String[] bodyss_at = body.split("\u534d\u534d");
                String[] bodys_at = bodyss_at[1].split("\u534d", -1);
                String[] del_no = bodyss_at[0].split("\u534d");
                // The inner field 1 becomes the stored type, and the inner fields replace
                // body_split for everything below.
                grouptypes = bodys_at[1];
                if (Arrays.asList(del_no).contains(Util.userid)) {
                    s.setIsAit("1");
                    m.setIsAit("1");
                }
                body_split = bodys_at;
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("0");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一

            m.setGroupContent(body_split[0]);
            m.setGroupContent(body_split[0]);
            m.setGrouptype(grouptypes);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {

                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");

            } else {
                m.setIsBurning("0");
                s.setContent(body_split[0]);
            }

            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            // The GroupMsg is saved before the mention cut, so it keeps the full text. The session
            // gets only the part before "@!@@" unless burn mode hides it.
            m.save();
            s.setMessage_id(Util.userid);
            s.setType(grouptypes);

            if (body_split[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                String[] load = body_split[0].split("@!@@");
                body_split[0] = load[0];
            }
            // Puts the cut text back into the summary when burn mode is off, replacing the uncut
            // text set above.
            if (!flag_destroy) {
                s.setContent(body_split[0]);
            }

            s.saveOrUpdate("is_group='1' and to = '" + tos[0] + "' and message_id='" + Util.userid + "'");

            //刷新界面
            Refresh( m, s);
        } else if (contentType.equals("msg_sxpay_text")) {
            // Private paid message in a group: the summary is a fixed prompt, and the session type
            // is stored as chat_text.
            Session s = LitePal.where("is_group='1' and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);

            GroupMsg m = new GroupMsg();
            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            m.setGroupContent(body_split[0]);

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");



            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }


            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("\u5bf9\u65b9\u67e5\u770b\u79c1\u5bc6\u6d88\u606f");
            }
            m.save();

            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }


            s.setType("chat_text");

            if (body_split[0].contains("@!@@")) {//处理含有@!@@为艾特人时的特殊符号
                String[] load = body_split[0].split("@!@@");
                body_split[0] = load[0];
            }

            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            if (!isOffline && flag_newMessage && flag_shake) {//震动效果
                VibratorUtil.Vibrate(mContext, 1000L);
            }
            Refresh( m, s);
        } else if (contentType.equals("msg_type_doutu")) {//动态图
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            GroupMsg m;
            // MessageUtil.getGroupChatInfoFrom fills the GroupMsg from the group id, sender, name,
            // avatar, date and content fields in that order.
            m = MessageUtil.getGroupChatInfoFrom(
                    "0",

                    "msg_type_doutu",

                    "0",

                    "0",

                    tos[0],

                    froms[0],

                    body_split[3],
                    body_split[4],
                    body_split[2],
                    body_split[0],
                    Util.userid

                    );

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u52a8\u6001\u56fe\u7247]");
            }
            m.save();
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.setType("msg_type_doutu");

            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            Refresh( m, s);
        } else if (contentType.equals("msg_type_imgUrl")) {//图片
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            // Image and voice bodies carry name and avatar in fields 4 and 5, so they need six
            // fields.
            m.setGroupNickname(body_split[4]);
            m.setGroupHeadpic(body_split[5]);

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[5]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            m.setGroupContent(body_split[0]);

            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u56fe\u7247]");
            }
            m.save();
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.setType("chat_text");//图片，本地也存为chat_text
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[4], body_split[5], "\u79c1\u4fe1");
            Refresh( m, s);
        } else if (contentType.equals("msg_type_location")) {//位置

            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");



            m.setGroupContent(body_split[0]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }
            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u4f4d\u7f6e]");
            }
            m.save();
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.setType("chat_text");
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            Refresh( m, s);
        } else if (contentType.equals("msg_type_voice")) {//语音
            // Same voice handling as in playmessage: the Base64 in field 0 is written to the file
            // named by field 3 before the first ":", but only when that path stays under external
            // storage.
            File f = externalStorageFile(body_split[3].split(":")[0]);
            if (f != null) {
                FileInOut.writeFile(Base64.decode(body_split[0]), f);
            }

            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setIs_group("1");//是否是群组0为一对一
            s.setTime(body_split[2]);
            s.setMessage_id(Util.userid);

            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[4]);
            m.setGroupHeadpic(body_split[5]);

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[5]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            m.setGroupContent(Environment.getExternalStorageDirectory() + "/" + body_split[3]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            // New voice messages start as not played.
            m.setIsPlayed("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u8bed\u97f3]");
            }
            m.save();
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }


            s.setType("msg_type_voice");


            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[4], body_split[5], "\u79c1\u4fe1");
            Refresh( m, s);
        } else if (contentType.equals("msg_type_video")) {
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);

            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[4]);
            m.setGroupHeadpic(body_split[5]);

            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[5]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            m.setGroupContent(body_split[0]);
            // Field 6 is the video preview path, so the body needs seven fields.
            m.setVideoPicPath(body_split[6]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u89c6\u9891]");
            }
            m.save();
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.setType(contentType);
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            Refresh( m, s);
        } else if (contentType.equals("msg_type_dazhaohu")) {

            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);


            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


            m.setGroupContent(body_split[0]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }


            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u89c6\u9891\u8bf7\u6c42]");
            }
            m.save();

            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果

                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.setType("msg_type_dazhaohu");
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");

            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");


            Refresh( m, s);
        } else if (contentType.equals("chuo_Yi_Chuo")) {
            //戳一戳

            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);

            GroupMsg m = new GroupMsg();

            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");
            m.setGroupContent(body_split[0]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent("[\u6233\u4e00\u6233]");
            }
            m.setNotificationType("0");
            m.save();
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            s.setType("chuo_Yi_Chuo");
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            // msgoper is sent for every group poke, before choosing between the pop-up screen and
            // Refresh.
            Intent sendbroadcast = new Intent("com.android.qq.msgoper");
            mContext.sendBroadcast(sendbroadcast);
            // The pop-up opens only for live messages when this group is not the open chat. Its
            // extras use the group id as his_id and field 3 as both the name and the group name.
            if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0]) && !isOffline) {

                Intent activity = new Intent(mContext, Activity_ChuoYiChuo_01165.class);
                activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置跳转方式为 启动新的activity
                activity.putExtra("is_group", "1");
                activity.putExtra("hisname", body_split[3]);

                activity.putExtra("his_id", tos[0]);
                activity.putExtra("his_photo", body_split[4]);
                activity.putExtra("phrase", body_split[0]);
                activity.putExtra("group_name", body_split[3]);
                mContext.startActivity(activity);
            } else {
                Refresh(m, s);
            }

        } else if (body.contains("grabPacket")) {
            //只有发红包的人收到领取通知
            if (Util.userid.equals(body_split[9])) {
                // Only the member whose id equals field 9 stores a claim notice; everyone else
                // stores nothing for this body. Reading field 9 needs ten fields.
                Session s=LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
                if (s == null) {
                    s = new Session();
                    s.setName("");
                    s.setHeadpic("");
                }

                s.setNotificationType("0");
                s.setFrom(froms[0]);
                s.setTo(tos[0]);
                s.setNotReadCount("");//未读消息数
                s.setTime(body_split[2]);
                s.setIs_group("1");//是否是群组0为一对一
                s.setMessage_id(Util.userid);

                GroupMsg m = new GroupMsg();

                m.setGrouptype(contentType);
                m.setGroupisComing("0");
                m.setGroupId(tos[0]);
                m.setGroupfrom(froms[0]);
                m.setGroupUserId(Util.userid);
                m.setGroupNickname(body_split[3]);
                m.setGroupHeadpic(body_split[4]);
                ContentValues values = new ContentValues();
                values.put("groupHeadpic",body_split[4]);
                LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");


                m.setGroupDate(body_split[2]);
                m.setNotificationType("4");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                    m.setGroupisReaded("1");
                } else {
                    m.setGroupisReaded("0");
                    s.setUserUnread(s.getUserUnread() + 1);
                }

                // Same claim sentence as the one-to-one branch: fields 5 and 8, with a second
                // phrase when field 6 is "2".
                String alter = body_split[5] + "\u9886\u53d6\u4e86" + body_split[8] + "\u7684\u7ea2\u5305";
                if ("2".equals(body_split[6])) {
                    alter = alter + "," + body_split[8] + "\u7684\u7ea2\u5305\u5df2\u88ab\u9886\u5b8c";
                }
                m.setGroupContent(alter);

                if (flag_destroy) {

                    m.setIsBurning("1");
                    s.setContent("[\u9605\u540e\u5373\u711a]");

                } else {
                    m.setIsBurning("0");
                    s.setContent(alter);
                }
                m.save();
                if (!isOffline) {

                    if (flag_newMessage && flag_shake) {//震动效果
                        VibratorUtil.Vibrate(mContext, 1000L);
                    }
                    tryPlayMsgSound(Util.userid, tos[0]);//播放声音
                }

                s.setType("grabPacket");

                s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
                //刷新聊天界面
                Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
                Refresh( m, s);
            }
        } else if (body.startsWith("redPacketEnd")) {
            //红包已抢完，更新红包状态
            ContentValues values = new ContentValues();
            // Marks the stored group redPacket whose groupDate equals field 4 as robbed. This
            // pairs with the redPackIsRob "0" that the redPacket branch writes, using field 2 as
            // the date.
            values.put("redPackIsRob","1");
            LitePal.updateAll(GroupMsg.class,values," groupDate='"+body_split[4]+"' and grouptype='redPacket'");

            ContentValues values1 = new ContentValues();
            values1.put("content","[\u7ea2\u5305\u5df2\u62a2\u5b8c]");
            // Only the session row that also matches this sender gets the fixed finished label.
            LitePal.updateAll(Session.class,values1,"is_group=1 and to= '" + tos[0] + "' and from= '" + froms[0] + "' and message_id='" + Util.userid + "'");


            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
        } else if ("Recall".equals(contentType)) {
            // Field 0 is "nick@stamp". The GroupMsg from this sender in this group with that date
            // is deleted and replaced by a recall notice.
            String[] alters = body_split[0].split("@");
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("5");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            s.setContent(alters[0] + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");

            LitePal.deleteAll(GroupMsg.class," groupDate = ? and groupfrom = ? and groupId = ?", alters[1], froms[0], tos[0]);

            GroupMsg m = new GroupMsg();
            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");
            m.setGroupDate(body_split[2]);
            m.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
            }
            m.setGroupContent(alters[0] + "\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f");
            if (flag_destroy) {
                m.setIsBurning("1");
            } else {
                m.setIsBurning("0");
            }
            m.save();
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            s.setType("Recall");
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            Refresh(m, s);
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
        } else if ("messagerecall".equals(contentType)) {
            //管理员撤回他人消息
            GroupMsg recalled = LitePal.where(" groupDate= ? and groupId= ?", body_split[0].split("@")[1], tos[0]).findFirst(GroupMsg.class);
            String tip = "\u7ba1\u7406\u5458\u64a4\u56de\u4e86\u201c" + (recalled != null ? recalled.getGroupNickname() : "") + "\u201d\u7684\u6d88\u606f";
            if (recalled != null) {
                recalled.delete();
            }
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            s.setNotificationType("5");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setMessage_id(Util.userid);
            s.setContent(tip);

            GroupMsg m = new GroupMsg();
            m.setGrouptype(contentType);
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");
            m.setGroupDate(body_split[2]);
            m.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
            }
            m.setGroupContent(tip);
            if (flag_destroy) {
                m.setIsBurning("1");
            } else {
                m.setIsBurning("0");
            }
            m.save();
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            s.setType("messagerecall");
            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            Refresh(m, s);
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
        } else if (body.contains("redPacket")) {
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setNotificationType("0");
                s.setName("");
                s.setHeadpic("");
            }

            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setType("redPacket");
            s.setMessage_id(Util.userid);

            // Group red packet: field 6 goes to redPackMoney, the optional field 7 to
            // redPackWords, and field 0 serves as both id and content. redPackIsRob starts at "0".
            String[] bodyssTran = body.split("\u534d");
            LogDetect.send(LogDetect.DataType.specialType,"\u6d4b\u8bd5\uff1a",tos+"\u5206\u5272"+from+"\u5206\u5272"+body_split+"\u5206\u5272"+bodyssTran);
            GroupMsg m = new GroupMsg();
            m.setGroupId(tos[0]);
            m.setGroupNickname(bodyssTran[3]);
            m.setGroupHeadpic(bodyssTran[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");

            // Field 6 is required. Field 7 falls back to "" when the trailing empty fields were
            // dropped by this split.
            m.setRedPackMoney(bodyssTran[6]);
            if (bodyssTran.length > 7) {
                m.setRedPackWords(bodyssTran[7]);
            }else {
                m.setRedPackWords("");
            }
            m.setGroupUserId(Util.userid);
            m.setGroupfrom(froms[0]);
            m.setNotificationType("0");
            m.setGroupisComing("0");
            m.setGroupDate(bodyssTran[2]);
            m.setGroupContent(bodyssTran[0]);
            m.setRedPackId(bodyssTran[0]);
            //红包是否被领
            m.setRedPackIsRob("0");
            //设置类型
            m.setGrouptype("redPacket");
            if (flag_destroy) {

                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");

            } else {
                m.setIsBurning("0");
                s.setContent("[\u7ea2\u5305]");
            }
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }

            if (!isOffline) {

                if (flag_newMessage && flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");
            boolean b = m.save();
            System.out.print("" + b);

            Refresh( m, s);

        } else if (body.contains("chat_record")) {//聊天记录
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            GroupMsg m = new GroupMsg();
            // Same mention unpacking as in the text branch, with the inner fields replacing
            // body_split.
            if (body.contains("\u534d\u534d")) {//如果艾特
                String[] bodyss_at = body.split("\u534d\u534d");
                String[] bodys_at = bodyss_at[1].split("\u534d", -1);
                String[] del_no = bodyss_at[0].split("\u534d");
                grouptypes = bodys_at[1];
                if (Arrays.asList(del_no).contains(Util.userid)) {
                    s.setIsAit("1");
                    m.setIsAit("1");
                }
                body_split = bodys_at;
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("0");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            m.setGroupContent(body_split[0]);
            m.setGroupContent(body_split[0]);
            m.setGrouptype("chat_record");
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }
            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent(body_split[0]);
            }
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            m.save();
            s.setMessage_id(Util.userid);
            s.setType("chat_record");
            // The fixed label overwrites the summary set above, including the burn label, before
            // the session is saved.
            s.setContent("[\u804a\u5929\u8bb0\u5f55]");
            s.saveOrUpdate("is_group='1' and to = '" + tos[0] + "' and message_id='" + Util.userid + "'");
            Refresh(m, s);
        } else if (body.contains("invite_join_group")) {//邀请加入群聊
            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setName("");
                s.setHeadpic("");
            }
            GroupMsg m = new GroupMsg();
            if (body.contains("\u534d\u534d")) {//如果艾特
                String[] bodyss_at = body.split("\u534d\u534d");
                String[] bodys_at = bodyss_at[1].split("\u534d", -1);
                String[] del_no = bodyss_at[0].split("\u534d");
                grouptypes = bodys_at[1];
                if (Arrays.asList(del_no).contains(Util.userid)) {
                    s.setIsAit("1");
                    m.setIsAit("1");
                }
                body_split = bodys_at;
            }
            s.setNotificationType("0");
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("0");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            m.setGroupContent(body_split[0]);
            m.setGroupContent(body_split[0]);
            m.setGrouptype("invite_join_group");
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("0");
            // Fields 5 to 7 are stored in the redPack count, money and words slots, so the body
            // needs eight fields.
            m.setRedPackCount(body_split[5]);
            m.setRedPackMoney(body_split[6]);
            m.setRedPackWords(body_split[7]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic",body_split[4]);
            LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }
            if (flag_destroy) {
                m.setIsBurning("1");
                s.setContent("[\u9605\u540e\u5373\u711a]");
            } else {
                m.setIsBurning("0");
                s.setContent(body_split[0]);
            }
            if (!isOffline) {
                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }
            m.save();
            s.setMessage_id(Util.userid);
            s.setType("invite_join_group");
            // As in the chat-record branch, a fixed label replaces the earlier summary right
            // before the save.
            s.setContent("[\u9080\u8bf7\u4f60\u52a0\u5165\u7fa4\u804a]");
            s.saveOrUpdate("is_group='1' and to = '" + tos[0] + "' and message_id='" + Util.userid + "'");
            Refresh(m, s);
        } else if (body.contains("GetJiePingAction")) {//截屏通知信息


            Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
            if (s == null) {
                s = new Session();
                s.setNotificationType("3");

                s.setName("");
                s.setHeadpic("");

            }
            s.setFrom(froms[0]);
            s.setTo(tos[0]);
            s.setNotReadCount("");//未读消息数
            s.setTime(body_split[2]);
            s.setIs_group("1");//是否是群组0为一对一
            s.setType("GetJiePingAction");
            s.setMessage_id(Util.userid);
            // The screenshot notice is a fixed sentence wrapped around the quoted name from field
            // 3.
            s.setContent("\u201c" + body_split[3] + "\u201d\u5728\u804a\u5929\u4e2d\u622a\u5c4f\u4e86");

            GroupMsg m = new GroupMsg();
            m.setGroupisComing("0");
            m.setGroupId(tos[0]);
            m.setGroupfrom(froms[0]);
            m.setGroupUserId(Util.userid);
            m.setGroupNickname(body_split[3]);
            m.setGroupHeadpic(body_split[4]);
            m.setGroupDate(body_split[2]);
            m.setNotificationType("3");
            m.setGroupContent("\u201c" + body_split[3] + "\u201d\u5728\u804a\u5929\u4e2d\u622a\u5c4f\u4e86");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(tos[0])) {
                m.setGroupisReaded("1");
            } else {
                m.setGroupisReaded("0");
                s.setUserUnread(s.getUserUnread() + 1);
            }
            m.setGrouptype("GetJiePingAction");
            if (!isOffline) {

                if (flag_newMessage && flag_shake) {//震动效果
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
                tryPlayMsgSound(Util.userid, tos[0]);//播放声音
            }

            s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");
            //刷新聊天界面
            Refreshchat(body_split[3], body_split[4], "\u79c1\u4fe1");

            boolean b = m.save();
            System.out.print("" + b);

            Refresh( m, s);

        } else {
            type.equals("chat");
        }

        // Tests grouptypes, so a mention body is checked by its inner type.
        if (grouptypes.equals("reward_anchor")) {
            //打赏成功 通知聊天页面刷新
            String[] rewards = body.split("\u534d");
            Intent intent = new Intent("reward_anchor");
            intent.putExtra("reward_num",rewards[0]);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * 群聊中阅后即焚、截屏通知或定时清理设置变更时，存数据并通知聊天界面
     */
    private void groupChatSetSave(String[] froms, String[] tos, String[] bodyss, String contenttype) {
        // The notice has no name or avatar until fields 3 and 4 are copied in below.
        GroupMsg m = new GroupMsg();
        // Group setting changes always raise the unread count by one, starting at 1 for a new
        // session.
        Session s = LitePal.where("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'").findFirst(Session.class);
        if (s == null) {
            s = new Session();
            s.setUserUnread(1);
        } else {
            s.setUserUnread(s.getUserUnread() + 1);
        }

        if ("YueHouJiFen".equals(bodyss[1])) {
            if ("\u5f00".equals(bodyss[0])) {
                m.setGroupContent(bodyss[3] + "\u5f00\u542f\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                s.setContent("[\u9605\u540e\u5373\u711a]");
                // Writes group_destroy_ keyed by froms[0], which playgroupmessage reads as
                // flag_destroy.
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + froms[0], true).commit();
            } else {
                m.setGroupContent(bodyss[3] + "\u5173\u95ed\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5173\u95ed\u4e86\u201c\u9605\u540e\u5373\u711a\u201d");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + froms[0], false).commit();
            }
            m.setNotificationType("1");//状态改变
            s.setNotificationType("1");
        } else if ("JiePingNotice".equals(bodyss[1])) {
            if ("\u5f00".equals(bodyss[0])) {
                m.setGroupContent(bodyss[3] + "\u5f00\u542f\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5f00\u542f\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + froms[0], true).commit();
            } else {
                m.setGroupContent(bodyss[3] + "\u5173\u95ed\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5173\u95ed\u4e86\u201c\u622a\u5c4f\u901a\u77e5\u201d");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + froms[0], false).commit();
            }
            m.setNotificationType("2");//状态改变
            s.setNotificationType("2");
        }else if("MessageRegularCleaning".equals(bodyss[1])){
            if ("\u5f00".equals(bodyss[0])) {
                m.setGroupContent(bodyss[3] + "\u5f00\u542f\u4e86\u804a\u5929\u6d88\u606f\u5b9a\u65f6\u6e05\u7406");
                s.setContent("[\u5b9a\u65f6\u6e05\u7406]");
                // Regular cleaning writes the same group_destroy_ key as burn-after-reading, so
                // turning either on or off sets that one flag.
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + froms[0], true).commit();
            } else {
                m.setGroupContent(bodyss[3] + "\u5173\u95ed\u4e86\u804a\u5929\u6d88\u606f\u5b9a\u65f6\u6e05\u7406");
                s.setContent("\u201c" + bodyss[3] + "\u201d\u5173\u95ed\u4e86\u804a\u5929\u6d88\u606f\u5b9a\u65f6\u6e05\u7406");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + froms[0], false).commit();
            }
            m.setNotificationType("3");//状态改变
            s.setNotificationType("3");

        }


        m.setGroupId(tos[0]);
        m.setGroupfrom(froms[0]);
        m.setGroupUserId(Util.userid);
        m.setGroupDate(bodyss[2]);
        m.setGrouptype(contenttype);
        // The notice itself is never marked for burning.
        m.setIsBurning("0");
        m.setGroupNickname(bodyss[3]);
        m.setGroupHeadpic(bodyss[4]);
        m.setGroupisComing("0");

        ContentValues values = new ContentValues();
        values.put("groupHeadpic",bodyss[4]);
        // Updates stored avatars for this groupfrom, as the message branches do.
        LitePal.updateAll(GroupMsg.class,values,"groupfrom= '"+froms[0]+"'");

        m.setGroupisReaded("0");
        // m is stored with notification type "1" whatever the branch above gave it; only the
        // session keeps "2" or "3".
        m.setNotificationType("1");
        m.save();

        s.setFrom(froms[0]);
        s.setTo(tos[0]);
        s.setNotReadCount("");//未读消息数
        s.setTime(bodyss[2]);
        s.setIs_group("1");//是否是群组0为一对一
        s.setMessage_id(Util.userid);
        // The session write matches group id and message_id, then Refresh broadcasts the notice.
        s.saveOrUpdate("is_group=1 and to= '" + tos[0] + "' and message_id='" + Util.userid + "'");

        Refresh( m, s);
    }

    /**
     * 收到主播邀请后跳转到顾客语音页面
     */
    public class MyThreadyy1 extends Thread {

        public String yid;
        public String msgbody;

        /**
         * Holds the peer id and raw body until run opens the screen.
         */
        public MyThreadyy1(String yid, String msgbody) {
            this.yid = yid;
            this.msgbody = msgbody;
        }

        @Override
        public void run() {

            Intent intent_broadcastjump = new Intent();

            // NEW_TASK is required because the start comes from the application context, not from
            // an Activity. SINGLE_TOP reuses the screen if it is already on top.
            intent_broadcastjump.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_broadcastjump.setClass(YhApplication.getmInstance().getApplicationContext(), gukevoice.class);
            Bundle bundle = new Bundle();
            // The screen receives the peer id under "yid_guke" and the raw body under "msgbody".
            bundle.putString("yid_guke", yid);

            LogDetect.send(LogDetect.DataType.specialType, "01160 \u4e3b\u64adid\u8df3\u8f6c\u5230\u987e\u5ba2\u9875\u9762 yid:", yid);
            bundle.putString("msgbody", msgbody);
            intent_broadcastjump.putExtras(bundle);
            YhApplication.getmInstance().startActivity(intent_broadcastjump);

        }

    }

    /**
     * 收到语音邀请后跳转到主播语音页面
     */
    public class MyThreadyy extends Thread {

        public String yid;
        public String msgbody;


        public MyThreadyy(String yid, String msgbody) {
            this.yid = yid;
            this.msgbody = msgbody;
        }

        @Override
        public void run() {
            Intent intent_broadcastjump = new Intent();

            // Same flags as MyThreadyy1, for the same reason.
            intent_broadcastjump.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_broadcastjump.setClass(YhApplication.getmInstance().getApplicationContext(), zhubovoice.class);
            Bundle bundle = new Bundle();
            // Mirror of MyThreadyy1 for the zhubovoice screen, with the peer id under "yid_zhubo".
            bundle.putString("yid_zhubo", yid);

            LogDetect.send(LogDetect.DataType.specialType, "01160 \u987e\u5ba2id\u8df3\u8f6c\u5230\u4e3b\u64ad\u9875\u9762 yid:", yid);
            bundle.putString("msgbody", msgbody);
            intent_broadcastjump.putExtras(bundle);
            YhApplication.getmInstance().startActivity(intent_broadcastjump);

        }

    }

    public class MyThreadtc extends Thread {

        @Override
        public void run() {
        }

    }

}
