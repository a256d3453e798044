/*
 * Turns a group notice received over XMPP into a one-line Chinese notice text. It stores that text
 * as the latest content of the matching group session in the LitePal database, saves a GroupMsg
 * row and broadcasts the result inside the app. A caller constructs it with a Context and then
 * calls initWitchXmppMessage, which caches the message, sender, target and split body in fields
 * that the notice builders and saveSqlLite read afterwards. The type's enum name selects one
 * builder, each builder ends in saveSqlLite, and saveSqlLite ends in Refresh. The fields are
 * overwritten on every call, so one instance handles one message at a time.
 */
package com.net.qihangbao.redirect.resolverA.openfire.infocenter.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.MessageGroup;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.LitePal;

public class groupnoticetype {

    Context mContext;

    /**
     * Body split on the 卍 separator: "a卍b" gives {"a","b"} and a body without the separator gives
     * the whole body, so index 0 exists unless the body consists only of separators.
     */
    private String[] bodyArr;
    private MessageGroup messageGroup;
    private String sendFrom;
    private String messageTo;
    private String bossuser = "";

    public groupnoticetype(Context content) {
        this.mContext = content;
    }

    /**
     * Entry point that stores the message and its routing values, splits the body and then
     * dispatches; the body must be non-null because split is called on it directly.
     */
    public void initWitchXmppMessage(MessageGroup messageGroup, String sendFrom, String messageTo) {
        this.messageGroup = messageGroup;
        this.sendFrom = sendFrom;
        this.messageTo = messageTo;
        this.bossuser = messageGroup.getBossuser();
        String body = messageGroup.getBody();
        bodyArr = body.split("卍");
        startAnalysis();
    }

    /**
     * Compares the type's enum name against fixed strings; a type that matches no branch stores
     * and broadcasts nothing.
     */
    private void startAnalysis() {
        //设置管理员
        if ("setnotice".equals(messageGroup.getType().name())) {
            groupOwnerTransfer();

        } else if ("add".equals(messageGroup.getType().name())){
            //邀请成员
            groupAddMan();

        }  else if ("del".equals(messageGroup.getType().name())) {
            //踢人
            groupKickingPeople();

        } else if ("delgroup".equals(messageGroup.getType().name())) {
            //解散群
            groupDissolution();

        } else if ("quitgroup".equals(messageGroup.getType().name())) {
            //群成员退出

            dropGroup();
        } else if ("gogroup".equals(messageGroup.getType().name())) {
            //设置新群主
            groupMasterZen();
        } else if ("changename".equals(messageGroup.getType().name())) {
            //群名称修改
            updateGroupName();
        } else if ("editnotice".equals(messageGroup.getType().name())) {
            //群公告变更
            updateGroupAnnouncement();
        } else if ("noticeT".equals(messageGroup.getType().name())) {
            //@所有成员：
            groupAiTe( );
        } else if ("admininfoNoAll".equals(messageGroup.getType().name())) {
            //全员禁言
            groupAllBanned();
        } else if ("admininfoOkAll".equals(messageGroup.getType().name())) {
            //全员解除禁言
            groupReleaseAllBanned();
        }
    }

    /**
     * Uses the whole body, not its first separated part, as the new administrator's name.
     */
    private void groupOwnerTransfer() {
        String content="“" + messageGroup.getBody() + "”已成为管理员";
        saveSqlLite(content);
    }

    private void groupAddMan() {
        String content="“" + bossuser + "”邀请" + bodyArr[0] + "加入了群聊";
        saveSqlLite(content);

    }

    private void groupKickingPeople() {
        String content="“" + bossuser + "”将你踢出了群聊";
        saveSqlLite(content);

    }

    private void groupDissolution() {
        String content=bodyArr[0] + "解散了群聊";
        saveSqlLite(content);
    }

    private void dropGroup() {
        String content=bodyArr[0] + "退出了群聊";
        saveSqlLite(content);
    }

    private void groupMasterZen() {
        String content="“" + bodyArr[0] + "”已成为群主";
        saveSqlLite(content);
    }

    private void updateGroupName() {
        String content="“" + bossuser + "”修改群名称为“" + bodyArr[0] + "”";
        saveSqlLite(content);
    }

    private void updateGroupAnnouncement() {
        String content="“" + bossuser + "”修改了群公告";
        saveSqlLite(content);

    }

    /**
     * Saves an empty string, so the session's stored content becomes empty text for this notice
     * type.
     */
    private void groupAiTe() {
        String content="";
        saveSqlLite(content);
    }

    /**
     * The first body part is stored verbatim as the notice text; the lift-ban branch below does
     * the same.
     */
    private void groupAllBanned() {
        String content=bodyArr[0];
        saveSqlLite(content);
    }

    private void groupReleaseAllBanned() {
        String content=bodyArr[0];
        saveSqlLite(content);
    }

    private void saveSqlLite(String content){
        // Keeps only the part before '@', e.g. "123@server" gives "123".
        String[] fromArr = messageGroup.getFrom().split("@");
        String form = fromArr[0];
        String time = times();
        String[] toArr = null;
        // A missing recipient falls back to "000@000", so to becomes "000" and only a session
        // stored under that value can match.
        if (messageGroup.getTo() == null) {
            toArr = ("000@000").split("@");
        } else
            toArr = messageGroup.getTo().split("@");
        String to = toArr[0];
        MessageGroup imMessageGroups = new MessageGroup();

        // Finds the current user's session for this group by recipient and Util.userid, or starts
        // a new one; saveOrUpdate with the same condition then updates the match or inserts a row.
        Session imsession = LitePal.where(
                "  is_group=1 and to= ? and message_id=?",
                to, String.valueOf(Util.userid)).findFirst(Session.class);
        if (imsession == null) {
            imsession = new Session();
        }
        imsession.setNotificationType("0");
        // The stored to field is messageTo, while the lookup above uses the local part of the
        // message's own recipient.
        imsession.setTo(messageTo);
        imsession.setNotReadCount("");
        imsession.setIs_group("1");
        imsession.setTime(time);
        imsession.setContent(content);
        imsession.setMessage_id(Util.userid);
        imsession.setNotificationType("3");
        imsession.saveOrUpdate("is_group=1 and to= ? and message_id=?",
                to, String.valueOf(Util.userid));

        GroupMsg msg = new GroupMsg();
        msg.setNotificationType("0");
        msg.setGroupId(messageTo);
        msg.setGroupDate(time);
        msg.setGroupUserId(Util.userid);

        msg.setIsBurning("0");

        msg.save();
        Refresh(msg,imsession);
    }
    /**
     * Sends three broadcasts: the GroupMsg serialised under "MSGGROUP", an extra-less addfriend
     * intent, and tongzhilan with the session's name and content; only the first and third are
     * limited to this app's package.
     */
    public void Refresh(GroupMsg c,Session imsession) {
        // 发送广播
        Intent intent = new Intent("com.android.new_msg_group");
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSGGROUP", c);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
        Intent intent2 = new Intent("com.android.qq.addfriend");
        mContext.sendBroadcast(intent2);

        Intent intent3 = new Intent("tongzhilan");
        intent3.setPackage(mContext.getPackageName());
        intent3.putExtra("name", imsession.getName());
        intent3.putExtra("content", imsession.getContent());
        mContext.sendBroadcast(intent3);
    }
    /**
     * 获取当前时间
     *
     * @return 返回时间 格式为yyyy-MM-dd HH:mm:ss
     */
    private static String times() {
        // Builds a new formatter on every call because SimpleDateFormat instances are not
        // thread-safe.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
}
