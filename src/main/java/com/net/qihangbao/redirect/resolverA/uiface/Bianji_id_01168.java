/*
 * Edits a one-time account number, either the user's own or a group's, chosen by the "distinguish"
 * extra. onCreate takes a label from that extra and uses it in the title, the input prefix, the
 * note and the format hint; in the group case it also keeps the group id. A text watcher shows the
 * clear icon and hides the hint whenever there is input. Done checks the first character, then
 * mThread sends either a "modHuxinID" or a "group_ids_mod" request on a background thread.
 * requestHandler finishes on success or shows a centred confirm popup that dims the screen.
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

public class Bianji_id_01168 extends Activity implements View.OnClickListener {
    private EditText hx_id;
    private ImageView tubiao;
    private TextView kongzhi, title, text1, text2;
    private String nickname = "";
    private LinearLayout back_new;
    private LinearLayout wancheng;
    private PopupWindow mPopWindow;
    /**
     * Replaced by getIntent() in onCreate; the new Intent here is only an initial value.
     */
    Intent intent = new Intent();
    /**
     * "personage" or "group" selects the request; any other value, including null, leaves name
     * empty and makes Done send nothing.
     */
    String distinguish = "";
    private String group_id = "";
    String name="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_id_01168);
        intent = getIntent();
        wancheng = (LinearLayout) findViewById(R.id.wancheng);//完成
        back_new = (LinearLayout) findViewById(R.id.back_new);//返回按钮
        hx_id = (EditText) findViewById(R.id.hx_id);//输入框
        tubiao = (ImageView) findViewById(R.id.tubiao);//输入框取消
        kongzhi = (TextView) findViewById(R.id.kongzhi);//空字符提示
        title = (TextView) findViewById(R.id.title);//Title的text
        text1 = (TextView) findViewById(R.id.text1);//输入框前端的文字
        text2 = (TextView) findViewById(R.id.text2);//输入框下方的文字
        wancheng.setOnClickListener(this);
        back_new.setOnClickListener(this);
        tubiao.setOnClickListener(this);
        distinguish = intent.getStringExtra("distinguish");
        if ("personage".equals(distinguish)) {//个人号
            name="启航宝号";
        } else if ("group".equals(distinguish)) {//群聊号
            name="群聊号";
            // Read only in the group case; it becomes the middle argument of the group request.
            group_id = intent.getStringExtra("group_id");
        }
        title.setText(name);
        text1.setText(name);
        text2.setText(name+"只能设置一次");
        // The format hint is built around the same label, so it reads correctly for both the
        // personal and the group case.
        kongzhi.setText(name+"格式不正确。"+name+"支持使用8-15位大小写字母、数字，必须以字母开头");

        hx_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s. With any input the clear icon shows and the
                // format hint hides; when the field is empty only the icon hides, so a hint shown
                // by Done stays until typing resumes.
                String content = hx_id.getText().toString();
                LogDetect.send(LogDetect.DataType.specialType, "昵称：", content);
                if (content.length() > 0) {
                    tubiao.setVisibility(View.VISIBLE);//显示删除按钮
                    kongzhi.setVisibility(View.GONE);
                } else {
                    tubiao.setVisibility(View.GONE);//隐藏删除按钮
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tubiao://清空输入框
                hx_id.setText("");
                break;
            case R.id.back_new:// 返回
                this.finish();//结束当前Activity
                break;
            case R.id.wancheng:
                // An empty field shows the format hint and sends nothing.
                if ("".equals(hx_id.getText().toString())) {
                    kongzhi.setVisibility(View.VISIBLE);
                } else {
                    // The field is non-empty here, so substring(0, 1) always has one character to
                    // take.
                    String str = hx_id.getText().toString().substring(0, 1);
                    System.out.println("str:" + str);
                    // The first character must be an ASCII letter: "a12345678" passes and is sent,
                    // while "1abc" or "_a" shows the hint instead.
                    if ("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM".contains(str)) {
                        mThread();

                    } else {
                        kongzhi.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }


    /**
     * Both requests start with Util.userid and end with the typed value; the group one puts
     * group_id between them, for example {userid, group_id, "abc12345"}.
     */
    private void mThread() {
        if ("personage".equals(distinguish)) {
            String[] str = {Util.userid, hx_id.getText().toString()};
            UserThread_01168 submitRegThread = new UserThread_01168("modHuxinID", str, requestHandler);
            new Thread(submitRegThread.runnable).start();
        } else if ("group".equals(distinguish)) {
            String[] str = {Util.userid,group_id, hx_id.getText().toString()};
            UserThread_01168 submitRegThread = new UserThread_01168("group_ids_mod", str, requestHandler);
            new Thread(submitRegThread.runnable).start();
        }

    }


    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 202 is the personal reply and 229 is the group reply; both close the screen on
                // success="1" and show the failure popup otherwise, and do nothing while finishing.
                case 202:
                    // When a reply arrives after the screen has started closing, this check keeps
                    // it from opening a popup on the closing window.
                    if (isFinishing()) break;
                    String string = (String) msg.obj;
                    if (string != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            // Success needs the reply's "success" field to equal "1"; a missing
                            // field throws JSONException and lands in the popup branch.
                            if ("1".equals(jsonObject.getString("success"))) {
                                finish();
                            } else {
                                showPopupspWindow1(wancheng);
                            }
                        } catch (JSONException e) {
                            // A malformed JSON reply shows the failure popup.
                            e.printStackTrace();
                            showPopupspWindow1(wancheng);
                        }
                    } else {
                        showPopupspWindow1(wancheng);
                    }

                    break;
                case 229:
                    if (isFinishing()) break;
                    String stringGroup = (String) msg.obj;
                    if (stringGroup != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(stringGroup);
                            if ("1".equals(jsonObject.getString("success"))) {
                                finish();
                            } else {
                                showPopupspWindow1(wancheng);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showPopupspWindow1(wancheng);
                        }
                    } else {
                        showPopupspWindow1(wancheng);
                    }

                    break;
            }
        }
    };

    /**
     * 显示窗体
     *
     * @param parent 父组件
     */
    public void showPopupspWindow1(View parent) {
        // Builds a new one-button popup on each failed reply and stores it in mPopWindow for the
        // button's listener. It dims the activity window to alpha 0.4 with FLAG_DIM_BEHIND and
        // shows the popup centred. Dismissing it by any means restores alpha 1 and clears the
        // flag.
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        // 创建提示框窗口
        View popupWindow_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.xianliao_tanchu1_01168, null);
        TextView queding = (TextView) popupWindow_view.findViewById(R.id.queding);
        queding.setOnClickListener(new View.OnClickListener() {// 确定
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        // Focusable, so it receives the back key while shown.
        mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        // 设置窗体背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int xPos_point = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 2;
        int xPos_window = mPopWindow.getWidth() / 2;
        // As on the QR screen, the popup is centred with no offset, and the computed x
        // positions are not used.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Registered after showAtLocation; the popup can only close on a later event, so the
        // listener is in place before any dismissal.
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
     * Builds the one-argument profile request shared with the other editing screens and sends its
     * reply to requestHandler.
     */
    private void init() {
        String[] str = {Util.userid};
        UserThread_01168 submitRegThread = new UserThread_01168("personalInformation", str, requestHandler);
        new Thread(submitRegThread.runnable).start();
    }
}
