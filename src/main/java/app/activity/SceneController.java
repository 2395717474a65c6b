/*
 * Drives one shared animated character: it expands compact range strings into ordered lists of
 * frame names, keeps them in parallel lists with per-animation delay and repeat counts, and starts
 * one of them on an attached sprite while playing a matching sound. Each screen calls attach to
 * hand over its own sprite and touch button, so the sprite must be attached before any play method
 * runs. The play methods pick an animation index at random from small index tables, and the
 * current index in frame decides whether a new request may interrupt the running one. Touch-down
 * on the attached button triggers the jump animation.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ralrerix.aprendealeerconelprofesorpipe.R;

import app.layout.BitmapCache;
import app.layout.DisplayHelper;
import app.layout.SoundManager;
import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class SceneController implements View.OnTouchListener {

    private AnimatedBitmapView sprite;
    /**
     * Index into frameSets, frameDelays and frameRepeats of the animation last started; these
     * three lists are parallel and hold 11 entries each.
     */
    private int frame;

    /**
     * Indexes into frameSets; idleSounds is parallel to it, and a 0 there means no sound. The
     * success and fail pairs are parallel the same way.
     */
    private ArrayList<Integer> idleFrames;
    private ArrayList<Integer> idleSounds;
    private ArrayList<Integer> successFrames;
    private ArrayList<Integer> successSounds;
    private ArrayList<Integer> failFrames;
    private ArrayList<Integer> failSounds;
    ArrayList<Integer> frameDelays;
    ArrayList<Integer> frameRepeats;
    ArrayList<ArrayList<String>> frameSets;

    private Random random = new Random();

    /**
     * Created lazily by getInstance, so the frame tables are built once and then shared by every
     * screen that attaches a sprite.
     */
    private static SceneController instance;

    private SceneController() {
        initFrameSets();
    }

    private void stopSprite() {
        sprite.clear();
    }

    public static SceneController getInstance() {
        if (instance == null) {
            instance = new SceneController();
        }
        return instance;
    }

    private boolean isRunning() {
        return sprite.isRunning();
    }

    private void showFrame() {
        // Plays the list at index frame with the repeat count and delay stored at the same index.
        sprite.start(frameSets.get(frame), frameRepeats.get(frame), frameDelays.get(frame));
    }

    @SuppressLint("DefaultLocale")
    private ArrayList<String> buildFrameList(String frameNameHead, String frames) {
        ArrayList<String> resultFrames = new ArrayList<String>();
        String[] sectionList = frames.split(",");
        for (String section : sectionList) {
            if (section.contains("-")) {
                String[] indexes = section.split("-");
                int startIndex = Integer.valueOf(indexes[0]);
                int endIndex = Integer.valueOf(indexes[1]);
                if (startIndex < endIndex) {
                    for (int i = startIndex; i <= endIndex; i++) {
                        resultFrames.add(String.format("%s%04d", frameNameHead, i));
                    }
                } else {
                    for (int i = startIndex; i >= endIndex; i--) {
                        resultFrames.add(String.format("%s%04d", frameNameHead, i));
                    }
                }
            } else if (section.contains("@")) {
                String[] indexes = section.split("@");
                int startIndex = Integer.valueOf(indexes[0]);
                int times = Integer.valueOf(indexes[1]);
                // For "10@50" the name is built once and added 50 times, which holds the pose for
                // 50 frame delays.
                String tile = String.format("%s%04d", frameNameHead, startIndex);
                for (int i = 0; i < times; i++) {
                    resultFrames.add(tile);
                }
            }
        }
        return resultFrames;
    }

    private void initFrameSets() {
        ArrayList<String> adios = buildFrameList("adios", "170-185,185-206,185-206,185-206,185-170");
        ArrayList<String> afirmacion = buildFrameList("afirmacion", "140-145,144-140");
        ArrayList<String> mirarHaciaArriba = buildFrameList("mirar_hacia_arriba", "2-10,10@50,9-2");
        ArrayList<String> mirarHaciaLosLados = buildFrameList("mirar_hacia_los_lados", "77-80,80@25,79-77,77@25,84-90,90@25,89-84");
        ArrayList<String> movimientoDePico = buildFrameList("movimiento_de_pico", "35-40,39-35");
        ArrayList<String> negacion = buildFrameList("negacion", "99-110,109-105,106-110,109-105,106-110,109-105,106-110,131-138");
        ArrayList<String> nervioso = buildFrameList("nervioso", "520-525,524-520");
        ArrayList<String> saltos = buildFrameList("saltos", "320-331,330-320");
        ArrayList<String> aplaudir = buildFrameList("aplaudir", "570-595,594-589,590-595,594-589,590-595,594-570");
        ArrayList<String> parpadeo = buildFrameList("parpadeo", "250-255");
        ArrayList<String> taparseLaCara = buildFrameList("taparse_la_cara", "650-651,656-700,700@25,699-656,651-650");

        // The position of each list here is the animation index used by every other table and by
        // the literal indexes in the play methods; reordering it means updating all of them.
        frameSets = new ArrayList<ArrayList<String>>(Arrays.asList(
                adios,
                afirmacion,
                mirarHaciaArriba,
                mirarHaciaLosLados,
                movimientoDePico,
                negacion,
                nervioso,
                saltos,
                aplaudir,
                parpadeo,
                taparseLaCara
        ));

        frameDelays = new ArrayList<Integer>(Arrays.asList(
                25, 25, 25, 25, 25, 25, 25, 50, 30, 25, 30
        ));

        frameRepeats = new ArrayList<Integer>(Arrays.asList(
                1, 3, 1, 1, 100, 1, 3, 2, 1, 1, 1
        ));

        // Idle picks come from these five animations; 0 is the first list above and 6 the eighth.
        idleFrames = new ArrayList<Integer>(Arrays.asList(
                9, 2, 3, 0, 6
        ));

        idleSounds = new ArrayList<Integer>(Arrays.asList(
                0, 0, 0, R.raw.goodbye, R.raw.nervous
        ));


        successFrames = new ArrayList<Integer>(Arrays.asList(
                1, 8
        ));

        successSounds = new ArrayList<Integer>(Arrays.asList(
                R.raw.success, R.raw.success2
        ));


        failFrames = new ArrayList<Integer>(Arrays.asList(
                5, 10
        ));

        failSounds = new ArrayList<Integer>(Arrays.asList(
                R.raw.fail, R.raw.fail2
        ));

    }

    /**
     * Sets the sprite to animate and listens for touches on the pipe button.
     *
     * @param aBitmapView sprite to animate
     * @param pipeButton  button receiving the touches
     */
    public void attach(AnimatedBitmapView aBitmapView, SelectableButton pipeButton) {
        sprite = aBitmapView;
        pipeButton.setOnTouchListener(this);
    }

    public void scaleSprites(Context context, DisplayMetrics metrics) {
        // looking for maximum size of sprites
        double max = 0;
        // Takes the largest sprite width any screen will request, as a fraction of screen height,
        // so one decoded size covers all screens; for example a height of 1080 with a largest
        // scale of 0.3 gives 324 pixels.
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("main_activity_pipew"));
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("shop_activity_pipew"));
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("info_activity_pipew"));
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("vocals_activity_pipew"));
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("consonants_activity_pipew"));
        max = Math.max(max, metrics.heightPixels * DisplayHelper.getInstance().getScaleValue("gameofpipe_activity_pipew"));

        for (ArrayList<String> frameList : frameSets) {
            // The double is truncated to whole pixels, and every frame of every set is cached
            // square at that size.
            BitmapCache.getDefaultInstance().preloadDrawables(context, frameList, (int) max, (int) max);
        }
    }

    public void playIdle() {
        // Any running animation, idle or not, blocks a new idle pick.
        if (isRunning()) {
            return; // already playing
        }

        int index = random.nextInt(idleFrames.size());
        int nextFrame = idleFrames.get(index);

        int nextSound = 0;
        // nextInt(100) below 10 gives a 10 percent chance of sound. Since the first three idle
        // sounds are 0, only picks 3 and 4 (animations 0 and 6) can ever produce one.
        if (random.nextInt(100) < 10) {
            nextSound = idleSounds.get(index);
        }

        frame = nextFrame;
        showFrame();
        if (nextSound != 0) {
            SoundManager.getInstance().playEffectWithoutResume(sprite.getContext(), nextSound);
        }
    }

    public void playSuccess() {
        // Index 4 is the long looping animation playSleep starts (repeat count 100); only it,
        // while running, blocks this. Any other running animation is cut off.
        if (frame == 4 && isRunning()) {
            return; // already sleeping
        }

        int index = random.nextInt(successFrames.size());
        int nextFrame = successFrames.get(index);
        int nextSound = successSounds.get(index);

        frame = nextFrame;
        showFrame();
        SoundManager.getInstance().playEffectWithoutResume(sprite.getContext(), nextSound);
    }

    public void playFail() {
        if (frame == 4 && isRunning()) {
            return; // already sleeping
        }

        int index = random.nextInt(failFrames.size());
        int nextFrame = failFrames.get(index);
        int nextSound = failSounds.get(index);

        frame = nextFrame;
        showFrame();
        SoundManager.getInstance().playEffectWithoutResume(sprite.getContext(), nextSound);
    }

    public void playSleep() {
        if (frame == 4 && isRunning()) {
            return; // already sleeping
        }

        frame = 4;
        showFrame();
    }

    public void playJump() {
        // The jump may start when nothing runs, or when the running animation is one of the idle
        // ones; success, fail and sleep animations are left to finish.
        boolean playAlong = !isRunning();
        if (!playAlong) {
            // if it's an idle moment is fine to play jump
            for (Integer idleIndex : idleFrames) {
                if (idleIndex == frame) {
                    playAlong = true;
                }
            }
        }
        if (playAlong) {
            // Index 7 is the set with a 50 ms delay and two repeats.
            frame = 7;
            showFrame();
            SoundManager.getInstance().playEffectWithoutResume(sprite.getContext(), R.raw.jump);
        }
    }

    public void stop() {
        stopSprite();
    }

    public void pause() {
        stop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            playJump();
        }
        // Returning true consumes every touch event on the button, while only ACTION_DOWN starts a
        // jump.
        return true;
    }

}
