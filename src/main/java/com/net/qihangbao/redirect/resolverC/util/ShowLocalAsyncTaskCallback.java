/*
 * Receives a loaded bitmap together with the ImageView it was requested for.
 */
package com.net.qihangbao.redirect.resolverC.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 本地图片加载异步任务回调接口
 *
 */
public interface ShowLocalAsyncTaskCallback {
	public abstract void setBitmap(ImageView iView, Bitmap m);
}
