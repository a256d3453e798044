/*
 * Shows three options for the group named by the "group_id" extra; each opens
 * SendGroupmberSelected01165 with that group id and a group_type of "0", "1" or "2", and the back
 * row just finishes. onActivityResult keeps the member names and ids returned under request code
 * 1165 and logs them.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.uiface.SendGroupmberSelected01165;

/**
 * 01165--群活跃度
 */

public class InactiveGroupActivity_01165 extends Activity implements View.OnClickListener {
    LinearLayout linear_fanhui_kefuzhongxin;
    Intent intent;
    private String group_id;
    RelativeLayout rela, rela1, rela2;
    /**
     * Filled only by onActivityResult for request 1165, together with name_str.
     */
    private String member_ids = "";
    private String name_str = "";
    TextView text0, text1, text2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inactive_group_activity_01165);
        Intent it = this.getIntent();
        // Read once here and copied into every launch intent; the value is also logged through
        // LogDetect.
        group_id = it.getStringExtra("group_id");
        LogDetect.send("01165-------跳转至群活跃度页面--群id:", group_id);
        initView();
    }

    /**
     * Routes the back row and the three option rows to this activity's onClick.
     */
    private void initView() {
        linear_fanhui_kefuzhongxin = (LinearLayout) findViewById(R.id.linear_fanhui_kefuzhongxin);
        linear_fanhui_kefuzhongxin.setOnClickListener(this);
        rela = (RelativeLayout) findViewById(R.id.rela);
        rela.setOnClickListener(this);
        rela1 = (RelativeLayout) findViewById(R.id.rela1);
        rela1.setOnClickListener(this);
        rela2 = (RelativeLayout) findViewById(R.id.rela2);
        rela2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_fanhui_kefuzhongxin:
                finish();
                break;
            // The three option rows build the same intent and differ only in the group_type extra
            // they pass.
            case R.id.rela:
                intent = new Intent();
                intent.setClass(this, SendGroupmberSelected01165.class);
                LogDetect.send("01165——进入公告：", "获取公告发布者头像信息--notice_photo:" + "昵称");
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_type", "0");
                startActivity(intent);
                break;
            case R.id.rela1:
                intent = new Intent();
                intent.setClass(this, SendGroupmberSelected01165.class);
                LogDetect.send("01165——进入公告：", "获取公告发布者头像信息--notice_photo:" + "昵称");
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_type", "1");
                startActivity(intent);
                break;
            case R.id.rela2:
                intent = new Intent();
                intent.setClass(this, SendGroupmberSelected01165.class);
                LogDetect.send("01165——进入公告：", "获取公告发布者头像信息--notice_photo:" + "昵称");
                intent.putExtra("group_id", group_id);
                intent.putExtra("group_type", "2");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reads the "member_names" and "member_ids" extras from the returned intent and logs
            // both values.
            case 1165:
                name_str = data.getStringExtra("member_names");
                member_ids = data.getStringExtra("member_ids");
                LogDetect.send("01165--戳一戳____member_ids： ", member_ids);
                LogDetect.send("01165--戳一戳____member_names： ", name_str);
                break;
        }
    }
}
