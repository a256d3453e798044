/*
 * Final step: it shows the outcome of the flow and offers only ways out. The agree_login button,
 * back_rgr and the system back key all pass the class names of step three, step two, step one and
 * the main screen to application.closeBeyonds and then finish, so every exit takes the same path.
 * When the anquan extra is "1" it switches the three texts and the title to the unfreeze-done
 * wording; other values keep the layout's own texts.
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

public class AnquanDongjie4_01168 extends Activity implements View.OnClickListener {

    private ImageView back_rgr;
    private Button agree_login;
    Intent intent1;
    String anquan = "";
    private TextView tv1,tv2,tv3,biaoti;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquan_dongjie4_01168);

        intent1 = getIntent();
        anquan = intent1.getStringExtra("anquan");
        // Assigned before initView, so the listeners registered there can reach closeBeyonds.
        application = ((YhApplication) getApplication());
        initView();
    }

    private void initView() {

        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        back_rgr.setOnClickListener(this);

        agree_login = (Button) findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);
        biaoti = (TextView) findViewById(R.id.biaoti);

        // Blanking tv3 hides that line only in the "1" mode; other modes keep the layout's text.
        if ("1".equals(anquan)) {
            tv1.setText("已解冻");
            tv2.setText("你的启航宝账号现在可以正常登录");
            tv3.setText("");
            biaoti.setText("解冻账号");
        }
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rgr:
                // Runs from the nearest screen back to the main one; the agree_login case below
                // does exactly the same.
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie3_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie2_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
                finish();
                break;
            case R.id.agree_login:
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie3_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie2_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Same closing sequence as the two button cases, so the system back key also leaves the
        // whole flow.
        super.onBackPressed();
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie3_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie2_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
        finish();
    }



    private YhApplication application;
}
