/*
 * Turns incoming XMPP chat traffic into stored conversation records, preference changes and UI
 * broadcasts. Each body is a 卍-separated string: field 0 is usually the content, field 1 the type,
 * field 2 the time, fields 3 and 4 the sender's nickname and avatar, and media types shift these
 * by one. playmessage handles one-to-one messages and playgroupmessage handles MessageGroup
 * traffic; both save a Msg or GroupMsg row and upsert one Session row per conversation with
 * LitePal. They then may vibrate, call tryPlayMsgSound and fire Refresh/Refreshchat broadcasts so
 * open screens reload. The flag fields are reloaded from the "chatSet" preferences at the start of
 * each entry method and read by later steps, so those loads must come before any branch runs.
 */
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
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener.MySuccessMessageJob;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.uiface.gukevoice;
import com.net.qihangbao.redirect.resolverA.uiface.zhubovoice;
import com.net.qihangbao.redirect.resolverB.uiface.Activity_ChuoYiChuo_01165;
import com.net.qihangbao.redirect.resolverB.util.MusicUtil;
import com.net.qihangbao.redirect.resolverB.util.VibratorUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.litepal.LitePal;

/**
 * Smack listener that is registered on the chat manager. Besides its callback it exposes the two
 * dispatch methods described above. Its preference flags, sound state and job manager are plain
 * instance fields, so each message overwrites what the previous one left behind.
 */
public class SmackChatManagerListener implements ChatManagerListener {

    /**
     * Context used by the group path for preferences, vibration, broadcasts and starting
     * activities. The one-to-one path goes through YhApplication.getmInstance() instead.
     */
    Context mContext;
    private String mMeNickName = LoginHelper.getUser().getNickname();
    private static final String PATTERN = "[a-zA-Z0-9_]+@";
    public String roomid = "";

    /**
     * Called for every chat, whether it was created locally or by a remote peer; createdLocally is
     * not consulted. The only work done here is attaching a message listener.
     */
    @Override
    public void chatCreated(Chat chat, boolean createdLocally) {
        // Each chat gets its own listener instance, but all of them forward into the same
        // megmanager field. Messages from different chats therefore share one MessageManager.
        chat.addMessageListener(new ChatMessageListener() {

            @Override
            public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message msg) {
                // Creates the MessageManager on the first delivered message rather than at
                // construction. Every later message, from any chat, reuses that instance.
                if (megmanager == null) {
                    megmanager = new MessageManager();
                }
                megmanager.processMessage(msg, false);
            }
        });
    }
    /**
     * Lazily created by the listener in chatCreated and kept for the life of this object.
     */
    private MessageManager megmanager;

    /**
     * Reassigned at the start of each dispatch so that chatSetSave and groupChatSetSave, which
     * only run inside a dispatch, can write to the same "chatSet" file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Master switch for alerts. Vibration and sound both require it, and it defaults to true when
     * the key is absent.
     */
    private boolean flag_newMessage;
    /**
     * Sound switch read by tryPlayMsgSound. It defaults to false, and the group path forces it off
     * when the group is muted.
     */
    private boolean flag_voice;
    /**
     * Vibration switch. It only has an effect when flag_newMessage is also true, because every
     * vibrate call is nested inside that check.
     */
    private boolean flag_shake;
    private boolean flag_poke;
    /**
     * Fetched from YhApplication the first time the local user's own group message comes back, and
     * reused after that.
     */
    private JobManager jobManager;
    HashMap<Integer, Integer> spMap;
    SoundPool sp;
    /**
     * Dispatches a one-to-one message by inspecting its body. Special notices such as friend
     * requests, call invites, typing state, system notices and forced logout are tested first and
     * return early. Ordinary messages then go through an if/else chain on body substrings or field
     * 1. The order of the chain decides which branch wins when a body matches several tests, for
     * example "redPacketEnd" is tested before the broader "redPacket".
     */
    @SuppressLint("CommitPrefEdits")
    public void playmessage(org.jivesoftware.smack.packet.Message message) {
        //判断消息类型（通知类型，消息类型等）
        String body = message.getBody();
        // Smack's Message.Type name, for example "chat". Only the settings-toggle branch near the
        // end of the chain uses it.
        String type = message.getType().name();
        // An empty or null body leaves before preferences are read, so nothing is stored or
        // broadcast for it.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        LogDetect.send(LogDetect.DataType.specialType, "01205 : playmessage: ", body);
        // Preferences are reread on every message so a settings change takes effect on the next
        // one. Keys carry Util.userid as a suffix, which keeps the settings separate per logged-in
        // account.
        sharedPreferences = YhApplication.getmInstance().getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);
            // Friend request notice. It is stored as an unread notification row with fromUser
            // "-2", and the text before the first 卍 becomes its content. A "dongtainotify"
            // broadcast then lets a listening screen reload.
            if(body.contains("Friend_request卍")){
                Msg msg = new Msg();
                // Takes the local part of the recipient JID. For example "123@host/res" splits
                // into "123" and "host/res", and index 0 gives "123".
                String fromid = message.getTo().split("@")[0];
                msg.setToUser(fromid);
                msg.setFromUser("-2");
                msg.setIsComing(0);
                msg.setContent(body.split("卍")[0]);
                msg.setIsReaded("0");
                msg.setType("com.android.action.dtnotify");
                msg.save();
                Intent demoIntent = new Intent("dongtainotify");
                YhApplication.getmInstance().sendBroadcast(demoIntent);
                return;
            }else if (body.contains("com.android.one.invite卍")) {//一对一语音邀请
                Log.e("jj", body);
                final String[] from = message.getFrom().split("@");
                String[] to = message.getTo().split("@");
                if (body.contains("邀0请1语2音")) {//收到语音邀请
                    // Recovers the inviter's room id by removing the invite marker from field 0. A
                    // field 0 of "邀0请1语2音42" gives "42". An invite whose id equals
                    // Util.zhuboRoomId is ignored and no broadcast is sent.
                    String zhubo_id = body.split("卍")[0].replaceAll("邀0请1语2音", "");
                    if (zhubo_id.equals(com.net.qihangbao.classroot.util.Util.zhuboRoomId)) {
                        return;
                    }
                    // When YhApplication.iscalling is set, the inviter gets an automatic busy
                    // reply and no call screen opens. The reply repeats the busy marker and the
                    // action name, followed by the current time, Util.nickname and Util.headpic,
                    // all joined by 卍.
                    if (YhApplication.iscalling) {
                        String msgbody = "忙0碌1语2音卍com.android.one.invite卍" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .format(new Date()) + "卍" + Util.nickname + "卍" + Util.headpic;
                        // The reply is sent on a new thread so the network send runs off this
                        // handler. A failed send is only printed and logged, and the handler still
                        // returns without broadcasting.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Utils.sendmessage(Utils.xmppConnection, msgbody, from[0]);
                                } catch (XMPPException | SmackException.NotConnectedException e) {
                                    e.printStackTrace();
                                    LogDetect.send(LogDetect.DataType.specialType, "01160 忙碌回复发送失败", e.toString());
                                }
                            }
                        }).start();
                        return;
                    } else {
                        // No call in progress, so the caller side screen (zhubovoice) is opened
                        // through MyThreadyy with the sender id and the full body.
                        new MyThreadyy(from[0], body).start();
                    }
                } else if (body.contains("收0到1邀2请")) {//收到邀请，跳转到顾客页面
                    // An acceptance opens the customer side screen (gukevoice) through
                    // MyThreadyy1.
                    new MyThreadyy1(from[0], body).start();
                } else if (body.contains("忙0碌1语2音")) {
                    // Takes the last entry of YhApplication.ActivityList as the current screen. It
                    // casts that screen to gukevoice to report that the other side is busy, so
                    // that screen must be on top when this reply arrives. The toast and the
                    // callback run on the UI thread through runOnUiThread.
                    final Activity activity = YhApplication.ActivityList.get(YhApplication.ActivityList.size() - 1);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "对方正忙", Toast.LENGTH_SHORT).show();
                            ((gukevoice) activity).onCallingUserLeve();
                        }
                    });
                }
                Intent demoIntent = new Intent("com.android.one.invite");
                Bundle bundle = new Bundle();
                bundle.putString("oneuponeinvite", body);
                demoIntent.putExtras(bundle);
                YhApplication.getmInstance().sendBroadcast(demoIntent);
                return;
            } else if (body.contains("com.android.one.input")) {
                LogDetect.send(LogDetect.DataType.specialType,"01160 广播",body);
                String[] recieve=body.split("卍");
                if(recieve[0].equals("1")){
                    Intent demoIntent = new Intent("com.android.one.input");
                    Bundle bundle = new Bundle();
                    bundle.putString("shuru", "1");
                    demoIntent.putExtras(bundle);
                    LogDetect.send(LogDetect.DataType.specialType,"01160 正在输入",body);
                    YhApplication.getmInstance().sendBroadcast(demoIntent);
                }else if(recieve[0].equals("0")){
                    Intent demoIntent = new Intent("com.android.one.input");
                    Bundle bundle = new Bundle();
                    bundle.putString("shuru", "0");
                    demoIntent.putExtras(bundle);
                    LogDetect.send(LogDetect.DataType.specialType,"01160 正在输入",body);
                    YhApplication.getmInstance().sendBroadcast(demoIntent);
                }
                return;
            }
            else if(body.contains("dongtai_notify,")){
                Msg msg=new Msg();
                String fromid = message.getTo().split("@")[0];
                msg.setToUser(fromid);
                msg.setFromUser("-1");
                msg.setIsComing(0);
                msg.setContent(body.split("卍")[0]);
                msg.setIsReaded("0");
                msg.setType("com.android.action.dtnotify");
                msg.save();
                Intent demoIntent = new Intent("dongtainotify");
                YhApplication.getmInstance().sendBroadcast(demoIntent);
                return;
            } else if (body.contains("com.android.action.system.notice卍")) {
                String[] from = message.getFrom().split("@");
                String[] to = message.getTo().split("@");
                String[] arr = body.split("卍");
                Session session = new Session();
                session.setFrom(from[0]);
                session.setTo(to[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName("系统通知");
                session.setHeadpic(Util.HeadImgUrl + "launch_photo.png");
                Msg msg = new Msg();
                msg.setToUser(to[0]);
                msg.setFromUser(from[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                msg.setNotificationType("3");
                // Util.currentfrom holds the peer of the chat screen being viewed. If this
                // sender's chat is open the row is saved as read; otherwise it is unread and the
                // session's unread counter goes up by one.
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setType("chat_text");
                msg.save();
                session.setType("chat_text");
                session.setContent(arr[0]);
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from[0], to[0]);
                // "com.android.qq.addfriend" is the broadcast the shown code also sends after
                // every stored message so the conversation list reloads.
                Intent demoIntent = new Intent("com.android.qq.addfriend");
                YhApplication.getmInstance().sendBroadcast(demoIntent);
                if (arr[0].equals("封禁")) {
                    demoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    YhApplication.getmInstance().startActivity(demoIntent
                            .setClass(YhApplication.getmInstance().getApplicationContext(), null)
                            .putExtra("status", "0"));
                }
                return;
            }else if(body.equals("AnotherLogin卍over_login")) {
                new MyThreadtc().start();
                Utils.downtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                return;
            } else {
                Log.e("jj", "收到"+body);
            String from= message.getFrom();
            String[] from1 = from.split("@");
            String[] to1;
            // A message with no recipient is filed under the placeholder id "000", since "000@000"
            // splits to {"000","000"}.
            if (message.getTo() == null) {
                String test = "000@000";
                to1 = test.split("@");
            } else {
                to1 = message.getTo().split("@");
            }
            String[] arr = body.split("卍");
            String type1 = arr[1];
            // Burn-after-reading state for this sender, keyed "destroy_<userid>_<sender>".
            // chatSetSave writes that key when the peer toggles the setting. When it is true, most
            // branches below store the message with burn flags "1" and show "[阅后即焚]" as the
            // session preview instead of the content.
            boolean destroyMode = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + from1[0], false);
//          名片
            if (body.contains("ming_Pian")) {

                // Looks up the existing session for this peer and owner. A new Session is created
                // when none is found, so the later saveOrUpdate inserts it.
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setType("ming_Pian");
                session.setMessage_id(Util.userid);
                // Business card layout: field 0 content, 2 time, 3 and 4 the sender's name and
                // avatar, 5 and 6 the card's data. Field 5 goes to bak4 and field 6 to bak3, so
                // the body needs at least 7 fields.
                String[] arr1 = body.split("卍");
                Msg msg = new Msg();
                msg.setBak1(arr1[3]);
                msg.setBak2(arr1[4]);
                msg.setBak3(arr1[6]);
                msg.setBak4(arr1[5]);
                msg.setDate(arr1[2]);
                msg.setContent(arr1[0]);
                msg.setNotificationType("0");
                msg.setType("ming_Pian");
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[名片]");
                }
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                // isComing is 1 only when the sender id equals the logged-in Util.userid, which
                // marks the message as the user's own. Any other sender gives 0.
                if (Util.userid.equals(from1[0])) {
                    msg.setIsComing(1);
                }else{
                    msg.setIsComing(0);
                }
                // Vibrates for 1000 ms only when both the master switch and the vibration switch
                // are on. The same nested check is repeated in every branch below.
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                // The mute key passed here uses the recipient id to1[0]. The text and friend-added
                // branches pass the sender id instead, so which "mute_" key applies depends on the
                // branch.
                tryPlayMsgSound(Util.userid , to1[0]);
                boolean ss = msg.save();
                System.out.print("" + ss);
                Refresh(msg, session);
            }else if (body.contains("grabPacket")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setDate(arr[2]);
                // Notification type "4" separates this notice from ordinary messages, which use
                // "0".
                msg.setNotificationType("4");
                msg.setType(type1);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                String con = arr[5] + "领取了" + arr[8] + "的红包";
                if ("2".equals(arr[6])) {
                    con = con + "," + arr[8] + "的红包已被领完";
                }
                msg.setContent(con);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent(con);
                }
                msg.save();
                Refreshchat( arr[3], arr[4],"私信");
                session.setType("grabPacket");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                Refresh(msg, session);
            }  else if (body.startsWith("redPacketEnd")) {
                ContentValues values = new ContentValues();
                values.put("bak4", "1");
                LitePal.updateAll(Msg.class, values, " date= ? and type='redPacket'", arr[4]);
                ContentValues values1 = new ContentValues();
                values1.put("content", "[红包已抢完]");
                LitePal.updateAll(Session.class, values1, "is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
            } else if ("Recall".equals(type1)) {
                String[] arr2 = arr[0].split("@");
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                }
                session.setContent(arr2[0] + "撤回了一条消息");
                session.setNotificationType("5");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                LitePal.deleteAll(Msg.class, " date= ? and fromUser= ? and toUser= ?", arr2[1], from1[0], to1[0]);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setDate(arr[2]);
                msg.setNotificationType("5");
                msg.setType(type1);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    // Unlike the other branches, an unread recall notice does not raise the
                    // session's unread counter.
                    msg.setIsReaded("0");
                }
                String con = arr2[0] + "撤回了一条消息";
                msg.setContent(con);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                }
                msg.save();
                Refreshchat( arr[3], arr[4],"私信");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                Refresh(msg, session);
            } else if (body.contains("redPacket")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setType("redPacket");
                session.setMessage_id(Util.userid);
                String[] arr1 = body.split("卍");
                LogDetect.send(LogDetect.DataType.specialType, "测试：", to1+"分割"+from+"分割"+arr+"分割"+arr1);
                Msg msg = new Msg();
                msg.setBak1(arr1[3]);
                msg.setBak2(arr1[4]);
                msg.setBak5(arr1[6]);
                // Field 7 is only present in some packets, so its length is checked; fields up to
                // 6 are read without a check.
                if (arr1.length > 7) {
                    msg.setBak6(arr1[7]);
                } else {
                    msg.setBak6("");
                }
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setNotificationType("0");
                msg.setIsComing(0);
                msg.setDate(arr1[2]);
                msg.setContent(arr1[0]);
                msg.setBak3(arr1[0]);//红包id
                msg.setBak4("0");//是否已抢完（0：未抢完，1：已抢完）
                msg.setType("redPacket");
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[红包]");
                }
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                // The session is saved before the message row, so a failed msg.save still leaves
                // the updated preview.
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                boolean ss = msg.save();
                System.out.print("" + ss);
                Refresh(msg, session);
            } else if (body.contains("transferMoney")) {

                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id=" + Util.userid, to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setType("transferMoney");
                session.setMessage_id(Util.userid);
                String[] arr1 = body.split("卍");
                LogDetect.send(LogDetect.DataType.specialType, "测试：", to1+"分割"+from+"分割"+arr+"分割"+arr1);
                Msg msg = new Msg();

                msg.setBak1(arr1[3]);
                msg.setBak2(arr1[4]);
                msg.setBak5(arr1[6]);
                msg.setBak6(arr1.length > 7 ? arr1[7] : "");
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setNotificationType("0");
                msg.setIsComing(0);
                msg.setDate(arr1[2]);
                msg.setContent(arr1[0]);
                msg.setBak3(arr1[0]);
                msg.setBak4("0");//是否转账成功  0：发起转账，1：已收款

                msg.setType("transferMoney");
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[转账]");
                }
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                    Log.v("PAOPAO", "已读");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                    Log.v("PAOPAO", "未读");
                }
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                boolean ss = msg.save();
                System.out.print("" + ss);
                Refresh(msg, session);
            }else if (body.contains("intransfered")) {

                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id=" + Util.userid, to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setType("intransfered");
                session.setMessage_id(Util.userid);
                String[] arr1 = body.split("卍");
                LogDetect.send(LogDetect.DataType.specialType, "测试：", to1+"分割"+from+"分割"+arr+"分割"+arr1);
                Msg msg = new Msg();

                msg.setBak1(arr1[3]);
                msg.setBak2(arr1[4]);
                msg.setBak5(arr1[6]);
                msg.setBak6(arr1.length > 7 ? arr1[7] : "");
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setNotificationType("0");
                msg.setIsComing(0);
                msg.setDate(arr1[2]);
                msg.setContent(arr1[0]);
                msg.setBak3(arr1[0]);
                msg.setBak4("1");//是否转账成功  0：发起转账，1：已收款
                msg.setType("intransfered");
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[转账已收款]");
                }
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                    Log.v("PAOPAO", "已读");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                    Log.v("PAOPAO", "未读");
                }
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(mContext,  1000L);
                    }
                }
                ContentValues values = new ContentValues();
                values.put("bak4", "1");
                // The update is not limited to this conversation; any transferMoney row whose
                // content equals the id is marked.
                LitePal.updateAll(Msg.class, values, "  content= ? and type= 'transferMoney'", arr1[0]);
                tryPlayMsgSound(Util.userid , to1[0]);
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                boolean ss = msg.save();
                System.out.print("" + ss);
                Refresh(msg, session);
            }
//文本
            else if (body.contains("chat_text")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                if (Util.userid.equals(from1[0])) {
                    msg.setIsComing(1);
                }else{
                    msg.setIsComing(0);
                }
                // The stored message keeps field 0 as sent. The "@!@@" stripping below only
                // affects the session preview: "hi@!@@x" is saved as the message content while the
                // preview shows "hi".
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setType(type1);
                msg.setNotificationType("0");
                session.setType(type1);
                if(arr[0].contains("@!@@")){
                    String[] vg = arr[0].split("@!@@");
                    arr[0] = vg[0];
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    if(arr[0].contains("@!@@")){
                        String[] vg = arr[0].split("@!@@");
                        arr[0] = vg[0];
                    }
                    session.setContent(arr[0]);
                }
                msg.save();
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                // Mute lookup here uses the sender id, so "mute_<userid>_<sender>" controls the
                // sound for text.
                tryPlayMsgSound(Util.userid, from1[0]);
                Refresh(msg, session);

            }else if (body.contains("addFriendSuccess")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                if (Util.userid.equals(from1[0])) {
                    msg.setIsComing(1);
                }else{
                    msg.setIsComing(0);
                }
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("1");
                }
                msg.setType(type1);
                msg.setNotificationType("3");
                session.setType("chat_text");
                if(arr[0].contains("@!@@")){
                    String[] vg = arr[0].split("@!@@");
                    arr[0] = vg[0];
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    if(arr[0].contains("@!@@")){
                        String[] vg = arr[0].split("@!@@");
                        arr[0] = vg[0];
                    }
                    session.setContent(arr[0]);
                }
                msg.save();
                session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid, from1[0]);
                Refresh(msg, session);

            } else if (type1.equals("msg_sxpay_text")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setType(type1);
                msg.setNotificationType("0");
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("对方查看私密消息");
                }
                msg.save();
                session.setType("chat_text");
                if(arr[0].contains("@!@@")){
                    String[] vg = arr[0].split("@!@@");
                    arr[0] = vg[0];
                }
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                Refresh(msg, session);
            }
//表情
            else if (type1.equals("msg_type_doutu")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setName("");
                    session.setHeadpic("");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setMessage_id(Util.userid);
                Msg msg = MessageUtil.getChatInfoFrom("0", "msg_type_doutu", "0", "0", from1[0], arr[3], arr[4], arr[2], arr[0], Util.userid);
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setIsBurning("0");
                    session.setContent("[动态图片]");
                }
                msg.save();
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                session.setType("msg_type_doutu");
                session.saveOrUpdate(" is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]);
                Refreshchat(arr[3], arr[4],"私信");
                Refresh(msg, session);
            }
            //指定图片地址发送消息
            else if (type1.equals("msg_type_imgUrl")) {
                String bmpPath = Environment.getExternalStorageDirectory() + "/" + arr[3];
                File f = new File(bmpPath);
                // Rejects paths that resolve outside external storage, and the message is then
                // dropped without any record. For example, "../x.png" canonicalises to the parent
                // of the storage directory and fails the prefix test.
                if (!isInside(Environment.getExternalStorageDirectory(), f)) {
                    return;
                }
                FileInOut.writeFile(Base64.decode(arr[0]), f);
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[4]);
                session.setHeadpic(arr[5]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[4]);
                msg.setBak2(arr[5]);
                msg.setContent(bmpPath);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[图片]");
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                msg.save();
                tryPlayMsgSound(Util.userid , to1[0]);
                session.setType("chat_text");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[4], arr[5],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                Refresh(msg, session);
            }
//地理位置
            else if (type1.equals("msg_type_location")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[位置]");
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                msg.save();
                tryPlayMsgSound(Util.userid , to1[0]);
                session.setType("chat_text");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                Refresh(msg, session);
            }
            //语音
            else if (type1.equals("msg_type_voice")) {
                String voicePath = Environment.getExternalStorageDirectory() + "/" + arr[3].split(":")[0];
                File f = new File(voicePath);
                if (!isInside(Environment.getExternalStorageDirectory(), f)) {
                    return;
                }
                FileInOut.writeFile(Base64.decode(arr[0]), f);
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setIs_group("0");
                session.setTime(arr[2]);
                session.setName(arr[4]);
                session.setHeadpic(arr[5]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[4]);
                msg.setBak2(arr[5]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[语音]");
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                msg.setContent(Environment.getExternalStorageDirectory() + "/" + arr[3]);
                msg.save();
                tryPlayMsgSound(Util.userid , to1[0]);
                session.setType("msg_type_voice");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[4], arr[5],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                Refresh(msg, session);
            }
//视频
            else if (type1.equals("msg_type_video")) {
                String videoPath = Environment.getExternalStorageDirectory() + "/" + arr[3];
                File f = new File(videoPath);
                String[] fileName = arr[3].split("\\.");
                //保存本地图片
                String videoImagePath = Environment.getExternalStorageDirectory() + "/" + fileName[0] + ".png";
                File bmpFile = new File(videoImagePath);
                // Both target paths are checked before either file is written, so a bad thumbnail
                // name blocks the video as well.
                if (!isInside(Environment.getExternalStorageDirectory(), f)
                        || !isInside(Environment.getExternalStorageDirectory(), bmpFile)) {
                    return;
                }
                FileInOut.writeFile(Base64.decode(arr[0]), f);
                FileInOut.writeFile(Base64.decode(arr[6]), bmpFile);
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[4]);
                session.setHeadpic(arr[5]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(videoPath);
                msg.setDate(arr[2]);
                msg.setBak1(arr[4]);
                msg.setBak2(arr[5]);
                msg.setBak3(videoImagePath);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[视频]");
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                msg.save();
                session.setType(type1);
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[4], arr[5],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                Refresh(msg, session);
            } else if (type1.equals("msg_type_location")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[位置]");
                }
                msg.save();
                session.setType("msg_type_location");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid ,to1[0]);
                Refresh(msg, session);
            } else if (type1.equals("msg_type_dazhaohu")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[视频请求]");
                }
                msg.save();
                session.setType("msg_type_dazhaohu");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                Refresh(msg, session);
            } else if (type1.equals("chuo_Yi_Chuo")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("0");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setName(arr[3]);
                session.setHeadpic(arr[4]);
                session.setMessage_id(Util.userid);
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent(arr[0]);
                msg.setDate(arr[2]);
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setNotificationType("0");
                msg.setType(type1);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode) {
                    msg.setChatBurned("1");
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setChatBurned("0");
                    msg.setIsBurning("0");
                    session.setContent("[戳一戳]");
                }
                msg.save();
                session.setType("chuo_Yi_Chuo");
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                // If this sender's chat is not open, a full-screen poke activity starts in a new
                // task with the sender's name, id, avatar and phrase. If the chat is open, only
                // the Refresh broadcasts are sent.
                if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    Intent in = new Intent(YhApplication.getmInstance(), Activity_ChuoYiChuo_01165.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.putExtra("is_group", "0");
                    in.putExtra("hisname", arr[3]);
                    in.putExtra("his_id", from1[0]);
                    in.putExtra("his_photo", arr[4]);
                    in.putExtra("phrase", arr[0]);
                    in.putExtra("group_name", "");
                    YhApplication.getmInstance().startActivity(in);
                } else {
                    Refresh(msg, session);
                }
            }
//对方截屏
            else if (body.contains("GetJiePingAction")) {
                Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setNotificationType("3");
                    session.setName(arr[3]);
                    session.setHeadpic(arr[4]);
                }
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("0");
                session.setType("GetJiePingAction");
                session.setMessage_id(Util.userid);
                session.setContent("对方在聊天中截屏了");
                Msg msg = new Msg();
                msg.setBak1(arr[3]);
                msg.setBak2(arr[4]);
                msg.setToUser(to1[0]);
                msg.setFromUser(from1[0]);
                msg.setIsComing(0);
                msg.setContent("对方在聊天中截屏了");
                msg.setDate(arr[2]);
                msg.setNotificationType("3");
                //是否已读（0:未读，1：已读）
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setIsReaded("1");
                } else {
                    msg.setIsReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                msg.setType("GetJiePingAction");
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid , to1[0]);
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refreshchat( arr[3], arr[4],"私信");
                boolean ss = msg.save();
                System.out.print("" + ss);
                Refresh(msg, session);
            }
            //阅后即焚、截屏通知设置
            else if (type.equals("chat") && ("YueHouJiFen".equals(arr[1]) || "JiePingNotice".equals(arr[1]))) {
                chatSetSave(from1, to1, arr, type1);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000L);
                    }
                }
            }
            // Sits outside the if/else chain, so it runs after whichever branch handled the body.
            // It broadcasts field 0 as "reward_num" for any ordinary message whose field 1 is
            // "reward_anchor".
            if (type1.equals("reward_anchor")){
                final String[] recieve=body.split("卍");
                Intent demoIntent = new Intent("reward_anchor");
                demoIntent.putExtra("reward_num",recieve[0]);
                YhApplication.getmInstance().sendBroadcast(demoIntent);
            }
        }




    }

    /**
     * Plays the new-message sound for one conversation. It reads the per-conversation
     * "mute_<userid>_<t_id>" key, which defaults to unmuted. It depends on flag_newMessage and
     * flag_voice having been loaded by the calling dispatch method. Sound 5 plays once, through
     * MusicUtil, only when alerts and sound are on and the conversation is not muted.
     */
    public void tryPlayMsgSound(String userid,String t_id) {
        sharedPreferences= YhApplication.getmInstance().getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        flag_mute =sharedPreferences.getBoolean("mute_"+userid+"_"+t_id,false);
        if (flag_newMessage && flag_voice&&!flag_mute) {
            LogDetect.send(LogDetect.DataType.specialType,"01168-声音部分","声音4");
            MusicUtil.init(YhApplication.getmInstance());
            MusicUtil.playSound(5, 0);
        }
    }
    /**
     * Overwritten by each tryPlayMsgSound call; it holds only the last conversation's mute state.
     */
    private Boolean flag_mute = false;

    /**
     * Decides whether target lies strictly inside base. Canonical paths resolve ".." and symbolic
     * links before comparing. base itself is never accepted, because its canonical path lacks the
     * trailing separator.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator keeps sibling names from matching. With base "/a/b" the
            // prefix becomes "/a/b/", so "/a/bc/x" is rejected even though it starts with "/a/b".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Broadcast set used after a settings toggle. It reloads the conversation list
     * ("com.android.qq.msgoper"), sends the Msg to open chat screens (package-restricted), sends
     * the changed setting name as "ChatSet", and asks for a notification using the session's name
     * and preview.
     */
    private void RefreshChatSet(String type, Msg msg, Session session) {
        //刷新主页聊天列表
        Intent intent = new Intent("com.android.qq.msgoper");
        YhApplication.getmInstance().sendBroadcast(intent);
//刷新新消息
        Intent intent1 = new Intent("com.android.new_msg_notice");
        intent1.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", msg);
        intent1.putExtras(bundle);
        YhApplication.getmInstance().sendBroadcast(intent1);
//刷新消息记录
        Bundle bundle1 = new Bundle();
        Intent intent2 = new Intent("com.android.chat.set");
        bundle1.putSerializable("ChatSet", type);
        intent2.putExtras(bundle1);
        YhApplication.getmInstance().sendBroadcast(intent2);

        //通知
        Intent intent3 = new Intent("tongzhilan");
        intent3.setPackage(YhApplication.getmInstance().getPackageName());
        intent3.putExtra("name", session.getName());
        intent3.putExtra("content", session.getContent());
        YhApplication.getmInstance().sendBroadcast(intent3);
    }

    /**
     * Group variant. The overload is chosen by the static type of msg, so GroupMsg rows go out as
     * "MSGGROUP" on "com.android.new_msg_group".
     */
    private void Refresh(GroupMsg msg, Session session) {
        //刷新新消息
        Intent intent = new Intent("com.android.new_msg_group");
        intent.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSGGROUP", msg);
        intent.putExtras(bundle);
        YhApplication.getmInstance().sendBroadcast(intent);
        //刷新主页聊天列表
        Intent intent1 = new Intent("com.android.qq.addfriend");
        YhApplication.getmInstance().sendBroadcast(intent1);
        //通知
        Intent intent3 = new Intent("tongzhilan");
        intent3.setPackage(YhApplication.getmInstance().getPackageName());
        intent3.putExtra("name", session.getName());
        intent3.putExtra("content", session.getContent());
        YhApplication.getmInstance().sendBroadcast(intent3);
    }

    /**
     * Sent after every stored one-to-one message. It carries the serialized Msg to open chat
     * screens, asks the conversation list to reload, and requests a notification with the session
     * name and preview. Both messages and sessions must therefore be Serializable and have their
     * final content set before this call.
     */
    private void Refresh(Msg msg, Session session) {
        //刷新新消息
        Intent intent = new Intent("com.android.new_msg_notice");
        intent.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", msg);
        intent.putExtras(bundle);
        YhApplication.getmInstance().sendBroadcast(intent);
        //刷新主页聊天列表
        Intent intent1 = new Intent("com.android.qq.addfriend");
        YhApplication.getmInstance().sendBroadcast(intent1);
        //通知
        Intent intent3 = new Intent("tongzhilan");
        intent3.setPackage(YhApplication.getmInstance().getPackageName());
        intent3.putExtra("name", session.getName());
        intent3.putExtra("content", session.getContent());
        YhApplication.getmInstance().sendBroadcast(intent3);
    }

    /**
     * Plays a loaded SoundPool sample at a volume scaled to the media stream. With current 6 and
     * max 15 the ratio is 0.4 on both channels. number is SoundPool's loop count: 0 plays once and
     * -1 repeats.
     */
    public void playSound(int sound, int number) {
        AudioManager am = (AudioManager) YhApplication.getmInstance().getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        // Looks up the sample id for sound in spMap. sp and spMap must already be filled before
        // this is called.
        sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);
    }


    /**
     * Broadcasts the peer's name, avatar and a type label on "chatshow". It has no package
     * restriction, unlike the Refresh broadcasts.
     */
    private void Refreshchat(String name,String photo,String type){
        Intent intent = new Intent("chatshow");
        intent.putExtra("name", name);
        intent.putExtra("photo", photo);
        intent.putExtra("type", type);
        YhApplication.getmInstance().sendBroadcast(intent);
    }
    /**
     * Stores a one-to-one settings change. Field 0 "开" means on and any other value means off;
     * field 1 names the setting; fields 2 to 4 give time, name and avatar. It writes "destroy_" or
     * "screen_" preferences keyed by sender, which later messages read. The unread counter starts
     * at 1 for a new session and otherwise goes up by one, whichever chat is open.
     */
    private void chatSetSave(String[] from,String[] to,String[] arr,String type){
        Msg msg = new Msg();
        Session session = LitePal.where("  is_group=0 and to= ? and from= ? and message_id='" + Util.userid + "'", to[0], from[0]).findFirst(Session.class);
        if (session == null) {
            session = new Session();
            session.setUserUnread(1);
        } else {
            session.setUserUnread(session.getUserUnread() + 1);
        }
        if ("YueHouJiFen".equals(arr[1])) {//阅后即焚
            if ("开".equals(arr[0])) {
                msg.setContent(arr[3] + "开启了“阅后即焚”");
                session.setContent("[阅后即焚]");
                // commit() writes synchronously, so the new burn state is in place before the next
                // message from this sender is dispatched.
                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + from[0], true).commit();
            } else {
                msg.setContent(arr[3] + "关闭了“阅后即焚”");
                session.setContent("“" + arr[3] + "”关闭了“阅后即焚”");
                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + from[0], false).commit();
            }
            msg.setNotificationType("1");
            session.setNotificationType("1");
        } else if ("JiePingNotice".equals(arr[1])) {//截屏通知
            if ("开".equals(arr[0])) {
                msg.setContent(arr[3] + "开启了“截屏通知”");
                session.setContent("“" + arr[3] + "”开启了“截屏通知”");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + from[0], true).commit();
            } else {
                msg.setContent(arr[3] + "关闭了“截屏通知”");
                session.setContent("“" + arr[3] + "”关闭了“截屏通知”");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + from[0], false).commit();
            }
            msg.setNotificationType("2");
            session.setNotificationType("2");
        }
        msg.setBak1(arr[3]);
        msg.setBak2(arr[4]);
        msg.setFromUser(from[0]);
        msg.setToUser(to[0]);
        msg.setDate(arr[2]);
        msg.setType(type);
        msg.setIsBurning("0");
        // Saved with burning "0" and no isComing or read flag set, so the notice itself is never
        // burned.
        msg.save();

        session.setFrom(from[0]);
        session.setTo(to[0]);
        session.setNotReadCount("");
        session.setTime(arr[2]);
        session.setIs_group("0");
        session.setName(arr[3]);
        session.setHeadpic(arr[4]);
        session.setMessage_id(Util.userid);
        session.saveOrUpdate(" is_group=0 and from= ? and to = ?", from[0], to[0]);

        RefreshChatSet(arr[1], msg, session);
    }

    /**
     * Dispatches a group message. The local user's own messages are queued to a background job and
     * nothing else is done. Other messages load preferences through mContext and are then handled:
     * a rename shortcut, group management notices, and finally an if/else chain over content types
     * much like the one-to-one path. Stored rows are GroupMsg and the session is keyed by group id
     * and owner.
     */
    @SuppressLint("CommitPrefEdits")
    public void playgroupmessage(MessageGroup message) {
        String type = message.getType().name();
        String body = message.getBody();
        String from = message.getFrom();
        String[] from1 = from.split("@");

        // A message from the logged-in user is the server's echo of a sent message. It is handed
        // to MySuccessMessageJob on the JobManager, and no session, sound or preference work
        // happens.
        if (Util.userid.equals(from1[0])) {
            if (jobManager == null) {
                jobManager = YhApplication.getmInstance().getJobManager();
            }
            jobManager.addJobInBackground(new MySuccessMessageJob(message));
            return;
        }

        String[] to = message.getgroup().split("@");
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        // Groups count as muted unless "group_mute_<userid>_<group>" is explicitly false. A muted
        // group only loses sound; vibration still follows flag_shake.
        boolean flag_group_mute = sharedPreferences.getBoolean("group_mute_" + Util.userid + "_" + to[0], true);
        if (flag_group_mute) {
            flag_voice = false;
        }
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);
        String[] to1;
        // Chooses the conversation id: the group when present and not the "noticeT" placeholder,
        // then the plain recipient, then "000".
        if (message.getgroup() != null && !"noticeT".equals(message.getgroup())) {
            to1 = message.getgroup().split("@");
        } else {
            if (message.getTo() != null) {
                to1 = message.getTo().split("@");
            } else {
                String test = "000@000";
                to1 = test.split("@");
            }
        }
        String msg_Info_Type = message.getGrouptype();
        String[] arr = body.split("卍");
        String type1 = arr[1];
        // Rename notice. It only updates an existing session's name to field 0 and broadcasts.
        // When no session exists it falls through, and because the body contains "movemember" it
        // then takes the management branch below.
        if (type1 != null && "movememberremain".equals(type1)) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to[0]).findFirst(Session.class);
            if (session != null) {
//                单纯刷新群名称
                session.setName("" + arr[0]);
                session.saveOrUpdate("is_group=0 and from= ? and to = ?", from1[0], to1[0]);
                Refresh(new GroupMsg(), session);
                return;
            }
        }
        if (type1 == null) {
            String[] arr2 = message.getBody().split("卍");
            if ("YueHouJiFen".equals(arr2[1]) || "JiePingNotice".equals(arr2[1])) {
                groupChatSetSave(from1, to1, arr2, arr2[1]);
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(mContext, 1000L);
                    }
                }
                return;
            }
        } else if (body.contains("newgroup") || body.contains("gogroup") || body.contains("delgroup") ||
                body.contains("addmember") || body.contains("movemember") || body.contains("setnotice") ||
                body.contains("modifynotice") || body.contains("setforbidden") || body.contains("setforbidden") ||
                body.contains("setforbidden") || body.contains("quitgroup") || body.contains("modifygroupname")) {
//            群管理通知
            String user_id = arr[0];
            // Management notices are stamped with the local time in "yyyy-MM-dd HH:mm:ss" format
            // instead of a time field from the body.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to[0]).findFirst(Session.class);
            GroupMsg msg = MessageUtil.getGroupChatInfoFrom("3", msg_Info_Type, "0", "0", to[0], to[0], user_id, null, time, message.getBody(), Util.userid);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(msg_Info_Type);
            session.setNotificationType("3");
            session.setFrom(to[0]);
            session.setTo(to[0]);
            session.setNotReadCount("");
            session.setTime(time);
            // Read state follows whether this group's chat is open. If it is, the unread counter
            // is reset to 0 instead of left unchanged.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(to1[0])) {
                msg.setGroupisReaded("1");
                session.setUserUnread(0);
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            String content = message.getBody();
            // Quotes the actor id for use in the notice texts.
            user_id = "“" + user_id + "”";
            switch (type1) {
                case "newgroup": {
//群主创建群
                    content = user_id + "创建了群聊";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }

                case "gogroup": {
//群主转让群
                    content = "“" + arr[0] + "”已成为新群主";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    // Group ownership transfer writes "1" under "group_member_<userid>_<group>".
                    // Promotion to admin writes the same key, and removal deletes it.
                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + to[0], "1").commit();
                    break;
                }

                case "delgroup": {//群主解散群
                    content = "本群已经解散了";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }

                case "addmember": {//群主添加群成员
                    content = arr[2] + "邀请了“" + arr[0] + "”加入了群聊";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }

                case "movemember": {//群主移除群成员
                    content = "你被移出了群聊";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    // Being removed deletes the membership preference so later lookups of that key
                    // find nothing.
                    sharedPreferences.edit().remove("group_member_" + Util.userid + "_" + to[0]).commit();
                    break;
                }

                case "setnotice": {//设置管理员
                    content = "“" + arr[0] + "”已成为管理员";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + to[0], "1").commit();
                    break;
                }

                case "quitgroup": {//群主退出聊天
                    content = "“" + arr[0] + "”退出了聊天";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }
                case "modifygroupname": {//群主修改群名
                    content = arr[2] + "修改群名为" + arr[0];
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }
                case "modifynotice": {//群主修改群公告
                    content = user_id + "修改了群公告";
                    msg.setGroupContent(content);
                    session.setContent(content);
                    break;
                }
                case "setforbidden": {//群主设置全员禁言
                    String[] bak1 = message.getBody().split("卍");
                    msg.setGroupContent(bak1[0]);
                    session.setContent(bak1[0]);
                    // A full mute notice shows field 0 and resets the "group_banned_notice_" flag
                    // to false. bannedNotice below sets the same key from its on/off value.
                    sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + to1[0], false).commit();
                    break;
                }
                // Any other field 1 value first retries as a settings toggle. Otherwise the whole
                // raw body becomes both message and preview text.
                default: {
                    String[] arr2 = message.getBody().split("卍");
                    if ("YueHouJiFen".equals(arr2[1]) || "JiePingNotice".equals(arr2[1])) {
                        groupChatSetSave(from1, to1, arr2, arr2[1]);
                        if (flag_newMessage) {
                            if (flag_shake) {
                                VibratorUtil.Vibrate(mContext, 1000L);
                            }
                        }
                        return;
                    } else {
                        msg.setGroupContent(content);
                        session.setContent(content);
                    }

                }
            }
            msg.save();
            // The upsert matches by group id and owner, so one session row exists per group per
            // account.
            session.saveOrUpdate("is_group='1' and to = ? and message_id='" + Util.userid + "'", to[0]);
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to[0]);
            Refresh(msg, session);
            return;
        }
        String[] arr1 = body.split("卍");
        String type2 = arr1[1];
        // Group burn-after-reading state is keyed by the sender
        // ("group_destroy_<userid>_<sender>"), the same key groupChatSetSave writes. It therefore
        // follows who toggled it rather than the group.
        boolean destroyMode1 = sharedPreferences.getBoolean("group_destroy_" + Util.userid + "_" + from1[0], false);
        //群组禁言
        if (body.contains("bannedNotice")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr1[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(type2);
            String[] arr11 = body.split("卍");
            // MessageUtil builds the GroupMsg with notification type "3", using the group id,
            // sender, name, avatar, time and content.
            GroupMsg msg = MessageUtil.getGroupChatInfoFrom("3", "bannedNotice", "0", "0", to1[0], from1[0], arr1[3], arr1[4], arr11[2], arr11[0], Util.userid);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            boolean flag = false;
            String con = "群组开启了全体禁言";
            if ("开".equals(arr11[0])) {
                con = "群组开启了全体禁言";
                flag = true;
            } else {
                con = "群组关闭了全体禁言";
                flag = false;
            }
            session.setContent(con);
            msg.setGroupContent(con);
            sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + to1[0], flag).commit();
            msg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr1[3], arr1[4], "私信");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            Refresh(msg, session);
        } else if (body.contains("ming_Pian")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr1[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(type2);
            String[] arr2 = body.split("卍");
            GroupMsg msg = new GroupMsg();
            msg.setGroupId(to1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr1[3]);
            msg.setGroupHeadpic(arr1[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr1[4]);
            // Rewrites the avatar on every stored group message from this sender, so older rows
            // show the picture carried by the newest message. The same update is repeated in the
            // group branches below.
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupDate(arr2[2]);
            msg.setGrouptype("ming_Pian");
            msg.setGroupContent(arr2[0]);
            msg.setMingPianHeaderPic(arr2[5]);
            msg.setMingPianName(arr2[6]);
            msg.setGroupisComing("0");

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }

            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[名片]");
            }
            msg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr1[3], arr1[4], "私信");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            Refresh(msg, session);
        }
//文本
        else if (body.contains("chat_text")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            GroupMsg msg = new GroupMsg();
            // “卍卍”之前为被@的用户id列表
            if (body.contains("卍卍")) {

                // With "7卍9卍卍hi卍chat_text卍T卍N卍P", the ids are ["7","9"] and the message part is
                // "hi卍chat_text卍T卍N卍P". type1 becomes "chat_text", and if Util.userid is "9" the
                // message and session are marked as mentioning the user.
                String[] arr11 = body.split("卍卍");
                String[] arr22 = arr11[1].split("卍");
                String[] findid = (arr11[0].split("卍"));

                type1 = arr22[1];
                boolean pan = Arrays.asList(findid).contains(Util.userid) ? true : false;

                if (pan) {
                    session.setIsAit("1");
                    msg.setIsAit("1");
                }
                // From here on, arr refers only to the message part, so fields 0 to 4 read the
                // same as in an unmentioned message.
                arr = arr22;
            }

            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            msg.setGroupContent(arr[0]);
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent(arr[0]);
            }
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            msg.save();

            session.setMessage_id(Util.userid);
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType(type1);
            // Only the session preview is cut at "@!@@". The GroupMsg already saved keeps the full
            // field 0.
            if(arr[0].contains("@!@@")){
                String[] vg = arr[0].split("@!@@");
                arr[0] = vg[0];
            }
            session.setContent(arr[0]);
            session.saveOrUpdate("is_group='1' and to = ? and message_id='" + Util.userid + "'", to1[0]);
            Refresh(msg, session);
        }  else if (type1.equals("msg_sxpay_text")) {
            Session session = LitePal.where("is_group='1' and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            msg.setGroupContent(arr[0]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("对方查看私密消息");
            }
            msg.save();

            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("chat_text");
            if(arr[0].contains("@!@@")){
                String[] vg = arr[0].split("@!@@");
                arr[0] = vg[0];
            }
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);

            Refreshchat(arr[3], arr[4], "私信");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            Refresh(msg, session);
        }
//表情
        else if (type1.equals("msg_type_doutu")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = MessageUtil.getGroupChatInfoFrom("0", "msg_type_doutu", "0", "0", to1[0], from1[0], arr[3], arr[4], arr[2], arr[0], Util.userid);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(to1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[动态图片]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("msg_type_doutu");
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);

            Refreshchat(arr[3], arr[4], "私信");
            Refresh(msg, session);
        }
        //指定图片地址
        else if (type1.equals("msg_type_imgUrl")) {
            String bmpPath = Environment.getExternalStorageDirectory() + "/" + arr[3];
            File f = new File(bmpPath);
            if (!isInside(Environment.getExternalStorageDirectory(), f)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(arr[0]), f);
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[4]);
            msg.setGroupHeadpic(arr[5]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[5]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(bmpPath);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[图片]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("chat_text");

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[4], arr[5], "私信");
            Refresh(msg, session);
        }

//地理位置
        else if (type1.equals("msg_type_location")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(arr[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[位置]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("chat_text");

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            Refresh(msg, session);
        }
//语音
        else if (type1.equals("msg_type_voice")) {
            String voicePath = Environment.getExternalStorageDirectory() + "/" + arr[3].split(":")[0];
            File f = new File(voicePath);
            if (!isInside(Environment.getExternalStorageDirectory(), f)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(arr[0]), f);
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setIs_group("1");
            session.setTime(arr[2]);
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[4]);
            msg.setGroupHeadpic(arr[5]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[5]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(Environment.getExternalStorageDirectory() + "/" + arr[3]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            msg.setIsPlayed("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[语音]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("msg_type_voice");

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[4], arr[5], "私信");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            Refresh(msg, session);
        }
//视频
        else if (type1.equals("msg_type_video")) {
            String videoPath = Environment.getExternalStorageDirectory() + "/" + "hengzhong" + "/" + arr[3];
            File f = new File(videoPath);
            String[] fileName = arr[3].split("\\.");
            //保存本地图片
            String videoImagePath = Environment.getExternalStorageDirectory() + "/" + "hengzhong" + "/" + fileName[0] + ".png";
            File bmpFile = new File(videoImagePath);
            File videoDir = new File(Environment.getExternalStorageDirectory(), "hengzhong");
            if (!isInside(videoDir, f) || !isInside(videoDir, bmpFile)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(arr[0]), f);
            FileInOut.writeFile(Base64.decode(arr[6]), bmpFile);
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[4]);
            msg.setGroupHeadpic(arr[5]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[5]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(videoPath);
            msg.setVideoPicPath(videoImagePath);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[视频]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType(type1);

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[4], arr[5], "私信");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            Refresh(msg, session);
        } else if (type1.equals("msg_type_dazhaohu")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(arr[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[视频请求]");
            }
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("msg_type_dazhaohu");

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            Refresh(msg, session);
        } else if (type1.equals("chuo_Yi_Chuo")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupContent(arr[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[戳一戳]");
            }
            msg.setNotificationType("0");
            msg.save();
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.setType("chuo_Yi_Chuo");

            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            //刷新主页聊天列表
            Intent intent = new Intent("com.android.qq.msgoper");
            mContext.sendBroadcast(intent);
            if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(to1[0])) {
                Intent in = new Intent(mContext, Activity_ChuoYiChuo_01165.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("is_group", "1");
                in.putExtra("hisname", arr[3]);
                in.putExtra("his_id", to1[0]);
                in.putExtra("his_photo", arr[4]);
                in.putExtra("phrase", arr[0]);
                in.putExtra("group_name", arr[3]);
                mContext.startActivity(in);
            } else {
                Refresh(msg, session);
            }
        }
//抢红包（只处理自己发出的红包被领取）
        else if (body.contains("grabPacket")) {
            if (Util.userid.equals(arr[9])) {
                Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setName("");
                    session.setHeadpic("");
                }
                session.setNotificationType("0");
                session.setFrom(from1[0]);
                session.setTo(to1[0]);
                session.setNotReadCount("");
                session.setTime(arr[2]);
                session.setIs_group("1");
                session.setMessage_id(Util.userid);
                GroupMsg msg = new GroupMsg();
                msg.setGrouptype(type1);
                msg.setGroupisComing("0");
                msg.setGroupId(to1[0]);
                msg.setGroupfrom(from1[0]);
                msg.setGroupUserId(Util.userid);
                msg.setGroupNickname(arr[3]);
                msg.setGroupHeadpic(arr[4]);
                //*********************************更新优化
                ContentValues values1 = new ContentValues();
                values1.put("groupHeadpic", arr[4]);
                LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
                msg.setGroupDate(arr[2]);
                msg.setNotificationType("4");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                    msg.setGroupisReaded("1");
                } else {
                    msg.setGroupisReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                String con = arr[5] + "领取了" + arr[8] + "的红包";
                if ("2".equals(arr[6])) {
                    con = con + "," + arr[8] + "的红包已被领完";
                }
                msg.setGroupContent(con);
                //0:表示不阅后即焚，1：阅后即焚
                if (destroyMode1) {
                    msg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    msg.setIsBurning("0");
                    session.setContent(con);
                }
                msg.save();
                if (flag_newMessage) {
                    if (flag_shake) {
                        VibratorUtil.Vibrate(mContext, 1000L);
                    }
                }
                tryPlayMsgSound(Util.userid, to1[0]);
                session.setType("grabPacket");
                session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
                Refreshchat(arr[3], arr[4], "私信");
                Refresh(msg, session);
            }
        }
//红包已抢完
        else if (body.startsWith("redPacketEnd")) {
            ContentValues values = new ContentValues();
            values.put("redPackIsRob", "1");
            LitePal.updateAll(GroupMsg.class, values, " groupDate= ? and grouptype='redPacket'", arr[4]);
            ContentValues values1 = new ContentValues();
            values1.put("content", "[红包已抢完]");
            LitePal.updateAll(Session.class, values1, "is_group=1 and to= ? and from= ? and message_id='" + Util.userid + "'", to1[0], from1[0]);
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
        }
//撤回
        else if ("Recall".equals(type1)) {
            String[] arr2 = arr[0].split("@");
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("5");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setContent(arr2[0] + "撤回了一条消息");
            LitePal.deleteAll(GroupMsg.class, " groupDate= ? and groupfrom= ? and groupId= ?", arr2[1], from1[0], to1[0]);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
            }
            msg.setGroupContent(arr2[0] + "撤回了一条消息");
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
            } else {
                msg.setIsBurning("0");
            }
            msg.save();
            Refreshchat(arr[3], arr[4], "私信");
            session.setType("Recall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            Refresh(msg, session);
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
        }
//管理员撤回
        else if ("messagerecall".equals(type1)) {
            GroupMsg recalled = LitePal.where(" groupDate= ?", arr[0].split("@")[1]).findFirst(GroupMsg.class);
            String con = "管理员撤回了一条消息";
            if (recalled != null) {
                con = "管理员撤回了“" + recalled.getGroupNickname() + "”的消息";
                recalled.delete();
            }
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("5");
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setContent(con);
            GroupMsg msg = new GroupMsg();
            msg.setGrouptype(type1);
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
            }
            msg.setGroupContent(con);
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
            } else {
                msg.setIsBurning("0");
            }
            msg.save();
            Refreshchat(arr[3], arr[4], "私信");
            session.setType("messagerecall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            Refresh(msg, session);
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
        }
//红包
        else if (body.contains("redPacket")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setType("redPacket");
            session.setMessage_id(Util.userid);
            String[] arr2 = body.split("卍");
            LogDetect.send(LogDetect.DataType.specialType, "测试：", to1 + "分割" + from + "分割" + arr + "分割" + arr2);
            GroupMsg msg = new GroupMsg();
            msg.setGroupId(to1[0]);
            msg.setGroupNickname(arr2[3]);
            msg.setGroupHeadpic(arr2[4]);
            //*********************************更新优化
            ContentValues values1 = new ContentValues();
            values1.put("groupHeadpic", arr[4]);
            LitePal.updateAll(GroupMsg.class, values1, "groupfrom= ?", from1[0]);
            msg.setRedPackMoney(arr2[6]);
            if (arr2.length > 7) {
                msg.setRedPackWords(arr2[7]);
            } else {
                msg.setRedPackWords("");
            }
            msg.setGroupUserId(Util.userid);
            msg.setGroupfrom(from1[0]);
            msg.setNotificationType("0");
            msg.setGroupisComing("0");
            msg.setGroupDate(arr2[2]);
            msg.setGroupContent(arr2[0]);
            msg.setRedPackId(arr2[0]);
            msg.setRedPackIsRob("0");
            msg.setGrouptype("redPacket");
            //0:表示不阅后即焚，1：阅后即焚
            if (destroyMode1) {
                msg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                msg.setIsBurning("0");
                session.setContent("[红包]");
            }
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            boolean ss = msg.save();
            System.out.print("" + ss);
            Refresh(msg, session);
        }
//对方截屏
        else if (body.contains("GetJiePingAction")) {
            Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("3");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(from1[0]);
            session.setTo(to1[0]);
            session.setNotReadCount("");
            session.setTime(arr[2]);
            session.setIs_group("1");
            session.setType("GetJiePingAction");
            session.setMessage_id(Util.userid);
            session.setContent("“" + arr[3] + "”在聊天中截屏了");
            GroupMsg msg = new GroupMsg();
            msg.setGroupisComing("0");
            msg.setGroupId(to1[0]);
            msg.setGroupfrom(from1[0]);
            msg.setGroupUserId(Util.userid);
            msg.setGroupNickname(arr[3]);
            msg.setGroupHeadpic(arr[4]);
            msg.setGroupDate(arr[2]);
            msg.setNotificationType("3");
            msg.setGroupContent("“" + arr[3] + "”在聊天中截屏了");
            //是否已读（0:未读，1：已读）
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(from1[0])) {
                msg.setGroupisReaded("1");
            } else {
                msg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            msg.setGrouptype("GetJiePingAction");
            if (flag_newMessage) {
                if (flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000L);
                }
            }
            tryPlayMsgSound(Util.userid, to1[0]);
            session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to1[0]);
            Refreshchat(arr[3], arr[4], "私信");
            boolean ss = msg.save();
            System.out.print("" + ss);
            Refresh(msg, session);
        }
        else if (type.equals("chat")) {
            // 其余群聊消息不做处理
        }
        //主播被打赏
        if (type1.equals("reward_anchor")){
            String[] recieve=body.split("卍");
            Intent demoIntent = new Intent("reward_anchor");
            demoIntent.putExtra("reward_num",recieve[0]);
            mContext.sendBroadcast(demoIntent);
        }

    }

    /**
     * Stores a group settings change. Field 0 "开" means on; field 1 is the setting, which can be
     * burn-after-reading, screenshot notice or timed cleaning; fields 2 to 4 are time, name and
     * avatar. Timed cleaning writes the same "group_destroy_" key as burn-after-reading, so either
     * one turns destroyMode1 on for that sender. The unread counter starts at 1 or goes up by one,
     * and the notice is always saved as unread.
     */
    private void groupChatSetSave(String[] from,String[] to,String[] arr,String type){
        GroupMsg msg = new GroupMsg();
        Session session = LitePal.where("is_group=1 and to= ? and message_id='" + Util.userid + "'", to[0]).findFirst(Session.class);
        if (session == null) {
            session = new Session();
            session.setUserUnread(1);
        } else {
            session.setUserUnread(session.getUserUnread() + 1);
        }
        if ("YueHouJiFen".equals(arr[1])) {//阅后即焚
            if ("开".equals(arr[0])) {
                msg.setGroupContent(arr[3] + "开启了“阅后即焚”");
                session.setContent("[阅后即焚]");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + from[0], true).commit();
            } else {
                msg.setGroupContent(arr[3] + "关闭了“阅后即焚”");
                session.setContent("“" + arr[3] + "”关闭了“阅后即焚”");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + from[0], false).commit();
            }
            msg.setNotificationType("1");
            session.setNotificationType("1");

        } else if ("JiePingNotice".equals(arr[1])) {//截屏通知
            if ("开".equals(arr[0])) {
                msg.setGroupContent(arr[3] + "开启了“截屏通知”");
                session.setContent("“" + arr[3] + "”开启了“截屏通知”");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + from[0], true).commit();
            } else {
                msg.setGroupContent(arr[3] + "关闭了“截屏通知”");
                session.setContent("“" + arr[3] + "”关闭了“截屏通知”");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + from[0], false).commit();
            }
            msg.setNotificationType("2");
            session.setNotificationType("2");
        } else if ("MessageRegularCleaning".equals(arr[1])) {//消息定时清理
            if ("开".equals(arr[0])) {
                msg.setGroupContent(arr[3] + "开启了聊天消息定时清理");
                session.setContent("[定时清理]");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + from[0], true).commit();
            } else {
                msg.setGroupContent(arr[3] + "关闭了聊天消息定时清理");
                session.setContent("“" + arr[3] + "”关闭了聊天消息定时清理");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + from[0], false).commit();
            }
            msg.setNotificationType("3");
            session.setNotificationType("3");
        }
        msg.setGroupId(to[0]);
        msg.setGroupfrom(from[0]);
        msg.setGroupUserId(Util.userid);
        msg.setGroupDate(arr[2]);
        msg.setGrouptype(type);
        msg.setIsBurning("0");
        msg.setGroupNickname(arr[3]);
        msg.setGroupHeadpic(arr[4]);
        msg.setGroupisComing("0");
        //*********************************更新优化
        ContentValues values = new ContentValues();
        values.put("groupHeadpic", arr[4]);
        LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", from[0]);
        msg.setGroupisReaded("0");
        msg.save();

        session.setFrom(from[0]);
        session.setTo(to[0]);
        session.setNotReadCount("");
        session.setTime(arr[2]);
        session.setIs_group("1");
        session.setMessage_id(Util.userid);
        session.saveOrUpdate("is_group=1 and to= ? and message_id='" + Util.userid + "'", to[0]);

        Refresh(msg, session);
    }


    /**
     * Opens the zhubovoice call screen with the sender id and the raw invite body. NEW_TASK is
     * needed because the application context, not an activity, starts it. SINGLE_TOP reuses an
     * instance already on top instead of stacking a second one.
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
            Intent demoIntent = new Intent();
            demoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            demoIntent.setClass(YhApplication.getmInstance().getApplicationContext(), zhubovoice.class);
            Bundle bundle = new Bundle();
            bundle.putString("yid_zhubo", yid);
            LogDetect.send(LogDetect.DataType.specialType,"01160 顾客id跳转到主播页面 yid:",yid);
            bundle.putString("msgbody", msgbody);
            demoIntent.putExtras(bundle);
            YhApplication.getmInstance().startActivity(demoIntent);
        }
    }

    /**
     * Opens the gukevoice call screen after an acceptance, passing the sender id as "yid_guke"
     * together with the raw body. It uses the same flags as MyThreadyy.
     */
    public class MyThreadyy1 extends Thread {
        public String yid;
        public String msgbody;

        public MyThreadyy1(String yid, String msgbody) {
            this.yid = yid;
            this.msgbody = msgbody;
        }

        @Override
        public void run() {
            Intent demoIntent = new Intent();
            demoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            demoIntent.setClass(YhApplication.getmInstance().getApplicationContext(), gukevoice.class);
            Bundle bundle = new Bundle();
            bundle.putString("yid_guke", yid);
            LogDetect.send(LogDetect.DataType.specialType,"01160 主播id跳转到顾客页面 yid:",yid);
            bundle.putString("msgbody", msgbody);
            demoIntent.putExtras(bundle);
            YhApplication.getmInstance().startActivity(demoIntent);
        }
    }

    public class MyThreadtc extends Thread {
        @Override
        public void run() {

        }
    }


}
