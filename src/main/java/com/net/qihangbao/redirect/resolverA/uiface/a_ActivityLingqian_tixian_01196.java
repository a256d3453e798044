/*
 * Lets the user request a withdrawal of an amount up to the balance passed in by the starting
 * screen. onCreate reads the balance and four bank card extras and shows the balance. It also
 * watches the amount field so the confirm button is enabled and styled only while text is present.
 * Confirming checks the amount against the balance and sends a tixian_money request on a new
 * thread. The handler re-enables the button on the reply and closes the screen when the JSON
 * status is 1. The card row forwards the card extras to a_ActivityLingqian_mycard_01196.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import org.json.JSONException;
import org.json.JSONObject;

public class a_ActivityLingqian_tixian_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear, queren, my_card;
    private TextView all_tixian, all_yue;
    private Intent intent;
    private TextView lingqian_num;
    private EditText tixian_money;
    /**
     * Balance and card details from the starting intent; any of them is null when its extra is
     * absent.
     */
    private String yue, pay_card, pay_card_name, pay_name, pay_card_pic;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_tixian_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        queren = (LinearLayout) findViewById(R.id.queren);
        queren.setOnClickListener(this);
        my_card = (LinearLayout) findViewById(R.id.my_card);
        my_card.setOnClickListener(this);
        all_tixian = (TextView) findViewById(R.id.all_tixian);
        all_tixian.setOnClickListener(this);
        intent = getIntent();
        yue = intent.getStringExtra("yue_num");
        pay_card = getIntent().getStringExtra("pay_card");
        pay_card_name = getIntent().getStringExtra("pay_card_name");
        pay_name = getIntent().getStringExtra("pay_name");
        pay_card_pic = getIntent().getStringExtra("pay_card_pic");
        all_yue = (TextView) findViewById(R.id.all_yue);
        all_yue.setText(yue);
        tixian_money = (EditText) findViewById(R.id.tixian_money);
        // Runs on every edit, including the text set by the all_tixian button, so filling in the
        // whole balance also enables confirm.
        tixian_money.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (TextUtils.isEmpty(tixian_money.getText())) {
                    queren.setEnabled(Boolean.FALSE);
                    queren.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.a_fangjiao1_01196));
                } else {
                    queren.setEnabled(Boolean.TRUE);
                    queren.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.a_fangjiao_01196));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setColor1() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                this.finish();
                break;
            case R.id.queren:
                // Empty input does nothing. Non-numeric text, or a missing yue_num extra, is
                // ignored as well.
                if (tixian_money.getText().toString().equals("")) {
                    return;
                } else {
                    try {
                        Double.parseDouble(tixian_money.getText().toString());
                        Double.parseDouble(yue);
                    } catch (RuntimeException e) {
                        return;
                    }
                    // Compares as doubles. With a balance of 50, typing 80 shows a toast carrying
                    // 80.0 and sends nothing, while 30 is sent. An amount equal to the balance is
                    // allowed.
                    if (Double.parseDouble(tixian_money.getText().toString()) > Double
                            .parseDouble(yue)) {
                        Toast.makeText(
                                this,
                                "余额不足"
                                        + Double.parseDouble(tixian_money.getText()
                                                .toString()), Toast.LENGTH_SHORT)
                                .show();

                    } else {
                        // The amount is sent as the raw typed string, not the parsed number.
                        String[] s = new String[]{Util.userid, tixian_money.getText()
                                .toString()
                        };
                        // Disabled before the request starts so repeated taps cannot send it
                        // again; the handler's 1961 case turns it back on.
                        queren.setEnabled(Boolean.FALSE);
                        UserThread_01196 c = new UserThread_01196("tixian_money", s, handler);
                        new Thread(c.runnable).start();
                    }

                }
                break;
            case R.id.my_card:
                intent = new Intent(this, a_ActivityLingqian_mycard_01196.class);
                // Logs the card values, then forwards them unchanged as extras of the same names.
                LogDetect.send("01165---添加/修改银行卡--",
                        pay_card + ",pay_card:" + pay_card + ",pay_card_name:" + pay_card_name + ",pay_name:" + pay_name
                                + ",pay_card_pic:" + pay_card_pic);
                intent.putExtra("pay_card", pay_card);
                intent.putExtra("pay_card_name", pay_card_name);
                intent.putExtra("pay_name", pay_name);
                intent.putExtra("pay_card_pic", pay_card_pic);
                startActivity(intent);
                break;
            case R.id.all_tixian:
                tixian_money.setText(yue);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main thread's looper, so the reply can update the button, show a toast and
     * finish the screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1961:
                    // Re-enabled first, so the button works again whether or not the reply parses
                    // or reports success.
                    queren.setEnabled(Boolean.TRUE);
                    String json = (String) msg.obj;
                    if (json != null) {
                        try {
                            JSONObject jo = new JSONObject(json);
                            String status = jo.getString("status");
                            // Only status 1 counts as success. Any other status leaves the screen
                            // open with no message, and a reply that lacks status or is not valid
                            // JSON is only logged through printStackTrace.
                            if ("1".equals(status)) {
                                Toast toast = Toast.makeText(
                                        a_ActivityLingqian_tixian_01196.this,
                                        "申请成功,请等待审核", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                a_ActivityLingqian_tixian_01196.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }

        }

    };

}
