/*
 * Screen with three rows: chongzhi opens a_ActivityChongzhi_01196, tixian opens
 * a_ActivityTixian_01196, and the back row finishes. onCreate binds all three rows to this
 * activity's onClick, which switches on the view id.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

public class a_ActivityWodeqianbao_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout chongzhi;
    private LinearLayout tixian;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wodeqianbao_01196);

        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        chongzhi =  findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);
        tixian =  findViewById(R.id.tixian);
        tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.chongzhi:
                intent = new Intent(a_ActivityWodeqianbao_01196.this, a_ActivityChongzhi_01196.class);
                startActivity(intent);
                break;
            case R.id.tixian:
                // a_ActivityTixian_01196 leads on to a_ActivityAddcard_01196, so this row is one
                // route to that screen.
                intent = new Intent(a_ActivityWodeqianbao_01196.this, a_ActivityTixian_01196.class);
                startActivity(intent);
                break;
        }
    }
}
