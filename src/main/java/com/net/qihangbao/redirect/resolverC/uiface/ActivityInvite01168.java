/*
 * Requests to join a group that needs approval (Group_manage's "邀请好友加群" row, extra group_id).
 * The list comes from "groupRzList" {me, group} as message 208; the adapter's accept button runs
 * "agreeToGroup", whose reply arrives as 209 and reloads the list.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverC.getset.MemberC_01168;
import com.net.qihangbao.redirect.resolverC.interface2.InviteAdapter01168;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_C01165;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInvite01168 extends Activity implements View.OnClickListener {
    private LinearLayout back_new;
    private ListView invite_list;
    private TextView text_no_invite;
    private String group_id = "";
    private ArrayList<MemberC_01168> list = new ArrayList<>();
    private InviteAdapter01168 adapter;

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 208:
                    list.clear();
                    if (msg.obj != null) list.addAll((ArrayList<MemberC_01168>) msg.obj);
                    adapter.notifyDataSetChanged();
                    text_no_invite.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case 209:
                    String status = "";
                    try {
                        String json = (String) msg.obj;
                        if (json != null && !"".equals(json)) status = new JSONObject(json).getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if ("1".equals(status)) {
                        Toast.makeText(ActivityInvite01168.this, "已同意", Toast.LENGTH_SHORT).show();
                        load();
                    } else {
                        Toast.makeText(ActivityInvite01168.this, "网络问题,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_01168);
        group_id = getIntent().getStringExtra("group_id");
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        invite_list = (ListView) findViewById(R.id.invite_list);
        text_no_invite = (TextView) findViewById(R.id.text_no_invite);
        adapter = new InviteAdapter01168(list, this, requestHandler, group_id);
        invite_list.setAdapter(adapter);
        load();
    }

    private void load() {
        String[] params = {Util.userid, group_id};
        new Thread(new UserThread_C01165("groupRzList", params, requestHandler).runnable).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_new) {
            finish();
        }
    }
}
