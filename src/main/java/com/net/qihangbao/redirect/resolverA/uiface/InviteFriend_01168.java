/*
 * Offers two ways to invite friends: the phone entry opens MyContacts_01168, and the WeChat entry
 * fetches share details from the server. That fetch posts id and method getAppShare to Util.url
 * plus "/appManager?" through OkHttp. The background callback forwards the body as what 1 or a
 * failure as what 2 to handler. On the main thread, handler reads link, img and title from the
 * nested share object and passes them to ShareHelp.showShare, or shows a toast.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverD.interface4.ShareHelp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//邀请好友
public class InviteFriend_01168 extends Activity implements View.OnClickListener {

    private LinearLayout ll_phone,return_linear,ll_wechat;
    private Intent intent;

    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitefriend_01168);

        return_linear = (LinearLayout) findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);

        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.ll_phone:
                intent = new Intent(this, MyContacts_01168.class);
                startActivity(intent);
                break;

            //分享微信
            case R.id.ll_wechat:
                getShareInfo();
                break;
        }
    }

    public void getShareInfo() {

        OkHttpClient client;
        FormBody body;
        String url;
        // A new client is built for each share request.
        client = new OkHttpClient();

        body = new FormBody.Builder()
                .add("id", Util.userid)
                .add("method", "getAppShare")
                .build();

        // The method name travels in the form body, not in the URL.
        url = Util.url + "/appManager?";

        // Both headers go on every share request: close the connection after the reply and
        // identify the user by Util.userid.
        Request request = new Request.Builder().addHeader("Connection", "close").addHeader("userid", Util.userid)
                .url(url)
                .post(body)
                .build();

        // enqueue returns at once; both callbacks run on a background thread, so they only post to
        // handler.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures such as no connection post what 2, which shows 网络连接失败.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // HTTP error statuses also arrive here, so their body is parsed as JSON like a
                // success; the body is read fully into one string.
                handler.sendMessage(handler.obtainMessage(1, response.body().string()));
            }


        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                String result=(String) msg.obj;
                JSONObject root;
                try {
                    root=new JSONObject(result);
                    // msg is read before success is checked, so a reply without msg throws even
                    // when successful and shows the generic failure toast.
                    String message=root.getString("msg");
                    //success:0成功
                    String status=root.getString("success");
                    // Only success "0" shares; any other value shows the server's msg.
                    if(status.equals("0")){
                        // share is read as text and parsed again as its own object holding link,
                        // img and title.
                        String shareInfo=root.getString("share");
                        JSONObject roott=new JSONObject(shareInfo);
                        String link=roott.getString("link");
                        String img=roott.getString("img");
                        String title=roott.getString("title");
                        ShareHelp shareHelp = new ShareHelp();
                        shareHelp.showShare(InviteFriend_01168.this,title,link,img);
                    }else{
                        Toast.makeText(InviteFriend_01168.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing key or a body that is not JSON ends here with 获取分享信息失败.
                    e.printStackTrace();
                    Toast.makeText(InviteFriend_01168.this, "获取分享信息失败", Toast.LENGTH_SHORT).show();
                }

            }else if(msg.what==2){
                Toast.makeText(InviteFriend_01168.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
