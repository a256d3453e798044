/*
 * Shows a list of complaints. onCreate reads the group_id and manage_id extras, then mThread
 * starts a complaintList request on a new thread through UserThread_01168 and hands it
 * requestHandler. When requestHandler receives what 219, it wraps msg.obj in a
 * Complain_main_Adapter_01168, along with the handler and both ids, and installs that adapter on
 * the ListView. The back row finishes the activity, and the explanation text opens
 * Complain_know_01168. showPopupspWindow1 dims the window behind a one-button popup and restores
 * brightness when it is dismissed.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface2.Complain_main_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;

import java.util.ArrayList;

/**
 * “投诉”界面
 */

public class Complain_main_01168 extends Activity implements View.OnClickListener {

    private LinearLayout back_new;
    private TextView text_complaints;
    private Intent intent;
    private ListView lv;
    private Complain_main_Adapter_01168 adapter;

    private String nickname = "";
    private String group_id = "";
    private String manage_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_main_01168);
        AppManager.getAppManager().addActivity(this);
        intent = getIntent();

        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        text_complaints = (TextView) findViewById(R.id.text_complaints);
        text_complaints.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);

        // getStringExtra returns null for a missing key, so a caller that omits these extras
        // replaces the empty defaults with null. DetailsAndSettings01218, for example, sends
        // manage_id "0" and group_id set to the friend's id.
        group_id = intent.getStringExtra("group_id");
        manage_id = intent.getStringExtra("manage_id");

        mThread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new://返回
                finish();
                break;
            case R.id.text_complaints://投诉说明
                // Reuses the intent field, so after this click it no longer holds the launching
                // intent. onCreate has already copied the extras out of it.
                intent = new Intent();
                intent.setClass(Complain_main_01168.this, Complain_know_01168.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it. Here that is the main
     * thread during field initialisation, so handleMessage may touch views. Only what 219 is acted
     * on. Each reply builds a fresh adapter that replaces the previous one, and other codes are
     * ignored.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 219://投诉列表
                    ArrayList lists = (ArrayList) msg.obj;
                    adapter = new Complain_main_Adapter_01168(Complain_main_01168.this, lists, requestHandler, manage_id,group_id);
                    lv.setAdapter(adapter);
                    break;
            }
        }
    };

    private void mThread() {
        String[] str_ms;

        // The complaintList request carries no parameters, hence the empty array.
        str_ms = new String[]{
        };
        UserThread_01168 thread = new UserThread_01168("complaintList", str_ms, requestHandler);
        new Thread(thread.runnable).start();
    }

    PopupWindow mPopWindow;

    public void showPopupspWindow1(View v) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content2 = mLayoutInflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView queding = content2.findViewById(R.id.queding);

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Passing true makes the popup focusable so it receives key events. Setting window alpha
        // to 0.4 together with FLAG_DIM_BEHIND darkens the activity until the dismiss listener
        // sets alpha back to 1.0.
        mPopWindow = new PopupWindow(content2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        //设置背景色
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        int width = m.getDefaultDisplay().getWidth();  // 屏幕宽度

        int pop_width = mPopWindow.getWidth(); // PopupWindow的宽度

        int x = width / 2 - pop_width / 2;
        // Gravity.CENTER centres the popup within the window holding v, with no x offset from
        // that centre.
        mPopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口关闭事件
                //设置背景颜色变亮
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Sends personalInformation with Util.userid to the same requestHandler. Because that handler
     * has no case other than 219, any other message code reaching it is dropped.
     */
    private void init() {
        String[] str_ms;
        str_ms = new String[]{
                Util.userid
        };
        UserThread_01168 thread2 = new UserThread_01168("personalInformation", str_ms, requestHandler);
        new Thread(thread2.runnable).start();
    }
}
