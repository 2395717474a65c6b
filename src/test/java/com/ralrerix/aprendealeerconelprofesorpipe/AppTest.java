/*
 * End-to-end Robolectric tests of the main menu and the screens it opens, driven through Host.
 * start launches the launcher activity and follows the splash to MainActivity, while tap and
 * openBy deliver touches and follow the intents the app starts. field reads private state by
 * reflection. Sounds are checked with lastSound, the source of the most recently created
 * MediaPlayer, and the melody player is taken from SoundManager's private field. Host records
 * every opened activity, and close in the @After method destroys them, so one test's timers do not
 * run into the next.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import static com.ralrerix.aprendealeerconelprofesorpipe.Host.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.activity.SceneController;
import app.activity.ShopActivity;
import app.layout.SoundManager;
import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void closeApp() {
        close();
    }

    /**
     * Sends a full BACK press, down then up, and drains the main looper so any dialog or finish it
     * causes has happened before the caller asserts.
     */
    private static void back(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void launcherShowsSplashThenOpensMainMenu() {
        ActivityController<SplashScreenActivity> splash = launch();
        RelativeLayout root = splash.get().findViewById(R.id.rlSplashScreen);
        // splash image, rotating loading icon, icon on top
        assertEquals(3, root.getChildCount());
        assertNotNull(root.getChildAt(1).getAnimation());
        back(splash.get());
        // Back is ignored while the splash runs; the splash finishes only when it hands over to
        // the menu below.
        assertFalse(splash.get().isFinishing());

        // follow polls up to 20 seconds of wall-clock time for the intent, because the splash
        // starts the menu by itself rather than on a tap.
        ActivityController<MainActivity> menu = follow(splash, 20000);
        assertTrue(splash.get().isFinishing());
        assertTrue(button(menu.get(), "clickOnVocals").isShown());
        assertTrue(button(menu.get(), "clickOnConsonants").isShown());
        assertTrue(button(menu.get(), "clickOnGameOfPipe").isShown());
        MediaPlayer melody = field(SoundManager.getInstance(), "melodyPlayer");
        assertTrue(melody.isPlaying());
    }

    @Test
    public void soundButtonTogglesAndTheChoiceIsKept() {
        MainActivity menu = start().get();
        MediaPlayer melody = field(SoundManager.getInstance(), "melodyPlayer");
        SelectableButton sound = button(menu, "clickOnSoundButton");
        // primaryResId is the drawable the button currently shows, so it reflects the sound on or
        // off state.
        assertEquals(R.drawable.sound_on, (int) field(sound, "primaryResId"));

        // a press that the system cancels lets go of its button
        SelectableButton vowels = button(menu, "clickOnVocals");
        long t = SystemClock.uptimeMillis();
        // Both events share one time and the point (1,1). Only the ACTION_CANCEL, in place of a
        // tap's ACTION_UP, differs from a normal press.
        vowels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        vowels.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertFalse(vowels.highlighted);
        tap(sound);
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertFalse(melody.isPlaying());
        assertEquals(R.drawable.sound_off, (int) field(sound, "primaryResId"));

        // This second MainActivity is opened straight from an intent, without the splash. It must
        // read the off state back, which shows the choice outlives the first screen.
        MainActivity again = Host.<MainActivity>open(new Intent(menu, MainActivity.class)).get();
        SelectableButton soundAgain = button(again, "clickOnSoundButton");
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertEquals(R.drawable.sound_off, (int) field(soundAgain, "primaryResId"));

        tap(soundAgain);
        assertTrue(SoundManager.getInstance().isSoundEnabled());
        assertTrue(melody.isPlaying());
        assertEquals(R.drawable.sound_on, (int) field(soundAgain, "primaryResId"));
    }

    @Test
    public void backOnMainMenuAsksBeforeLeaving() {
        MainActivity menu = start().get();
        back(menu);
        // getLatestDialog returns the most recently shown dialog, so the BACK press must have
        // created one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and leaves the menu running. On the second BACK
        // below, the positive button finishes it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());

        back(menu);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void tappingTheMascotMakesItJump() throws InterruptedException {
        MainActivity menu = start().get();
        AnimatedBitmapView sprite = field(menu, "pipeImage");
        assertFalse(sprite.isRunning());
        tap(field(menu, "pipeControl"));
        assertTrue(sprite.isRunning());
        assertEquals(7, (int) field(SceneController.getInstance(), "frame"));
        assertEquals(R.raw.jump, lastSound());
        // the jump frames arrive from the background loader
        List<Bitmap> frames = field(sprite, "frames");
        // Polls up to 100 times at 50 ms, about five seconds, draining the looper each round so
        // the frames posted by the loader are delivered.
        for (int i = 0; i < 100 && frames.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(23, frames.size());
    }

    @Test
    public void leavingAScreenMutesAndComingBackRestoresSound() {
        ActivityController<MainActivity> menu = start();
        MediaPlayer melody = field(SoundManager.getInstance(), "melodyPlayer");
        AnimatedBitmapView sprite = field(menu.get(), "pipeImage");
        tap(field(menu.get(), "pipeControl"));

        // Pausing switches sound off in SoundManager, stops the melody and halts the mascot;
        // resuming turns sound and melody back on.
        menu.pause();
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertFalse(melody.isPlaying());
        assertFalse(sprite.isRunning());
        menu.resume();
        assertTrue(SoundManager.getInstance().isSoundEnabled());
        assertTrue(melody.isPlaying());

        // coming back after a stop ends the first start's snow timer
        Timer first = field(menu.get(), "timer");
        // After a full stop, restart and resume, the first Timer must be cancelled, which
        // Timer.schedule reports by throwing IllegalStateException.
        menu.pause().stop().restart().resume();
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));

        // sound switched off by the user stays off across a pause
        tap(button(menu.get(), "clickOnSoundButton"));
        // Unlike the automatic mute on pause, the user's off choice must survive the pause and
        // resume.
        menu.pause();
        menu.resume();
        assertFalse(SoundManager.getInstance().isSoundEnabled());
    }

    @Test
    public void shopOpensFromTheMenuAndRestoresPurchases() {
        ActivityController<MainActivity> menu = start();
        ShopActivity shop = Host.<ShopActivity>openBy(menu, "clickOnShop").get();
        assertEquals(R.raw.info_shop, lastSound());

        // a finger in the middle of the last product spot, through the whole window
        RelativeLayout spots = field(shop, "contentLayout");
        // Each hitBoxes entry gives a product spot's left and top inside contentLayout; index 3 is
        // the fourth spot.
        int[] at = new int[2], box = Host.<List<int[]>>field(shop, "hitBoxes").get(3);
        spots.getLocationInWindow(at);
        // Adding contentLayout's window position converts the box into decor-view coordinates, and
        // half of regionWidth and regionHeight puts the finger in the spot's centre. Dispatching
        // on the decor view means the touch is routed through the whole view tree.
        tapAt(shop.getWindow().getDecorView(), at[0] + box[0] + (int) field(shop, "regionWidth") / 2f,
                at[1] + box[1] + (int) field(shop, "regionHeight") / 2f);
        assertTrue(((RelativeLayout) field(shop, "overlayLayout")).isShown());

        tap(button(shop, "clickOnRestorePurchases"));
        assertEquals(R.raw.restore_purchases, lastSound());
        RelativeLayout veil = field(shop, "overlayLayout");
        assertTrue(veil.isShown());

        tap(button(shop, "clickOnBack"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void creditsScrollLoopAndTheBannerOpensItsAddress() throws InterruptedException {
        ActivityController<MainActivity> menu = start();
        InfoActivity info = Host.<InfoActivity>openBy(menu, "clickOnInfo").get();
        assertEquals(R.raw.credits, lastSound());

        ScrollView scroll = field(info, "scrollView");
        // Waits up to 100 rounds of 30 ms for the automatic scroll to move at least 5 pixels.
        for (int i = 0; i < 100 && scroll.getScrollY() < 5; i++) {
            Thread.sleep(30);
            idle();
        }
        assertTrue(scroll.getScrollY() >= 5);
        // one step a tick until the end of the text, then back to the top
        info.stopScrolling();
        int top = 0;
        // Runs up to 5000 steps until the position wraps back to 0. top keeps the furthest point
        // reached, which must be more than the view's own height, so the text scrolled past one
        // screen before wrapping.
        for (int i = 0; i < 5000 && scroll.getScrollY() != 0; i++) {
            info.scrollStep();
            idle();
            top = Math.max(top, scroll.getScrollY());
        }
        assertEquals(0, scroll.getScrollY());
        assertTrue(top > scroll.getHeight());

        tap(button(info, "clickOnBanner"));
        // A timeout of 0 checks once for an intent the tap has already started.
        Intent web = nextStarted(0);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.banner.example", web.getDataString());

        tap(button(info, "clickOnBack"));
        assertTrue(info.isFinishing());
    }
}
