/*
 * Posts a runnable to run on the view's next animation frame, targeting API 16.
 */
package com.net.qihangbao.redirect.resolverA.interface4.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
