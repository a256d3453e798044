/*
 * Lets the user edit a contact's remark name, two phone numbers and a description, then saves them
 * to the server. onCreate fills the four fields from intent extras; each field has a row (lin_*)
 * that is shown while the field has text, text watchers keep that row in step as the user types,
 * and clicking a row clears its field. The save button sends the current field values together
 * with the user and contact ids through UserThread_01168. On a reply with success "1",
 * requestHandler renames the cached Session rows for this contact, returns RESULT_OK and closes
 * the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：备注
 */
public class Remark_01168 extends Activity implements View.OnClickListener {

    private EditText ed_beizhu;//备注
    private EditText ed_phone1;//手机号1
    private EditText ed_phone2;//手机号2
    private EditText ed_miaoshu;//描述
    private EditText name;

    private LinearLayout baocun, back_new, lin_beizhu, lin_phone1, lin_phone2, lin_miaoshu, lin_shoujihao;// 保存，返回
    private ImageView tubiao;
    private TextView kongzhi;

    private Intent intent;

    private String str_phone1 = "";
    private String str_phone2 = "";
    private String str_beizhu = "";
    private String str_miaoshu = "";
    /**
     * Id of the contact whose remark is edited; it is the second value of the save request and
     * part of the Session update condition.
     */
    private String target_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_01168);
        baocun = (LinearLayout) findViewById(R.id.baocun);
        back_new = (LinearLayout) findViewById(R.id.back_new);
        lin_beizhu = (LinearLayout) findViewById(R.id.lin_beizhu);
        lin_phone1 = (LinearLayout) findViewById(R.id.lin_phone1);
        lin_phone2 = (LinearLayout) findViewById(R.id.lin_phone2);
        lin_miaoshu = (LinearLayout) findViewById(R.id.lin_miaoshu);
        lin_shoujihao = (LinearLayout) findViewById(R.id.lin_shoujihao);

        ed_beizhu = (EditText) findViewById(R.id.ed_beizhu);
        ed_phone1 = (EditText) findViewById(R.id.ed_phone1);
        ed_phone2 = (EditText) findViewById(R.id.ed_phone2);
        ed_miaoshu = (EditText) findViewById(R.id.ed_miaoshu);

        baocun.setOnClickListener(this);
        back_new.setOnClickListener(this);
        lin_beizhu.setOnClickListener(this);
        lin_phone1.setOnClickListener(this);
        lin_phone2.setOnClickListener(this);
        lin_miaoshu.setOnClickListener(this);
        lin_shoujihao.setOnClickListener(this);

        // startUpActivity puts only target_id, so when the screen is opened through it the other
        // four extras come back null.
        Intent intent = getIntent();
        str_beizhu = intent.getStringExtra("str_beizhu");
        str_phone1 = intent.getStringExtra("phone1");
        str_phone2 = intent.getStringExtra("phone2");
        str_miaoshu = intent.getStringExtra("str_miaoshu");
        target_id = intent.getStringExtra("target_id");

        ed_beizhu.setText(str_beizhu);
        ed_phone1.setText(str_phone1);
        ed_phone2.setText(str_phone2);

        // Rows are shown here only when the matching extra is not the empty string, and only
        // remark, phone1 and description are checked at this point.
        if (!"".equals(str_beizhu)) {
            lin_beizhu.setVisibility(View.VISIBLE);
        }

        if (!"".equals(str_phone1)) {
            lin_phone1.setVisibility(View.VISIBLE);
        }

        if (!"".equals(str_miaoshu)) {
            lin_miaoshu.setVisibility(View.VISIBLE);
        }
        // The description text is set before its watcher is attached, so this call does not change
        // row visibility by itself.
        ed_miaoshu.setText(str_miaoshu);


        // Each watcher below maps its field's text to row visibility: any text shows the row,
        // empty text hides it. Clearing a field from a row click therefore also hides that row.
        ed_beizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (ed_beizhu.getText().toString().length() > 0) {
                    lin_beizhu.setVisibility(View.VISIBLE);
                } else {
                    lin_beizhu.setVisibility(View.GONE);
                }
            }
        });

        ed_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = ed_phone1.getText().toString();
                if (str == null || "".equals(str)) {
                    lin_phone1.setVisibility(View.GONE);
                } else {
                    lin_phone1.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = ed_phone2.getText().toString();
                if (str == null || "".equals(str)) {
                    lin_phone2.setVisibility(View.GONE);
                } else {
                    lin_phone2.setVisibility(View.VISIBLE);
                }
            }
        });

        ed_miaoshu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = ed_miaoshu.getText().toString();
                if (str == null || "".equals(str)) {
                    lin_miaoshu.setVisibility(View.GONE);
                } else {
                    lin_miaoshu.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baocun:// 保存
                mThread();
                break;
            case R.id.back_new:// 返回
                finish();
                break;
            // Clicking the row clears the field, and the watcher then hides the row.
            case R.id.lin_beizhu://备注
                ed_beizhu.setText("");
                break;
            case R.id.lin_phone1://手机号1
                // The phone1 row clears phone2 first whenever phone2 has text, also hiding the
                // lin_shoujihao group; phone1 is cleared only when phone2 is already empty. E.g.
                // with phone1 "111" and phone2 "222", the first click empties phone2 and the
                // second empties phone1.
                String str = ed_phone2.getText().toString();
                if (str == null || "".equals(str)) {
                    ed_phone1.setText("");
                } else {
                    ed_phone2.setText("");
                    lin_shoujihao.setVisibility(View.GONE);
                }
                break;
            case R.id.lin_phone2://手机号2
                ed_phone2.setText("");
                break;
            case R.id.lin_miaoshu://描述
                ed_miaoshu.setText("");
                break;
            case R.id.tubiao:
                name.setText("");
                break;

        }
    }

    private void mThread() {
        // The values go in a fixed order: user id, contact id, remark, phone1, phone2,
        // description. The current field text is sent, not the original extras, so a cleared field
        // is sent as an empty string.
        String outData[] = {Util.userid, target_id, ed_beizhu.getText().toString(), ed_phone1.getText().toString(), ed_phone2.getText().toString(), ed_miaoshu.getText().toString()};
        UserThread_01168 login = new UserThread_01168("reviseRemarks", outData, requestHandler);
        new Thread(login.runnable).start();
    }

    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Save replies arrive with what 210 as a JSON string. A null string, a parse
                // error, a missing success key (getString then throws JSONException) or a success
                // value other than "1" all show the failure toast and keep the screen open.
                case 210:
                    String result_str = (String) msg.obj;
                    if (result_str != null) {
                        try {
                            JSONObject js2 = new JSONObject(result_str);
                            String success = js2.getString("success");
                            if ("1".equals(success)) {

                                Toast.makeText(Remark_01168.this, "修改成功！", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // RESULT_OK comes with an empty intent, so a caller waiting for a
                                // result learns that the remark changed but gets none of the new
                                // values back.
                                setResult(RESULT_OK, intent);
                                //修改好友列表中缓存的名称
                                Session session = new Session();
                                // The Session is given only the new remark as its name before
                                // updateAll runs with the condition for this contact's one-to-one
                                // sessions: not a group, from the contact, to the current user.
                                session.setName(ed_beizhu.getText().toString());
                                //修改单个好友的备注
                                session.updateAll("is_group=0 and from= " + target_id + " and to = " + Util.userid);
                                finish();

                            } else {
                                Toast.makeText(Remark_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Remark_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Remark_01168.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;


            }

        }

    };


    private void init() {
        String outdata[] = {Util.userid};
        UserThread_01168 login = new UserThread_01168("personalInformation", outdata, requestHandler);
        new Thread(login.runnable).start();
    }

    /**
     * Opens the screen for one contact and passes only target_id; the remark, phone and
     * description extras are not set.
     */
    public static void startUpActivity(Context context, String contractId) {
        Intent intent = new Intent(context, Remark_01168.class);
        intent.putExtra("target_id", contractId);
        context.startActivity(intent);
    }

}
