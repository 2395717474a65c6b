/*
 * Checks which layout profile DisplayHelper picks from the screen's aspect ratio. profileFor sets
 * Robolectric screen qualifiers, builds a bare Activity, and can lengthen the display's real
 * height by a bottom bar. It then runs selectScaleProfile and reads the private scaleProfile field
 * back by reflection. DisplayHelper keeps its choice in a static instance, so forgetProfile clears
 * that field after the test and before each case.
 */
package app.layout;

import static com.ralrerix.aprendealeerconelprofesorpipe.Host.field;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Display;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DisplayHelperTest {

    private static Class<?> profileFor(String qualifiers) {
        return profileFor(qualifiers, 0);
    }

    /** With a navigation bar of the given height along the bottom edge. */
    private static Class<?> profileFor(String qualifiers, int bottomBar) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // With bottomBar 0, real height equals the height the app sees; otherwise it is taller by
        // that many pixels, as when a navigation bar sits along the bottom.
        shadowOf(display).setRealHeight(display.getHeight() + bottomBar);
        DisplayHelper.getInstance().selectScaleProfile(activity);
        return field(DisplayHelper.getInstance(), "scaleProfile").getClass();
    }

    @After
    public void forgetProfile() throws ReflectiveOperationException {
        // Setting the static instance field to null drops the helper that holds the earlier
        // choice, so the next case can pick again.
        Field instance = DisplayHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void screenRatioPicksTheNearestProfileOnce() throws ReflectiveOperationException {
        // Each ratio is long side over short side: 480/320 is 1.5, 800/600 about 1.333, 1280/800
        // exactly 1.6, 1280/768 about 1.667, 2520/1080 about 2.333, 432/240 exactly 1.8, 1024/600
        // about 1.707 and 640/360 about 1.778. Close pairs such as 1.6 and 1.667, or 1.778 and
        // 1.8, must still land on different profiles.
        Object[][] cases = {
                {"w480dp-h320dp-land", LayoutConfigLarge.class},
                {"w800dp-h600dp-land", LayoutConfigMedium.class},
                {"w1280dp-h800dp-land", LayoutProfileThree.class},
                {"w1280dp-h768dp-land", LayoutProfileTwo.class},
                {"w2520dp-h1080dp-land", LayoutProfileFour.class},
                {"w432dp-h240dp-land", LayoutProfileFive.class},
                {"w1024dp-h600dp-land", LayoutProfileOne.class},
                // portrait is measured long side over short side
                {"w360dp-h640dp-port", LayoutConfigSmall.class},
        };
        for (Object[] c : cases) {
            forgetProfile();
            assertEquals(c[0].toString(), c[1], profileFor(c[0].toString()));
        }
        // a portrait bar along the bottom belongs to the long side: 1920/1080, not 1794/1206
        forgetProfile();
        // A 126-pixel bar makes the real height 1920, so the ratio is 1920/1080, about 1.778, the
        // same as the 360 by 640 case above. The next call skips forgetProfile, so its 4:3 screen
        // must keep this choice.
        assertEquals(LayoutConfigSmall.class, profileFor("w1080dp-h1794dp-port", 126));
        // once picked, the profile stays for the process
        assertEquals(LayoutConfigSmall.class, profileFor("w800dp-h600dp-land"));
    }
}
