/*
 * Shows the notices fetched from the server in a grid, with pull-to-refresh and a reload whenever
 * a broadcast with the notice action arrives. getNotice posts the form field method=getNotify to
 * Util.url plus /appManager, sending the user id as a header. OkHttp calls back on a worker
 * thread, so the response body is handed to the handler as message 240. The handler runs on the
 * main thread, parses the body and installs a new adapter. The refresh spinner is stopped either
 * in that handler or in the failure callback.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.NoticeEntity;
import com.net.qihangbao.redirect.resolverA.interface2.guanfang_adapter;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.util.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知
 */
public class Xitongtongzhi extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  private int pageno = 1;
  private int totlepage = 0;
  private Context context;
  private ImageView iv_back;
  SwipeRefreshLayout refreshLayout;
  private GridView gridView;
  private guanfang_adapter adapter;
  private Intent intent;
  ArrayList<NoticeEntity> list;

  /**
   * Created on the activity's thread, so handleMessage runs on the main thread and may touch
   * views; only what 240 carries is a response body.
   */
  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 240:
          // Stops the spinner before parsing, so a body that fails to parse still ends the
          // refresh.
          refreshLayout.setRefreshing(false);
          String datas = (String) msg.obj;
          LogUtils.e("qhb系統通知: " + datas);
          try {
            // A fresh list is built on each response, so a reload replaces the shown notices
            // rather than appending to them.
            list = new ArrayList<NoticeEntity>();
            list.clear();
            JSONObject json = new JSONObject(datas);
            String status = json.getString("status");
            json.getString("msg");
            // Only status "0" updates the grid; any other status, or a parse exception caught
            // below, leaves the previous adapter in place.
            if (status.equals("0")) {
              String data = json.getString("data");
              JSONArray array = new JSONArray(data);
              for (int i = 0; i < array.length(); i++) {
                JSONObject jsona = array.getJSONObject(i);
                // Each array element is turned back into text and mapped onto NoticeEntity by
                // fastjson, matching on field names.
                NoticeEntity entity = com.alibaba.fastjson.JSONObject.parseObject(jsona.toString(), NoticeEntity.class);
                list.add(entity);
              }
              adapter = new guanfang_adapter(context, gridView, list);
              gridView.setAdapter(adapter);
            }
          } catch (Exception jser) {
          }
          break;
        default:
          break;
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.StatusBarLightMode(this);
    setContentView(R.layout.main_chat_guanfang);
    // context must be set before getNotice runs, because the handler passes it to the adapter.
    context = this;
    iv_back = (ImageView) findViewById(R.id.iv_back);
    iv_back.setOnClickListener(this);
    gridView = (GridView) findViewById(R.id.wwj_news_gridview);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
    refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
    refreshLayout.setOnRefreshListener(this);
    // Every broadcast with this action starts another fetch for as long as this receiver stays
    // registered.
    registerReceiver(new GuanfangMsgReceiver(), new IntentFilter("com.android.action.system.notice"));
    getNotice();
  }

  @Override
  public void onRefresh() {
    refreshLayout.setRefreshing(true);
    getNotice();
  }

  public void getNotice() {
    OkHttpClient okHttpClient = new OkHttpClient();
    FormBody formBody = new FormBody.Builder()
      .add("method", "getNotify")
      .build();
    String url = Util.url + "/appManager?";
    Request request = new Request.Builder()
      .addHeader("Connection", "close")
      .addHeader("userid", Util.userid)
      .url(url)
      .post(formBody)
      .build();
    final Call call = okHttpClient.newCall(request);
    call.enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // This runs on an OkHttp worker thread, so the spinner is stopped on the main thread.
        runOnUiThread(() -> refreshLayout.setRefreshing(false));
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP response, error codes included, reaches the handler as a body string; reading
        // the body here keeps network I/O off the main thread.
        handler.sendMessage(handler.obtainMessage(240, response.body().string()));
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      default:
        break;
    }
  }

    private class GuanfangMsgReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
          // onReceive runs on the main thread; getNotice only enqueues the call, so the receiver
          // returns without waiting for the network.
          getNotice();
      }
    }

}
