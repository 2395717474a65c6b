package app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import app.layout.BitmapCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ImageView that shows a static bitmap and can play a frame animation whose
 * frames are loaded in the background through BitmapCache.
 */

public class AnimatedBitmapView extends ImageView {
	
	private WeakReference<Context> contextRef = null;
	private ArrayList<Bitmap> frames = new ArrayList<Bitmap>();    // frames to animate
	private ArrayList<String> frameNames = null;   // drawable names of the currently loaded frames
	private int repeatCount = 0; // number of times left to run the animation
	private int frameDelay = 0; // milliseconds between frames, derived from the fps
	private Paint paint = new Paint();
	
	private Bitmap staticBitmap; // image shown when no animation frame is drawn
	
	private Rect srcRect, dstRect; // source and destination bounds for drawing
	/**
	 * Playback state: 0 idle, 1 waiting for frames to load, 2 show the static image and then
	 * begin, 3 playing frames. isRunning reports true for 1, 2 and 3.
	 */
	private short state = 0;
	private int frameIndex = 0; // index of the frame to draw next
	private long lastFrameTime = 0; // time at which the last frame was advanced
	
	private boolean released = false;
	
	public boolean isRunning() {
		return state != 0;
	}
	
	public AnimatedBitmapView(Context context, int resId, int w, int h) {
		super(context);
		
		// create a new WeakReference of Context
		contextRef = new WeakReference<Context> (context);
		
		staticBitmap = BitmapCache.getDefaultInstance().
			decodeScaledByScale(context.getResources(), resId, w, h);
		paint.setFilterBitmap(true);
	}
	
	public void start(ArrayList<String> frameList, int repCount, int fps) {

		state = 1;
		
		repeatCount = repCount;
		// Integer division, so fps must not be zero. For example, 24 fps gives a 41 ms delay.
		frameDelay = 1000 / fps;
		
		// The lists are compared by reference. Passing the same list object replays the frames
		// already loaded, while any other list reloads, even one with equal names. The state stays
		// 1 until the loader calls stop().
		if(frameList != frameNames) {
			frameNames = frameList;
			frames = new ArrayList<Bitmap>();
			
			Context tempContext = contextRef.get();
			if(tempContext != null) { // the Context may already have been collected
				// frames are loaded in the background; the task restarts this view when done
				BitmapCache.getDefaultInstance().loadAnimation(this, 
						tempContext, frameList, frames, this.getWidth(), this.getHeight());
			}
		} else {
			state = 2;
		}
		
		super.postInvalidate();
	}
	
	public void stop() { // restart playback from the static image by setting state 2
		state = 2;
	}
	
	/**
	 * Returns to idle. The static image is drawn again, and the frames are kept for a later start
	 * with the same list.
	 */
	public void clear() {
		state = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) { // used for drawing with elapsed time deltas
		
	  if(released == true) {
		  return;
	  }
	  
	  // Computed once, from the size at the first draw. The static bitmap's bounds also serve as
	  // the source rectangle for every frame.
	  if(srcRect == null || dstRect == null) {
		srcRect = new Rect(0, 0, staticBitmap.getWidth(), staticBitmap.getHeight());
		dstRect = new Rect(0, 0, this.getWidth(), this.getHeight());
	  }
	
      // timing between frames is calculated via extra overhead of system time
	  if(state == 2) { // draw the static image first, then start playing
		  frameIndex = 0;
		  canvas.drawBitmap(staticBitmap, srcRect, dstRect, paint);
		  super.postInvalidate();
		  state = 3; // playing
		  return;
	  }else if(state == 3) { // playing the frames
		
		// all frames have been shown
		if( frameIndex >= frames.size() ) {
			//start from the beginning of the loop
			repeatCount--;
			frameIndex = 0;
			canvas.drawBitmap((frames.size() > 0) ? frames.get(frameIndex): staticBitmap
				,srcRect, dstRect, paint);
			super.postInvalidate();
			
			// A pass is counted only after it finishes, so a repCount of 0 or 1 both give a single
			// pass.
			if(repeatCount <= 0) { // no repeats left, go back to idle
				state = 0;
			}
			
			return;
		}
		
		// if the current time minus the last frame time exceeds the
		// calculated frame delay from offset, draw a new frame
		if(System.currentTimeMillis() - lastFrameTime >= frameDelay) {
			// Frames advance only when onDraw runs. With redraws every 16 ms, a 41 ms delay
			// advances on every third draw, about every 48 ms.
			lastFrameTime = System.currentTimeMillis();
			// a missing frame is replaced by the static image
			canvas.drawBitmap( (frameIndex < frames.size()) ? frames.get(frameIndex): staticBitmap, 
					srcRect, dstRect, paint);
			frameIndex += 1;
		}else {
			// keep showing the current frame until the delay has passed
			canvas.drawBitmap((frameIndex < frames.size()) ? frames.get(frameIndex): staticBitmap,
					srcRect, dstRect, paint);
		}
	  } else { // idle or loading: show the static image
		  canvas.drawBitmap(staticBitmap, srcRect, dstRect, paint);
	  }
	  
	  // Every path asks for another draw, so onDraw keeps running even while idle or loading.
	  super.postInvalidate();
	}

}
