/*
 * Singleton that owns one looping melody player and at most one effect player, both gated by
 * soundEnabled. initSound loads that flag from the activity's preferences, and toggleSound writes
 * it back while setSoundEnabled changes it only in memory. playEffect replaces any earlier effect,
 * notifies SceneController when it starts and again through onCompletion; playEffectWithoutResume
 * does neither. Player access is locked on the shared string literal "SYNC STRING".
 */
package app.layout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.ralrerix.aprendealeerconelprofesorpipe.R;

import app.activity.SceneController;

/**
 * Singleton sound manager class that controls sound effects and music.
 */
public class SoundManager implements MediaPlayer.OnCompletionListener {

    // Music and sound effects for the game.
    private MediaPlayer melodyPlayer = null;
    /**
     * Released and nulled whenever it is replaced or stopAllSounds runs.
     */
    private MediaPlayer effectPlayer = null;

    // Whether the current sound effect notifies the scene on completion.
    private boolean effectPlaying = false;

    /**
     * False until initSound runs, so startMelody creates the player without starting it and
     * effects are skipped.
     */
    private boolean soundEnabled;

    private static SoundManager instance = null;

    private SoundManager() {
    	// Empty constructor.
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Defaults to enabled and writes the value straight back, so the key exists after the first
     * load.
     */
    private void loadSoundSetting(Activity activity) {
        SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
        soundEnabled = pref.getBoolean(activity.getString(R.string.key_sound_enabled), true);
        saveSoundSetting(activity);
    }

    private void resumeMelody() {
        // String literals are interned, so every method locking on this literal shares one lock.
        synchronized ("SYNC STRING") {
            if (melodyPlayer != null && !melodyPlayer.isPlaying()) {
                melodyPlayer.start();
            }
        }
    }

    private void saveSoundSetting(Activity activity) {
        SharedPreferences pref = activity.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(activity.getString(R.string.key_sound_enabled), soundEnabled);
        editor.commit();
    }

    /**
     * Suspends melody playback.
     */
    private void pauseMelody() {
        synchronized ("SYNC STRING") {
            if (melodyPlayer != null && melodyPlayer.isPlaying()) {
                melodyPlayer.pause();
            }
        }
    }

    /**
     * Suspends all sounds.
     */
    private void stopAllSounds() {
        synchronized ("SYNC STRING") {
            if (melodyPlayer != null && melodyPlayer.isPlaying()) {
                melodyPlayer.pause();
            }

            // The effect is released rather than paused, so re-enabling sound restarts only the
            // melody.
            if (effectPlayer != null) {
                if (effectPlayer.isPlaying()) {
                    effectPlayer.stop();
                }
                effectPlayer.release();
                effectPlayer = null;
            }
        }
    }

    /**
     * No check toggles sound.
     */
    public void toggleSound(Activity activity) {
        // Unlike setSoundEnabled, this change is persisted and fully discards any effect.
        soundEnabled = !soundEnabled;
        if (soundEnabled) {
            resumeMelody();
        }
        else {
            stopAllSounds();
        }
        saveSoundSetting(activity);
    }

    /**
     * Not persisted, and only the melody is paused; a running effect keeps playing.
     */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (soundEnabled) {
            resumeMelody();
        }
        else {
            pauseMelody();
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void initSound(Activity activity) {
        loadSoundSetting(activity);
    }

    public void startMelody(Context context) {
        synchronized ("SYNC STRING") {
            if (context == null) {
                return;
            }

            // Created once and reused; context matters only on the first call.
            if (melodyPlayer == null) {
                melodyPlayer = MediaPlayer.create(context, R.raw.melody);
                melodyPlayer.setLooping(true);
                melodyPlayer.setVolume(0.5f, 0.5f);
            }

            if (soundEnabled && !melodyPlayer.isPlaying()) {
                melodyPlayer.start();
            }
        }
    }

    /**
     * Start playing new non-looping sound effect.
     *
     * Stops and destroys previously playing effect.
     */
    public void playEffect(Context context, int resourceId) {
        synchronized ("SYNC STRING") {
            // Resource id 0 is treated as no sound.
            if (context == null || resourceId == 0 || !soundEnabled) {
                return;
            }

            if (effectPlayer != null) {
                if (effectPlayer.isPlaying()) {
                    effectPlayer.stop();
                }
                effectPlayer.release();
                effectPlayer = null;
            }

            effectPlayer = MediaPlayer.create(context, resourceId);
            effectPlayer.setOnCompletionListener(this);

            // Set before start so onCompletion sees it for this player.
            effectPlaying = true;
            effectPlayer.start();
            SceneController.getInstance().playSleep();
        }
    }

    /**
     * Start playing new non-looping sound effect.
     *
     * Stops and destroys previously playing effect.
     * No Oncomplete event.
     */
    public void playEffectWithoutResume(Context context, int resourceId) {
        synchronized ("SYNC STRING") {
            if (context == null || resourceId == 0 || !soundEnabled) {
                return;
            }

            if (effectPlayer != null) {
                if (effectPlayer.isPlaying()) {
                    effectPlayer.stop();
                }
                effectPlayer.release();
                effectPlayer = null;
            }

            effectPlayer = MediaPlayer.create(context, resourceId);
            // No completion listener is registered here, so this effect never triggers
            // SceneController.pause.
            effectPlaying = false;
            effectPlayer.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only players from playEffect register this listener, and the flag limits the pause to
        // those effects.
        if (effectPlaying) {
            SceneController.getInstance().pause();
        }
    }
}
