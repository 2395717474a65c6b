/*
 * Drives one snowflake ImageView: the constructor queues its bitmap and rolls a random duration
 * and direction flag, startFall runs a one-shot linear vertical slide, and onAnimationEnd sets
 * finished, so a caller polling that flag can then call removeFromParent.
 */
package app.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.layout.BitmapCache;

import java.util.Random;

public class Snowflake implements Animation.AnimationListener {
	public ImageView imageView;
	private double durationSeconds;
	private boolean movesDown;
	public boolean finished = false;

	public Snowflake(Context context, Resources resources, int resourceId, int resourceWidth, int resourceHeight) {
		imageView = new ImageView(context);
		BitmapCache.getDefaultInstance().loadImageAsync(resources, resourceId, imageView, resourceWidth, resourceHeight, 1);
		Random r = new Random();
		// Uniform in [4, 7) seconds; e.g. 0.5 from nextDouble gives 5.5 s, which startFall turns
		// into 5500 ms.
		durationSeconds = 4.0 + r.nextDouble()*3.0;
		movesDown = r.nextDouble() < 0.5;
	}

	public void startFall(int fallDistance) {
		// Only the Y delta is nonzero; the sign of fallDistance, not movesDown, sets the
		// direction.
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, fallDistance);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration((long)(1000*durationSeconds));
		animation.setRepeatCount(0);
		// These fill flags hold the view at its final offset after the end.
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(this);
		imageView.startAnimation(animation);
	}

	public boolean isMovingDown() {
		return movesDown;
	}

	public void removeFromParent() {
		imageView.setAnimation(null);
		// The parent must be a RelativeLayout, otherwise the cast throws.
		RelativeLayout parent = (RelativeLayout) imageView.getParent();
		parent.removeView(imageView);
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		finished = true;
	}
	@Override
	public void onAnimationRepeat(Animation arg0) { }
	@Override
	public void onAnimationStart(Animation arg0) { }
}
