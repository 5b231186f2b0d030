/*
 * Builds a one-stream SoundPool on the first getInstance and tracks three flags: loaded once a
 * sample finishes loading, playing while the ring loops, and playingCalled when a ring was asked
 * for too early. playRinging either starts the loop or records the request for the load listener
 * to replay. stopRinging ends the loop and drops any pending request. After release, play calls
 * start nothing until getInstance builds a new pool.
 */
package com.norsato.features.voicecall;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norsato.R;

/**
 * Process-wide singleton for the call sounds: a looping ring tone while a call rings and a short
 * tone when it ends. release() frees the pool and clears the singleton.
 */
public class SoundPoolManager {

    private boolean playing = false;
    private boolean loaded = false;
    private boolean playingCalled = false;
    private float volume;
    private SoundPool soundPool;
    private int ringingSoundId;
    private int ringingStreamId;
    private int disconnectSoundId;
    private static SoundPoolManager instance;

    private SoundPoolManager(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is the music stream's level as a fraction: level 5 of 15 gives about 0.33 on both
        // channels, and a maximum of 0 falls back to full volume.
        volume = maxVolume > 0 ? actualVolume / maxVolume : 1f;

        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A ring asked for before the samples were loaded starts now.
                loaded = true;
                if (playingCalled) {
                    playRinging();
                    playingCalled = false;
                }
            }
        });
        ringingSoundId = soundPool.load(context, R.raw.wakeup, 1);
        disconnectSoundId = soundPool.load(context, R.raw.wakeup, 1);
    }

    public static synchronized SoundPoolManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPoolManager(context);
        }
        return instance;
    }

    public void playRinging() {
        // A second call while ringing does nothing, so the loop never starts twice; before
        // loading, or after release, the request is only remembered.
        if (loaded && !playing && soundPool != null) {
            // -1 loops until stopRinging.
            ringingStreamId = soundPool.play(ringingSoundId, volume, volume, 1, -1, 1f);
            playing = true;
        } else {
            playingCalled = true;
        }
    }

    public void stopRinging() {
        if (playing && soundPool != null) {
            soundPool.stop(ringingStreamId);
            playing = false;
        }
        playingCalled = false;
    }

    public void playDisconnect() {
        // The end tone plays once (loop 0) and only while no ring is looping.
        if (loaded && !playing && soundPool != null) {
            soundPool.play(disconnectSoundId, volume, volume, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.unload(ringingSoundId);
            soundPool.unload(disconnectSoundId);
            soundPool.release();
            soundPool = null;
        }
        // Clearing the instance makes the next getInstance build a fresh pool instead of returning
        // this released one.
        instance = null;
    }
}
