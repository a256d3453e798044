/*
 * Shows the user's change transaction list. onCreate starts a background request through
 * UserThread_01196 with the key lq_detail and the user id, and that thread reports back through
 * requestHandler. When message 1961 arrives, the list is bound to the ListView, and a hint text is
 * shown as well when the list is null or empty.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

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
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverC.interface4.Lingqian_detail_Adapter_01196;

import java.util.ArrayList;

/**
 * 零钱明细
 */
public class a_ActivityLingqian_lingqian_detail_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout bill;
    private Lingqian_detail_Adapter_01196 adapter;
    private ListView lingqian_lv;
    private ArrayList<Bean_01196> list;
    private TextView text_tishi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_detail_01196);
        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        bill = findViewById(R.id.bill);
        bill.setOnClickListener(this);
        lingqian_lv = findViewById(R.id.lingqian_lv);
        // text_tishi is found only after the request starts. This works because requestHandler was
        // built on the main thread, so its reply is queued and handled only after onCreate
        // returns.
        lq_detail();
        text_tishi = findViewById(R.id.text_tishi);

    }

    private void lq_detail() {
        String[] strings = {Util.userid};
        UserThread_01196 userThread_01196 = new UserThread_01196("lq_detail", strings, requestHandler);
        new Thread(userThread_01196.runnable).start();
    }

    /**
     * Message 1961 must carry an ArrayList of Bean_01196; other codes are ignored.
     */
    public Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1961:
                    list = (ArrayList<Bean_01196>) msg.obj;
                    if (list == null || list.size() == 0) {
                        text_tishi.setVisibility(View.VISIBLE);
                    } else {
                        text_tishi.setVisibility(View.GONE);
                    }
                    // The adapter is built and set even when the list is null or empty, so the
                    // ListView is replaced in every case.
                    adapter = new Lingqian_detail_Adapter_01196(list, a_ActivityLingqian_lingqian_detail_01196.this);
                    lingqian_lv.setAdapter(adapter);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_linear:
                finish();
                break;
        }
    }
}
