/*
 * Screen that sets up a page header, a swipe-to-refresh layout and image-loading options, and
 * listens for a broadcast while it is alive. initUI inflates the layout, makes the header's back
 * button finish the screen, colours the refresh spinner and registers a receiver for the
 * "dongtaizan" action. onDestroy unregisters that receiver so it is not kept after the activity
 * goes away.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class QunfaStartActivtiy_01202 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Created and registered only in initUI, so it stays null until then; onDestroy checks for
	 * null before unregistering.
	 */
	private QunfaReciever reviever;
    @Override
    public void onRefresh() {
    	
    }
    @Override
    protected void initListener() {
    	

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_qunfa_start_01202);
        setPageHead();
        this.refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);

        // RGB_565 decodes at two bytes per pixel instead of four for ARGB_8888, which halves
        // bitmap memory but drops alpha.
        this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); //缓存行为设定



        this.refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // Each pull gesture calls back onRefresh on this activity.
        this.refreshLayout.setOnRefreshListener(this);
        
        reviever = new QunfaReciever();
        IntentFilter intentFilter = new IntentFilter("dongtaizan");
        registerReceiver(reviever, intentFilter);
    }

    @Override
    protected void initData() {

    }

    //页面头部设置
    private void setPageHead(){
        findViewById(R.id.common_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.common_head_title)).setText("群发助手");

        // INVISIBLE keeps the icon's space in the header layout, unlike GONE.
        findViewById(R.id.common_head_right_icon).setVisibility(View.INVISIBLE);

    }

    protected DisplayImageOptions options;
    protected SwipeRefreshLayout refreshLayout;
    
    class QunfaReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
		}
    	
    }

	@Override
	protected void onDestroy() {
		if (reviever != null) {
			this.unregisterReceiver(reviever);
		}
		super.onDestroy();
	}

}
