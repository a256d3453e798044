/*
 * Shows the QR code of a user or a group named in the launching Intent, together with the avatar
 * grid, the nickname and, for groups, a validity note and a link option, and lets the user save
 * the QR image. initUI binds the views and asks for write-storage permission. initData reads the
 * extras, fills the avatar grid, and starts a UserThread_01202 request on a background thread; the
 * reply reaches handler, which keeps the QR address in qrCodeUrl and displays it. saveQrCode
 * downloads qrCodeUrl with Glide and writes it to external storage. The link popup opens Link01168
 * with the group's id, photo and name.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01202;
import com.net.qihangbao.redirect.resolverA.interface4.ProgressBarDialogFragment;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.SessionDao;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Session;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShowQrCodeActivity_01168 extends BaseActivity {
    private Context mContext;
    private PopupWindow mPopWindow;
    private LinearLayout fl_show_qr_code_content;
    private NineGridImageView iv_show_qr_code_headpic;
    private TextView tv_show_qr_code_nickname;
    private ImageView iv_show_qr_code_qrcode;
    private TextView tv_show_qr_code_tips;
    private TextView tv_show_qr_code_link;
    private ImageView no_qrcode;
    /**
     * Set only by handler once a non-empty QR address arrives; saveQrCode loads from it, so before
     * that reply it still holds "".
     */
    private String qrCodeUrl = "";

    private String target_id = "";
    /**
     * "1" selects the group branch in initData; any other value, or null, selects the personal
     * branch.
     */
    private String is_group = "";
    /**
     * May hold several comma-separated avatar addresses, which initData splits into the nine-grid.
     */
    private String target_photo = "";
    private String target_nickname = "";
    private DisplayImageOptions options;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_show_qr_code_01168);
        mContext = this;
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_show_qr_code_content = (LinearLayout) findViewById(R.id.fl_show_qr_code_content);
        iv_show_qr_code_headpic = (NineGridImageView) findViewById(R.id.iv_show_qr_code_headpic);
        tv_show_qr_code_nickname = (TextView) findViewById(R.id.tv_show_qr_code_nickname);
        iv_show_qr_code_qrcode = (ImageView) findViewById(R.id.iv_show_qr_code_qrcode);
        tv_show_qr_code_tips = (TextView) findViewById(R.id.tv_show_qr_code_tips);
        tv_show_qr_code_link = (TextView) findViewById(R.id.tv_show_qr_code_link);
        clickSaveQrCode = (TextView) findViewById(R.id.click_save_qr_code);
        no_qrcode = (ImageView) findViewById(R.id.no_qrcode);

        // -1 equals PackageManager.PERMISSION_DENIED; the answer arrives in
        // onRequestPermissionsResult under PERMISSION_REQUEST.
        if(-1 == ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST);
            return;
        }
    }

    @Override
    protected void initData() {
        // Disk and memory caching with exact scaling; these options are used for the QR image
        // shown in handler.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        LogDetect.send(LogDetect.DataType.specialType, "查看二维码----01165-------:获得传值结果:", "获得传值");
        Intent intent = getIntent();
        target_id = intent.getStringExtra("target_id");
        is_group = intent.getStringExtra("is_group");
        target_photo = intent.getStringExtra("target_photo");
        // A relative avatar is prefixed with the server address; null, empty or absolute values
        // are left as they are.
        if(target_photo != null && !"".equals(target_photo) && !target_photo.contains("http://") && !target_photo.contains("https://")){
            target_photo = Util.HeadImgUrl+target_photo;
        }
        target_nickname = intent.getStringExtra("target_nickname");
        tv_show_qr_code_nickname.setText(target_nickname);
        LogDetect.send("查看二维码----01165-------:获得传值结果:",
                "target_id"+target_id+",target_photo:"+target_photo+",is_group:"+is_group+",target_nickname:"+target_nickname);
        // When no avatar was passed, the one stored in the local session record for this user and
        // target is used instead, or "" when there is none.
        if(target_photo == null || "".equals(target_photo)){
            SessionDao sessionDao = new SessionDao(this);
            Session session = sessionDao.querySessions(Util.userid, target_id);
            target_photo = session == null || session.getHeadpic() == null ? "" : session.getHeadpic();
        }

        // Splitting on commas lets a group's several avatars fill the grid, while a single address
        // gives a one-item list. A value taken from the session is used without the server prefix.
        List<String> imageList = Arrays.asList(target_photo.split(","));
        iv_show_qr_code_headpic.setAdapter(mAdapter);
        iv_show_qr_code_headpic.setImagesData(imageList);

        // For a group the tip shows the current time plus two hours. MONTH is zero-based, hence
        // the +1, and minutes are not zero-padded, so 14:05 plus two hours prints "16:5".
        if(is_group!=null && "1".equals(is_group)){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 2);
            tv_show_qr_code_tips.setText("该二维码 "+calendar.get(Calendar.YEAR)+"-"+
                    (calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+
                    calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+" 前有效");
            tv_show_qr_code_link.setVisibility(View.VISIBLE);

            //获取群二维码
            String[] params = {target_id};
            // Asks for the group's QR code on a background thread; handler receives the reply.
            UserThread_01202 user = new UserThread_01202("searchGroupQR", params, handler, this);
            Thread t = new Thread(user.runnable);
            t.start();
        }else{
            // A personal QR code is requested only when Util.by_qr is "0"; otherwise the no_qrcode
            // placeholder replaces the QR view.
            if("0".equals(Util.by_qr)){
                tv_show_qr_code_link.setVisibility(View.GONE);
                no_qrcode.setVisibility(View.GONE);
                //获取个人二维码
                String[] params = {target_id};
                UserThread_01202 user = new UserThread_01202("searchQRcode", params, handler, this);
                Thread t = new Thread(user.runnable);
                t.start();
            }else{
                no_qrcode.setVisibility(View.VISIBLE);
                iv_show_qr_code_qrcode.setVisibility(View.GONE);
                tv_show_qr_code_link.setVisibility(View.GONE);
            }
        }

        // The save action is attached in every branch, so it uses whatever qrCodeUrl holds at the
        // moment of the tap.
        clickSaveQrCode.setOnClickListener(v -> {
            saveQrCode();
        });
    }

    private void saveQrCode() {
        // Glide decodes qrCodeUrl into a bitmap, encodes it to bytes, and delivers them to
        // onResourceReady on the main thread.
        Glide.with(this)
                .load(qrCodeUrl)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        try {
                            // Builds a directory path under the external storage root; mkdirs also
                            // creates any missing parent folders.
                            String saveDir = Environment.getExternalStorageDirectory().getCanonicalPath()
                                    + File.separator + "xinqihangbao" + File.separator + "image" + File.separator;

                            File saveFile = new File(saveDir);
                            if (!saveFile.exists()) {
                                saveFile.mkdirs();
                            }

                            // The file is named by the current time in milliseconds, so each save
                            // makes a new file, and false makes the stream replace rather than
                            // append.
                            String filepath = saveDir + new Date().getTime()+ ".jpg";
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filepath, false));
                            // The inner finally closes the stream even when write throws; that
                            // IOException then reaches the outer catch.
                            try {
                                bos.write(resource);
                            } finally {
                                bos.close();
                            }

                            Uri uri = Uri.fromFile(new File(filepath));
                            // The media scanner broadcast indexes the new file so it shows up in
                            // gallery apps.
                            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            sendBroadcast(scanIntent);

                            ProgressBarDialogFragment.dismissProgressBar();
                            Toast.makeText(mContext,"图片已保存到"+filepath,Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext,"图片保存失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(PERMISSION_REQUEST==requestCode){
            // grantResults[0] answers the single permission requested in initUI; the only effect
            // here is a toast.
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"授权成功",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this,"读写权限被拒绝,无法保存图片",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void initListener() {
        tv_show_qr_code_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupspWindow1(v);
            }
        });
    }

    TextView clickSaveQrCode;
    /**
     * Request code shared by the permission request in initUI and the check in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST = 0x23;

    /**
     * Loads each grid address with Glide, showing a loading image while fetching and a no-photo
     * image on error.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            Glide.with(context)
                    .load(s)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.a_no_photo_01165)
                    .into(imageView);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };

    /**
     * Created on the main thread as an activity field, so its callbacks run there and may touch
     * views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only messages with what 2028 are handled; msg.obj carries the reply as a JSON
                // string.
                case 2028:
                    String QR_url = (String)msg.obj;
                    JSONObject dataJson = JSONObject.parseObject(QR_url);
                    String QR = dataJson.getString("QR");
                    LogDetect.send(LogDetect.DataType.specialType, "查看群二维码----01165-------:handler:", QR);

                    // When the "QR" key is missing, the "QR_photo" key is read instead.
                    if(QR == null){
                        QR = dataJson.getString("QR_photo");
                        LogDetect.send(LogDetect.DataType.specialType, "查看群二维码----01165-------:返回结果为null:", QR);
                    }

                    // A missing or empty value keeps the previous qrCodeUrl and image.
                    if(QR!=null && !"".equals(QR)){
                        qrCodeUrl = QR;
                        ImageLoader.getInstance().displayImage(QR, iv_show_qr_code_qrcode, options);
                    }
                    break;
            }
        }
    };

    /**
     * Inflates a bottom popup with a cancel button and an icon. The icon closes it and opens
     * Link01168 with the group id, the possibly comma-separated photo string, the group name and
     * the current user's nickname.
     */
    public void showPopupspWindow1(View view){
        LogDetect.send(LogDetect.DataType.specialType, "XiaoxiFragment中2--listAll：", "进入showPopupspWindow1");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopupWindow = inflater.inflate(R.layout.lianjie_tanchu_01168, null, false);
        TextView tv_cancel = (TextView) vPopupWindow.findViewById(R.id.tv_cancel);
        ImageView iv_tubiao = (ImageView) vPopupWindow.findViewById(R.id.iv_tubiao);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        iv_tubiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                //生成群活码
                Intent intent = new Intent(ShowQrCodeActivity_01168.this, Link01168.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("GROUP_ID", target_id);
                bundle.putSerializable("GROUP_IMG", target_photo);
                bundle.putSerializable("GROUP_NAME", target_nickname);
                bundle.putSerializable("NICKNAME", Util.nickname);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        // A focusable popup takes key and touch input; together with the background drawable set
        // below, this lets outside touches and Back dismiss it.
        mPopWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 40 percent; the dismiss listener below restores alpha 1.0
        // and clears the dim flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        params.alpha = 0.40f;
        getWindow().setAttributes(params);

        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        int px = wm.getDefaultDisplay().getWidth() / 2;
        int wpx = mPopWindow.getWidth() / 2;
        // Placed at the bottom of the window with a fixed horizontal offset of 252 pixels.
        mPopWindow.showAtLocation(view, Gravity.BOTTOM, 252, 0 );

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
    }
}
