/*
 * Shows a list of members for the group whose id arrives in the launching intent. onCreate binds
 * the views, reads group_id and calls mThread, which runs a "complaintsBox" UserThread_01168 on a
 * new thread, passing the group id and page number. requestHandler takes message 222, stores the
 * delivered member list and puts a new Group_retreat_Adapter_01168 on the list view. Pressing back
 * also finishes Group_gonggao1_01168 through AppManager. A popup helper dims the window while it
 * shows and restores it on dismiss.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.uiface.Group_gonggao1_01168;
import com.net.qihangbao.redirect.resolverC.interface2.Group_retreat_Adapter_01168;

import java.util.ArrayList;

public class Group_opinion_01168 extends Activity implements View.OnClickListener {


    private LinearLayout back_new;
    private TextView text_fabu, text1;
    private ListView listview;
    private int current;
    private PopupWindow mPopWindow;
    private Context context;

    private Intent intent;
    private String nickname = "";
    private int totlepage, pageno, lastVisibleItem = 0;
    private boolean canPull = true;//代表是否可以上拉

    ArrayList<Member_01168> list;


    private Group_retreat_Adapter_01168 adapter;
    private String group_id = "";
    /**
     * The handler is built with the no-argument constructor while the activity is constructed, so
     * it uses the main thread's looper and handleMessage may touch views. Any message code other
     * than 222 is ignored.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 网络请求的hander
            if (msg.what == 222) {
                // Each 222 message replaces the list and the adapter outright, so a later reply
                // replaces the rows shown instead of adding to them.
                list = (ArrayList<Member_01168>) msg.obj;
                adapter = new Group_retreat_Adapter_01168(Group_opinion_01168.this, list);

                listview.setAdapter(adapter);


            }
        }
    };


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_opinion_01168);
        intent = getIntent();
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        text1 = (TextView) findViewById(R.id.text1);

        // group_id is null if the intent has no such extra, and that null goes into the request
        // arguments unchanged.
        group_id= intent.getStringExtra("group_id");
        mThread();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;


            default:
                break;
        }
    }

    private void mThread() {
        // pageno is never assigned in this class, so the second argument is always "0".
        String[] args = {group_id, pageno + ""};



        UserThread_01168 thread = new UserThread_01168("complaintsBox", args, requestHandler);

        new Thread(thread.runnable).start();
    }

    /**
     * On the press-down of back, Group_gonggao1_01168 is closed, then this activity, and the event
     * is consumed. Other keys, and the key-up of back, fall through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Sends a "personalInformation" request for Util.userid through the same handler, which reacts
     * only to code 222.
     */
    private void init() {
        String[] args = {Util.userid};
        UserThread_01168 thread = new UserThread_01168("personalInformation", args, requestHandler);
        new Thread(thread.runnable).start();
    }


    /**
     * Inflates the confirmation layout, shows it centred over the window of parent, and dims the
     * activity to alpha 0.4. The dismiss listener restores alpha 1 and clears the dim flag, so the
     * dimming and its undoing must stay paired.
     */
    public void showPopupspWindow1(View parent) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing runs the dismiss listener registered below, which undims the window.
                mPopWindow.dismiss();

            }
        });


        mPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        //可以获焦点执行弹框布局里面的操作，可以输入文字，填写内容等
        mPopWindow.setFocusable(true);

        //底色
        //设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;//透明度
        getWindow().setAttributes(lp);

        /**
         * 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
         *
         */
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth() / 2;
        // getWidth returns the width given at construction, MATCH_PARENT or -1, so popupW is -1/2,
        // which is 0 with integer division.
        int popupW = mPopWindow.getWidth() / 2;

        //底色结束
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
//popupWindow消失监听方法
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // 1f is fully opaque and undoes the 0.4 set before the popup was shown.
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }
}
