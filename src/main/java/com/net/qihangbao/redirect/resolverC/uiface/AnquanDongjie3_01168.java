/*
 * Third step: it shows a confirmation and, when agree_login is tapped, sends the "anquan" request
 * with the phone and a type derived from the flag, then opens AnquanDongjie4_01168 if the server
 * reports success. The flag and the phone come from the extras set by AnquanDongjie2_01168; when
 * the flag is "1" it also switches the texts to the unfreeze wording. Back, by the back_rgr icon
 * or the system key, passes the names of all earlier screens to application.closeBeyonds and
 * finishes.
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
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.redirect.resolverC.interface3.UserThread_01196C;

import org.json.JSONException;
import org.json.JSONObject;

public class AnquanDongjie3_01168 extends Activity implements View.OnClickListener {

    private ImageView back_rgr;
    private Button agree_login;
    Intent intent1;
    /**
     * Both start empty but are replaced by getStringExtra, which yields null when the caller left
     * the extra out.
     */
    String anquan = "",phone = "";
    private TextView tv1,tv2,biaoti;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anquan_dongjie3_01168);
        intent1 = getIntent();
        anquan = intent1.getStringExtra("anquan");
        phone = intent1.getStringExtra("phone");
        application = ((YhApplication) getApplication());
        initView();
    }

    private void initView() {

        back_rgr = (ImageView) findViewById(R.id.back_rgr);
        back_rgr.setOnClickListener(this);

        agree_login = (Button) findViewById(R.id.agree_login);
        agree_login.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        biaoti = (TextView) findViewById(R.id.biaoti);

        if ("1".equals(anquan)) {
            tv1.setText("确认解冻账号");
            tv2.setText("手机号、验证码输入正确，可以执行一键解冻。");
            agree_login.setText("确认解冻");
            biaoti.setText("解冻账号");
        }
    }


    /**
     * Created on the main thread, so its callback runs there and can start activities and show
     * toasts directly.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Only message 202 is handled, and a null body is skipped. A reply whose "success"
                // is "1" opens step four with the flag; any other value, a body that isn't JSON or
                // one without "success" shows the failure toast.
                case 202:
                    String s = (String) msg.obj;

                    if (s != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);

                            if ("1".equals(jsonObject.getString("success"))) {
                                Intent intent = new Intent();
                                intent.setClass(AnquanDongjie3_01168.this,AnquanDongjie4_01168.class);
                                intent.putExtra("anquan", anquan);
                                startActivity(intent);
                            }else{
                                Toast.makeText(AnquanDongjie3_01168.this,"设置失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AnquanDongjie3_01168.this,"设置失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
            return false;
        }
    });


    private void getData() {
        // The server type is the inverse of the flag: anquan "0" sends "1", while "1" or any other
        // value, null included, sends "0".
        String type = "0".equals(anquan) ? "1" : "0";

        String[] csData = {phone, type};
        UserThread_01196C userThread = new UserThread_01196C("anquan", csData, handler);
        // The request runs off the UI thread and reports back through handler as message 202.
        new Thread(userThread.runnable).start();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rgr:
                // Closes step two, step one and the main screen by class name before finishing;
                // onBackPressed repeats the same sequence.
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie2_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
                application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
                finish();
                break;
            case R.id.agree_login:
                getData();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie2_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanDongjie1_01168");
        application.closeBeyonds("com.net.qihangbao.redirect.resolverC.uiface.AnquanMain_01168");
        finish();
    }



    private YhApplication application;
}
