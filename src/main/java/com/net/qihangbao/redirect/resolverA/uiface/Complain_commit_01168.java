/*
 * Complaint submission screen. It takes the complaint, target and cause ids from the launching
 * Intent and shows a live character count for the description. On "submit" it sends the user id,
 * the three ids and the text on a background thread through UserThread_01168 under the "complaint"
 * action. The thread reports back through requestHandler, which closes the screen when the server
 * answers with status "1".
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交投诉界面
 */
public class Complain_commit_01168 extends Activity implements View.OnClickListener{
    private LinearLayout back_new;//返回
    private TextView text_commit;//提交投诉
    private EditText edit_content;//输入内容
    private Intent intent;

    private String nickname = "";

    /**
     * Filled from the Intent in onCreate. A missing extra makes them null, and that null is what
     * gets submitted.
     */
    String complain_id="";
    String target_id="";
    String cause_id = "";

    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_commit_01168);
        Intent intent = getIntent();
        back_new = (LinearLayout)findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        text_commit = (TextView)findViewById(R.id.text_commit);
        text_commit.setOnClickListener(this);
        //文字监听
        edit_content = (EditText)findViewById(R.id.edit_content);
        // This is the inner TextWatcher class below, which shadows android.text.TextWatcher inside
        // this activity.
        edit_content.addTextChangedListener(new TextWatcher());
        complain_id = intent.getStringExtra("complain_id");
        target_id = intent.getStringExtra("target_id");
        cause_id = intent.getStringExtra("cause_id");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_new :
                finish();
                break;
            case R.id.text_commit://点击确定提交数据
                mThread();
                break;
        }
    }

    /**
     * @description //发送提交请求消息
     */
    private void mThread() {
        // The array order is the order UserThread_01168 receives the fields in: user, complaint,
        // target, cause, then the typed text. The text is sent untrimmed, even when empty.
        String userInfo[] = {Util.userid, complain_id, target_id, cause_id, edit_content.getText().toString()};
        UserThread_01168 userThread = new UserThread_01168("complaint", userInfo, requestHandler);
        // The request runs off the main thread. Its reply arrives later through requestHandler.
        new Thread(userThread.runnable).start();
    }


    /**
     * 文字改变监听
     */
    class TextWatcher implements  android.text.TextWatcher{

        private TextView view;
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {}

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {}

        /**
         * Counts characters after each edit, so pasting "hello" shows "5/150". The 150 is only
         * displayed here and is not checked.
         */
        public void afterTextChanged(Editable s) {
            view = (TextView) findViewById(R.id.textnumber);
            final int number = s.length();
            view.setText(number+"/150");
        }
    }

    /**
     * 用来接收返回的数据
     */
    private Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Code 220 carries the server reply as a JSON string in msg.obj. Other codes are
                // ignored.
                case 220:
                    //获取到了数据，进行解析，并设值，提示更新
                    String strContent = (String) msg.obj;
                    if(null!=strContent){
                        try {
                            JSONObject jsonObject = new JSONObject(strContent);
                            String status = jsonObject.getString("status");
                            // Only status "1" counts as success and closes the screen. Any other
                            // status keeps the form open for another try.
                            if("1".equals(status)) {
                                Toast.makeText(Complain_commit_01168.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                Toast.makeText(Complain_commit_01168.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Complain_commit_01168.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(Complain_commit_01168.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

 }
