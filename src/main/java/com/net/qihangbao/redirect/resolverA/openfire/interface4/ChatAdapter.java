/*
 * Renders a list of Msg chat records as ListView rows. Each row is one inflated layout: every
 * type-specific subview is first hidden, then only the views that fit the message's type and
 * direction are shown. getView gets or reuses the row through mkview and resets it with
 * hiddenView. It then sends the row to the notification path, to showNotice, to fromview for
 * incoming messages (isComing 0) or to toview for outgoing ones. Voice playback across all rows
 * shares one CountDownTimer, the last tapped position, a play marker and a frame counter, and
 * posts frame numbers to the caller's Handler. That Handler also receives the results of the
 * red-packet and group-link worker threads.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_01168;
import com.net.qihangbao.redirect.resolverA.interface3.UserThread_A01165;
import com.net.qihangbao.redirect.resolverA.openfire.infocenter.bean.Msg;
import com.net.qihangbao.redirect.resolverA.openfire.util.ALYVideoPlayActivity;
import com.net.qihangbao.redirect.resolverA.uiface.BJImagePagerActivity;
import com.net.qihangbao.redirect.resolverA.uiface.ChatPageVideoPlayback01218;
import com.net.qihangbao.redirect.resolverA.uiface.His_Details_01165;
import com.net.qihangbao.redirect.resolverA.uiface.Red_packet_fromlook_01168;
import com.net.qihangbao.redirect.resolverA.uiface.Transfer_OutInfo;
import com.net.qihangbao.redirect.resolverA.util.GlideImageUtils;
import com.net.qihangbao.redirect.resolverA.util.LogUtils;
import com.net.qihangbao.redirect.resolverA.widget.SelectableRoundedImageView;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.CustomDialog;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.OnRedPacketDialogClickListener;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.RedPacketEntity;
import com.net.qihangbao.redirect.resolverB.interface2.redpacked.RedPacketViewHolder;
import com.net.qihangbao.redirect.resolverC.interface2.NineGridImageViewAdapter;
import com.net.qihangbao.redirect.resolverC.interface3.NineGridImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Keeps the caller's list reference and writes into its Msg objects during voice playback, so
 * edits made on either side appear on the next bind.
 */
@SuppressLint("NewApi")
public class ChatAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, load images and start screens. isInstalled and OnClick cast it to
     * Activity, so those paths need an Activity context.
     */
    public Context mContext;
    /**
     * getCount and every bind read this directly, so it must be set before the ListView asks for
     * rows. The no-argument and three-argument constructors leave it null until setList is called.
     */
    private List<Msg> list;
    /**
     * Receives the voice animation frame numbers as message.what. It is also passed to the
     * red-packet and group-link worker threads as their reply target.
     */
    private Handler mHandler;
    /**
     * Created together with the dialog view and dialog on the first showRedPacketDialog call and
     * reused after that.
     */
    private RedPacketViewHolder mRedPacketViewHolder;
    /**
     * getImg draws through this loader whenever it gets a non-empty path.
     */
    private FinalBitmap finalImageLoader;
    private CustomDialog mRedPacketDialog;
    private View mRedPacketDialogView;
    private FinalHttp finalHttp;
    protected Activity activity;
    AnimationDrawable anim;
    /**
     * The single countdown shared by every voice row. Starting playback on another row cancels it
     * first, so at most one countdown runs through this field at a time.
     */
    protected CountDownTimer cc;
    ImageDownloader mDownloader;
    /**
     * Called on every voice tap before playback is toggled, with type 1 for incoming rows and 2
     * for outgoing ones. It has to be set with setmItemOnClickListener before the first voice tap.
     */
    protected ItemOnClickListener mItemOnClickListener;
    boolean ismHeadExsits = false;
    boolean isxgzHeadExsits = false;
    String mheadpath;
    String xgzheadpath;
    /**
     * Scratch values for the timestamp comparison. Every bind of a row past the first overwrites
     * them, so they hold nothing between binds.
     */
    protected String time1 = "";
    protected String time2 = "";
    protected String time_compare = "";

    protected ListView mListView;

    protected ImageView yuyin_dian;
    /**
     * Play marker read by the voice tap handlers: "停止" means no clip is counting down and "播放"
     * means one is. The countdown's onFinish resets it to "停止".
     */
    protected String music_yy = "停止";
    /**
     * Position of the last tapped voice row, -1 before any tap. A tap on a different position
     * stops the running clip and resets the marker before the new clip starts.
     */
    protected int pos = -1;
    protected int i = 0;
    /**
     * Frame number posted to mHandler on each countdown tick. Incoming rows cycle it through 4, 5,
     * 3, 4, … starting from 3. Outgoing rows cycle 1, 2, 0, … starting from 0.
     */
    protected int j = 3;
    private  OnItemClickListener onItemClickListener;
    private  OnItemLongClickListener onItemLongClickListener;
    private PopupWindow mPopWindow;
    /**
     * Passed unchanged as the toheadp extra whenever a transfer row opens Transfer_OutInfo.
     */
    private String logo;
    /**
     * toid and toname go with logo into the Transfer_OutInfo intent and are not read anywhere else
     * here.
     */
    private String toid;
    private String toname;
    /**
     * Captured from Util.nickname at construction time. It appears in the red-packet dialog, and
     * later changes to the static value do not reach this adapter.
     */
    private String username;
    /**
     * Absolute URL of the current user's head picture. It is used for outgoing avatars, money-row
     * avatars, outgoing card and record bubbles, and the red-packet dialog.
     */
    private String headpicture;

    /**
     * One selection flag per list row, set by the caller. Checkboxes appear only while its length
     * equals the list size, and checking a box writes into this array, which the caller owns.
     */
    protected boolean[] checkbox_flags;

    /**
     * Static, so every adapter instance shares this map. AsyncTaskShowBitmap stores soft
     * references keyed by file path, which lets the collector reclaim the bitmaps under memory
     * pressure.
     */
    protected static Map<String, SoftReference<Bitmap>> imageCaches = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * One grid adapter shared by both invite-link grids. Each URL loads through GlideImageUtils
     * using mContext rather than the context the grid passes in.
     */
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            GlideImageUtils.setImageView(mContext, url, imageView);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }

    };
    private String photoPath;

    /**
     * Leaves list null, so setList must run before the adapter is attached or getCount throws.
     */
    public ChatAdapter() {
    }

    /**
     * For subclasses. It sets no list, handler, names or head picture, so those must be supplied
     * before rows that use them are bound.
     */
    protected ChatAdapter(Context context, Activity activity,ListView mlistView) {
        this.mContext = context;
        this.activity = activity;
        this.mListView =mlistView;
    }
    /**
     * Util.headpic and logo must be non-null because contains is called on both. A head picture
     * without "http" is treated as relative and prefixed with Util.HeadImgUrl, e.g. "u1.png"
     * becomes HeadImgUrl + "u1.png", while a full URL is kept as is. logo is stored unchanged
     * either way.
     */
    public ChatAdapter(Context context, List<Msg> list, String toid, String toname, String logo, Activity activity,ListView mlistView,Handler  handler) {
        this.mContext = context;
        this.list = list;
        this.mHandler=handler;
        this.logo = logo;
        this.activity = activity;
        this.mListView =mlistView;
        username = Util.nickname;
        if (Util.headpic.contains("http")) {
            headpicture = Util.headpic;
        } else {
            headpicture = Util.HeadImgUrl + Util.headpic;
        }
        if (logo.contains("http")) {
            this.logo = logo;
        }
        this.toid = toid;
        this.toname = toname;
    }


    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setList(List<Msg> list) {

        this.list = list;
    }

    /**
     * With every item disabled, the ListView draws no row selection and fires no row item clicks.
     * All interaction goes through the listeners each bind sets on the child views.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Throws if list is still null. The count follows the list directly, so a caller that changes
     * the list must notify the adapter.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    /**
     * The id is the position, so ids shift whenever rows are inserted above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With no recycled view, inflates chat_lv_item, looks up every subview once into the holder
     * and stores the holder as the view's tag. With a recycled view, it reads the stored holder
     * and hides its views. That holder replaces only the local parameter, so the caller must read
     * the tag again, as getView does, to reach the view's real holder.
     */
    public View mkview(ViewHodler viewHodler, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_lv_item, null);
            viewHodler.rl_chat = (RelativeLayout) convertView.findViewById(R.id.rl_chat);
            viewHodler.fromIcon = convertView.findViewById(R.id.chatfrom_icon);
            viewHodler.chatfrom_name = convertView.findViewById(R.id.chatfrom_name);
            viewHodler.toIcon = convertView.findViewById(R.id.chatto_icon);
            viewHodler.fromContainer = (RelativeLayout) convertView
                    .findViewById(R.id.chart_from_container);
            viewHodler.fromText = convertView.findViewById(R.id.chatfrom_content);
            viewHodler.fromImg = convertView.findViewById(R.id.chatfrom_img);
            viewHodler.fromGif = (GifImageView) convertView.findViewById(R.id.chatfrom_gif);
            viewHodler.progress_load = (ProgressBar) convertView.findViewById(R.id.progress_load);
            viewHodler.yuyin1 = (TextView) convertView.findViewById(R.id.yuyin1);
            viewHodler.yuyin_dian = (ImageView) convertView.findViewById(R.id.yuyin_dian);
            viewHodler.toContainer = (RelativeLayout) convertView.findViewById(R.id.chart_to_container);
            viewHodler.jishi1 = (TextView) convertView.findViewById(R.id.jishi1);
            viewHodler.jishi = (TextView) convertView.findViewById(R.id.jishi);
            viewHodler.toText = (AutoLineTextView) convertView.findViewById(R.id.chatto_content);
            viewHodler.my_back = (LinearLayout) convertView.findViewById(R.id.my_back);
            viewHodler.you_back = (LinearLayout) convertView.findViewById(R.id.you_back);
            viewHodler.toImg = convertView.findViewById(R.id.chatto_img);
            viewHodler.toGif = (GifImageView) convertView.findViewById(R.id.chatto_gif);
            viewHodler.text_tongzhi = (TextView) convertView.findViewById(R.id.text_tongzhi);
            viewHodler.time = (TextView) convertView.findViewById(R.id.chat_time);
            viewHodler.yuyin = (TextView) convertView.findViewById(R.id.yuyin);
            viewHodler.left_video_img = (ImageView) convertView.findViewById(R.id.left_video_img);
            viewHodler.right_video_img = (ImageView) convertView.findViewById(R.id.right_video_img);
            viewHodler.left_play = (ImageView) convertView.findViewById(R.id.left_play);
            viewHodler.right_play = (ImageView) convertView.findViewById(R.id.right_play);
            viewHodler.yuyin_dian = (ImageView) convertView.findViewById(R.id.yuyin_dian);
            viewHodler.cb_select_check_msgid = (CheckBox) convertView.findViewById(R.id.cb_select_check_msgid);

            viewHodler.to_business_card_is_visibility = (RelativeLayout) convertView.findViewById(R.id.to_business_card_is_visibility);

            viewHodler.to_user_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.to_user_pic);
            viewHodler.to_user_name = (TextView) convertView.findViewById(R.id.to_user_name);

            viewHodler.to_card_user_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.to_card_user_pic);
            viewHodler.to_card_user_name = (TextView) convertView.findViewById(R.id.to_card_user_name);

            viewHodler.from_business_card_is_visibility = (RelativeLayout) convertView.findViewById(R.id.from_business_card_is_visibility);

            viewHodler.from_user_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.from_user_pic);
            viewHodler.from_user_name = (TextView) convertView.findViewById(R.id.from_user_name);

            viewHodler.from_card_user_pic = (SelectableRoundedImageView) convertView.findViewById(R.id.from_card_user_pic);
            viewHodler.from_card_user_name = (TextView) convertView.findViewById(R.id.from_card_user_name);

            viewHodler.chatfrom_chuoyichuo_img = (TextView) convertView.findViewById(R.id.chatfrom_chuoyichuo_img);
            viewHodler.chatto_chuoyichuo_img = (TextView) convertView.findViewById(R.id.chatto_chuoyichuo_img);

            viewHodler.from_redpacket = (RelativeLayout) convertView.findViewById(R.id.from_redpacket);
            viewHodler.to_jine = (TextView) convertView.findViewById(R.id.to_jine);
            viewHodler.to_wenzi = (TextView) convertView.findViewById(R.id.to_wenzi);

            viewHodler.to_redpacket = (RelativeLayout) convertView.findViewById(R.id.to_redpacket);
            viewHodler.to_touxiang = (SelectableRoundedImageView) convertView.findViewById(R.id.to_touxiang);

            viewHodler.from_jine = (TextView) convertView.findViewById(R.id.from_jine);
            viewHodler.from_wenzi = (TextView) convertView.findViewById(R.id.from_wenzi);
            viewHodler.from_wenzi = (TextView) convertView.findViewById(R.id.from_wenzi);
            viewHodler.from_touxiang = (SelectableRoundedImageView) convertView.findViewById(R.id.from_touxiang);

            viewHodler.from_xiabiao = (TextView) convertView.findViewById(R.id.from_xiabiao);
            viewHodler.to_xiabiao = (TextView) convertView.findViewById(R.id.to_xiabiao);

            viewHodler.ll_to = (LinearLayout) convertView.findViewById(R.id.ll_to);
            viewHodler.ll_from = (LinearLayout) convertView.findViewById(R.id.ll_from);
            viewHodler.chatfrom_yuyin = (LinearLayout) convertView.findViewById(R.id.chatfrom_yuyin);
            viewHodler.chatto_yuyin = (LinearLayout) convertView.findViewById(R.id.chatto_yuyin);
            viewHodler.chatfrom_burn_text = (ImageView) convertView.findViewById(R.id.chatfrom_burn_text);
            viewHodler.chatfrom_burn_voice = (ImageView) convertView.findViewById(R.id.chatfrom_burn_voice);
            viewHodler.chatfrom_burn_img = (ImageView) convertView.findViewById(R.id.chatfrom_burn_img);
            viewHodler.chatfrom_burn_video = (ImageView) convertView.findViewById(R.id.chatfrom_burn_video);
            viewHodler.chatfrom_burn_card = (ImageView) convertView.findViewById(R.id.chatfrom_burn_card);
            viewHodler.chatfrom_burn_redpack = (ImageView) convertView.findViewById(R.id.chatfrom_burn_redpack);
            viewHodler.chatfrom_burn_gif = (ImageView) convertView.findViewById(R.id.chatfrom_burn_gif);

            viewHodler.chatto_burn_text = (ImageView) convertView.findViewById(R.id.chatto_burn_text);
            viewHodler.chatto_burn_voice = (ImageView) convertView.findViewById(R.id.chatto_burn_voice);
            viewHodler.chatto_burn_img = (ImageView) convertView.findViewById(R.id.chatto_burn_img);
            viewHodler.chatto_burn_video = (ImageView) convertView.findViewById(R.id.chatto_burn_video);
            viewHodler.chatto_burn_card = (ImageView) convertView.findViewById(R.id.chatto_burn_card);
            viewHodler.chatto_burn_redpack = (ImageView) convertView.findViewById(R.id.chatto_burn_redpack);
            viewHodler.iv_msg_red_icon = (ImageView) convertView.findViewById(R.id.iv_msg_red_icon);

            viewHodler.chatto_burn_gif = (ImageView) convertView.findViewById(R.id.chatto_burn_gif);
            viewHodler.chatto_sendsucc_text = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_text);
            viewHodler.chatto_sendsucc_voice = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_voice);
            viewHodler.chatto_sendsucc_img = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_img);
            viewHodler.chatto_sendsucc_video = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_video);
            viewHodler.chatto_sendsucc_card = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_card);
            viewHodler.chatto_sendsucc_redpack = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_redpack);
            viewHodler.chatto_sendsucc_gif = (ImageView) convertView.findViewById(R.id.chatto_sendsucc_gif);

            viewHodler.rl_merger = (RelativeLayout) convertView.findViewById(R.id.rl_merger);
            viewHodler.ll_to_merger = (LinearLayout) convertView.findViewById(R.id.ll_to_merger);
            viewHodler.tv_to_merger = (TextView) convertView.findViewById(R.id.tv_to_merger);
            viewHodler.atv_to_merger = (AutoLineTextView) convertView.findViewById(R.id.atv_to_merger);
            viewHodler.ll_from_merger = (LinearLayout) convertView.findViewById(R.id.ll_from_merger);
            viewHodler.tv_from_merger = (TextView) convertView.findViewById(R.id.tv_from_merger);
            viewHodler.atv_from_merger = (AutoLineTextView) convertView.findViewById(R.id.atv_from_merger);
            viewHodler.rl_link = (RelativeLayout) convertView.findViewById(R.id.rl_link);

            viewHodler.ll_to_link = (LinearLayout) convertView.findViewById(R.id.ll_to_link);
            viewHodler.atv_to_link = (AutoLineTextView) convertView.findViewById(R.id.atv_to_link);
            viewHodler.ngiv_to_link = (NineGridImageView) convertView.findViewById(R.id.ngiv_to_link);

            viewHodler.ll_from_link = (LinearLayout) convertView.findViewById(R.id.ll_from_link);
            viewHodler.atv_from_link = (AutoLineTextView) convertView.findViewById(R.id.atv_from_link);
            viewHodler.ngiv_from_link = (NineGridImageView) convertView.findViewById(R.id.ngiv_from_link);
            // Storing the holder in the tag is what lets later binds skip the findViewById lookups
            // above.
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
            // A recycled row still shows the previous message's views, so everything is hidden
            // before the new message is bound.
            hiddenView(viewHodler);
        }
        return convertView;
    }

    /**
     * Binds an incoming message. It sets the checkbox, time header, sender avatar and name, then
     * one branch of the type chain. Card, money, merged-record and group-link rows follow as
     * separate checks, each hiding its own views when the type does not match, because a recycled
     * row may still show them from its last message.
     */
    public void fromview(ViewHodler viewHodler, final int position) {
        setCheckBoxStatus(viewHodler, position);
        final Msg msg = list.get(position);
        viewHodler.fromContainer.setVisibility(View.VISIBLE);
        int count = list.size();
        // Positions 0 and 1 always show the time header. Later rows show it only when times
        // reports a gap over 180 seconds from the row above: 10:00:00 then 10:03:01 gives 181
        // seconds and the header shows, while 10:03:00 gives exactly 180 and hides it.
        if (position <= 1) {
            viewHodler.time.setVisibility(View.VISIBLE);
            viewHodler.time.setText(Util.fomatTimeRi(msg.getDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Both dates are compared through their string form, which times parses as yyyy-MM-dd
            // HH:mm:ss. A string that does not parse makes times return f_time, so the header
            // stays hidden.
            time1 = list.get(position - 1).getDate().toString();
            time2 = list.get(position).getDate().toString();
            time_compare= times(time1, time2);
            if ("t_time".equals(time_compare)) {
                viewHodler.time.setText(Util.fomatTimeRi(msg.getDate(), "yyyy-MM-dd HH:mm:ss"));
                viewHodler.time.setVisibility(View.VISIBLE);
            } else {
                viewHodler.time.setText("");
                viewHodler.time.setVisibility(View.GONE);
            }
        }

        // bak2 carries the sender's head picture here. A value without "http" is prefixed with
        // Util.HeadImgUrl, and a null bak2 skips both the prefix and the image load.
        String bak2 = list.get(position).getBak2();
        if (bak2 != null && !bak2.contains("http")) {
            bak2 = Util.HeadImgUrl +bak2;
        }

        if (bak2 != null&&!"".equals(bak2)) {
            GlideImageUtils.setImageView(mContext, bak2, viewHodler.fromIcon);
        }

        // bak1 is the sender's display name on incoming rows.
        viewHodler.chatfrom_name.setText(list.get(position).getBak1());
        // Plain text, add-friend and poke messages share the text bubble and the "chat_text"
        // long-click type. Only the poke adds its marker and falls back to fixed text when the
        // content is empty.
        if ("chat_text".equals(msg.getType()) || "msg_type_add_friend".equals(msg.getType()) || "chuo_Yi_Chuo".equals(msg.getType())) {
            viewHodler.fromText.setVisibility(View.VISIBLE);
            viewHodler.you_back.setVisibility(View.VISIBLE);
            viewHodler.fromText.setText1(msg.getContent());
            if("chuo_Yi_Chuo".equals(msg.getType())){
                viewHodler.chatfrom_chuoyichuo_img.setVisibility(View.VISIBLE);
                if("".equals(msg.getContent())){
                    viewHodler.fromText.setText1("快来聊天");
                }
            }else {
                // A call record arrives as text, the separator "@!@@" and a kind; the kind "视频"
                // selects the video icon and any other kind the call icon. Because split[1] is
                // read, the content needs text after the separator. setText with the span replaces
                // what setText1 set just before.
                if(msg.getContent().contains("@!@@")){
                    String [] split = msg.getContent().split("@!@@");
                    Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.message_icon_call_line);
                    if(split[1].equals("视频")) {
                        b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.message_icon_video_line_left_cancel);
                    }
                    ImageSpan imageSpan2 = new ImageSpan(mContext, b);
                    SpannableString spannableString = new SpannableString("icon " + split[0]);

                    // The span covers characters 0 to 4, the placeholder "icon", so the bitmap is
                    // drawn in its place before the text. For example, "3:20@!@@视频" becomes the
                    // video bitmap followed by " 3:20".
                    spannableString.setSpan(imageSpan2, 0, 4,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHodler.fromText.setText(spannableString);

                }
                viewHodler.chatfrom_chuoyichuo_img.setVisibility(View.GONE);
            }

            if (onItemLongClickListener != null) {
                viewHodler.fromText.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        // Returning false leaves the long press unconsumed, so the view's own
                        // long-click handling still runs after the listener.
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "chat_text");
                        return false;
                    }
                });
            }

            // isBurning "1" adds the burn marker. hiddenView cleared it beforehand, so non-burning
            // rows stay unmarked.
            if("1".equals(msg.getIsBurning())){
                viewHodler.chatfrom_burn_text.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_goodsInformation".equals(msg.getType())) {
            viewHodler.fromText.setVisibility(View.VISIBLE);
            viewHodler.you_back.setVisibility(View.VISIBLE);
            // The dollar sign is escaped because split takes a regular expression. The third field
            // is shown, so the content needs at least three fields: "a$b$Name" displays "Name".
            String[] content = msg.getContent().split("\\$");
            viewHodler.fromText.setText(content[2]);
            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_text.setVisibility(View.VISIBLE);
            }
        } else if ("chat_order".equals(msg.getType())) {
            viewHodler.fromText.setVisibility(View.VISIBLE);
            viewHodler.you_back.setVisibility(View.VISIBLE);
            // Order rows show their content through setText1 like plain text, but get no
            // long-click listener and no checkbox handling beyond setCheckBoxStatus.
            viewHodler.fromText.setText1(msg.getContent());
            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_text.setVisibility(View.VISIBLE);
            }
        } else if ("msg_type_imgUrl".equals(msg.getType())||"msg_type_location".equals(msg.getType())) {
            viewHodler.fromImg.setVisibility(View.VISIBLE);
            if("msg_type_location".equals(msg.getType())){
                GlideImageUtils.setImageView(mContext,msg.getContent(),
                        viewHodler.fromImg);
            }else{
                GlideImageUtils.setImageView(mContext,msg.getContent(),viewHodler.fromImg);
            }


            if (onItemLongClickListener != null) {
                viewHodler.fromImg.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_imgUrl");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_img.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_doutu".equals(msg.getType())) {
            viewHodler.fromGif.setVisibility(View.VISIBLE);
            try {
                // The content is an asset path opened from the app's assets. If it is missing, the
                // IOException is only printed and the GIF view keeps whatever drawable it already
                // had.
                GifDrawable gifFromAssets = new GifDrawable(mContext.getAssets(), msg.getContent());
                viewHodler.fromGif.setImageDrawable(gifFromAssets);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (onItemLongClickListener != null) {
                viewHodler.fromGif.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_doutu");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_gif.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_voice".equals(msg.getType())) {
            viewHodler.yuyin1.setVisibility(View.VISIBLE);
            String content = msg.getContent();
            // ExpressionUtil.prase returns text of the form path:milliseconds. The part after the
            // first colon is the duration and the part before it is the file that gets played.
            SpannableStringBuilder s = ExpressionUtil.prase(mContext, viewHodler.yuyin1, content);
            LogDetect.send(LogDetect.DataType.specialType,"01160 Timing 接收:",s.toString().split(":")[1]);
            // The duration is truncated to whole seconds: 4500 ms gives Timing 4 and 999 ms gives
            // 0. Timing is stored in the holder so that the tap handler reads the value of the
            // message last bound to this row.
            viewHodler.Timing = (int) (Long.parseLong(s.toString().split(":")[1]) / 1000L);
            viewHodler.jishi.setVisibility(View.VISIBLE);
            viewHodler.jishi.setText(viewHodler.Timing + "' ");

            // bak2 "1" marks the clip as already played and hides the unread dot. Each countdown
            // tick sets that mark and saves it.
            if ("1".equals(msg.getBak2())) {
                viewHodler.yuyin_dian.setVisibility(View.GONE);
            } else {
                viewHodler.yuyin_dian.setVisibility(View.VISIBLE);
            }
            // The bubble is widened with spaces, Timing + 1 of them but never more than 36. Timing
            // 4 gives 5 spaces, and Timing 60 stops at 36 because only k from 0 to 35 append.
            StringBuffer sb = new StringBuffer();
            for (int k = 0; k <= viewHodler.Timing; k++) {
                if (k <= 35) sb.append(" ");
            }
            viewHodler.yuyin1.setText(sb);
            viewHodler.chatfrom_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a different row than the last one cancels the shared countdown,
                    // stops the audio and resets the frame counter and marker, so the new clip
                    // starts from a clean state.
                    if(position != pos){
                        if (cc != null) {
                            cc.cancel();
                        }
                        AudioRecoderUtils.stopMusic();
                        j = 3;
                        music_yy = "停止";
                        Log.e("TTTTTTTTTTTTT", "111111");
                    }
                    Log.e("TTTTTTTTTTTTT", "++++++");
                    // The listener is notified before playback toggles and must not be null here,
                    // since it is called without a check.
                    mItemOnClickListener.itemOnClickListener(viewHodler.yuyin1, position, 1);
                    Log.e("TTTTTTTTTTTTT", "------");
                    pos = position;
                    // The marker decides between start and stop. A second tap on the same row
                    // while "播放" is set takes the stop branch.
                    if ("停止".equals(music_yy)) {
                        music_yy = "播放";
                        // The countdown runs for Timing seconds and ticks every 500 ms, so a
                        // 4-second clip gives about eight ticks. A clip under one second has
                        // Timing 0, and its countdown finishes almost at once.
                        cc = new CountDownTimer(viewHodler.Timing * 1000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Each tick advances the frame: from 3 it posts 4, then 5, then
                                // wraps 6 back to 3. The Handler gets one of 3, 4 or 5 each time.
                                j++;
                                if (j >= 6) {
                                    j = 3;
                                }
                                Message message = new Message();
                                message.what = j;
                                mHandler.sendMessage(message);

                                // Marks the message played in the list and saves it through update
                                // on every tick, then hides the dot on the holder captured at bind
                                // time.
                                list.get(position).setBak2("1");
                                list.get(position).update(list.get(position).getId());
                                viewHodler.yuyin_dian.setVisibility(View.GONE);

                            }

                            @Override
                            public void onFinish() {
                                // Posts 5 as the end frame and resets the marker, so the next tap
                                // on any row starts playback again.
                                j = 5;
                                music_yy = "停止";
                                Message message = new Message();
                                message.what = j;
                                mHandler.sendMessage(message);
                            }
                        }.start();
                        // Playback starts after the countdown and uses the path part of the parsed
                        // text.
                        AudioRecoderUtils.playMusicFile(s.toString().split(":")[0]);
                    } else {
                        if (cc != null) {
                            cc.cancel();
                        }
                        j = 3;
                        music_yy = "停止";
                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                        AudioRecoderUtils.stopMusic();
                    }
                }
            });
            viewHodler.chatfrom_yuyin.setVisibility(View.VISIBLE);

            if (onItemLongClickListener != null) {
                viewHodler.chatfrom_yuyin.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_voice");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_voice.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_video".equals(msg.getType())) {
            viewHodler.left_video_img.setVisibility(View.VISIBLE);
            viewHodler.left_play.setVisibility(View.VISIBLE);
            // bak3 carries the video thumbnail URL and content carries the video URL that the tap
            // opens.
            GlideImageUtils.setImageView(mContext, msg.getBak3(), viewHodler.left_video_img);
            // The play screen's finish callback does nothing, so the row does not change after
            // playback.
            viewHodler.left_video_img.setOnClickListener(view -> ALYVideoPlayActivity.startPlayVideo(mContext,
                    msg.getContent(), new ALYVideoPlayActivity.OnPlayListener() {
                        @Override
                        public void onPlayFinished() {
                        }
                    }));

            if (onItemLongClickListener != null) {
                viewHodler.left_video_img.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_video");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_video.setVisibility(View.VISIBLE);
            }
        }


        // Checked separately from the chain above, so non-card rows reach the else that hides a
        // card left over from a recycled row. bak2 and bak1 are the sender's picture and name, and
        // bak4 and bak3 the carded person's picture and name.
        if ("ming_Pian".equals(msg.getType())) {
            viewHodler.from_business_card_is_visibility.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageView(mContext, msg.getBak2(), viewHodler.from_user_pic);
            viewHodler.from_user_name.setText(msg.getBak1());

            GlideImageUtils.setImageView(mContext, msg.getBak4(), viewHodler.from_card_user_pic);
            viewHodler.from_card_user_name.setText(list.get(position).getBak3());


            viewHodler.from_business_card_is_visibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content is sent as the friend id and the message's toUser as the source
                    // type. friend_md5 is sent empty.
                    Intent intent = new Intent(mContext, His_Details_01165.class);
                    intent.putExtra("friends_id", list.get(position).getContent());
                    intent.putExtra("source_type", list.get(position).getToUser());
                    intent.putExtra("friend_md5", "");
                    mContext.startActivity(intent);
                }
            });

            if (onItemLongClickListener != null) {
                viewHodler.from_business_card_is_visibility.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "ming_Pian");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_card.setVisibility(View.VISIBLE);
            }

        } else {
            viewHodler.from_business_card_is_visibility.setVisibility(View.GONE);
        }

        // getType is dereferenced directly here, so an incoming message must have a non-null type
        // to reach this point.
        if (msg.getType().equals("redPacket")) {
            viewHodler.from_redpacket.setVisibility(View.VISIBLE);
            // bak6 is the greeting. More than 7 characters are cut to the first 7 plus "...", e.g.
            // "ABCDEFGHIJ" shows "ABCDEFG...". An empty or null greeting shows the default text.
            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                String s = list.get(position).getBak6().toString();
                if (s != null && s.length() > 7) {
                    s = s.substring(0, 7) + "...";
                }
                viewHodler.from_jine.setText(s);
            } else {
                viewHodler.from_jine.setText("恭喜发财，大...");
            }

            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.from_touxiang);

            // bak4 "1" means the packet was already opened and picks the opened background and
            // label. The background is set again below with the same mapping.
            if (!"1".equals(list.get(position).getBak4())) {
                viewHodler.ll_from.setBackgroundResource(R.drawable._bg_to_hongbao);
                viewHodler.from_wenzi.setText("查看红包");
            } else {
                viewHodler.ll_from.setBackgroundResource(R.drawable.jrmf_trans_bg_from);
                viewHodler.from_wenzi.setText("已领取");
            }
            viewHodler.from_redpacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An opened packet goes straight to the details screen with bak4 "1". An
                    // unopened one shows the open dialog with the content as the packet id.
                    if ("1".equals(list.get(position).getBak4())) {
                        Intent intent = new Intent(mContext, Red_packet_fromlook_01168.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("red_id", list.get(position).getContent());
                        intent.putExtra("bak4", "1");
                        intent.putExtra("bak6", list.get(position).getBak6());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        openRedPeak(list.get(position).getContent(),list.get(position).getBak6());
                    }
                }
            });

            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.ll_from.setBackgroundResource(R.drawable.jrmf_trans_bg_from);
            } else {
                viewHodler.ll_from.setBackgroundResource(R.drawable._bg_to_hongbao);
            }

            if (onItemLongClickListener != null) {
                viewHodler.from_redpacket.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_redpack.setVisibility(View.VISIBLE);
            }

        } else if (msg.getType().equals("transferMoney")) {
            viewHodler.from_redpacket.setVisibility(View.VISIBLE);
            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                if (list.get(position).getBak6().length() > 9) {
                    String replacess = replacess(list.get(position).getBak6());
                    viewHodler.from_jine.setText(replacess);
                } else {
                    viewHodler.from_jine.setText(list.get(position).getBak6());
                }
            } else {
                viewHodler.from_jine.setText("恭喜发财，大吉大利");
            }
            viewHodler.from_xiabiao.setText("零钱转账");
            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.from_touxiang);
            // The tap is attached to ll_from rather than the container, and it opens
            // Transfer_OutInfo with the content as the id plus the stored toid, toname and logo.
            viewHodler.ll_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Transfer_OutInfo.class);
                    intent.putExtra("red_id", list.get(position).getContent());
                    intent.putExtra("toid", toid);
                    intent.putExtra("toname", toname);
                    intent.putExtra("toheadp", logo);
                    mContext.startActivity(intent);
                }
            });
            // bak4 "1" switches the label and background to the received state.
            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.from_wenzi.setText("已领取");
                viewHodler.ll_from.setBackgroundResource(R.drawable.jrmf_trans_bg_fromzz);
            } else {
                viewHodler.from_wenzi.setText("查看转账");
                viewHodler.ll_from.setBackgroundResource(R.drawable._bg_to_zhuanzhang);
            }
            if (onItemLongClickListener != null) {
                viewHodler.ll_from.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        // Transfers report "redPacket" as their long-click type, so the listener
                        // cannot tell them apart from red packets by type alone.
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_redpack.setVisibility(View.VISIBLE);
            }
        }else if(msg.getType().equals("intransfered")){
            viewHodler.from_redpacket.setVisibility(View.VISIBLE);
            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                if (list.get(position).getBak6().length() > 9) {
                    String replacess = replacess(list.get(position).getBak6());
                    viewHodler.from_jine.setText(replacess);
                } else {
                    viewHodler.from_jine.setText(list.get(position).getBak6());
                }
            } else {
                viewHodler.from_jine.setText("恭喜发财，大吉大利");
            }
            viewHodler.from_wenzi.setText("已收钱");
            viewHodler.from_xiabiao.setText("零钱转账");
            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.from_touxiang);
            viewHodler.ll_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Transfer_OutInfo.class);
                    intent.putExtra("red_id", list.get(position).getContent());
                    intent.putExtra("toid", toid);
                    intent.putExtra("toname", toname);
                    intent.putExtra("toheadp", logo);
                    mContext.startActivity(intent);
                }
            });
            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.ll_from.setBackgroundResource(R.drawable.jrmf_trans_bg_fromzz);
            } else {
                viewHodler.ll_from.setBackgroundResource(R.drawable._bg_to_zhuanzhang);
            }
            if (onItemLongClickListener != null) {
                viewHodler.ll_from.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatfrom_burn_redpack.setVisibility(View.VISIBLE);
            }
        }else {
            viewHodler.to_redpacket.setVisibility(View.GONE);
            viewHodler.from_redpacket.setVisibility(View.GONE);
        }
        // A merged chat record shows the incoming record bubble. bak2 is the picture, with
        // Util.HeadImgUrl_img used when it is null or empty, and the title is bak1 followed by the
        // fixed suffix.
        if ("chat_record".equals(msg.getType())) {
            viewHodler.rl_merger.setVisibility(View.VISIBLE);
            viewHodler.ll_from_merger.setVisibility(View.VISIBLE);
            viewHodler.ll_to_merger.setVisibility(View.GONE);

            if (msg.getBak2() != null && !"".equals(msg.getBak2())) {
                GlideImageUtils.setImageView(mContext, msg.getBak2(), viewHodler.from_user_pic);
            } else {
                GlideImageUtils.setImageView(mContext, Util.HeadImgUrl_img, viewHodler.from_user_pic);
            }

            viewHodler.atv_from_merger.setText(msg.getContent());
            viewHodler.tv_from_merger.setText(msg.getBak1() + "的聊天记录");
            viewHodler.from_user_name.setText(msg.getBak1());
        } else {
            viewHodler.rl_merger.setVisibility(View.GONE);
            viewHodler.ll_from_merger.setVisibility(View.GONE);
            viewHodler.ll_to_merger.setVisibility(View.GONE);
        }


        // The group invite bubble lists pictures from bak5, which must be non-null. It is split on
        // commas, and entries without "http" are prefixed with Util.HeadImgUploadUrl, so
        // "a.jpg,b.jpg" gives two URLs under that base.
        if ("invite_join_group".equals(msg.getType())) {
            viewHodler.rl_link.setVisibility(View.VISIBLE);
            viewHodler.ll_from_link.setVisibility(View.VISIBLE);
            viewHodler.ll_to_link.setVisibility(View.GONE);

            if (msg.getBak2() != null && !"".equals(msg.getBak2())) {
                GlideImageUtils.setImageView(mContext, msg.getBak2(), viewHodler.from_user_pic);
            } else {
                GlideImageUtils.setImageView(mContext, Util.HeadImgUrl_img, viewHodler.from_user_pic);
            }

            viewHodler.from_user_name.setText(msg.getBak1());
            viewHodler.atv_from_link.setText(msg.getContent());
            List<String> photo_list = new ArrayList<>();
            String photo_data = list.get(position).getBak5();

            String[] getpicUrl = photo_data.split(",");
            for(int i = 0; i < getpicUrl.length; i++){
                if(!getpicUrl[i].contains("http"))
                    getpicUrl[i] = Util.HeadImgUploadUrl + getpicUrl[i];
                photo_list.add(getpicUrl[i]);
            }
            LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ",photo_list.size());
            LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ",photo_list);
            viewHodler.ngiv_from_link.setAdapter(mAdapter);
            viewHodler.ngiv_from_link.setImagesData(photo_list);

            // bak3 carries the group id that the tap sends to linkHandler. It must be non-null
            // because toString is called on it.
            viewHodler.ll_from_link.setOnClickListener(view -> linkHandler(list.get(position).getBak3().toString()));

        } else {
            viewHodler.rl_link.setVisibility(View.GONE);
            viewHodler.ll_from_link.setVisibility(View.GONE);
            viewHodler.ll_to_link.setVisibility(View.GONE);
        }
    }

    /**
     * Binds an outgoing message with the same structure as fromview. The avatars come from the
     * current user's headpicture and not from the message, and the chain has no order branch, so
     * an order message shows no bubble on this side.
     */
    public void toview(ViewHodler viewHodler, final int position) {
        setCheckBoxStatus(viewHodler, position);
        final Msg msg = list.get(position);
        viewHodler.toContainer.setVisibility(View.VISIBLE);
        // Only position 0 shows the time header unconditionally here. From position 1 on, the
        // 180-second gap rule decides.
        if (position < 1) {
            viewHodler.time.setVisibility(View.VISIBLE);
            viewHodler.time.setText(Util.fomatTimeRi(msg.getDate(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            time1 = list.get(position - 1).getDate().toString();
            time2 = list.get(position).getDate().toString();
            time_compare = times(time1, time2);
            if ("t_time".equals(time_compare)) {
                viewHodler.time.setVisibility(View.VISIBLE);
                viewHodler.time.setText(Util.fomatTimeRi(msg.getDate(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                viewHodler.time.setText("");
                viewHodler.time.setVisibility(View.GONE);
            }
        }
        if ("chat_text".equals(msg.getType()) || "msg_type_add_friend".equals(msg.getType()) || "chuo_Yi_Chuo".equals(msg.getType())) {

            viewHodler.toText.setVisibility(View.VISIBLE);
            viewHodler.my_back.setVisibility(View.VISIBLE);
            viewHodler.toText.setText1(msg.getContent());
            if("chuo_Yi_Chuo".equals(msg.getType())){
                viewHodler.chatto_chuoyichuo_img.setVisibility(View.VISIBLE);
                if("".equals(msg.getContent())){
                    viewHodler.toText.setText1("快来聊天");
                }
            }else {
                // The call icon goes after the text on outgoing rows. The span covers the last
                // four characters, the "icon" placeholder, so "3:20@!@@视频" shows "3:20 " followed
                // by the video bitmap.
                if(msg.getContent().contains("@!@@")){
                    String [] split = msg.getContent().split("@!@@");
                    Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.message_icon_call_line_left_cancel);
                    if(split[1].equals("视频")) {
                        b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.message_icon_video_line_left_cancel);
                    }
                    ImageSpan imageSpan2 = new ImageSpan(mContext, b);
                    SpannableString spannableString = new SpannableString(split[0]  + " icon");
                    spannableString.setSpan(imageSpan2, spannableString.length() - 4, spannableString.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    viewHodler.toText.setText(spannableString);

                }
                viewHodler.chatto_chuoyichuo_img.setVisibility(View.GONE);
            }

            if (onItemLongClickListener != null) {
                viewHodler.toText.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "chat_text");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_text.setVisibility(View.VISIBLE);
            }

        }  else if ("msg_type_goodsInformation".equals(msg.getType())){
            viewHodler.toText.setVisibility(View.VISIBLE);
            viewHodler.my_back.setVisibility(View.VISIBLE);
            // Same dollar-separated format as on incoming rows. The third field is shown through
            // setText1, and the content needs at least three fields.
            String[] content = msg.getContent().split("\\$");
            viewHodler.toText.setText1(content[2]);
            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_text.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_imgUrl".equals(msg.getType())||"msg_type_location".equals(msg.getType())) {
            viewHodler.toImg.setVisibility(View.VISIBLE);

            // The image URL is logged before loading. Images and locations share one load call and
            // one long-click type.
            LogUtils.e("pic 1  "+msg.getContent() );
            GlideImageUtils.setImageView(mContext, msg.getContent(), viewHodler.toImg);

            if (onItemLongClickListener != null) {
                viewHodler.toImg.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_imgUrl");
                        return false;
                    }
                });
            }
            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_img.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_doutu".equals(msg.getType())) {
            viewHodler.toGif.setVisibility(View.VISIBLE);

            try {
                GifDrawable gifFromAssets = new GifDrawable(mContext.getAssets(), msg.getContent());
                viewHodler.toGif.setImageDrawable(gifFromAssets);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (onItemLongClickListener != null) {
                viewHodler.toGif.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_doutu");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_gif.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_voice".equals(msg.getType())) {
            viewHodler.yuyin.setVisibility(View.VISIBLE);
            String bak2 = msg.getBak2();
            String content = msg.getContent();
            SpannableStringBuilder s = ExpressionUtil.prase(mContext, viewHodler.yuyin, content);

            // Parsed the same way as incoming voice: the text after the first colon is
            // milliseconds, truncated to whole seconds.
            viewHodler.Timing = (int) (Long.parseLong(s.toString().split(":")[1]) / 1000L);

            viewHodler.jishi1.setVisibility(View.VISIBLE);
            viewHodler.jishi1.setText(viewHodler.Timing + "' ");

            StringBuffer sb = new StringBuffer();
            for (int k = 0; k <= viewHodler.Timing; k++) {
                if (k <= 35) sb.append(" ");
            }
            viewHodler.yuyin.setText(sb);

            viewHodler.chatto_yuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outgoing rows reset the frame counter to 0 on a row change, so their frames
                    // start from 0 and not from 3.
                    if(position != pos){
                        if (cc != null) {
                            cc.cancel();
                        }
                        AudioRecoderUtils.stopMusic();
                        j = 0;
                        music_yy = "停止";
                    }
                    Log.e("TTTTTTTTTTTTT", "++++++");
                    // Passes type 2 so the listener can tell an outgoing voice tap from an
                    // incoming one.
                    mItemOnClickListener.itemOnClickListener(viewHodler.yuyin, position, 2);
                    Log.e("TTTTTTTTTTTTT", "------");
                    pos = position;
                    if ("停止".equals(music_yy)) {
                        music_yy = "播放";
                        cc = new CountDownTimer(viewHodler.Timing * 1000, 500) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Outgoing frames cycle 1, 2, 0, 1, … and never reach the 3 to 5
                                // range of incoming rows.
                                j++;
                                if (j >= 3) {
                                    j = 0;
                                }
                                Message message = new Message();
                                message.what = j;
                                mHandler.sendMessage(message);

                                // Each tick marks the message played and saves it, the same as on
                                // incoming rows.
                                String filepath = "" + list.get(position).getMsgId();
                                list.get(position).setBak2("1");
                                list.get(position).update(list.get(position).getId());

                                viewHodler.yuyin_dian.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFinish() {
                                j = 0;
                                music_yy = "停止";
                                Message message = new Message();
                                // The end frame for outgoing clips is 2, where incoming clips post
                                // 5.
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        }.start();
                        AudioRecoderUtils.playMusicFile(s.toString().split(":")[0]);
                    } else {
                        if (cc != null) {
                            cc.cancel();
                        }
                        // The manual stop posts 5 and sets the counter to 3, the same values the
                        // incoming rows use.
                        j = 3;
                        music_yy = "停止";
                        Message message = new Message();
                        message.what = 5;
                        mHandler.sendMessage(message);
                        AudioRecoderUtils.stopMusic();


                    }
                }
            });
            viewHodler.chatto_yuyin.setVisibility(View.VISIBLE);

            if (onItemLongClickListener != null) {
                viewHodler.chatto_yuyin.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_voice");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_voice.setVisibility(View.VISIBLE);
            }

        } else if ("msg_type_video".equals(msg.getType())) {
            viewHodler.right_video_img.setVisibility(View.VISIBLE);
            viewHodler.right_play.setVisibility(View.VISIBLE);
            // bak3 is the thumbnail, and the tap opens the content URL in the same player as
            // incoming videos.
            GlideImageUtils.setImageView(mContext, msg.getBak3(), viewHodler.right_video_img);

            viewHodler.right_video_img.setOnClickListener(view -> ALYVideoPlayActivity.startPlayVideo(mContext,
                    msg.getContent(), new ALYVideoPlayActivity.OnPlayListener() {
                        @Override
                        public void onPlayFinished() {
                        }
                    }));

            if (onItemLongClickListener != null) {
                viewHodler.right_video_img.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "msg_type_video");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_video.setVisibility(View.VISIBLE);
            }

        }
        // An outgoing card shows the current user's picture with an empty name. bak4 and bak3
        // describe the carded person, and the tap always sends "好友" as the source type.
        if ("ming_Pian".equals(msg.getType())) {
            viewHodler.to_business_card_is_visibility.setVisibility(View.VISIBLE);
            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_user_pic);
            viewHodler.to_user_name.setText("");

            GlideImageUtils.setImageView(mContext, list.get(position).getBak4(), viewHodler.to_card_user_pic);
            viewHodler.to_card_user_name.setText(list.get(position).getBak3());

            viewHodler.to_business_card_is_visibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, His_Details_01165.class);
                    intent.putExtra("friends_id", list.get(position).getContent());
                    intent.putExtra("source_type", "好友");
                    intent.putExtra("friend_md5", "");
                    mContext.startActivity(intent);
                }
            });

            if (onItemLongClickListener != null) {
                viewHodler.to_business_card_is_visibility.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "ming_Pian");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_card.setVisibility(View.VISIBLE);
            }

        } else {
            viewHodler.to_business_card_is_visibility.setVisibility(View.GONE);
        }


        // The greeting limit is 6 characters here, one fewer than on incoming rows: "ABCDEFGHIJ"
        // shows "ABCDEFG…" on incoming rows but "ABCDEF..." here.
        if (msg.getType().equals("redPacket")) {
            viewHodler.to_redpacket.setVisibility(View.VISIBLE);

            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                String s = list.get(position).getBak6().toString();
                if (s != null && s.length() > 6) {
                    s = s.substring(0, 6) + "...";
                }
                viewHodler.to_jine.setText(s);
            } else {
                viewHodler.to_jine.setText("恭喜发财，大...");
            }
            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_touxiang);

            viewHodler.to_redpacket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both states open the details screen and differ only in the bak4 extra, "1"
                    // or "0". The label is rewritten on tap to match.
                    if ("1".equals(list.get(position).getBak4())) {
                        Intent intent = new Intent(mContext, Red_packet_fromlook_01168.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("red_id", list.get(position).getContent());
                        intent.putExtra("bak4", "1");
                        intent.putExtra("bak6", list.get(position).getBak6());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        viewHodler.to_wenzi.setText("已领取");
                    } else {
                        Intent intent = new Intent(mContext, Red_packet_fromlook_01168.class);
                        intent.putExtra("red_id", list.get(position).getContent());
                        intent.putExtra("bak4", "0");
                        intent.putExtra("bak6", list.get(position).getBak6());
                        mContext.startActivity(intent);
                        viewHodler.to_wenzi.setText("查看红包");
                    }
                }
            });

            // bak4 "1" selects the opened background. An unopened packet keeps the sender-side
            // background.
            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.ll_to.setBackgroundResource(R.drawable.jrmf_trans_bg_to);
            } else {
                viewHodler.ll_to.setBackgroundResource(R.drawable._bg_from_hongbao2);
            }

            if (onItemLongClickListener != null) {
                viewHodler.to_redpacket.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_redpack.setVisibility(View.VISIBLE);
            }

        } else if (msg.getType().equals("transferMoney")) {
            // Same amount rule as incoming transfers: over 9 characters is cut to 7 plus "...".
            // The label and background follow bak4.
            viewHodler.to_redpacket.setVisibility(View.VISIBLE);
            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                if (list.get(position).getBak6().length() > 9) {
                    String s = replacess(list.get(position).getBak6());
                    viewHodler.to_jine.setText(s);
                } else {
                    viewHodler.to_jine.setText(list.get(position).getBak6());
                }
            } else {
                viewHodler.to_jine.setText("恭喜发财，大吉大利");
            }
            viewHodler.to_xiabiao.setText("零钱转账");

            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_touxiang);
            viewHodler.ll_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Transfer_OutInfo.class);
                    intent.putExtra("red_id", list.get(position).getContent());
                    intent.putExtra("toid", toid);
                    intent.putExtra("toname", toname);
                    intent.putExtra("toheadp", logo);
                    mContext.startActivity(intent);
                }
            });
            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.to_wenzi.setText("已被领取");
                viewHodler.ll_to.setBackgroundResource(R.drawable.jrmf_trans_bg_tozz);
            } else {
                viewHodler.to_wenzi.setText("查看转账");
                viewHodler.ll_to.setBackgroundResource(R.drawable._bg_from_zhuanzhang2);
            }
            if (onItemLongClickListener != null) {
                viewHodler.ll_to.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_redpack.setVisibility(View.VISIBLE);
            }

        }else if(msg.getType().equals("intransfered")){
            // A received transfer always shows the received label. bak4 only decides the
            // background.
            viewHodler.to_redpacket.setVisibility(View.VISIBLE);
            if (!"".equals(list.get(position).getBak6()) && list.get(position).getBak6() != null) {
                if (list.get(position).getBak6().length() > 9) {
                    String s = replacess(list.get(position).getBak6());
                    viewHodler.to_jine.setText(s);
                } else {
                    viewHodler.to_jine.setText(list.get(position).getBak6());
                }
            } else {
                viewHodler.to_jine.setText("恭喜发财，大吉大利");
            }
            viewHodler.to_xiabiao.setText("零钱转账");
            viewHodler.to_wenzi.setText("已收钱");
            GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_touxiang);
            viewHodler.ll_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, Transfer_OutInfo.class);
                    intent.putExtra("red_id", list.get(position).getContent());
                    intent.putExtra("toid", toid);
                    intent.putExtra("toname", toname);
                    intent.putExtra("toheadp", logo);
                    mContext.startActivity(intent);
                }
            });

            if ("1".equals(list.get(position).getBak4())) {
                viewHodler.ll_to.setBackgroundResource(R.drawable.jrmf_trans_bg_tozz);
            } else {
                viewHodler.ll_to.setBackgroundResource(R.drawable._bg_from_zhuanzhang2);
            }
            if (onItemLongClickListener != null) {
                viewHodler.ll_to.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        onItemLongClickListener.onItemLongClick(arg0, position, msg, "redPacket");
                        return false;
                    }
                });
            }

            if ("1".equals(msg.getIsBurning())) {
                viewHodler.chatto_burn_redpack.setVisibility(View.VISIBLE);
            }
        }
         else {
            viewHodler.to_redpacket.setVisibility(View.GONE);
            viewHodler.from_redpacket.setVisibility(View.GONE);
        }

        // The record bubble on this side uses the current user's picture, or the default image
        // when headpicture is null or empty. The title still uses the message's bak1.
        if ("chat_record".equals(msg.getType())) {
            viewHodler.rl_merger.setVisibility(View.VISIBLE);
            viewHodler.ll_from_merger.setVisibility(View.GONE);
            viewHodler.ll_to_merger.setVisibility(View.VISIBLE);

            if (headpicture != null && !"".equals(headpicture)) {
                GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_user_pic);
            } else {
                GlideImageUtils.setImageView(mContext, Util.HeadImgUrl_img, viewHodler.to_user_pic);
            }

            viewHodler.tv_to_merger.setText(list.get(position).getBak1() + "的聊天记录");
            viewHodler.atv_to_merger.setText(list.get(position).getContent());
        } else {
            viewHodler.rl_merger.setVisibility(View.GONE);
            viewHodler.ll_to_merger.setVisibility(View.GONE);
            viewHodler.ll_from_merger.setVisibility(View.GONE);
        }

        // Same picture list handling as incoming invites. bak5 is split on commas, relative
        // entries get the upload base, and bak3 is the group id sent on tap.
        if ("invite_join_group".equals(msg.getType())) {
            viewHodler.rl_link.setVisibility(View.VISIBLE);
            viewHodler.ll_to_link.setVisibility(View.VISIBLE);
            viewHodler.ll_from_link.setVisibility(View.GONE);
            if (headpicture != null && !"".equals(headpicture)) {
                GlideImageUtils.setImageView(mContext, headpicture, viewHodler.to_user_pic);
            } else {
                GlideImageUtils.setImageView(mContext, Util.HeadImgUrl_img, viewHodler.to_user_pic);
            }
            viewHodler.atv_to_link.setText(list.get(position).getContent());
            List<String> photo_list = new ArrayList<>();
            String photo_data = list.get(position).getBak5();

            String[] getpicUrl = photo_data.split(",");
            for(int i = 0; i < getpicUrl.length; i++){
                if(!getpicUrl[i].contains("http"))
                    getpicUrl[i] = Util.HeadImgUploadUrl + getpicUrl[i];
                photo_list.add(getpicUrl[i]);
            }
            LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list.size: ",photo_list.size());
            LogDetect.send(LogDetect.DataType.specialType, "Activity_Group_Chat_Adapter_01165____photo_list: ",photo_list);
            viewHodler.ngiv_to_link.setAdapter(mAdapter);
            viewHodler.ngiv_to_link.setImagesData(photo_list);
            viewHodler.ll_to_link.setOnClickListener(view -> linkHandler(list.get(position).getBak3().toString()));
        } else {
            viewHodler.rl_link.setVisibility(View.GONE);
            viewHodler.ll_to_link.setVisibility(View.GONE);
            viewHodler.ll_from_link.setVisibility(View.GONE);
        }

        // The outgoing avatar is loaded on every outgoing bind, whatever the type.
        GlideImageUtils.setImageView(mContext, headpicture, viewHodler.toIcon);

    }

    /**
     * isComing 0 selects the incoming layout, and any other value selects the outgoing one.
     */
    protected boolean IsFrom(int position) {

        return list.get(position).getIsComing() == 0 ? true : false;
    }

    /**
     * The order matters: mkview may hand back a recycled row, so the holder is read from the tag
     * and hidden before binding. The listeners at the end are attached after the bind so they
     * apply to whichever branch ran.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler = new ViewHodler();
        convertView = mkview(viewHodler, convertView, parent);
        viewHodler = (ViewHodler) convertView.getTag();
        hiddenView(viewHodler);
        // A non-null notification type other than "0" is rendered here as a centred line with its
        // own time header. Because this branch catches those values, only a null type reaches
        // showNotice below: "0" binds a chat bubble, "2" lands here and null goes to showNotice.
        if (list.get(position).getNotificationType() != null && !"0".equals(list.get(position).getNotificationType())) {
            viewHodler.text_tongzhi.setVisibility(View.VISIBLE);
            viewHodler.text_tongzhi.setText(list.get(position).getContent());

            // Same rule as incoming rows: positions 0 and 1 always show the time, and later rows
            // need a gap over 180 seconds.
            if (position <= 1) {
                viewHodler.time.setVisibility(View.VISIBLE);
                viewHodler.time.setText(Util.fomatTimeRi(list.get(position).getDate(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                time1 = list.get(position - 1).getDate().toString();
                time2 = list.get(position).getDate().toString();
                time_compare = times(time1, time2);
                if ("t_time".equals(time_compare)) {
                    viewHodler.time.setText(Util.fomatTimeRi(list.get(position).getDate(), "yyyy-MM-dd HH:mm:ss"));
                    viewHodler.time.setVisibility(View.VISIBLE);
                } else {
                    viewHodler.time.setText("");
                    viewHodler.time.setVisibility(View.GONE);
                }
            }

            // Notifications mentioning red packets get the extra icon but no red colouring, unlike
            // showNotice.
            if (list.get(position).getContent().contains("红包")) {
                viewHodler.iv_msg_red_icon.setVisibility(View.VISIBLE);
            }
        } else {
            if (isNotice(position)) {
                showNotice(viewHodler, position);
            } else {
                if (IsFrom(position)) {
                    fromview(viewHodler, position);
                } else {
                    toview(viewHodler, position);
                }
            }
        }

        // Each bind attaches a fresh OnClick that captures this position's message. A recycled
        // view therefore opens the message it now shows, not the one it showed before.
        viewHodler.fromImg.setOnClickListener(new OnClick(position));
        viewHodler.toImg.setOnClickListener(new OnClick(position));

        // The position is kept in the tag so the listener reads the current row. setCheckBoxStatus
        // detaches the previous row's listener before calling setChecked, so that call does not
        // write into another row's slot in checkbox_flags.
        viewHodler.cb_select_check_msgid.setTag(position);
        // The length check skips positions past the flags array, so a flags array shorter than the
        // list does not throw when a box is toggled.
        viewHodler.cb_select_check_msgid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (Integer) buttonView.getTag();
                if (checkbox_flags != null && checkbox_flags.length > position) {
                    checkbox_flags[position] = isChecked;
                }
            }
        });
        return convertView;
    }


    /**
     * Hides every type-specific view in the row. Text, images and listeners are left as they were,
     * so each bind must set everything it shows. Views missing from this list, such as the link
     * bubble, are hidden by the bind methods' own else branches.
     */
    public void hiddenView(ViewHodler viewHodler) {
        viewHodler.toContainer.setVisibility(View.GONE);
        viewHodler.fromContainer.setVisibility(View.GONE);

        viewHodler.to_business_card_is_visibility.setVisibility(View.GONE);
        viewHodler.from_business_card_is_visibility.setVisibility(View.GONE);
        viewHodler.from_redpacket.setVisibility(View.GONE);
        viewHodler.to_redpacket.setVisibility(View.GONE);
        viewHodler.text_tongzhi.setVisibility(View.GONE);
        viewHodler.left_video_img.setVisibility(View.GONE);
        viewHodler.left_play.setVisibility(View.GONE);
        viewHodler.jishi.setVisibility(View.GONE);
        viewHodler.yuyin1.setVisibility(View.GONE);
        viewHodler.yuyin_dian.setVisibility(View.GONE);
        viewHodler.fromText.setVisibility(View.GONE);
        viewHodler.you_back.setVisibility(View.GONE);
        viewHodler.fromImg.setVisibility(View.GONE);
        viewHodler.fromGif.setVisibility(View.GONE);
        viewHodler.progress_load.setVisibility(View.GONE);
        viewHodler.right_video_img.setVisibility(View.GONE);
        viewHodler.right_play.setVisibility(View.GONE);
        viewHodler.jishi1.setVisibility(View.GONE);
        viewHodler.yuyin.setVisibility(View.GONE);
        viewHodler.toText.setVisibility(View.GONE);
        viewHodler.my_back.setVisibility(View.GONE);
        viewHodler.toImg.setVisibility(View.GONE);
        viewHodler.toGif.setVisibility(View.GONE);
        viewHodler.chatfrom_yuyin.setVisibility(View.GONE);
        viewHodler.chatto_yuyin.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_text.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_voice.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_img.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_video.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_card.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_redpack.setVisibility(View.GONE);
        viewHodler.chatfrom_burn_gif.setVisibility(View.GONE);

        viewHodler.chatto_burn_text.setVisibility(View.GONE);
        viewHodler.chatto_burn_voice.setVisibility(View.GONE);
        viewHodler.chatto_burn_img.setVisibility(View.GONE);
        viewHodler.chatto_burn_video.setVisibility(View.GONE);
        viewHodler.chatto_burn_card.setVisibility(View.GONE);
        viewHodler.chatto_burn_redpack.setVisibility(View.GONE);
        viewHodler.iv_msg_red_icon.setVisibility(View.GONE);

        viewHodler.chatto_burn_gif.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_text.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_voice.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_img.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_video.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_card.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_redpack.setVisibility(View.GONE);
        viewHodler.chatto_sendsucc_gif.setVisibility(View.GONE);

        viewHodler.rl_merger.setVisibility(View.GONE);
        viewHodler.ll_from_merger.setVisibility(View.GONE);
        viewHodler.ll_to_merger.setVisibility(View.GONE);

        viewHodler.rl_merger.setVisibility(View.GONE);
        viewHodler.ll_from_merger.setVisibility(View.GONE);
        viewHodler.ll_to_merger.setVisibility(View.GONE);
    }

    /**
     * Per-row cache of subviews, stored as the row's tag. Apart from Timing it holds no message
     * data, so closures that read it see the row's current message.
     */
    public class ViewHodler {
        public RelativeLayout rl_chat;
        public SelectableRoundedImageView fromIcon;
        public TextView chatfrom_name;
        public SelectableRoundedImageView toIcon;
        public RelativeLayout fromContainer;
        public AutoLineTextView fromText;
        public ImageView fromImg;
        public GifImageView fromGif;
        public ProgressBar progress_load;
        public TextView yuyin1;
        public ImageView yuyin_dian;
        public RelativeLayout toContainer;
        public TextView jishi1;
        public TextView jishi;
        public AutoLineTextView toText;
        public LinearLayout my_back;
        public LinearLayout you_back;
        public ImageView toImg;
        public GifImageView toGif;
        public TextView text_tongzhi;
        public TextView time;
        public TextView yuyin;
        public ImageView left_video_img;
        public ImageView right_video_img;
        public ImageView left_play;
        public ImageView right_play;
        public CheckBox cb_select_check_msgid;

        public RelativeLayout to_business_card_is_visibility;
        public SelectableRoundedImageView to_user_pic;
        public TextView to_user_name;

        public SelectableRoundedImageView to_card_user_pic;
        public TextView to_card_user_name;

        public RelativeLayout from_business_card_is_visibility;
        public SelectableRoundedImageView from_user_pic;
        public TextView from_user_name;

        public SelectableRoundedImageView from_card_user_pic;
        public TextView from_card_user_name;

        public TextView chatfrom_chuoyichuo_img;
        public TextView chatto_chuoyichuo_img;
        public RelativeLayout from_redpacket;
        public TextView to_jine;
        public TextView to_wenzi;
        public RelativeLayout to_redpacket;
        public SelectableRoundedImageView to_touxiang;
        public TextView from_jine;
        public TextView from_wenzi;
        public SelectableRoundedImageView from_touxiang;

        public TextView from_xiabiao;
        public TextView to_xiabiao;
        public LinearLayout ll_from;
        public LinearLayout ll_to;

        /**
         * Whole seconds of the voice clip last bound to this row. Tap handlers read it when the
         * tap happens, so a recycled row uses the duration of its new message.
         */
        public int Timing;
        public LinearLayout chatfrom_yuyin;
        public LinearLayout chatto_yuyin;
        public ImageView chatfrom_burn_text;
        public ImageView chatfrom_burn_voice;
        public ImageView chatfrom_burn_img;
        public ImageView chatfrom_burn_video;
        public ImageView chatfrom_burn_card;
        public ImageView chatfrom_burn_redpack;
        public ImageView chatfrom_burn_gif;

        public ImageView chatto_burn_text;
        public ImageView chatto_burn_voice;
        public ImageView chatto_burn_img;
        public ImageView chatto_burn_video;
        public ImageView chatto_burn_card;
        public ImageView chatto_burn_redpack;
        public ImageView iv_msg_red_icon;
        public ImageView chatto_burn_gif;

        public ImageView chatto_sendsucc_text;
        public ImageView chatto_sendsucc_voice;
        public ImageView chatto_sendsucc_img;
        public ImageView chatto_sendsucc_video;
        public ImageView chatto_sendsucc_card;
        public ImageView chatto_sendsucc_redpack;
        public ImageView chatto_sendsucc_gif;

        public RelativeLayout rl_merger;
        public LinearLayout ll_to_merger;
        public TextView tv_to_merger;
        public AutoLineTextView atv_to_merger;
        public LinearLayout ll_from_merger;
        public TextView tv_from_merger;
        public AutoLineTextView atv_from_merger;

        public RelativeLayout rl_link;
        public LinearLayout ll_to_link;

        public AutoLineTextView atv_to_link;
        public NineGridImageView ngiv_to_link;
        public LinearLayout ll_from_link;
        public AutoLineTextView atv_from_link;
        public NineGridImageView ngiv_from_link;
    }

    /**
     * Shows a null-type notice as plain text. If the text contains "红包", each occurrence is
     * coloured red with a foreground span and the red icon is shown.
     */
    protected void showNotice(ViewHodler viewHodler, int position) {
        setCheckBoxStatus(viewHodler, position);
        Msg msg = list.get(position);
        viewHodler.text_tongzhi.setVisibility(View.VISIBLE);
        viewHodler.text_tongzhi.setText(msg.getContent());

        if( msg == null || msg.getContent() == null ||  !msg.getContent().contains("红包")){
            return;
        }
        String tem = viewHodler.text_tongzhi.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(tem);
        String key = "红包";
        // The key has no regex metacharacters, so the pattern matches it literally. Each match
        // span covers exactly its two characters, from start to end.
        Pattern pattern = Pattern.compile(key);
        Matcher matcher = pattern.matcher(tem);
        while (matcher.find()){
            builder.setSpan(new ForegroundColorSpan(Color.RED), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHodler.text_tongzhi.setText(builder);
        viewHodler.iv_msg_red_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Treats a null list or an out-of-range position as a notice. Otherwise any notification type
     * other than "0", null included, counts as a notice.
     */
    protected boolean isNotice(int position) {
        if (list == null || list.size() <= position) {
            return true;
        }
        return !"0".equals(list.get(position).getNotificationType());
    }

    /**
     * Tap handler for the image views. It keeps the message from the moment it was built and opens
     * a one-image pager at index 0 for images and locations, or the video playback screen for
     * video. Other types do nothing, and a null type would make the switch throw.
     */
    class OnClick implements OnClickListener

    {
        int position;
        Msg msg;

        public OnClick(int position) {
            this.position = position;
            msg = list.get(position);
        }

        @Override
        public void onClick(View arg0) {
            String path = msg.getContent();
            LogUtils.e("shipin11  " +msg.getType()+ " content " + path);
            switch (msg.getType()) {
                case "msg_type_imgUrl":
                case "msg_type_location":
                    Intent intent = new Intent(mContext, BJImagePagerActivity.class);
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(path);
                    intent.putExtra("image_urls", arrayList);
                    intent.putExtra("image_index", 0);
                    mContext.startActivity(intent);
                    break;
                case "msg_type_video":
                    LogUtils.e("shipin222 "+ msg.getContent() );
                    // The context is cast to Activity for this call, so a non-Activity context
                    // fails here.
                    ChatPageVideoPlayback01218.openActivity((Activity) mContext, arg0, msg.getContent());
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Consumes a long press and does nothing else, returning true so no further long-click
     * handling runs.
     */
    class onLongCilck implements OnLongClickListener {
        int position;

        public onLongCilck(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * An empty or null path shows the launcher icon. Any other path goes to finalImageLoader.
     */
    void getImg(final ImageView bigPic, String path) {
        if (!TextUtils.isEmpty(path)) {
            finalImageLoader.display(bigPic, path);
        } else {
            bigPic.setImageResource(R.drawable.ic_launcher);
        }

    }

    /**
     * Receives the decoded bitmap on the main thread from onPostExecute, or null if the file could
     * not be opened.
     */
    protected interface AsyncTaskCallback {
        void setBitmap(ImageView image, Bitmap bitamp);
    }

    /**
     * Loads a bitmap file off the main thread, scales it to width 100 keeping its proportions and
     * puts a soft-referenced copy in the given cache under the file path. It then passes the
     * scaled bitmap to the callback.
     */
    protected class AsyncTaskShowBitmap extends AsyncTask<String, Void, Bitmap> {

        private String filePath;
        private ImageView iView;
        private Map<String, SoftReference<Bitmap>> imgCache;
        private AsyncTaskCallback callbackFunc;

        public AsyncTaskShowBitmap(String filePath, ImageView iView,
                                   Map<String, SoftReference<Bitmap>> imgCache, AsyncTaskCallback callbackFunc) {
            this.filePath = filePath;
            this.iView = iView;
            this.imgCache = imgCache;
            this.callbackFunc = callbackFunc;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            FileInputStream fis;
            try {
                // A missing file is caught below and the task returns null, so the callback then
                // gets null.
                fis = new FileInputStream(filePath);
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int totalWidth = bmp.getWidth();
                int wid = 100;
                // scale to a width of 100 keeping the aspect ratio
                float bili = totalWidth / 100f;
                // The height is divided by the width ratio and rounded. A 400×300 image gives a
                // ratio of 4.0 and a height of 75, and 250×333 gives 2.5 and 133.2, rounded to
                // 133.
                int hei = Math.round(bmp.getHeight() / bili);
                Bitmap img = Bitmap.createScaledBitmap(bmp, wid, hei, true);
                if (img != null) {
                    imgCache.put(filePath, new SoftReference<Bitmap>(
                            Bitmap.createScaledBitmap(img, 100, hei, true)));
                }
                return img;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Without a callback, the result is dropped and only the cache entry remains.
            if (callbackFunc != null)
                callbackFunc.setBitmap(iView, result);
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss in the default time zone and compares whole
     * seconds. It returns "t_time" only when the second time is more than 180 seconds after the
     * first. Parse failures, gaps of 180 seconds or less and times out of order all return
     * "f_time".
     */
    protected static String times(String str1, String str2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String t_time = "f_time";

        Date d1 = null;
        Date d2 = null;

        try {
            d1 = df.parse(str1);
            d2 = df.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (d1 != null && d2 != null) {
            long lSysTime1 = d1.getTime() / 1000;
            long lSysTime2 = d2.getTime() / 1000;
            System.out.println("lSysTime1:" + lSysTime1);
            System.out.println("lSysTime2:" + lSysTime2);
            // For example, 12:00:00 then 12:05:00 gives 300, which is over 180. 12:05:00 then
            // 12:00:00 gives -300 and stays f_time.
            long lSysTime = lSysTime2 - lSysTime1;
            System.out.println("lSysTime:" + lSysTime);

            if (lSysTime > 180) {
                t_time = "t_time";
            }
        }

        return t_time;
    }

    /**
     * Must be set before a voice bubble is tapped, because the tap handlers call it without a null
     * check.
     */
    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Msg msg);
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener1) {
        onItemClickListener = onItemClickListener1;
    }

    /**
     * The type argument is one of chat_text, msg_type_imgUrl, msg_type_doutu, msg_type_voice,
     * msg_type_video, ming_Pian or redPacket. Transfers also report redPacket.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, Msg msg, String type);
    }

    /**
     * Binds attach long-click listeners only while this is non-null, so only rows bound after this
     * call get them.
     */
    public void addOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener1) {
        onItemLongClickListener = onItemLongClickListener1;
    }

    /**
     * The view is the voice text view of the tapped row. The type is 1 for incoming voice and 2
     * for outgoing voice.
     */
    public interface ItemOnClickListener {
        void itemOnClickListener(View view, int position, int type);
    }

    /**
     * Walks the full installed-package list comparing names and returns true on the first match.
     * It casts mContext to Activity to reach the package manager.
     */
    private boolean isInstalled(String packageName) {
        PackageManager pm = ((Activity) mContext).getPackageManager();
        List<PackageInfo> installedPackageList = pm.getInstalledPackages(0);
        if (installedPackageList != null) {
            for (PackageInfo info : installedPackageList) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The caller keeps ownership: checkbox changes write into this array. Its length must equal
     * the list size for any checkbox to appear.
     */
    public void setCheckbox_flags(boolean checkbox_flags[]) {
        this.checkbox_flags = checkbox_flags;
    }

    /**
     * The listener is removed first so that setChecked here cannot fire a listener left from the
     * row's previous bind. Boxes show only on chat_text rows while the flags match the list size:
     * with 10 rows and 10 flags, text rows show boxes, and after the list grows to 11 all boxes
     * hide until new flags arrive.
     */
    public void setCheckBoxStatus(ViewHodler viewHodler, int position) {
        viewHodler.cb_select_check_msgid.setOnCheckedChangeListener(null);

        if (checkbox_flags != null && list != null && checkbox_flags.length == list.size()&& "chat_text".equals(list.get(position).getType())) {
            viewHodler.cb_select_check_msgid.setVisibility(View.VISIBLE);
            viewHodler.cb_select_check_msgid.setChecked(checkbox_flags[position]);
        } else {
            viewHodler.cb_select_check_msgid.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument becomes the packet id passed to the dialog, and callers pass the message
     * content. The entity shows the current user's name and picture with the bak6 greeting.
     */
    private void openRedPeak(String bak4, String bak6) {
        showRedPacketDialog(new RedPacketEntity(username, headpicture, ""+bak6), bak4);
    }

    /**
     * The dialog view, holder and dialog are built on the first call and reused. Each call rebinds
     * the data and the click listener so the open button uses this call's id. Setting it
     * non-cancelable means back and outside touches do not close it, only the close button.
     */
    public void showRedPacketDialog(RedPacketEntity redPacket, String id) {
        if (mRedPacketDialogView == null) {
            mRedPacketDialogView = View.inflate(mContext, R.layout.dialog_red_packet, null);
            mRedPacketViewHolder = new RedPacketViewHolder(this.mContext, mRedPacketDialogView);
            mRedPacketDialog = new CustomDialog(mContext, mRedPacketDialogView, R.style.custom_dialog);
            mRedPacketDialog.setCancelable(false);
        }
        mRedPacketViewHolder.setData(redPacket);
        mRedPacketViewHolder.setOnRedPacketDialogClickListener(new OnRedPacketDialogClickListener() {
            @Override
            public void onCloseClick() {
                dismiss();
            }

            @Override
            public void onOpenClick() {
                // Opening sends the user id, the packet id and "0" to a worker thread named
                // "inRedBag". The reply arrives through mHandler, and the dialog stays open until
                // closed.
                LogDetect.send(LogDetect.DataType.specialType,"init()_01196---Util.no_msg", Util.no_msg);
                String[] strlist4 = new String[]{Util.userid,id,"0"};
                UserThread_01168 thread = new UserThread_01168("inRedBag", strlist4, mHandler);
                new Thread(thread.runnable).start();
            }
        });
        mRedPacketDialog.show();
    }

    /**
     * The dialog exists only after showRedPacketDialog has run once, so this must not be called
     * before that.
     */
    public void dismiss() {
        mRedPacketDialog.dismiss();
    }

    /**
     * A null status hides the icon. "n" shows the loading image, "fail" shows the warning image,
     * and any other value hides it.
     */
    protected void setSendStatus(ImageView imageView, String status) {
        if (status != null) {
            imageView.setVisibility(View.VISIBLE);
            if ("n".equals(status)) {
                imageView.setImageResource(R.drawable.loading_01);
            } else if ("fail".equals(status)) {
                imageView.setImageResource(R.drawable.issuance_icon_warning);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the first 7 characters and replaces the rest with "...", so "1234567890" becomes
     * "1234567...". The input needs at least 7 characters, and the callers here pass only strings
     * longer than 9.
     */
    public static String replacess(String oldstr) {
        StringBuilder s = new StringBuilder(oldstr);
        s.replace(7, s.length(), "...");
        System.out.println(s.toString());
        return s.toString();
    }

    /**
     * Sends the user id and the group id to a worker thread under "groupByQR". Its result comes
     * back through mHandler, and nothing in the row changes here.
     */
    private void linkHandler(String groupid) {
        String[] strlist1 = new String[]{Util.userid, groupid};
        UserThread_A01165 thread = new UserThread_A01165("groupByQR", strlist1, mHandler);
        new Thread(thread.runnable).start();
    }

}
