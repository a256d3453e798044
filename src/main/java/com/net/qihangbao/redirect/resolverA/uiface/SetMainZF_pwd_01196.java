/*
 * Last step of adding a bank card: holder name, phone and card number come from the starting
 * intent, and once the user finishes typing a payment password in PwdView_01196 they are sent with
 * Util.userid as "update_card" through UserThread_01196 on a new thread. The reply arrives at
 * handler as message 1967. A back result of "1" opens a_ActivityLingqian_mycard_01196 and closes
 * this screen; any other result shows a failure toast and leaves the user here to try again.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.core.NetworkJSONProcessing;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.interface4.OnPasswordInputFinish;
import com.net.qihangbao.redirect.resolverA.interface4.PwdView_01196;

public class SetMainZF_pwd_01196 extends AppCompatActivity {
/**
 * First holds the starting intent, later reused to start the card list screen.
 */
private Intent intent;
    private String name;
    private String telephone;
    private String modBankCard;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_set_zfpwd_01196);
        intent  = getIntent();
      name = intent.getStringExtra("name");
      telephone = intent.getStringExtra("telephone");
      modBankCard = intent.getStringExtra("cardNumber");
        final PwdView_01196 pwdView = (PwdView_01196) findViewById(R.id.pwd_view);
        // inputFinish submits, outfo closes the screen without sending, and forgetPwd only shows a
        // toast.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish() {
                Toast.makeText(SetMainZF_pwd_01196.this,"正在提交",Toast.LENGTH_SHORT).show();
                //发送新的密码

                LogDetect.send(LogDetect.DataType.specialType, "init()_01196---Util.no_msg", Util.no_msg);
                String userID = Util.userid;
                String conn = "update_card";

                // Order sent: user id, holder name, telephone, card number, then the typed
                // password.
                String[] request = {userID, name,telephone,modBankCard,pwdView.getStrPassword()};
                        UserThread_01196 ut = new UserThread_01196(conn, request, handler);
                 Thread thread = new Thread(ut.runnable);
                    //开启线程，与后台连接，获取反馈信息
                    thread.start();

            }
            //设置返回按钮
            @Override
            public void outfo() {
                finish();
            }

            @Override
            public void forgetPwd() {
                Toast.makeText(SetMainZF_pwd_01196.this,"忘记密码",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Created on the main thread, so the worker's reply is handled where toasts and navigation are
     * allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1967) {
                String result = (String) msg.obj;
                LogDetect.send(LogDetect.DataType.basicType, "注册返回json_01196", result);

                    // Comparing with "1".equals keeps a null back result on the failure branch
                    // instead of throwing.
                    if("1".equals(new NetworkJSONProcessing(result).getBackResult())){
                        Toast toast = Toast.makeText(SetMainZF_pwd_01196.this, "添加成功!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        intent =new Intent();
                        intent.setClass(SetMainZF_pwd_01196.this,
                                a_ActivityLingqian_mycard_01196.class);
                        startActivity(intent);
                        // Finishing removes this password screen from the back stack once the card
                        // list is open.
                        finish();
                    }else{
                        Toast toast = Toast.makeText(SetMainZF_pwd_01196.this, "重置失败!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
            }
        }
    };
}
