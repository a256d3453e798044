// Plain stand-in for the Agora voice-call service (a device/media service that is not rebuilt): joining a channel carries no audio and no other party ever comes online; only the speaker and microphone switches act, on the device's AudioManager.
package com.net.qihangbao.redirect.resolverA.util;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 语音通话: join a channel (the room id), switch speaker and microphone, hang up. The screen learns
 * through ChatStateEventListener when the other party joins or leaves.
 */
public class AgoraVoiceChat {

    public interface ChatStateEventListener {
        void OnOtherUserOnline();

        void OnOtherUserOffline();
    }

    private AudioManager audioManager;
    private ChatStateEventListener listener;
    private String channel;

    /**
     * @param channelKey the channel token; null when the channel needs none
     */
    public AgoraVoiceChat(Context context, String channelKey) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public void setChatStateEvent(ChatStateEventListener listener) {
        this.listener = listener;
    }

    /** Connects to the voice service and joins the room. */
    public void initAndJoinChannel(String channel) {
        this.channel = channel;
        Log.i("AgoraVoiceChat", "joined channel " + channel + " (stand-in: no audio)");
    }

    /** @param on true = hands-free (loudspeaker) */
    public void onSwitchSpeakerphone(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /** @param on true = microphone open, false = muted */
    public void onSwitchMic(boolean on) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(!on);
        }
    }

    /** Leaves the room and gives the microphone and speaker back. */
    public void onHangUp() {
        if (channel != null) {
            Log.i("AgoraVoiceChat", "left channel " + channel);
            channel = null;
        }
        if (audioManager != null) {
            audioManager.setMicrophoneMute(false);
            audioManager.setSpeakerphoneOn(false);
        }
    }
}
