/*
 * Shows five switches for the ways other users may find or add the current user, loads their state
 * from the server and sends each later toggle back. onCreate binds the switches, then a worker
 * thread calls searchAddMeWay and posts the reply to the handler as message 2. proessAddMeWay
 * checks each switch whose field is "0", and only then attaches the change listener, so the first
 * fill sends no update. Each later toggle stores its type in is_num and is_type, then runs
 * modAddMeWay on a new thread. That reply comes back as message 1, which shows a toast and, for
 * the QR switch, copies the choice into Util.by_qr.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.core.UsersManage_01168;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 添加我的方式--查询 修改
 *
 */
public class AddMyWaySetting01218 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Created in onCreate before any thread starts; the query thread and every update thread use
     * this one instance.
     */
    UsersManage_01168 usersManage;

    private Switch wayPhone, wayCailiaoH, wayGroup, wayQr, wayCard;
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Type of the last toggle, written by types() on the UI thread; each update reply carries its
     * own type, and only type 4 changes Util.by_qr.
     */
    private String is_num = "0";//勾选的类型 4通过二维码搜索  5通过名片搜索
    /**
     * isChecked of the last toggle; the update reply carries its own checked state.
     */
    private Boolean is_type = false;//是否通过

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_my_way_01218);
        usersManage = new UsersManage_01168();
        initView();
        // Listeners are not attached yet; they are added only after the query result has set the
        // switches.
        findAddMeWay();
    }

    private void initView() {
        findViewById(R.id.return_linear).setOnClickListener(view -> finish());
        wayPhone = (Switch) findViewById(R.id.way_phone);
        wayCailiaoH = (Switch) findViewById(R.id.way_cailiaoH);
        wayGroup = (Switch) findViewById(R.id.way_group);
        wayQr = (Switch) findViewById(R.id.way_qr);
        wayCard = (Switch) findViewById(R.id.way_card);
    }

    /**
     * Called only from proessAddMeWay after every setChecked, so filling the switches from the
     * server never reaches onCheckedChanged and sends nothing back.
     */
    private void initCheckedListener() {
        wayPhone.setOnCheckedChangeListener(this);
        wayCard.setOnCheckedChangeListener(this);
        wayCailiaoH.setOnCheckedChangeListener(this);
        wayGroup.setOnCheckedChangeListener(this);
        wayQr.setOnCheckedChangeListener(this);
    }


    private void findAddMeWay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The call returns its reply directly, so it runs on this thread; the string goes
                // to the handler as message 2 because views may only be changed on the UI thread.
                String backStr = usersManage.searchAddMeWay(new String[]{Util.userid});
                myHandler.sendMessage(myHandler.obtainMessage(2, backStr));
            }
        }).start();
    }

    public static void openActivity(Context context) {
        context.startActivity(new Intent(context, AddMyWaySetting01218.class));
    }

    /**
     * Holds the activity weakly and drops messages once it is gone; what 1 is an update reply and
     * what 2 is the query reply.
     */
    class MyHandler extends Handler {
        private WeakReference<AddMyWaySetting01218> context;

        public MyHandler(AddMyWaySetting01218 activity) {
            context = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (context.get() != null) {
                switch (msg.what) {
                    case 1:
                        //  type 1号码搜索 2才聊号搜索   3群聊名片 4二维码名片 5个人名片
                        String backStr = (String) msg.obj;
                        LogUtils.e("隐私设置11   " + backStr);
                        // An empty reply, an empty result or any result other than "1" is ignored
                        // without a message.
                        if (!"".equals(backStr)) {
                            NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(backStr);
                            String resultString = networkJSONProcessing.getBackResult();
                            if (!"".equals(resultString)) {
                                if ("1".equals(resultString)) {
                                    // Example: turning the QR switch off sends arg1 4 and
                                    // arg2 0, so a result of "1" writes Util.by_qr = "1".
                                    if (msg.arg1 == 4) {
                                        if (msg.arg2 == 1) {
                                            Util.by_qr = "0";//通过二维码搜索 0为可以 1为不可以
                                        } else {
                                            Util.by_qr = "1";//通过二维码搜索 0为可以 1为不可以
                                        }
                                    }
                                    Toast.makeText(context.get(), "操作成功！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case 2:
                        String backStrSearch = (String) msg.obj;
                        LogUtils.e("隐私设置 " + backStrSearch);
                        if (!"".equals(backStrSearch)) {
                            NetworkJSONProcessing networkJSONProcessing = new NetworkJSONProcessing(backStrSearch);
                            List<Map<String, String>> mapList = networkJSONProcessing.getJsonToListNonMvp();
                            // Only the first map of the list is used, inside proessAddMeWay.
                            context.get().proessAddMeWay(mapList);
                        } else {
                            Toast.makeText(context.get(), "查询状态失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Records the last toggle.
     */
    private void types(String i, Boolean t) {
        is_num = i;
        is_type = t;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String typesPring = null;
        switch (buttonView.getId()) {
            case R.id.way_phone:
                typesPring = "1";
                types(typesPring, isChecked);
                requestModfiyAddMe(1, isChecked);
                break;
            case R.id.way_cailiaoH:
                typesPring = "2";
                types(typesPring, isChecked);
                requestModfiyAddMe(2, isChecked);
                break;
            case R.id.way_group:
                typesPring = "3";
                types(typesPring, isChecked);
                requestModfiyAddMe(3, isChecked);
                break;
            case R.id.way_qr:
                typesPring = "4";
                types(typesPring, isChecked);
                requestModfiyAddMe(4, isChecked);
                break;
            case R.id.way_card:
                typesPring = "5";
                types(typesPring, isChecked);
                requestModfiyAddMe(5, isChecked);
                break;
        }
    }

    /**
     * 修改 是否可以通过排索改为是否不能通过 所以为取反
     * 0通过  1不通过
     *
     */
    private void requestModfiyAddMe(int type, boolean by) {
        // Checked means the user may be found this way and is sent as "0"; for example, turning
        // the group switch off sends {userid, "3", "1"}.
        String tempBy = by ? "0" : "1";
        String[] data = new String[]{Util.userid, type + "", tempBy};
        new Thread(() -> {
            String backStr = usersManage.modAddMeWay(data);
            myHandler.sendMessage(myHandler.obtainMessage(1, type, by ? 1 : 0, backStr));
        }).start();
    }

    /**
     * An empty list or an empty first map leaves every switch unchecked and never attaches the
     * listeners, so toggles on this screen then send nothing.
     */
    private void proessAddMeWay(List<Map<String, String>> mapList) {
        if (!mapList.isEmpty()) {
            Map<String, String> map0 = mapList.get(0);
            if (!map0.isEmpty()) {
                // Only a field equal to "0" checks its switch; any other value or a missing key
                // leaves it off.
                wayPhone.setChecked("0".equals(map0.get("search_by_phone")));
                wayCailiaoH.setChecked("0".equals(map0.get("search_by_id")));
                wayGroup.setChecked("0".equals(map0.get("add_by_group")));
                wayQr.setChecked("0".equals(map0.get("add_by_qrcode")));
                wayCard.setChecked("0".equals(map0.get("add_by_card")));
                initCheckedListener();
            }
        }
    }
}
