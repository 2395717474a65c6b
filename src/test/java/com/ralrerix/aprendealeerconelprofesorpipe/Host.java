package com.ralrerix.aprendealeerconelprofesorpipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.widget.SelectableButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android's part for the start command and the tests: launches the MAIN/LAUNCHER activity,
 * decodes media like a device would, follows the intents that the app starts and delivers touches.
 */
public final class Host {
    /** Every MediaPlayer the app has created, in order. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();
    /** The activities opened since the app started. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Host() {
    }

    /** Launches the app the way the launcher does and returns the main menu that the splash opens. */
    public static ActivityController<MainActivity> start() {
        return follow(launch(), 20000);
    }

    /** Resolves the MAIN/LAUNCHER activity from the manifest and opens it. */
    public static <T extends Activity> ActivityController<T> launch() {
        players.clear();
        Context app = RuntimeEnvironment.getApplication();
        // Each sound lasts a second; the looping melody an hour, since Robolectric's player spins
        // once a looping source reaches its end.
        DataSource melody = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.melody);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(melody) ? 3_600_000 : 1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Taps the button whose callback is the given method and opens the activity it starts. */
    public static <T extends Activity> ActivityController<T> openBy(ActivityController<?> from, String callback) {
        tap(button(from.get(), callback));
        return follow(from, 1000);
    }

    /** Ends the app: destroys every activity it opened, which stops their timers. */
    public static void close() {
        for (ActivityController<?> controller : opened)
            controller.close();
        opened.clear();
    }

    /** Creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits up to timeoutMs for the activity that {@code from} starts, pauses {@code from}, opens
     * the new one and stops (or, once finishing, destroys) the old one.
     */
    public static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, long timeoutMs) {
        Intent next = nextStarted(timeoutMs);
        if (next == null)
            throw new AssertionError("no activity started by " + from.get());
        from.pause();
        ActivityController<T> opened = open(next);
        from.stop();
        if (from.get().isFinishing())
            from.destroy();
        return opened;
    }

    public static Intent nextStarted(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end)
                return next;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the device. */
    public static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** A finger down and up in the middle of a view that is on screen. */
    public static void tap(View view) {
        idle();
        if (!view.isShown())
            throw new AssertionError("not on screen: " + view);
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger down and up at a point of a view, in the view's own coordinates. */
    public static void tapAt(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The resource id of the last sound the app created. */
    public static int lastSound() {
        return players.get(players.size() - 1).getSourceResId();
    }

    /** The resource ids of the sounds created since the given count of players. */
    public static List<Integer> soundsSince(int count) {
        List<Integer> sounds = new ArrayList<>();
        for (ShadowMediaPlayer player : players.subList(count, players.size()))
            sounds.add(player.getSourceResId());
        return sounds;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The button of the activity whose callback is the given method. */
    public static SelectableButton button(Activity activity, String callback) {
        for (SelectableButton b : find(activity.getWindow().getDecorView(), SelectableButton.class, new ArrayList<>()))
            if (callback.equals(field(b, "callbackName")))
                return b;
        throw new AssertionError("no button for " + callback);
    }

    /** The button below root with the given tag. */
    public static SelectableButton tagged(View root, String tag) {
        for (SelectableButton b : find(root, SelectableButton.class, new ArrayList<>()))
            if (tag.equals(b.getTag()))
                return b;
        throw new AssertionError("no button tagged " + tag);
    }

    /** All views of a type below root, depth first. */
    public static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root))
            into.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                find(((ViewGroup) root).getChildAt(i), type, into);
        return into;
    }
}
