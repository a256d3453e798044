/*
 * Turns incoming XMPP private and group messages into stored chat rows and screen updates. Each
 * message goes to its own thread, which takes a shared ReentrantLock and then runs playmessage or
 * playgroupmessage. Both methods split the body on the 卍 separator and pick a branch by its type
 * marker. A branch writes a Msg or GroupMsg row and a Session preview row through LitePal, then
 * may vibrate, play a sound and send broadcasts so that screens refresh. The flag fields and
 * sharedPreferences are reloaded for each message and read later by tryPlayMsgSound, so the lock
 * keeps one message's settings from mixing with another's.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener;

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
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.Base64;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Message;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util.FileInOut;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.LitePal;

/**
 * One instance listens for both kinds of message. Its flag fields act as per-message scratch
 * state, so work should enter through the messagepj and messagepjgroup runnables, which hold lock,
 * rather than through direct calls to the play methods from several threads at once.
 */
public class managerlistener implements MessageListener {

    /**
     * Per-conversation mute state. tryPlayMsgSound reloads it from the key mute_<user>_<peer> each
     * time it considers a sound, and it is false when that key is absent.
     */
    private Boolean flag_mute = false;
    private groupnoticetype groupNoticeType;
    /**
     * Shared by messagepj and messagepjgroup, so only one private or group message is processed at
     * a time. A ReentrantLock built without arguments is non-fair, so threads that are waiting are
     * not guaranteed to run in arrival order.
     */
    private ReentrantLock lock;
    public String roomid;
    /**
     * Both are reloaded from the chatSet preferences at the start of every message.
     * flag_newMessage gates both vibration and sound, while flag_voice gates only sound. Group
     * messages default flag_voice to false and private messages default it to true.
     */
    private boolean flag_newMessage, flag_voice;
    /**
     * Vibration switch. Every vibration call in this class also requires flag_newMessage, so both
     * must be true.
     */
    private boolean flag_shake;
    private boolean flag_poke;
    /**
     * Used only to queue the group echoes of this user's own messages. If the constructor got null
     * here, playgroupmessage fetches it again from the application.
     */
    private JobManager jobManager;

    /**
     * Context behind every preference read, broadcast, vibration and activity start. Activities
     * are started with FLAG_ACTIVITY_NEW_TASK, which Android requires when the starting context is
     * not an Activity.
     */
    Context mContext;
    /**
     * Points at the private chatSet preference file. Both play methods, and tryPlayMsgSound,
     * assign it before any branch reads from it.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Maps a caller's sound key to the id the pool returned when that sound was loaded. playSound
     * looks the key up here and hands the id to soundPool.
     */
    HashMap<Integer, Integer> spMap;
    SoundPool soundPool;

    /**
     * Creates the lock and fetches the job manager once. Chat settings are not read here but on
     * every message, so a preference change applies to the next message without rebuilding the
     * listener.
     */
    public managerlistener(Context mContext) {
        this.groupNoticeType = new groupnoticetype(mContext);
        this.lock = new ReentrantLock();
        this.roomid = "";
        this.mContext = mContext;
        // The null check in playgroupmessage fetches this again if the application returned null
        // at construction time.
        jobManager = YhApplication.getmInstance().getJobManager();
    }

    /**
     * Returns at once and does the work on a new thread per message, so the database writes,
     * Base64 file writes and vibration all happen off the calling thread. Messages then run one at
     * a time under lock, though not necessarily in the order they arrived.
     */
    @Override
    public void processMessage(Chat chat, Message message) {
        // 收到普通会话信息处理
        new Thread(new managerlistener.messagepj(message)).start();

    }

    // 收到群聊信息处理
    @Override
    public void processMessageGroup(Chat chat, MessageGroup group) {
        // Same hand-off as processMessage, applied to group messages. Group and private messages
        // share one lock, so a slow media write in either kind blocks the other kind as well.
        new Thread(new managerlistener.messagepjgroup(group)).start();

        return;
    }

    /**
     * Entry point that messagepjgroup calls while it holds lock. The log line after processing
     * runs only when playgroupmessage returns normally.
     */
    @SuppressLint("CommitPrefEdits")
    public void playmessagegroup(MessageGroup group) {
        playgroupmessage(group);
        LogDetect.send("001---群聊流程测试","---190223181601----messagegroup====" + group);
    }

    /**
     * Handles one group message. This user's own echoes are queued as a job and skipped. A
     * grouptype other than noticeT marks a membership or admin notice, built from message fields
     * and the device clock and then returned from. Everything else, including noticeT and the
     * settings toggles, is parsed from the 卍-separated body: field 1 is the type marker, field 2
     * the time, and fields 3 and 4 usually the values stored as nickname and head picture.
     */
    @SuppressLint("CommitPrefEdits")
    public void playgroupmessage(MessageGroup message) {
        // Enum name of the message type. Only the final chat test at the end of the body dispatch
        // reads it.
        String type = message.getType().name();
        String body = message.getBody();
        String from = message.getFrom();
        // Splitting a JID such as 42@host/res on @ puts the sender id 42 in arr_from[0]. The host
        // and resource part in arr_from[1] is not used.
        String[] arr_from = from.split("@");
        String[] arr_to;
        // When the sender id equals the logged-in user's id, the group is sending this device's
        // own message back. It goes to MySuccessMessageJob in the background, and none of the
        // storing, sound or broadcasts below happen for it.
        if (Util.userid.equals(arr_from[0])) {
            if (jobManager == null) {
                jobManager = YhApplication.getmInstance().getJobManager();
            }
            jobManager.addJobInBackground(new MySuccessMessageJob(message));
            return;
        } else {
            String[] arr_groupid = message.getgroup().split("@");


            // Preferences are read for every message, but only after the own-echo return, so that
            // path never touches them.
            sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
            flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid,
                    true);
            // Group sound defaults to off, unlike playmessage, where it defaults to on.
            flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid,
                    false);
            // The key group_mute_<user>_<group> defaults to true, so a group stays silent until
            // that key has been stored as false. Vibration is not affected. For user 42 in group 7
            // the key is group_mute_42_7.
            if (sharedPreferences.getBoolean("group_mute_" + Util.userid + "_" + arr_groupid[0], true)) {// 用户开启了群聊屏蔽通知
                flag_voice = false;
            }
            flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid,
                    false);
            flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid,
                    true);
            // Chooses arr_to in order: the group JID unless the group field is the noticeT marker,
            // then the to address, and last the placeholder 000@000. With the placeholder,
            // arr_to[0] is 000.
            if (message.getgroup() != null && !"noticeT".equals(message.getgroup())) {
                arr_to = message.getgroup().split("@");
            } else {
                if (message.getTo() != null) {
                    arr_to = message.getTo().split("@");
                } else {
                    String tt = "000@000";
                    arr_to = tt.split("@");
                }
            }
            // Three routes. A null grouptype handles only the settings toggles here and lets other
            // bodies fall through to the body dispatch. A grouptype other than noticeT is a notice
            // handled completely below and returned from. noticeT skips both and goes straight to
            // the body dispatch.
            String grouptype = message.getGrouptype();
            if (grouptype == null) {
                // Field 1 of the 卍-separated body names the toggle, so the body needs at least two
                // fields.
                String[] getfulltime = message.getBody().split("卍");
                // Burn-after-reading (阅后即焚) and screenshot-notice (截屏通知) toggles are stored by
                // groupChatSetSave, which sends its own refresh. After an optional vibration the
                // method returns, so the body dispatch never sees these toggles.
                if ("YueHouJiFen".equals(getfulltime[1]) || "JiePingNotice".equals(getfulltime[1])) {
                    groupChatSetSave(arr_from, arr_to, getfulltime, getfulltime[1]);

                    if (flag_newMessage && flag_shake) {
                        // 震动
                        VibratorUtil.Vibrate(mContext, 1000);
                    }
                    return;
                }


            } else if (!"noticeT".equals(grouptype)) {

                // Name of the member who performed the action. Several notice texts below quote
                // it.
                String bossname = message.getBossuser();
                // Notices carry no time field, so the stored time comes from the device clock in
                // year-month-day hour:minute:second form. This is the same shape isDate accepts.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String loc_time = sdf.format(new Date());
                // Existing preview for this group and the current user, if there is one. The
                // saveOrUpdate further down uses the same condition, so the row found here is the
                // row that gets updated.
                Session sessiongroup_bottom = LitePal
                        .where("is_group=1 and to= ? and message_id= ?", arr_groupid[0], Util.userid)
                        .findFirst(Session.class);
                // MessageUtil assembles the base row from the grouptype, group id, actor name,
                // local time, body and user id. The switch below replaces its content with the
                // text for each notice kind.
                GroupMsg groupmsg_bottom = MessageUtil.getGroupChatInfoFrom("3", grouptype, "0", "0", arr_groupid[0], arr_groupid[0], bossname, null, loc_time, message.getBody(), Util.userid);
                // The first notice for a group creates a preview with an empty name and head
                // picture. An existing preview keeps whatever name and picture it already had.
                if (sessiongroup_bottom == null) {
                    sessiongroup_bottom = new Session();
                    sessiongroup_bottom.setName("");
                    sessiongroup_bottom.setHeadpic("");
                }
                // is_group 1 together with message_id set to the current user forms the key that
                // the lookup and the upsert both match.
                sessiongroup_bottom.setIs_group("1");
                sessiongroup_bottom.setMessage_id(Util.userid);
                sessiongroup_bottom.setType(grouptype);
                sessiongroup_bottom.setNotificationType("3");
                sessiongroup_bottom.setFrom(arr_groupid[0]);
                sessiongroup_bottom.setTo(arr_groupid[0]);
                // NotReadCount is blanked on every write; unread counting is kept in userUnread
                // instead.
                sessiongroup_bottom.setNotReadCount("");
                sessiongroup_bottom.setTime(loc_time);
                // If this group is the conversation open right now (currentfrom), the notice is
                // stored as read and the badge is cleared to 0. Otherwise the badge grows by one,
                // for example from 3 to 4.
                if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_to[0])) {
                    sessiongroup_bottom.setUserUnread(sessiongroup_bottom.getUserUnread() + 1);
                } else {
                    groupmsg_bottom.setGroupisReaded("1");
                    sessiongroup_bottom.setUserUnread(0);
                }
                // Names are wrapped in curly quotes for display. userchange quotes the whole body,
                // which these notices place where the affected member is named.
                String bossusername = "“" + bossname + "”";
                String userchange = "“" + message.getBody() + "”";
                // Each case sets the same text on the stored row and on the preview. Some cases
                // also adjust per-group preference keys.
                switch (grouptype) {
                    case "gogroup":
                        groupmsg_bottom.setGroupContent(userchange + "已成为新群主");
                        sessiongroup_bottom.setContent(userchange + "已成为新群主");
                        // gogroup and setnotice both store "1" under group_member_<user>_<group>,
                        // and movemember removes that key.
                        sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + arr_groupid[0], "1").commit();
                        break;
                    case "newgroup":
                        groupmsg_bottom.setGroupContent(bossusername + "创建了群聊");
                        sessiongroup_bottom.setContent((bossusername + "创建了群聊"));
                        break;
                    case "setnotice":
                        groupmsg_bottom.setGroupContent(userchange + "已成为管理员");
                        sessiongroup_bottom.setContent(userchange + "已成为管理员");
                        sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + arr_groupid[0], "1").commit();
                        break;
                    case "quitgroup":
                        groupmsg_bottom.setGroupContent(userchange + "退出了聊天");
                        sessiongroup_bottom.setContent(userchange + "退出了聊天");

                        break;
                    case "modifynotice":
                        groupmsg_bottom.setGroupContent(bossusername + "修改了群公告");
                        sessiongroup_bottom.setContent(bossusername + "修改了群公告");
                        break;
                    case "modifygroupname":
                        groupmsg_bottom.setGroupContent(bossusername + "修改群名为" + message.getBody());
                        sessiongroup_bottom.setContent(bossusername + "修改群名为" + message.getBody());

                        break;
                    case "delgroup":
                        groupmsg_bottom.setGroupContent("本群已经解散了");
                        sessiongroup_bottom.setContent("本群已经解散了");

                        break;
                    case "addmember":
                        groupmsg_bottom.setGroupContent(bossusername + "邀请了" + userchange + "加入了群聊");
                        sessiongroup_bottom.setContent(bossusername + "邀请了" + userchange + "加入了群聊");

                        break;
                    case "movemember":
                        groupmsg_bottom.setGroupContent("“" + bossname + "”" + " " + "将你移出了群聊");
                        sessiongroup_bottom.setContent("“" + bossname + "”" + " " + "将你移出了群聊");

                        // Removing the key, rather than writing a value, makes a later getString
                        // on it return the caller's default.
                        sharedPreferences.edit().remove("group_member_" + Util.userid + "_" + arr_groupid[0]).commit();

                        break;
                    case "setforbidden":
                        // Shows field 0 of the body as the notice text and writes false under
                        // group_banned_notice_<user>_<group>. This is the same key the
                        // bannedNotice branch writes.
                        boolean banned = false;
                        String[] getbannedvalue = message.getBody().split("卍");
                        groupmsg_bottom.setGroupContent(getbannedvalue[0]);
                        sessiongroup_bottom.setContent(getbannedvalue[0]);
                        sharedPreferences.edit().putBoolean("group_banned_notice_"+Util.userid+"_"+arr_to[0],banned).commit();
                        break;
                    default:
                        // Notice kinds with no case of their own get the same toggle check as the
                        // null-grouptype path. If field 1 is not one of the two toggles, the raw
                        // body is shown in both texts.
                        String[] getfulltime = message.getBody().split("卍");
                        if ("YueHouJiFen".equals(getfulltime[1]) || "JiePingNotice".equals(getfulltime[1])) {
                            groupChatSetSave(arr_from, arr_to, getfulltime, getfulltime[1]);

                            if (flag_newMessage && flag_shake) {
                                // 震动
                                VibratorUtil.Vibrate(mContext, 1000);
                            }
                            return;
                        } else {
                            groupmsg_bottom.setGroupContent(message.getBody());//群公告等类型，直接展示在消息列表
                            sessiongroup_bottom.setContent(message.getBody());
                        }
                        break;
                }
                // The notice row is written first. The preview is then upserted with the condition
                // used in the lookup: LitePal's saveOrUpdate updates the rows that match, or
                // inserts when none match.
                groupmsg_bottom.save();
                sessiongroup_bottom.saveOrUpdate("is_group='1' and to = ? and message_id= ?", arr_groupid[0], Util.userid);
                //语音和震动
                if (flag_newMessage && flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000);
                }
                // flag_voice was already forced off above for a muted group, so a sound plays only
                // for an unmuted group that also passes the mute_<user>_<group> check.
                tryPlayMsgSound(Util.userid, arr_groupid[0]);
                // Broadcasts go out only after both rows are saved.
                Refresh(groupmsg_bottom, sessiongroup_bottom);
                // Notices never reach the body dispatch below.
                return;
            }
        }

        // Body dispatch, reached by noticeT messages and by non-toggle bodies that have no
        // grouptype. Field 1 is the type marker. Branches are tried in order and the first match
        // wins; several use body.contains, so their marker may sit in any field.
        String[] oldbody = body.split("卍");
        String msgtype = oldbody[1];
        // Burn state for this sender. groupChatSetSave writes the same key shape,
        // group_destroy_<user>_<sender id>. When it is true, rows are flagged as burning and the
        // preview shows the [阅后即焚] placeholder.
        boolean destroyChat = sharedPreferences.getBoolean("group_destroy_" + Util.userid + "_" + arr_from[0], false);//当前对话状态

        // Group-wide mute toggle. Field 0 is 开 for on and any other value for off. Fields 2, 3 and
        // 4 supply the time, name and picture.
        if (body.contains("bannedNotice")){
            Session sessiongroup_forbidden = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            // The same create-if-missing step recurs in almost every branch below. A fresh preview
            // starts with an empty name and head picture, while an existing preview keeps its own.
            if (sessiongroup_forbidden == null) {
                sessiongroup_forbidden = new Session();
                sessiongroup_forbidden.setName("");
                sessiongroup_forbidden.setHeadpic("");
            }

            String gtype = oldbody[1];
            sessiongroup_forbidden.setNotificationType("0");
            sessiongroup_forbidden.setFrom(arr_from[0]);
            sessiongroup_forbidden.setTo(arr_to[0]);
            sessiongroup_forbidden.setNotReadCount("");
            sessiongroup_forbidden.setTime(oldbody[2]);
            sessiongroup_forbidden.setIs_group("1");
            sessiongroup_forbidden.setMessage_id(Util.userid);
            sessiongroup_forbidden.setType(gtype);

            String[] arrbody = body.split("卍");
            // MessageUtil builds the row from the sender and group ids, fields 3 and 4, the time
            // in field 2 and field 0. The on/off text below then replaces its content.
            GroupMsg groupmsg = MessageUtil.getGroupChatInfoFrom("3","bannedNotice","0","0",arr_to[0],arr_from[0],oldbody[3],oldbody[4],arrbody[2],arrbody[0],Util.userid);
            // In this branch and most others, read state depends on whether the open conversation
            // id equals the sender id. Only unread messages raise the badge.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                sessiongroup_forbidden.setUserUnread(sessiongroup_forbidden.getUserUnread() + 1);
            }
            boolean banned = true;
            String groupbanned = "群组开启了全体禁言";
            // For example, field 0 equal to 开 gives banned = true and the text 群组开启了全体禁言. The
            // value 关, or any other value, gives false and the 关闭 text.
            if ("开".equals(arrbody[0])){
                groupbanned = "群组开启了全体禁言";
                banned = true;
            }else {
                groupbanned = "群组关闭了全体禁言";
                banned = false;
            }
            sessiongroup_forbidden.setContent(groupbanned);
            groupmsg.setGroupContent(groupbanned);
            // The flag is stored under group_banned_notice_<user>_<group>, the key the
            // setforbidden notice also writes.
            sharedPreferences.edit().putBoolean("group_banned_notice_"+Util.userid+"_"+arr_to[0],banned).commit();
            groupmsg.save();
            sessiongroup_forbidden.saveOrUpdate("is_group='1' and to = ? and message_id= ?", arr_to[0], Util.userid);

            // Every chatshow broadcast in this class passes the label 私信 as its type, including
            // the group branches.
            String to_username = "私信";
            String to_name = oldbody[3];
            String to_photo = oldbody[4];
            Refreshchat(to_name, to_photo, to_username);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            Refresh(groupmsg, sessiongroup_forbidden);
        }else if (body.contains("ming_Pian")) {
            // ming_Pian branch, whose preview reads [名片]. Field 0 is the content and field 2 the
            // time. Fields 3 and 4 are the sender's name and picture. Fields 5 and 6 are stored as
            // MingPianHeaderPic and MingPianName.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(msgtype);

            String[] arrbody = body.split("卍");
            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            // Rewrites the head picture on every stored group row from this sender, in any group,
            // so older rows show the newest picture. Most group branches repeat this step.
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupDate(arrbody[2]);
            groupmsg.setGrouptype("ming_Pian");
            groupmsg.setGroupContent(arrbody[0]);
            groupmsg.setMingPianHeaderPic(arrbody[5]);
            groupmsg.setMingPianName(arrbody[6]);
            groupmsg.setGroupisComing("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            // In burn mode the row is flagged with IsBurning 1 and the preview hides the content
            // behind the [阅后即焚] placeholder. Otherwise the preview shows a fixed label for the
            // type.
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[名片]");
            }
            groupmsg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            Refresh(groupmsg, session);
        } else if (body.contains("chat_text")) {
            // Text message whose body may start with a list of mentioned ids.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            GroupMsg groupmsg = new GroupMsg();
            // A doubled separator divides the mentions from the message. For
            // 11卍12卍卍hi卍chat_text卍t卍n卍p, parts[0] is 11卍12, so the mentioned ids are 11 and 12,
            // and parts[1] is parsed again so that field 0 is hi. Only a mention of the current
            // user sets isAit on the row and the preview.
            if (body.contains("卍卍")) {
                // 前半段是被@的用户id，后半段才是消息本身
                String[] parts = body.split("卍卍");
                String[] contentbody = parts[1].split("卍");
                String[] aitIds = parts[0].split("卍");
                if (Arrays.asList(aitIds).contains(Util.userid)) {
                    session.setIsAit("1");
                    groupmsg.setIsAit("1");
                }
                // From here on, oldbody and msgtype describe only the message part, so every field
                // index below skips the mention prefix.
                oldbody = contentbody;
                msgtype = contentbody[1];
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            groupmsg.setGroupContent(oldbody[0]);
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent(oldbody[0]);
            }
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // The row is saved with the full text. Only the preview assigned below has the @!@@
            // tail cut off.
            groupmsg.save();
            session.setMessage_id(Util.userid);
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType(msgtype);
            // Keeps only the text before the first @!@@, so hi@!@@x becomes hi. The setContent
            // that follows then stores this trimmed text as the saved preview.
            if (oldbody[0].contains("@!@@")) {
                oldbody[0] = oldbody[0].split("@!@@")[0];
            }
            session.setContent(oldbody[0]);
            session.saveOrUpdate("is_group='1' and to = ? and message_id= ?", arr_to[0], Util.userid);
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_sxpay_text")) {
            // msg_sxpay_text branch. The row content is field 0, but the preview is the fixed
            // phrase 对方查看私密消息, and the preview type is saved as chat_text rather than the marker.
            Session session = LitePal
                    .where("is_group='1' and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            groupmsg.setGroupContent(oldbody[0]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("对方查看私密消息");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("chat_text");
            if (oldbody[0].contains("@!@@")) {
                oldbody[0] = oldbody[0].split("@!@@")[0];
            }
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_doutu")) {
            // msg_type_doutu branch, whose preview reads [动态图片], with the row built by
            // MessageUtil. Unlike most branches, its read check compares the open conversation
            // with the group id rather than with the sender.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }

            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = MessageUtil.getGroupChatInfoFrom("0", "msg_type_doutu", "0", "0", arr_to[0], arr_from[0], oldbody[3], oldbody[4], oldbody[2], oldbody[0], Util.userid);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_to[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[动态图片]");
            }
            groupmsg.save();

            if (flag_newMessage && flag_shake) {
                // 震动
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.setType("msg_type_doutu");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);

            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_imgUrl")) {
            // Image payload. Field 0 holds the Base64 file data and field 3 a path relative to
            // external storage. This type shifts the name and picture to fields 4 and 5.
            String absolutepicpath = Environment.getExternalStorageDirectory()
                    + "/" + oldbody[3];
            File imgpath = new File(absolutepicpath);
            // Canonical resolution comes first. A field 3 such as ../x that leads out of external
            // storage ends the method before any file or row is written.
            if (!isInside(Environment.getExternalStorageDirectory(), imgpath)) {
                return;
            }
            // The file is written before any row that references it is saved.
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);

            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[4]);
            groupmsg.setGroupHeadpic(oldbody[5]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[5]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            // The row stores the absolute file path rather than the image data.
            groupmsg.setGroupContent(absolutepicpath);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[图片]");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("chat_text");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            // For media types the chatshow name and picture come from fields 4 and 5, matching the
            // shifted layout.
            Refreshchat(oldbody[4], oldbody[5], "私信");
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_location")) {
            // msg_type_location branch. Field 0 is stored as the content unchanged, the preview
            // reads [位置], and the preview type becomes chat_text.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupContent(oldbody[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[位置]");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("chat_text");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_voice")) {
            // Field 3 holds a path followed by a colon suffix, for example v/1.amr:5. The file is
            // written at the part before the first colon, v/1.amr, while the row content set below
            // keeps the whole field 3.
            String pathal = oldbody[3];
            String[] angle = pathal.split(":");
            String absolutepicpath = Environment.getExternalStorageDirectory()
                    + "/" + angle[0];
            File imgpath = new File(absolutepicpath);
            if (!isInside(Environment.getExternalStorageDirectory(), imgpath)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setIs_group("1");
            session.setTime(oldbody[2]);
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[4]);
            groupmsg.setGroupHeadpic(oldbody[5]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[5]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupContent(Environment.getExternalStorageDirectory()
                    + "/" + oldbody[3]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            // New voice rows start with IsPlayed set to 0.
            groupmsg.setIsPlayed("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[语音]");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("msg_type_voice");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[4], oldbody[5], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_video")) {
            // Group video files go under the hengzhong folder of external storage. Field 0 is the
            // video and field 6 a Base64 thumbnail.
            String videopath = Environment.getExternalStorageDirectory()
                    + "/hengzhong/" + oldbody[3];
            File imgpath = new File(videopath);
            // The thumbnail name is field 3 up to its first dot, followed by .png. So clip.mp4
            // gives clip.png and a.b.mp4 gives a.png. split takes a regex, which is why the dot is
            // escaped.
            String[] pic = oldbody[3].split("\\.");
            String picpath = Environment.getExternalStorageDirectory()
                    + "/hengzhong/" + pic[0] + ".png";
            File video_pic = new File(picpath);
            File videodir = new File(Environment.getExternalStorageDirectory(), "hengzhong");
            // Both target files must resolve inside the hengzhong folder. Otherwise nothing is
            // written or stored.
            if (!isInside(videodir, imgpath) || !isInside(videodir, video_pic)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);

            FileInOut.writeFile(Base64.decode(oldbody[6]), video_pic);

            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[4]);
            groupmsg.setGroupHeadpic(oldbody[5]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[5]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupContent(videopath);
            groupmsg.setVideoPicPath(picpath);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[视频]");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType(msgtype);
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[4], oldbody[5], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(groupmsg, session);
        } else if (msgtype.equals("msg_type_dazhaohu")) {
            // msg_type_dazhaohu branch. Field 0 is stored as the content, and the preview reads
            // [视频请求].
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupContent(oldbody[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[视频请求]");
            }
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("msg_type_dazhaohu");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(groupmsg, session);
        } else if (msgtype.equals("chuo_Yi_Chuo")) {
            // chuo_Yi_Chuo branch, whose preview reads [戳一戳]. After storing, msgoper is broadcast.
            // If this group is not the open conversation, the Activity_ChuoYiChuo_01165 screen
            // opens; otherwise only the normal refresh is sent.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupContent(oldbody[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[戳一戳]");
            }
            groupmsg.setNotificationType("0");
            groupmsg.save();
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.setType("chuo_Yi_Chuo");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // msgoper is broadcast for every group message in this branch, before the choice
            // between opening the screen and refreshing.
            mContext.sendBroadcast(new Intent("com.android.qq.msgoper"));
            if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_to[0])) {
                Intent chuoyichuo = new Intent(mContext,
                        Activity_ChuoYiChuo_01165.class);
                chuoyichuo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chuoyichuo.putExtra("is_group", "1");
                chuoyichuo.putExtra("hisname", oldbody[3]);
                chuoyichuo.putExtra("his_id", arr_to[0]);
                chuoyichuo.putExtra("his_photo", oldbody[4]);
                chuoyichuo.putExtra("phrase", oldbody[0]);
                chuoyichuo.putExtra("group_name", oldbody[3]);
                mContext.startActivity(chuoyichuo);
            } else {
                Refresh(groupmsg, session);
            }
        } else if (body.contains("grabPacket")) {
            // 只处理领取的是自己发的红包的通知
            if (Util.userid.equals(oldbody[9])) {
                // grabPacket notices are stored only when field 9 equals the current user's id.
                // Any other grabPacket notice in the group is dropped with no row, no sound and no
                // refresh.
                Session session = LitePal
                        .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                        .findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setName("");
                    session.setHeadpic("");
                }
                session.setNotificationType("0");
                session.setFrom(arr_from[0]);
                session.setTo(arr_to[0]);
                session.setNotReadCount("");
                session.setTime(oldbody[2]);
                session.setIs_group("1");
                session.setMessage_id(Util.userid);

                GroupMsg groupmsg = new GroupMsg();
                groupmsg.setGrouptype(msgtype);
                groupmsg.setGroupisComing("0");
                groupmsg.setGroupId(arr_to[0]);
                groupmsg.setGroupfrom(arr_from[0]);
                groupmsg.setGroupUserId(Util.userid);
                groupmsg.setGroupNickname(oldbody[3]);
                groupmsg.setGroupHeadpic(oldbody[4]);
                ContentValues values = new ContentValues();
                values.put("groupHeadpic", oldbody[4]);
                LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
                groupmsg.setGroupDate(oldbody[2]);
                // grabPacket rows use notification type 4, while chat content uses 0, notices use
                // 3 and recalls use 5.
                groupmsg.setNotificationType("4");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                    groupmsg.setGroupisReaded("1");
                } else {
                    groupmsg.setGroupisReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                // The text is field 5, then 领取了, then field 8, then 的红包. When field 6 is 2, a
                // suffix saying field 8's packet is used up is added; A, B and 2 give
                // A领取了B的红包,B的红包已被领完.
                String grabcontent = oldbody[5] + "领取了" + oldbody[8] + "的红包";
                if ("2".equals(oldbody[6])) {
                    grabcontent += "," + oldbody[8] + "的红包已被领完";
                }
                groupmsg.setGroupContent(grabcontent);
                if (destroyChat) {
                    groupmsg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    groupmsg.setIsBurning("0");
                    session.setContent(grabcontent);
                }
                groupmsg.save();
                // 震动
                if (flag_newMessage && flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000);
                }
                // 语音
                tryPlayMsgSound(Util.userid, arr_to[0]);
                session.setType("grabPacket");
                session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
                Refreshchat(oldbody[3], oldbody[4], "私信");
                Refresh(groupmsg, session);
            }
        } else if (body.startsWith("redPacketEnd")) {
            // This branch must stay above the contains(redPacket) branch, because a redPacketEnd
            // body also contains redPacket. Field 4 must equal the groupDate of the original
            // packet row. Matching redPacket rows are marked with redPackIsRob 1, the sender's
            // preview in this group shows [红包已抢完], and no refresh broadcast is sent.
            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setRedPackIsRob("1");
            ContentValues values = new ContentValues();
            values.put("redPackIsRob", "1");
            LitePal.updateAll(GroupMsg.class, values, " groupDate= ? and grouptype='redPacket'", oldbody[4]);
            groupmsg.updateAll(" groupDate= ? and grouptype='redPacket'", oldbody[4]);
            ContentValues valuesession = new ContentValues();
            valuesession.put("content", "[红包已抢完]");
            // The preview update matches group, sender and user, so only this sender's preview row
            // for this group changes.
            LitePal.updateAll(Session.class, valuesession, "is_group=1 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
        } else if ("Recall".equals(msgtype)) {
            // Field 0 has the form name@time. The part before @ names who recalled the message,
            // and the part after @ must equal the groupDate of the recalled row. For Tom@T1, this
            // sender's row in this group dated T1 is deleted and a notice reading Tom撤回了一条消息 is
            // stored.
            String[] detailtime = oldbody[0].split("@");
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("5");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setContent(detailtime[0] + "撤回了一条消息");
            // Deletion matches time, sender and group exactly. When no row matches, the notice is
            // still stored.
            LitePal.deleteAll(GroupMsg.class, " groupDate= ? and groupfrom= ? and groupId= ?", detailtime[1], arr_from[0], arr_to[0]);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                // Recall notices never raise the unread badge; they only set the read flag.
                groupmsg.setGroupisReaded("0");
            }
            groupmsg.setGroupContent(detailtime[0] + "撤回了一条消息");
            if (destroyChat) {
                groupmsg.setIsBurning("1");
            } else {
                groupmsg.setIsBurning("0");
            }
            groupmsg.save();
            Refreshchat(oldbody[3], oldbody[4], "私信");
            session.setType("Recall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(groupmsg, session);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
        } else if ("messagerecall".equals(msgtype)) {
            // messagerecall branch. It looks up the first group row, in any group and from any
            // sender, whose groupDate equals the time after @ in field 0. That row's nickname is
            // quoted in the notice and the row is deleted. If no row matches, the name is empty
            // and nothing is deleted.
            GroupMsg recalled = LitePal
                    .where(" groupDate= ?", oldbody[0].split("@")[1])
                    .findFirst(GroupMsg.class);
            String recallcontent = "管理员撤回了“" + (recalled != null ? recalled.getGroupNickname() : "") + "”的消息";
            if (recalled != null) {
                recalled.delete();
            }
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("5");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setContent(recallcontent);

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGrouptype(msgtype);
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
            }
            groupmsg.setGroupContent(recallcontent);
            if (destroyChat) {
                groupmsg.setIsBurning("1");
            } else {
                groupmsg.setIsBurning("0");
            }
            groupmsg.save();
            Refreshchat(oldbody[3], oldbody[4], "私信");
            session.setType("messagerecall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(groupmsg, session);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
        } else if (body.contains("redPacket")) {
            // redPacket branch. Field 0 is both the content and the RedPackId. Field 2 is the time
            // and fields 3 and 4 the name and picture. Field 6 is stored as RedPackMoney and field
            // 7 as RedPackWords.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                // Only a newly created preview gets notification type 0 here. An existing preview
                // keeps its earlier type.
                session.setNotificationType("0");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setType("redPacket");
            session.setMessage_id(Util.userid);

            String[] arrbody = body.split("卍");
            LogDetect.send(LogDetect.DataType.specialType, "测试："
                    , arr_to + "分割" + from + "分割" + oldbody + "分割" + arrbody);
            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupNickname(arrbody[3]);
            groupmsg.setGroupHeadpic(arrbody[4]);
            ContentValues values = new ContentValues();
            values.put("groupHeadpic", oldbody[4]);
            LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);
            groupmsg.setRedPackMoney(arrbody[6]);
            // A body with only seven fields stores empty words instead of reading index 7.
            if (arrbody.length > 7) {
                groupmsg.setRedPackWords(arrbody[7]);
            } else {
                groupmsg.setRedPackWords("");
            }
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setNotificationType("0");
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupDate(arrbody[2]);
            groupmsg.setGroupContent(arrbody[0]);
            groupmsg.setRedPackId(arrbody[0]);
            // New packets start with redPackIsRob 0. A later redPacketEnd for the same time sets
            // it to 1.
            groupmsg.setRedPackIsRob("0");
            groupmsg.setGrouptype("redPacket");
            if (destroyChat) {
                groupmsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupmsg.setIsBurning("0");
                session.setContent("[红包]");
            }
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            // In this branch the preview is saved before the row.
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // The row is saved last, and its boolean result only goes to standard output.
            boolean issend = groupmsg.save();
            System.out.print("" + issend);
            Refresh(groupmsg, session);
        } else if (body.contains("GetJiePingAction")) {
            // GetJiePingAction branch. Both texts quote field 3 followed by 在聊天中截屏了 and use
            // notification type 3. A new preview gets type 3, while an existing preview keeps its
            // own type.
            Session session = LitePal
                    .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("3");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("1");
            session.setType("GetJiePingAction");
            session.setMessage_id(Util.userid);
            session.setContent("“" + oldbody[3] + "”在聊天中截屏了");

            GroupMsg groupmsg = new GroupMsg();
            groupmsg.setGroupisComing("0");
            groupmsg.setGroupId(arr_to[0]);
            groupmsg.setGroupfrom(arr_from[0]);
            groupmsg.setGroupUserId(Util.userid);
            groupmsg.setGroupNickname(oldbody[3]);
            groupmsg.setGroupHeadpic(oldbody[4]);
            groupmsg.setGroupDate(oldbody[2]);
            groupmsg.setNotificationType("3");
            groupmsg.setGroupContent("“" + oldbody[3] + "”在聊天中截屏了");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                groupmsg.setGroupisReaded("1");
            } else {
                groupmsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            groupmsg.setGrouptype("GetJiePingAction");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            boolean issend = groupmsg.save();
            System.out.print("" + issend);
            Refresh(groupmsg, session);
        } else if (type.equals("chat")) {
            // 其他类型的群消息不做处理
        }

        // Checked after the branch chain, whichever branch ran, unless one of them returned early.
        // When field 1 is reward_anchor, field 0 is broadcast as reward_num; for example,
        // 50卍reward_anchor gives reward_num 50.
        if (msgtype.equals("reward_anchor")) {

            String[] values2 = body.split("卍");
            Intent intent = new Intent("reward_anchor");
            intent.putExtra("reward_num", values2[0]);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Private counterpart of groupChatSetSave. It stores a Msg notice for a YueHouJiFen or
     * JiePingNotice toggle and updates the preview found by recipient, sender and user. It also
     * writes destroy_<user>_<sender> or screen_<user>_<sender>; playmessage reads the first of
     * these as its destroyChat state.
     */
    private void chatSetSave(String[] arr_from, String[] arr_to, String[] oldbody, String type) {
        Msg messagenew = new Msg();
        Session session = LitePal
                .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                .findFirst(Session.class);
        // A new preview starts at one unread and an existing one grows by one, whichever
        // conversation is open.
        if (session == null) {
            session = new Session();
            session.setUserUnread(1);
        } else {
            session.setUserUnread(session.getUserUnread() + 1);
        }

        if ("YueHouJiFen".equals(oldbody[1])) {
            // 开 means the feature was switched on. Any other value in field 0 means it was
            // switched off.
            if ("开".equals(oldbody[0])) {
                messagenew.setContent(oldbody[3] + "开启了“阅后即焚”");
                session.setContent("[阅后即焚]");

                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + arr_from[0], true).commit();
            } else {
                messagenew.setContent(oldbody[3] + "关闭了“阅后即焚”");
                session.setContent("“" + oldbody[3] + "”关闭了“阅后即焚”");
                sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + arr_from[0], false).commit();
            }
            // Notification type 1 marks burn toggles and 2 marks screenshot toggles, on both the
            // row and the preview.
            messagenew.setNotificationType("1");
            session.setNotificationType("1");
        } else if ("JiePingNotice".equals(oldbody[1])) {
            if ("开".equals(oldbody[0])) {
                messagenew.setContent(oldbody[3] + "开启了“截屏通知”");
                session.setContent("“" + oldbody[3] + "”开启了“截屏通知”");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + arr_from[0], true).commit();
            } else {
                messagenew.setContent(oldbody[3] + "关闭了“截屏通知”");
                session.setContent("“" + oldbody[3] + "”关闭了“截屏通知”");
                sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + arr_from[0], false).commit();
            }
            messagenew.setNotificationType("2");
            session.setNotificationType("2");
        }

        // Fields 3 and 4 go into bak1 and bak2 and also become the preview's name and head
        // picture.
        messagenew.setBak1(oldbody[3]);
        messagenew.setBak2(oldbody[4]);

        messagenew.setFromUser(arr_from[0]);
        messagenew.setToUser(arr_to[0]);
        messagenew.setDate(oldbody[2]);
        messagenew.setType(type);
        messagenew.setIsBurning("0");
        messagenew.save();

        session.setFrom(arr_from[0]);
        session.setTo(arr_to[0]);
        session.setNotReadCount("");
        session.setTime(oldbody[2]);
        session.setIs_group("0");
        session.setName(oldbody[3]);
        session.setHeadpic(oldbody[4]);
        session.setMessage_id(Util.userid);
        // This upsert matches only sender and recipient, without the user id that the lookup above
        // used.
        session.saveOrUpdate(" is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
        // RefreshChatSet also receives the toggle kind taken from field 1.
        RefreshChatSet(oldbody[1], messagenew, session);
    }

    /**
     * Stores one group settings toggle as a GroupMsg notice, updates the group preview and the
     * per-sender preference, then sends the group refresh. Field 1 chooses the kind, field 0 gives
     * on or off, field 2 the time, and fields 3 and 4 the name and picture.
     */
    private void groupChatSetSave(String[] arr_from, String[] arr_to, String[] oldbody, String type) {
        GroupMsg messagenew = new GroupMsg();
        Session session = LitePal
                .where("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid)
                .findFirst(Session.class);
        if (session == null) {
            session = new Session();
            session.setUserUnread(1);
        } else {
            session.setUserUnread(session.getUserUnread() + 1);
        }

        if ("YueHouJiFen".equals(oldbody[1])) {
            if ("开".equals(oldbody[0])) {
                messagenew.setGroupContent(oldbody[3] + "开启了“阅后即焚”");
                session.setContent("[阅后即焚]");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + arr_from[0], true).commit();
            } else {
                messagenew.setGroupContent(oldbody[3] + "关闭了“阅后即焚”");
                session.setContent("“" + oldbody[3] + "”关闭了“阅后即焚”");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + arr_from[0], false).commit();
            }
            messagenew.setNotificationType("1");
            session.setNotificationType("1");
        } else if ("JiePingNotice".equals(oldbody[1])) {
            if ("开".equals(oldbody[0])) {
                messagenew.setGroupContent(oldbody[3] + "开启了“截屏通知”");
                session.setContent("“" + oldbody[3] + "”开启了“截屏通知”");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + arr_from[0], true).commit();
            } else {
                messagenew.setGroupContent(oldbody[3] + "关闭了“截屏通知”");
                session.setContent("“" + oldbody[3] + "”关闭了“截屏通知”");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + arr_from[0], false).commit();
            }
            messagenew.setNotificationType("2");
            session.setNotificationType("2");
        } else if ("MessageRegularCleaning".equals(oldbody[1])) {
            if ("开".equals(oldbody[0])) {
                messagenew.setGroupContent(oldbody[3] + "开启了聊天消息定时清理");
                session.setContent("[定时清理]");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + arr_from[0], true).commit();
            } else {
                messagenew.setGroupContent(oldbody[3] + "关闭了聊天消息定时清理");
                session.setContent("“" + oldbody[3] + "”关闭了聊天消息定时清理");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + arr_from[0], false).commit();
            }
            // Notification type 3 here is the same value that group notices use.
            messagenew.setNotificationType("3");
            session.setNotificationType("3");
        }

        messagenew.setGroupId(arr_to[0]);
        messagenew.setGroupfrom(arr_from[0]);
        messagenew.setGroupUserId(Util.userid);
        messagenew.setGroupDate(oldbody[2]);
        messagenew.setGrouptype(type);
        messagenew.setIsBurning("0");
        messagenew.setGroupNickname(oldbody[3]);
        messagenew.setGroupHeadpic(oldbody[4]);
        messagenew.setGroupisComing("0");

        ContentValues values = new ContentValues();
        values.put("groupHeadpic", oldbody[4]);
        LitePal.updateAll(GroupMsg.class, values, "groupfrom= ?", arr_from[0]);

        // Toggle notices are always stored as unread, even when the group is open.
        messagenew.setGroupisReaded("0");
        messagenew.save();

        session.setFrom(arr_from[0]);
        session.setTo(arr_to[0]);
        session.setNotReadCount("");
        session.setTime(oldbody[2]);
        session.setIs_group("1");
        session.setMessage_id(Util.userid);
        session.saveOrUpdate("is_group=1 and to= ? and message_id= ?", arr_to[0], Util.userid);
        Refresh(messagenew, session);
    }

    /**
     * Sends the name and picture for chat screens to show, with the label passed in as the type
     * extra.
     */
    private void Refreshchat(String to_name, String to_photo, String type) {
        Intent intent1 = new Intent(
                "chatshow");
        intent1.putExtra("name", to_name);
        intent1.putExtra("photo", to_photo);
        intent1.putExtra("type", type);
        mContext.sendBroadcast(intent1);
    }

    /**
     * Group refresh in three broadcasts. The GroupMsg goes out serialized under MSGGROUP, limited
     * to this package. Then comes a bare addfriend broadcast, and last a tongzhilan broadcast
     * carrying the preview's name and content. A preview created during this message has an empty
     * name.
     */
    private void Refresh(GroupMsg messagenew, Session session) {
        Intent intent = new Intent("com.android.new_msg_group");
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSGGROUP", messagenew);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        Intent in = new Intent(
                "com.android.qq.addfriend");
        mContext.sendBroadcast(in);

        Intent intent1 = new Intent(
                "tongzhilan");
        intent1.setPackage(mContext.getPackageName());
        intent1.putExtra("name", session.getName());
        intent1.putExtra("content", session.getContent());
        mContext.sendBroadcast(intent1);
    }

    /**
     * Private counterpart of the group refresh. It sends the same three broadcasts, with the Msg
     * placed under MSG on new_msg_notice.
     */
    private void Refresh(Msg messagenew, Session session) {
        Intent intent = new Intent("com.android.new_msg_notice");
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", messagenew);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        Intent in = new Intent(
                "com.android.qq.addfriend");
        mContext.sendBroadcast(in);

        Intent intent1 = new Intent(
                "tongzhilan");
        intent1.setPackage(mContext.getPackageName());
        intent1.putExtra("name", session.getName());
        intent1.putExtra("content", session.getContent());
        mContext.sendBroadcast(intent1);
    }

    /**
     * Handles one private message. Signalling bodies are handled first and return early: friend
     * requests, invites containing com.android.one.invite, typing state, dongtai_notify items,
     * system notices and AnotherLogin. Every other body is split on 卍 and dispatched by marker as
     * in the group method, using the sender, the recipient and the current user to find the
     * preview.
     */
    @SuppressLint("CommitPrefEdits")
    public void playmessage(Message message) {
        String body = message.getBody();
        String type = message.getType().name();

        // TextUtils.isEmpty treats null like an empty body, so both are dropped before any
        // preference is read.
        if (TextUtils.isEmpty(body)) {
            return;
        } else {
            LogDetect.send(LogDetect.DataType.specialType, "01205 : playmessage: ", body);
        }
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        // Private defaults: new-message alerts, sound and vibration are all on unless a value has
        // been stored.
        flag_newMessage = sharedPreferences.getBoolean(
                "flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid,
                true);
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid,
                true);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid,
                true);
        // Friend requests become a Msg with the pseudo-sender -2 and type
        // com.android.action.dtnotify, followed by a bare dongtainotify broadcast.
        if (body.contains("Friend_request卍")) {
            Msg messagenew = new Msg();
            messagenew.setToUser(message.getTo().split("@")[0]);
            messagenew.setFromUser("-2");
            messagenew.setIsComing(0);
            messagenew.setContent(body.split("卍")[0]);
            messagenew.setIsReaded("0");
            messagenew.setType("com.android.action.dtnotify");
            messagenew.save();
            Intent intent = new Intent(
                    "dongtainotify");
            mContext.sendBroadcast(intent);
            return;
        } else if (body.contains("com.android.one.invite卍")) {
            Log.e("jj", body);
            // Declared final so that the anonymous reply thread below can read the sender id.
            final String[] arr_from = message.getFrom().split("@");
            final String[] arr_to = message.getTo().split("@");
            if (body.contains("邀0请1语2音")) {
                // If field 0, with 邀0请1语2音 removed, equals Util.zhuboRoomId, the invite is ignored
                // entirely, and no invite broadcast is sent either.
                if (body.split("卍")[0].replaceAll("邀0请1语2音", "").equals(com.net.qihangbao.classroot.util.Util.zhuboRoomId)) {
                    return;
                }
                // While YhApplication.iscalling is true, a reply of the form
                // 忙0碌1语2音卍com.android.one.invite卍time卍nickname卍headpic goes back to the sender on
                // a separate thread. The invite itself is not broadcast.
                if (YhApplication.iscalling) {
                    // 正在通话中，直接回复忙碌
                    final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    final String message1 = "忙0碌1语2音卍com.android.one.invite卍" + time
                            + "卍" + Util.nickname + "卍" + Util.headpic;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Utils.sendmessage(Utils.xmppConnection,
                                        message1, arr_from[0]);
                            } catch (XMPPException | SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    return;
                } else {
                    // When no call is running, MyThreadyy opens the zhubovoice screen for the
                    // sender.
                    new MyThreadyy(arr_from[0], body).start();
                }

            } else if (body.contains("收0到1邀2请")) {
                // Bodies containing 收0到1邀2请 open the gukevoice screen with the sender id through
                // MyThreadyy1.
                new MyThreadyy1(arr_from[0], body).start();
            } else if (body.contains("忙0碌1语2音")) {
                // 告诉顾客，对方正在语音中，请稍后再试

                final Activity boda = YhApplication.ActivityList.get(YhApplication.ActivityList.size() - 1);
                // The 对方正忙 toast is shown on the last activity in YhApplication.ActivityList. The
                // code treats that activity as gukevoice and runs the toast on its UI thread,
                // because Toast and view calls need that thread.
                boda.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(boda, "对方正忙", Toast.LENGTH_SHORT).show();
                        ((gukevoice) boda).onCallingUserLeve();
                    }
                });
            }

            // Every invite variant that did not return above is also broadcast, with the whole
            // body placed under oneuponeinvite.
            Intent intent = new Intent("com.android.one.invite");
            Bundle bundle = new Bundle();
            bundle.putString("oneuponeinvite", body);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
            return;
        } else if (body.contains("com.android.one.input")) {
            LogDetect.send(LogDetect.DataType.specialType, "01160 广播", body);
            // Field 0 equal to 1 sends shuru 1, and 0 sends shuru 0. Any other value sends
            // nothing, and the method still returns.
            String[] getshuru = body.split("卍");
            if (getshuru[0].equals("1")) {
                Intent intent = new Intent("com.android.one.input");
                Bundle bundle = new Bundle();
                bundle.putString("shuru", "1");
                intent.putExtras(bundle);
                LogDetect.send(LogDetect.DataType.specialType, "01160 正在输入", body);
                mContext.sendBroadcast(intent);
            } else if (getshuru[0].equals("0")) {
                Intent intent = new Intent("com.android.one.input");
                Bundle bundle = new Bundle();
                bundle.putString("shuru", "0");
                intent.putExtras(bundle);
                LogDetect.send(LogDetect.DataType.specialType, "01160 正在输入", body);
                mContext.sendBroadcast(intent);
            }
            return;
        } else if (body.contains("dongtai_notify,")) {
            // dongtai_notify items are stored in the same way as friend requests, but under the
            // pseudo-sender -1.
            Msg messagenew = new Msg();
            messagenew.setToUser(message.getTo().split("@")[0]);
            messagenew.setFromUser("-1");
            messagenew.setIsComing(0);
            messagenew.setContent(body.split("卍")[0]);
            messagenew.setIsReaded("0");
            messagenew.setType("com.android.action.dtnotify");
            messagenew.save();
            Intent intent = new Intent(
                    "dongtainotify");
            mContext.sendBroadcast(intent);
            return;
        } else if (body.contains("com.android.action.system.notice卍")) {
            // System notice. A new Session named 系统通知 is upserted by sender and recipient, and the
            // Msg is stored with notification type 3 and type chat_text.
            String[] arr_from = message.getFrom().split("@");
            String[] arr_to = message.getTo().split("@");
            String[] oldbody = body.split("卍");
            Session session = new Session();
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName("系统通知");
            // The head picture is the server base Util.HeadImgUrl followed by launch_photo.png.
            session.setHeadpic(Util.HeadImgUrl + "launch_photo.png");
            Msg messagenew = new Msg();
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);
            messagenew.setNotificationType("3");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setType("chat_text");
            messagenew.save();

            session.setType("chat_text");
            session.setContent(oldbody[0]);
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Intent in = new Intent(
                    "com.android.qq.addfriend");
            mContext.sendBroadcast(in);

            if (oldbody[0].equals("封禁")) {
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(in.setClass(mContext.getApplicationContext(), null).putExtra("status", "0"));
            }
            return;
        } else if (body.equals("AnotherLogin卍over_login")) {
            new MyThreadtc().start();
            // Only the exact body AnotherLogin卍over_login reaches this branch. The current time is
            // recorded in Utils.downtime and nothing is written to the database.
            Utils.downtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            return;
        }

        Log.e("jj", "收到" + body);
        String from = message.getFrom();

        String[] arr_from = from.split("@");
        String to;
        // A missing to address is replaced with 000@000, which makes arr_to[0] equal to 000.
        if (message.getTo() == null) {
            String tt = "000@000";
            to = tt;
        } else {
            to = message.getTo();
        }
        String[] arr_to = to.split("@");

        // Chat bodies need at least two 卍 fields, because field 1 is the marker.
        String[] oldbody = body.split("卍");
        String msgtype = oldbody[1];

        // Burn state for this sender, which chatSetSave writes under destroy_<user>_<sender>.
        boolean destroyChat = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + arr_from[0], false);

        // Private ming_Pian branch. The preview takes its name and picture from fields 3 and 4.
        // bak3 holds field 6 and bak4 holds field 5, the reverse of the order the group branch
        // uses for its card fields.
        if (body.contains("ming_Pian")) {
            Session session = LitePal
                    .where(" is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);//昵称
            session.setHeadpic(oldbody[4]);//头像
            session.setType("ming_Pian");
            session.setMessage_id(Util.userid);

            String finalbody = message.getBody();
            String[] arrbody = finalbody.split("卍");
            Msg messagenew = new Msg();
            messagenew.setBak1(arrbody[3]);
            messagenew.setBak2(arrbody[4]);
            messagenew.setBak3(arrbody[6]);
            messagenew.setBak4(arrbody[5]);
            messagenew.setDate(arrbody[2]);
            messagenew.setContent(arrbody[0]);
            messagenew.setNotificationType("0");
            messagenew.setType("ming_Pian");
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[名片]");
            }

            session.saveOrUpdate(" is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            String to_username = "私信";
            String to_name = oldbody[3];
            String to_photo = oldbody[4];
            Refreshchat(to_name, to_photo, to_username);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            // isComing is 1 when the sender id is the current user and 0 for any other sender.
            if (Util.userid.equals(arr_from[0])) {
                messagenew.setIsComing(1);
            } else {
                messagenew.setIsComing(0);
            }
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            boolean issend = messagenew.save();
            System.out.print(issend + "");
            Refresh(messagenew, session);
        } else if (body.contains("grabPacket")) {
            // Unlike the group branch, every private grabPacket notice is stored, with no check on
            // field 9. The text is built from fields 5, 8 and 6 in the same way.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);

            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);
            messagenew.setNotificationType("4");
            messagenew.setType(msgtype);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            String grabcontent = oldbody[5] + "领取了" + oldbody[8] + "的红包";
            if ("2".equals(oldbody[6])) {
                grabcontent += "," + oldbody[8] + "的红包已被领完";

            }
            messagenew.setContent(grabcontent);

            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent(grabcontent);
            }
            messagenew.save();
            Refreshchat(oldbody[3], oldbody[4], "私信");

            session.setType("grabPacket");

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            Refresh(messagenew, session);

        } else if (body.startsWith("redPacketEnd")) {
            // Private packets keep their claimed flag in bak4, which is 0 on arrival. Every
            // redPacket row whose date equals field 4 gets 1.
            ContentValues values = new ContentValues();
            values.put("bak4", "1");
            LitePal.updateAll(Msg.class, values, " date= ? and type='redPacket'", oldbody[4]);

            ContentValues valuesession = new ContentValues();
            valuesession.put("content", "[红包已抢完]");
            LitePal.updateAll(Session.class, valuesession, "is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

        } else if ("Recall".equals(msgtype)) {
            // Deletes the private row from this sender to this recipient whose date equals the
            // part after @ in field 0, then stores a recall notice. The unread badge does not
            // change.
            String[] detailtime = oldbody[0].split("@");
            Session session = LitePal.
                    where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
            }
            session.setContent(detailtime[0]+"撤回了一条消息");
            session.setNotificationType("5");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            LitePal.deleteAll(Msg.class, " date= ? and fromUser= ? and toUser= ?", detailtime[1], arr_from[0], arr_to[0]);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);

            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);
            messagenew.setNotificationType("5");
            messagenew.setType(msgtype);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
            }
            messagenew.setContent(detailtime[0]+"撤回了一条消息");
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
            }
            messagenew.save();
            Refreshchat(oldbody[3], oldbody[4], "私信");

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);
            Refresh(messagenew, session);
        } else if (body.contains("redPacket")) {
            // Private redPacket branch. bak3 holds the id from field 0 and bak4 the claimed flag,
            // starting at 0. bak5 holds field 6, and bak6 holds field 7, or stays empty when only
            // seven fields arrive.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setType("redPacket");
            session.setMessage_id(Util.userid);

            String finalbody = message.getBody();
            String[] arrbody = finalbody.split("卍");

            LogDetect.send(LogDetect.DataType.specialType, "测试："
                    , arr_to + "分割" + from + "分割" + oldbody + "分割" + arrbody);

            Msg messagenew = new Msg();
            messagenew.setBak1(arrbody[3]);
            messagenew.setBak2(arrbody[4]);
            messagenew.setBak5(arrbody[6]);
            if (arrbody.length > 7) {
                messagenew.setBak6(arrbody[7]);
            } else {
                messagenew.setBak6("");
            }
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setNotificationType("0");
            messagenew.setIsComing(0);
            messagenew.setDate(arrbody[2]);
            messagenew.setContent(arrbody[0]);
            messagenew.setBak3(arrbody[0]);
            messagenew.setBak4("0");
            messagenew.setType("redPacket");
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[红包]");
            }
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.saveOrUpdate(" is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            boolean issend = messagenew.save();
            System.out.print(issend + "");
            Refresh(messagenew, session);

        } else if (body.contains("chat_text")) {
            // Private text. Here the mute key is mute_<user>_<sender>, while most other private
            // branches use the recipient id.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            if (Util.userid.equals(arr_from[0])) {
                messagenew.setIsComing(1);
            } else {
                messagenew.setIsComing(0);
            }
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setType(msgtype);
            messagenew.setNotificationType("0");
            session.setType(msgtype);
            // The preview text keeps only what comes before the first @!@@. The Msg content was
            // already set from the untrimmed field.
            if (oldbody[0].contains("@!@@")) {
                oldbody[0] = oldbody[0].split("@!@@")[0];
            }

            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                if (oldbody[0].contains("@!@@")) {
                    oldbody[0] = oldbody[0].split("@!@@")[0];
                }
                session.setContent(oldbody[0]);
            }
            messagenew.save();

            session.saveOrUpdate(" is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_from[0]);

            Refresh(messagenew, session);
        } else if (body.contains("addFriendSuccess")) {

            // addFriendSuccess notice. It is stored as read in both cases, so the badge never
            // rises, with notification type 3 and preview type chat_text.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            if (Util.userid.equals(arr_from[0])) {
                messagenew.setIsComing(1);
            } else {
                messagenew.setIsComing(0);
            }
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("1");
            }
            messagenew.setType(msgtype);
            messagenew.setNotificationType("3");
            session.setType("chat_text");
            if (oldbody[0].contains("@!@@")) {
                oldbody[0] = oldbody[0].split("@!@@")[0];
            }

            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                if (oldbody[0].contains("@!@@")) {
                    oldbody[0] = oldbody[0].split("@!@@")[0];
                }
                session.setContent(oldbody[0]);
            }
            messagenew.save();

            session.saveOrUpdate(" is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_from[0]);

            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_sxpay_text")) {
            // Private msg_sxpay_text. No sound is played in this branch, only the vibration when
            // it is enabled.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);

            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            // isComing is fixed at 0 here, unlike the text and card branches, which compare the
            // sender with the current user.
            messagenew.setIsComing(0);
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setType(msgtype);
            messagenew.setNotificationType("0");
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("对方查看私密消息");
            }
            messagenew.save();

            session.setType("chat_text");
            if (oldbody[0].contains("@!@@")) {
                oldbody[0] = oldbody[0].split("@!@@")[0];
            }

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_type_doutu")) {
            // Private msg_type_doutu. A new preview starts with an empty name and picture, because
            // this branch never sets them from the body.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setMessage_id(Util.userid);

            // MessageUtil builds the row with the sender id. Both the lookup and the upsert here
            // match recipient, sender and user.
            Msg messagenew = MessageUtil.getChatInfoFrom("0", "msg_type_doutu", "0", "0", arr_from[0], oldbody[3], oldbody[4], oldbody[2], oldbody[0], Util.userid);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setIsBurning("0");
                session.setContent("[动态图片]");
            }
            messagenew.save();

            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.setType("msg_type_doutu");

            session.saveOrUpdate(" is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid);
            Refreshchat(oldbody[3], oldbody[4], "私信");

            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_type_imgUrl")) {

            // Same layout as the group image branch: field 3 is the relative path, and fields 4
            // and 5 are the name and picture.
            String absolutepicpath = Environment.getExternalStorageDirectory()
                    + "/" + oldbody[3];
            File imgpath = new File(absolutepicpath);
            if (!isInside(Environment.getExternalStorageDirectory(), imgpath)) {
                return;
            }
            // The file is written only after the path check has passed, and before any row is
            // saved.
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[4]);
            session.setHeadpic(oldbody[5]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[4]);
            messagenew.setBak2(oldbody[5]);
            messagenew.setContent(absolutepicpath);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[图片]");
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            messagenew.save();
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.setType("chat_text");

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[4], oldbody[5], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_type_location")) {
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setContent(oldbody[0]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[位置]");
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            messagenew.save();
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.setType("chat_text");

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_type_voice")) {
            // Same colon handling as the group voice branch: the file goes to the part of field 3
            // before the first colon.
            String pathal = oldbody[3];
            String[] angle = pathal.split(":");
            String absolutepicpath = Environment.getExternalStorageDirectory()
                    + "/" + angle[0];
            File imgpath = new File(absolutepicpath);
            if (!isInside(Environment.getExternalStorageDirectory(), imgpath)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setIs_group("0");
            session.setTime(oldbody[2]);
            session.setName(oldbody[4]);
            session.setHeadpic(oldbody[5]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[4]);
            messagenew.setBak2(oldbody[5]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }

            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[语音]");
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            messagenew.setContent(Environment.getExternalStorageDirectory()
                    + "/" + oldbody[3]);
            messagenew.save();
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.setType("msg_type_voice");
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[4], oldbody[5], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            Refresh(messagenew, session);
        } else if (msgtype.equals("msg_type_video")) {
            // Unlike the group branch, private video files and thumbnails are written directly
            // under external storage rather than in hengzhong.
            String videopath = Environment.getExternalStorageDirectory()
                    + "/" + oldbody[3];
            File imgpath = new File(videopath);
            String[] pic = oldbody[3].split("\\.");
            String picpath = Environment.getExternalStorageDirectory()
                    + "/" + pic[0] + ".png";
            File video_pic = new File(picpath);
            if (!isInside(Environment.getExternalStorageDirectory(), imgpath)
                    || !isInside(Environment.getExternalStorageDirectory(), video_pic)) {
                return;
            }
            // Video bytes come from field 0 and thumbnail bytes from field 6. Both were checked to
            // lie inside external storage.
            FileInOut.writeFile(Base64.decode(oldbody[0]), imgpath);

            FileInOut.writeFile(Base64.decode(oldbody[6]), video_pic);

            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[4]);
            session.setHeadpic(oldbody[5]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();

            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setContent(videopath);
            messagenew.setDate(oldbody[2]);
            messagenew.setBak1(oldbody[4]);
            messagenew.setBak2(oldbody[5]);
            messagenew.setBak3(picpath);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }

            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[视频]");
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            messagenew.save();

            session.setType(msgtype);
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[4], oldbody[5], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            Refresh(messagenew, session);

        } else if (msgtype.equals("msg_type_location")) {
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setContent(oldbody[0]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[位置]");
            }
            messagenew.save();

            session.setType("msg_type_location");
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            Refresh(messagenew, session);

        } else if (msgtype.equals("msg_type_dazhaohu")) {
            // Private msg_type_dazhaohu. Field 0 is the content and the preview reads [视频请求].
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[视频请求]");
            }

            messagenew.save();

            session.setType("msg_type_dazhaohu");
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            Refreshchat(oldbody[3], oldbody[4], "私信");
            Refresh(messagenew, session);

        } else if (msgtype.equals("chuo_Yi_Chuo")) {
            // Private chuo_Yi_Chuo. Activity_ChuoYiChuo_01165 opens with is_group 0 and the sender
            // as his_id unless this sender's conversation is open, in which case only the refresh
            // is sent.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("0");
            }
            session.setNotificationType("0");
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setName(oldbody[3]);
            session.setHeadpic(oldbody[4]);
            session.setMessage_id(Util.userid);

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setContent(oldbody[0]);
            messagenew.setDate(oldbody[2]);

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");

            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }

            messagenew.setNotificationType("0");
            messagenew.setType(msgtype);
            if (destroyChat) {
                messagenew.setChatBurned("1");
                messagenew.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                messagenew.setChatBurned("0");
                messagenew.setIsBurning("0");
                session.setContent("[戳一戳]");
            }

            messagenew.save();

            session.setType("chuo_Yi_Chuo");
            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            Refreshchat(oldbody[3], oldbody[4], "私信");

            if (!com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                Intent chuoyichuo = new Intent(mContext,
                        Activity_ChuoYiChuo_01165.class);
                chuoyichuo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                chuoyichuo.putExtra("is_group", "0");
                chuoyichuo.putExtra("hisname", oldbody[3]);
                chuoyichuo.putExtra("his_id", arr_from[0]);
                chuoyichuo.putExtra("his_photo", oldbody[4]);
                chuoyichuo.putExtra("phrase", oldbody[0]);
                chuoyichuo.putExtra("group_name", "");

                mContext.startActivity(chuoyichuo);
            } else {
                Refresh(messagenew, session);
            }

        } else if (body.contains("GetJiePingAction")) {
            // GetJiePingAction. A new preview takes its name and picture from fields 3 and 4,
            // while an existing preview keeps its own.
            Session session = LitePal
                    .where("  is_group=0 and to= ? and from= ? and message_id= ?", arr_to[0], arr_from[0], Util.userid)
                    .findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setNotificationType("3");
                session.setName(oldbody[3]);
                session.setHeadpic(oldbody[4]);
            }
            session.setFrom(arr_from[0]);
            session.setTo(arr_to[0]);
            session.setNotReadCount("");
            session.setTime(oldbody[2]);
            session.setIs_group("0");
            session.setType("GetJiePingAction");
            session.setMessage_id(Util.userid);
            session.setContent("对方在聊天中截屏了");

            Msg messagenew = new Msg();
            messagenew.setBak1(oldbody[3]);
            messagenew.setBak2(oldbody[4]);
            messagenew.setToUser(arr_to[0]);
            messagenew.setFromUser(arr_from[0]);
            messagenew.setIsComing(0);
            messagenew.setContent("对方在聊天中截屏了");
            messagenew.setDate(oldbody[2]);
            messagenew.setNotificationType("3");

            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(arr_from[0])) {
                messagenew.setIsReaded("1");
            } else {
                messagenew.setIsReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            messagenew.setType("GetJiePingAction");

            // 震动
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // 语音
            tryPlayMsgSound(Util.userid, arr_to[0]);

            session.saveOrUpdate("is_group=0 and from= ? and to = ?", arr_from[0], arr_to[0]);
            Refreshchat(oldbody[3], oldbody[4], "私信");
            boolean issend = messagenew.save();
            System.out.print(issend + "");
            Refresh(messagenew, session);

        } else if ("chat".equals(type)) {
            // Plain chat YueHouJiFen or JiePingNotice toggles go to chatSetSave. Other markers
            // that reach this point are not stored.
            if ("YueHouJiFen".equals(oldbody[1]) || "JiePingNotice".equals(oldbody[1])) {
                chatSetSave(arr_from, arr_to, oldbody, oldbody[1]);
                if (flag_newMessage && flag_shake) {
                    // 震动
                    VibratorUtil.Vibrate(mContext, 1000);
                }
            }
        }

        // Same reward_anchor broadcast as in the group method, also sent after whichever branch
        // ran.
        if (msgtype.equals("reward_anchor")) {

            String[] values2 = body.split("卍");
            Intent intent = new Intent("reward_anchor");
            intent.putExtra("reward_num", values2[0]);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Runs one group message under lock. Unlocking in finally means an exception from a malformed
     * body still releases the lock, so later messages are not blocked forever.
     */
    class messagepjgroup implements Runnable {
        MessageGroup messagegroup;

        public messagepjgroup(MessageGroup messagegroup) {
            this.messagegroup = messagegroup;
        }

        @Override
        public void run() {
            lock.lock();
            try {
                playmessagegroup(messagegroup);
            } finally {
                lock.unlock();
            }
        }

    }

    /**
     * Private counterpart of messagepjgroup, holding the same lock.
     */
    class messagepj implements Runnable {
        Message message;

        public messagepj(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            lock.lock();
            try {
                playmessage(message);
            } finally {
                lock.unlock();
            }
        }

    }

    /**
     * Opens gukevoice for the given sender id with the raw body. SINGLE_TOP makes an instance
     * already on top receive the intent instead of being duplicated.
     */
    public class MyThreadyy1 extends Thread {
        public String yid;
        public String msgbody;

        public MyThreadyy1(String arr_from, String body) {
            this.yid = arr_from;
            this.msgbody = body;
        }

        @Override
        public void run() {

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(mContext.getApplicationContext(), gukevoice.class);
            Bundle bundle = new Bundle();
            bundle.putString("yid_guke", yid);
            LogDetect.send(LogDetect.DataType.specialType, "01160 主播id跳转到顾客页面 yid:", yid);
            bundle.putString("msgbody", msgbody);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Counterpart of MyThreadyy1 that opens zhubovoice, with the id placed under yid_zhubo.
     */
    public class MyThreadyy extends Thread {
        public String yid;
        public String msgbody;

        public MyThreadyy(String arr_from, String body) {
            this.yid = arr_from;
            this.msgbody = body;
        }

        @Override
        public void run() {

            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(mContext.getApplicationContext(), zhubovoice.class);
            Bundle bundle = new Bundle();
            bundle.putString("yid_zhubo", yid);
            LogDetect.send(LogDetect.DataType.specialType, "01160 顾客id跳转到主播页面 yid:", yid);
            bundle.putString("msgbody", msgbody);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    public class MyThreadtc extends Thread {
        @Override
        public void run() {
        }
    }

    /**
     * Scales playback to the media-stream volume: a current volume of 6 out of a maximum of 15
     * gives 0.4 on both channels. The priority is 1, the rate 1.0, and loop is passed through;
     * SoundPool treats 0 as play once and -1 as repeat forever.
     */
    public void playSound(int sound, int loop) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        //获取系统声音的当前音量
        float currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        //获取系统声音的最大音量
        float maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //当前的音量与最大音量的比率
        float volume = currentVolume / maxVolume;
        soundPool.play(spMap.get(sound), volume, volume, 1, loop, 1.0f);
    }

    /**
     * Plays the message sound only when new-message alerts and sound are on and mute_<A>_<B> is
     * not true. The alert and sound flags were loaded earlier by the calling play method. Group
     * branches pass the group id as B, and most private branches pass the recipient id.
     */
    public void tryPlayMsgSound(String A, String B) {
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        flag_mute = sharedPreferences.getBoolean("mute_" + A + "_" + B, false);
        if (flag_newMessage && flag_voice && !flag_mute) {
            LogDetect.send(LogDetect.DataType.specialType, "01168-声音部分", "声音4");
            MusicUtil.init(mContext);
            MusicUtil.playSound(5, 0);
        }
    }

    /**
     * Refresh for private setting toggles. It sends msgoper, then the Msg on new_msg_notice, then
     * the toggle kind string under ChatSet on com.android.chat.set, and last the tongzhilan
     * preview text.
     */
    private void RefreshChatSet(String type, Msg messagenew, Session session) {
        Intent intent1 = new Intent(
                "com.android.qq.msgoper");
        mContext.sendBroadcast(intent1);
        Intent intent = new Intent("com.android.new_msg_notice");
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSG", messagenew);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);

        Intent intentChatSet = new Intent(
                "com.android.chat.set");
        Bundle bundleChatSet = new Bundle();
        bundleChatSet.putSerializable("ChatSet", type);
        intentChatSet.putExtras(bundleChatSet);
        mContext.sendBroadcast(intentChatSet);

        Intent intentNotice = new Intent(
                "tongzhilan");
        intentNotice.setPackage(mContext.getPackageName());
        intentNotice.putExtra("name", session.getName());
        intentNotice.putExtra("content", session.getContent());
        mContext.sendBroadcast(intentNotice);
    }

    /**
     * Returns true only when target resolves strictly below base. Canonical paths remove .. and
     * symbolic links, and appending the separator stops a sibling such as /data2 from matching the
     * base /data. For base /a/b, the target /a/b/../c/x becomes /a/c/x and fails, and base itself
     * fails too. Any IOException counts as outside.
     */
    private static boolean isInside(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断字符串是否是日期
     */
    public static boolean isDate(String strDate) {
        // Format check first: a year from 1900 to 2099, a month from 1 to 12 and a day from 1 to
        // 31, each with an optional leading zero, then a space and a time with the hour at most 23
        // and two-digit minutes and seconds.
        Pattern pattern = Pattern
                .compile("((19|20)[0-9]{2})-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01]) ([01]?[0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]");
        Matcher m = pattern.matcher(strDate);
        if (m.matches()) {
            // Once the first format matches, this looser pattern always matches too. It only
            // extracts the year, month and day as numbers.
            pattern = Pattern.compile("(\\d{4})-(\\d+)-(\\d+).*");
            m = pattern.matcher(strDate);
            if (m.matches()) {
                int year = Integer.valueOf(m.group(1));
                int month = Integer.valueOf(m.group(2));
                int day = Integer.valueOf(m.group(3));
                // Days up to 28 exist in every month, so only larger days are checked against the
                // real length of the month. Calendar months start at 0, hence month - 1, and the
                // day is set to 1 so the calendar cannot roll into the next month. For day 29 of
                // February in a non-leap year, the maximum is 28, which is less than 29, so the
                // result is false.
                if (day > 28) {
                    Calendar c = Calendar.getInstance();
                    c.set(year, month - 1, 1);
                    if (c.getActualMaximum(Calendar.DAY_OF_MONTH) < day) {
                        return false;
                    }
                }
            }
            return true;
        }
        // matches requires the whole string to fit the pattern, so text with extra characters
        // before or after also returns false.
        return false;
    }

}
