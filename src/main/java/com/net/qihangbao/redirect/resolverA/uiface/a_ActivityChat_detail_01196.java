/*
 * Shows the settings of a one-to-one chat with another user and lets the user toggle pin-to-top,
 * mute, burn-after-reading and screenshot notice, clear the chat history, file a complaint or
 * start a group from this chat. The BaseActivity hooks split the setup: initUI binds the views,
 * initListener routes every row click to onClick, and initData reads the partner from the
 * launching intent, loads the saved flags and the matching Session row, and registers a receiver.
 * Each setting lives in the "chatSet" preferences under a key built as
 * setting_ownUserId_partnerId, so onClick, initData and the receiver must all build the same key
 * strings. Changes the partner must see go through MessageUtil, and then "com.android.qq.msgoper"
 * is broadcast so other screens can refresh.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.core.Utils;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import org.jivesoftware.smack.XMPPException;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa1.smack.XMPPTCPConnection;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.hengexa2.smack.Chat;
import org.jivesoftware.smack.SmackException;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverB.uiface.ContactListGroupActivity_01202;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.litepal.LitePal;

public class a_ActivityChat_detail_01196 extends BaseActivity implements View.OnClickListener {
    private LinearLayout add_ka;
    private Intent intent;
    private LinearLayout back_new;
    private SelectableRoundedImageView userphoto;
    private TextView username;
    private ImageView iv_onetogroup;
    private LinearLayout group_chatting;
    private LinearLayout group_stick;
    private Switch sw_stick;
    private LinearLayout group_mute;
    private Switch sw_mute;
    private LinearLayout group_destroy;
    private Switch sw_destroy;
    private LinearLayout group_screen;
    private Switch sw_screen;
    private LinearLayout group_clear_chat_logs;
    private LinearLayout group_complain;
    private String logo;//对方头像
    private String name;//交谈对话框的名字
    private DisplayImageOptions options;
    private String YOU;//接收者姓名
    /**
     * Pin state that the stick click branch reads, instead of the switch, to decide which way to
     * toggle.
     */
    private boolean flag_stick;
    private boolean flag_mute;
    private boolean flag_destroy;
    private boolean flag_screen;
    private SharedPreferences sharedPreferences;
    private Context context;
    /**
     * Session row for this partner, or null if none exists; when it is null, pinning only changes
     * the preference.
     */
    private Session session;
    /**
     * Registered in initData and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MsgOperReciver msgOperReciver;
    private String message = "";
    /**
     * Timestamp format for the message text built in open_yuehoujifen and open_jiepingtongzhi.
     */
    private SimpleDateFormat sd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.a_activity_chat_detail_01196);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        userphoto = (SelectableRoundedImageView) findViewById(R.id.userphoto);
        username = (TextView) findViewById(R.id.username);
        iv_onetogroup = (ImageView) findViewById(R.id.iv_onetogroup);
        group_chatting = (LinearLayout) findViewById(R.id.group_chatting);
        group_stick = (LinearLayout) findViewById(R.id.group_stick);
        sw_stick = (Switch) findViewById(R.id.sw_stick);
        group_mute = (LinearLayout) findViewById(R.id.group_mute);
        sw_mute = (Switch) findViewById(R.id.sw_mute);
        group_destroy = (LinearLayout) findViewById(R.id.group_destroy);
        sw_destroy = (Switch) findViewById(R.id.sw_destroy);
        group_screen = (LinearLayout) findViewById(R.id.group_screen);
        sw_screen = (Switch) findViewById(R.id.sw_screen);
        group_clear_chat_logs = (LinearLayout) findViewById(R.id.group_clear_chat_logs);
        group_complain = (LinearLayout) findViewById(R.id.group_complain);
    }

    @Override
    protected void initListener() {
        group_chatting.setOnClickListener(this);
        back_new.setOnClickListener(this);
        userphoto.setOnClickListener(this);
        iv_onetogroup.setOnClickListener(this);
        group_stick.setOnClickListener(this);
        group_mute.setOnClickListener(this);
        group_destroy.setOnClickListener(this);
        group_screen.setOnClickListener(this);
        group_clear_chat_logs.setOnClickListener(this);
        group_complain.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        context = this;
        // Partner user id that every preference key and outgoing message depends on; if the extra
        // is missing, concatenation puts the text "null" into the keys.
        YOU = getIntent().getStringExtra("puser_id");
        name = getIntent().getStringExtra("pnick_name");
        logo = getIntent().getStringExtra("puser_photo");
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.nim_avatar_default)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        username.setText(name);
        GlideImageUtils.setImageView(this, logo, userphoto);
        sharedPreferences = getSharedPreferences("chatSet", MODE_PRIVATE);
        // Takes the first row by id where the partner is the sender, the current user is the
        // receiver and the chat is not a group.
        session = LitePal.order("id")
                .where("from=? and to=? and is_group=0", String.valueOf(YOU), String.valueOf(Util.userid))
                .findFirst(Session.class);
        // Keys join the setting name, own id and partner id; for example own id 12 and partner
        // "34" give "stick_12_34".
        flag_stick = sharedPreferences.getBoolean("stick_" + Util.userid + "_" + YOU, false);
        flag_mute = sharedPreferences.getBoolean("mute_" + Util.userid + "_" + YOU, false);
        flag_destroy = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU, false);
        flag_screen = sharedPreferences.getBoolean("screen_" + Util.userid + "_" + YOU, false);
        msgOperReciver = new MsgOperReciver();
        IntentFilter intentFilter = new IntentFilter("com.android.chat.set");//ACTION
        // Registered on this activity, so it only receives while the screen exists; onDestroy
        // removes it.
        context.registerReceiver(msgOperReciver, intentFilter);
        // The pinned state comes from the Session row ("1" means pinned), not from the preference
        // read above; with no row the chat counts as unpinned whatever was stored.
        if (session != null) {
            if ("1".equals(session.getStick())) {
                flag_stick = true;
                sw_stick.setChecked(true);
            } else
                flag_stick = false;
        } else
            flag_stick = false;
        // Switches are only turned on here; a false flag leaves a switch in the state the layout
        // gave it.
        if (flag_mute) sw_mute.setChecked(true);
        if (flag_destroy) sw_destroy.setChecked(true);
        if (flag_screen) sw_screen.setChecked(true);
        sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.group_clear_chat_logs://清空聊天记录
                // Remembers which row asked for confirmation so that showPopWindowChoiceSure knows
                // what the "确定" button applies to.
                currClickItem = R.id.group_clear_chat_logs;
                showPopWindowChoice("确定清除当前对话的历史记录？", "确定", "取消");
                break;
            case R.id.group_complain://投诉
                Intent intent = new Intent();
                // The complaint screen receives the partner's user id under the "group_id" extra.
                intent.setClass(a_ActivityChat_detail_01196.this, Complain_main_01168.class);
                intent.putExtra("manage_id", "0");
                intent.putExtra("group_id", YOU);
                startActivity(intent);
                break;
            case R.id.group_destroy://阅后即焚
                // The switch's own checked state decides the direction. Turning it on also forces
                // the screenshot notice on and stores both flags; turning it off leaves the
                // screenshot notice as it is.
                if (sw_destroy.isChecked()) {
                    sw_destroy.setChecked(false);
                    sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + YOU, false).commit();
                    MessageUtil.yueHouJiFen("关", YOU, name, logo, "0", Util.userid, Util.nickname, Util.headpic);
                } else {
                    sw_destroy.setChecked(true);
                    sw_screen.setChecked(true);
                    sharedPreferences.edit().putBoolean("destroy_" + Util.userid + "_" + YOU, true).commit();
                    sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + YOU, true).commit();
                    MessageUtil.yueHouJiFen("开", YOU, name, logo, "0", Util.userid, Util.nickname, Util.headpic);
                }
                // Sent after either branch so listeners re-read the stored settings.
                sendBroadcast(new Intent("com.android.qq.msgoper"));
                break;
            case R.id.group_chatting:
                break;
            case R.id.group_mute:
                //消息免打扰
                if (sw_mute.isChecked()) {
                    sw_mute.setChecked(false);
                    sharedPreferences.edit().putBoolean("mute_"
                            + Util.userid + "_" + YOU, false).commit();
                } else {
                    sw_mute.setChecked(true);
                    sharedPreferences.edit().putBoolean("mute_"
                            + Util.userid + "_" + YOU, true).commit();
                }
                break;
            case R.id.group_screen://截屏通知
                // While burn-after-reading is on, the screenshot notice cannot be turned off: the
                // click changes nothing except sending the broadcast below. For example, with both
                // switches on, a click leaves both on.
                if (sw_screen.isChecked()) {
                    if (!sw_destroy.isChecked()) {
                        sw_screen.setChecked(false);
                        sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + YOU, false).commit();
                        MessageUtil.jiePingNotice("关", YOU, name, logo, "0", Util.userid, Util.nickname, Util.headpic);
                    }
                } else {
                    sw_screen.setChecked(true);
                    sharedPreferences.edit().putBoolean("screen_" + Util.userid + "_" + YOU, true).commit();
                    MessageUtil.jiePingNotice("开", YOU, name, logo, "0", Util.userid, Util.nickname, Util.headpic);
                }
                sendBroadcast(new Intent("com.android.qq.msgoper"));
                break;
            case R.id.group_stick://置顶

                // Each click flips flag_stick, the switch and the preference together, and copies
                // the new state into the Session row as "1" or "0" so the list order and initData
                // agree.
                if (flag_stick) {
                    sw_stick.setChecked(false);
                    flag_stick = false;
                    sharedPreferences.edit().putBoolean("stick_" + Util.userid + "_" + YOU, false).commit();
                    if (session != null) {
                        session.setStick("0");
                        // The where clause matches only this row's id, so other sessions keep
                        // their pin state.
                        session.updateAll("id='" + session.getId() + "'");
                    }
                } else {
                    sw_stick.setChecked(true);
                    flag_stick = true;
                    sharedPreferences.edit().putBoolean("stick_" + Util.userid + "_" + YOU, true).commit();
                    if (session != null) {
                        session.setStick("1");
                        session.updateAll("id='" + session.getId() + "'");
                    }
                }
                break;
            case R.id.iv_onetogroup:
                // Opens the contact picker to build a group around this partner, passed as
                // "otherid", with at most 20 picks. This screen then finishes, so going back does
                // not return to the old settings.
                Intent intent1 = new Intent(a_ActivityChat_detail_01196.this, ContactListGroupActivity_01202.class);
                intent1.putExtra("selected_tips", "确定");
                intent1.putExtra("exceeding_tips", "本次邀请人数已超过上限");
                intent1.putExtra("groupid", "0");
                intent1.putExtra("otherid", YOU);
                intent1.putExtra("maxselectsize", 20);
                intent1.putExtra("selected_tips", "确定");
                intent1.putExtra("is_renzheng", "");
                startActivity(intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showPopWindowChoiceSure() {
        // The only confirmation handled is clearing history, which clears this partner's session
        // for the current user and then broadcasts so open views reload.
        if (currClickItem == R.id.group_clear_chat_logs) {
            MessageUtil.cleanSession("0", YOU, Util.userid);
            sendBroadcast(new Intent("com.android.qq.msgoper"));
        }
    }

    private void open_yuehoujifen(String way) {
        // Joins the fields with "卍" in a fixed order: on/off word, the YueHouJiFen tag, the
        // current time formatted by sd, own nickname and own head picture. A receiver would split
        // on the same separator, so the order must not change.
        message = way + "卍YueHouJiFen卍" + sd.format(new Date()) + "卍" + Util.nickname + "卍" + Util.headpic;
        send_openfire(message);
    }

    private void open_jiepingtongzhi(String way) {
        // Same layout as open_yuehoujifen, with the JiePingNotice tag in the second field.
        message = way + "卍JiePingNotice卍" + sd.format(new Date()) + "卍" + Util.nickname + "卍" + Util.headpic;
        send_openfire(message);
    }

    /**
     * Only the YueHouJiFen type fills anything: the Msg and Session get notification type "1" and
     * a text that depends on "开" or "关". For any other type both objects stay empty.
     */
    private void chatSetSave(String type, String way) {
        Msg msg = new Msg();
        Session session = new Session();
        if ("YueHouJiFen".equals(type)) {
            if ("开".equals(way)) {
                msg.setContent("你开启了“阅后即焚”");
                session.setContent("[阅后即焚]");
                sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU, true);
            } else {
                msg.setContent("你关闭了“阅后即焚”");
                session.setContent("你关闭了“阅后即焚”");
                sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU, false);
            }
            msg.setNotificationType("1");
            session.setNotificationType("1");
        }
    }

    private void send_openfire(final String message) {
        // Sending runs on a new thread because Android does not allow network I/O on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    sendMessage(Utils.xmppConnection, message, YOU);
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void sendMessage(XMPPTCPConnection con, String info, String tag) throws XMPPException, SmackException.NotConnectedException {
        // 如果连接存在
        if (con != null) {
            con.isConnected();
        }
        // The chat address is built from the partner field YOU plus a fixed host, and own id with
        // the same host is passed as the sender.
        Chat chat = Utils.xmppchatmanager.createChat(YOU + "@" + com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const.XMPP_HOST, null);
        // 聊天类存在
        if (chat != null) {
            chat.sendMessage(info, Util.userid + "@" + com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.Const.XMPP_HOST, "");
            Log.e("jj", "发送成功");
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in initData; the receiver must be removed before the
        // activity is destroyed.
        unregisterReceiver(msgOperReciver);
        super.onDestroy();
    }

    /**
     * 私聊设置
     */
    private class MsgOperReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Reacts only to the "YueHouJiFen" and "JiePingNotice" values of the "ChatSet" extra.
            // It re-reads the stored flag so the switch mirrors whatever another component last
            // wrote; for example, a stored destroy_12_34 of false unchecks sw_destroy.
            String ChatSet = intent.getStringExtra("ChatSet");
            if ("YueHouJiFen".equals(ChatSet)) {
                flag_destroy = sharedPreferences.getBoolean("destroy_" + Util.userid + "_" + YOU, false);
                if (flag_destroy)
                    sw_destroy.setChecked(true);
                else
                    sw_destroy.setChecked(false);
            }
            if ("JiePingNotice".equals(ChatSet)) {
                flag_screen = sharedPreferences.getBoolean("screen_" + Util.userid + "_" + YOU, false);
                if (flag_screen)
                    sw_screen.setChecked(true);
                else
                    sw_screen.setChecked(false);
            }
        }
    }

}
