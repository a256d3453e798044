/*
 * Publish a moments post (朋友圈 "dongtaiup" in Activity_wodedongtai_01215): text plus up to nine
 * pictures. Each picked picture is uploaded at once with UploadFileTask_01168 (message 101 carries
 * the stored file name, kept as its address under Util.HeadImgUploadUrl, which the moments
 * adapters load as is); "发表" sends "say_day_add" {me, text, addresses joined by ","}, whose
 * reply {"result":"<post id>"} ("0" = failure) arrives as message 202.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UploadFileTask_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UsersThread_01066A;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Upload_dongtai extends Activity implements View.OnClickListener {
    private static final int REQUEST_CODE = 1024;
    private static final int MAX_PHOTOS = 9;

    private LinearLayout back, photo_list;
    private TextView fabu;
    private EditText edit_content;
    private ImageView add_photo;
    /** The addresses of the uploaded pictures, and the local path of the one being uploaded. */
    private List<String> photos = new ArrayList<>();
    private String uploading;

    @SuppressLint("HandlerLeak")
    private Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    String name = (String) msg.obj;
                    photos.add((name.contains("http://") || name.contains("https://")) ? name : Util.HeadImgUploadUrl + name);
                    addThumbnail(uploading);
                    break;
                case 202:
                    fabu.setEnabled(true);
                    String result = "0";
                    try {
                        String json = (String) msg.obj;
                        if (json != null && !"".equals(json)) result = new JSONObject(json).getString("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!"0".equals(result)) {
                        Toast.makeText(Upload_dongtai.this, "发表成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(Upload_dongtai.this, "发表失败,请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_dongtai);
        back = (LinearLayout) findViewById(R.id.back);
        fabu = (TextView) findViewById(R.id.fabu);
        edit_content = (EditText) findViewById(R.id.edit_content);
        photo_list = (LinearLayout) findViewById(R.id.photo_list);
        add_photo = (ImageView) findViewById(R.id.add_photo);
        back.setOnClickListener(this);
        fabu.setOnClickListener(this);
        add_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_photo:
                if (photos.size() >= MAX_PHOTOS) {
                    Toast.makeText(this, "最多选择" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
                    config.needCamera(R.drawable.personal_icon_camera);
                    Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, REQUEST_CODE);
                }
                break;
            case R.id.fabu:
                String content = edit_content.getText().toString().trim();
                if (TextUtils.isEmpty(content) && photos.isEmpty()) {
                    Toast.makeText(this, "请输入内容或选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                fabu.setEnabled(false);
                String[] params = {Util.userid, content, TextUtils.join(",", photos)};
                new Thread(new UsersThread_01066A("say_day_add", params, requestHandler).runnable).start();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && !medias.isEmpty()) {
                uploading = medias.get(0).getPath();
                new UploadFileTask_01168(this, requestHandler).execute(uploading, Util.userid);
            }
        }
    }

    private void addThumbnail(String path) {
        ImageView image = new ImageView(this);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo_list.addView(image, photo_list.getChildCount() - 1);
        ImageLoader.getInstance().displayImage("file://" + path, image);
    }
}
