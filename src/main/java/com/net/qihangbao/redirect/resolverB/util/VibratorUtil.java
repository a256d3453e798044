package com.net.qihangbao.redirect.resolverB.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示 (needs the VIBRATE permission).
 */
public class VibratorUtil {

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
