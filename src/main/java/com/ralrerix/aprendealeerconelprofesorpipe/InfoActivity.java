/*
 * Shows a credits screen: a rounded, half-transparent scroll view whose text creeps upward one
 * pixel every 30 ms, plus a back button, a banner button that opens a web address, and a tappable
 * pipe sprite. onCreate builds everything through setupViews and setupPipeAnimation.
 * createScrollLayout ends by starting a Timer whose task posts scrollStep to the UI thread.
 * scrollStep fills the text on its first run, then advances the view and rewinds it to the top
 * once the end is reached. onDestroy stops the timer through stopScrolling.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import app.activity.SceneController;
import app.activity.SnowActivity;

import app.layout.DisplayHelper;
import app.layout.SoundManager;

import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.util.Timer;
import java.util.TimerTask;

public class InfoActivity extends SnowActivity {
	private ScrollView scrollView;
	private TextView creditsText;
	private Timer scrollTimer;
	private TimerTask scrollTask;
	private SelectableButton backButton;

	/**
	 * Holds the scroll target set on the previous tick and the number of ticks on which that
	 * target repeated; scrollStep compares them to detect that the view has hit its bottom.
	 */
	private int lastScrollY;
	private int idleTicks = 0;
	/**
	 * Panel height in pixels, set in createScrollLayout and reused by fillCreditsText to size the
	 * blank padding; it is 0 until then.
	 */
	private int viewHeight = 0;
	
	@SuppressLint("NewApi")
	protected void createScrollLayout() {
		int bw = (int) (screenMetrics.widthPixels * getConfigDouble("info_activity_ssw"));		// background width
		viewHeight = (int) (screenMetrics.heightPixels * getConfigDouble("info_activity_ssh"));	// background height
		int px = (int) (screenMetrics.widthPixels * getConfigDouble("info_activity_ssx"));		// start x
		int py = (int) (screenMetrics.heightPixels * getConfigDouble("info_activity_ssy"));		// start y
		
		// Create scroll view
		scrollView = new ScrollView(this);

		// Custom background for scroll view with round corners
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius((float) (viewHeight * getConfigDouble("info_activity_cr")));
		gd.setColor(Color.argb(128, 0, 0, 128));
		// setBackground exists only from API 16, so older devices take the deprecated
		// setBackgroundDrawable, which is why the method suppresses the NewApi lint check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		    scrollView.setBackgroundDrawable(gd);
		else
			scrollView.setBackground(gd);

		// Create scroll textview
		creditsText = new TextView(this);
		creditsText.setCursorVisible(false);
		creditsText.setEnabled(false);
		creditsText.setGravity(Gravity.CENTER_HORIZONTAL);
		// The padding is used as raw pixels, unlike the other config values, which are multiplied
		// by a screen dimension.
		creditsText.setPadding((int) getConfigDouble("info_activity_pd"), 0, (int) getConfigDouble("info_activity_pd"), 0);
		creditsText.setTextColor(Color.WHITE);
		creditsText.setShadowLayer(1, 1, 1, Color.BLACK);
		
		// Apply custom font to TextView
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/augie.ttf");
		creditsText.setTypeface(typeface);
		creditsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) (bw * getConfigDouble("info_activity_fs")));
		
		// Join view hierarchy
		scrollView.addView(creditsText);
		
		// Add scroll view to main layer
		addViewWithMargins(scrollView, backLayer, 
							bw, viewHeight, 
							px, py);
		
		// Finally, start scroller
		startScrolling();
	}
	
	protected void createBannerButton() {
		int bw = (int) (screenMetrics.widthPixels * getConfigDouble("info_activity_bw"));	// base width
		int bh = (int) (bw * getConfigDouble("info_activity_brwh"));						// base height
		int px = (int) (screenMetrics.widthPixels * getConfigDouble("info_activity_px"));	// base x
		int py = (int) (screenMetrics.heightPixels * getConfigDouble("info_activity_py"));	// base y
		SelectableButton bannerButton = addButtonWithScale(backLayer, bw, bh,
						px, py, 
						R.drawable.banner_button, R.drawable.banner_buttonh, false);
		// The string must match the public method name clickOnBanner, which takes the pressed
		// SelectableButton.
		bannerButton.setCallback(this, "clickOnBanner");
	}
	
	protected void startScrolling() {
		// A non-null timer means scrolling is already running, so repeated calls do not stack
		// timers; stopScrolling nulls it to allow a restart.
		if (scrollTimer == null) {
			scrollTimer = new Timer();

	        final Runnable scrollRunnable = new Runnable() {
				@Override
				public void run() {
					scrollStep();
				}	        	
	        };

	        // Cancel current scroll task if any
	        if (scrollTask != null) {
	        	scrollTask.cancel();
	        	scrollTask = null;
	        }
	        // Create new task and schedule it
	        scrollTask = new TimerTask(){
				@Override
				public void run() {
					// Timer tasks run on the timer's own thread, so the step is posted to the UI
					// thread, where views may be touched.
					runOnUiThread(scrollRunnable);
				}};
			// The first step comes after 30 ms and then one every 30 ms, about 33 pixels per
			// second.
			scrollTimer.schedule(scrollTask, 30, 30);
	    }		
	}
	
	public void stopScrolling() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
        if (scrollTask != null) {
        	scrollTask.cancel();
        	scrollTask = null;
        }
	}
	
	public void clickOnBack(final SelectableButton button) {
		touchEnabled = false;
		finish();
		// Slides the opposite way from the transition MainActivity uses when it opens this screen.
		overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
	}

	public void clickOnBanner(final SelectableButton button) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.banner.example")));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_info);
		setupLayout(R.id.rlInfoActivity, R.drawable.main_background_right);           
		DisplayHelper.hideSystemUi(this);
		
		setupViews();
		setupPipeAnimation();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopScrolling();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		SoundManager.getInstance().playEffect(this, R.raw.credits);
	}

	public void scrollStep() {
		// Fill credits text on first callback
		if (creditsText.getText().length() < 1)
			fillCreditsText();        			

		// Scroll scroller by one pixel
		int scroll = scrollView.getScrollY() + 1;
		// ScrollView clamps scrollTo at its limit, so once the end is reached getScrollY stops
		// growing and each new target equals the one stored on the previous tick.
		if (scroll == lastScrollY) {
			// If y for scroller hasn't changed for more than 10 ticks, reset scroller to origin
			if (idleTicks > 10) {
				idleTicks = 0;
				scroll = 0;
			} else {
				idleTicks++;
			}
		} else {
			idleTicks = 0;
		}
		scrollView.scrollTo(0, scroll);
		lastScrollY = scroll;        			
	}

	protected void fillCreditsText() {
		StringBuffer scrollSpace = new StringBuffer();
		// Adds enough blank lines to fill one panel height before and after the credits, so the
		// text enters from the bottom and leaves fully at the top; e.g. a 600-pixel panel with
		// 40-pixel lines gets 15 newlines on each side.
		int spaceBlockHeight = creditsText.getLineHeight();
		for (int scrollSpaceHeight = viewHeight; 
				scrollSpaceHeight > 0; 
				scrollSpaceHeight -= spaceBlockHeight)
			scrollSpace.append("\n");
		creditsText.setText(scrollSpace + getString(R.string.credits) + scrollSpace);        			
	}
		
	protected void createBackButton() {
		// Uses the same config keys and formulas as MainActivity's sound button, so the back
		// button lands where the sound button sits on the home screen.
		int bw = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));			// button width
				
		// Add back button
		int py = (int) (screenMetrics.heightPixels - getConfigDouble("main_activity_sidy") * bw);	// back y
		int px = (int) (getConfigDouble("main_activity_ssdx") * bw);	// back x
		backButton = addButtonWithScale(backLayer, bw, bw,
						px, py, 
						R.drawable.back_button, R.drawable.back_buttonh, false);
		backButton.setCallback(this, "clickOnBack");
	}
	
	protected void setupViews() {
		// Create back button
		createBackButton();
		
		// Create text-scroller
		createScrollLayout();
		
		// Create banner button
		createBannerButton();
	}	
	
	protected void setupPipeAnimation() {
		// Add pipe sprite to scene
		int ss = (int) (screenMetrics.heightPixels * getConfigDouble("info_activity_pipew"));
		int px = (int) (screenMetrics.widthPixels * getConfigDouble("info_activity_pipepx"));
		int py = (int) (screenMetrics.heightPixels * getConfigDouble("info_activity_pipepy"));
		AnimatedBitmapView pipeImage = addImageSprite(backLayer, ss, ss, 
									px,
									py, 
									R.drawable.adios0170);
		// Make pipe tappable
		final SelectableButton pipeControl = addTransparentButton(backLayer, ss, ss,
												px,
												py);
		SceneController.getInstance().attach(pipeImage, pipeControl);
	}
}
