/*
 * Shows the signed-in user's name, avatar and QR image, and offers a popup to save that QR image
 * to the gallery or open the scanner. onCreate binds the views and starts a background request for
 * the user record keyed by Util.userid. requestHandler receives the reply on the main thread,
 * fills the name, stores the raw QR value in qr_code and loads both images through ImageLoader.
 * Saving depends on that order: the save entry does nothing until qr_code is filled, and it reads
 * the bitmap back out of the erweima view rather than fetching it again. While the popup is open
 * it dims the activity window, and it restores the window when dismissed.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.getset.Member_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface4.ImgUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverD.uiface.CaptureActivity_01202;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Bianji_erweima_01168 extends Activity implements View.OnClickListener {
    private String nickname = "";
    /**
     * Empty until the profile reply arrives; the popup's save entry checks it before touching the
     * image.
     */
    private String qr_code = "";
    private LinearLayout back_new;
    private SelectableRoundedImageView user_photo;
    private ImageView erweima;
    private LinearLayout baocun;
    /**
     * Replaced on each showPopupspWindow1 call; the popup's click listeners dismiss whichever
     * window this field holds when they run.
     */
    private PopupWindow mPopWindow;
    private Intent intent;
    /**
     * Request code passed with the scanner launch, so a result coming back can be matched to this
     * request.
     */
    private int REQUEST_CODE = 2031;
    private TextView name;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianji_erweima_01168);
        back_new = (LinearLayout) findViewById(R.id.back_new);//返回按钮
        back_new.setOnClickListener(this);
        erweima = (ImageView) findViewById(R.id.erweima);//二维码
        user_photo = (SelectableRoundedImageView) findViewById(R.id.user_photo);//头像
        baocun = (LinearLayout) findViewById(R.id.baocun);//保存按钮
        baocun.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);//名称
        // The request runs on its own thread and its reply comes back through requestHandler, so
        // the name and images stay empty until then.
        mThread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tubiao://清空名称
                name.setText("");
                break;
            case R.id.back_new:// 返回
                this.finish();//结束当前Activity
                break;
            case R.id.baocun:
                showPopupspWindow1(baocun);
                break;
        }
    }


    /**
     * Wraps the current user id in a one-element argument array for the "personalInformation" call
     * and runs the UserThread_01168 runnable on a new thread; the handler given here receives the
     * reply.
     */
    private void mThread() {
        String[] str = {Util.userid};
        UserThread_01168 submitRegThread = new UserThread_01168("personalInformation", str, requestHandler);
        new Thread(submitRegThread.runnable).start();
    }

    //信息的返回
    private Handler requestHandler = new Handler() {
        // Created in a field initializer while the activity is built on the main thread, so this
        // Handler is bound to the main looper and may update views. Only what 200 is handled: obj
        // is cast to a list of Member_01168 and only the first entry is read. A null or empty list
        // leaves the screen unchanged.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    ArrayList<Member_01168> list = (ArrayList<Member_01168>) msg.obj;
                    if (list != null && list.size() != 0) {
                        name.setText(list.get(0).getNickname().toString());
                        // qr_code keeps the raw server value; the save action uses the QR image
                        // already shown rather than decoding this value.
                        qr_code = list.get(0).getQR_photo().toString();
                        // Whether the QR value is treated as a full URL is decided by the QR
                        // field itself.
                        if (list.get(0).getQR_photo().contains("http://") || list.get(0).getQR_photo().contains("https://")) {
                            ImageLoader.getInstance().displayImage(list.get(0).getQR_photo() + "", erweima, Bianji_erweima_01168.this.options);//二维码
                        } else {
                            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(0).getQR_photo(), erweima, Bianji_erweima_01168.this.options);//二维码
                        }
                        if (list.get(0).getPhoto().contains("http://") || list.get(0).getPhoto().contains("https://")) {
                            ImageLoader.getInstance().displayImage(list.get(0).getPhoto() + "", user_photo, Bianji_erweima_01168.this.options);//头像
                        } else {
                            ImageLoader.getInstance().displayImage(Util.HeadImgUrl + list.get(0).getPhoto(), user_photo, Bianji_erweima_01168.this.options);//头像
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 显示窗体
     *
     * @param parent 父组件
     */
    public void showPopupspWindow1(View parent) {
        // Builds a fresh popup from the layout on every call, wires its three entries, dims this
        // activity's window and shows the popup centred; parent only supplies the window token for
        // showAtLocation.
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        // 创建提示框窗口
        View popupWindow_view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.xianliao_tanchu6_01168, null);
        TextView text_baocun = (TextView) popupWindow_view.findViewById(R.id.text_baocun);
        TextView text_erweima = (TextView) popupWindow_view.findViewById(R.id.text_erweima);
        TextView text_fenxiang = (TextView) popupWindow_view.findViewById(R.id.text_fenxiang);
        text_baocun.setOnClickListener(new View.OnClickListener() {// 保存
            @Override
            public void onClick(View v) {
                // Each entry closes the popup first, which also runs the dismiss listener that
                // restores the window's brightness.
                mPopWindow.dismiss();
                // While qr_code is still empty because the profile reply has not arrived, the tap
                // does nothing at all, not even a toast.
                if (!"".equals(qr_code)) {
                    Bitmap bit = null;
                    try {
                        // Only a BitmapDrawable yields a bitmap; any other drawable type leaves
                        // bit null and leads to the failure toast.
                        if (erweima.getDrawable() instanceof BitmapDrawable) {
                            bit = ((BitmapDrawable) erweima.getDrawable()).getBitmap();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null bitmap means the QR image has not been shown yet.
                    if (bit == null) {
                        Toast.makeText(Bianji_erweima_01168.this, "保存失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // ImgUtils reports the outcome as a boolean, which picks the success or
                        // the failure toast.
                        boolean isSuc = ImgUtils.saveImageToGallery(Bianji_erweima_01168.this, bit);
                        if (isSuc) {
                            Toast.makeText(Bianji_erweima_01168.this, "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Bianji_erweima_01168.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        text_fenxiang.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                // The share entry only closes the popup.
                mPopWindow.dismiss();

            }
        });
        text_erweima.setOnClickListener(new View.OnClickListener() {// 扫一扫
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                Log.e("01202", "R.id.scan://扫一扫");
                intent = new Intent();
                intent.setClass(Bianji_erweima_01168.this, CaptureActivity_01202.class);
                // The scanner is started for a result tagged with REQUEST_CODE.
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        mPopWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        // 设置窗体背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Alpha 0.4 on this activity's own window, together with FLAG_DIM_BEHIND, darkens the
        // screen behind the popup; onDismiss sets alpha back to 1 and clears the flag.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int xPos_point = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 2;
        // xPos_point and xPos_window are computed but not used; the popup is centred with no
        // offset below.
        int xPos_window = mPopWindow.getWidth() / 2;
        // With Gravity.CENTER, this shows the popup at the screen centre.
        mPopWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Attached right after showing; it runs on every dismissal, whether from an entry or
        // otherwise, so the dimming never outlives the popup.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(lp);
            }
        });
    }

    private void init() {
        String[] str = {Util.userid};
        UserThread_01168 submitRegThread = new UserThread_01168("personalInformation", str, requestHandler);
        new Thread(submitRegThread.runnable).start();
    }

    /**
     * Decodes a Base64 string to bytes and then to a Bitmap. A decode exception shows the failure
     * toast and returns null, and bytes that BitmapFactory cannot read as an image also give null.
     */
    public Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            Toast.makeText(Bianji_erweima_01168.this, "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        return bitmap;
    }
}
