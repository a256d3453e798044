/*
 * Shows the managers of one group and lets the user toggle an edit mode or open a picker to add
 * more. onResume takes group_id from the launching intent and calls init, which starts a
 * UserThread_01168 "groupManagement" request on a new thread and hands it requestHandler. On the
 * main thread, what 217 stores the returned Member_01168 list, fills the header from its first
 * entry and binds the whole list to a new adapter. What 221 reads a change result and either
 * reloads through init or closes the screen. Edit mode is kept in the static Util.stu rather than
 * in this activity.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.ActionBar;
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface2.Group_setup_administrator_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.uiface.GroupAtPersonActivity_01202;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//群组设置管理员
public class Group_setup_administrator_01168 extends Activity implements View.OnClickListener {
    /**
     * Reused for each screen launch from onClick; onCreate first fills it with the launching
     * intent.
     */
    Intent intent;
    private LinearLayout back_new, bianji;
    private TextView text_bianji, friendname, group_qunzhu, group_guanli, text_add;
    private SelectableRoundedImageView frienduri;
    private DisplayImageOptions options;
    private ListView listview;
    private Group_setup_administrator_Adapter_01168 adapter;
    /**
     * Last list delivered by the 217 reply; null until the first reply arrives, which the add
     * check treats as no entries.
     */
    ArrayList<Member_01168> list;

    //群组最多可设置5名管理员
    int setup_num = 6;

    /**
     * Read from the "group_id" extra in both onCreate and onResume; it keys both the load request
     * and the picker launch.
     */
    private String group_id = "";
    /**
     * Built by showPopupspWindow1; its button listener dismisses it through this field.
     */
    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_setup_administrator_01168);
        intent = getIntent();
        group_id = intent.getStringExtra("group_id");


        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);

        bianji = (LinearLayout) findViewById(R.id.bianji);
        text_bianji = (TextView) findViewById(R.id.text_bianji);
        bianji.setOnClickListener(this);

        frienduri = (SelectableRoundedImageView) findViewById(R.id.frienduri);
        friendname = (TextView) findViewById(R.id.friendname);
        group_qunzhu = (TextView) findViewById(R.id.group_qunzhu);
        group_guanli = (TextView) findViewById(R.id.group_guanli);
        text_add = (TextView) findViewById(R.id.text_add);
        text_add.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.bianji:
                // Flips Util.stu between "1" and "0" and swaps the label: setting "1" shows 完成,
                // setting "0" shows 编辑.
                if ("1".equals(Util.stu)) {
                    Util.stu = "0";
                    text_bianji.setText("编辑");
                } else {
                    text_bianji.setText("完成");
                    Util.stu = "1";
                }
                // The adapter is null until the first 217 reply, so a tap before the list loads
                // only changes the flag and the label.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            //公告 发布
            case R.id.group_active:

                intent = new Intent();
                intent.setClass(this, Group_gonggao2_01168.class);
                startActivity(intent);

                break;
            //加入权限
            case R.id.group_attestation:

                intent = new Intent();
                intent.setClass(this, Group_gonggao2_01168.class);
                startActivity(intent);
                break;
            //群意见反馈
            case R.id.group_opinion:

                intent = new Intent();
                intent.setClass(this, Group_gonggao2_01168.class);
                startActivity(intent);
                break;
            //群解散权限
            case R.id.group_retreat:

                intent = new Intent();
                intent.setClass(this, Group_gonggao2_01168.class);
                startActivity(intent);
                break;
            case R.id.text_add:

                setup_num=6;
                // With 6 or more entries in the list the add is refused; a null list passes this
                // check.
                if (list != null && list.size() >= setup_num) {
                    Toast.makeText(this, "最多可设置5名管理员", Toast.LENGTH_SHORT).show();
                    return;
                }
                setup_num=6;
                if (list != null) {
                    // Sends the free slots to the picker: for example 4 entries give 6 - 4 = 2,
                    // while a null list leaves the full 6.
                    setup_num = setup_num - list.size();
                }

                intent = new Intent();
                intent.setClass(this, GroupAtPersonActivity_01202.class);
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_type", "add_guanli");
                // The count travels as a String extra, for example "2", not as an int.
                intent.putExtra("setup_num", "" + setup_num);
                startActivity(intent);
                break;
        }
    }

    // 显示popupwindow，类似于alertdiglog 效果
    public void showPopupspWindow1(View parent) {

        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView quxiao = (TextView) contentView.findViewById(R.id.queding);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPopWindow.dismiss();
            }
        });
        mPopWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity window to alpha 0.4; both FLAG_DIM_BEHIND and the alpha are reset in
        // onDismiss below.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        this.getWindow().setAttributes(lp);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int popupWidth = mPopWindow.getWidth();
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);//popupwindow的位置

        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Created as a field while the activity is built on the main thread, so results posted here
     * run on the UI thread and may touch views.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //正确返回
                case 217:
                    // Replaces the stored list even when the new one is empty, so a later add
                    // check sees size 0 and offers all 6 slots.
                    list = (ArrayList<Member_01168>) msg.obj;

                    // A null or empty reply leaves the header, the visibility and the adapter as
                    // they were.
                    if (list == null || list.size() == 0) {
                        return;
                    }

                    friendname.setText(list.get(0).getNickname());
                    if (list.get(0).getPhoto().contains("http://") || list.get(0).getPhoto().contains("https://")) {
                        ImageLoader.getInstance().displayImage(list.get(0).getPhoto(), frienduri, options);
                    } else {
                        ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(0).getPhoto(), frienduri, options);
                    }

                    // group_guanli is hidden when the list holds only its first entry and shown
                    // once any further entry exists.
                    if (list.size() == 1) {
                        group_guanli.setVisibility(View.GONE);
                    } else {
                        group_guanli.setVisibility(View.VISIBLE);
                    }

                    // A new adapter is built on each reply rather than refreshed, and it receives
                    // requestHandler and group_id along with the list.
                    adapter = new Group_setup_administrator_Adapter_01168(Group_setup_administrator_01168.this, list, requestHandler, group_id);
                    listview.setAdapter(adapter);

                    break;
                case 221:
                    String strGroupManagement = (String) msg.obj;

                    if (strGroupManagement != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(strGroupManagement);
                            String str = jsonObject.getString("state");

                            if ("1".equals(str)) {
                                Toast.makeText(Group_setup_administrator_01168.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                init();
                            } else {
                                Toast.makeText(Group_setup_administrator_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Group_setup_administrator_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, and init then reloads, so the list refreshes after returning
        // from the picker.
        group_id = getIntent().getStringExtra("group_id");
        LogDetect.send(LogDetect.DataType.specialType, "01165---管理员列表--group_id：", group_id);
        init();
    }

    /**
     * Each call starts a fresh thread running "groupManagement" with group_id as its only
     * argument, and passes requestHandler so the reply can reach the UI thread.
     */
    private void init() {
        String str1[] = {group_id};
        UserThread_01168 userThread = new UserThread_01168("groupManagement", str1, requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
}
