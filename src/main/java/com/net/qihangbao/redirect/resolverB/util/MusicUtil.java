package com.net.qihangbao.redirect.resolverB.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

/**
 * 提示音: plays the device's own sounds. Sound 1 is the ringtone of an incoming/outgoing voice call,
 * any other number the message notification tone. One sound plays at a time.
 */
public class MusicUtil {

    private static Context appContext;
    private static MediaPlayer player;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param sound 1 = call ringtone, otherwise the notification tone
     * @param loop  0 plays once; more than 0 repeats until stopPlay()
     */
    public static synchronized void playSound(int sound, int loop) {
        if (appContext == null) {
            return;
        }
        stopPlay();
        Uri uri = RingtoneManager.getDefaultUri(sound == 1 ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_NOTIFICATION);
        if (uri == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(sound == 1 ? AudioManager.STREAM_RING : AudioManager.STREAM_NOTIFICATION);
            mp.setDataSource(appContext, uri);
            mp.setLooping(loop > 0);
            mp.prepare();
            mp.start();
            player = mp;
        } catch (Exception e) {
            // no sound available on this device: stay silent
            Log.w("MusicUtil", "cannot play " + uri, e);
            mp.release();
        }
    }

    public static synchronized void stopPlay() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }
}
