// Stand-in for afinal (net.tsz.afinal.FinalBitmap): shows an image from a path or URL in an ImageView, here through Glide.
package net.tsz.afinal;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class FinalBitmap {

    /** Loads uri (file path or URL) into imageView; other views are left alone. */
    public void display(View imageView, String uri) {
        if (imageView instanceof ImageView) {
            Glide.with(imageView.getContext()).load(uri).into((ImageView) imageView);
        }
    }
}
