/*
 * Shows the details of one pocket-money record. Every field arrives as a string extra from the
 * screen that launched it and is copied straight into its TextView in onCreate, with no server
 * call and no formatting.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;

import java.util.ArrayList;

/*
 *零钱明细详情界面
 */
public class LingQianDetails_01196 extends Activity implements View.OnClickListener {

    private LinearLayout return_linear;

    /**
     * Each TextView shows the extra with the matching name, except tvbeizhu, as noted where the
     * extras are read.
     */
    private TextView tvmoney,tvstate,tvtime,tvnumber,tvcurrent_balance,tvbeizhu;

    private String money,state,time,number,current_balance,beizhu;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lingqian_item_detail_01196);

        return_linear = (LinearLayout) this.findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);

        tvmoney = (TextView) this.findViewById(R.id.tvmoney);
        tvstate = (TextView) this.findViewById(R.id.tvstate);
        tvtime = (TextView) this.findViewById(R.id.tvtime);
        tvnumber = (TextView) this.findViewById(R.id.tvnumber);
        tvcurrent_balance= (TextView) this.findViewById(R.id.tvcurrent_balance);
        tvbeizhu= (TextView) this.findViewById(R.id.tvbeizhu);

        // Missing extras come back as null, and TextView shows a null text as empty, so an absent
        // field just appears blank.
        intent = getIntent();
        money = intent.getStringExtra("money");
        state = intent.getStringExtra("state");
        time = intent.getStringExtra("time");
        number = intent.getStringExtra("number");
        current_balance = intent.getStringExtra("current_balance");
        // The remark is read from the state extra, so tvbeizhu shows the same text as tvstate.
        beizhu = intent.getStringExtra("state");

        tvmoney.setText(money);
        tvstate.setText(state);
        tvtime.setText(time);
        tvnumber.setText(number);
        tvcurrent_balance.setText(current_balance);
        tvbeizhu.setText(beizhu);

    }

    private void initData() {
        String[] params = {Util.userid};
        UserThread_01196 userThread = new UserThread_01196("pocket_money", params, handler);
        new Thread(userThread.runnable).start();
    }

    @Override
    public void onClick(View v) {
        // The back row is the only click handled, and it just closes the screen.
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
        }
    }


    //--------------------------------------------- 程序核心 ----------------------------------------

    /*
     *接收handler发来的消息并处理
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1961:
                    ArrayList lis = (ArrayList) msg.obj;
                    if (lis != null) {
                        if (lis.size() == 0) {

                        }
                    }
                    break;

            }
        }
    };

    public void setColor1() {

    }

}
