/*
 * Shows who received a red packet and how much of it has been claimed. onCreate reads the packet
 * id and the bak4 and bak6 extras, shows bak6 as the greeting, and starts one background
 * UserThread_01168 query that reports back to requestHandler. A message with what 235 fills the
 * header through fuzhi and also binds the receiver list to the ListView, while 236 only fills the
 * header. A null or empty list leaves the screen unchanged, and fuzhi reads the list field, so it
 * runs only after the handler has stored that list.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface2.Red_packet_fromlook_Adapter_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 功能：查看红包领取详情
 */
public class Red_packet_fromlook_01168 extends Activity implements View.OnClickListener {
    private ListView lv_redpeak;
    private Red_packet_fromlook_Adapter_01168 adapter;
    Intent intent = new Intent();
    private TextView text_name, text_redpeak, text_zhufu;
    ArrayList<Member_01168> list;
    private SelectableRoundedImageView img_photo;
    private DisplayImageOptions options;
    private ImageView iv_contact_list_back;

    /**
     * Extras from the launching intent: bak4 picks the query ("1" runs searchGotRed, any other
     * value runs searchGotReds) and, when it is "2", adds the expired notice to the header; bak6
     * is the greeting text.
     */
    private String red_id = "", bak4 = "", bak6 = "";
    private Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 235:
                    // Each message replaces any earlier list, and the size check keeps fuzhi from
                    // reading index 0 of an empty list.
                    list = ((ArrayList<Member_01168>) msg.obj);
                    if ((list != null) && (list.size() != 0)) {
                        fuzhi();
                        // The adapter gets the same handler, so the list rows can post messages
                        // back into this switch.
                        adapter = new Red_packet_fromlook_Adapter_01168(
                                Red_packet_fromlook_01168.this, list, requestHandler);
                        lv_redpeak.setAdapter(adapter);
                    }
                    break;
                case 236:
                    // This case refreshes only the header image and text; the ListView keeps
                    // whatever adapter it already had.
                    list = ((ArrayList<Member_01168>) msg.obj);
                    if ((list != null) && (list.size() != 0)) {
                        fuzhi();
                    }
                    break;
            }
        }
    };

    /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_activity_fromlook_red_peak);
        intent = getIntent();
        red_id = intent.getStringExtra("red_id");
        bak4 = intent.getStringExtra("bak4");
        bak6 = intent.getStringExtra("bak6");
        LogDetect.send("01165---进入红包详情页面---red_id:", red_id + ",bak4" + bak4);
        iv_contact_list_back = (ImageView) findViewById(R.id.iv_contact_list_back);
        img_photo = (SelectableRoundedImageView) findViewById(R.id.img_photo);
        text_name = (TextView) findViewById(R.id.text_name);
        text_redpeak = (TextView) findViewById(R.id.text_redpeak);
        iv_contact_list_back.setOnClickListener(this);

        lv_redpeak = (ListView) findViewById(R.id.lv_redpeak);
        text_zhufu = (TextView) findViewById(R.id.text_zhufu);
        text_zhufu.setOnClickListener(this);
        // Without a non-empty bak6 the greeting text from the layout stays as it is.
        if (bak6 != null && !"".equals(bak6)) {// 判断祝福语
            text_zhufu.setText(bak6);
        }

        if ("1".equals(bak4)) {
            intent();
        } else {
            init();
        }
    }

    private void init() {
        String outdata[] = {red_id};
        // The query runs on a new thread rather than the UI thread; UserThread_01168 is given
        // requestHandler for its reply.
        UserThread_01168 login = new UserThread_01168("searchGotReds", outdata, requestHandler);
        new Thread(login.runnable).start();

    }

    private void intent() {
        String outdata[] = {red_id};
        UserThread_01168 login = new UserThread_01168("searchGotRed", outdata, requestHandler);
        new Thread(login.runnable).start();

    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_contact_list_back:// 退出按钮
                finish();
                break;


        }

    }

    private void fuzhi() {
        if (list.get(0).getOut_photo() != null) {
            if (list.get(0).getOut_photo().contains("http://") || list.get(0).getOut_photo().contains("https://")) {
                ImageLoader.getInstance().displayImage("" + list.get(0).getOut_photo(), img_photo, options);
            } else {
                ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(0).getOut_photo(), img_photo, options);
            }
        }
        // Every header figure is taken from the first member in the list only.
        text_name.setText(list.get(0).getOut_name() + "的红包");
        if("2".equals(bak4)){
            // Shows the claimed count over the total count and the claimed money over the total
            // money, e.g. "已领取3/10,共5.00/20.00元", with the expired prefix when bak4 is "2".
            text_redpeak.setText("该红包已过期。已领取" + list.get(0).getAl_count() + "/" + list.get(0).getOut_num() + ",共" + list.get(0).getAl_money() + "/" + list.get(0).getOut_money() + "元");
        }else{
            text_redpeak.setText("已领取" + list.get(0).getAl_count() + "/" + list.get(0).getOut_num() + ",共" + list.get(0).getAl_money() + "/" + list.get(0).getOut_money() + "元");
        }
    }

}
