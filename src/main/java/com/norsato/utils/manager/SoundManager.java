/*
 * Plays short sounds: a raw resource through a one-off MediaPlayer that releases itself when
 * playback completes, or the system shutter click through one lazily created MediaActionSound
 * shared by all callers.
 */
package com.norsato.utils.manager;

import android.content.Context;
import android.media.MediaActionSound;
import android.media.MediaPlayer;

public class SoundManager {

    public static SoundManager instance;

    private static MediaActionSound mediaActionSound;

    public static SoundManager getInstance() {
        // Returns the stored instance when it is set; otherwise it returns a new object without
        // storing it.
        return instance == null ? new SoundManager() : instance;
    }

    public void playSound(Context context, int resourceId) {
        MediaPlayer mediaPlayer = MediaPlayer.create(context, resourceId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }

    /**
     * The MediaActionSound is static, so it is built on first use and reused afterwards.
     */
    public void playSutterSound() {
        if (mediaActionSound == null) {
            mediaActionSound = new MediaActionSound();
        }
        mediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
    }

}
