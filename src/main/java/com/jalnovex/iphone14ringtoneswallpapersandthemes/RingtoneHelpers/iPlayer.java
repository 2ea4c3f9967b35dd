/*
 * Keeps one MediaPlayer, the AudioManager and the audio focus request in static fields, so every
 * caller controls the same playback. The constructor must run first to create the player and
 * record the adapter. createPath then swaps in a player for a raw resource and fetches the
 * AudioManager, which requestAudioFocus and stopPlaying both need. Two completion listeners, one
 * at a time, stop playback and then refresh either the adapter or a play button.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes.RingtoneHelpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.jalnovex.iphone14ringtoneswallpapersandthemes.R;

public class iPlayer {
    private static MediaPlayer mediaPlayer;
    private static AudioManager audioManager;
    /**
     * Refreshed by the completion listener set in notifyDataOnCompletionListener.
     */
    private static AdapterRingtone adapterRingtone;
    /**
     * Set only on API 26 and above, and used by stopPlaying to abandon focus.
     */
    private static AudioFocusRequest mFocusRequest;
    private static AudioAttributes mPlaybackAttributes;

    /**
     * Each new instance replaces the shared player and adapter for all callers.
     */
    public iPlayer(AdapterRingtone adapterRingtone) {
        iPlayer.mediaPlayer = new MediaPlayer();
        iPlayer.adapterRingtone = adapterRingtone;
    }

    public static void stopPlaying() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A stopped MediaPlayer cannot start again until it is prepared, and createPath
                // replaces it with a freshly created player instead.
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            // Focus is given back whenever playback stops or ends.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(mFocusRequest);
            }
        }
    }


    public static boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * The current player is stopped and released before it is replaced; MediaPlayer.create returns
     * null if the resource cannot be prepared.
     */
    public static void createPath(Context context, int rawId) {
        stopPlaying();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, rawId);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }


    public static void startPlayer() {
        mediaPlayer.start();
    }


    /**
     * MediaPlayer keeps only one completion listener, so this replaces the one set by
     * notifyOnCompleteChangeSetRingtoneActivity and the reverse.
     */
    public static void notifyDataOnCompletionListener() {

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iPlayer.stopPlaying();
                adapterRingtone.notifyDataSetChanged();
            }
        });
    }


    /**
     * Needs audioManager from createPath. Focus changes are received but ignored, so playback
     * continues when focus is lost.
     */
    public static void requestAudioFocus() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPlaybackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(mPlaybackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    new AudioManager.OnAudioFocusChangeListener() {
                                        @Override
                                        public void onAudioFocusChange(int i) {


                                        }
                                    }, new Handler())
                            .build();
            audioManager.requestAudioFocus(mFocusRequest);
        } else {
            audioManager.requestAudioFocus(
                    new AudioManager.OnAudioFocusChangeListener() {
                        public void onAudioFocusChange(int focusChange) {
                        }
                    },
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }


    }

    /**
     * Works like notifyDataOnCompletionListener, but resets the given button to the play icon
     * instead of refreshing the adapter.
     */
    public static void notifyOnCompleteChangeSetRingtoneActivity(ImageView playMusic) {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iPlayer.stopPlaying();
                playMusic.setImageResource(R.drawable.ic_play_btn);

            }
        });
    }

}
