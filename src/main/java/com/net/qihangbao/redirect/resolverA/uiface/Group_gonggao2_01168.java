/*
 * Lets a user write and publish a group notice. onCreate shows the publish section of the shared
 * notice layout and reads the group id from the launching Intent. Tapping the done button sends
 * the text through MessageUtil.modifynoticepic and closes the screen at once. Back, from either
 * the toolbar or the hardware key, closes this screen and the Group_gonggao1_01168 screen tracked
 * by AppManager. requestHandler and the centred, dimming error popup handle a reply only when a
 * message with what 224 arrives, as posted by the UserThread_01168 started in init.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverA.openfire.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告，发布公告
 */
public class Group_gonggao2_01168 extends Activity implements View.OnClickListener{

    private LinearLayout wancheng;
    private EditText ed_gonggao;
    private TextView text_fabu;
    private LinearLayout lin3,lin2;//群公告信息界面，发布公告界面
    private Intent intent;
    private Context context;
    private PopupWindow mPopWindow;
    private LinearLayout back_new;

    private String nickname = "";
    private String group_id = "";  //群ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_gonggao_01168);

        back_new = findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        // The layout is shared with the notice-viewing screen, so the viewing section lin3 must be
        // hidden here for only the editor to show.
        lin3 = findViewById(R.id.lin3);
        lin3.setVisibility(View.GONE);
        lin2 = findViewById(R.id.lin2);
        lin2.setVisibility(View.VISIBLE);//发布公告界面开启
        wancheng = findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
        text_fabu = findViewById(R.id.text_fabu);
        text_fabu.setText("发布");//按钮名字改为发布
        ed_gonggao = findViewById(R.id.ed_gonggao);
        // getStringExtra gives null when the extra is absent, and that null is passed on unchanged
        // to modifynoticepic.
        group_id = getIntent().getStringExtra("group_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_new://返回键
                // Also closing the Group_gonggao1_01168 screen means back skips past it rather
                // than landing on it again.
                AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
                finish();
                break;
            case R.id.wancheng://完成键
                // Only an exactly empty field is blocked; text of only spaces still passes and is
                // published.
                if ("".equals(ed_gonggao.getText().toString())){
                    return;
                }else {
                    mThread();
                }

                break;
        }
    }


    /**
     * 发布公告接口
     */
    private void mThread() {
        MessageUtil messageUtil = new MessageUtil();
        // The notice is sent as group id, current user id and the raw text.
        messageUtil.modifynoticepic(group_id, Util.userid, ed_gonggao.getText().toString());
        // The screen closes straight after the call, without waiting for or checking any reply.
        finish();
    }

    /**
     * 物理返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回button
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
            finish();
            // Returning true consumes the key, so the default back handling does not run a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    private Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 224://服务器回调
                    String json = (String) msg.obj;
                    if (json!=null){
                        try {
                        JSONObject data = new JSONObject(json);
                        // getString throws when "state" is missing; that is caught below, so
                        // neither a finish nor a popup happens.
                        String success = data.getString("state");
                        if ("1".equals(success)){
                            finish();
                        }else{
                            showPopupspWindow1(wancheng);
                        }
                    } catch (JSONException e) {
                            e.printStackTrace();
                    }

                    }else{
                        showPopupspWindow1(wancheng);
                    }
                    break;
            }
        }
    };

    public void showPopupspWindow1(View parent) {
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");

        View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.xianliao_tanchu1_01168, null);

        TextView queding = layout.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // The final true makes the popup focusable, so it takes touches and the back key until
        // dismissed.
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        final android.view.WindowManager.LayoutParams lp =getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // An alpha of 0.4 on the activity window, together with FLAG_DIM_BEHIND, darkens the
        // screen behind the popup.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 2;
        int hight = mPopWindow.getWidth() / 2;

        // The popup is centred on the screen with no offset; width and
        // hight above do not affect its position.
        mPopWindow.showAtLocation(parent, Gravity.CENTER,0,0);
        // Dismissing, whether by the queding button or from outside, resets alpha to 1 and clears
        // the dim flag, undoing the steps above.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams lp =getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }

        });
    }


    private void init(){
        String[] data = {Util.userid};
        // The request carries only the current user id, and its result reaches this screen only
        // through requestHandler.
        UserThread_01168 userThread = new UserThread_01168("personalInformation",data,requestHandler);
        new Thread(userThread.runnable).start();
    }
}
