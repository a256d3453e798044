/*
 * Displays the add-account layout; its one wired action is the return row, which finishes the
 * activity.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.net.qihangbao.R;

/**
 * 添加账户
 */
public class a_ActivityAddcard_01196  extends Activity implements View.OnClickListener{
    private LinearLayout return_linear;
    private LinearLayout tongyong;
    private LinearLayout anquan;
    private LinearLayout yinsi;
    private LinearLayout new_news;
    private LinearLayout guanyu;
    private LinearLayout tuichu;
    private Switch zhuanhuan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_add_card_01196);

        // Only this row gets the click listener, so onClick receives no other view ids.
        return_linear=(LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Any id other than return_linear falls to default and does nothing.
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            default:
                break;
        }
    }
}
