/*
 * Drives SnowActivity's snow timer by hand: with the real timer cancelled and the flake list
 * emptied, each direct run of timerTask counts as one tick. The ticks are checked for adding a
 * flake to the screen, dropping flakes marked finished, and restarting the mascot's animation once
 * the idle timeout has passed.
 */
package app.activity;

import static com.ralrerix.aprendealeerconelprofesorpipe.Host.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.widget.AnimatedBitmapView;

@RunWith(RobolectricTestRunner.class)
public class SnowActivityTest {

    @After
    public void closeApp() {
        close();
    }

    @Test
    public void timerSpawnsSnowRemovesFinishedFlakesAndIdlesTheMascot() {
        SnowActivity menu = start().get();
        AnimatedBitmapView sprite = field(menu, "pipeImage");
        menu.timer.cancel();
        menu.snowflakes.clear();

        menu.timerTask.run();
        idle();
        assertEquals(1, menu.snowflakes.size());
        Snowflake flake = menu.snowflakes.get(0);
        assertNotNull(flake.imageView.getParent());
        assertFalse(sprite.isRunning());

        flake.finished = true;
        // Setting lastPipeTime one millisecond past idleTimeoutMs makes this tick treat the mascot
        // as idle without waiting.
        menu.lastPipeTime = System.currentTimeMillis() - SnowActivity.idleTimeoutMs - 1;
        menu.timerTask.run();
        idle();
        assertFalse(menu.snowflakes.contains(flake));
        assertNull(flake.imageView.getParent());
        assertTrue(sprite.isRunning());
    }
}
