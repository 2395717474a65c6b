/*
 * Reports screen size, controls fullscreen system UI, and picks a layout scale profile from the
 * display's aspect ratio. getScreenSize reads the full panel size on API 17+ and the app area on
 * older levels, and getScreenMetrics copies that size into a DisplayMetrics. selectScaleProfile
 * measures the app area plus the system-bar offset from getSystemBarOffset and stores the
 * closest-ratio profile on the singleton. getScaleValue and getScaleInt delegate to that stored
 * profile, so selectScaleProfile must run first.
 */
package app.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Helper for requesting size and other metrics of display hardware.
 */
public class DisplayHelper {

    /**
     * Created lazily by getInstance and kept for the process, so the chosen scale profile is
     * shared by every caller.
     */
    private static DisplayHelper instance = null;

    /**
     * Filled only by selectScaleProfile with getMetrics, which reports the app area and may
     * exclude system bars.
     */
    private DisplayMetrics metrics;
    /**
     * Candidate sizes whose list index is mapped to a profile class in selectScaleProfile's
     * switch, so their order matters.
     */
    private ArrayList<Rect> sizes;

    /**
     * Null until selectScaleProfile runs; getScaleValue and getScaleInt dereference it.
     */
    private LayoutConfigBase scaleProfile;

    private DisplayHelper() {
        // Empty constructor.
    }

    /**
     * Returns, per axis, how many pixels the full panel exceeds the app area, e.g. real 1920x1080
     * against metrics 1794x1080 gives (126, 0). API 13–16 reads the real size through reflection
     * on getRawWidth/getRawHeight, API 17+ uses getRealSize, and older levels return (0, 0). Any
     * reflection failure is printed and leaves both offsets zero, because they are set only after
     * both invocations succeed.
     */
    @SuppressLint("NewApi")
    private Point getSystemBarOffset(Activity activity) {
        Point off = new Point(0,0);
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                Display display = activity.getWindowManager().getDefaultDisplay();
                int heightReal = (Integer) mGetRawH.invoke(display);
                int widthReal = (Integer) mGetRawW.invoke(display);

                if (heightReal != dm.heightPixels) {
                    off.y = heightReal - dm.heightPixels;
                }
                if (widthReal != dm.widthPixels) {
                    off.x = widthReal - dm.widthPixels;
                }
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realSize = new Point();
            activity.getWindowManager().getDefaultDisplay().getRealSize(realSize);

            if (realSize.y != dm.heightPixels) {
                off.y = realSize.y - dm.heightPixels;
            }
            if (realSize.x != dm.widthPixels) {
                off.x = realSize.x - dm.widthPixels;
            }
        }

        return off;
    }

    /**
     * Keeps density and other fields from getMetrics but overwrites width and height with
     * getScreenSize, which on API 17+ includes the system bars.
     */
    public static DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int[] size = getScreenSize(activity);
        dm.widthPixels = size[0];
        dm.heightPixels = size[1];

        return dm;
    }

    public static DisplayHelper getInstance() {
        if (instance == null) {
            instance = new DisplayHelper();
        }
        return instance;
    }

    /**
     * Returns {width, height} in the current orientation: the real panel size on API 17+, getSize
     * on API 13–16, and the deprecated width/height calls below that.
     */
    public static int[] getScreenSize(Context context) {
        Display display;
        int[] size = new int[2];
        int w, h;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point p = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(p);
            }
            else {
                display.getSize(p);
            }
            w = p.x;
            h = p.y;
        }
        else {
            //noinspection deprecation
            w = display.getWidth();
            //noinspection deprecation
            h = display.getHeight();
        }

        size[0] = w;
        size[1] = h;

        return size;
    }

    /**
     * On API 30+ lets content draw under the bars, hides them through the insets controller and
     * lets a swipe show them temporarily; a null controller leaves only the decor-fits change.
     * Older levels set immersive visibility flags on the decor view instead.
     */
    public static void hideSystemUi(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.getWindow().setDecorFitsSystemWindows(false);
            final WindowInsetsController controller = activity.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(
                    WindowInsets.Type.statusBars() |
                    WindowInsets.Type.navigationBars() |
                    WindowInsets.Type.displayCutout() |
                    WindowInsets.Type.captionBar() |
                    WindowInsets.Type.ime() |
                    WindowInsets.Type.mandatorySystemGestures());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        else {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Compares current display's ratio to predefined list of ratios
     * and chooses the scale config class.
     */
    public void selectScaleProfile(Activity activity) {
        // Only the first call chooses a profile; later calls keep it even if the activity or
        // orientation changes.
        if (scaleProfile != null) {
            return;
        }
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        sizes = new ArrayList<Rect>();

        sizes.add(new Rect(0, 0, 1024, 600));
        sizes.add(new Rect(0, 0, 480, 320));
        sizes.add(new Rect(0, 0, 800, 600));
        sizes.add(new Rect(0, 0, 1280, 800));
        sizes.add(new Rect(0, 0, 1280, 768));

        sizes.add(new Rect(0, 0, 960, 540));
        sizes.add(new Rect(0, 0, 432, 240));
        sizes.add(new Rect(0, 0, 2520, 1080));

        // pick stays -1 only if no candidate is compared, which the default case covers.
        double mindiff = Double.MAX_VALUE;
        int pick = -1;

        Point sbOffset = getSystemBarOffset(activity);

        // Ratio of long side to short side, with each side's bar offset added back. For example,
        // 1794x1080 with off.x 126 gives 1920/1080 = 1.778, which matches 960x540 (index 5).
        int fullWidth = metrics.widthPixels + sbOffset.x;
        int fullHeight = metrics.heightPixels + sbOffset.y;
        // Using max over min makes the ratio independent of orientation.
        double displayRatio = Math.max(fullWidth, fullHeight) * 1D / Math.min(fullWidth, fullHeight);

        for (Rect size : sizes) {
            int targetWidth = Math.max(size.width(), size.height());
            int targetHeight = Math.min(size.width(), size.height());

            double targetRatio = targetWidth * 1D / targetHeight;
            // Squared distance with a strict comparison, so ties keep the earlier index; a 1.6
            // display matches 1280x800 exactly (diff 0) and picks index 3.
            double diff = Math.pow(targetRatio - displayRatio, 2);

            if (diff < mindiff) {
                mindiff = diff;
                // indexOf finds the first Rect equal by value; the candidates are all distinct, so
                // this is the current position.
                pick = sizes.indexOf(size);
            }
        }

        switch (pick) {
        case 0:
            scaleProfile = new LayoutProfileOne();
            break;
        case 1:
            scaleProfile = new LayoutConfigLarge();
            break;
        case 2:
            scaleProfile = new LayoutConfigMedium();
            break;
        case 3:
            scaleProfile = new LayoutProfileThree();
            break;
        case 4:
            scaleProfile = new LayoutProfileTwo();
            break;
        case 5:
            scaleProfile = new LayoutConfigSmall();
            break;
        case 6:
            scaleProfile = new LayoutProfileFive();
            break;
        case 7:
            scaleProfile = new LayoutProfileFour();
            break;
        default:
            scaleProfile = new LayoutProfileOne();
        }
    }

    /**
     * Requires selectScaleProfile to have run; returns whatever the chosen profile maps varName
     * to.
     */
    public double getScaleValue(String varName) {
        return scaleProfile.getDouble(varName);
    }

    public int getScaleInt(String varName) {
        return scaleProfile.getInt(varName);
    }
}
