/*
 * Screen with two actions: the back row finishes the activity, and the toaddcard row opens
 * a_ActivityAddcard_01196. onCreate registers this activity as the click listener for both rows,
 * and onClick dispatches on the view id.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.net.qihangbao.R;

public class a_ActivitySetcard_01196 extends Activity implements View.OnClickListener {
    private LinearLayout return_linear;
    private LinearLayout toaddcard;
    /**
     * Holds only the latest navigation intent; each toaddcard tap replaces it with a new one.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_set_card_01196);

        return_linear =  findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        toaddcard =  findViewById(R.id.toaddcard);
        toaddcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.toaddcard:
                intent = new Intent(a_ActivitySetcard_01196.this, a_ActivityAddcard_01196.class);
                startActivity(intent);
                break;
        }
    }
}
