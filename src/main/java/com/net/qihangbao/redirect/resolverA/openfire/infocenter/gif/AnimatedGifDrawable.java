package com.net.qihangbao.redirect.resolverA.openfire.infocenter.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * 动态表情: a GIF decoded into frames (one every FRAME_MS); the frames advance on the main thread and
 * the listener is told each time, so the text showing it can redraw.
 */
public class AnimatedGifDrawable extends AnimationDrawable {

    public interface UpdateListener {
        void update();
    }

    private static final int FRAME_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UpdateListener listener;
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            current = (current + 1) % getNumberOfFrames();
            if (listener != null) {
                listener.update();
            }
            handler.postDelayed(this, getDuration(current));
        }
    };

    public AnimatedGifDrawable(InputStream source, UpdateListener listener) throws IOException {
        this.listener = listener;
        Movie movie = Movie.decodeStream(source);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            throw new IOException("not a GIF");
        }
        int width = movie.width(), height = movie.height();
        int duration = Math.max(movie.duration(), FRAME_MS);
        for (int time = 0; time < duration; time += FRAME_MS) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            movie.setTime(time);
            movie.draw(new Canvas(frame), 0, 0);
            BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), frame);
            drawable.setBounds(0, 0, width, height);
            addFrame(drawable, FRAME_MS);
        }
        setBounds(0, 0, width, height);
        if (getNumberOfFrames() > 1) {
            handler.postDelayed(next, FRAME_MS);
        }
    }

    /** The frame to draw now. */
    public Drawable getDrawable() {
        return getFrame(current);
    }
}
