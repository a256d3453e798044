/*
 * Binds collection entries into RecyclerView rows through the onCreateView and onBindView hooks of
 * BaseRecyclerAdapter. onCreateView inflates the row and captures the parent's Context in
 * mContext, which binding later needs for the corner radius, Glide and asset access. Each bound
 * row gets rounded, clipped corners and an optional long-press callback. It also shows the
 * formatted collection time and the sender's name and avatar. One content view is then picked by
 * the entry's collection type.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.net.qihangbao.R;
import com.net.qihangbao.classroot.interface4.RoundImageView;
import com.net.qihangbao.redirect.resolverA.openfire.util.DensityUtil;
import com.net.qihangbao.redirect.resolverC.getset.CollectionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.SimpleDateFormat;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyCollectionAdapter01218 extends BaseRecyclerAdapter<CollectionInfo> {

    private OnLongItemClickListener onLongItemClickListener;

    /**
     * Takes effect only for rows bound after the call, because onBindView attaches the long-press
     * handler only when a listener is already set.
     */
    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    public interface OnLongItemClickListener {
        /**
         * Receives the holder's layout position read at press time, which can differ from the
         * position the row was bound with if items moved.
         */
        void onLongClick(int position);
    }

    private DisplayImageOptions options;//图片加载显示图标参数配置
    /**
     * Set from the parent in onCreateView and read during binding, so a view must be created
     * before any row is bound.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_collection_item_01218, parent, false));
    }

    /**
     * Outline providers and setClipToOutline need API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, int position, CollectionInfo bean) {

        // Holders of any other type are left unchanged.
        if (holder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) holder;
            //设置窗口圆角
            myHolder.itemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Recomputed from the view's current size, so the corners follow resizing; the
                    // radius is 5dp converted to pixels for mContext's density.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(mContext, 5));
                }
            });
            // The outline alone only shapes the shadow; clipping makes the row's children draw
            // inside the rounded corners too.
            myHolder.itemView.setClipToOutline(true);
            if (onLongItemClickListener != null) {
                myHolder.itemView.setOnLongClickListener(view -> {
                    onLongItemClickListener.onLongClick(myHolder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so the view's own
                    // long-press handling can still run after the callback.
                    return false;
                });
            }

            // Gives a four-digit year, then month and day, then 24-hour time with seconds.
            SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String chat_time = sdf_1.format(bean.getCollection_time());
            ((MyCollectionAdapter01218.MyHolder) holder).usrDate.setText("" + chat_time);
            ((MyCollectionAdapter01218.MyHolder) holder).usrUsername.setText(bean.getBe_from_user_name());
            // asBitmap decodes the avatar as a still image, so an animated source shows a single
            // frame.
            Glide.with(mContext).load(bean.getBe_from_user_photo()).asBitmap().into(((MyCollectionAdapter01218.MyHolder) holder).usrPic);
            // Type 2 shows content as an image URL, 0 as text, 3 shows the video picture, 5 loads
            // a GIF from assets named by content. Type 5 does not set the text view's visibility,
            // so a recycled row may keep an earlier one there.
            if (bean.getCollection_type() == 2) {
                ((MyCollectionAdapter01218.MyHolder) holder).image_content.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getContent(), ((MyCollectionAdapter01218.MyHolder) holder).image_content, options);
                ((MyCollectionAdapter01218.MyHolder) holder).chatfrom_gif.setVisibility(View.GONE);
                ((MyCollectionAdapter01218.MyHolder) holder).usrContent.setVisibility(View.GONE);
            } else if (bean.getCollection_type() == 0) {
                ((MyCollectionAdapter01218.MyHolder) holder).usrContent.setVisibility(View.VISIBLE);
                ((MyCollectionAdapter01218.MyHolder) holder).image_content.setVisibility(View.GONE);
                ((MyCollectionAdapter01218.MyHolder) holder).usrContent.setText(bean.getContent());
                ((MyCollectionAdapter01218.MyHolder) holder).chatfrom_gif.setVisibility(View.GONE);
            } else if (bean.getCollection_type() == 3) {
                ((MyCollectionAdapter01218.MyHolder) holder).image_content.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getVideo_pic(), ((MyCollectionAdapter01218.MyHolder) holder).image_content, options);
                ((MyCollectionAdapter01218.MyHolder) holder).usrContent.setVisibility(View.GONE);
                ((MyCollectionAdapter01218.MyHolder) holder).chatfrom_gif.setVisibility(View.GONE);
            } else if (bean.getCollection_type() == 5) {
                ((MyCollectionAdapter01218.MyHolder) holder).image_content.setVisibility(View.GONE);
                ((MyCollectionAdapter01218.MyHolder) holder).chatfrom_gif.setVisibility(View.VISIBLE);
                try {
                    // The content string is opened as a file path inside the app's assets; if that
                    // fails the exception is only printed and the GIF view keeps its earlier
                    // drawable.
                    GifDrawable gifDrawable = new GifDrawable(mContext.getAssets(), bean.getContent());
                    ((MyCollectionAdapter01218.MyHolder) holder).chatfrom_gif.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Looks up each child view once, so later binds reuse these references instead of searching
     * the row again.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        private RoundImageView usrPic;
        private TextView usrUsername;
        private TextView usrDate;
        private TextView usrContent;
        private ImageView image_content;
        private GifImageView chatfrom_gif;

        public MyHolder(View itemView) {
            super(itemView);
            usrPic = (RoundImageView) itemView.findViewById(R.id.usr_pic);
            usrUsername = (TextView) itemView.findViewById(R.id.usr_username);
            usrDate = (TextView) itemView.findViewById(R.id.usr_date);
            usrContent = (TextView) itemView.findViewById(R.id.usr_content);
            image_content = (ImageView) itemView.findViewById(R.id.image_content);
            chatfrom_gif = (GifImageView) itemView.findViewById(R.id.chatfrom_gif);

        }

    }

}
