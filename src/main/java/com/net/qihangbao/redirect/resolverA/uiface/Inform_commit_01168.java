/*
 * Collects a report reason and submits it. Launch extras supply target_id and dt_id, and a watcher
 * shows the typed length against 150. The commit button runs a UserThread_01168 "inform" request
 * on a new thread with the user id, both ids and the text. The reply reaches requestHandler as
 * what 220, whose JSON "status" decides between closing the screen and showing a failure toast.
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

//举报提交
public class Inform_commit_01168 extends Activity implements View.OnClickListener {

    private Intent intent;
    private LinearLayout back_new;
    private EditText edit_content;
    private TextView title, text_commit;
    private String nickname = "";
    String complain_id = "", target_id = "", cause_id = "";

    private PopupWindow mPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_commit_01168);
        // The extras below are read from this local variable, not from the intent field.
        Intent intent = getIntent();

        back_new = (LinearLayout) findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
        text_commit = (TextView) findViewById(R.id.text_commit);
        text_commit.setOnClickListener(this);
        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_content.addTextChangedListener(new TextWatcher());
        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);

        title.setText("举报");
        edit_content.setHint("请输入举报的原因");

        edit_content = (EditText) findViewById(R.id.edit_content);
        edit_content.addTextChangedListener(new TextWatcher());
        // target_id and dt_id become the second and third request values; an absent extra is null.
        target_id = intent.getStringExtra("target_id");
        cause_id = intent.getStringExtra("dt_id");

    }

    /**
     * Runs on the main thread; only what 220 is handled.
     */
    private Handler requestHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 220:
                    String strComplain = (String) msg.obj;

                    if (strComplain != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(strComplain);
                            String status = jsonObject.getString("status");
                            // Only status "1" counts as success and closes the screen; any other
                            // status or a null reply shows 提交失败 and keeps the typed text for
                            // another attempt.
                            if ("1".equals(status)) {
                                Toast.makeText(Inform_commit_01168.this, "提交成功", Toast.LENGTH_SHORT).show();

                                finish();
                            } else {
                                Toast.makeText(Inform_commit_01168.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON or lacks "status" is only logged, with no
                            // toast.
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Inform_commit_01168.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.text_commit:
                mThread();
                break;

        }
    }


    /**
     * After each edit it writes the current length over 150, for example 12 characters show
     * "12/150".
     */
    class TextWatcher implements android.text.TextWatcher {
        private TextView view;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            view = (TextView) findViewById(R.id.textnumber);
            int number = s.length();
            view.setText(number + "/150");
        }
    }


    private void mThread() {

        // Values go in by position: user id, target_id, cause_id, then the typed reason, which is
        // sent even when empty.
        String str1[] = {Util.userid, target_id, cause_id, edit_content.getText().toString()};

        UserThread_01168 userThread;
        userThread = new UserThread_01168("inform", str1, requestHandler);
        // The request runs on its own thread; the reply comes back through requestHandler.
        Thread thread = new Thread(userThread.runnable);
        thread.start();

    }

}
