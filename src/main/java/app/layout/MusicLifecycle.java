/*
 * Coordinates app pause and resume with audio: pause records whether sound was on, stops the scene
 * controller and mutes through SoundManager, while resume unmutes only if pause muted it. It also
 * reads a raw resource as text.
 */
package app.layout;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.activity.SceneController;

public class MusicLifecycle {

    /**
     * Captured at pause so resume does not enable sound the user had turned off.
     */
    private boolean soundWasEnabled = false;

    private static MusicLifecycle instance = null;

    private boolean paused = false;

    private MusicLifecycle() {
    	// Empty constructor.
    }

    public static MusicLifecycle getInstance() {
        if (instance == null) {
            instance = new MusicLifecycle();
        }
        return instance;
    }

    public boolean isPaused() {
        return paused;
    }

    public String readRawResource(Context context, int id) {
        InputStream raw = context.getResources().openRawResource(id);
        InputStreamReader s = new InputStreamReader(raw);
        BufferedReader buf = new BufferedReader(s);

        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // Every line, including the last, gets a trailing newline.
            while ((line = buf.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            buf.close();
            s.close();
            raw.close();
        }
        catch (IOException e) {
            // A read failure returns null and skips closing the streams.
            return null;
        }

        return sb.toString();
    }

    public void pause() {
        paused = true;
        soundWasEnabled = SoundManager.getInstance().isSoundEnabled();

        SceneController.getInstance().stop();

        if (soundWasEnabled) {
            SoundManager.getInstance().setSoundEnabled(false);
        }
    }

    public void resume() {
        // Repeated resume calls without a pause do nothing.
        if (paused) {
            paused = false;

            if (soundWasEnabled) {
                SoundManager.getInstance().setSoundEnabled(true);
            }
        }
    }
}
