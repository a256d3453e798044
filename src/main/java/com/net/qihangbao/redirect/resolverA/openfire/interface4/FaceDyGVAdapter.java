/*
 * Grid adapter for animated faces. Each item is a GIF file name under the dongtu asset folder,
 * shown as a GifDrawable in a recycled cell whose text view holds the full asset path. clear nulls
 * the context that getView uses for inflation and asset access.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.net.qihangbao.R;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FaceDyGVAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;

    public FaceDyGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void clear() {
        this.mContext = null;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FaceDyGVAdapter.ViewHodler hodler;
        // A holder is stored as the view tag on first inflation and read back when the grid
        // recycles a cell, so the two lookups run once per view.
        if (convertView == null) {
            hodler = new FaceDyGVAdapter.ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_dy_image_01202, null);
            hodler.iv = convertView.findViewById(R.id.face_img);
            hodler.tv = convertView.findViewById(R.id.face_text);
            convertView.setTag(hodler);
        } else {
            hodler = (FaceDyGVAdapter.ViewHodler) convertView.getTag();
        }
        String imgPath = "dongtu/" + list.get(position);


        // A new GifDrawable is decoded on every bind. If opening fails, the recycled cell keeps
        // its previous image while its text still changes.
        try {
            GifDrawable gifDrawable = new GifDrawable(mContext.getAssets(), imgPath);
            hodler.iv.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ExpressionDynamicUtil's click handler reads this path and passes it to the callback.
        hodler.tv.setText(imgPath);
        return convertView;
    }

    class ViewHodler {
        GifImageView iv;
        TextView tv;
    }
}
