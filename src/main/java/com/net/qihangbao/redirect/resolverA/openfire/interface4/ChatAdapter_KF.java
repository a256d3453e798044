/*
 * Binds a list of chat Msg records to ListView rows, inflating each row once and caching its child
 * views in a ViewHodler stored as the row's tag. For each row, getView hides every optional panel,
 * then shows either the from or the to container depending on isComing. It writes a time label
 * built from showDate, then shows one panel chosen by the message type string, filling it by
 * splitting the content on that type's delimiter. Taps on voice bubbles and on the incoming
 * paid-call and gift panels go to the Handler passed in as what codes carrying the row position or
 * the playback length. Voice playback also runs a CountDownTimer that sends animation frame codes,
 * and the isTouch flag shared by all rows marks that a playback is in progress.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.db.ChatMsgDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

/**
 * Holds a reference to the caller's message list rather than a copy, so changes to that list show
 * only after notifyDataSetChanged. Rows are rebuilt entirely in getView from each Msg plus the
 * avatar URLs captured at construction.
 */
@SuppressLint("NewApi")
public class ChatAdapter_KF extends BaseAdapter {

    /**
     * Called directly from both voice click handlers with no null check, so
     * setmItemOnClickListener must run before any voice bubble can be tapped.
     */
    private ItemOnClickListener mItemOnClickListener;

    private List<Msg> list;

    AnimationDrawable anim;
    private String photoPath;
    private Context mContext;
    private Activity activity;
    private String username;
    String xgzheadpath;
    String mheadpath;

    //    音频时长（秒）
    private int Timing_left = 0;
    /**
     * Both durations are overwritten each time a voice row is bound, so they hold the last bound
     * row's value; the click handlers recompute the length from their own row's content instead of
     * reading these fields.
     */
    private int Timing_right = 0;

    //    语音播放动画帧计数
    private int i = 0;
    /**
     * i cycles through 1, 2, 0 on each tick of outgoing-side playback, and j cycles through 4, 5,
     * 3 for from-side playback. Each value is sent as a Handler what code. Both counters are
     * shared by all rows and are reset in the timer's onFinish.
     */
    private int j = 3;

    private ChatMsgDao msgDao1;

    private FinalHttp fh;

    private String headpicture;
    /**
     * Used when an avatar download completes to find the row's ImageView by its URL tag, since the
     * view captured at request time may have been recycled for another position.
     */
    private ListView mListView;
    /**
     * Created lazily on the first bind that needs an avatar, then reused for every later row.
     */
    private ImageDownloader mDownloader;
    boolean ismHeadExsits=false;
    boolean isxgzHeadExsits=false;
    /**
     * Message dates are parsed with this pattern, so getDate must give a date token and a time
     * token separated by whitespace; getView relies on that split later.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Built once and shared by every avatar and gift image: memory and disk caching, exact
     * scaling, RGB_565 at two bytes per pixel, and a default avatar while loading.
     */
    private DisplayImageOptions options;
    private FinalBitmap finalImageLoader;
    /**
     * Avatar URL for the from side; the value "000000" makes getView skip the download.
     */
    private String logo;
    /**
     * Receives the codes sent from this adapter: 60 or 50 with the voice length in seconds, frame
     * codes 0 to 5 during playback, and 2000, 2001 or 3001 with the row position from the
     * paid-call and gift panels.
     */
    private Handler mHandler;
    /**
     * This Calendar is created once, when the class loads, and is shared.
     */
    private static Calendar cal = Calendar.getInstance();
    private static Map<String, SoftReference<Bitmap>> imageCaches = new HashMap<>();

    /**
     * logo must not be null, because contains is called on it here and equals is called in
     * getView. It is stored unconditionally at the assignment below, so the later http check
     * leaves the same value in place.
     */
    public ChatAdapter_KF(Context mContext, List<Msg> list, String logo,  Activity activity, ListView lv, Handler mH) {
        this.mContext = mContext;
        this.list = list;
        this.mHandler=mH;
        this.logo = logo;
        this.activity=activity;
        this.mListView=lv;

        // Read once from the global, so later changes to that global are not seen by this adapter.
        username = com.net.qihangbao.classroot.util.Util.nickname;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.nim_avatar_default)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // headpicture stays null unless the global header contains "http"; the global itself must
        // not be null because contains is called on it.
        if (com.net.qihangbao.classroot.util.Util.headpic.contains("http")) {
            headpicture = com.net.qihangbao.classroot.util.Util.headpic;
        }

        if (logo.contains("http")) {
            this.logo = logo;
        }
    }


    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setList(List<Msg> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable when messages are inserted above a
        // row.
        return i;
    }

    /**
     * Shared by every row: set true when a voice bubble starts playing and false when its timer
     * finishes or disableAllItemChoser runs. isEnabled and the voice views' enabled state both
     * follow it.
     */
    private boolean isTouch = false;

    /**
     * Returning false makes the ListView ask isEnabled for each row instead of assuming every row
     * is clickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    @Override
    public boolean isEnabled(int n) {
        // The same answer applies to every position, so rows can be selected only while isTouch is
        // true.
        return isTouch;
    }


    /**
     * Clearing the flag and notifying rebinds the visible rows, which is what re-enables their
     * voice views at the end of getView.
     */
    public void disableAllItemChoser(){
        isTouch=false;
        ChatAdapter_KF.this.notifyDataSetChanged();
    }

    /**
     * Mirror of disableAllItemChoser: it sets the flag and rebinds the rows so their voice views
     * become disabled.
     */
    public void enableItemChoser(){
        isTouch=true;
        ChatAdapter_KF.this.notifyDataSetChanged();
    }

    /**
     * Each bind starts by hiding every optional panel, because a recycled row keeps whatever its
     * previous position showed. It then shows the panels for this message only, and ends by
     * setting the voice enabled state and the video and image click listeners. Listeners are
     * created on every bind and capture the final position, so each one reports the row it was
     * last bound to.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHodler hodler;
        View view = null;

        // Only a fresh row pays for inflation and the findViewById calls; recycled rows take their
        // holder from the tag.
        if (convertView == null) {
            hodler = new ViewHodler();
            view = LayoutInflater.from(mContext).inflate(R.layout.chat_lv_item_kf_01160, null);
            hodler.rl_chat=(RelativeLayout)view.findViewById(R.id.rl_chat);
            hodler.sxpay=(TextView)view.findViewById(R.id.sxpay);

            hodler.fromIcon = (ImageView) view.findViewById(R.id.chatfrom_icon);
            hodler.toIcon = (ImageView) view.findViewById(R.id.chatto_icon);


            hodler.fromContainer = (RelativeLayout) view.findViewById(R.id.chart_from_container);
            hodler.fromText = (TextView) view.findViewById(R.id.chatfrom_content);
            //            付费视频聊天
            hodler.text_1 = (TextView) view.findViewById(R.id.text_1);
            hodler.text_2 = (TextView) view.findViewById(R.id.text_2);

            hodler.video_left_01201 = (LinearLayout) view.findViewById(R.id.video_left_01201);
            hodler.voice_left_01201 = (LinearLayout) view.findViewById(R.id.voice_left_01201);
            hodler.video_right_01201 = (LinearLayout) view.findViewById(R.id.video_right_01201);
            hodler.voice_right_01201 = (LinearLayout) view.findViewById(R.id.voice_right_01201);

            //求礼物
            hodler.qiulw_left_01201 = (LinearLayout) view.findViewById(R.id.qiulw_left_01201);
            hodler.qiulw_img = (ImageView) view.findViewById(R.id.qiulw_img);
            hodler.qiulw_name = (TextView) view.findViewById(R.id.qiulw_name);
            hodler.qiulw_price = (TextView) view.findViewById(R.id.qiulw_price);
            hodler.qiulw_right_01201 = (LinearLayout) view.findViewById(R.id.qiulw_right_01201);
            hodler.rqiulw_img = (ImageView) view.findViewById(R.id.rqiulw_img);

            //发礼物
            hodler.sendlw_left_01201 = (LinearLayout) view.findViewById(R.id.sendlw_left_01201);
            hodler.sendlw_img = (ImageView) view.findViewById(R.id.sendlw_img);
            hodler.sendlw_name = (TextView) view.findViewById(R.id.sendlw_name);
            hodler.sendlw_price = (TextView) view.findViewById(R.id.sendlw_price);
            hodler.sendlw_right_01201 = (LinearLayout) view.findViewById(R.id.sendlw_right_01201);

            hodler.rsendlw_img = (ImageView) view.findViewById(R.id.rsendlw_img);
            hodler.rsendlw_name = (TextView) view.findViewById(R.id.rsendlw_name);
            hodler.rsendlw_price = (TextView) view.findViewById(R.id.rsendlw_price);

            hodler.fromImg = (ImageView) view.findViewById(R.id.chatfrom_img);
            hodler.progress_load = (ProgressBar) view.findViewById(R.id.progress_load);
            hodler.yuyin1 = (TextView) view.findViewById(R.id.yuyin1);

            hodler.toContainer = (RelativeLayout) view.findViewById(R.id.chart_to_container);
            hodler.toText = (TextView) view.findViewById(R.id.chatto_content);


            hodler.right_img_r = (RelativeLayout) view.findViewById(R.id.right_img_r);
            hodler.toImg = (ImageView) view.findViewById(R.id.chatto_img);

            hodler.left_img_r = (RelativeLayout) view.findViewById(R.id.left_img_r);
            hodler.fromImg = (ImageView) view.findViewById(R.id.chatfrom_img);

            hodler.img_price = (TextView) view.findViewById(R.id.img_price);

            hodler.time = (TextView) view.findViewById(R.id.chat_time);
            hodler.yuyin = (TextView) view.findViewById(R.id.yuyin);
            hodler.right_video_r = (RelativeLayout) view.findViewById(R.id.right_video_r);
            hodler.right_video_img = (ImageView) view.findViewById(R.id.right_video_img);
            hodler.left_video_r = (RelativeLayout) view.findViewById(R.id.left_video_r);
            hodler.left_video_img = (ImageView) view.findViewById(R.id.left_video_img);
            hodler.video_price = (TextView) view.findViewById(R.id.video_price);
            hodler.video_time = (TextView) view.findViewById(R.id.video_time);

            // The holder must be attached here, or the else branch would read a null tag on the
            // next reuse of this view.
            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
            view = convertView;
        }


        LogDetect.send(LogDetect.DataType.specialType, "头像：", logo);
        LogDetect.send(LogDetect.DataType.specialType, "id：", list.get(0).getFromUser()+"");

        LogDetect.send(LogDetect.DataType.specialType, "测试：", logo);

        // Every row gets the same logo, so each bind asks the downloader for it again. Tagging the
        // ImageView with the URL lets the callback look the view up at completion time. Clearing
        // the tag afterwards means the next lookup for that URL finds another row that is still
        // waiting.
        if (!logo.equals("000000")) {
            hodler.fromIcon.setTag(logo);
            if(mDownloader==null){
                mDownloader=new ImageDownloader();
            }
            mDownloader.imageDownload(logo,hodler.fromIcon,"/yanbin", activity, new OnImageDownload() {
                @Override
                public void onDownloadSucc(Bitmap bitmap, String url, ImageView mImageView) {
                    ImageView mView=(ImageView)mListView.findViewWithTag(url);
                    if(mView!=null){
                        mView.setImageBitmap(bitmap);
                        mView.setTag("");
                    }
                }
            });
        }

        // Resets every panel to GONE first; the branches below then turn on only the panels for
        // this message type.
        hodler.video_left_01201.setVisibility(View.GONE);
        hodler.voice_left_01201.setVisibility(View.GONE);
        hodler.video_right_01201.setVisibility(View.GONE);
        hodler.voice_right_01201.setVisibility(View.GONE);


        hodler.qiulw_left_01201.setVisibility(View.GONE);
        hodler.qiulw_right_01201.setVisibility(View.GONE);
        hodler.sendlw_left_01201.setVisibility(View.GONE);
        hodler.sendlw_right_01201.setVisibility(View.GONE);
        hodler.right_video_r.setVisibility(View.GONE);
        hodler.right_img_r.setVisibility(View.GONE);
        hodler.left_video_r.setVisibility(View.GONE);
        hodler.left_img_r.setVisibility(View.GONE);

        final Msg msg = list.get(position);

        // isComing 0 shows the from container and hides the to container; any other value takes
        // the else branch and shows the to side.
        if (msg.getIsComing() == 0) {

            hodler.toContainer.setVisibility(View.GONE);
            hodler.fromContainer.setVisibility(View.VISIBLE);

            // showDate returns an empty string when no relative label applies. In that case only
            // the date token is shown; otherwise the label is followed by two spaces and the first
            // five characters of the time token, so a time token of 14:05:33 gives 14:05.
            String dvalue2 = null;
            try {
                dvalue2 = showDate(sdf.parse(msg.getDate()), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (dvalue2.isEmpty()) {
                hodler.time.setText(msg.getDate().split("\\s+")[0]);
            } else {
                hodler.time.setText(dvalue2 + "  " + msg.getDate().split("\\s+")[1].substring(0, 5));
            }
            Log.v("TT", "msg_type: " + msg.getType() );
            // Content containing "@!@@" is a call record split into text and kind. For example,
            // "abc@!@@视频" gives ["abc", "视频"]: that kind selects the video-line icon, and any
            // other kind selects the call-line icon. The ImageSpan then replaces the four
            // placeholder characters "icon" at the start of "icon abc".
            if (msg.getType().equals("chat_text")) {
                hodler.yuyin1.setVisibility(View.GONE);
                hodler.left_video_r.setVisibility(View.GONE);
                hodler.fromText.setVisibility(View.VISIBLE);
                hodler.left_img_r.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);

                hodler.video_left_01201.setVisibility(View.GONE);
                hodler.voice_left_01201.setVisibility(View.GONE);

                if (msg.getContent().contains("@!@@")) {
                    String[] commend = msg.getContent().split("@!@@");

                    Bitmap bmpToLeft = null;
                    if(commend[1].equals("视频")) {
                        bmpToLeft = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.message_icon_video_line);
                    }else{
                        bmpToLeft = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.message_icon_call_line);
                    }
                    ImageSpan span = new ImageSpan(mContext, bmpToLeft);
                    SpannableString sp = new SpannableString("icon "+commend[0]);
                    sp.setSpan(span, 0 , 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hodler.fromText.setText(sp);
                }else{
                    // Plain text is passed through ExpressionUtil.prase, and the resulting
                    // spannable is shown.
                    SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
                            hodler.fromText, msg.getContent());
                    hodler.fromText.setText(sb);
                }

            } else if (msg.getType().equals("msg_type_goodsInformation")) {
                hodler.yuyin1.setVisibility(View.GONE);
                hodler.left_video_r.setVisibility(View.GONE);
                hodler.fromText.setVisibility(View.VISIBLE);
                hodler.left_img_r.setVisibility(View.GONE);

                hodler.video_left_01201.setVisibility(View.GONE);
                hodler.voice_left_01201.setVisibility(View.GONE);
                // The content is split on "$", and the third field is shown, so it must have at
                // least three fields: "a$b$c" shows "c".
                String[] msgFrom = msg.getContent().split("\\$");
                hodler.fromText.setText(msgFrom[2]);
            } else if (msg.getType().equals("msg_type_imgUrl")) {
                hodler.yuyin1.setVisibility(View.GONE);
                hodler.left_video_r.setVisibility(View.GONE);
                hodler.fromText.setVisibility(View.GONE);
                hodler.left_img_r.setVisibility(View.VISIBLE);
                hodler.progress_load.setVisibility(View.GONE);

                hodler.video_left_01201.setVisibility(View.GONE);
                hodler.voice_left_01201.setVisibility(View.GONE);

                // The content is "url$$price". The URL is loaded blurred (radius 25, sampling 4),
                // and Glide's RESULT strategy caches the transformed bitmap rather than the
                // source. The price fills the label.
                Glide.with(mContext).load(msg.getContent().split("\\$\\$")[0]).placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new BlurTransformation(mContext, 25, 4)).into(hodler.fromImg);

                hodler.img_price.setText("收费" + msg.getContent().split("\\$\\$")[1] + "趣豆");

            } else if (msg.getType().equals("msg_type_voice")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.left_video_r.setVisibility(View.GONE);
                hodler.yuyin1.setVisibility(View.VISIBLE);

                hodler.video_left_01201.setVisibility(View.GONE);
                hodler.voice_left_01201.setVisibility(View.GONE);
                Drawable drawable = null;
                drawable = mContext.getResources().getDrawable(
                        R.drawable.audio_3);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first; here that is a 50 by 50 pixel square.
                drawable.setBounds(0, 0, 50, 50);
                hodler.yuyin1.setCompoundDrawables(drawable, null, null, null);

                hodler.left_img_r.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);

                // After prase the text must read "path:milliseconds". Field 1 divided by 1000
                // gives whole seconds, truncated, so 4500 gives 4. A colon inside the path would
                // shift the fields.
                final SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
                        hodler.yuyin1, msg.getContent());
                Timing_left = Integer.parseInt(sb.toString().split(":")[1]) / 1000;

                LogDetect.send(LogDetect.DataType.specialType, "01160 Timing 接收:", sb.toString().split(":")[1]);
                LogDetect.send(LogDetect.DataType.specialType, "语音内容111:", sb);
                LogDetect.send(LogDetect.DataType.specialType, "语音内容111:", sb);
                // The bubble is padded with one more space than the length in seconds so it widens
                // with the clip: 4 seconds gives five spaces, then "4'' ".
                StringBuffer mStringBuffer = new StringBuffer();

                for (int i = 0; i <= Timing_left; i++) {
                    mStringBuffer.append(" ");
                }
                hodler.yuyin1.setText(mStringBuffer + String.valueOf(Timing_left) + "'' ");
                hodler.yuyin1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The flag is set here without a rebind, so other rows' voice views are
                        // disabled only when they are next bound.
                        isTouch = true;
                        hodler.yuyin1.setText("");
                        // The length is recomputed from this row's sb, not read from Timing_left,
                        // which may hold another row's value by the time of the click.
                        final int timing = Integer.parseInt(sb.toString().split(":")[1]) / 1000;

                        // what 60 carries the from-side length in seconds before the frame codes
                        // start.
                        mHandler.sendMessage(mHandler.obtainMessage(60, timing));
                        mItemOnClickListener.itemOnClickListener(view);
                        // Ticks once a second for the clip length. A clip under one second gives 0
                        // here, and the timer then goes straight to onFinish.
                        new CountDownTimer(timing * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                j++;
                                if (j >= 6) {
                                    j = 3;
                                }
                                Message msg = new Message();
                                msg.what = j;
                                mHandler.sendMessage(msg);

                            }

                            // Sends 5 as the end code and resets j to 3, so the next playback
                            // starts again at frame 4.
                            public void onFinish() {
                                isTouch = false;
                                j = 3;
                                Message msg = new Message();
                                msg.what = 5;
                                mHandler.sendMessage(msg);

                            }
                        }.start();
                        // Plays the file path taken from field 0 of the same "path:milliseconds"
                        // text, started right after the timer.
                        AudioRecoderUtils.playMusicFile(sb.toString().split(":")[0]);
                    }


                });


            } else if (msg.getType().equals("msg_type_video")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.left_video_r.setVisibility(View.VISIBLE);
                hodler.yuyin1.setVisibility(View.GONE);
                hodler.left_img_r.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);

                hodler.video_left_01201.setVisibility(View.GONE);
                hodler.voice_left_01201.setVisibility(View.GONE);

                // Splits the content on "$$": field 1 is the thumbnail, loaded blurred; field 2 is
                // the price and field 3 is the duration text. At least four fields are needed.
                Glide.with(mContext).load(msg.getContent().split("\\$\\$")[1]).placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new BlurTransformation(mContext, 25, 4)).into(hodler.left_video_img);

                hodler.video_price.setText("收费" + msg.getContent().split("\\$\\$")[2] + "趣豆");
                hodler.video_time.setText(msg.getContent().split("\\$\\$")[3]);
            } else if (msg.getType().equals("reward_anchor")) {//付费视频聊天
                if ("发出一个视频邀请".equals(msg.getContent()) || "发来一个视频邀请".equals(msg.getContent())) {
                    hodler.fromText.setVisibility(View.GONE);
                    hodler.yuyin1.setVisibility(View.GONE);
                    hodler.left_img_r.setVisibility(View.GONE);
                    hodler.progress_load.setVisibility(View.GONE);
                    hodler.video_left_01201.setVisibility(View.VISIBLE);
                    //被打赏者 是否通话 0是未通话  1是已通话
                    if (msg.getBak1().equals("0")) {
                        hodler.text_1.setText("立即通话");
                        hodler.text_1.setTextColor(mContext.getResources().getColor(R.color.colorblue));
                        hodler.video_left_01201.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Message msgs = new Message();
                                msgs.what = 2000;
                                msgs.obj = position;
                                mHandler.sendMessage(msgs);
                            }
                        });
                    } else {
                        hodler.text_1.setText("已通话");
                        hodler.text_1.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                        // The listener is cleared explicitly, because a recycled row would
                        // otherwise keep the previous position's tap handler.
                        hodler.video_left_01201.setOnClickListener(null);
                    }
                    hodler.voice_left_01201.setVisibility(View.GONE);
                } else {
                    hodler.fromText.setVisibility(View.GONE);
                    hodler.yuyin1.setVisibility(View.GONE);
                    hodler.left_img_r.setVisibility(View.GONE);
                    hodler.progress_load.setVisibility(View.GONE);
                    hodler.video_left_01201.setVisibility(View.GONE);

                    hodler.voice_left_01201.setVisibility(View.VISIBLE);
                    //被打赏者 是否通话 0是未通话  1是已通话
                    if (msg.getBak1().equals("0")) {
                        hodler.text_2.setText("立即通话");
                        hodler.text_2.setTextColor(mContext.getResources().getColor(R.color.colorblue));
                        hodler.voice_left_01201.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Message msgs = new Message();
                                msgs.what = 2001;
                                msgs.obj = position;
                                mHandler.sendMessage(msgs);
                            }
                        });
                    } else {
                        hodler.text_2.setText("已通话");
                        hodler.text_2.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                        hodler.voice_left_01201.setOnClickListener(null);
                    }
                }
            } else if (msg.getType().equals("msg_apply_gift")) {
                // Gift request content is comma-separated, with the image URL in field 3. bak1 "0"
                // makes the panel send 3001 with the position when tapped; any other value shows
                // the gray done text with no listener.
                hodler.fromText.setVisibility(View.GONE);
                hodler.yuyin1.setVisibility(View.GONE);

                hodler.progress_load.setVisibility(View.GONE);

                hodler.qiulw_left_01201.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(msg.getContent().split(",")[3], hodler.qiulw_img, options);

                //是否已打赏 0是未打赏
                if (msg.getBak1().equals("0")) {
                    hodler.qiulw_price.setText("立即打赏，满足我的小心脏");
                    hodler.qiulw_price.setTextColor(mContext.getResources().getColor(R.color.colorblue));
                    hodler.qiulw_left_01201.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Message msgs = new Message();
                            msgs.what = 3001;
                            msgs.obj = position;
                            mHandler.sendMessage(msgs);
                        }
                    });
                } else {
                    hodler.qiulw_price.setText("已打赏");
                    hodler.qiulw_price.setTextColor(mContext.getResources().getColor(R.color.colorGray));
                    hodler.qiulw_left_01201.setOnClickListener(null);
                }
            } else if (msg.getType().equals("msg_send_gift")) {
                hodler.fromText.setVisibility(View.GONE);
                hodler.yuyin1.setVisibility(View.GONE);
                hodler.progress_load.setVisibility(View.GONE);
                hodler.sendlw_left_01201.setVisibility(View.VISIBLE);
                // Gift content fields are comma-separated: field 1 is the name, field 2 the price
                // and field 3 the image URL, so at least four fields are needed.
                ImageLoader.getInstance().displayImage(msg.getContent().split(",")[3], hodler.sendlw_img, options);
                hodler.sendlw_name.setText("收到:" + msg.getContent().split(",")[1]);
                hodler.sendlw_price.setText("价值" + msg.getContent().split(",")[2] + "趣豆");
            }
        } else {
            // The to side builds its time label the same way as the from branch.
            hodler.toContainer.setVisibility(View.VISIBLE);
            hodler.fromContainer.setVisibility(View.GONE);
            String dvalue2 = null;
            try {
                dvalue2 = showDate(sdf.parse(msg.getDate()), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(dvalue2.isEmpty()){
                hodler.time.setText(msg.getDate().split("\\s+")[0]);
            }else{
                hodler.time.setText(dvalue2+"  "+msg.getDate().split("\\s+")[1].substring(0,5));
            }


            if (msg.getType().equals("chat_text")) {
                hodler.right_video_r.setVisibility(View.GONE);
                hodler.yuyin.setVisibility(View.GONE);

                hodler.toText.setVisibility(View.VISIBLE);
                hodler.right_img_r.setVisibility(View.GONE);

                hodler.video_right_01201.setVisibility(View.GONE);
                hodler.voice_right_01201.setVisibility(View.GONE);

                // Same call-record format as the from side, but the icon goes after the text:
                // "abc@!@@视频" becomes "abc icon", with the span covering its last four characters.
                if (msg.getContent().contains("@!@@")) {
                    String[] commend = msg.getContent().split("@!@@");
                    Bitmap bmpToLeft = null;
                    if(commend[1].equals("视频")) {
                        bmpToLeft = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.message_icon_video_line_left_cancel);
                    }else {
                        bmpToLeft = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.message_icon_call_line_left_cancel);
                    }
                    ImageSpan span = new ImageSpan(mContext, bmpToLeft);
                    SpannableString sp = new SpannableString(commend[0]+" icon");
                    sp.setSpan(span, sp.length()-4 , sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hodler.toText.setText(sp);
                }else {
                    SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
                            hodler.toText, msg.getContent());
                    hodler.toText.setText(sb);
                }


            } else if (msg.getType().equals("msg_type_goodsInformation")) {
                hodler.toText.setVisibility(View.VISIBLE);
                hodler.right_video_r.setVisibility(View.GONE);
                hodler.right_img_r.setVisibility(View.GONE);
                hodler.video_right_01201.setVisibility(View.GONE);
                hodler.voice_right_01201.setVisibility(View.GONE);
                hodler.yuyin.setVisibility(View.GONE);
                // Same "$" split as the from side, showing the third field.
                String[] msgTo = msg.getContent().split("\\$");
                hodler.toText.setText(msgTo[2]);
            } else if (msg.getType().equals("msg_type_imgUrl")) {
                hodler.toText.setVisibility(View.GONE);
                hodler.right_video_r.setVisibility(View.GONE);
                hodler.right_img_r.setVisibility(View.VISIBLE);
                hodler.yuyin.setVisibility(View.GONE);
                hodler.video_right_01201.setVisibility(View.GONE);
                hodler.voice_right_01201.setVisibility(View.GONE);

                // On this side the whole content is used as the image URL, with no price field.
                Glide.with(mContext).load(msg.getContent()).placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new BlurTransformation(mContext, 25, 4)).into(hodler.toImg);

            } else if (msg.getType().equals("msg_type_voice")) {
                hodler.toText.setVisibility(View.GONE);
                hodler.right_img_r.setVisibility(View.GONE);
                hodler.right_video_r.setVisibility(View.GONE);
                hodler.yuyin.setVisibility(View.VISIBLE);

                hodler.video_right_01201.setVisibility(View.GONE);
                hodler.voice_right_01201.setVisibility(View.GONE);
                // The voice icon is placed on the right here, after the text, with the same 50 by
                // 50 bounds.
                Drawable drawable = mContext.getResources().getDrawable(
                        R.drawable.yuyin);
                drawable.setBounds(0, 0, 50, 50);
                hodler.yuyin.setCompoundDrawables(null, null, drawable, null);

                final SpannableStringBuilder sb = ExpressionUtil.prase(mContext,
                        hodler.yuyin, msg.getContent());

                // The same "path:milliseconds" format as the from side; the seconds are truncated.
                Timing_right = Integer.parseInt(sb.toString().split(":")[1]) / 1000;

                LogDetect.send(LogDetect.DataType.specialType, "01160 Timing 发送:", sb.toString().split(":")[1]);
                LogDetect.send(LogDetect.DataType.specialType, "语音内容111:", sb);
                LogDetect.send(LogDetect.DataType.specialType, "语音内容111:", sb);
                StringBuffer mStringBuffer = new StringBuffer();
                for (int i = 0; i <= Timing_right; i++) {
                    // Inserting at the front builds the same run of spaces; the spaces are
                    // appended after the text so this bubble pads on the right: 4 seconds gives
                    // "4'' " followed by five spaces.
                    mStringBuffer.insert(0, " ");
                }
                hodler.yuyin.setText(String.valueOf(Timing_right) + "''" + " " + mStringBuffer);

                hodler.yuyin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        isTouch = true;
                        hodler.yuyin.setText("");

                        final int timing = Integer.parseInt(sb.toString().split(":")[1]) / 1000;

                        // what 50 carries the to-side length, as 60 does for the from side.
                        mHandler.sendMessage(mHandler.obtainMessage(50, timing));
                        LogDetect.send(LogDetect.DataType.nonbasicType, "01160 timing handler", timing);
                        mItemOnClickListener.itemOnClickListener(view);
                        // i cycles through 1, 2, 0 once a second. onFinish resets i to 0, clears
                        // isTouch and sends 2 as the end code.
                        new CountDownTimer(timing * 1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                i++;
                                if(i>=3){
                                    i=0;
                                }
                                Message msg = new Message();
                                msg.what = i;
                                mHandler.sendMessage(msg);
                            }

                            public void onFinish() {
                                i=0;
                                isTouch = false;
                                Message msg = new Message();
                                msg.what = 2;
                                mHandler.sendMessage(msg);
                            }
                        }.start();

                        AudioRecoderUtils.playMusicFile(sb.toString().split(":")[0]);
                    }
                });
            } else if (msg.getType().equals("msg_type_video")) {
                hodler.right_video_r.setVisibility(View.VISIBLE);
                hodler.yuyin.setVisibility(View.GONE);
                hodler.toText.setVisibility(View.GONE);
                hodler.right_img_r.setVisibility(View.GONE);
                hodler.video_right_01201.setVisibility(View.GONE);
                hodler.voice_right_01201.setVisibility(View.GONE);
                // Only the thumbnail in field 1 is used on this side; no price or duration is
                // shown.
                Glide.with(mContext).load(msg.getContent().split("\\$\\$")[1]).placeholder(R.drawable.holder).error(R.drawable.holder).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new BlurTransformation(mContext, 25, 4)).into(hodler.right_video_img);
            } else if ("reward_anchor".equals(msg.getType())) {
                // The same invite-string test as the from side picks the video or voice panel, but
                // only visibility is set: bak1 is not checked and no listener is added.
                if ("发出一个视频邀请".equals(msg.getContent()) || "发来一个视频邀请".equals(msg.getContent())) {
                    hodler.right_video_r.setVisibility(View.GONE);
                    hodler.yuyin.setVisibility(View.GONE);
                    hodler.toText.setVisibility(View.GONE);
                    hodler.right_img_r.setVisibility(View.GONE);
                    hodler.video_right_01201.setVisibility(View.VISIBLE);
                    hodler.voice_right_01201.setVisibility(View.GONE);
                } else {
                    hodler.right_video_r.setVisibility(View.GONE);
                    hodler.yuyin.setVisibility(View.GONE);
                    hodler.toText.setVisibility(View.GONE);
                    hodler.right_img_r.setVisibility(View.GONE);
                    hodler.video_right_01201.setVisibility(View.GONE);
                    hodler.voice_right_01201.setVisibility(View.VISIBLE);
                }
            } else if (msg.getType().equals("msg_apply_gift")) {
                hodler.yuyin.setVisibility(View.GONE);
                hodler.toText.setVisibility(View.GONE);
                hodler.qiulw_right_01201.setVisibility(View.VISIBLE);
                // Only the image from field 3 of the comma-separated content is shown on this
                // side.
                ImageLoader.getInstance().displayImage(msg.getContent().split(",")[3], hodler.rqiulw_img, options);
            } else if (msg.getType().equals("msg_send_gift")) {
                hodler.yuyin.setVisibility(View.GONE);
                hodler.toText.setVisibility(View.GONE);
                hodler.sendlw_right_01201.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(msg.getContent().split(",")[3], hodler.rsendlw_img, options);
                hodler.rsendlw_name.setText("送出:" + msg.getContent().split(",")[1]);
                hodler.rsendlw_price.setText("价值" + msg.getContent().split(",")[2] + "趣豆");
            }
            // The outgoing avatar uses headpicture, which is only set from an "http" header in the
            // constructor; without it no URL is passed.
            ImageLoader.getInstance().displayImage(headpicture == null ? null : headpicture.trim(),hodler.toIcon,options);
        }
        // The voice views follow the shared flag on every bind, so while a clip is playing, newly
        // bound rows cannot start another.
        if (isTouch) {
            hodler.yuyin1.setEnabled(false);
            hodler.yuyin.setEnabled(false);
        } else {
            hodler.yuyin1.setEnabled(true);
            hodler.yuyin.setEnabled(true);
        }

        // Type 0 marks the to side and type 1 the from side. A new listener capturing this row's
        // position and Msg is attached on every bind.
        hodler.right_video_r.setOnClickListener(new onClick(position, msg, 0));
        hodler.left_video_r.setOnClickListener(new onClick(position, msg, 1));

        hodler.right_img_r.setOnClickListener(new onClick(position, msg, 0));
        hodler.left_img_r.setOnClickListener(new onClick(position, msg, 1));

        return view;
    }

    /**
     * Returns true, which consumes a long click so no further long-click handling runs.
     */
    class onLongCilck implements View.OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View view) {


            return true;
        }
    }

    /**
     * Holds one row's child views so getView can reach them through the tag without searching the
     * layout again.
     */
    class ViewHodler {
        RelativeLayout rl_chat;
        TextView  sxpay;

        RelativeLayout right_video_r, left_video_r;
        ImageView right_play, left_play;
        ImageView fromIcon;
        ImageView toIcon;

        RelativeLayout fromContainer;
        TextView fromText;
        //        付费视频聊天
        TextView text_1, text_2;
        LinearLayout video_left_01201, voice_left_01201, video_right_01201, voice_right_01201;
//        求礼物
        LinearLayout qiulw_left_01201;
        ImageView qiulw_img;
        TextView qiulw_name, qiulw_price;
        LinearLayout qiulw_right_01201;
        ImageView rqiulw_img;

        //        赠送礼物
        LinearLayout sendlw_left_01201;
        ImageView sendlw_img;
        TextView sendlw_name, sendlw_price;
        LinearLayout sendlw_right_01201;
        ImageView rsendlw_img;
        TextView rsendlw_name, rsendlw_price;

        ImageView fromImg;
        ProgressBar progress_load;

        TextView yuyin1;

        RelativeLayout toContainer;
        TextView toText;

        RelativeLayout right_img_r;
        ImageView toImg;

        RelativeLayout left_img_r;

        TextView img_price;

        TextView time;

        TextView yuyin;

        ImageView right_video_img;
        ImageView left_video_img;

        TextView video_price, video_time;
    }

    void getImg(final ImageView iv, String path) {
        if (!TextUtils.isEmpty(path)) {
            finalImageLoader.display(iv, path);
        } else {
            iv.setImageResource(R.drawable.ic_launcher);
        }
    }

    /**
     * Receives the tapped voice view just before the timer and playback start.
     */
    public interface ItemOnClickListener {
        public void itemOnClickListener(View v);
    }


    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    int index = 1;

    /**
     * Captures the position, the Msg and the side (0 for the to side, 1 for the from side) at bind
     * time, so the handler sees the message the row showed when it was bound.
     */
    class onClick implements View.OnClickListener {
        int position;
        Msg msg;
        int type;//0 right 1 left

        public onClick(int position, Msg msg, int type) {
            this.position = position;
            this.msg = msg;
            this.type = type;
        }


        @Override
        public void onClick(View view) {
            msg.getContent();
            if (!msg.getType().equals("msg_type_imgUrl") && !msg.getType().equals("msg_type_video")
                    && msg.getType().equals("reward_anchor")
                    && !"发来一个视频邀请".equals(msg.getContent())) {
                "发来一个视频邀请".equals(msg.getContent());
            }

        }
    }

    /**
     * Returns a label for the message's age, or an empty string. A gap of exactly one whole day
     * gives "前天", and two or more days give empty. Under a day but at least an hour gives "昨天"
     * only when the day of month differs from today's. Under an hour, the label follows the
     * current hour: 6–10, 11–12, 13–17 or 18 and later each get a time-of-day word. From 0 to 5 it
     * falls through to minutes: 1–14 give "刚刚", 15 or more give "N分 前", and 0 gives "N秒 前".
     */
    public static String showDate(Date date, String format) {
        String showValue = "";
        String nowtime = format(date, format);

        /* 消息时间 */
        Long l_nowyear = Long.parseLong(nowtime.substring(0, 4));
        //月：字串5-7
        Integer i_nowmonth = Integer.parseInt(nowtime.substring(5, 7));
        //日：字串8-10
        int i_nowday = Integer.parseInt(nowtime.substring(8, 10));
        // The hour is the current hour of day, not the hour of this date.
        Integer i_nowhours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Long nowMillis = date.getTime();
        // The gap is measured from the message time to the current clock, so a message with a
        // later timestamp gives a negative gap.
        Long lNowCalendar = System.currentTimeMillis();

        /* 现在时间 */
        Date receiveDate = new Date(lNowCalendar);
        String strReceiveDate = format(receiveDate, format);

        //日：字串8-10
        int i_receivemonth = Integer.parseInt(strReceiveDate.substring(8, 10));

        // Worked example for a gap of 3,930,000 ms: vday is 0 and vhour is 1. vminute is 65 minus
        // 60, which is 5, and vsecond is 3930 minus 3600 minus 300, which is 30.
        Long fen = 1000 * 60L;
        Long hour = fen * 60;
        Long day = hour * 24;
        Long nowMillisDvalue = lNowCalendar - nowMillis;
        Long vday = nowMillisDvalue / day;

        Long vhour = nowMillisDvalue / hour;

        Long vminute = nowMillisDvalue / fen;
        Long vhours = vday * 24;
        // Each unit is reduced by the larger units already counted, so vhour, vminute and vsecond
        // hold the remainder within their unit, not totals.
        vhour = vhour - vhours;
        Long vminutes = vhours * 60 + vhour * 60;
        vminute = vminute - vminutes;
        Long vsecond = nowMillisDvalue / 1000 - vhours * 60 * 60 - vhour * 60 * 60 - vminute * 60;

        // When vday is positive, only a value of exactly 1 gives a label; otherwise the empty
        // string is returned.
        if (vday > 0) {
            if (vday > 0 && vday < 2) {
                showValue = "前天";
            }
        } else {
            if (vhour > 0) {
                // i_receivemonth holds today's day of month from the current-time string, and it
                // is compared here with the message's day.
                if (i_nowday != i_receivemonth) {
                    showValue = "昨天";
                }
            } else {
                // This choice uses the current hour, not the message hour. For example, a message
                // 20 minutes old gives "下午" at 14:00 but "20分 前" at 03:00.
                if (i_nowhours >= 6 && i_nowhours < 11) {
                    showValue = "上午";
                } else if (i_nowhours >= 11 && i_nowhours < 13) {
                    showValue = "中午";
                } else if (i_nowhours >= 13 && i_nowhours < 18) {
                    showValue = "下午";
                } else if (i_nowhours >= 18 && i_nowhours > 6) {
                    showValue = "夜晚";
                } else {
                    if (vminute > 0) {
                        if (vminute > 0 && vminute < 15) {
                            showValue = "刚刚";
                        } else {
                            showValue = vminute + "分 前";
                        }
                    } else {
                        showValue = vsecond + "秒 前";
                    }
                }
            }
        }

        return showValue;
    }

    /**
     * A new SimpleDateFormat is made per call, using the default locale and time zone, so calls do
     * not share formatter state.
     */
    @SuppressLint("SimpleDateFormat")
    public static String format(Date date, String format) {
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        String s = format1.format(date);
        return s;
    }

    /**
     * Called from onPostExecute on the main thread with the target view and the decoded bitmap,
     * which may be null.
     */
    interface AsyncTaskCallback{
        public void setBitmap(ImageView imageView, Bitmap bitmap);
    }

    /**
     * Loads a bitmap from a local file path on a background thread and stores a soft-referenced
     * copy in the given map under that path. It then hands the result to the callback on the main
     * thread.
     */
    class AsyncTaskShowBitmap extends AsyncTask<String, Void, Bitmap>{

        private ImageView iView;
        private String filePath;
        private Map<String, SoftReference<Bitmap>> imgCache;
        private AsyncTaskCallback callbackFunc;

        public AsyncTaskShowBitmap(String filePath, ImageView iView, Map<String,
                SoftReference<Bitmap>> imgCache, AsyncTaskCallback callbackFunc){
            this.filePath= filePath;
            this.iView= iView;
            this.imgCache= imgCache;
            this.callbackFunc= callbackFunc;
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap iBitmap= null;
            FileInputStream fileStream= null;
            try{
                fileStream= new FileInputStream(filePath);
                iBitmap= BitmapFactory.decodeStream(fileStream);
                try {
                    fileStream.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }

            int w= iBitmap.getWidth(), h= iBitmap.getHeight();
            // Both scaled bitmaps keep the source width and height. The cached one is wrapped in a
            // SoftReference, so the garbage collector may drop it under memory pressure and
            // readers must handle a cleared entry.
            Bitmap modifyBitmap= Bitmap.createScaledBitmap(iBitmap, w, h, true);

            if(modifyBitmap != null)
                imgCache.put(filePath, new SoftReference<Bitmap>(Bitmap.createScaledBitmap(modifyBitmap, w, h, true)));

            return modifyBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(callbackFunc != null)
                callbackFunc.setBitmap(iView, bitmap);

            super.onPostExecute(bitmap);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}
