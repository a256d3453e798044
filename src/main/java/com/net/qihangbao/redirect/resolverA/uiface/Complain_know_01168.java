/*
 * Static help screen for complaint information. It shows a fixed layout, and both its back button
 * and the system back key only close it.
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

public class Complain_know_01168 extends Activity implements View.OnClickListener{
    private LinearLayout back_new;
    private TextView text_complaints;//查看举报知识
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_know_01168);
        back_new = (LinearLayout)findViewById(R.id.back_new);
        back_new.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_new :
                finish();
                break;
        }
    }


    /**
     * Closes the screen exactly as the back_new button does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 用来接收返回的数据
     */
    private  Handler requestHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){


            }
        }
    };

}
