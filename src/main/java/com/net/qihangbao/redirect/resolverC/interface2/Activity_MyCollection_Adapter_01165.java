/*
 * Lists the user's saved items. Each row shows the source user's name and avatar, the formatted
 * save time, and one of four content views chosen by the item's type code. getView recycles rows
 * through a HolderView kept in the view tag, resolves relative image names against
 * Util.HeadImgUrl, and toggles the text, picture, video and voice containers so only the matching
 * one is visible. Tapping a row opens Shoucang_item_01168 with the item's fields as Intent extras,
 * so that screen gets the raw ids and the type as the original string.
 */
package com.net.qihangbao.redirect.resolverC.interface2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverA.uiface.Shoucang_item_01168;
import com.net.qihangbao.redirect.resolverC.getset.CollectionSet_01165;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.logging.Handler;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("NewApi")
public class Activity_MyCollection_Adapter_01165 extends BaseAdapter {
    private ArrayList<CollectionSet_01165> list; // 整合集合接受一次界面不够的数据
    private Context context;
    private PopupWindow popupWindow;
    private Activity activity;
    private DisplayImageOptions options;
    private HolderView holderView = null;
    private int unusedCounter;
    protected Handler requesetHandler;
    private ListView listview;
    private Intent intent;
    /**
     * Times is a single field shared by all rows and rewritten on each getView. Click handlers
     * format the tapped row's own time instead of reading it.
     */
    private String times="";
    NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String s) {
            Picasso.with(context).load(s).placeholder(R.drawable.loading).error(R.drawable.a_no_photo_01165).into(imageView);
        }

        @Override
        public ImageView generateImageView(Context context) {
            return super.generateImageView(context);
        }
    };


    /**
     * The list is kept by reference. The DisplayImageOptions built here cache in memory and on
     * disk and decode as RGB_565, which uses half the memory per pixel of ARGB_8888, and they are
     * reused for every ImageLoader call below.
     */
    public Activity_MyCollection_Adapter_01165(ArrayList<CollectionSet_01165> list, Context context) {
        LogDetect.send(LogDetect.DataType.basicType, "feimiao_jiaoyijilv适配器: ", "Activity_MyCollection_Adapter_01165");
        this.context = context;
        this.list = list;
        requesetHandler = requesetHandler;
        options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisc(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                build();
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
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Views are looked up once per inflated row and stored in the tag for later bindings.
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.activity_mycollection_adapter_01165, null);
            LogDetect.send(LogDetect.DataType.specialType, "----01182页面初始化控件-----", "初始化");
            holderView.his_photo=view.findViewById(R.id.his_photo);
            holderView.group_chat_lin = (RelativeLayout) view.findViewById(R.id.group_chat_lin);
            holderView.his_name = (TextView) view.findViewById(R.id.his_name);
            holderView.collection_time = (TextView) view.findViewById(R.id.collection_time);
            holderView.content = (TextView) view.findViewById(R.id.content);
            holderView.collection_photo = (ImageView) view.findViewById(R.id.collection_photo);
            holderView.rel_video = (RelativeLayout) view.findViewById(R.id.rel_video);
            holderView.video_img = (ImageView) view.findViewById(R.id.video_img);
            holderView.lin_yuyin = view.findViewById(R.id.lin_yuyin);
            holderView.text_time = view.findViewById(R.id.text_time);
            view.setTag(holderView);
        } else if (view.getTag() instanceof HolderView) {
            holderView = (HolderView) view.getTag();
        }


        // Concatenating with "" shows the text null when no name is set, instead of throwing.
        holderView.his_name.setText("" + list.get(position).getBe_from_user_name());
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String time = ""+list.get(position).getCollection_time();
        times = ""+list.get(position).getCollection_time();
        // getCollection_time must not be null, because SimpleDateFormat.format throws on it. The
        // date is written as yyyy-MM-dd HH:mm:ss, and Util.fomatTimeRi then receives it together
        // with that same pattern for display.
        times = ""+df.format(list.get(position).getCollection_time());
        holderView.collection_time.setText(Util.fomatTimeRi(times,"yyyy-MM-dd HH:mm:ss"));
        if (list.get(position).getBe_from_user_photo().contains("http://") || list.get(position).getBe_from_user_photo().contains("https://")) {
            ImageLoader.getInstance().displayImage(""
                    + list.get(position).getBe_from_user_photo(), holderView.his_photo, options);
        } else {
            ImageLoader.getInstance().displayImage(Util.HeadImgUrl
                    + list.get(position).getBe_from_user_photo(), holderView.his_photo, options);
        }
        LogDetect.send(LogDetect.DataType.basicType, "----01165-----收藏类型: ", list.get(position).getCollection_type());
        // A null or non-numeric type makes parseInt throw NumberFormatException. Each branch sets
        // all four containers because a recycled row keeps the visibility left by the item it
        // showed before; a type outside 0 to 3 changes none of them.
        int type = Integer.parseInt(list.get(position).getCollection_type());
        //0、文字，1、语音，2、图片，3、视频
        if (type==0){
            holderView.content.setVisibility(View.VISIBLE);
            holderView.collection_photo.setVisibility(View.GONE);
            holderView.rel_video.setVisibility(View.GONE);
            holderView.lin_yuyin.setVisibility(View.GONE);
            holderView.content.setText(list.get(position).getContent());
        }else if (type==1){
            holderView.content.setVisibility(View.GONE);
            holderView.collection_photo.setVisibility(View.GONE);
            holderView.rel_video.setVisibility(View.GONE);
            holderView.lin_yuyin.setVisibility(View.VISIBLE);
            // Voice length: the second ':'-separated part is read as milliseconds and divided by
            // 1000 with truncation, so a value like v:15800 shows "15 ". A value with no colon
            // throws ArrayIndexOutOfBoundsException.
            int i = (int) (Long.parseLong(list.get(position).getVoice_id().toString().split(":")[1]) / 1000L);
            holderView.text_time.setText(i + " ");
        }else if (type==2){
            holderView.content.setVisibility(View.GONE);
            holderView.collection_photo.setVisibility(View.VISIBLE);
            holderView.rel_video.setVisibility(View.GONE);
            holderView.lin_yuyin.setVisibility(View.GONE);
            // Picture items load photo_id into collection_photo with the same absolute-or-prefixed
            // rule as the avatar.
            if (list.get(position).getPhoto_id().contains("http://") || list.get(position).getPhoto_id().contains("https://")) {
                ImageLoader.getInstance().displayImage(""
                        + list.get(position).getPhoto_id(), holderView.collection_photo, options);
            } else {
                ImageLoader.getInstance().displayImage(Util.HeadImgUrl
                        + list.get(position).getPhoto_id(), holderView.collection_photo, options);
            }
        }else if (type==3){
            holderView.content.setVisibility(View.GONE);
            holderView.collection_photo.setVisibility(View.GONE);
            holderView.rel_video.setVisibility(View.VISIBLE);
            holderView.lin_yuyin.setVisibility(View.GONE);
            // Video items show a thumbnail from photo_id, not video_id, in video_img; video_id is
            // only passed on through the click Intent.
            if (list.get(position).getPhoto_id().contains("http://") || list.get(position).getPhoto_id().contains("https://")) {
                ImageLoader.getInstance().displayImage(""
                        + list.get(position).getPhoto_id(), holderView.video_img, options);
            } else {
                ImageLoader.getInstance().displayImage(Util.HeadImgUrl
                        + list.get(position).getPhoto_id(), holderView.video_img, options);
            }
        }
        // The listener is replaced on every bind and captures the final position, so a recycled
        // row opens the item it currently shows.
        holderView.group_chat_lin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new Intent is built on each tap and kept in the field; the last one built
                // stays there after startActivity.
                intent= new Intent();
                intent.setClass(context, Shoucang_item_01168.class);
                intent.putExtra("type", list.get(position).getCollection_type());
                intent.putExtra("photo", list.get(position).getBe_from_user_photo());
                // The tapped row's own Date is formatted afresh, and a null Date throws here too.
                intent.putExtra("time", ""+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(list.get(position).getCollection_time()));
                intent.putExtra("nickname", list.get(position).getBe_from_user_name());
                intent.putExtra("text", list.get(position).getContent());
                // voice_id, photo_id and video_id are passed unmodified, without the
                // Util.HeadImgUrl prefix added for display.
                intent.putExtra("voice_id", list.get(position).getVoice_id());
                intent.putExtra("photo_id", list.get(position).getPhoto_id());
                intent.putExtra("video_id", list.get(position).getVideo_id());
                context.startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; there is one instance per inflated row.
     */
    static class HolderView {
        private LinearLayout lin_yuyin;
        private ImageView video_img;
        private RelativeLayout rel_video;
        private RoundImageView his_photo;
        private RelativeLayout group_chat_lin;
        private TextView his_name,collection_time,content,text_time;
        private ImageView collection_photo;
    }
}
