/*
 * Screen whose only actions are back, which finishes the activity, and add_ka, which opens
 * a_ActivityAddcard_01196. onCreate binds both rows with this activity as their click listener.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.net.qihangbao.R;

public class a_ActivityTixian_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout add_ka;
    private Intent intent;
    private Switch zhuanhuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tixian_01196);

        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        add_ka = findViewById(R.id.add_ka);
        add_ka.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.add_ka:
                // a_ActivitySetcard_01196 opens this same activity too, so both screens lead to
                // one shared screen.
                intent = new Intent(a_ActivityTixian_01196.this, a_ActivityAddcard_01196.class);
                startActivity(intent);
                break;
        }
    }
}
