/*
 * Turns each incoming GroupIQ group notice into a stored GroupMsg and a group Session row, then
 * alerts the user and broadcasts UI refreshes. processPacket parses the IQ map's "res" value as a
 * JSON array and hands its first object to qunzu. qunzu reads the per-user "chatSet" preferences,
 * saves the message with content "创建群聊", and creates or updates the session. It then runs
 * vibration, tryPlayMsgSound and Refresh in that order. The flag fields qunzu sets are read later
 * by tryPlayMsgSound, so qunzu must run first.
 */
package com.net.qihangbao.redirect.resolverA.im.smack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.im.bean.GroupIQ;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.util.MusicUtil;
import com.net.qihangbao.redirect.resolverB.util.VibratorUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Stanza;
import org.litepal.LitePal;

public class MyIQListener implements StanzaListener {

    private SharedPreferences sharedPreferences;
    private Boolean flag_mute = false;
    /**
     * These flags are instance state filled by qunzu on every notice; before the first notice they
     * keep the boolean default false.
     */
    private boolean flag_newMessage;
    private boolean flag_voice;
    private boolean flag_shake;
    private boolean flag_poke;

    @Override
    public void processPacket(Stanza stanza) {
        Logger.e("MyIQListener:接收到的群聊消息，需要处理");
        // Any stanza that is not a GroupIQ makes this cast throw ClassCastException.
        GroupIQ iq = (GroupIQ) stanza;
        HashMap<String, String> map = iq.getMap();
        Logger.e("map.get(\"res\"):" + map.get("res"));
        JSONArray object1 = JSON.parseArray(map.get("res"));
        String type = iq.getChildElementNamespace();
        // Only element 0 of the array is handled; an empty array makes this call fail.
        JSONObject object = object1.getJSONObject(0);
        String[] names = object.getString("name").split(",");
        qunzu(object, iq);

        Logger.e("MyIQListener:接收到的群聊消息，需要处理");
    }


    /**
     * 保存群聊消息
     *
     * @param object
     * @param iq
     */
    private void qunzu(JSONObject object, GroupIQ iq) {
        // The group id serves as the session's from and to, and as the suffix of the group_mute_
        // preference key.
        String id = object.getString("id");
        String[] to = iq.getTo().split("@");
        sharedPreferences = YhApplication.getmInstance().getSharedPreferences(
                "chatSet", Context.MODE_PRIVATE);
        // Keys carry Util.userid so each logged-in user has separate settings. Absent keys fall
        // back to these defaults: new-message alerts on, sound off, shake off, poke on.
        flag_newMessage = sharedPreferences.getBoolean("flag_newMessage_" + Util.userid, true);
        flag_voice = sharedPreferences.getBoolean("flag_voice_" + Util.userid, false);
        // group_mute defaults to true, so sound stays off for a group unless its key was stored as
        // false.
        boolean group_mute = sharedPreferences.getBoolean("group_mute_" + Util.userid + "_" + id, true);
        if (group_mute) {
            flag_voice = false;
        }
        flag_shake = sharedPreferences.getBoolean("flag_shake_" + Util.userid, false);
        flag_poke = sharedPreferences.getBoolean("flag_poke_" + Util.userid, true);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        // The lookup keys on group id in to and current user id in message_id, like the
        // saveOrUpdate condition below, so repeated notices update one row rather than adding
        // rows.
        Session session = LitePal.where("is_group=1 and to= ? and message_id=?", id, Util.userid).findFirst(Session.class);
        GroupMsg groupChatInfoFrom = MessageUtil.getGroupChatInfoFrom("3", "1", "0", "0", id, id, "", null, time, "创建群聊", Util.userid);
        // Name and picture come from the JSON only for a new session; an existing row keeps its
        // stored values.
        if (session == null) {
            session = new Session();
            session.setName(object.getString("name"));
            session.setHeadpic(object.getString("pic"));
        }
        session.setIs_group("1");
        session.setMessage_id(Util.userid);
        session.setType("1");
        session.setNotificationType("3");
        session.setFrom(id);
        session.setTo(id);
        session.setNotReadCount("");
        session.setTime(time);
        // If this group is the one currently open (currentfrom equals id), the message is marked
        // read and unread reset to 0. Otherwise the count rises by one, e.g. 2 becomes 3.
        if (com.net.qihangbao.redirect.resolverA.openfire.util.Util.currentfrom.equals(id)) {
            groupChatInfoFrom.setGroupisReaded("1");
            session.setUserUnread(0);
        } else {
            int userNewMsgCount = session.getUserUnread();
            session.setUserUnread(userNewMsgCount + 1);
        }
        String mGroupContent = "“" + "" + "”";
        groupChatInfoFrom.setGroupContent("创建群聊");

        session.setContent("创建群聊");
        groupChatInfoFrom.save();
        session.saveOrUpdate("is_group='1' and to = ? and message_id=?", id, Util.userid);
        // Vibration happens only when new-message alerts and shake are both on.
        if (flag_newMessage) {
            if (flag_shake) {
                VibratorUtil.Vibrate(YhApplication.getmInstance(), 1000);
            }
        }

        // Sound is decided separately, using the flags just read plus a per-target mute_ key.
        tryPlayMsgSound(Util.userid, id);

        Refresh(groupChatInfoFrom, session);
    }

    /**
     * 刷新消息等
     */
    private void Refresh(GroupMsg groupMsg, Session session) {
        // Sends three broadcasts: the GroupMsg under MSGGROUP to com.android.new_msg_group, an
        // extra-less com.android.qq.addfriend, and tongzhilan with the session name and content.
        // The first and third are limited to this app's package; the second has no package set.
        Intent intentGroup = new Intent("com.android.new_msg_group");
        intentGroup.setPackage(YhApplication.getmInstance().getPackageName());
        Bundle mBundleGroup = new Bundle();
        mBundleGroup.putSerializable("MSGGROUP", groupMsg);
        intentGroup.putExtras(mBundleGroup);
        YhApplication.getmInstance().sendBroadcast(intentGroup);
        Intent intentAddFriend = new Intent("com.android.qq.addfriend");
        YhApplication.getmInstance().sendBroadcast(intentAddFriend);
        Intent intent = new Intent("tongzhilan");
        intent.setPackage(YhApplication.getmInstance().getPackageName());
        intent.putExtra("name", session.getName());
        intent.putExtra("content", session.getContent());
        YhApplication.getmInstance().sendBroadcast(intent);
    }

    /**
     * Plays sound 5 only if new-message alerts and voice are on and the mute_ key for this user
     * and target is not true. The first two flags come from the latest qunzu call, so calling this
     * earlier sees them as false.
     */
    public void tryPlayMsgSound(String userid, String to) {
        sharedPreferences = YhApplication.getmInstance().getSharedPreferences(
                "chatSet", Context.MODE_PRIVATE);
        flag_mute = sharedPreferences.getBoolean("mute_" + userid + "_" + to, false);
        if (flag_newMessage && flag_voice && !flag_mute) {
            LogDetect.send(LogDetect.DataType.specialType, "01168-声音部分", "声音4");
            MusicUtil.init(YhApplication.getmInstance());
            MusicUtil.playSound(5, 0);
        }
    }

}
