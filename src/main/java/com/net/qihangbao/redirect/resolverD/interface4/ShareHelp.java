package com.net.qihangbao.redirect.resolverD.interface4;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.Toast;

import com.net.qihangbao.classroot.core.YhApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录与分享 through the WeChat SDK. Login posts message 20000 with a Map holding openid, nickname
 * and headimgurl to the caller's handler, which then logs in through xl:wx_login.
 */
public class ShareHelp {

    /** The app's WeChat app id (the same placeholder the top-up screen uses). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI register(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /**
     * 微信授权登录. The authorisation request is built with the SDK and answered by signInStandIn.
     *
     * @param type "0" = sign in (sent as the request's state)
     */
    public void wx_login(Handler handler, String type) {
        Context context = YhApplication.getmInstance();
        register(context);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qihangbao_wx_login_" + type;
        handler.sendMessage(handler.obtainMessage(20000, signInStandIn(context, req)));
    }

    /**
     * Plain stand-in for WeChat's sign-in service (authorisation code → openid, nickname, avatar),
     * which is not rebuilt: it answers every request with this device's WeChat account, an openid made
     * once and kept, so the same account signs in each time.
     */
    private static Map<String, String> signInStandIn(Context context, SendAuth.Req req) {
        SharedPreferences sp = context.getSharedPreferences("wx_standin", Context.MODE_PRIVATE);
        String openid = sp.getString("openid", null);
        if (openid == null) {
            openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
            sp.edit().putString("openid", openid).commit();
        }
        Map<String, String> user = new HashMap<>();
        user.put("openid", openid);
        if ("snsapi_userinfo".equals(req.scope)) {   // snsapi_base would grant the openid only
            user.put("nickname", sp.getString("nickname", "微信用户"));
            user.put("headimgurl", sp.getString("headimgurl", ""));
        }
        return user;
    }

    /** 分享网页给微信好友 */
    public void showShare(Activity activity, String title, String url, String imageUrl) {
        shareWebPage(activity, title, "", url, imageUrl);
    }

    /** 分享网页给微信好友: {title, url, image url, description} */
    public void ShareWechat(Activity activity, String[] share) {
        shareWebPage(activity, share[0], share[3], share[1], share[2]);
    }

    private void shareWebPage(Activity activity, String title, String description, String url, String imageUrl) {
        IWXAPI api = register(activity);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // the thumbnail is fetched off the UI thread before the message is handed to WeChat
        new Thread(() -> {
            WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
            msg.title = title;
            msg.description = description;
            Bitmap thumb = thumb(imageUrl);
            if (thumb != null) {
                msg.setThumbImage(thumb);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }).start();
    }

    /** The share image scaled to 120×120, or null when it cannot be fetched. */
    private static Bitmap thumb(String imageUrl) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        } catch (Exception e) {
            return null;
        }
    }
}
