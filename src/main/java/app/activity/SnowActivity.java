/*
 * Runs a screen with falling snow. setupLayout reads scale settings, stacks a cropped background
 * under three transparent full-screen layers, and creates the message handler. onStart then starts
 * a Timer whose ticks hop to the UI thread and send coded messages that spawn flakes, drop
 * finished ones and trigger an idle scene. The add* helpers build images and SelectableButtons
 * placed by left and top margins, and onTouch lets one button at a time be pressed, firing its
 * callback on release inside it. setupLayout must run before onStart, since the timer and its
 * messages use the interval, handler and flake list it sets; onDestroy raises destroyed so queued
 * work is dropped, then stops the timer and lets go of flakes and buttons.
 */
package app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrerix.aprendealeerconelprofesorpipe.R;

import app.layout.BitmapCache;
import app.layout.DisplayHelper;
import app.layout.MusicLifecycle;
import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SnowActivity extends Activity implements View.OnTouchListener {

    /**
     * Being static, these are shared by every instance and overwritten by each setupLayout call;
     * snowIntervalMs is both the timer's first delay and its period.
     */
    protected static int snowIntervalMs;
    protected static int maxSnowflakes;
    /**
     * Stays at 6000 ms only until setupLayout replaces it with the configured idle time.
     */
    protected static long idleTimeoutMs = 6000;

    protected int backgroundWidth;
    protected int backgroundHeight;
    /**
     * Factor that makes the background cover the whole screen; see setupLayout.
     */
    protected double scale;
    protected Random random;
    protected List<Snowflake> snowflakes;
    /**
     * Holds a whole number, because setupLayout truncates it before storing; each flake is drawn
     * at 25% to just under 100% of it.
     */
    protected double snowWidth; // in pixels
    protected Handler handler;
    protected ArrayList<SelectableButton> buttons;
    /**
     * The one button currently shown as pressed; while it is set, onTouch ignores downs and
     * slide-ins on other buttons.
     */
    protected SelectableButton pressedButton = null;
    protected RelativeLayout skyLayer;
    protected RelativeLayout backLayer;
    protected RelativeLayout frontLayer;
    protected DisplayMetrics screenMetrics;
    /**
     * When false, onTouch consumes every event without changing any button.
     */
    protected boolean touchEnabled = true;
    /**
     * Checked by both the timer runnable and MessageCallback, so work queued before destruction
     * does nothing.
     */
    protected boolean destroyed = false;
    // Timer
    protected Timer timer;
    TimerTask timerTask;
    /**
     * Time of the last idle trigger, or of onCreate until the first one; the timer compares it
     * against idleTimeoutMs.
     */
    protected long lastPipeTime;
    protected TextView infoText;

    /**
     * Loads the bitmap into an AnimatedBitmapView through the shared BitmapCache and places it at
     * (x, y) in parent with the given size.
     */
    protected AnimatedBitmapView addImageSprite(ViewGroup parent, int width, int height, int x, int y, int resource) {
        AnimatedBitmapView aniView = new AnimatedBitmapView(this, resource, width, height);
        BitmapCache.getDefaultInstance().loadImage(getResources(), resource, aniView, width, height, 2);
        addViewWithMargins(aniView, parent, width, height, x, y);
        return aniView;
    }

    /**
     * Registers the button in buttons and makes this activity its touch listener, so onTouch
     * handles its press and release; the next two variants differ only in the constructor they
     * call.
     */
    protected SelectableButton addButton(ViewGroup parent, int width, int height, int x, int y, int resourceActive, int resourcePressed) {

        SelectableButton newButton = new SelectableButton(this, resourceActive, resourcePressed, width, height);
        newButton.setOnTouchListener(this);
        buttons.add(newButton);

        addViewWithMargins(newButton, parent, width, height, x, y);

        return newButton;
    }

    protected SelectableButton addButtonWithIndex(ViewGroup parent, int width, int height, int x, int y, int resourceActive, int resourcePressed, int indexResource) {
        SelectableButton newButton = new SelectableButton(this, resourceActive, resourcePressed, indexResource, width, height);
        newButton.setOnTouchListener(this);
        buttons.add(newButton);

        addViewWithMargins(newButton, parent, width, height, x, y);

        return newButton;
    }

    protected SelectableButton addButtonWithScale(ViewGroup parent, int width, int height, int x, int y, int resourceActive, int resourcePressed, boolean scaleEnabled) {
        SelectableButton newButton = new SelectableButton(this, resourceActive, resourcePressed, width, height, scaleEnabled);

        newButton.setOnTouchListener(this);
        buttons.add(newButton);

        addViewWithMargins(newButton, parent, width, height, x, y);

        return newButton;
    }

    /**
     * Plain-image counterpart of addImageSprite, loaded through the cache at the requested size.
     */
    protected ImageView addImageView(ViewGroup parent, int width, int height, int x, int y, int resource) {

        ImageView newImage = new ImageView(this);
        BitmapCache.getDefaultInstance().loadImage(getResources(), resource, newImage, width, height, 1);

        addViewWithMargins(newImage, parent, width, height, x, y);

        return newImage;
    }

    protected ImageView addImageViewWithScale(ViewGroup parent, int width, int height, int x, int y, int resource, boolean scaleEnabled) {

        ImageView newImage = new ImageView(this);
        BitmapCache.getDefaultInstance().loadImageWithScale(getResources(), resource, newImage, width, height, 1, scaleEnabled);

        addViewWithMargins(newImage, parent, width, height, x, y);

        return newImage;
    }

    protected void spawnSnowflake() {

        // random horizontal position
        int leftMargin = random.nextInt(screenMetrics.widthPixels);

        // nextInt(10000) / 13333 spans 0 to about 0.75, so the factor runs from 0.25 to just under
        // 1.0; with snowWidth 80 and a draw of 5000 it is 0.25 + 0.375 = 0.625, giving 50 px.
        int size = (int) (snowWidth * (0.25f + random.nextInt(10000) / 13333f));

        // create snowflake
        Snowflake flake = new Snowflake(this, getResources(), R.drawable.snow_star, (int) getConfigDouble("snowflake_original_size"), (int) getConfigDouble("snowflake_original_size"));

        // create layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = leftMargin;
        // A negative top margin equal to the size starts the flake just above the visible top
        // edge.
        params.topMargin = -size;

        // add snowflake to the front or sky layer depending on direction
        if (flake.isMovingDown())
            frontLayer.addView(flake.imageView, params);
        else
            skyLayer.addView(flake.imageView, params);

        // register snowflake
        snowflakes.add(flake);

        // Fall distance is the screen height; once the flake's finished flag is set,
        // removeFinishedSnowflakes drops it from the list and from its parent.
        flake.startFall(screenMetrics.heightPixels);
    }

    /**
     * x and y become left and top margins in RelativeLayout params, so they are pixel offsets from
     * the parent's top-left corner.
     */
    protected void addViewWithMargins(View view, ViewGroup parent, int width, int height, int x, int y) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;

        parent.addView(view, params);
    }

    public void startSnowTimer() {
        // A Handler made without a Looper binds to the calling thread; onStart calls this on the
        // main thread, so the posted runnable runs there.
        final Handler uiHandler = new Handler();
        // onStart runs again after a stop, so the earlier start's timer ends here.
        if (timer != null)
            timer.cancel();
        timer = new Timer();

        // TimerTask.run executes on the Timer's own thread, so it touches no views and only posts
        // to the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // run game logic, unless paused by music lifecycle

                        if (MusicLifecycle.getInstance().isPaused())
                            return;

                        // if activity destroyed or in progress of destruction
                        if (destroyed)
                            return;

                        // start new snowflake if max not reached
                        if (snowflakes.size() < maxSnowflakes) {

                            // Code 1 asks MessageCallback to spawn; the cap is checked once per
                            // tick, so at most one flake is requested per tick.
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        }

                        // remove finished snowflakes on UI thread
                        Message msg = handler.obtainMessage();
                        // Code 2, cleanup, is sent on every tick, whether or not the cap was
                        // reached.
                        msg.arg1 = 2;
                        handler.sendMessage(msg);

                        // Timeout?
                        if (System.currentTimeMillis() - lastPipeTime > idleTimeoutMs) {

                            // Handle idle
                            msg = handler.obtainMessage();
                            msg.arg1 = 3;
                            handler.sendMessage(msg);

                            // Resetting the clock makes the idle trigger repeat once per timeout
                            // window; with a 6000 ms timeout and 500 ms ticks it fires on the
                            // first tick past 6000 ms, about every 6.0 to 6.5 s.
                            lastPipeTime = System.currentTimeMillis();
                        }
                    }
                });
            }
        };

        // This overload is fixed-delay: the first tick comes after one interval, and each later
        // one an interval after the previous run.
        timer.schedule(timerTask, snowIntervalMs, snowIntervalMs);
    }

    /**
     * NewApi is suppressed because the else branch calls setBackground, which the version check
     * limits to Jelly Bean and later.
     */
    @SuppressLint("NewApi")
    protected TextView addInfoText(ViewGroup parent, int width, int height, int x, int y, String fontResource) {

        infoText = new TextView(this);

        infoText.setTextColor(Color.RED);

        // Text size, stroke, corner radius and padding all scale with the board height; with
        // height 100 and info_tsize 0.4 the text is 40 px.
        int textSize = (int) (getConfigDouble("info_tsize") * height);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        infoText.setGravity(Gravity.CENTER);

        // Shadow radius is a tenth of the text size and the offset a twentieth, so 40 px text gets
        // radius 4 and offset 2 on both axes.
        infoText.setShadowLayer(textSize / 10.0f, textSize / 20.0f, textSize / 20.0f, Color.RED);

        // Both branches build the same yellow rounded background with a red border; the older path
        // uses setBackgroundDrawable and does not set alpha.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius((float) (getConfigDouble("info_cr") * height));
            gd.setColor(Color.YELLOW);
            gd.setStroke((int) (getConfigDouble("info_bw") * height), Color.RED);

            infoText.setBackgroundDrawable(gd);

        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius((float) (getConfigDouble("info_cr") * height));
            gd.setColor(Color.YELLOW);
            gd.setStroke((int) (getConfigDouble("info_bw") * height), Color.RED);
            infoText.setBackground(gd);
            infoText.setAlpha((float) getConfigDouble("info_alpha"));
        }

        // Padding is 20% of the height on the left and bottom and 10% on the top and right.
        infoText.setPadding((int) (0.2f * height), (int) (0.1f * height), (int) (0.1f * height), (int) (0.2f * height));

        addViewWithMargins(infoText, parent, width, height, x, y);

        return infoText;
    }

    /**
     * The button is half as wide and 80% as tall as the given box and centred in it; a 200x100 box
     * at (0, 0) gives 100x80 at (50, 10). Unlike addButton, it is not added to buttons and gets no
     * touch listener here.
     */
    protected SelectableButton addTransparentButton(ViewGroup parent, int width, int height, int x, int y) {
        // Special button, transparent
        SelectableButton newButton = new SelectableButton(this, (int) (0.50 * width), (int) (0.80 * height));
        newButton.setBackgroundColor(Color.TRANSPARENT);

        addViewWithMargins(newButton, parent, (int) (0.50 * width), (int) (0.80 * height), (int) (x + 0.5 * width - (int) (0.50 * width) * 0.5),
                (int) (y + 0.5 * height - (int) (0.80 * height) * 0.5));

        return newButton;
    }

    /**
     * Both config getters read from the DisplayHelper singleton; setupLayout calls
     * selectScaleProfile before it reads any key.
     */
    protected int getConfigInt(String key) {
        return DisplayHelper.getInstance().getScaleInt(key);
    }

    protected double getConfigDouble(String key) {
        return DisplayHelper.getInstance().getScaleValue(key);
    }

    /**
     * Finished flakes are collected first and removed in a second loop, because removing from
     * snowflakes inside its own for-each would throw ConcurrentModificationException.
     */
    protected void removeFinishedSnowflakes() {
        ArrayList<Snowflake> marked = new ArrayList<Snowflake>();

        for (Snowflake snowflake : snowflakes) {
            if (snowflake.finished)
                marked.add(snowflake);
        }

        for (Snowflake snowflake : marked) {
            snowflakes.remove(snowflake);
            snowflake.removeFromParent();
        }

        marked.clear();
    }

    protected void setInfoMessage(String message) {
        infoText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starting the idle clock here means the first idle trigger comes no sooner than one
        // timeout after creation.
        lastPipeTime = System.currentTimeMillis();

        random = new Random();
        buttons = new ArrayList<SelectableButton>();
    }

    @Override
    public void onDestroy() {
        // The destroyed flag is raised before the timer stops, so runnables and messages already
        // queued return without acting.
        super.onDestroy();

        // checked by the Handler.Callback
        destroyed = true;

        // Stop timer
        timerTask.cancel();
        timerTask = null;
        timer.cancel();
        timer = null;

        // Unregister animations
        for (Snowflake snowflake : snowflakes)
            snowflake.removeFromParent();

        // Remove buttons
        pressedButton = null;
        // Clearing each listener and pressedButton drops the buttons' references to this activity
        // before both lists are nulled.
        for (SelectableButton button : buttons)
            button.setOnTouchListener(null);

        buttons.clear();
        buttons = null;

        snowflakes.clear();
        snowflakes = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resume in onResume; the timer runnable skips its tick whenever
        // MusicLifecycle reports paused.
        MusicLifecycle.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        MusicLifecycle.getInstance().resume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // setupLayout must already have run, since the timer relies on the interval, handler and
        // flake list it creates.
        startSnowTimer();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // if touch disabled, drop
        if (!touchEnabled)
            return true;

        // The cast holds because only the add*Button helpers register this listener, and they do
        // so only on SelectableButtons.
        SelectableButton button = (SelectableButton) view;
        boolean insideButton;

        // ACTION_MASK strips the pointer-index bits, so multi-touch actions compare equal to the
        // plain codes.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            // If other buttons pressed, ignore, otherwise display pressed and store
            // reference to pressed button
            case MotionEvent.ACTION_DOWN:
                // Only one button can be pressed at a time; a down on another button while one is
                // held is consumed and ignored.
                if (pressedButton != null)
                    return true;

                button.highlight();
                pressedButton = button;
                break;

            // Same as down, unless finger slides inside/outside, then handle regular
            case MotionEvent.ACTION_MOVE:

                insideButton = isTouchInside(view, motionEvent);

                // If touch identifies with the same button that was pressed last, highlight
                // or unhighlight it
                // (in case the finger was originally over a different button)
                if (!insideButton) {
                    // Sliding out clears pressedButton only when it is this button, so dragging
                    // across a different button does not release the one actually held.
                    button.unhighlight();
                    if (button == pressedButton)
                        pressedButton = null;
                    return true;
                }

                // Sliding back in presses the button again only if no other button holds the
                // press.
                if (pressedButton != null)
                    return true;

                button.highlight();
                pressedButton = button;
                break;

            // Perform action, if the finger is lifted inside of button

            case MotionEvent.ACTION_UP:
                insideButton = isTouchInside(view, motionEvent);

                // Only a lift inside the button fires its callback.
                if (insideButton) {
                    button.invokeCallback();

                    button.unhighlight();
                    if (button == pressedButton)
                        pressedButton = null;
                }
                break;

            // The system or a parent took the gesture away, so the press ends without an action.
            case MotionEvent.ACTION_CANCEL:
                button.unhighlight();
                if (button == pressedButton)
                    pressedButton = null;
        }

        // Returning true consumes every event, which keeps the rest of the gesture coming to this
        // listener.
        return true;
    }

    /**
     * The optional shadow uses the same tenth and twentieth of size as addInfoText, and padding is
     * cleared so the text fills the view.
     */
    protected void styleInfoText(TextView text, String string, int color, int size, Typeface typeFace, boolean shadow) {
        text.setTypeface(typeFace);
        text.setText(string);
        text.setTextColor(color);
        text.setPadding(0, 0, 0, 0);
        if (shadow)
            text.setShadowLayer(size / 10.0f, size / 20.0f, size / 20.0f, color);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Same styling as styleInfoText, except that the shadow is always applied.
     */
    protected void styleButton(SelectableButton button, String string, int color, int size, Typeface typeFace) {
        button.setTypeface(typeFace);
        button.setText(string);
        button.setTextColor(color);
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        button.setShadowLayer(size / 10.0f, size / 20.0f, size / 20.0f, color);
    }

    protected void layoutInfoText() {
        // Width and height both come from the screen width, so the board keeps its aspect ratio
        // whatever the screen height.
        int boardWidth = (int) (screenMetrics.widthPixels * getConfigDouble("info_w"));
        int boardHeight = (int) (screenMetrics.widthPixels * getConfigDouble("info_h"));

        int boardX = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));
        // The vertical position is measured up from the bottom by sidy times the first boardX;
        // with width 1000, sibw 0.1, height 600 and sidy 2 it is 600 - 200 = 400.
        int boardY = (int) (screenMetrics.heightPixels - getConfigDouble("main_activity_sidy") * boardX);

        // boardX is then reused: continuing the example with ssdx 0.2 gives (20 + 100) * 1.5 =
        // 180.
        boardX = (int) ((getConfigDouble("main_activity_ssdx") * boardX + boardX) * 1.5);

        addInfoText(backLayer, boardWidth, boardHeight, boardX, boardY, "fonts/boo.ttf");
    }

    protected void layoutCenteredInfoText() {
        int boardWidth = (int) (screenMetrics.widthPixels * getConfigDouble("info_iw"));
        int boardHeight = (int) (screenMetrics.widthPixels * getConfigDouble("info_h"));

        int boardX = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));
        int boardY = (int) (screenMetrics.heightPixels - getConfigDouble("main_activity_sidy") * boardX);

        // Only x differs from layoutInfoText: the board is centred, for example 500 - 150 = 350
        // for a 300 px board on a 1000 px screen.
        boardX = (int) (screenMetrics.widthPixels * 0.5f - boardWidth * 0.5f);

        addInfoText(backLayer, boardWidth, boardHeight, boardX, boardY, "fonts/boo.ttf");
    }

    protected void setupLayout(int layoutId, int backgroundImage) {
        // The profile is selected first, since every config read below depends on it.
        DisplayHelper.getInstance().selectScaleProfile(this);

        snowIntervalMs = getConfigInt("config_milisec_new_snowflake");
        maxSnowflakes = getConfigInt("config_max_snowflakes_inview");
        idleTimeoutMs = getConfigInt("config_idle_time_pipe");

        RelativeLayout mainLayout = (RelativeLayout) findViewById(layoutId);
        screenMetrics = DisplayHelper.getScreenMetrics(this);

        // set background image.
        ImageView background = new ImageView(this);
        background.setBackgroundColor(Color.WHITE);
        Rect bounds = BitmapCache.getDefaultInstance().getBitmapBounds(getResources(), backgroundImage);
        backgroundWidth = bounds.width();
        backgroundHeight = bounds.height();
        // Taking the larger ratio makes the background cover the whole screen and crops the other
        // axis; a 1000x1000 image on a 1920x1080 screen gets scale 1.92 and size 1920x1920.
        scale = Math.max(screenMetrics.widthPixels * 1f / backgroundWidth, screenMetrics.heightPixels * 1f / backgroundHeight);
        int bgWidth = (int) (backgroundWidth * scale);
        int bgHeight = (int) (backgroundHeight * scale);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(bgWidth, bgHeight);
        // Negative margins push the overflow off the left and top, so the right and bottom edges
        // line up with the screen; in the example, topMargin is -840.
        bgParams.leftMargin = -(bgWidth - screenMetrics.widthPixels);
        bgParams.topMargin = -(bgHeight - screenMetrics.heightPixels);

        BitmapCache.getDefaultInstance().loadImage(getResources(), backgroundImage, background, bgWidth, bgHeight, 1);

        // add sky layer

        skyLayer = new RelativeLayout(this);
        skyLayer.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams skyParams = new RelativeLayout.LayoutParams(screenMetrics.widthPixels, screenMetrics.heightPixels);
        skyParams.leftMargin = 0;
        skyParams.topMargin = 0;

        // add back layer

        backLayer = new RelativeLayout(this);
        backLayer.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(screenMetrics.widthPixels, screenMetrics.heightPixels);
        backParams.leftMargin = 0;
        backParams.topMargin = 0;

        // add front layer

        frontLayer = new RelativeLayout(this);
        frontLayer.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams frontParams = new RelativeLayout.LayoutParams(screenMetrics.widthPixels, screenMetrics.heightPixels);
        frontParams.leftMargin = 0;
        frontParams.topMargin = 0;

        // add layers

        mainLayout.addView(background, bgParams);
        // Later children draw on top, so upward flakes in skyLayer pass behind backLayer content,
        // while downward flakes in frontLayer pass over everything.
        mainLayout.addView(skyLayer, skyParams);
        mainLayout.addView(backLayer, backParams);
        mainLayout.addView(frontLayer, frontParams);

        // initialize snowflake list
        snowflakes = new ArrayList<Snowflake>();

        // calculate desired snow size
        snowWidth = (int) (screenMetrics.widthPixels * getConfigDouble("snowflake_wr"));

        // create handler
        handler = new Handler(new MessageCallback(this));
    }

    // Handles the timer messages on the UI thread
    static class MessageCallback implements Handler.Callback {

        /**
         * The weak reference and the static nested class keep queued messages from holding the
         * activity in memory after it is destroyed.
         */
        private final WeakReference<SnowActivity> mActivity;

        public MessageCallback(SnowActivity activity) {
            mActivity = new WeakReference<SnowActivity>(activity);
        }

        @Override
        public boolean handleMessage(Message message) {
            SnowActivity activity = mActivity.get();
            // If the activity is collected or destroyed, the message is dropped; returning true
            // still marks it handled.
            if (activity == null)
                return true;

            if (activity.destroyed)
                return true;

            // arg1 carries the code sent by the timer runnable: 1 spawns, 2 removes finished
            // flakes, 3 plays the idle scene, and any other value does nothing.
            switch (message.arg1) {

                case 1:
                    activity.spawnSnowflake();
                    break;

                case 2:
                    activity.removeFinishedSnowflakes();
                    break;

                case 3:
                    SceneController.getInstance().playIdle();
                    break;
            }

            return true;
        }
    }

    /**
     * getX and getY are relative to the view, so adding its left and top moves the point into
     * parent coordinates; the test is then 0 <= x < width and 0 <= y < height, which excludes the
     * right and bottom edges.
     */
    protected boolean isTouchInside(View view, MotionEvent motionEvent) {
        Rect bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        return bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
    }
}
