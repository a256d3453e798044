/*
 * Shows one saved collection item passed in through the intent: sender name, avatar, formatted
 * time, and then content chosen by collection type. Type 0 shows text with each link coloured and
 * clickable, type 1 shows a fixed label, and types 2 and 3 load a local bitmap. initData fills the
 * views that initUI looks up, so initUI must run first. Bitmaps are cached in a static map of soft
 * references keyed by the item's content string and shared by every instance of this activity. The
 * dialog helpers ask for confirmation before calling sendMessage.
 */
package com.net.qihangbao.redirect.resolverC.uiface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverB.uiface.BaseActivity;
import com.net.qihangbao.redirect.resolverB.uiface.WebActivity_01202;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.redirect.resolverC.util.CommonHeadUtil;
import com.net.qihangbao.redirect.resolverC.util.ShowLocalAsyncTaskCallback;
import com.net.qihangbao.redirect.resolverC.util.ShowLocalBitmapAsyncTask;
import com.net.qihangbao.redirect.resolverC.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CollectionInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Header settings handed to CommonHeadUtil.setHead in initUI together with this activity as
     * click listener.
     */
    private int head_left_icon = R.drawable.back_01168;
    private int head_right_icon = 0;
    private String head_title = "详情";

    private TextView tv_collection_nickname;
    private ImageView iv_collection_headpic;
    private TextView tv_collection_content;
    private ImageView iv_collection_content;
    private TextView tv_collection_time;

    private int showtype = 0;

    /**
     * Static, so the cache outlives a single screen; soft references let the garbage collector
     * drop bitmaps under memory pressure, so get() may return null even when the key is present.
     */
    private static Map<String, SoftReference<Bitmap>> imageCaches = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Built in initData and used only for the avatar load.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        // The layout must be inflated before any findViewById call below, or the lookups return
        // null.
        setContentView(R.layout.activity_collection_info);

        View head = findViewById(R.id.layout_common_head);
        // Passing this makes header clicks arrive in onClick, where only the back button is
        // handled.
        CommonHeadUtil.setHead(head,head_title,head_left_icon,head_right_icon,this);

        tv_collection_nickname = (TextView) findViewById(R.id.tv_collection_nickname);
        iv_collection_headpic = (ImageView) findViewById(R.id.iv_collection_headpic);
        tv_collection_content = (TextView) findViewById(R.id.tv_collection_content);
        iv_collection_content = (ImageView) findViewById(R.id.iv_collection_content);
        tv_collection_time = (TextView) findViewById(R.id.tv_collection_time);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Caches in memory and on disc, scales to the view exactly, and decodes as RGB_565 (2
        // bytes per pixel instead of 4 for ARGB_8888).
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        showtype = getIntent().getIntExtra("showtype",0);
        // The caller must put a CollectionInfo under "collectioninfo"; the lines below dereference
        // it without a null check.
        CollectionInfo collectionInfo = (CollectionInfo) getIntent().getSerializableExtra("collectioninfo");

        tv_collection_nickname.setText(collectionInfo.getBe_from_user_name());
        //头像
        ImageLoader.getInstance().displayImage(collectionInfo.getBe_from_user_photo(), iv_collection_headpic, options);

        tv_collection_time.setText(TimeUtil.getCustomStrYesOrOtherWithDate(collectionInfo.getCollection_time()));

        //文本
        String content = collectionInfo.getContent();
        //文本：0 语音：1 图片：2 视频：3
        int collection_type = collectionInfo.getCollection_type();
        // Values other than 0 to 3 change no content view, so those views keep their layout
        // defaults.
        switch (collection_type) {
            case 0:
                setUrlSpan(content);
                break;
            case 1:
                tv_collection_content.setText("语音");
                break;
            case 2:
            case 3:
                showLocalPic(iv_collection_content,collectionInfo);
                break;
        }

    }

    /**
     * Shows the text view, hides the image view, and colours and links every URL found in content.
     */
    private void setUrlSpan(String content) {
        tv_collection_content.setVisibility(View.VISIBLE);
        iv_collection_content.setVisibility(View.GONE);
        //链接高亮并可点击
        Pattern pattern = Pattern.compile("(http|https|ftp)\\://([a-zA-Z0-9\\.\\-])*(:[0-9]+)?([/?#][a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?");
        Matcher matcher = pattern.matcher(content);
        tv_collection_content.setText(content);
        // The builder copies the text just set, so the matcher's offsets into content point at the
        // same characters in the spannable.
        SpannableStringBuilder spannable = new SpannableStringBuilder(tv_collection_content.getText());
        while (matcher.find()) {
            // Two spans cover each match: one colours it blue, the next makes it clickable with
            // the matched URL.
            spannable.setSpan(
                    new ForegroundColorSpan(Color.BLUE), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String url = matcher.group();
            spannable.setSpan(new CollectionInfoActivity.UrlClickableSpan(url), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_collection_content.setText(spannable);
    }

    /**
     * Inner (non-static) class so onClick can reach the enclosing activity through
     * CollectionInfoActivity.this.
     */
    class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Opens the web screen with the matched text under the "url" extra.
            Intent intent = new Intent(CollectionInfoActivity.this, WebActivity_01202.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_head_back:
                finish();
                break;
            default:

                break;
        }
    }

    private void sendMessage(int msg_type,String content) {
    }

    /**
     * On confirm, sendMessage gets the captured type and content; the negative button has no
     * listener and only dismisses. setCanceledOnTouchOutside applies to the dialog returned by
     * show().
     */
    public void showDialog(final int msg_type,final String content) {
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setTitle("是否发送此收藏？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendMessage(msg_type,content);
                    }
                }).show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * The title starts as the voice text, so every type except 3 gets the voice-message title and
     * type 3 gets the video one.
     */
    public void showDialogCancell(int msg_type) {
        String msg = "语音消息不支持转发";
        if(1==msg_type){
            msg = "语音消息不支持转发";
        }else if(3==msg_type){
            msg = "视频消息不支持转发";
        }
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setTitle(msg)
                .setPositiveButton("确定", null).show()
                .setCanceledOnTouchOutside(true);
    }

    /**
     * Uses the item's content string as the cache key; when there is no entry or its bitmap was
     * reclaimed, ShowLocalBitmapAsyncTask loads it with the shared map and the callback sets the
     * result on the view.
     */
    private void showLocalPic(ImageView imageView, CollectionInfo msg) {
        tv_collection_content.setVisibility(View.GONE);
        iv_collection_content.setVisibility(View.VISIBLE);

        SoftReference<Bitmap> softReference = imageCaches.get(msg.getContent());
        Bitmap bitmap = null;
        if (softReference != null) {
            bitmap = softReference.get();
        }

        if (bitmap == null) {
            new ShowLocalBitmapAsyncTask(msg.getContent(), imageView, imageCaches, new ShowLocalAsyncTaskCallback() {
                @Override
                public void setBitmap(ImageView imageView,Bitmap bmp) {
                    imageView.setImageBitmap(bmp);
                }
            }).execute();
        } else {
            imageView.setImageBitmap(bitmap);
        }

    }

}
