/*
 * Entry screen of the account flow. It offers two rows that both open AnquanDongjie1_01168 and
 * differ only in the "anquan" extra they pass: "0" for dongjie and "1" for jiedong. That flag is
 * carried through every later step, where "1" picks the unfreeze texts and the flag sets the
 * request type in step three. When the screen is created it also sends a "hotwenti" request on a
 * worker thread, and the reply goes to handler.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_01196C;

public class AnquanMain_01168 extends Activity implements View.OnClickListener {

    private LinearLayout dongjie, jiedong;
    private ImageView back_rgr;

    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquan_main_01168);

        initView();

        getData();
    }

    private void initView() {
        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr.setOnClickListener(this);

        dongjie = (LinearLayout) findViewById(R.id.dongjie);
        dongjie.setOnClickListener(this);
        jiedong = (LinearLayout) findViewById(R.id.jiedong);
        jiedong.setOnClickListener(this);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    private void getData() {
        String[] csData = {};
        UserThread_01196C userThread = new UserThread_01196C("hotwenti", csData, handler);
        new Thread(userThread.runnable).start();
    }

    private void getData2() {
        //查询热门问题类型
        String[] csData2 = {};
        UserThread_01196C userThread2 = new UserThread_01196C("wenti_type", csData2, handler);
        new Thread(userThread2.runnable).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // A default label placed first does not change matching; Java still jumps to the
            // matching case and uses default only when none match.
            default:
                break;
            case R.id.dongjie:
                intent = new Intent();
                intent.setClass(this, AnquanDongjie1_01168.class);
                // Flag "0" here later makes AnquanDongjie3_01168 send type "1".
                intent.putExtra("anquan", "0");
                startActivity(intent);
                break;
            case R.id.jiedong:
                intent = new Intent();
                intent.setClass(this, AnquanDongjie1_01168.class);
                intent.putExtra("anquan", "1");
                startActivity(intent);
                break;
            // The stacked labels share one body, so either id just finishes the screen.
            case R.id.back_rgr:
            case R.id.linear_fanhui_kefuzhongxin:
                finish();
                break;
        }
    }

}
