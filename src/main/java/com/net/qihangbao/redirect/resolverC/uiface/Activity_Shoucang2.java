/*
 * Shows the locally saved collection records as a read-only list, toggling between the list and an
 * empty-state text. onCreate runs one ordered LitePal query and binds the result through the
 * shared collection adapter. The click and request code mirrors Activity_MyCollection_01165: a
 * random id is sent as a "personalInformation" request on a background thread, and requestHandler
 * only shows a toast for the reply.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverC.getset.CollectionSet_01165;
import com.net.qihangbao.redirect.resolverC.interface2.Activity_MyCollection_Adapter_01165;

import java.util.ArrayList;

import org.litepal.LitePal;

public class Activity_Shoucang2 extends Activity implements View.OnClickListener {

    private Activity_MyCollection_Adapter_01165 adapter;
    private ListView listview_group;
    private ArrayList<CollectionSet_01165> list;
    private LinearLayout back_new;
    private TextView text_xianyin;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoucang2);

        back_new = (LinearLayout) findViewById(R.id.back_new); back_new.setOnClickListener(this);

        listview_group = (ListView) findViewById(R.id.listview_group);
        text_xianyin = (TextView) findViewById(R.id.text_xianyin);
        // Every CollectionSet_01165 row is loaded, oldest collection_time first, and no filter by
        // user is applied.
        list = (ArrayList<CollectionSet_01165>) LitePal.order("collection_time").find(CollectionSet_01165.class);
        LogDetect.send(LogDetect.DataType.specialType, "----01165-----list:", list.size());
        if (list.size() != 0 && list != null) {

            LogDetect.send(LogDetect.DataType.specialType, "----01182页面初始化控件-----", "handlermessage");

            adapter = new Activity_MyCollection_Adapter_01165(list, Activity_Shoucang2.this);
            listview_group.setAdapter(adapter);

            // Exactly one of the two views is visible at a time: the list when rows exist, the
            // text_xianyin message when the query returns none.
            text_xianyin.setVisibility(View.GONE);
            listview_group.setVisibility(View.VISIBLE);

        } else {
            text_xianyin.setVisibility(View.VISIBLE);
            listview_group.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // onCreate registers this listener only on back_new. The other cases run only if a
        // listener is attached to those ids from elsewhere, e.g. the layout.
        switch (v.getId()) {
            case R.id.back_new:
                finish();
                break;
            case R.id.return_linear:
                finish();
                break;
            case R.id.ceshi_submit:
                // The cast gives an id from 0 to 19, e.g. 0.42 × 20 = 8.4 becomes 8. It is kept in
                // x so the toast can show the id that was requested.
                x =(int)(Math.random()*20);
                init(""+x);
                break;
            default:
                break;
        }
    }

    private void init(String s){
        String str[] = {s};
        UserThread_01168 sendThread = new UserThread_01168("personalInformation", str, requestHandler);
        new Thread(sendThread.runnable).start();

    }
    int x = 0;
    /**
     * Bound to the main looper, so the toast can be shown from here. The local list shadows the
     * field of the same name, so the displayed collection list is never touched.
     */
    public Handler requestHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    ArrayList<Member_01168> list = (ArrayList<Member_01168>) msg.obj;
                    if (list != null && list.size() != 0) {
                        Toast.makeText(Activity_Shoucang2.this, "收藏者信息：" + x + ",photo:" + list.get(0).getPhoto(), Toast.LENGTH_SHORT).show();

                    }
                    break;
            }
        }
    };


}
