/*
 * Pages through a list of image URLs, creating one ImageView per page and loading it with Glide.
 * Each load, whether it succeeds or fails, dismisses the progress dialog from
 * ProgressBarDialogFragment, and a tap on any page goes to one optional OnImgClickListener.
 * addDatas must run before the pager calls getCount, which reads the stored list directly.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ViewLargerImagePagerAdapter01218 extends PagerAdapter {

    private List<String> urls;
    private OnImgClickListener onImgClickListener;

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void addDatas(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        ImageView imageView = new ImageView(container.getContext());
        Glide.with(container.getContext())
                .load(urls.get(position))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide handle the failure as it normally would, and
                        // the progress bar is dismissed here as well.
                        ProgressBarDialogFragment.dismissProgressBar();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {

                        //图片已经加载出来了
                        ProgressBarDialogFragment.dismissProgressBar();
                        // Returning false lets Glide put the drawable into imageView itself.
                        return false;
                    }
                })
                .into(imageView);

        // The listener is read when the tap happens, so one registered after the page was created
        // still gets the call; with none set, taps do nothing.
        imageView.setOnClickListener(v -> {
            if (onImgClickListener != null) {
                onImgClickListener.onImgClick();
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same ImageView that instantiateItem added and returned.
        container.removeView((View) object);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public interface OnImgClickListener {
        void onImgClick();
    }
}
