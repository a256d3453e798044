/*
 * Lists the groups I belong to (the contacts tab's "群聊" row). The list comes from
 * "savedGroupChat" with my user id and arrives as message 201; each row opens the group chat
 * through Activity_Group_Chat_Adapter_01165. The list is reloaded whenever the screen comes back,
 * so a group just created, renamed or left shows correctly.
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

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_A01165;
import com.net.qihangbao.redirect.resolverC.interface2.Activity_Group_Chat_Adapter_01165;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_C01165;

import java.util.ArrayList;

public class Activity_Group_Chat_01165 extends Activity implements View.OnClickListener {
    private LinearLayout back_new;
    private ListView group_chat_list;
    private TextView text_no_group;
    private ArrayList<Member_A01165> list = new ArrayList<>();
    private Activity_Group_Chat_Adapter_01165 adapter;

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201) {
                list.clear();
                if (msg.obj != null) list.addAll((ArrayList<Member_A01165>) msg.obj);
                adapter.notifyDataSetChanged();
                text_no_group.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_01165);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        group_chat_list = (ListView) findViewById(R.id.group_chat_list);
        text_no_group = (TextView) findViewById(R.id.text_no_group);
        adapter = new Activity_Group_Chat_Adapter_01165(list, this);
        group_chat_list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] params = {Util.userid};
        new Thread(new UserThread_C01165("savedGroupChat", params, requestHandler).runnable).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_new) {
            finish();
        }
    }
}
