/*
 * Prints one line per view that Host.find collects under the menu's decor view and that is on
 * screen, giving its class name, any text, the entry name of a SelectableButton's nonzero
 * primaryResId, and its visible bounds.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.widget.SelectableButton;

import java.util.ArrayList;

/**
 * The start command (see README): launches the app under Robolectric and prints what the main
 * menu shows. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity menu = Host.start().get();
        System.out.println("Started " + menu.getClass().getName() + "; visible views:");
        for (View view : Host.find(menu.getWindow().getDecorView(), View.class, new ArrayList<>())) {
            Rect r = new Rect();
            // isShown also requires every ancestor to be visible, and getGlobalVisibleRect returns
            // false for a fully clipped view while filling r with its window coordinates.
            if (view.isShown() && view.getGlobalVisibleRect(r)) {
                String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
                // Zero is never a valid resource ID, so looking up its entry name would throw
                // Resources.NotFoundException.
                if (view instanceof SelectableButton && (int) Host.field(view, "primaryResId") != 0)
                    text += " " + menu.getResources().getResourceEntryName(Host.field(view, "primaryResId"));
                System.out.println("  " + view.getClass().getSimpleName() + text + " " + r.toShortString());
            }
        }
    }
}
