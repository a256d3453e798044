/*
 * Hosts the bottom navigation screen. onCreate binds the tab views and performs a click on the
 * conversation tab, so a fragment is visible from the start. onClick hides every fragment created
 * so far, resets all tab icons and colours through setBackground, highlights the chosen tab, and
 * then adds its fragment on first use or shows the existing one, all in one transaction. Fragments
 * are created lazily and kept in fields, so switching tabs keeps their state. The inner receiver
 * switches tabs by performing clicks, and pressing Back twice within two seconds ends the process.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.im.util.LoginHelper;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class a_Fragment_xianliao_196 extends FragmentActivity implements View.OnClickListener {
    private LinearLayout shucheng,wode;
    private RelativeLayout tongxunlu,duihua;
    private Fragment fl_content;
    private ImageView shuchengimg,shujiaimg,faxianimg/*发现*/,wodeimg;
    private TextView duihua_text,tongxun_text,wode_text;//导航栏文本
    private Fragment_AddressList_01168 tongxunlu_01168;//通讯录
    private a_Fragment_Wode_01196 wo_196;
    private a_Fragment_duihua_01196 duihua_196;
    FragmentTongxun_01196 faxian_01196;
    //定义一个时间
    private long firstTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_dibudaohanglan_196);//主界面

        duihua_text=(TextView)findViewById(R.id.duihua_text);
        tongxun_text=(TextView)findViewById(R.id.tongxun_text);
        wode_text=(TextView)findViewById(R.id.wode_text);
        //书城
        shucheng=(LinearLayout)findViewById(R.id.shucheng);
        shuchengimg=(ImageView)findViewById(R.id.shuchengimg);
        shucheng.setOnClickListener(this);
        //对话
        duihua=(RelativeLayout)findViewById(R.id.duihua);
        duihua.setOnClickListener(this);
        shujiaimg=(ImageView)findViewById(R.id.shujiaimg);
        //通讯录
        tongxunlu=(RelativeLayout)findViewById(R.id.tongxunlu);
        tongxunlu.setOnClickListener(this);
        LogDetect.send("FaxiansousuoActity_01196---content---",tongxunlu);
        faxianimg=(ImageView)findViewById(R.id.faxianimg);
        //我的
        wode=(LinearLayout)findViewById(R.id.wode);
        wode.setOnClickListener(this);
        wodeimg=(ImageView)findViewById(R.id.wodeimg);
        //点击对话
        duihua.performClick();
        //登录聊天服务器
        LoginHelper.login(this);
        //设置了安全密码时先输入安全密码
        if (!"0".equals(getSharedPreferences(SafePassInputWord01218.SAFE_PASSWORD, MODE_PRIVATE)
                .getString(SafePassInputWord01218.SAFE_PASSWORD_KEY, "0"))) {
            new MyBlurDialog().show(getFragmentManager(), "safe_password");
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key release, and returning true consumes it. For example, presses at
        // 10000 ms and then 11500 ms give a gap of 1500, which is not over 2000, so System.exit(0)
        // runs. A gap of 2500 shows the hint again and restarts the two-second window.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            long secondTime = System.currentTimeMillis();
            if(secondTime - firstTime > 2000){
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
            }else{
                System.exit(0);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sets all three tabs to their _1 icons and grey text. Each caller then switches one tab to
     * its _2 icon and blue text.
     */
    public void setBackground(){
        shujiaimg.setImageResource(R.mipmap.duihua_1);
        faxianimg.setImageResource(R.mipmap.tongxun_1);
        wodeimg.setImageResource(R.mipmap.wo_1);
        duihua_text.setTextColor(Color.parseColor("#797B7E"));
        tongxun_text.setTextColor(Color.parseColor("#797B7E"));
        wode_text.setTextColor(Color.parseColor("#797B7E"));

    }

    /**
     * Every non-null fragment is hidden first, so after commit only the fragment that the switch
     * adds or shows stays visible.
     */
    public void hideAllFragment(FragmentTransaction tran) {  //referenced at: onClick()
        if (tongxunlu_01168 != null) {
            tran.hide(tongxunlu_01168);
        }
        if (wo_196 != null) {
            tran.hide(wo_196);
        }
        if (duihua_196 != null) {
            tran.hide(duihua_196);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        hideAllFragment(tran);
        switch (v.getId()) {

            case R.id.duihua:
                setBackground();
                shujiaimg.setImageResource(R.mipmap.duihua_2);
                duihua_text.setTextColor(Color.parseColor("#1EB2FA")); // 天蓝色
                // The fragment field doubles as an "already added" flag. If it is null, a new
                // fragment is added into fl_content; otherwise the existing one is just shown.
                if (duihua_196 == null) {
                    duihua_196 = new a_Fragment_duihua_01196();
                    tran.add(R.id.fl_content, duihua_196);
                } else {
                    tran.show(duihua_196);
                }
                tran.commit();
                break;
            case R.id.tongxunlu:
                setBackground();
                faxianimg.setImageResource(R.mipmap.tongxun_2);
                tongxun_text.setTextColor(Color.parseColor("#1EB2FA"));
                if (tongxunlu_01168 == null) {
                    tongxunlu_01168 = new Fragment_AddressList_01168();

                    tran.add(R.id.fl_content, tongxunlu_01168);
                } else {
                    tran.show(tongxunlu_01168);
                }
                tran.commit();
                break;
            case R.id.wode:
                setBackground();
                wodeimg.setImageResource(R.mipmap.wo_2);
                wode_text.setTextColor(Color.parseColor("#1EB2FA"));
                if (wo_196 == null) {
                    wo_196 = new a_Fragment_Wode_01196();
                    tran.add(R.id.fl_content, wo_196);
                } else {
                    tran.show(wo_196);
                }
                tran.commit();
                break;

        }
    }
    /**
     * Maps the "ceshi" extra to a tab by performing a click on that tab's view, so the same
     * transaction code in onClick runs. Any other value is ignored.
     */
    public class reciever extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String ceshi = intent.getStringExtra("ceshi");
            if("duihua".equals(ceshi)) {  // 对话
                duihua.performClick();
            }else if("shucheng".equals(ceshi)) {  // 书城
                shucheng.performClick();
            }
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
    /**
     * 友盟自定义统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume here and onPause below are called as a pair so the analytics
        // library can measure each visit to this activity.
        MobclickAgent.onResume(this);
    }
    /**
     * 友盟自定义统计
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
