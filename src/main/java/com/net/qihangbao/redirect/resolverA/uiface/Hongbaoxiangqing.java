/*
 * Shows one red envelope's details taken from launch extras: the sender's photo loaded by
 * ImageLoader, the nickname followed by 的红包, and the amount. The back image closes the screen.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Hongbaoxiangqing extends Activity implements View.OnClickListener {
    /**
     * The initial new Intent is replaced by getIntent in onCreate.
     */
    Intent intent = new Intent();
    private ImageView iv_contact_list_back;
    private SelectableRoundedImageView img_photo;
    private TextView text_zhufu, text_money, text_name;
    private String photo = "", nickname = "", money = "";
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbaoxiangqing_01168);
        intent = getIntent();

        iv_contact_list_back = (ImageView) findViewById(R.id.iv_contact_list_back);
        img_photo = (SelectableRoundedImageView) findViewById(R.id.img_photo);
        text_zhufu = (TextView) findViewById(R.id.text_zhufu);
        text_money = (TextView) findViewById(R.id.text_money);
        text_name = (TextView) findViewById(R.id.text_name);
        iv_contact_list_back.setOnClickListener(this);

        Intent intent1 = getIntent();
        // Absent extras come back null; a null nickname renders as "null的红包" through string
        // concatenation, and a null money leaves the amount text empty.
        photo = intent1.getStringExtra("photo");
        nickname = intent1.getStringExtra("nickname");
        money = intent1.getStringExtra("money");

        // The photo extra goes to ImageLoader unchanged, with no host prefix added.
        ImageLoader.getInstance().displayImage(photo, img_photo, options);
        text_name.setText(nickname + "的红包");
        text_money.setText(money);

    }

    private Handler requestHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:

                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contact_list_back:
                Hongbaoxiangqing.this.finish();
                break;
        }
    }
}
