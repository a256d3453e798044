/*
 * Shows one phone contact's name and number, which arrive as intent extras. Tapping invite first
 * fetches share content from the server. getShareInfo posts a getAppShare form with OkHttp, and
 * the callback passes the raw body to handler as message 1. The handler parses it, and on success
 * opens the system SMS composer addressed to the contact with the share text and link filled in.
 * Otherwise it shows the server's message.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *邀请通讯录好友界面
 */
public class InvitePhone_01168 extends Activity implements View.OnClickListener {

    private TextView tv_phone, tv_name, tv_yaoqing;
    private View inflate;

    private LinearLayout return_linear;
    private Intent intent;

    private String phone = "", name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.invitephone_01168);

        return_linear = (LinearLayout) this.findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);
        tv_phone = (TextView) this.findViewById(R.id.tv_phone);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        tv_yaoqing = (TextView) this.findViewById(R.id.tv_yaoqing);
        tv_yaoqing.setOnClickListener(this);

        intent = getIntent();
        // getStringExtra returns null for a missing extra. phone is later used in the smsto
        // address.
        phone = intent.getStringExtra("phone");
        name = intent.getStringExtra("name");

        tv_name.setText(name);
        tv_phone.setText(phone);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.tv_yaoqing: // 点击邀请按钮，先去请求后台的接口
                // 发送短信操作。
                getShareInfo();
                break;
        }
    }

    /**
     * Created on the main thread, so it moves the reply from OkHttp's worker thread to the UI
     * thread before an activity starts or a toast shows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String f2 = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(f2);
                        String msg1 = obj.getString("msg");
                        String success = obj.getString("success");
                        // Here 0 is the success value. The share field holds JSON as text, which
                        // is parsed a second time to read link and sms.
                        if (success.equals("0")) { // 使用系统的短信现在进行操作。
                            String share = obj.getString("share");
                            JSONObject json = new JSONObject(share);

                            String link = json.getString("link");
                            String sms = json.getString("sms");
                            Util.smsbody = sms + link;  // also the text of the SMS to contacts picked in 手机联系人

                            // ACTION_VIEW on a smsto: URI opens an SMS composer addressed to this
                            // number. sms_body fills in the message followed directly by the link,
                            // with no separator.
                            Uri uri = Uri.parse("smsto:" + new StringBuffer().append(phone));
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.putExtra("sms_body", sms + link);
                            startActivity(intent);
                        } else {
                            // On any other success value, the server's msg text is shown as given.
                            Toast.makeText(InvitePhone_01168.this, msg1, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InvitePhone_01168.this, "获取分享信息失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(InvitePhone_01168.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds a new client for each call and posts the user id and method name to the appManager
     * endpoint, also sending the user id as a header. The call runs asynchronously, so this
     * returns at once.
     */
    public void getShareInfo() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder().add("id", Util.userid).add("method", "getAppShare");
        RequestBody body = formBuilder.build();
        String url = Util.url + "/appManager?";

        final Request request = new Request.Builder()
                .addHeader("Connection", "close")
                .addHeader("userid", Util.userid)
                .url(url)
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            // Network failures are passed to the handler as message 2, which shows a toast.
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. body().string() reads the whole body, which
                // becomes message 1's obj. A body that isn't the expected JSON ends in a logged
                // JSONException in the handler, which then shows a toast.
                handler.sendMessage(handler.obtainMessage(1, response.body().string()));
            }
        });
    }
}
