/*
 * Opens sub-screens and runs log-out. Most rows start their own activity from onClick. The tuichu
 * row instead builds a bottom dialog whose two buttons also route back into onClick. Confirming
 * calls init, which asks the server through UserThread_01196 whether a login password exists. The
 * handler then either opens a_ActivitySet_huxinpwd_01196 or runs tuichu, which wipes stored user
 * data, clears the push alias, stops push and the badge, closes activities and exits the process.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.core.YhApplication;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01196;
import com.net.qihangbao.redirect.resolverA.util.upApp.PreferenceUtils;
import com.net.qihangbao.redirect.resolverD.interface4.TagAliasOperatorHelper;

import me.leolin.shortcutbadger.ShortcutBadger;

public class a_ActivityShezhi_01196 extends Activity implements View.OnClickListener {
    private LinearLayout anquan;
    private LinearLayout yinsi;
    private LinearLayout new_news;
    private LinearLayout tongyong;
    private LinearLayout guanyu;
    private LinearLayout tuichu;
    private LinearLayout return_linear;
    private Intent intent;
    private Dialog dialog;
    private View inflate;
    private TextView bt_log_out;
    private TextView cancle;
    /**
     * Shared by all instances and raised before each alias request, so successive requests in this
     * process carry different sequence numbers.
     */
    public  static  int sequence = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_shezhi_01196);

        return_linear =  findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        anquan =  findViewById(R.id.anquan);
        anquan.setOnClickListener(this);
        new_news =  findViewById(R.id.new_news);
        new_news.setOnClickListener(this);

        yinsi =  findViewById(R.id.yinsi);
        yinsi.setOnClickListener(this);
        tongyong = (LinearLayout) findViewById(R.id.tongyong);
        tongyong.setOnClickListener(this);
        guanyu = (LinearLayout) findViewById(R.id.guanyu);
        guanyu.setOnClickListener(this);
        tuichu = (LinearLayout) findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
    }

    /**
     * Checks whether a login password exists. The reply decides whether the user is sent to set
     * one or is logged out; the log-out dialog's confirm button calls it.
     */
    private void init() {
        String[] texts = new String[1];
        texts[0] = Util.userid;
        UserThread_01196 userThread = new UserThread_01196("is_have_pwd", texts, handler);
        Thread userT = new Thread(userThread.runnable);
        userT.start();
    }

    /**
     * Only message 1968 is handled. A reply containing the character 0 opens
     * a_ActivitySet_huxinpwd_01196 and leaves this screen open instead of logging out.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1968:
                    if (((String) msg.obj).contains("0")) {

                        intent = new Intent();
                        intent.setClass(a_ActivityShezhi_01196.this, a_ActivitySet_huxinpwd_01196.class);
                        startActivity(intent);
                    } else {
                        tuichu();
                    }
                    break;
            }
        }
    };
    /**
     * Each profile key is overwritten with an empty string rather than removed, so later reads
     * return "" for these keys. The user id in PreferenceUtils and the state in Util are cleared
     * too, before the alias change and the push stop. System.exit(0) comes last because nothing
     * after it would run.
     */
    private void tuichu(){
        SharedPreferences sharedPreferences = getSharedPreferences("activity",Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userid","");
        editor.putString("id","");
        editor.putString("nickname","");
        editor.putString("password","");
        editor.putString("registration_time","");
        editor.putString("reading_preference","");
        editor.putString("personality_signature","");
        editor.commit();
        PreferenceUtils.setUserId("");
        Util.clear();
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        // Incremented before handleAction so this call never reuses an earlier sequence number.
        sequence++;
        tagAliasBean.alias = "";
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), sequence, tagAliasBean);
        JPushInterface.stopPush(a_ActivityShezhi_01196.this);
        ShortcutBadger.removeCount(getApplication());
        ((YhApplication) getApplicationContext()).closeBeyond(a_ActivityShezhi_01196.this);


        System.exit(0);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.anquan:
                intent = new Intent(a_ActivityShezhi_01196.this, a_ActivityAnquan_01196.class);
                startActivity(intent);
                break;
            case R.id.yinsi:
                intent = new Intent(a_ActivityShezhi_01196.this, a_ActivityYinsi_01196.class);
                startActivity(intent);
                break;
            case R.id.new_news:
                intent = new Intent(a_ActivityShezhi_01196.this, a_ActivityNews_01196.class);
                startActivity(intent);
                break;
            case R.id.tongyong:
                intent = new Intent(a_ActivityShezhi_01196.this, a_ActivityTongyong_01196.class);
                startActivity(intent);
                break;
            case R.id.guanyu:
                intent = new Intent(a_ActivityShezhi_01196.this, a_ActivityGuanyu01196.class);
                startActivity(intent);
                break;
            case R.id.tuichu:
               show(v);
                break;
                // These two ids belong to the dialog's view, not the activity layout. They arrive
                // here only because show registered this activity as their listener, which is also
                // why dialog is non-null in these branches.
                case R.id.bt_log_out:
                dialog.dismiss();
                init();
                break;
                case R.id.cancle:
                dialog.dismiss();
        }
    }
    /**
     * Each call builds a new Dialog from log_out_01239, pinned to the bottom edge, full width and
     * as tall as its content.
     */
    public void show(View view) {
        dialog = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(
                R.layout.log_out_01239, null);
        bt_log_out = inflate.findViewById(R.id.bt_log_out);
        bt_log_out.setOnClickListener(this);
        cancle = inflate.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y is an offset upward from the bottom edge, so the sheet sits 20
        // pixels above it.
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
    /**
     * Ends the process directly; unlike tuichu, it clears no stored data first.
     */
    public void AppExit() {
        try {
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
