/*
 * Grid adapter that hands out views built elsewhere, one per position, rather than inflating or
 * recycling them. Each view's iv_image gets the matching saypicts entry's picture through Glide,
 * center-cropped and then passed to GlideRoundTransform. The count comes from the URL list while
 * views come from subViews, so subViews needs at least as many entries.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.net.qihangbao.R;
import com.net.qihangbao.redirect.resolverA.getset.saypicts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter {
    private Context ctx;
    private ArrayList<View> subViews;
    private ArrayList<saypicts> imageUrls;
    private DisplayImageOptions options;//图片加载显示图标参数配置
    int type = 0;
    int ispay = 0;//是否已付款

    public NoScrollGridAdapter(Context ctx, ArrayList<saypicts> urls, ArrayList<View> subViews, int type, int ispay) {

        this.ctx = ctx;
        this.imageUrls = urls;
        this.subViews = subViews;
        this.type = type;
        this.ispay = ispay;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(10)) // 设置圆角
                .build();
    }

    public int getCount() {
        // A null URL list counts as empty.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts back-to-back getView calls for position 0; any other position resets it.
     */
    private int mCount = 0;

    public View getView(int position, View convertView, ViewGroup parent) {
        int childCount = subViews.size();

        // Positions past the end of subViews return null instead of a view.
        if (childCount <= position) {
            return null;
        }
        View rel = subViews.get(position);
        Log.v("dd", "------getView------: " + position);

        // Trace: first call for 0 sets mCount to 1 and loads; a second call for 0 makes it 2 and
        // returns the view without loading again; a call for 1 resets it to 0 and loads.
        if (position == 0) {
            mCount++;
        } else {
            mCount = 0;
        }
        Log.v("dd", mCount + "");
        if (mCount > 1) {
            return rel;
        }
        // convertView is ignored; the same prebuilt view is returned for a position every time.
        ImageView iv = (ImageView) rel.findViewById(R.id.iv_image);
        // CenterCrop runs first, then GlideRoundTransform with a value of 5.
        Glide.with(ctx).load(imageUrls.get(position).getPict())
                .transform(new CenterCrop(ctx), new GlideRoundTransform(ctx, 5))
                .into(iv);

        return rel;
    }

}
