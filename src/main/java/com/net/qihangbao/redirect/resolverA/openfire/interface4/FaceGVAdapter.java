/*
 * Grid adapter for static faces. Each item is an image file name under the p asset folder, decoded
 * to a Bitmap and shown in a recycled cell whose text view holds the full asset path. It works
 * like FaceDyGVAdapter, but images are opened as streams and decoded with BitmapFactory. clear
 * likewise nulls the context that getView depends on.
 */
package com.net.qihangbao.redirect.resolverA.openfire.interface4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.net.qihangbao.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FaceGVAdapter extends BaseAdapter {
    private List<String> list;
    private Context mContext;

    public FaceGVAdapter(List<String> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void clear() {
        this.mContext = null;
    }

    @Override
    public int getCount() {

        // Mirrors the backing list, which must be non-null. A null list throws here.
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
        ViewHodler hodler;
        // Holder pattern: the holder is saved as the tag on first inflation and reused when the
        // grid recycles this view.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.face_image_01196, null);
            hodler.iv = (ImageView) convertView.findViewById(R.id.face_img);
            hodler.tv = (TextView) convertView.findViewById(R.id.face_text);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // The opened stream is closed after decoding. If decoding fails, a recycled view keeps its old
        // image, because setImageBitmap is skipped only on IOException.
        InputStream bitmapFiles = null;
        Bitmap bitmap = null;
        // The path is "p/" plus the item name. For example, an item "a.png" opens the asset
        // p/a.png.
        String imgPath = "p/" + list.get(position);
        try {
            bitmapFiles = mContext.getAssets().open(imgPath);
            // Decoding runs on every bind with no caching, so scrolling back re-reads the asset.
            bitmap = BitmapFactory.decodeStream(bitmapFiles);
            hodler.iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmapFiles != null) {
                try {
                    bitmapFiles.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Set outside the try, so the label changes even when loading the image throws.
        hodler.tv.setText(imgPath);
        return convertView;
    }

    class ViewHodler {
        ImageView iv;
        TextView tv;
    }
}
