/*
 * Plays a one-shot alert sound through a single shared instance. getInstance builds the manager on
 * the first call, choosing the MediaPlayer clip from the from argument. It also prepares a
 * one-stream SoundPool whose load-complete event marks the manager ready. playRinging starts the
 * MediaPlayer once loading is done, or records a pending request that the load listener replays.
 * When the clip finishes, playDisconnect and release run, and release clears the singleton so the
 * next getInstance builds a fresh manager.
 */
package com.norsato.features.enhancementfeature;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.SoundPool;
import android.os.Build;

import com.norsato.R;

public class PlanSoundPoolManager {

    /**
     * playing is set by playRinging and cleared by stopRinging; playingCalled holds a request made
     * before playback could start.
     */
    private boolean playing = false;
    private boolean loaded = false;
    private boolean playingCalled = false;

    private Context context;
    private AudioManager audioManager;
    private float actualVolume = 0f;
    private float maxVolume = 0f;
    private float volume = 0f;
    private static PlanSoundPoolManager instance;
    private SoundPool soundPool;
    private int ringingSoundId;
    private int disconnectSoundId;
    private Ringtone ringtone;
    private int ringingStreamId;

    private MediaPlayer player;

    /**
     * Only the first caller's context and from choose the clip; later arguments are ignored until
     * release sets instance back to null.
     */
    public static synchronized PlanSoundPoolManager getInstance(Context context, String from) {
        if (instance == null) {
            instance = new PlanSoundPoolManager(context, from);
        }
        return instance;
    }

    private PlanSoundPoolManager(Context context, String from) {
        this.context = context;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume is the music stream's current level divided by its maximum; for example, 6 of 15
        // gives 0.4. It is used for both channels of the SoundPool playback.
        volume = actualVolume / maxVolume;

        // "chat" and "Your Beauty Plan" both pick message_ringtone, compared ignoring case; any
        // other value, or null, picks wakeup.
        if (from != null && from.equalsIgnoreCase("chat")) {
            player = MediaPlayer.create(context, R.raw.message_ringtone);
        } else if (from != null && from.equalsIgnoreCase("Your Beauty Plan")) {
            player = MediaPlayer.create(context, R.raw.message_ringtone);
        } else {
            player = MediaPlayer.create(context, R.raw.wakeup);
        }


        player.setLooping(false);



         // SoundPool.Builder needs API 21; older devices use the constructor with one stream on
         // STREAM_MUSIC.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }


        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // loaded turns true when the first sample finishes, so playRinging can start
                // before the second load ends.
                loaded = true;
                if (playingCalled) {
                    playRinging();
                    playingCalled = false;
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playDisconnect();
                release();
            }
        });

        // Both ids load the same wakeup clip; playDisconnect plays the second one.
        ringingSoundId = soundPool.load(context, R.raw.wakeup, 1);
        disconnectSoundId = soundPool.load(context, R.raw.wakeup, 1);
    }

    public void playRinging() {
        try {
            // Any call that cannot start now, because loading is unfinished or playback is already
            // on, sets playingCalled for the load listener to replay.
            if (loaded && !playing) {
                player.start();
                playing = true;
            } else {
                playingCalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopRinging() {
        if (player != null) {
            if (playing) {
                // Pausing and seeking to 0 rewinds the clip, so a later playRinging starts from
                // the beginning.
                player.pause();
                player.seekTo(0);
                playing = false;
            }
        }
    }

    public boolean checkRinging() {
        if (player != null) {
            if (playing) {
                return playing;
            }
        }
        return playing;
    }

    public void playDisconnect() {
        // Plays the SoundPool clip once (loop 0, rate 1) at the computed volume, and only when
        // loading is done and playing is false.
        if (loaded && !playing) {
            if (soundPool != null) {
                soundPool.play(disconnectSoundId, volume, volume, 1, 0, 1f);
                playing = false;
            }
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.unload(ringingSoundId);
            soundPool.unload(disconnectSoundId);
            soundPool.release();
            soundPool = null;
        }

        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing instance makes the next getInstance build a new manager with new players, since
        // these ones have been released.
        instance = null;
    }
}
