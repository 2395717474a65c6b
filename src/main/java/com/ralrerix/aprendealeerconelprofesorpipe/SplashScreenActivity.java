/*
 * Shows a full-screen splash image with a spinning loading icon, then after a configured delay
 * launches MainActivity and closes itself. onCreate picks the scale profile, builds the images
 * through layoutSplashImage and addLoadingIcon, and schedules a one-shot Timer task. That task
 * scales the sprites through SceneController on the timer thread before starting the main screen.
 * Back is ignored, and onDestroy cancels the timer.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.activity.SceneController;

import app.layout.BitmapCache;
import app.layout.DisplayHelper;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends Activity {
	private Timer splashTimer;

	private void addLoadingIcon(DisplayMetrics metrics, RelativeLayout rlSplashScreen) {
		double xF = DisplayHelper.getInstance().getScaleValue("splash_activity_loadingw");
		int size = (int) (metrics.heightPixels * xF);
		int xMrg = metrics.widthPixels / 2 - size / 2;
		// Centres the square horizontally and puts its top at four fifths of the height; e.g. on
		// 1280x720 with factor 0.1 the icon is 72 pixels wide, at x 604 and y 576.
		int yMrg = metrics.heightPixels * 4 / 5;
		
		// Loading image
		ImageView loadingImage = new ImageView(this);
		BitmapCache.getDefaultInstance().loadImage(getResources(), R.drawable.loading_pipe_2, loadingImage, size, size, 1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.leftMargin = xMrg;
        params.topMargin = yMrg;
        rlSplashScreen.addView(loadingImage, params);
        
        // Rotation
        Animation an = new RotateAnimation(
                0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // One full turn every 3 seconds about the image centre, repeated indefinitely.
        an.setDuration(3000);
        an.setRepeatCount(Animation.INFINITE);
        loadingImage.setAnimation(an);

        // Second image drawn over the rotating one
        loadingImage = new ImageView(this);
        // Reusing the same params puts this static image on exactly the same bounds, above the
        // rotating one.
        BitmapCache.getDefaultInstance().loadImage(getResources(), R.drawable.loading_pipe, loadingImage, size, size, 1);
        rlSplashScreen.addView(loadingImage, params);
	}
	
	private void layoutSplashImage() {
		RelativeLayout rlSplashScreen = (RelativeLayout)findViewById(R.id.rlSplashScreen);
		DisplayMetrics metrics = DisplayHelper.getScreenMetrics(this);
		
		// Splash image
		ImageView imageView = new ImageView(this);
		Rect rc = BitmapCache.getDefaultInstance().getBitmapBounds(getResources(), R.drawable.splashscreen);
		int srcWidth = rc.width();
		int srcHeight = rc.height();
		// The larger ratio makes the image cover the whole screen and crops the other axis; e.g. a
		// 1024x768 image on a 1280x720 screen uses 1.25, giving 1280x960.
		double scale = Math.max(1.0f * metrics.widthPixels / srcWidth, 1.0f * metrics.heightPixels / srcHeight);
		// Scale it to cover the screen
		srcWidth *= scale;
		srcHeight *= scale;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(srcWidth, srcHeight);
		// Now center bg scaled image
        params.leftMargin = -(srcWidth - metrics.widthPixels) / 2;
        // Negative margins centre the overflow; for a 960-pixel-tall image on a 720-pixel screen
        // the top margin is -120, cropping 120 pixels at the top and 120 at the bottom.
        params.topMargin = -(srcHeight - metrics.heightPixels) / 2;
		BitmapCache.getDefaultInstance().loadImage(getResources(), R.drawable.splashscreen, imageView, srcWidth, srcHeight, 1);
		      
		rlSplashScreen.addView(imageView, params);
		
		addLoadingIcon(metrics, rlSplashScreen);
	}
	
	@Override
	public void onBackPressed() {
		// do nothing
	}
			
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		// Select scale profile before assets are scaled
		DisplayHelper.getInstance().selectScaleProfile(this);
		// Read splash delay from config
		long splashDelayMs = DisplayHelper.getInstance().getScaleInt("config_splash_screen_delay");
		
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
    	DisplayHelper.hideSystemUi(this);
        // Creates the cache with this context before layoutSplashImage uses the default instance.
        BitmapCache.getInstance(this);
	    layoutSplashImage();
		
		// Timer task that starts the main activity
		TimerTask splashTask = new TimerTask() {
			@Override
			public void run() {
				// Scale sprites in main activity
				DisplayMetrics metrics = DisplayHelper.getScreenMetrics(SplashScreenActivity.this);
				// This runs on the timer thread, so sprite scaling happens off the UI thread.
				SceneController.getInstance().scaleSprites(SplashScreenActivity.this, metrics);
				// Start main activity 
				final Intent intent = new Intent().setClass(SplashScreenActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so back in MainActivity cannot
				// return to it.
				SplashScreenActivity.this.finish();
			}};	  
        
        splashTimer = new Timer();
        splashTimer.schedule(splashTask, splashDelayMs);       
    }

	// Ends the timer's thread, and a recreated splash schedules the only launch.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		splashTimer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
