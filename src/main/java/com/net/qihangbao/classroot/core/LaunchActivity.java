package com.net.qihangbao.classroot.core;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.uiface.a_ActivityLogin_196;
import com.net.qihangbao.redirect.resolverA.uiface.a_Fragment_xianliao_196;

/**
 * 启动页：已登录进入主界面，否则进入登录
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences share = getSharedPreferences("activity", MODE_PRIVATE);
        String userid = share.getString("userid", "");
        if (TextUtils.isEmpty(userid)) {
            startActivity(new Intent(this, a_ActivityLogin_196.class));
        } else {
            Util.userid = userid;
            Util.nickname = share.getString("nickname", "");
            Util.headpic = share.getString("headpic", "");
            Util.phone = share.getString("phone", "");
            Util.no_msg = share.getString("no_msg", "");
            startActivity(new Intent(this, a_Fragment_xianliao_196.class));
        }
        finish();
    }
}
