/*
 * Shows a bill detail layout without loading any data. The only handled click, on return_linear,
 * finishes the activity.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

public class a_ActivityLingqian_bill_detail_01196 extends Activity implements View.OnClickListener{
    private LinearLayout return_linear;
    private LinearLayout case1;
    private LinearLayout case2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_bill_detail_01196);
        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than return_linear fall through with no action.
        switch (v.getId()){
            case R.id.return_linear:
                finish();
                break;
        }
    }
}
