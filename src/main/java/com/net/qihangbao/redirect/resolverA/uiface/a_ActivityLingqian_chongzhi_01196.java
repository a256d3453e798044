/*
 * Top-up screen: the user picks a preset amount or types one, and tapping the pay row asks the
 * server for WeChat Pay prepay parameters and opens WeChat with them. Preset buttons write their
 * amount into the input box. The box's watcher enables the pay row when its text becomes non-empty
 * and disables it when the text becomes empty. The WeChat request runs in an RxJava chain on an io
 * thread, and any error text comes back to the main thread as a toast. Two handlers form an Alipay
 * path: payhandler takes a JSON reply and runs the blocking PayTask on a worker thread, then
 * mHandler shows the outcome on the main thread and closes the screen on success.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.wxapi.PayResult;
import com.net.qihangbao.wxapi.WXUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 充值
 */
public class a_ActivityLingqian_chongzhi_01196 extends Activity implements View.OnClickListener {

    private LinearLayout hongbao_detail;
    private LinearLayout return_linear;
    private TextView rb1, rb2, rb3, rb4, rb5;
    private LinearLayout quzhifu,quzhifu1;
    private TextView lingqian_num;
    private TextView dangqian_yue;
    private LinearLayout lingqian_detail;
    /**
     * Starts as "0", but onCreate overwrites it with the yue_num extra, which is null when the
     * caller sent none.
     */
    private String yue_num="0";
    private Intent intent;
    private RadioGroup nRg1, nRg2;
    private EditText money_num;
    /**
     * Created on the io thread inside wxPay, and only once a prepay reply parses; null until then.
     */
    private IWXAPI api;
    /**
     * Message code shared by payhandler and mHandler, so a payment result posted to mHandler is
     * read by the same case that payhandler reacts to.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Expects msg.obj to be the server's JSON reply as a String with an orderInfo field; an empty
     * string stands for a failed request and leads only to a toast.
     */
    private Handler payhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String s = (String) msg.obj;
                    if (!s.equals("")) {
                        String yourInfo = "";
                        try {
                            JSONObject js1 = new JSONObject(s);
                            // If the reply is not valid JSON or lacks orderInfo, the exception is
                            // only printed and yourInfo stays empty, and the payment thread below
                            // still starts with that empty order.
                            yourInfo = js1.getString("orderInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final String orderInfo = yourInfo;   // 订单信息
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(a_ActivityLingqian_chongzhi_01196.this);
                                // payV2 blocks until the Alipay flow ends, which is why it runs on
                                // its own thread; the second argument asks the SDK to show its
                                // loading view. The result map is posted to mHandler so the UI is
                                // only touched on the main thread.
                                Map<String, String> result = alipay.payV2(orderInfo, true);
                                Log.i("msp", result.toString());

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Toast.makeText(a_ActivityLingqian_chongzhi_01196.this, "网络异常 请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // The raw result text is sent to LogDetect whether the payment succeeded or
                    // not.
                    LogDetect.send(LogDetect.DataType.basicType,"参数resultInfo",resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(a_ActivityLingqian_chongzhi_01196.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the screen closes and returns to its caller; on failure it
                        // stays open so the user can try again.
                        finish();
                    } else {
                        Toast.makeText(a_ActivityLingqian_chongzhi_01196.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_wo_lingqian_chongzhi_01196);
        intent = getIntent();
        yue_num = intent.getStringExtra("yue_num");
        dangqian_yue = findViewById(R.id.dangqian_yue);
        dangqian_yue.setText(yue_num);
        return_linear = findViewById(R.id.return_linear);
        return_linear.setOnClickListener(this);

        quzhifu = findViewById(R.id.quzhifu);
        quzhifu.setOnClickListener(this);

        rb1 = findViewById(R.id.rb1);
        rb1.setOnClickListener(this);
        rb2 = findViewById(R.id.rb2);
        rb2.setOnClickListener(this);
        rb3 = findViewById(R.id.rb3);
        rb3.setOnClickListener(this);
        rb4 = findViewById(R.id.rb4);
        rb4.setOnClickListener(this);
        rb5 = findViewById(R.id.rb5);
        rb5.setOnClickListener(this);
        money_num = findViewById(R.id.money_num);
        money_num.addTextChangedListener(new TextWatcher() {   //监听输入框数字变化
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the box rather than charSequence; both hold the new text at this point.
                // setsome also fires this when it writes a preset, so choosing a preset enables
                // the pay row.
                if (TextUtils.isEmpty(money_num.getText())) {
                    quzhifu.setEnabled(false);
                    Drawable nav_up = getResources().getDrawable(R.drawable.a_fangjiao1_01196);
                    quzhifu.setBackgroundDrawable(nav_up);
                } else {
                    quzhifu.setEnabled(true);
                    Drawable nav_up = getResources().getDrawable(R.drawable.a_fangjiao_01196);
                    quzhifu.setBackgroundDrawable(nav_up);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    public void setColor1() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_linear:
                finish();
                break;
            case R.id.quzhifu:
                // Sends the box text as typed; nothing here checks that it is a number.
                wxPay(money_num.getText().toString());
                break;
            case R.id.rb1:
               setsome("1");
                break;
            case R.id.rb2:
                setsome("2");
                break;
            case R.id.rb3:
                setsome("3");

                break;
            case R.id.rb4:
                setsome("4");

                break;
            case R.id.rb5:
                setsome("5");

                break;
        }
    }

    /**
     * Maps a preset id to one amount: 1 gives 10, 2 gives 20, 3 gives 30, 4 gives 100 and 5 gives
     * 200. The chosen button gets the highlighted background and the other four the grey one, so
     * one preset looks selected. Any other flag changes nothing. Writing the amount into money_num
     * also runs its TextWatcher.
     */
    private void setsome(String flag) {
        switch (flag) {
            case "1":
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_lanseyuanjiao_01196));
                rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb5.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                money_num.setText("10");
                break;
            case "2":
                rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_lanseyuanjiao_01196));
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb5.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                money_num.setText("20");

                break;
            case "3":
                rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_lanseyuanjiao_01196));
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb5.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                money_num.setText("30");

                break;
            case "4":
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_lanseyuanjiao_01196));
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb5.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                money_num.setText("100");

                break;
            case "5":

                rb5.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_lanseyuanjiao_01196));
                rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb3.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.a_huisefangjiao_01196));
                money_num.setText("200");

                break;
        }

    }

    /**
     * Fetches WeChat Pay prepay parameters on an io thread and hands them to the WeChat SDK. On an
     * error reply, unparsable reply or empty body the emitter calls onNext with a message, which
     * the Observer below shows as a toast.
     */
    void wxPay(final String price) {
        // subscribeOn moves this emitter, including the blocking httpGet, to an io thread;
        // observeOn brings each onNext back to the main thread for the toast.
        Observable.<String>create(subscriber -> {

            // Encoded once and sent twice, as both price and num; for a price of 10 the query ends
            // in &price=10&wz=wx&num=10.
            String encodedPrice = encodeParam(price);
            // The userid goes through String.valueOf before encoding, so a null userid is sent as
            // the text null.
            byte[] bytes = WXUtil.httpGet(Util.url + "/uiface/pay?mode=A-user-add&mode2=wxpay&userid=" + encodeParam(String.valueOf(Util.userid)) + "&price=" + encodedPrice +"&wz=wx&num="+ encodedPrice);
            // A null or empty body skips parsing and goes straight to the network-error message.
            if (bytes != null && bytes.length > 0) {
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String result = new String(bytes);
                //JSON格式结果解析
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);

                    // A reply that has a "retcode" key is treated as an error, logged and shown to
                    // the user. Any other reply must carry every PayReq field, or getString throws
                    // and the user is told the request failed.
                    if (!jo.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = jo.getString("appId");
                        req.partnerId = jo.getString("partnerid");
                        req.prepayId = jo.getString("prepayid");
                        req.nonceStr = jo.getString("nonceStr");
                        req.timeStamp = jo.getString("timeStamp");
                        // Fixed value the WeChat SDK expects for app payments; it is not read from
                        // the reply.
                        req.packageValue = "Sign=WXPay";
                        req.sign = jo.getString("sign");
                        req.extData = "app data";
                        // Inside the lambda, this is the activity. The success path emits nothing,
                        // so no toast appears once WeChat is opened.
                        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                        api.sendReq(req);
                    } else {
                        String ret_msg = jo.getString("retmsg");
                        Log.d("PAY_GET", "返回错误" + ret_msg);
                        subscriber.onNext(ret_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    subscriber.onNext("网络异常 请稍后重试");
                }
            } else {
                subscriber.onNext("网络异常 请稍后重试");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // The emitter never calls onCompleted, so this is not reached.
                    @Override
                    public void onCompleted() {

                    }

                    // An unchecked exception thrown inside the emitter ends the stream here and is
                    // ignored, so the user sees no message for it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String message) {
                        Toast.makeText(a_ActivityLingqian_chongzhi_01196.this, message, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Percent-encodes a query value as UTF-8, so a b&c becomes a+b%26c. UTF-8 is always supported,
     * so the checked exception cannot occur in practice and is rethrown unchecked. URLEncoder
     * throws on a null value, so callers must pass non-null text.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
