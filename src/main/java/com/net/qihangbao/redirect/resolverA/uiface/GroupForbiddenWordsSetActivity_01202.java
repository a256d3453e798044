/*
 * Lets a group member turn group-wide muting on or off, and open the per-member muting screen when
 * it is off. initData reads the stored flag for the current user and group from the "chatSet"
 * preferences into bannedNotice and the switch. The switch listener builds a group notice message
 * through MessageUtil, broadcasts it through refreshMsg and writes the new flag back under the
 * same key. The click handler on groupone_attestation reads bannedNotice, so it always acts on the
 * latest switch state.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.openfire.chatgroup.GroupMsg;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverC.uiface.Group_jinyan_01168;

public class GroupForbiddenWordsSetActivity_01202 extends BaseActivity {
    private String groupid, group_chat_name, group_chat_photo;
    private Switch sw_stick;
    private SharedPreferences sharedPreferences;
    /**
     * Mirrors the switch state and decides whether the single-member muting screen may be opened.
     */
    private boolean bannedNotice = false;//群聊是否开启全局禁言

    private LinearLayout back_new;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_group_forbidden_words_set_01202);
        sw_stick = (Switch) findViewById(R.id.sw_stick);
        back_new = (LinearLayout) findViewById(R.id.back_new);

        findViewById(R.id.groupone_attestation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While group-wide muting is on, a toast blocks the way to per-member muting.
                if (bannedNotice) {
                    Toast.makeText(GroupForbiddenWordsSetActivity_01202.this, "请先解除全体禁言,才能设置单个成员禁言", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(GroupForbiddenWordsSetActivity_01202.this, Group_jinyan_01168.class);
                    // Passes the group id on under "group_id", the same extra name this screen
                    // reads in initData.
                    intent.putExtra("group_id", groupid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        sharedPreferences = getSharedPreferences("chatSet", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        groupid = intent.getStringExtra("group_id");
        group_chat_name = intent.getStringExtra("group_name");
        group_chat_photo = intent.getStringExtra("group_photo");

        // The key joins the user id and the group id, so each user keeps a separate flag per
        // group. With nothing stored, the flag defaults to false, meaning not muted.
        bannedNotice = sharedPreferences.getBoolean("group_banned_notice_" + Util.userid + "_" + groupid, false);//是否开启全局禁言
        // setChecked fires a change listener that is already attached when the state actually
        // changes, and that listener would broadcast and save the flag again.
        sw_stick.setChecked(bannedNotice);

    }

    @Override
    protected void initListener() {
        back_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //滑动全体禁言
        sw_stick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switched on builds the notice with "开", and switched off uses "关"; all other
                    // arguments are the same in both branches.
                    GroupMsg msgGroup = MessageUtil.bannedNoticeGroup("开", groupid, group_chat_name, group_chat_photo, "0",
                            Util.userid, Util.nickname, Util.headpic);
                    bannedNotice = true;
                    refreshMsg(msgGroup);
                } else {
                    GroupMsg msgGroup = MessageUtil.bannedNoticeGroup("关", groupid, group_chat_name, group_chat_photo, "0",
                            Util.userid, Util.nickname, Util.headpic);
                    bannedNotice = false;
                    refreshMsg(msgGroup);
                }
                // commit writes synchronously, so the flag is stored before the callback returns,
                // and the next initData for this user and group reads it back.
                sharedPreferences.edit().putBoolean("group_banned_notice_" + Util.userid + "_" + groupid, bannedNotice).commit();
            }
        });
    }

    private void refreshMsg(GroupMsg msgGroup) {

        // Sends two application-wide broadcasts in order: first the notice serialized under
        // "MSGGROUP" with action "com.android.new_msg_group", then a "com.android.qq.addfriend"
        // broadcast with no extras.
        Intent intent = new Intent("com.android.new_msg_group");
        intent.setPackage(getApplication().getPackageName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("MSGGROUP", msgGroup);
        intent.putExtras(bundle);
        getApplication().sendBroadcast(intent);

        Intent intents = new Intent("com.android.qq.addfriend");
        getApplication().sendBroadcast(intents);
    }
}
