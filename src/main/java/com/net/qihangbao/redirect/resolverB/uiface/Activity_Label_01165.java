/*
 * Shows the user's labels in a list and lets the user switch the list between normal and edit
 * mode, or open the screen for adding a label. Each onResume starts a UserThread_A01165
 * "searchLabel" request on a background thread with Util.userid. Its results come back as messages
 * to requestHandler, which builds the adapter from the returned Member_01168 list or handles an
 * update result. The edit toggle is stored in the static Util.stu string, so its state is shared
 * beyond this activity and outlives it.
 */
package com.net.qihangbao.redirect.resolverB.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.uiface.NewLabel01218;
import com.net.qihangbao.redirect.resolverB.interface2.Activity_Label_Adapter_01165;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Label_01165 extends Activity implements View.OnClickListener {
    Intent intent;
    private String group_id = "";
    private ListView label_listview;
    private Activity_Label_Adapter_01165 adapter;
    private DisplayImageOptions options;
    /**
     * Last list delivered by message 217; message 221 reads its size to decide between reloading
     * and hiding the list.
     */
    ArrayList<Member_01168> list;
    private LinearLayout bianji;
    private LinearLayout back_new;
    private TextView text_bianji;
    private TextView label_text_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_01165);
        intent = getIntent();
        //返回按钮
        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        //编辑
        bianji = (LinearLayout) findViewById(R.id.bianji);
        text_bianji = (TextView) findViewById(R.id.text_bianji);
        text_bianji.setText("1".equals(Util.stu) ? "完成" : "编辑");
        bianji.setOnClickListener(this);
        //添加
        label_text_add = (TextView) findViewById(R.id.label_text_add);
        label_text_add.setOnClickListener(this);
        label_listview = (ListView) findViewById(R.id.label_listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.bianji:
                // Util.stu is a process-wide static: "1" means edit mode, and any other value,
                // including its initial one, means normal mode. The caption is set to the action
                // the next tap performs.
                if ("1".equals(Util.stu)) {
                    Util.stu = "0";
                    text_bianji.setText("编辑");
                } else {
                    text_bianji.setText("完成");
                    Util.stu = "1";
                }
                // The adapter stays null until the first 217 message arrives, so a tap before the
                // list loads only flips the flag and the caption.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.label_text_add:
                //添加标签
                NewLabel01218.startUpActivity(Activity_Label_01165.this);
                break;
        }
    }

    /**
     * Created afresh on every showPopupspWindow1 call; the confirm listener dismisses whichever
     * window is stored here at the time of the tap.
     */
    private PopupWindow mPopWindow;

    // 创建弹出式菜单对象（菜单布局，宽度，高度）
    public void showPopupspWindow1(View view) {
        // Inflates the popup and dims the activity window to alpha 0.4 while it shows; the dismiss
        // listener restores alpha 1. The popup is focusable and has a background drawable, so Back
        // or an outside touch also dismisses it and triggers that restore.
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView tv = (TextView) contentView.findViewById(R.id.queding);
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 设置背景透明度
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        /**
         * 设置pop的位置
         */
        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int xPos = display.getWidth() / 2;
        int popupWidth = mPopWindow.getWidth() / 2;
        // Centred on the window that holds view with no offset; the position does
        // not follow view's own location.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);//绝对位置显示（不会根据控件位置而变）
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDetect.send(LogDetect.DataType.specialType, "01165---管理员列表--group_id：", group_id);
        // Loading on every resume rather than in onCreate keeps the list current after returning
        // from other screens, at the cost of a new background request each time.
        init();
    }

    private void init() {
        // The request takes Util.userid as its only argument.
        String jsonList[] = new String[]{
                Util.userid
        };
        UserThread_A01165 userThread = new UserThread_A01165("searchLabel", jsonList, requestHandler);
        // Only userThread.runnable runs on the new thread. Results come back through
        // requestHandler, whose handleMessage runs on the main thread because the Handler was
        // created there and bound to its looper.
        new Thread(userThread.runnable).start();
    }


    /**
     * Receives replies from background requests: code 217 carries an ArrayList<Member_01168>, and
     * code 221 carries a JSON string whose "state" is "1" on success. Other codes are ignored.
     */
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 217:
                    list = (ArrayList<Member_01168>) msg.obj;
                    // A null or empty result hides the list view, so rows from an earlier load
                    // are not left on screen.
                    if (list == null || list.size() == 0) {
                        label_listview.setVisibility(View.GONE);
                    } else {
                        label_listview.setVisibility(View.VISIBLE);
                        // A new adapter is built on every load and replaces the old one; it
                        // receives requestHandler and group_id.
                        adapter = new Activity_Label_Adapter_01165(Activity_Label_01165.this, list,
                                requestHandler, group_id);
                        label_listview.setAdapter(adapter);
                    }
                    break;
                case 221:
                    String msg1221 = (String) msg.obj;
                    try {
                        if (msg1221 != null) {
                            JSONObject jsonObject = new JSONObject(msg1221);
                            // getString throws JSONException when "state" is missing. The catch
                            // below only prints it, so no toast appears and the activity stays
                            // open.
                            String status = jsonObject.getString("state");
                            if ("1".equals(status)) {
                                Toast.makeText(Activity_Label_01165.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                // If the last loaded list had more than one entry, the list is
                                // reloaded; with one or none the list view is hidden. Example: a
                                // list of 3 calls init(), while a list of 1 sets GONE.
                                if (list != null && list.size() > 1) {
                                    init();
                                } else {
                                    label_listview.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(Activity_Label_01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                // Both failure paths, a state other than "1" or a null body, show
                                // the failure toast and close the activity.
                                finish();
                            }
                        } else {
                            Toast.makeText(Activity_Label_01165.this, "修改失败！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
