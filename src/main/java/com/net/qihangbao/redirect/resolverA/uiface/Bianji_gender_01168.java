/*
 * Lets the user pick between two gender options and submits the choice. The incoming "mXingbie"
 * extra sets the initial check mark and the code held in gender: "0" for the male label and "1"
 * for anything else. Taps on either row change both the mark and the code. Save sends the current
 * code with Util.userid as a "modSex" request on a background thread, and requestHandler then
 * shows a toast and closes the screen whatever the reply.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;

import org.json.JSONException;
import org.json.JSONObject;

public class Bianji_gender_01168 extends Activity implements View.OnClickListener {
    private LinearLayout lin_man, lin_woman;
    private LinearLayout baocun;
    private LinearLayout back_new;
    private ImageView iv_woman, iv_man;
    /**
     * Holds the extra's text only during onCreate; afterwards it is always the code "0" or "1"
     * that save sends.
     */
    String gender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_gender_01168);
        Intent intent = getIntent();

        baocun = (LinearLayout) findViewById(R.id.baocun);//保存按钮
        back_new = (LinearLayout) findViewById(R.id.back_new);
        lin_man = (LinearLayout) findViewById(R.id.lin_man);
        lin_woman = (LinearLayout) findViewById(R.id.lin_woman);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_woman = (ImageView) findViewById(R.id.iv_woman);
        gender = intent.getStringExtra("mXingbie");

        // Any value other than the male label falls to the female branch, including a missing
        // extra, so a null extra gives "1".
        if ("男".equals(gender)) {
            iv_man.setVisibility(View.VISIBLE);
            gender = "0";
        } else {
            iv_woman.setVisibility(View.VISIBLE);
            gender = "1";
        }
        baocun.setOnClickListener(this);
        back_new.setOnClickListener(this);
        lin_man.setOnClickListener(this);
        lin_woman.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baocun://保存按钮
                // If no option was tapped, this sends the code of the gender the screen opened with.
                mThread();
                break;
            case R.id.back_new://返回按钮
                finish();
                break;
            case R.id.lin_man:
                // Selecting a row updates the code and swaps which check mark is visible; nothing
                // is sent until save.
                gender="0";
                iv_man.setVisibility(View.VISIBLE);
                iv_woman.setVisibility(View.GONE);
                break;
            case R.id.lin_woman:
                gender="1";
                iv_man.setVisibility(View.GONE);
                iv_woman.setVisibility(View.VISIBLE);
                break;

        }
    }


    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 208:
                    String string = (String) msg.obj;
                    if (string != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            if ("1".equals(jsonObject.getString("success"))) {
                                Toast.makeText(Bianji_gender_01168.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(Bianji_gender_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            // A malformed JSON reply is treated as a failure.
                            e.printStackTrace();
                            Toast.makeText(Bianji_gender_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(Bianji_gender_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;

            }
        }
    };


    private void mThread() {
        // Argument order is user id then gender code, for example {Util.userid, "1"} after tapping
        // the second row.
        String[] str = {Util.userid, gender};
        UserThread_01168 submitRegThread = new UserThread_01168("modSex", str, requestHandler);
        new Thread(submitRegThread.runnable).start();
    }

    private void init() {
        // Builds the same one-argument profile request used by the other editing screens, with
        // replies going to requestHandler.
        String[] str = {Util.userid};
        UserThread_01168 submitRegThread = new UserThread_01168("personalInformation", str, requestHandler);
        new Thread(submitRegThread.runnable).start();
    }
}
