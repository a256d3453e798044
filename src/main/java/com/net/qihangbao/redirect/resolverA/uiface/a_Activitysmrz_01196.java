/*
 * Shows the real-name verification layout. Its back row finishes the activity, returning to
 * whichever screen started it.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

/**
 * 实名认证
 */

public class a_Activitysmrz_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_shimingrenzheng_01196);
        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.return_linear:
                finish();
                break;
        }
    }


}
