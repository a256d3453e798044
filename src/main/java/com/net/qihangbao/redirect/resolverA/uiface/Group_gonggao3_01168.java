/*
 * Shows one group notice, passed in as Intent extras: the author's avatar, nickname, time and
 * text. onCreate fills the viewing section of the shared notice layout. It shows an edit button
 * unless user_type is exactly "0", and that button opens Group_gonggao2_01168 with the same group
 * id and closes this screen. Back from the toolbar or the hardware key closes this screen and the
 * Group_gonggao1_01168 screen through AppManager. requestHandler reacts to what-224 replies from
 * UserThread_01168 requests. It closes both screens on state "1" and otherwise shows a centred
 * popup over a dimmed window.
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
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群公告，群公告内容信息
 */
public class Group_gonggao3_01168 extends Activity implements View.OnClickListener{

    private LinearLayout wancheng;
    private EditText ed_gonggao;
    private TextView text_fabu,text_name,text_notice,text_time;
    private LinearLayout lin3;//群公告信息界面
    private Intent intent;
    private Context context;
    private PopupWindow mPopWindow;
    private LinearLayout back_new;
    private DisplayImageOptions options;//头像显示选项
    private SelectableRoundedImageView img_photo;

    private String nickname = "";
    private String group_id = "";//群号
    private String notice_photo = "",notice_nickname = "",notice_time = "",notice = "";//公告创建者头像，昵称，时间，内容
    private String user_type = "0";//0:普通群员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout the publish screen uses; here the viewing section lin3 is the
        // one shown.
        setContentView(R.layout.group_gonggao_01168);
        

        back_new = findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        lin3 = findViewById(R.id.lin3);
        img_photo = findViewById(R.id.img_photo);
        lin3.setVisibility(View.VISIBLE);//群公告信息界面开启
        wancheng = findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
        text_fabu = findViewById(R.id.text_fabu);
        text_name = findViewById(R.id.text_name);
        text_time = findViewById(R.id.text_time);
        text_notice = findViewById(R.id.text_notice);
        ed_gonggao = findViewById(R.id.ed_gonggao);

        // This local variable shadows the intent field; the field is set separately when the edit
        // screen is launched.
        Intent intent = getIntent();
        group_id         = intent.getStringExtra("group_id");
        notice_photo     = intent.getStringExtra("notice_photo");
        notice_nickname  = intent.getStringExtra("notice_nickname");
        notice_time      = intent.getStringExtra("notice_time");
        notice           = intent.getStringExtra("notice");
        user_type        = intent.getStringExtra("user_type");

        // Only the exact string "0" hides the button; any other value, including a null from a
        // missing extra, shows it labelled 编辑.
        if (!"0".equals(user_type)){
            text_fabu.setText("编辑");//按钮名字改为编辑
        }else {
            wancheng.setVisibility(View.GONE);
        }
        text_name.setText(notice_nickname);
        // Longer times are cut to their first 16 characters, so a 19-character value shows only
        // characters 0 to 15; a shorter one is shown as is.
        if (notice_time.length()>=16){
            String s = notice_time.substring(0,16);
            notice_time = s;
        }
        text_time.setText(notice_time);
        text_notice.setText(notice);
        LogDetect.send("01165——进入公告：","获取公告发布者头像信息--notice_photo:"+notice_photo);
        if (notice_photo.contains("http://") || notice_photo.contains("https://")){
            ImageLoader.getInstance().displayImage((""+notice_photo), img_photo, options);
        }else {
            ImageLoader.getInstance().displayImage((Util.HeadImgUrl+notice_photo), img_photo, options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_new://返回键
                AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
                finish();
                break;
            case R.id.wancheng://完成键
                 // Group_gonggao2_01168 reads "group_id" from its Intent, so this extra decides
                 // which group the new notice goes to.
                 this.intent = new Intent();
                 this.intent.setClass(Group_gonggao3_01168.this, Group_gonggao2_01168.class);
                 this.intent.putExtra("group_id",group_id);
                startActivity(this.intent);
                // Finishing here means back from the publish screen does not return to this view
                // of the old notice.
                finish();
                break;
        }
    }


    /**
     * 发布公告接口
     */
    private void mThread() {
        // modGroupNotice is sent group id, edited text, user id and nickname, in that order, and
        // replies through requestHandler.
        String[] data = {group_id,ed_gonggao.getText().toString(),Util.userid,Util.nickname};
        UserThread_01168 userThread = new UserThread_01168("modGroupNotice",data,requestHandler);
        new Thread(userThread.runnable).start();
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
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 224://服务器回调
                    // A reply that arrives after the screen has started closing is dropped, so no
                    // popup is raised over a window that is going away.
                    if (isFinishing()) break;
                    String json = (String) msg.obj;
                    if (json!=null){
                        try {
                            JSONObject data = new JSONObject(json);
                            // getString throws when "state" is missing; that is caught below, so
                            // the screen then stays open with no popup.
                            String success = data.getString("state");
                            if ("1".equals(success)){
                                // On success the Group_gonggao1_01168 screen is closed along with
                                // this one, so the user does not land back on it.
                                AppManager.getAppManager().finishActivity(Group_gonggao1_01168.class);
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

        // The final true makes the popup focusable, so it takes touches and the back key until it
        // is dismissed.
        mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        final android.view.WindowManager.LayoutParams lp =getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Setting the window alpha to 0.4 along with FLAG_DIM_BEHIND darkens the activity behind
        // the popup.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 2;
        int hight = mPopWindow.getWidth() / 2;

        // The popup is centred with no offset; width and hight are
        // worked out but never used.
        mPopWindow.showAtLocation(parent, Gravity.CENTER,0,0);
        // Any dismissal, whether by the queding button or from outside, resets alpha to 1 and
        // clears the dim flag, undoing the steps above.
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
        // Only the current user id is sent, and the result reaches this screen through
        // requestHandler's what-224 case.
        UserThread_01168 userThread = new UserThread_01168("personalInformation",data,requestHandler);
        new Thread(userThread.runnable).start();
    }
}
