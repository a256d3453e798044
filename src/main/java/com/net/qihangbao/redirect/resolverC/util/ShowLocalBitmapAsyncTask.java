/*
 * Loads an image file off the UI thread and scales it to 100 pixels wide, keeping its aspect
 * ratio. A scaled copy goes into the caller's soft-reference cache, keyed by the file path. The
 * result then goes to the callback, for the target ImageView, on the UI thread. The path comes
 * from the constructor, and execute arguments are ignored.
 */
package com.net.qihangbao.redirect.resolverC.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Map;

public class ShowLocalBitmapAsyncTask extends AsyncTask<String, Void, Bitmap>{
	private String filePath;
	private ShowLocalAsyncTaskCallback callbackFunc;
	private ImageView iView;
	private Map<String, SoftReference<Bitmap>> imgCache;
	
	public ShowLocalBitmapAsyncTask(String filePath, ImageView iView, Map<String, SoftReference<Bitmap>> imgCache, ShowLocalAsyncTaskCallback callbackFunc) {
		this.filePath = filePath;
		this.iView = iView;
		this.imgCache = imgCache;
		this.callbackFunc = callbackFunc;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			Bitmap m = null;
			FileInputStream fin = new FileInputStream(filePath);
			// decodeStream returns null for data it cannot decode, so that case is handled
			// before the getWidth call below.
			try {
				m = BitmapFactory.decodeStream(fin);
			} finally {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (m == null) {
				return null;
			}
			// 按宽度100等比缩放
			int w_ = 100;
			// Example: a 400x300 image gives a scale of 4.0 and a height of 300 / 4 = 75, so the
			// result is 100x75; images narrower than 100 are scaled up.
			int w = m.getWidth();
			float scale = w / (float) w_;
			int h = m.getHeight();
			float h_set_ = h / scale;
			m = Bitmap.createScaledBitmap(m, w_, Math.round(h_set_), true);
			if (m != null) {
				Bitmap bp_copy = Bitmap.createScaledBitmap(m, w_, Math.round(h_set_), true);
				// The cache holds only a soft reference, so the copy may be reclaimed under memory
				// pressure and readers must handle a cleared entry.
				SoftReference<Bitmap> cache_ = new SoftReference<>(bp_copy);
				imgCache.put(filePath, cache_);
			}
			return m;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if(callbackFunc != null) {
			callbackFunc.setBitmap(iView, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
}
