/*
 * A full-screen image viewer that pages left and right through one or more images. Callers start
 * it through startUpActivity, which passes one string of URLs joined by commas plus a start index,
 * and plays a shared-element transition. initData splits the string into imgUrls and feeds the
 * pager adapter, and tapping an image goes back. The download button fetches the current page's
 * image through Glide, writes its bytes to a folder on external storage and asks the media scanner
 * to index the file.
 */
package com.net.qihangbao.redirect.resolverA.uiface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.interface4.ProgressBarDialogFragment;
import com.net.qihangbao.redirect.resolverA.interface4.ViewLargerImagePagerAdapter01218;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 查看大图界面 原生大图页面，支持左右滑动切换显示图片
 */

public class LBBroadCastViewLargerImage01218 extends AppCompatActivity {

    private ViewPager viewPager;
    private List<String> imgUrls;
    private ImageView imgDownload;
    private ViewLargerImagePagerAdapter01218 viewLargerImagePagerAdapter;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.broad_cast_view_larger_image_01218);
        initUI();
        initData();

    }

    /**
     * 动画跳转
     *
     * @param activity
     * @param view
     * @param imageUrl
     * @param position
     */
    public static void startUpActivity(Activity activity, View view, String imageUrl, int position) {
        // imageUrl may hold several URLs joined by commas, and position picks the first page
        // shown. The view is paired with the transition name start, so the target layout needs a
        // view with the same name for the animation to match.
        Intent intent = new Intent(activity, LBBroadCastViewLargerImage01218.class);
        intent.putExtra("ImageUrl", imageUrl);
        intent.putExtra("CurrentPager", position);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(view, "start"));
        activity.startActivity(intent, compat.toBundle());
    }

    protected void initUI() {
        mContext = this;
        // The immersive sticky flags exist from API 19. They hide the status and navigation bars
        // and lay content out behind them, and bars swiped into view hide again on their own.
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void initData() {
        viewPager = (ViewPager) findViewById(R.id.viewPagers);
        imgDownload = (ImageView) findViewById(R.id.img_download);
        Intent intent = getIntent();
        String url = intent.getStringExtra("ImageUrl");
        int currentPager = intent.getIntExtra("CurrentPager", 0);// 当前默认显示第几张图。
        // A null or empty URL leaves the pager with no adapter and the download button with no
        // listener.
        if (url != null && !"".equals(url)) {
            imgUrls = new ArrayList<>();
            // For example, a,b becomes [a, b], and a URL without a comma becomes a one-item list.
            // split drops trailing empty strings, so a,b, still gives two items.
            if (!url.contains(",")) {
                imgUrls.add(url);
            } else { // 可以切换图片
                String[] urls = url.split(",");
                imgUrls.addAll(Arrays.asList(urls));
            }
            ProgressBarDialogFragment.showProgressBar(this);
            viewLargerImagePagerAdapter = new ViewLargerImagePagerAdapter01218();
            viewLargerImagePagerAdapter.addDatas(imgUrls);
            // Tapping an image closes the viewer the same way Back does.
            viewLargerImagePagerAdapter.addOnImgClickListener(this::onBackPressed);
            viewPager.setAdapter(viewLargerImagePagerAdapter);
            // Called after setAdapter so the index applies to loaded pages. ViewPager clamps an
            // index past the last page to that page.
            viewPager.setCurrentItem(currentPager);
            // Keeps two pages on each side of the current one in memory, so nearby swipes don't
            // reload them.
            viewPager.setOffscreenPageLimit(2);

            imgDownload.setOnClickListener(v -> {
                ProgressBarDialogFragment.showProgressBar(this);
                // The pager's current index picks the URL, so the image saved is always the one on
                // screen.
                String imgUrl = imgUrls.get(viewPager.getCurrentItem());
                // toBytes re-encodes the decoded bitmap, and those bytes are written to the file
                // unchanged.
                Glide.with(mContext)
                        .load(imgUrl)
                        .asBitmap()
                        .toBytes()
                        .into(new SimpleTarget<byte[]>() {
                            @Override
                            public void onResourceReady(byte[] glideBitmap, GlideAnimation<? super byte[]> glideAnimation) {
                                try {
                                    // All saves go to one folder under external storage, which is
                                    // created on first use.
                                    String externalStorageDirectory = Environment.getExternalStorageDirectory().getCanonicalPath() + File.separator + "liaobei" + File.separator;
                                    File file = new File(externalStorageDirectory);
                                    if (!file.exists()) file.mkdirs();
                                    // The file is named by the current time in milliseconds, so
                                    // each save makes a new file instead of replacing an older
                                    // one.
                                    String fileName = externalStorageDirectory + new Date().getTime() + ".jpg";
                                    FileOutputStream out = new FileOutputStream(fileName);
                                    try {
                                        out.write(glideBitmap);
                                    } finally {
                                        out.close();
                                    }
                                    Uri uri = Uri.fromFile(new File(fileName));
                                    // The scan broadcast makes the new file visible to gallery
                                    // apps without waiting for a full media rescan.
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    sendBroadcast(intent);
                                    ProgressBarDialogFragment.dismissProgressBar();
                                    Toast.makeText(mContext, "图片已保存到" + fileName, Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Any IOException while resolving the folder or writing the
                                    // file ends in this failure toast.
                                    ProgressBarDialogFragment.dismissProgressBar();
                                    Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                ProgressBarDialogFragment.dismissProgressBar();
                                Toast.makeText(mContext, "保存失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
            });
        }
    }
}
