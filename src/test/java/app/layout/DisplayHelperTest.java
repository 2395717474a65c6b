package app.layout;

import static com.ralrerix.aprendealeerconelprofesorpipe.Host.field;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayHelper.getInstance().selectScaleProfile(activity);
        return field(DisplayHelper.getInstance(), "scaleProfile").getClass();
    }

    @After
    public void forgetProfile() throws ReflectiveOperationException {
        Field instance = DisplayHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void screenRatioPicksTheNearestProfileOnce() throws ReflectiveOperationException {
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
        // once picked, the profile stays for the process
        assertEquals(LayoutConfigSmall.class, profileFor("w800dp-h600dp-land"));
    }
}
