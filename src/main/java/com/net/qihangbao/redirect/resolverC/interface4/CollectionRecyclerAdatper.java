/*
 * Shows a list of CollectionInfo items in a RecyclerView with one of four row layouts, chosen by
 * each item's collection type. getItemViewType passes that type to onCreateViewHolder, which
 * inflates the matching layout. onBindViewHolder then fills the shared header (sender name,
 * formatted time, avatar) and the body for that type. Avatars and video thumbnails load through
 * the universal image loader with the options built in the constructor. Local pictures go through
 * a static soft-reference cache backed by ShowLocalBitmapAsyncTask. Click and long-click go to an
 * optional listener that must be set before rows are bound.
 */
package com.net.qihangbao.redirect.resolverC.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;
import com.net.qihangbao.classroot.util.Util;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.net.qihangbao.redirect.resolverC.util.IRecyclerAdatperOnClickListener;
import com.net.qihangbao.redirect.resolverC.util.ShowLocalAsyncTaskCallback;
import com.net.qihangbao.redirect.resolverC.util.ShowLocalBitmapAsyncTask;
import com.net.qihangbao.redirect.resolverC.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionRecyclerAdatper extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are what
     * getItemCount and binding see.
     */
    private List<CollectionInfo> mDatas;

    private DisplayImageOptions options;

    private IRecyclerAdatperOnClickListener recyclerAdatperOnClickListener;

    /**
     * Static, so every adapter instance shares one cache keyed by item content. Soft references
     * let the garbage collector clear bitmaps under memory pressure, so a hit can still yield
     * null.
     */
    private static Map<String, SoftReference<Bitmap>> imageCaches = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * These values must match what getCollection_type returns, because getItemViewType passes that
     * value straight through.
     */
    public static final int LAYOUT_TEXT = 0;
    public static final int LAYOUT_VOICE = 1;
    public static final int LAYOUT_PIC = 2;
    public static final int LAYOUT_VIDEO = 3;
    public static final int LAYOUT_GIF = 5;

    public CollectionRecyclerAdatper(Context c,List<CollectionInfo> d) {
        this.mContext = c;
        this.mDatas = d;
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves memory for
        // avatars and thumbnails. EXACTLY scales each image to the target view size.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh = null;
        // 通过viewType的类型来加载不同的layout xml文件
        switch (viewType) {
            case LAYOUT_TEXT:
                View convertViewTEXT = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_collection_item_text, parent, false);
                vh = new TextViewHolder(convertViewTEXT);
                break;
            case LAYOUT_VOICE:
                View convertViewVOICE = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_collection_item_voice, parent, false);
                vh = new VoiceViewHolder(convertViewVOICE);
                break;
            case LAYOUT_PIC:
                View convertViewPIC = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_collection_item_pic, parent, false);
                vh = new PicViewHolder(convertViewPIC);
                break;
            case LAYOUT_VIDEO:
                View convertViewVIDEO = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_collection_item_video, parent, false);
                vh = new VideoViewHolder(convertViewVIDEO);
                break;
            // Any other type, including LAYOUT_GIF (5), gets an empty placeholder row.
            // onBindViewHolder returns early for it.
            default:
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(!(holder instanceof BaseViewHolder)){
            return;
        }
        // Every holder created above extends BaseViewHolder, so the cast holds for all non-null
        // holders.
        setCommonInfo((BaseViewHolder) holder, position);
    }

    private void setCommonInfo(final BaseViewHolder holder, final int position){
        final CollectionInfo collectionitem = mDatas.get(position);

        holder.collection_nick_name.setText(collectionitem.getBe_from_user_name());
        holder.collection_time.setText(TimeUtil.getCustomStrYesOrOtherWithDate(collectionitem.getCollection_time()));
        // Unlike the video branch below, the avatar URL is passed as stored, without a prefix.
        ImageLoader.getInstance().displayImage(collectionitem.getBe_from_user_photo(), holder.collection_head_pic, options);

        String content = collectionitem.getContent();
        // The holder subclasses don't overlap, so exactly one branch fills the body. The header
        // above is filled for every type.
        if (holder instanceof TextViewHolder) {
            // 加载文本
            ((TextViewHolder) holder).collection_text.setText(content);
        } else if (holder instanceof VoiceViewHolder) {
            // 加载音频
            String[] parts = content.split(":");
            // The last ':'-separated part is shown as the voice length, so "path:12" shows "12".
            // split drops trailing empty strings, so content such as "::" gives an empty array.
            // That case returns here, before any click listener is set.
            if (parts.length < 1) {
                return;
            }
            ((VoiceViewHolder) holder).collection_voice_time.setText(parts[parts.length - 1]);
        } else if (holder instanceof PicViewHolder) {
            // 加载图片
            showLocalPic(((PicViewHolder) holder).collection_pic, collectionitem);
        }else if (holder instanceof VideoViewHolder) {
            // 加载视频
            String url = collectionitem.getContent();
            if (!url.startsWith("http://")) {
                url = Util.url + "/" + url + ".png";
            }
            ImageLoader.getInstance().displayImage(url, ((VideoViewHolder) holder).collection_video, options);
        }

        // Listeners are attached only at bind time. Rows bound before
        // setRecyclerAdatperOnClickListener is called get them only when they are bound again.
        if (recyclerAdatperOnClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item and position captured when the row was bound.
                    recyclerAdatperOnClickListener.OnItemClick(holder, collectionitem,position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long press is consumed.
                    return recyclerAdatperOnClickListener.OnItemLongClick(holder, collectionitem, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 根据情况选择不同的布局文件
        return mDatas.get(position).getCollection_type();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /***************** ViewHolder *******************/
    class BaseViewHolder extends RecyclerView.ViewHolder {
        protected ImageView collection_head_pic;
        protected TextView collection_nick_name;
        protected TextView collection_time;

        /**
         * Every row layout must contain these three ids, because all holders look them up through
         * this constructor.
         */
        public BaseViewHolder(View v) {
            super(v);
            collection_head_pic = (ImageView) v.findViewById(R.id.collection_head_pic);
            collection_nick_name = (TextView) v.findViewById(R.id.collection_nick_name);
            collection_time = (TextView) v.findViewById(R.id.collection_time);
        }
    }

    class TextViewHolder extends BaseViewHolder {
        protected TextView collection_text;

        public TextViewHolder(View v) {
            super(v);
            collection_text = (TextView) v.findViewById(R.id.collection_text);
        }
    }



    class VoiceViewHolder extends BaseViewHolder {
        protected ImageView collection_voice;
        protected TextView collection_voice_time;

        public VoiceViewHolder(View v) {
            super(v);
            collection_voice = (ImageView) v.findViewById(R.id.collection_voice);
            collection_voice_time = (TextView) v.findViewById(R.id.collection_voice_time);
        }
    }

    class PicViewHolder extends BaseViewHolder {
        protected ImageView collection_pic;

        public PicViewHolder(View v) {
            super(v);
            collection_pic = (ImageView) v.findViewById(R.id.collection_pic);
        }
    }

    class VideoViewHolder extends BaseViewHolder {
        protected ImageView collection_video;

        public VideoViewHolder(View v) {
            super(v);
            collection_video = (ImageView) v.findViewById(R.id.collection_video);
        }
    }

    /**
     * 先从内存中读取图片，没有的话再执行异步任务
     */
    private void showLocalPic(ImageView iv, CollectionInfo msg) {
        Bitmap bitmap = null;
        // Keyed by the item's content string, the same key given to the async task below.
        SoftReference<Bitmap> reference = imageCaches.get(msg.getContent());
        if (reference != null) {
            bitmap = reference.get();
        }
        final CollectionInfo boundMsg = msg;
        iv.setTag(boundMsg);
        // A null bitmap here means either no entry or an entry the collector has cleared. Both
        // cases reload it.
        if (bitmap != null) {
            iv.setImageBitmap(bitmap);
        } else {
            iv.setImageDrawable(null);
            // Gets the content key, the target view and the shared cache map. The callback sets
            // the delivered bitmap only if the view is still bound to this item.
            new ShowLocalBitmapAsyncTask(msg.getContent(), iv, imageCaches, new ShowLocalAsyncTaskCallback() {
                @Override
                public void setBitmap(ImageView iv, Bitmap bitmap) {
                    if (iv.getTag() == boundMsg) {
                        iv.setImageBitmap(bitmap);
                    }
                }
            }).execute();
        }
    }

    /**
     * RecyclerView的点击事件
     */
    public void setRecyclerAdatperOnClickListener(IRecyclerAdatperOnClickListener recyclerAdatperOnClickListener) {
        // Affects only rows bound after this call; see setCommonInfo.
        this.recyclerAdatperOnClickListener = recyclerAdatperOnClickListener;
    }
}
