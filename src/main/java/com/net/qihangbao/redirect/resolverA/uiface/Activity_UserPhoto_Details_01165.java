/*
 * Shows one user photo from the "photos" and "is_me" intent extras, and offers save, collect,
 * forward and delete actions from a popup menu. The save icon opens the viewer menu when is_me is
 * "0" or null and the owner menu otherwise. Saving either downloads on a worker thread through
 * HttpDownloader, or fetches bytes with Glide and writes them under "cailiao" on external storage
 * in savaBitmap. The isCollection and isForward flags are set before saveImageToSD and read after
 * the write, which adds a CollectionInfo record or opens the forward screen. Delete runs
 * "modUserPhoto" on a new thread, and requestHandler handles the reply on the UI thread.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.support.v4.content.ContextCompat;
import android.view.Display;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface2.HttpDownloader;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.interface4.AppManager;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the back row and the save icon; the popup rows get anonymous
 * listeners instead.
 */
public class Activity_UserPhoto_Details_01165 extends Activity implements View.OnClickListener {
    private DisplayImageOptions options;
    private ImageView save;
    private LinearLayout no_photo_lin;
    private ImageView user_photo;
    private LinearLayout back_lin;
    /**
     * Either a full URL (any value containing "http"), used as is, or a path that is appended to
     * Util.HeadImgUrl; null or empty means there is no photo to show.
     */
    private String photos = "";
    private Intent intent;
    /**
     * Holds the popup shown most recently; each row's listener dismisses it through this field,
     * which is assigned before the popup is shown and so before any row can be clicked.
     */
    private PopupWindow mPopWindow;
    /**
     * "0" or null selects the viewer menu; any other value selects the owner menu, which includes
     * delete.
     */
    private String is_me = "0";
    /**
     * Set in the Glide callback to a millisecond timestamp plus ".jpg"; savaBitmap reads it again
     * through this field to build the path it passes on.
     */
    private String imagePath;
    /**
     * Set by shoucang just before a save, consumed and cleared in savaBitmap.
     */
    private boolean isCollection = false;
    /**
     * Set by the forward row just before a save, consumed and cleared in savaBitmap.
     */
    private boolean isForward = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userphoto_details_01165);
        // Registers this activity with AppManager.
        AppManager.getAppManager().addActivity(this);
        back_lin = (LinearLayout)findViewById(R.id.back_lin);
        no_photo_lin = (LinearLayout)findViewById(R.id.no_photo_lin);
        save = (ImageView)findViewById(R.id.save);
        user_photo = (ImageView)findViewById(R.id.user_photo);
        back_lin.setOnClickListener(this);
        save.setOnClickListener(this);
        intent = getIntent();
        // getStringExtra returns null when the extra is absent, so both fields can be null here.
        photos = intent.getStringExtra("photos");
        is_me = intent.getStringExtra("is_me");
        // The null check must stay, because photos.contains below would throw on null;
        // "".equals(null) is simply false.
        if (!"".equals(photos) && photos != null) {
            user_photo.setVisibility(View.VISIBLE);
            no_photo_lin.setVisibility(View.GONE);
            if (photos.contains("http")) {
                ImageLoader.getInstance().displayImage(photos, user_photo, options);
            } else {
                ImageLoader.getInstance().displayImage(Util.HeadImgUrl + photos, user_photo, options);
            }
        } else {
            user_photo.setVisibility(View.GONE);
            no_photo_lin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_lin:
                finish();
                break;
            case R.id.save:
                // A missing is_me extra is treated the same as "0", which gives the viewer menu.
                if ("0".equals(is_me) || is_me == null) {
                    showPopupspWindow1(v);
                } else {
                    showPopupspWindow2(v);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The flag must be set before saveImageToSD, because the collection is added later in
     * savaBitmap once Glide has delivered the bytes and the file has been written.
     */
    public void shoucang(){
        isCollection = true;
        saveImageToSD();
    }

    /**
     * Records the local file path as the content of a type-2 CollectionInfo, with the current time
     * and the user fields from Util; the toast shows only when save() returns true, and a false
     * result produces no message.
     */
    private void addCollection(String imagePath_ru){
        CollectionInfo ci = new CollectionInfo();
        ci.setCollection_type(2);
        ci.setCollection_time(new Date());
        ci.setContent(imagePath_ru);
        ci.setUser_id(Util.userid);
        ci.setBe_from_user_name(Util.nickname);
        ci.setBe_from_user_photo(Util.headpic);
        boolean success = ci.save();
        if (success){
            Toast.makeText(this,"收藏成功",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same type-2 record as addCollection but does not save it; the record is handed to
     * CollectionForwardSelected01218.openAcitvity instead.
     */
    private void forwardFriend(String imagePath_ru){
        CollectionInfo ci = new CollectionInfo();
        ci.setCollection_type(2);
        ci.setCollection_time(new Date());
        ci.setContent(imagePath_ru);
        ci.setUser_id(Util.userid);
        ci.setBe_from_user_name(Util.nickname);
        ci.setBe_from_user_photo(Util.headpic);
        CollectionForwardSelected01218.openAcitvity(this,ci);
    }

    /**
     * Viewer menu: "保存到手机" downloads the file on a worker thread, the is_black_lin row is
     * relabelled "收藏", and the third row is hidden.
     */
    public void showPopupspWindow1(View view) {
        LogDetect.send(LogDetect.DataType.specialType,"XiaoxiFragment中2--listAll：","进入showPopupspWindow1");
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.even_more_01165, null);

        LinearLayout send_name_lin = (LinearLayout) contentView.findViewById(R.id.send_name_lin);
        TextView send_name = (TextView) contentView.findViewById(R.id.send_name);
        send_name.setText("保存到手机");
        send_name_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFileThread dm = new downloadFileThread();
                dm.start();
                // Dismissing straight away does not stop the download, which continues on its own
                // thread.
                mPopWindow.dismiss();
            }
        });
        LinearLayout deleteFriend = (LinearLayout) contentView.findViewById(R.id.is_black_lin);
        TextView deletefriend = (TextView) contentView.findViewById(R.id.addblack);
        deletefriend.setText("收藏");
        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoucang();
                mPopWindow.dismiss();
            }
        });

        LinearLayout isChooseLin =  (LinearLayout) contentView.findViewById(R.id.is_deletefriend_lin);
        isChooseLin.setVisibility(View.GONE);

        // The popup is full width, sized to its content in height, and focusable.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // 设置可以获取集点
        mPopWindow.setFocusable(true);
        // Dims the activity window to alpha 0.4 while the popup is open; the dismiss listener
        // below restores alpha 1 and clears FLAG_DIM_BEHIND.
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // A non-null background drawable lets a PopupWindow close on an outside touch or the back
        // key on older platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // 1.获取当前手机屏幕的宽度信息
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();// 得到屏幕的宽度
        // 2. 获取宽度信息
        int screenWidth = width / 2;
        int popupWidth = mPopWindow.getWidth() / 2;
        // The menu is centred with no offset. The width values computed above are
        // not used for positioning.
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Registered after showAtLocation; this is enough because the listener only fires on
        // dismiss.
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

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * The order matters there: grantResults[0] answers READ_EXTERNAL_STORAGE, the first entry.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Owner menu with four rows: save through Glide to external storage, forward to a friend,
     * collect, and delete.
     */
    public void showPopupspWindow2(View view) {
        LogDetect.send(LogDetect.DataType.specialType,"XiaoxiFragment中2--listAll：","进入showPopupspWindow1");
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.even_more_01165, null);

        LinearLayout send_name_lin = (LinearLayout) contentView.findViewById(R.id.send_name_lin);
        TextView send_name = (TextView) contentView.findViewById(R.id.send_name);
        send_name.setText("保存到手机");
        send_name_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPermissions returns at once and the user's answer arrives later in
                // onRequestPermissionsResult, which calls saveImageToSD again if it is granted;
                // the saveImageToSD call below runs in either case.
                int permission = ContextCompat.checkSelfPermission(Activity_UserPhoto_Details_01165.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // We don't have permission so prompt the user
                    ActivityCompat.requestPermissions(
                            Activity_UserPhoto_Details_01165.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE
                    );
                }

                saveImageToSD();
                mPopWindow.dismiss();
            }
        });
        LinearLayout deleteFriend = (LinearLayout) contentView.findViewById(R.id.is_black_lin);
        TextView deletefriend = (TextView) contentView.findViewById(R.id.addblack);
        deletefriend.setText("转发给朋友");
        deleteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before saving so that savaBitmap calls forwardFriend with the path of the
                // written file.
                isForward = true;
                saveImageToSD();

                mPopWindow.dismiss();
            }
        });


        LinearLayout isChooseLin =  (LinearLayout) contentView.findViewById(R.id.is_deletefriend_lin);
        TextView isChoose =  (TextView) contentView.findViewById(R.id.deletefriend);
        isChoose.setText("收藏");
        // This listener is attached to the text view itself, while the other rows attach theirs to
        // the row layout.
        isChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoucang();
                mPopWindow.dismiss();
            }
        });

        LinearLayout idCardZ_lin = (LinearLayout) contentView.findViewById(R.id.lin4);
        // The fourth row is made visible here, for the owner menu only.
        idCardZ_lin.setVisibility(View.VISIBLE);
        TextView idCardZ = (TextView) contentView.findViewById(R.id.text4);
        idCardZ.setText("删除");
        idCardZ_lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends "modUserPhoto" with the user id and an empty second value on a new thread;
                // requestHandler is passed in, and its case 207 shows the delete outcome.
                String[] params = {Util.userid,""};
                UserThread_A01165 user = new UserThread_A01165("modUserPhoto", params, requestHandler);
                Thread t = new Thread(user.runnable);
                t.start();
                mPopWindow.dismiss();
            }
        });

        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // 设置可以获取集点
        mPopWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // 1.获取当前手机屏幕的宽度信息
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();// 得到屏幕的宽度
        // 2. 获取宽度信息
        int screenWidth = width / 2;
        int popupWidth = mPopWindow.getWidth() / 2;
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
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

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 205:
                    // msg.obj must be a String here, or the cast throws.
                    String sttr4 = (String) msg.obj;
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = new JSONObject(sttr4);
                        // "1" shows success, "2" shows failure, and any other status shows the
                        // busy message; a missing "status" key throws JSONException, which is only
                        // printed, so no toast appears.
                        if (jsonObj.getString("status").equals("1")){
                            Toast.makeText(Activity_UserPhoto_Details_01165.this,"收藏成功",Toast.LENGTH_SHORT).show();
                        }else if (jsonObj.getString("status").equals("2")){
                            Toast.makeText(Activity_UserPhoto_Details_01165.this,"收藏失败",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Activity_UserPhoto_Details_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 207:
                    String sttr6 = (String) msg.obj;
                    JSONObject jsonObj6 = null;
                    try {
                        jsonObj6 = new JSONObject(sttr6);
                        // The values "1" and "0" both show the same toast and close the activity;
                        // any other value shows the busy message, and a missing key is only
                        // printed.
                        if (jsonObj6.getString("success").equals("1")){
                            Toast.makeText(Activity_UserPhoto_Details_01165.this,"删除成功",Toast.LENGTH_SHORT).show();
                            // In both branches the activity finishes and returns to the previous
                            // screen.
                            if (!"0".equals(is_me) && is_me != null) {
                                intent = new Intent();
                                intent.setClass(Activity_UserPhoto_Details_01165.this, Activity_UserPhoto_Details_01165.class);
                                finish();
                            } else {
                                finish();
                            }
                        }else if (jsonObj6.getString("success").equals("0")){
                            Toast.makeText(Activity_UserPhoto_Details_01165.this,"删除成功",Toast.LENGTH_SHORT).show();
                            if (!"0".equals(is_me) && is_me != null) {
                                intent = new Intent();
                                intent.setClass(Activity_UserPhoto_Details_01165.this, Activity_UserPhoto_Details_01165.class);
                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            Toast.makeText(Activity_UserPhoto_Details_01165.this, "系统繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Case 1 is REQUEST_EXTERNAL_STORAGE; other request codes fall through without any action.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToSD();
                }
                return;
        }
    }

    /**
     * Downloads a fixed mp3 from Util.url + "/voice/good_qiang.mp3" into "BoBoMusic" as "keyi.mp3"
     * and only logs the result.
     */
    class downloadMP3Thread extends Thread {
        @Override
        public void run() {
            int result = -1;
            HttpDownloader hd = new HttpDownloader();
            result = hd.downloadFiles(Util.url + "/voice/good_qiang.mp3", "BoBoMusic", "keyi.mp3");
            LogDetect.send(LogDetect.DataType.specialType, "mp3下载结果： ", result);
        }
    }

    /**
     * Downloads "photos" into "xianliaoImg", a bare file name under the head-picture folder as
     * saveImageToSD does. The file name comes from order_create. Result 1 shows success and -1
     * (HttpDownloader's failure) shows failure.
     */
    class downloadFileThread extends Thread {
        @Override
        public void run() {
            int result = -1;
            HttpDownloader hd = new HttpDownloader();
            // When photos is null the result is -1 without calling the downloader; otherwise the
            // URL follows the same "http" rule as onCreate, and the file name is a 17-digit
            // timestamp from order_create plus ".jpg".
            result = photos == null ? -1 : hd.downloadFiles(photos.contains("http") ? photos : Util.HeadImgUrl + photos, "xianliaoImg", order_create() + ".jpg");
            LogDetect.send(LogDetect.DataType.specialType, "mp3下载结果： ", result);
            final int downloadResult = result;
            // Toasts must be shown on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A result other than -1 or 1 shows no toast.
                    switch (downloadResult) {
                        case -1:
                            Toast.makeText(Activity_UserPhoto_Details_01165.this, "保存失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(Activity_UserPhoto_Details_01165.this, "保存成功", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    private void saveImageToSD() {
        // Clearing both flags here keeps a stale collect or forward request from being applied by
        // a later, unrelated save.
        if (photos == null) {
            isCollection = false;
            isForward = false;
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final String photo = photos.contains("http")? photos : Util.HeadImgUrl + photos;
        // Loads and decodes the image, then re-encodes it as a byte array; Glide delivers
        // onResourceReady on the main thread, so savaBitmap can show toasts.
        Glide.with(this)
                .load(photo)
                .asBitmap()
                .toBytes()
                .into(new SimpleTarget<byte[]>() {
                    @Override
                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                        // If the load fails this callback never runs, so no file is written and
                        // both flags keep their current values.
                        imagePath = new Date().getTime()+".jpg";
                        savaBitmap(imagePath, resource);
                    }
                });
    }

    /**
     * This is the shared end point for the plain save, "收藏" (collect) and "转发给朋友" (forward to a
     * friend). The flags set by shoucang or the forward button decide which extra step runs after
     * the bytes are written. Each flag is cleared after its step runs, or when an IOException is
     * thrown first.
     */
    private void savaBitmap(String imagePath, byte[] bitmapBytes) {
        // When no SD card is mounted, only a toast is shown, and isCollection and isForward are
        // left as they are.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            FileOutputStream fos = null;
            try {
                // getCanonicalPath can throw IOException, which takes the catch path below and
                // clears both flags.
                String filePath=Environment.getExternalStorageDirectory().getCanonicalPath()+ "/cailiao/";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(filePath + "/" + imagePath);
                fos=new FileOutputStream(file);
                fos.write(bitmapBytes);
                Toast.makeText(this, "图片已保存到" + filePath, Toast.LENGTH_SHORT).show();

                // Builds the path from the field this.imagePath, which holds the same value as the
                // parameter because saveImageToSD passes the field.
                filePath = filePath + this.imagePath;
                Uri uri = Uri.fromFile(new File(filePath));
                // The media scanner broadcast lets the gallery index the new file.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                // Collect runs before forward, and both run if both flags are set.
                if (isCollection) {
                    addCollection(filePath);
                    isCollection = false;
                }

                if (isForward) {
                    forwardFriend(filePath);
                    isForward = false;
                }

            } catch (IOException e) {
                e.printStackTrace();
                isCollection = false;
                isForward = false;
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            }finally{
                // The stream is closed even when the write or an earlier step throws.
                if(fos!=null){
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            Toast.makeText(this, "请检查SD卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a 17-digit yyyyMMddHHmmssSSS stamp, and two calls in the same millisecond give the
     * same name; a new SimpleDateFormat is built on each call because the class is not thread-safe
     * and this method runs on the download thread.
     */
    public String order_create(){
        SimpleDateFormat order_create = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return order_create.format(new Date());
    }
}
