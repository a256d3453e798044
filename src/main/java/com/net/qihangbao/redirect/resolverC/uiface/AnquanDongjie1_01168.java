/*
 * Runs the first screen of the account freeze flow; the "anquan" extra chooses between the default
 * wording and the unfreeze wording. onCreate reads the extra, keeps the YhApplication before any
 * click can use it, sets up the views and fires a "hotwenti" request. The confirm button passes
 * the same extra on to AnquanDongjie2_01168. Both the back icon and the system back key pass the
 * AnquanMain_01168 class name to application.closeBeyonds and finish this screen.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_01196C;

//com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168
public class AnquanDongjie1_01168 extends Activity implements View.OnClickListener {
    private ImageView back_rgr;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView biaoti;
    Intent intent1;
    private Button agree_login;
    String anquan = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquan_dongjie1_01168);
        intent1 = getIntent();
        // getStringExtra returns null when the extra is absent. The later "1".equals(anquan) check
        // tolerates that and keeps the layout's default texts.
        anquan = intent1.getStringExtra("anquan");
        // This must be assigned before any click or back press, because both of those paths call
        // application.closeBeyonds.
        application = (YhApplication) getApplication();
        initView();
        getData();
    }

    private void initView() {

        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        biaoti = (TextView) findViewById(R.id.biaoti);

        back_rgr.setOnClickListener(this);

        agree_login = (Button) findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);

        // Only the value "1" switches the title, the three hint lines and the button label to the
        // unfreeze texts; tv3 is cleared.
        if ("1".equals(anquan)) {
            tv1.setText("解除安全风险后，可以解冻启航宝账号");
            tv2.setText("请在确认账户安全后再解冻");
            tv3.setText("");
            agree_login.setText("开始解冻");

            biaoti.setText("解冻账号");
        }
    }

    /**
     * The request is sent with an empty argument array, and its reply is posted to handler.
     */
    private void getData() {
        String str[] = {};
        UserThread_01196C sendThread = new UserThread_01196C("hotwenti", str, handler);
        new Thread(sendThread.runnable).start();
    }

    private void getData2() {
        String str[] = {};
        UserThread_01196C sendThread02 = new UserThread_01196C("wenti_type", str, handler);
        new Thread(sendThread02.runnable).start();
    }

    /**
     * The callback returns false for every message, so each reply falls through to Handler's own
     * handleMessage, which this anonymous Handler does not override; replies therefore change
     * nothing on screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rgr:
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
                finish();
                break;


            case R.id.agree_login:
                Intent intent = new Intent();
                intent.setClass(AnquanDongjie1_01168.this, AnquanDongjie2_01168.class);
                // The same anquan value is forwarded, so the next step shows the same mode. This
                // screen stays on the back stack.
                intent.putExtra("anquan", anquan);
                startActivity(intent);
                break;
        }
    }

    private YhApplication application;

    // system back key
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; closeBeyonds then runs with the
        // AnquanMain_01168 class name, and the following finish() repeats the close.
        super.onBackPressed();
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");

        finish();


    }

}
