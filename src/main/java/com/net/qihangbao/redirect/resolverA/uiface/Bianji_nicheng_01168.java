/*
 * Lets the user edit their nickname. The current value arrives as the "nickname" extra and fills
 * the text field, and a watcher keeps the clear icon and the empty-warning label in step with the
 * text. Saving sends the new name on a background thread through UserThread_01168, and the reply
 * comes back on requestHandler, which runs on the main thread. A success flag of "1" closes the
 * screen; any other answer or a null body opens a dimmed popup built by showPopupspWindow1, which
 * restores full window brightness when it is dismissed.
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

//编辑昵称
public class Bianji_nicheng_01168 extends Activity implements View.OnClickListener{
    private LinearLayout back_new,baocun;
    private EditText name;
    private ImageView tubiao;
    private TextView kongzhi;
    private Intent intent;
    private String nickname = "";
    /**
     * Every later handler reads the views found here, so they are only valid after this runs. The
     * watcher is attached after the initial setText, so prefilling the field does not trigger it,
     * and the clear icon keeps its layout visibility until the first edit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_nicheng_01168);
        baocun = findViewById(R.id.baocun);
        back_new = findViewById(R.id.back_new);
        name = findViewById(R.id.name);
        tubiao = findViewById(R.id.tubiao);
        kongzhi = findViewById(R.id.kongzhi);
        baocun.setOnClickListener(this);
        back_new.setOnClickListener(this);
        tubiao.setOnClickListener(this);
        nickname = getIntent().getStringExtra("nickname");
        name.setText(nickname);
        LogDetect.send(LogDetect.DataType.specialType,"测试：","");
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs after every edit, including the setText("") from the clear icon. A non-empty
            // field shows the icon and hides the empty warning, while an empty field only hides
            // the icon and leaves the warning as it was. For example, clearing "abc" hides the
            // icon, but the warning stays hidden until a save is tried.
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
    /*初始化*/
    private void init(){
        String id[] = {Util.userid};
        UserThread_01168 userThread = new UserThread_01168("personalInformation", id,requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
    @Override
    public void onClick(View v) {
        // One listener serves the three clickable views, chosen by view id.
        switch (v.getId()){
            case R.id.back_new:
                finish();
                break;
            case R.id.baocun:
                // An empty field never reaches the network; it only reveals the warning label,
                // which the watcher hides again as soon as any text is typed.
                if ("".equals(name.getText().toString())){
                    kongzhi.setVisibility(View.VISIBLE);
                }else {
                    //修改昵称
                    mThread();
                }
                break;
            case R.id.tubiao:
                // Clearing the text fires afterTextChanged, which hides this same icon.
                name.setText("");
                break;

        }
    }
    //修改昵称
    private void mThread(){
        // Request arguments are positional: the current user id first, then the new nickname
        // exactly as typed, without trimming.
        String id[] = {Util.userid,name.getText().toString()};
        UserThread_01168 userThread = new UserThread_01168("modNickname", id,requestHandler);
        Thread thread = new Thread(userThread.runnable);
        thread.start();
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and call finish(). Only messages whose what is 201 are handled, and only
     * while the screen is not finishing, as its popup needs a live window; any other is dropped.
     */
    private Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==201 && !isFinishing()){
                String result = (String) msg.obj;
                if (result!=null){
                    try {
                        JSONObject object = new JSONObject(result);
                        // Any success value other than the string "1" shows the popup. A reply
                        // that is not valid JSON, or that has no success key, throws and also
                        // shows the popup.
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
     * Holds the most recently shown popup so its confirm button and dismiss listener can reach it;
     * each call to showPopupspWindow1 replaces it.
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
        // The final true makes the popup focusable, so it takes input while it is shown.
        mPopWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopWindow.setFocusable(true);

        //设置背景
        //layoutParams的作用就只是控制背景透明。
        WindowManager.LayoutParams params = ((Activity) this ).getWindow().getAttributes();
        ((Activity) this ).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Dims the activity window to 40% opacity while the popup is open; the dismiss listener
        // sets it back to 1.
        params.alpha = 0.4f;//设置阴影透明度
        ((Activity) this ).getWindow().setAttributes(params);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));/*设置弹框后点击空白消失*/
        //设置PopupWindow显示的位置，参数依次是参照View，对齐方式，x轴的偏移量，y轴的偏移量
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth()/2;
        int btn = mPopWindow.getWidth()/2;
        // Centered in the parent's window, with no horizontal or vertical
        // shift.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        //添加pop窗口关闭事件
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, whether it comes from the confirm
                // button or a tap outside.
                WindowManager.LayoutParams params = ((Activity)Bianji_nicheng_01168.this).getWindow().getAttributes();
                params.alpha = 1f;
                ((Activity) Bianji_nicheng_01168.this).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                ((Activity) Bianji_nicheng_01168.this).getWindow().setAttributes(params);
            }
        });

    }
}
