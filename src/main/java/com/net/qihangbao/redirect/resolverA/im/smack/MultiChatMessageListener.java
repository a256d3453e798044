/*
 * Receives group chat stanzas from Smack and turns each one into locally stored chat records and
 * alerts. processMessage rewraps the JSON payload as a MessageGroup and hands it to
 * playgroupmessage. That method either queues the logged-in user's own messages to a background
 * job, or upserts a Session row keyed by group id and user id and saves a GroupMsg row, choosing
 * the branch from a "卍"-separated body. The "chatSet" SharedPreferences, keyed per logged-in user,
 * decide vibration and sound and hold group toggles. Refresh and Refreshchat then broadcast
 * intents so other screens update; mContext and the flag fields are shared state set during
 * processMessage and playgroupmessage and read by the helpers.
 */
package com.net.qihangbao.redirect.resolverA.im.smack;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;

import com.birbit.android.jobqueue.JobManager;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.util.LoginHelper;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.Base64;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.util.FileInOut;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener.MySuccessMessageJob;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener.groupnoticetype;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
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

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * One instance keeps per-message working state in fields, so the flags, preferences and context
 * always reflect the message handled most recently.
 */
public class MultiChatMessageListener implements MessageListener {

    private static final String PATTERN = "[a-zA-Z0-9_]+@";
    /**
     * Fetched from the application the first time an own-message echo arrives, then reused for
     * later echoes.
     */
    private JobManager jobManager;
    /**
     * Reassigned from the "chatSet" file in playgroupmessage and tryPlayMsgSound; groupChatSetSave
     * writes through it without reopening it, so playgroupmessage must have assigned it first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Loaded per message in playgroupmessage and read again in tryPlayMsgSound, which does not
     * reload them, so the sound decision uses the values from the current playgroupmessage call.
     */
    private boolean flag_newMessage;
    private boolean flag_voice;
    private boolean flag_shake;
    private boolean flag_poke;
    /**
     * Both values are read once when the listener is constructed, so a later change of logged-in
     * user does not reach these two fields.
     */
    private String mMeNickName = LoginHelper.getUser().getNickname();
    private String mMeUserName = LoginHelper.getUser().getUsername();
    /**
     * Refreshed inside tryPlayMsgSound from the "mute_<user>_<group>" key just before each sound
     * decision.
     */
    private Boolean flag_mute = false;

    /**
     * Assigned from the application instance at the top of processMessage; the sound, broadcast
     * and activity code all use it, so calling playgroupmessage directly before any processMessage
     * call would leave it null.
     */
    Context mContext;
    SoundPool soundPool;
    HashMap<Integer, Integer> spMap;
    private groupnoticetype groupNoticeType = new groupnoticetype(mContext);

    /**
     * Converts a raw group chat stanza into a MessageGroup and dispatches it. The sender id comes
     * from the JSON field multiChatSendUser and the body from messageContent; the room domain is
     * taken from the sender address. Grouptype is fixed to "noticeT", which sends playgroupmessage
     * straight to its 卍-body dispatch.
     */
    @Override
    public void processMessage(Message message) {
        mContext = YhApplication.getmInstance();
        Logger.e(message.toString());
        String from = message.getFrom();
        String to = message.getTo();
        Pattern.compile(PATTERN).matcher(to);
        // Example: from "room7@conf/alice" gives fromarr {"room7@conf", "alice"} and arr {"room7",
        // "conf"}, so arr[1] is the room's domain used below.
        String[] fromarr = from.split("/");
        String[] arr = fromarr[0].split("@");
        // The sender address must carry a "/resource" part; without it fromarr has one element,
        // this index throws ArrayIndexOutOfBoundsException and the message is lost before any
        // storage.
        String currentfrom = fromarr[1];

        try {
            new JSONObject(message.getBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wrapper carries group, recipient, type, sender and body to playgroupmessage, which
        // reads only these fields from it.
        MessageGroup messageGroup = new MessageGroup();
        // The group field becomes "15@" followed by the room domain, e.g. "15@conf";
        // playgroupmessage splits it on "@" and uses the left part as the group id.
        messageGroup.setgroup("15@" + arr[1]);
        // Only the bare address is kept, e.g. "me@conf/phone" becomes "me@conf"; it is the
        // fallback group source when the group field is missing.
        messageGroup.setTo(to.split("/")[0]);
        messageGroup.setType(com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Message.Type.groupchat);
        messageGroup.setGrouptype("noticeT");
        // getString throws JSONException when the body is not JSON or lacks multiChatSendUser or
        // messageContent; the return then drops the message with no storage, alert or broadcast.
        try {
            JSONObject js = new JSONObject(message.getBody());
            // The sender becomes "<multiChatSendUser>@<room domain>", e.g. "42@conf", so splitting
            // on "@" later yields the sender id "42".
            messageGroup.setFrom(js.getString("multiChatSendUser") + "@" + arr[1]);
            messageGroup.setBody(js.getString("messageContent"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Runs on the calling listener thread; all storage and broadcasts below happen
        // synchronously inside this call.
        playgroupmessage(messageGroup);
    }


    /**
     * Records one group message locally and alerts the UI. Own messages are queued to
     * MySuccessMessageJob and nothing else happens. Otherwise notification flags are loaded, the
     * group id is resolved, and grouptype selects one of three paths: null with a settings-toggle
     * body, a group notice (any non-null type other than "noticeT"), or the 卍-separated chat body
     * whose second field chooses the branch. Most branches upsert a Session, save a GroupMsg,
     * vibrate, may play a sound and broadcast.
     */
    @SuppressLint("CommitPrefEdits")
    public void playgroupmessage(final MessageGroup messageGroup) {
        String messageGroupTypeName = messageGroup.getType().name();
        String GroupBody = messageGroup.getBody();
        String From = messageGroup.getFrom();
        // From is "<user id>@<domain>", so UserFrom[0] is the sender id compared with the
        // logged-in id and reused as groupfrom and inside preference keys.
        String[] UserFrom = From.split("@");


        // When the sender id equals the logged-in id, the message goes to MySuccessMessageJob on
        // the job queue and the method returns, so none of the storage, vibration or broadcasts
        // below run for it.
        if (Util.userid.equals(UserFrom[0])) {
            //自己发出的消息交给后台任务处理

            if (jobManager == null)
                jobManager = YhApplication.getmInstance().getJobManager();
            jobManager.addJobInBackground(new MySuccessMessageJob(messageGroup));
            return;
        }
        // fref[0] is the text before "@" in the group field, e.g. "15@conf" gives "15"; the notice
        // path uses it as the group id for the Session row and preference keys.
        String[] fref = messageGroup.getgroup().split("@");


        //以下是为了判断保存是否需要播放音乐和震动
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        // Defaults when a key is missing: new-message alerts on, sound off, vibration off, poke
        // on. Every key ends with the logged-in user id, so several accounts on one device keep
        // separate settings.
        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        // Sound is turned off for this group unless "group_mute_<user>_<group>" is stored as
        // false; because the default is true, a group with no saved setting plays no sound.
        if (sharedPreferences.getBoolean("group_mute_" + Util.userid + "_" + fref[0], true)) {
            flag_voice = false;
        }
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        // Vibration anywhere below needs both flag_newMessage and flag_shake to be true.
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);
        //确定群 id，取不到时用 000
        String[] messageGroupTo;
        // The group id is taken from the group field first, then from the To address, then from
        // the placeholder {"000","000"}. From processMessage the group is "15@<domain>", so
        // messageGroupTo[0] is "15"; chat branches use it as Session.to and GroupMsg.groupId.
        if (messageGroup.getgroup() != null && !"noticeT".equals(messageGroup.getgroup())) {
            messageGroupTo = messageGroup.getgroup().split("@");
        } else if (messageGroup.getTo() != null) {
            messageGroupTo = messageGroup.getTo().split("@");
        } else {
            messageGroupTo = new String[]{"000", "000"};
        }


        // Coming from processMessage the grouptype is always "noticeT", so neither of the next two
        // branches runs and control reaches the 卍-body dispatch further down.
        String messageType = messageGroup.getGrouptype();
        // With a null grouptype only the "YueHouJiFen" and "JiePingNotice" toggles are handled
        // here, via groupChatSetSave, followed by a return; any other body falls through to the
        // chat dispatch. The body needs at least two 卍 fields or index 1 throws.
        if (messageType == null) {
            String[] GroupBodyArray = GroupBody.split("卍");
            if ("YueHouJiFen".equals(GroupBodyArray[1]) || "JiePingNotice".equals(GroupBodyArray[1])) {
                groupChatSetSave(UserFrom, messageGroupTo, GroupBodyArray, GroupBodyArray[1]);
                // Only vibration is attempted on this path; tryPlayMsgSound is not called, so
                // toggles never play a sound.
                if (flag_newMessage && flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000);
                }
                return;
            }
        } else if (!"noticeT".equals(messageType)) {
            /*********************   notice 群通知   **********************/
            String groupNotice = messageGroup.getBossuser();
            // Notice rows carry the local clock time formatted as "yyyy-MM-dd HH:mm:ss", not a
            // time taken from the message body.
            long noticeTimeMillis = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String noticeTime = sdf.format(new Date(noticeTimeMillis));
            // A group's Session row is identified by is_group=1, to=<group id> and
            // message_id=<logged-in user id>; the saveOrUpdate below uses the same triple, so
            // lookup and upsert address the same row.
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", fref[0], Util.userid).findFirst(Session.class);
            // Built before the switch so each case can replace its content through
            // setGroupContent; the raw body is passed in here and is overwritten in every case
            // except the fallback, which stores it unchanged.
            GroupMsg groupMsg = MessageUtil.getGroupChatInfoFrom("3", messageType, "0", "0", fref[0], fref[0], groupNotice, null, noticeTime, messageGroup.getBody(), Util.userid);
            // A group seen for the first time gets a fresh Session with empty name and picture;
            // the fields set below apply to new and existing rows alike.
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            // These fields are rewritten on every notice, so an existing row's type and time
            // always follow the latest event.
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(messageType);
            session.setNotificationType("3");    //群消息类型  与messageType不一样
            session.setFrom(fref[0]);
            session.setTo(fref[0]);
            session.setNotReadCount("");
            session.setTime(noticeTime);
            // When currentfrom equals this group's id the notice is stored as read and userUnread
            // is reset to 0; otherwise the counter grows by one, e.g. 2 becomes 3.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {  //正打开聊天窗口
                groupMsg.setGroupisReaded("1");
                session.setUserUnread(0);
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            //设置 类型
            switch (messageType) {

                // Each case writes the same text to the Session preview and the GroupMsg.
                // getBossuser supplies the acting member and the body supplies the affected member
                // or new value; e.g. "modifygroupname" with body "Team" shows the acting member
                // renaming the group to Team.
                case "newgroup":
                    session.setContent("“" + groupNotice + "”创建了群聊");
                    groupMsg.setGroupContent("“" + groupNotice + "”创建了群聊");
                    break;
                case "gogroup": //可能是群主转让权限
                    session.setContent("“" + GroupBody + "”已成为新群主");
                    groupMsg.setGroupContent("“" + GroupBody + "”已成为新群主");
                    // gogroup and setnotice store "1" under "group_member_<user>_<group>" and
                    // movemember removes that key; commit writes synchronously before the method
                    // continues.
                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + fref[0], "1").commit();
                    break;
                case "delgroup":
                    session.setContent("本群已经解散了");
                    groupMsg.setGroupContent("本群已经解散了");
                    break;
                case "addmember":
                    session.setContent("“" + groupNotice + "”邀请了“" + GroupBody + "”加入了群聊");
                    groupMsg.setGroupContent("“" + groupNotice + "”邀请了“" + GroupBody + "”加入了群聊");
                    break;
                case "movemember":
                    session.setContent("“" + groupNotice + "” 将你移出了群聊");
                    groupMsg.setGroupContent("“" + groupNotice + "” 将你移出了群聊");
                    // The key is removed rather than set to another value, so readers see it as
                    // absent after this notice.
                    sharedPreferences.edit().remove("group_member_" + Util.userid + "_" + fref[0]).commit();
                    break;
                case "setnotice":
                    session.setContent("“" + GroupBody + "”已成为管理员");
                    groupMsg.setGroupContent("“" + GroupBody + "”已成为管理员");
                    sharedPreferences.edit().putString("group_member_" + Util.userid + "_" + fref[0], "1").commit();
                    break;
                case "quitgroup":
                    session.setContent("“" + GroupBody + "”退出了聊天");
                    groupMsg.setGroupContent("“" + GroupBody + "”退出了聊天");
                    break;
                case "modifygroupname":
                    session.setContent("“" + groupNotice + "”修改群名为" + GroupBody);
                    groupMsg.setGroupContent("“" + groupNotice + "”修改群名为" + GroupBody);
                    break;
                case "modifynotice":
                    session.setContent("“" + groupNotice + "”修改了群公告");
                    groupMsg.setGroupContent("“" + groupNotice + "”修改了群公告");
                    break;
                case "setforbidden": {
                    // Only the first 卍 field is shown for setforbidden.
                    String[] GroupBodyArray = messageGroup.getBody().split("卍");
                    session.setContent(GroupBodyArray[0]);
                    groupMsg.setGroupContent(GroupBodyArray[0]);
                    // Forces "group_banned_notice_<user>_<group>" to false; the bannedNotice chat
                    // branch writes the same key with true or false.
                    sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + messageGroupTo[0], false).commit();
                    break;
                }
                default: {
                    // Unknown notice types show the raw body, except that a body whose second 卍
                    // field is one of the two toggles goes to groupChatSetSave. The body needs at
                    // least one 卍 or index 1 throws.
                    String[] GroupBodyArray = messageGroup.getBody().split("卍");
                    if ("YueHouJiFen".equals(GroupBodyArray[1]) || "JiePingNotice".equals(GroupBodyArray[1])) {
                        groupChatSetSave(UserFrom, messageGroupTo, GroupBodyArray, GroupBodyArray[1]);
                        if (flag_newMessage && flag_shake) {
                            VibratorUtil.Vibrate(mContext, 1000);
                        }
                        // This return comes before groupMsg.save and the session upsert, so the
                        // notice GroupMsg built above is discarded and only groupChatSetSave's
                        // records remain.
                        return;
                    }

                    session.setContent(GroupBody);
                    groupMsg.setGroupContent(GroupBody);
                }

            }
            // A new GroupMsg row is inserted for every notice, while the Session is updated in
            // place when a row matches the group/user condition and inserted otherwise.
            groupMsg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id=?", fref[0], Util.userid);


            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // The sound decision combines flag_newMessage and flag_voice from above with the
            // per-group mute key read inside tryPlayMsgSound.
            tryPlayMsgSound(Util.userid, fref[0]);


            // Refresh broadcasts the stored message and the session preview; the return keeps the
            // notice from also running the chat dispatch.
            MultiChatMessageListener.this.Refresh(groupMsg, session);
            return;
        }


        /*********************   群聊   **********************/
        String[] messagegroup = GroupBody.split("卍");
        // Chat body layout: 卍-separated fields with [0] content, [1] type, [2] time, [3] sender
        // nickname, [4] sender picture. The image, voice and video branches move nickname and
        // picture to [4] and [5] because [3] holds a file name. A body with fewer than two fields
        // throws here.
        String messageBodyType = messagegroup[1];
        //防止是要阅后即焚的群聊天
        String Destroy=sharedPreferences.getBoolean("group_destroy_" + Util.userid + "_" + UserFrom[0], false)?
                "1":"0";
        // type starts equal to messageBodyType and changes only in the chat_text mention case; the
        // reward_anchor check at the end reads it. Destroy is "1" when
        // "group_destroy_<user>_<sender id>" is true, keyed by the sender rather than the group.
        String type = messageBodyType;
        // Branches are tested in order and several use contains on the whole body, so an earlier
        // keyword anywhere in the body wins; "redPacketEnd" is tested with startsWith before the
        // contains("redPacket") branch, which would otherwise also match it.
        if (GroupBody.contains("bannedNotice")) {  //全员禁言开关通知
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            // The session time is the sender's time string from field [2], not the local clock
            // used by the notice path.
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(messageBodyType);
            messagegroup = GroupBody.split("卍");
            // Stored with notification type "3" and grouptype "bannedNotice"; fields [3], [4], [2]
            // and [0] are read, so the body needs at least five fields.
            GroupMsg groupMsg = MessageUtil.getGroupChatInfoFrom("3", "bannedNotice", "0", "0", messageGroupTo[0], UserFrom[0], messagegroup[3], messagegroup[4], messagegroup[2], messagegroup[0], Util.userid);
            // An open chat marks only the message as read and leaves userUnread as it was; a
            // closed chat increments it.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            boolean isBanned;
            String groupContent;
            // Field [0] equal to "开" switches the group-wide ban on; any other value switches it
            // off.
            if ("开".equals(messagegroup[0])) {
                groupContent = "群组开启了全体禁言";
                isBanned = true;
            } else {
                groupContent = "群组关闭了全体禁言";
                isBanned = false;
            }
            session.setContent(groupContent);
            groupMsg.setGroupContent(groupContent);
            // The result is stored under "group_banned_notice_<user>_<group>", the same key the
            // setforbidden notice resets to false.
            sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + messageGroupTo[0], isBanned).commit();

            groupMsg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id=?", messageGroupTo[0], Util.userid);

            // Refreshchat sends the sender's nickname and picture with a fixed type string;
            // Refresh then sends the stored message.
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (GroupBody.contains("ming_Pian")) {  //收到名片
            // ming_Pian bodies carry two extra fields: [5] goes to mingPianHeaderPic and [6] to
            // mingPianName, so at least seven fields are needed.
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setType(messageBodyType);
            messagegroup = GroupBody.split("卍");
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);
            //同步更新该成员所有群消息的头像
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("groupHeadpic", messagegroup[4]);
            // Matches by groupfrom only, so the sender's rows in every group get the new picture;
            // most chat branches below repeat this step.
            LitePal.updateAll(GroupMsg.class, contentValues2, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setGrouptype("ming_Pian");
            groupMsg.setGroupContent(messagegroup[0]);
            groupMsg.setMingPianHeaderPic(messagegroup[5]);
            groupMsg.setMingPianName(messagegroup[6]);
            groupMsg.setGroupisComing("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                session.setUserUnread(session.getUserUnread() + 1);
            }
            // With Destroy on, the message is marked isBurning "1" and the preview shows a fixed
            // label in place of the type label; most chat branches below use the same rule.
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[名片]");
            }
            groupMsg.save();
            session.saveOrUpdate("is_group='1' and to = ? and message_id=?", messageGroupTo[0], Util.userid);

            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (GroupBody.contains("chat_text")) {   //文本群消息、富文本消息
            // Matched by contains, so this runs for any body containing "chat_text" that did not
            // already match bannedNotice or ming_Pian.
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            // Created before the mention check so isAit can be set on it there.
            GroupMsg groupMsg = new GroupMsg();
            //  有关艾特群成员
            if (GroupBody.contains("卍卍")) {  //群聊文本消息艾特你
                // Mentions prefix the body as "id1卍id2卍卍<normal body>". Example:
                // "7卍9卍卍hi卍chat_text卍t1卍Ann卍p.png" splits into {"7卍9",
                // "hi卍chat_text卍t1卍Ann卍p.png"}; messagegroup and type are then re-read from the
                // second part.
                String[] ss = GroupBody.split("卍卍");
                messagegroup = ss[1].split("卍");
                String[] atStrings = ss[0].split("卍");
                type = messagegroup[1];
                // Exact element match: with atStrings {"7","9"}, the logged-in id "7" sets isAit
                // to "1" on both records, while "17" does not match.
                boolean b = Arrays.asList(atStrings).contains(Util.userid);
                if (b) {
                    session.setIsAit("1");
                    groupMsg.setIsAit("1");
                }
            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            // The full text, including anything after "@!@@", is what the GroupMsg stores; only
            // the session preview is trimmed further down.
            groupMsg.setGroupContent(messagegroup[0]);
            groupMsg.setGrouptype(type);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            // Open chat: stored as read and no unread increment; otherwise stored unread and
            // userUnread grows by one. The media branches below follow the same rule.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent(messagegroup[0]);
            }

            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            // Saved before the trimming below, so the stored message keeps the text after "@!@@".
            groupMsg.save();
            session.setMessage_id(Util.userid);

            tryPlayMsgSound(Util.userid, messageGroupTo[0]);

            session.setType(type);
            // Keeps only the text before the first "@!@@", e.g. "hello@!@@x" becomes "hello"; only
            // the local array element changes.
            if (messagegroup[0].contains("@!@@")) {
                messagegroup[0] = messagegroup[0].split("@!@@")[0];
            }
            // With Destroy on, the preview keeps the label set earlier; otherwise it shows the
            // trimmed text.
            if (!"1".equals(Destroy)) {
                session.setContent(messagegroup[0]);
            }
            // The session type is type, which is the inner body's type in the mention case.
            session.saveOrUpdate("is_group='1' and to = ? and message_id=?", messageGroupTo[0], Util.userid);
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_sxpay_text")) {  //群聊天中收到那种闭塞的私密消息
            // Exact match on field [1]; the session shows a fixed phrase instead of the content,
            // and its type is recorded as "chat_text" while the GroupMsg keeps "msg_sxpay_text".
            Session session = LitePal.where("is_group='1' and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);
            // Unlike the preview, the GroupMsg stores the real content from field [0].
            groupMsg.setGroupContent(messagegroup[0]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("对方查看私密消息");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType("chat_text");
            if (messagegroup[0].contains("@!@@")) {
                messagegroup[0] = messagegroup[0].split("@!@@")[0];
            }

            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_doutu")) {
            // msg_type_doutu: the GroupMsg comes from MessageUtil with notification type "0",
            // receiving group id, sender id, fields [3], [4], [2], [0] and the user id.
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = MessageUtil.getGroupChatInfoFrom("0", "msg_type_doutu", "0", "0", messageGroupTo[0], UserFrom[0], messagegroup[3], messagegroup[4], messagegroup[2], messagegroup[0], Util.userid);
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }

            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[动态图片]");
            }

            groupMsg.save();

            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType("msg_type_doutu");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_imgUrl")) {
            String path;
            // The image file name comes from field [3] and is placed under the external storage
            // root; field [0] holds the Base64 image data.
            path = Environment.getExternalStorageDirectory() + "/" + messagegroup[3];
            File imgFile = new File(path);
            // A name that leaves the storage root once resolved, such as "../x.png", ends the
            // method here with nothing written, stored or broadcast, and the reward_anchor check
            // is skipped too.
            if (!isInsideDir(Environment.getExternalStorageDirectory(), imgFile)) {
                return;
            }
            // The decoded bytes are written before any database work; the GroupMsg stores the
            // absolute path rather than the data.
            FileInOut.writeFile(Base64.decode(messagegroup[0]), imgFile);
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            // Nickname and picture sit at [4] and [5] in this layout because [3] is the file name.
            groupMsg.setGroupNickname(messagegroup[4]);
            groupMsg.setGroupHeadpic(messagegroup[5]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[5]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(path);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[图片]");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            // The session type is recorded as "chat_text" while the GroupMsg keeps
            // "msg_type_imgUrl".
            session.setType("chat_text");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[4], messagegroup[5], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_location")) {//位置通知
            // msg_type_location: content [0] is stored as it arrives, with nickname and picture
            // from [3] and [4].
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(messagegroup[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[位置]");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);

            session.setType("chat_text");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_voice")) {  //语音群消息
            // Field [3] may carry a ":" suffix; only the part before the first ":" names the
            // written file, e.g. "v1.amr:6" writes "v1.amr" while the full "…/v1.amr:6" is stored
            // as content.
            File voiceFile = new File(Environment.getExternalStorageDirectory() + "/" + messagegroup[3].split(":")[0]);
            // Both the written name and the stored full name must resolve inside the storage root;
            // otherwise the method returns before writing or storing anything.
            if (!isInsideDir(Environment.getExternalStorageDirectory(), voiceFile)
                    || !isInsideDir(Environment.getExternalStorageDirectory(), new File(Environment.getExternalStorageDirectory() + "/" + messagegroup[3]))) {
                return;
            }
            FileInOut.writeFile(Base64.decode(messagegroup[0]), voiceFile);

            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setIs_group("1");
            session.setTime(messagegroup[2]);
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[4]);
            groupMsg.setGroupHeadpic(messagegroup[5]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[5]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(Environment.getExternalStorageDirectory() + "/" + messagegroup[3]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            // New voice messages start with isPlayed "0".
            groupMsg.setIsPlayed("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[语音]");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType("msg_type_voice");

            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[4], messagegroup[5], "私信");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_video")) { //视频群消息
            // Video and thumbnail are both written into the "hengzhong" folder of external
            // storage: [0] is the Base64 video, [6] the Base64 thumbnail and [3] the video file
            // name.
            String path = Environment.getExternalStorageDirectory() + "/hengzhong/" + messagegroup[3];
            File videoDir = new File(Environment.getExternalStorageDirectory(), "hengzhong");
            File videoFile = new File(path);

            // The thumbnail name is the file name up to its first "." plus ".png", e.g. "clip.mp4"
            // gives "clip.png" and "a.b.mp4" gives "a.png".
            String[] videoPicName = messagegroup[3].split("\\.");
            String videoPicPath = Environment.getExternalStorageDirectory() + "/hengzhong/" + videoPicName[0] + ".png";
            File videoPicFile = new File(videoPicPath);
            // Both files must resolve inside the folder; otherwise the method returns before
            // writing or storing.
            if (!isInsideDir(videoDir, videoFile) || !isInsideDir(videoDir, videoPicFile)) {
                return;
            }
            FileInOut.writeFile(Base64.decode(messagegroup[0]), videoFile);
            // The thumbnail is written right after the video, before any database work.
            FileInOut.writeFile(Base64.decode(messagegroup[6]), videoPicFile);

            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[4]);
            groupMsg.setGroupHeadpic(messagegroup[5]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[5]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(path);
            // The GroupMsg keeps both absolute paths: the video as content and the thumbnail in
            // videoPicPath.
            groupMsg.setVideoPicPath(videoPicPath);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[视频]");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType(messageBodyType);
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("msg_type_dazhaohu")) {
            /********************* 打招呼群消息，发起视屏通话 *********************/
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            // msg_type_dazhaohu: stored like the text branches with content [0]; the preview is a
            // fixed label and the session type is "msg_type_dazhaohu".
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(messagegroup[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[视频请求]");
            }
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType("msg_type_dazhaohu");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (messageBodyType.equals("chuo_Yi_Chuo")) { //戳一戳的消息
            /*********************   群聊 戳一戳一下   **********************/
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            // chuo_Yi_Chuo: stored like the other chat types, then the "com.android.qq.msgoper"
            // broadcast is sent and, depending on whether this group's chat is open, an activity
            // is started or Refresh is called.
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("0");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupContent(messagegroup[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("0");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[戳一戳]");
            }
            groupMsg.setNotificationType("0");
            groupMsg.save();
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            session.setType("chuo_Yi_Chuo");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            // Sent without setPackage, so any receiver registered for this action gets it.
            Intent broadcast = new Intent("com.android.qq.msgoper");
            mContext.sendBroadcast(broadcast);


            String currentFrom = com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom;
            // When this group is not the one in currentfrom, Activity_ChuoYiChuo_01165 is started
            // and Refresh is not called, so new_msg_group and tongzhilan are not broadcast on that
            // path.
            if (!currentFrom.equals(messageGroupTo[0])) {

                Intent intent = new Intent(mContext, Activity_ChuoYiChuo_01165.class);
                // mContext is the application context, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("is_group", "1");
                // hisname and group_name both receive field [3], the sender nickname; his_id is
                // the group id.
                intent.putExtra("hisname", messagegroup[3]);
                intent.putExtra("his_id", messageGroupTo[0]);
                intent.putExtra("his_photo", messagegroup[4]);
                intent.putExtra("phrase", messagegroup[0]);
                intent.putExtra("group_name", messagegroup[3]);
                mContext.startActivity(intent);
            } else {

                // With the chat open, the usual broadcasts run and no activity is started.
                MultiChatMessageListener.this.Refresh(groupMsg, session);
            }
        } else if (GroupBody.contains("grabPacket")) {  //群消息领取红包
            // Only stored when field [9] equals the logged-in id; for everyone else the message is
            // dropped with no storage or alerts. The body needs at least ten fields.
            if (Util.userid.equals(messagegroup[9])) {
                Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
                if (session == null) {
                    session = new Session();
                    session.setName("");
                    session.setHeadpic("");

                }
                session.setNotificationType("0");
                session.setFrom(UserFrom[0]);
                session.setTo(messageGroupTo[0]);
                session.setNotReadCount("");
                session.setTime(messagegroup[2]);
                session.setIs_group("1");
                session.setMessage_id(Util.userid);
                GroupMsg groupMsg = new GroupMsg();
                groupMsg.setGrouptype(messageBodyType);
                groupMsg.setGroupisComing("0");
                groupMsg.setGroupId(messageGroupTo[0]);
                groupMsg.setGroupfrom(UserFrom[0]);
                groupMsg.setGroupUserId(Util.userid);
                groupMsg.setGroupNickname(messagegroup[3]);
                groupMsg.setGroupHeadpic(messagegroup[4]);
                ContentValues contentValues = new ContentValues();
                contentValues.put("groupHeadpic", messagegroup[4]);
                LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
                groupMsg.setGroupDate(messagegroup[2]);
                // Stored with notification type "4", while the other chat rows use "0".
                groupMsg.setNotificationType("4");
                if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                    groupMsg.setGroupisReaded("1");
                } else {
                    groupMsg.setGroupisReaded("0");
                    session.setUserUnread(session.getUserUnread() + 1);
                }
                // Built from field [5] and field [8]; when [6] equals "2", a second clause naming
                // [8] is appended after a comma.
                String content = messagegroup[5] + "领取了" + messagegroup[8] + "的红包";
                if ("2".equals(messagegroup[6]))
                    content = content + "," + messagegroup[8] + "的红包已被领完";

                groupMsg.setGroupContent(content);
                if ("1".equals(Destroy)) {
                    groupMsg.setIsBurning("1");
                    session.setContent("[阅后即焚]");
                } else {
                    groupMsg.setIsBurning("0");
                    session.setContent(content);
                }
                groupMsg.save();
                if (flag_newMessage && flag_shake) {
                    VibratorUtil.Vibrate(mContext, 1000);
                }
                tryPlayMsgSound(Util.userid, messageGroupTo[0]);
                session.setType("grabPacket");
                session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
                Refreshchat(messagegroup[3], messagegroup[4], "私信");
                MultiChatMessageListener.this.Refresh(groupMsg, session);
            }
        } else if (GroupBody.startsWith("redPacketEnd")) {
            //收到红包已经总领取完的消息了，那就直接把那群消息标记为红包已完了
            GroupMsg groupMsg = new GroupMsg();
            // No new message or Session lookup here: existing rows are updated in place, keyed by
            // field [4] as groupDate.
            groupMsg.setRedPackIsRob("1");
            ContentValues contentValues = new ContentValues();
            contentValues.put("redPackIsRob", "1");
            // Sets redPackIsRob to "1" on every GroupMsg whose groupDate equals field [4] and
            // grouptype is redPacket, in any group; the updateAll through the model instance below
            // applies the same value with the same condition.
            LitePal.updateAll(GroupMsg.class, contentValues, " groupDate=? and grouptype='redPacket'", messagegroup[4]);
            groupMsg.updateAll(" groupDate=? and grouptype='redPacket'", messagegroup[4]);

            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("content", "[红包已抢完]");
            // The preview is replaced only when this group's row for the user also has this sender
            // as its from; no Refresh or Refreshchat broadcast follows.
            LitePal.updateAll(Session.class, contentValues2, "is_group=1 and to= ? and from= ? and message_id=?", messageGroupTo[0], UserFrom[0], Util.userid);
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
        } else if ("Recall".equals(messageBodyType)) {  //群成员撤回消息
            // Field [0] is "<name>@<groupDate of the recalled message>"; e.g. "Ann@t1" deletes
            // this sender's rows with groupDate "t1" in this group, then a placeholder line naming
            // Ann is inserted.
            String[] recallArr = messagegroup[0].split("@");
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("5");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            // The preview and the placeholder carry the same text built from recallArr[0].
            session.setContent(recallArr[0] + "撤回了一条消息");
            LitePal.deleteAll(GroupMsg.class, " groupDate=? and groupfrom=? and groupId=?", recallArr[1], UserFrom[0], messageGroupTo[0]);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);
            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("5");
            // On this path userUnread is never incremented, whether or not the chat is open.
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
            }
            groupMsg.setGroupContent(recallArr[0] + "撤回了一条消息");
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
            } else {
                groupMsg.setIsBurning("0");
            }
            groupMsg.save();
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            session.setType("Recall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
        } else if ("messagerecall".equals(messageBodyType)) {  //管理员撤回群成员的消息
            // The recalled message is found by groupDate alone (the part after "@" in field [0]),
            // with no group or sender filter, and the first match is deleted.
            GroupMsg recalledMsg = LitePal.where(" groupDate=?", messagegroup[0].split("@")[1]).findFirst(GroupMsg.class);
            // When no stored message matches, the text shows an empty name and nothing is deleted.
            String recallContent = "管理员撤回了“" + (recalledMsg != null ? recalledMsg.getGroupNickname() : "") + "”的消息";
            if (recalledMsg != null) {
                recalledMsg.delete();
            }
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                session.setName("");
                session.setHeadpic("");

            }
            session.setNotificationType("5");
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setMessage_id(Util.userid);
            session.setContent(recallContent);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGrouptype(messageBodyType);
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);
            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("5");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
            }
            groupMsg.setGroupContent(recallContent);
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
            } else {
                groupMsg.setIsBurning("0");
            }
            groupMsg.save();
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            session.setType("messagerecall");
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
        } else if (GroupBody.contains("redPacket")) {  //群聊天中有人发红包
            // Reached by any remaining body containing "redPacket"; field [6] goes to
            // redPackMoney, optional [7] to redPackWords, and [0] serves as both content and
            // redPackId.
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            if (session == null) {
                session = new Session();
                // NotificationType is set only for a new session, so an existing session keeps its
                // previous value.
                session.setNotificationType("0");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setType("redPacket");
            session.setMessage_id(Util.userid);
            // groupArr is the same split as messagegroup; this branch reads from both.
            String[] groupArr = GroupBody.split("卍");
            LogDetect.send(LogDetect.DataType.specialType, "测试：", messageGroupTo + "分割" + From + "分割" + messagegroup + "分割" + groupArr);
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupNickname(groupArr[3]);
            groupMsg.setGroupHeadpic(groupArr[4]);

            ContentValues contentValues = new ContentValues();
            contentValues.put("groupHeadpic", messagegroup[4]);
            LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);
            groupMsg.setRedPackMoney(groupArr[6]);
            // A body with exactly seven fields gets an empty redPackWords instead of throwing.
            if (groupArr.length > 7) {
                groupMsg.setRedPackWords(groupArr[7]);
            } else {
                groupMsg.setRedPackWords("");
            }
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setNotificationType("0");
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupDate(groupArr[2]);
            groupMsg.setGroupContent(groupArr[0]);
            groupMsg.setRedPackId(groupArr[0]);
            // New packets start with redPackIsRob "0"; a later redPacketEnd message sets it to "1"
            // by matching groupDate.
            groupMsg.setRedPackIsRob("0");
            groupMsg.setGrouptype("redPacket");
            if ("1".equals(Destroy)) {
                groupMsg.setIsBurning("1");
                session.setContent("[阅后即焚]");
            } else {
                groupMsg.setIsBurning("0");
                session.setContent("[红包]");
            }
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");

            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);
            // Here the session is upserted and Refreshchat sent before the GroupMsg is saved; the
            // save result is only printed.
            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            boolean flag = groupMsg.save();

            System.out.print(flag + "");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else if (GroupBody.contains("GetJiePingAction")) {
            //截屏提醒消息
            Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
            // GetJiePingAction: the text names field [3] as the acting member; notification type
            // "3" goes on the message and, for a new session only, on the session.
            if (session == null) {
                session = new Session();
                session.setNotificationType("3");
                session.setName("");
                session.setHeadpic("");
            }
            session.setFrom(UserFrom[0]);
            session.setTo(messageGroupTo[0]);
            session.setNotReadCount("");
            session.setTime(messagegroup[2]);
            session.setIs_group("1");
            session.setType("GetJiePingAction");
            session.setMessage_id(Util.userid);
            session.setContent("“" + messagegroup[3] + "”在聊天中截屏了");
            GroupMsg groupMsg = new GroupMsg();
            groupMsg.setGroupisComing("0");
            groupMsg.setGroupId(messageGroupTo[0]);
            groupMsg.setGroupfrom(UserFrom[0]);
            groupMsg.setGroupUserId(Util.userid);
            groupMsg.setGroupNickname(messagegroup[3]);
            groupMsg.setGroupHeadpic(messagegroup[4]);
            groupMsg.setGroupDate(messagegroup[2]);
            groupMsg.setNotificationType("3");
            groupMsg.setGroupContent("“" + messagegroup[3] + "”在聊天中截屏了");
            if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(messageGroupTo[0])) {
                groupMsg.setGroupisReaded("1");
            } else {
                groupMsg.setGroupisReaded("0");
                session.setUserUnread(session.getUserUnread() + 1);
            }
            groupMsg.setGrouptype("GetJiePingAction");
            if (flag_newMessage && flag_shake) {
                VibratorUtil.Vibrate(mContext, 1000);
            }
            tryPlayMsgSound(Util.userid, messageGroupTo[0]);

            session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
            Refreshchat(messagegroup[3], messagegroup[4], "私信");
            // The GroupMsg is saved after the session upsert and Refreshchat, as in the redPacket
            // branch.
            boolean flag = groupMsg.save();
            System.out.print(flag + "");
            MultiChatMessageListener.this.Refresh(groupMsg, session);
        } else {
            // Bodies that match no branch are neither stored nor announced; only the reward_anchor
            // check below can still act on them.
            messageGroupTypeName.equals("chat");
        }

        //打赏主播的通知
        if (type.equals("reward_anchor")) {
            // When type is "reward_anchor", field [0] is broadcast as reward_num on the
            // "reward_anchor" action; this runs after whichever branch handled the body unless
            // that branch returned early.
            String[] rewardArr = GroupBody.split("卍");
            Intent rewardIntent = new Intent("reward_anchor");
            rewardIntent.putExtra("reward_num", rewardArr[0]);
            mContext.sendBroadcast(rewardIntent);
        }
    }

    /**
     * Stores a group-settings toggle as a system line and updates the preference it controls.
     * GroupBodyArray is the 卍 split of the body: [0] the switch value, [2] time, [3] acting
     * nickname, [4] picture. Unread grows by one even when the group's chat is open, and the
     * message is saved as unread. Writes through the sharedPreferences field, so playgroupmessage
     * must have assigned it first.
     */
    private void groupChatSetSave(String[] UserFrom, String[] messageGroupTo, String[] GroupBodyArray, String messageBodyType) {
        GroupMsg groupMsg = new GroupMsg();
        groupMsg.setNotificationType("1");

        Session session = LitePal.where("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid).findFirst(Session.class);
        // A new session starts at 1 unread; an existing one is incremented, e.g. 4 becomes 5.
        if (session == null) {
            session = new Session();
            session.setUserUnread(1);
        } else {
            session.setUserUnread(session.getUserUnread() + 1);
        }
        //设置 类型
        if ("YueHouJiFen".equals(GroupBodyArray[1])) {
            // Field [0] equal to "开" turns the switch on; any other value turns it off.
            if ("开".equals(GroupBodyArray[0])) {
                groupMsg.setGroupContent(GroupBodyArray[3] + "开启了“阅后即焚”");
                session.setContent("[阅后即焚]");
                // The key is "group_destroy_<user>_<sender id>", the same key playgroupmessage
                // reads to set Destroy for later messages from that sender.
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + UserFrom[0], true).commit();
            } else {
                groupMsg.setGroupContent(GroupBodyArray[3] + "关闭了“阅后即焚”");
                session.setContent("“" + GroupBodyArray[3] + "”关闭了“阅后即焚”");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + UserFrom[0], false).commit();
            }
            groupMsg.setNotificationType("1");
            session.setNotificationType("1");
        } else if ("JiePingNotice".equals(GroupBodyArray[1])) {
            if ("开".equals(GroupBodyArray[0])) {
                groupMsg.setGroupContent(GroupBodyArray[3] + "开启了“截屏通知”");
                session.setContent("“" + GroupBodyArray[3] + "”开启了“截屏通知”");
                // Stored under "group_screen_<user>_<sender id>", keyed by sender like the
                // group_destroy_ key.
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + UserFrom[0], true).commit();
            } else {
                groupMsg.setGroupContent(GroupBodyArray[3] + "关闭了“截屏通知”");
                session.setContent("“" + GroupBodyArray[3] + "”关闭了“截屏通知”");
                sharedPreferences.edit().putBoolean("group_screen_" + Util.userid + "_" + UserFrom[0], false).commit();
            }
            // Notification types "1", "2" and "3" mark the three toggle kinds on both the message
            // and the session.
            groupMsg.setNotificationType("2");
            session.setNotificationType("2");
        } else if ("MessageRegularCleaning".equals(GroupBodyArray[1])) {
            // This kind writes the same group_destroy_ key as YueHouJiFen, so either toggle
            // changes Destroy for that sender.
            if ("开".equals(GroupBodyArray[0])) {
                groupMsg.setGroupContent(GroupBodyArray[3] + "开启了聊天消息定时清理");
                session.setContent("[定时清理]");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + UserFrom[0], true).commit();
            } else {
                groupMsg.setGroupContent(GroupBodyArray[3] + "关闭了聊天消息定时清理");
                session.setContent("“" + GroupBodyArray[3] + "”关闭了聊天消息定时清理");
                sharedPreferences.edit().putBoolean("group_destroy_" + Util.userid + "_" + UserFrom[0], false).commit();
            }
            groupMsg.setNotificationType("3");
            session.setNotificationType("3");
        }


        // Set identically for every kind; if GroupBodyArray[1] matches none of the three, the
        // message is still saved with notification type "1" and no content.
        groupMsg.setGroupId(messageGroupTo[0]);
        groupMsg.setGroupfrom(UserFrom[0]);
        groupMsg.setGroupUserId(Util.userid);
        groupMsg.setGroupDate(GroupBodyArray[2]);
        groupMsg.setGrouptype(messageBodyType);
        groupMsg.setIsBurning("0");
        groupMsg.setGroupNickname(GroupBodyArray[3]);
        groupMsg.setGroupHeadpic(GroupBodyArray[4]);
        groupMsg.setGroupisComing("0");
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupHeadpic", GroupBodyArray[4]);
        // Same picture refresh as the chat branches: every stored row from this sender gets field
        // [4].
        LitePal.updateAll(GroupMsg.class, contentValues, "groupfrom= ?", UserFrom[0]);

        // Always stored as unread, independent of currentfrom.
        groupMsg.setGroupisReaded("0");
        groupMsg.save();
        session.setFrom(UserFrom[0]);
        session.setTo(messageGroupTo[0]);
        session.setNotReadCount("");
        session.setTime(GroupBodyArray[2]);
        session.setIs_group("1");
        session.setMessage_id(Util.userid);
        // Upserts with the same group/user condition as the lookup above, then Refresh broadcasts
        // the result.
        session.saveOrUpdate("is_group=1 and to= ? and message_id=?", messageGroupTo[0], Util.userid);
        MultiChatMessageListener.this.Refresh(groupMsg, session);
    }

    /**
     * Plays the message sound only when flag_newMessage and flag_voice, as set by
     * playgroupmessage, are true and "mute_<user>_<group>" is not true. A missing mute key counts
     * as not muted. This key is separate from the "group_mute_" key already folded into
     * flag_voice, so both must allow sound.
     */
    public void tryPlayMsgSound(String userId, String mTo) {
        sharedPreferences = mContext.getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        // The result is kept in the flag_mute field, so it also reflects the most recent group
        // checked.
        flag_mute = sharedPreferences.getBoolean("mute_" + userId + "_" + mTo, false);
        if (flag_newMessage && flag_voice && !flag_mute) {
            LogDetect.send(LogDetect.DataType.specialType, "01168-声音部分", "声音4");
            MusicUtil.init(mContext);
            // MusicUtil is initialised with the context on every call before playSound.
            MusicUtil.playSound(5, 0);
        }
    }


    /**
     * Sends three broadcasts after a message is stored: the GroupMsg under "MSGGROUP" on
     * "com.android.new_msg_group", a bare "com.android.qq.addfriend", and "tongzhilan" carrying
     * the session's name and preview text.
     */
    private void Refresh(GroupMsg message, Session session) {
        //通知消息盒子记录
        Intent in1 = new Intent("com.android.new_msg_group");   //发送广播
        // setPackage limits delivery to receivers in this app; the addfriend broadcast below has
        // no such limit.
        in1.setPackage(mContext.getPackageName());
        Bundle mBundle = new Bundle();
        // putSerializable accepts only Serializable values, so GroupMsg must implement
        // Serializable for this call to compile.
        mBundle.putSerializable("MSGGROUP", message);
        in1.putExtras(mBundle);
        mContext.sendBroadcast(in1);
        Intent broadcast1 = new Intent("com.android.qq.addfriend");
        mContext.sendBroadcast(broadcast1);
        // For a session created in this pass the name is the empty string set earlier, so the name
        // extra can be empty.
        Intent oper1 = new Intent("tongzhilan");
        oper1.setPackage(mContext.getPackageName());
        oper1.putExtra("name", session.getName());
        oper1.putExtra("content", session.getContent());

        mContext.sendBroadcast(oper1);

    }

    /**
     * Returns true only when file's resolved path lies strictly below baseDir. Canonical paths
     * resolve ".." and symbolic links, so "/root/../etc/x" is compared as "/etc/x". The base
     * directory itself returns false.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending a separator stops sibling prefixes from passing: with base "/data/a",
            // "/data/a/x" passes while "/data/ab/x" fails.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            // Any IOException while resolving either path yields false, so the caller returns
            // without writing the file.
            return false;
        }
    }

    /**
     * Broadcasts the "chatshow" action with a name, picture and type string, without a package
     * restriction; callers pass the sender's nickname and picture fields and a fixed type string.
     */
    private void Refreshchat(String name, String photo, String type) {
        Intent oper1 = new Intent("chatshow");
        oper1.putExtra("name", name);
        oper1.putExtra("photo", photo);
        oper1.putExtra("type", type);

        mContext.sendBroadcast(oper1);

    }

}
