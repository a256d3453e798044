/*
 * Lets the user enter a new mailbox address and save it. The field starts empty, and a watcher
 * toggles the clear icon and the empty warning as text changes. Save sends the current user id and
 * the typed text through UserThread_01168 on a worker thread. requestHandler reads the reply on
 * the main thread and either closes the screen on success "1" or shows a dimming popup that
 * restores the window when dismissed.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import org.json.JSONException;
import org.json.JSONObject;

public class Bianji_youxiang_01168 extends Activity implements View.OnClickListener{
    private LinearLayout back_new,baocun;
    private EditText name;
    private ImageView tubiao;
    private TextView kongzhi;
    private Intent intent;
    private String nickname = "";

    /**
     * Binds the views every handler relies on and attaches the watcher. No extra is read, so the
     * field always starts blank and the clear icon shows its layout default until the first edit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_youxiang_01168);
        baocun = findViewById(R.id.baocun);
        back_new = findViewById(R.id.back_new);
        name = findViewById(R.id.name);
        tubiao = findViewById(R.id.tubiao);
        kongzhi = findViewById(R.id.kongzhi);
        baocun.setOnClickListener(this);
        back_new.setOnClickListener(this);
        tubiao.setOnClickListener(this);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Reads the field after each change. Non-empty text shows the clear icon and hides the
            // warning; empty text hides only the icon.
            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = name.getText().toString();
                LogDetect.send(LogDetect.DataType.specialType,"昵称：",pwd);
                if (pwd.length()>0){
                    tubiao.setVisibility(View.VISIBLE);
                    kongzhi.setVisibility(View.GONE);
                }else {
                    tubiao.setVisibility(View.GONE);
                }


            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_new:
                finish();
                break;
            case R.id.baocun:
                // Blank input only shows the warning label and sends nothing; any other text, even
                // spaces, is sent as typed.
                if ("".equals(name.getText().toString())){
                    kongzhi.setVisibility(View.VISIBLE);
                }else {
                    //修改邮箱
                    mThread();
                }
                break;
            case R.id.tubiao:
                // Emptying the field triggers afterTextChanged, which hides this icon again.
                name.setText("");
                break;

        }
    }
    //修改邮箱
    private void mThread(){
        // Position matters: user id first, then the new address, matching the modMailbox request
        // built on the next line.
        String id[] = {Util.userid,name.getText().toString()};
        UserThread_01168 userThread = new UserThread_01168("modMailbox", id,requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
    /**
     * Bound to the main thread's looper because it is created during construction on that thread.
     * Only replies whose what is 203 are processed, and only while the screen is not finishing,
     * as its popup needs a live window; other messages are ignored.
     */
    private Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==203 && !isFinishing()){
                String result = (String) msg.obj;
                if (result!=null){
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only the exact string "1" closes the screen; other values show the
                        // popup. A missing success key or malformed JSON is logged and also shows
                        // the popup.
                        if ("1".equals(object.getString("success"))){
                            finish();
                        }else {
                            showPopupspWindow1(baocun);
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        showPopupspWindow1(baocun);
                    }
                }else {
                    showPopupspWindow1(baocun);
                }
            }
        }
    };
    /**
     * The latest popup; a new one replaces it on each failed save, and the confirm button and
     * dismiss listener use it.
     */
    private PopupWindow mPopWindow;
    //可以被重写，popupWindow显示在对某个控件指定的位置
    public void showPopupspWindow1(View parent){
        LogDetect.send(LogDetect.DataType.specialType,"XiaoxiFragment中2--listAll：","进入showPopupspWindow1");
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView queding=popupWindow.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setFocusable(true);

        //设置背景
        //layoutParams的作用就只是控制背景透明。
        WindowManager.LayoutParams params = ((Activity) this ).getWindow().getAttributes();
        ((Activity) this ).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Window alpha 0.4 dims the activity behind the popup until the dismiss listener resets it
        // to 1.
        params.alpha = 0.4f;//设置阴影透明度
        ((Activity) this ).getWindow().setAttributes(params);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));/*设置弹框后点击空白消失*/
        //设置PopupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth()/2;
        int btn = mPopWindow.getWidth()/2;
        // The popup is centered on the parent's window with no offset.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on each dismissal, from the confirm button or a tap outside, and returns
                // the window to full opacity.
                WindowManager.LayoutParams params = ((Activity)Bianji_youxiang_01168.this).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) Bianji_youxiang_01168.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) Bianji_youxiang_01168.this).getWindow().setAttributes(params);
            }
        });

    }


}
