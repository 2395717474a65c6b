package app.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Provides a simple Bitmap caching mechanism with three cache levels using 1/8, 1/2 and 1/16
 * of the maximum heap. The decode scale, sample size and frame skipping are chosen from the
 * heap size and, if an Activity is given to the first call of getInstance, the screen size.
 */

@SuppressLint("NewApi") 
public class BitmapCache {
			
	/**
	 * The first call decides the screen metrics. Once getDefaultInstance has created the instance,
	 * getInstance ignores its Activity.
	 */
	private static BitmapCache instance;
			
	private LruCache<String, Bitmap> cacheLevel1;
	private LruCache<String, Bitmap> cacheLevel2;
	private LruCache<String, Bitmap> cacheLevel3;
			
	private int memCacheSize;
	private int largeCacheSize;
	private int smallCacheSize;
    private int maxMemory;
	private double scale;
	private int sampleSize;
	private boolean skipEveryOther; // load only every second animation frame

	private BitmapCache(Activity uiActivity) {
		
		sampleSize = 1;
		skipEveryOther = false;
		
		// Screen area in thousands of pixels, or 614 when no Activity is given. For example,
		// 1080x1920 gives 2073.
		int screenKiloPixels = 614;
		if(uiActivity != null) {
			DisplayMetrics dm = new DisplayMetrics();
			uiActivity.getWindowManager().getDefaultDisplay().
				getMetrics(dm);
			screenKiloPixels = (dm.widthPixels * dm.heightPixels) / 1000;
		}
		// maxMemory is in bytes, and the thresholds below compare kilobytes: 16384 KB is 16 MB.
		// The tiers are up to 16, 24, 32, 48, 64 and 96 MB, and above. Every tier uses the same
		// cache fractions. Smaller heaps get a lower scale, and most use sample size 2 and frame
		// skipping. A larger screen lowers the scale. A 64 MB heap (65536 KB is not above 65536)
		// falls in the 48-64 MB tier, with scale 0.8 - 614/3500 = 0.625.
		maxMemory = (int) Runtime.getRuntime().maxMemory();
				
		// choose scale, sample size and frame skipping from the heap size
		if ((maxMemory / 1024) <= 16384) { // 16mb
			memCacheSize = maxMemory / 8;
			largeCacheSize = maxMemory / 2;
			smallCacheSize = maxMemory / 16;
			scale = 0.5;
			sampleSize = 2;
			skipEveryOther = true;
		} else {
			if ((maxMemory / 1024) <= 24576) { // 24mb
				memCacheSize = maxMemory / 8;
				largeCacheSize = maxMemory / 2;
				smallCacheSize = maxMemory / 16;
				scale = .6f - screenKiloPixels / 2560f;
				sampleSize = 2;
				skipEveryOther = true;
			} else {
				if((maxMemory /1024) > 32768) {
					if((maxMemory /1024) <= 49152) { // 48mb
						memCacheSize = maxMemory / 8;
						largeCacheSize = maxMemory / 2;
						smallCacheSize = maxMemory / 16;
						scale = 0.7 - screenKiloPixels / 3500f;
						sampleSize = 1;
						skipEveryOther = true;
					}else {
						if((maxMemory / 1024) > 65536) {
							if((maxMemory / 1024) <= 98304) { // 96mb
								memCacheSize = maxMemory / 8;
								largeCacheSize = maxMemory / 2;
								smallCacheSize = maxMemory / 16;
								scale = 0.8f - screenKiloPixels / 5120f;
								sampleSize = 1;
								skipEveryOther = false;
							}else { // greater than 96mb
								memCacheSize = maxMemory / 8;
								largeCacheSize = maxMemory / 2;
								smallCacheSize = maxMemory / 16;
								// A 1080x1920 screen gives 1 - 2073/5120 = 0.595 here. Without an
								// Activity the value is 1 - 614/5120 = 0.88.
								scale = 1f - screenKiloPixels / 5120f;
								sampleSize = 1;
								skipEveryOther = false;
							}
						}else {
							memCacheSize = maxMemory / 8;
							largeCacheSize = maxMemory / 2;
							smallCacheSize = maxMemory / 16;
							scale = 0.8f - screenKiloPixels / 3500f;
							sampleSize = 1;
							skipEveryOther = true;
						}
					}
					
				}else {
					memCacheSize = maxMemory / 8;
					largeCacheSize = maxMemory / 2;
					smallCacheSize = maxMemory / 16;
					scale = 0.6f - screenKiloPixels / 3500f;
					sampleSize = 2;
					skipEveryOther = true;
				}
			}
		}
				
		// Capacities are in bytes, and sizeOf reports bytes to match. A 64 MB heap gives 8 MB
		// here, 32 MB for level 2 and 4 MB for level 3.
		cacheLevel1 = new LruCache<String, Bitmap>(memCacheSize) {
					
			@Override
			protected int sizeOf(String key, Bitmap bmp) {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					// compute the size of the bitmap manually
					return bmp.getRowBytes() * bmp.getHeight();		
				}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
					// Api level 12 (Android 3.1) and up
					return bmp.getByteCount();
				}else { // Api level 19 (Android 4.4) and up
					// Counts the whole allocation, which can exceed the pixel data when a bitmap
					// reuses a larger buffer.
					return bmp.getAllocationByteCount();
				}
						
			}
					
		};
				
		cacheLevel2 = new LruCache<String, Bitmap>(largeCacheSize) {
					
			@Override
			protected int sizeOf(String key, Bitmap bmp) {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bmp.getRowBytes() * bmp.getHeight();		
				}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
					return bmp.getByteCount();
				}else {
					return bmp.getAllocationByteCount();
				}
						
			}
					
		};
				
		cacheLevel3 = new LruCache<String, Bitmap>(smallCacheSize) {
					
			@Override
			protected int sizeOf(String key, Bitmap bmp) {
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bmp.getRowBytes() * bmp.getHeight();		
				}else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
					return bmp.getByteCount();
				}else {
					return bmp.getAllocationByteCount();
				}
						
			}
					
		};
				
	}
			
	/**
	 * Gets the shared instance, creating it without screen metrics if it does not exist yet.
	 * 
	 * @return A BitmapCache instance
	 */
	public static BitmapCache getDefaultInstance() {
		if (instance == null) {
			instance = new BitmapCache(null);
		}
		return instance;
	}
			
	public static BitmapCache getInstance(Activity uiActivity) {		
		if (instance == null) {
			instance = new BitmapCache(uiActivity);
		}
		return instance;
	}
			
	/**
	 * The first bitmap stored under a key stays, and later puts with that key are ignored. Null
	 * keys and null bitmaps are dropped. Any level other than 1 or 2 means level 3.
	 */
	public void putBitmap(String key, Bitmap bmp, int cacheLevel) {
		if (key == null || bmp == null) {
			return;
		}
		
		if (getBitmap(key, cacheLevel) != null) {
			return;
		}
		
		if (cacheLevel == 1) {
			synchronized (cacheLevel1) {
				cacheLevel1.put(key, bmp);
			}
		} else if (cacheLevel == 2) {
			synchronized (cacheLevel2) {
				cacheLevel2.put(key, bmp);
			}
		} else {
			synchronized (cacheLevel3) {
				cacheLevel3.put(key, bmp);
			}
		}
	}
			
	/**
	 * Ignores the bounds and the requested size and returns the tier's value. A sample size of 2
	 * decodes an 800x600 image as 400x300 before scaling.
	 */
	public int calculateSampleSize(BitmapFactory.Options opt, 
	int nRequestWidth, int nRequestHeight) {
		return sampleSize;		
	}
	
	/**
	 * Decodes a resource with the sample size of this instance and scales it to the requested size.
	 * 
	 * @param resources The application specific resources.
	 * @param nDrawable The drawable resource id.
	 * @param reqWidth The required width
	 * @param reqHeight The required height
	 * @return The decoded Bitmap, or null if a requested dimension is not positive
	 */		
			
	public Bitmap decodeScaled(Resources resources, int nDrawable,
			int reqWidth, int reqHeight) {
				
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
				
		BitmapFactory.decodeResource(resources, nDrawable, options);
				
		// Calculate a scale with our custom defined scale methods
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, nDrawable,
				options);
		// Null for sizes that are not positive. putBitmap ignores a null bitmap.
		if (reqWidth > 0 && reqHeight > 0) {
			return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
		}

		return null;
	}
	
	/**
	 * Decodes a bitmap and scales it to the requested size.
	 * 
	 * @param resources The application specific resources.
	 * @param nDrawable The drawable resource id.
	 * @param reqWidth The required width
	 * @param reqHeight The required height
	 * @param scaleEnabled If true, use the sample size of this instance; if false, decode at full resolution
	 * @return The resulting Bitmap, or null if a requested dimension is not positive
	 */
	public Bitmap decodeWithScale(Resources resources, int nDrawable,
			int reqWidth, int reqHeight, boolean scaleEnabled) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
				
		BitmapFactory.decodeResource(resources, nDrawable, options);
		
		if (scaleEnabled) {
			// Calculate a scale with our custom defined scale methods
			options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		} else {
			options.inSampleSize = 1;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, nDrawable,
				options);
		if (reqWidth > 0 && reqHeight > 0) {
			return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
		}

		return null;
	}
			
	public Bitmap decodeScaledByScale(Resources resources, int nDrawable,
			int reqWidth, int reqHeight) {
				
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
				
		BitmapFactory.decodeResource(resources, nDrawable, options);
				
		// apply the scale of this instance to the requested size
		reqWidth = (int) (reqWidth * scale);
		reqHeight = (int) (reqHeight * scale);
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, nDrawable,
				options);
		if (reqWidth > 0 && reqHeight > 0) {
			return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
		}

		return null;
	}
			
	public Bitmap getBitmap(String key, int cacheLevel) {
		Bitmap bitmap = null;
		if (key == null) {
			return bitmap;
		}
		if (cacheLevel == 1) {
			synchronized (cacheLevel1) {
				bitmap = cacheLevel1.get(key);
			}
		} else if (cacheLevel == 2) {
			synchronized (cacheLevel2) {
				bitmap = cacheLevel2.get(key);
			}
		} else {
			synchronized (cacheLevel3) {
				bitmap = cacheLevel3.get(key);
			}
		}
		return bitmap;
	}
	
	/**
	 * Gets a rectangle indicating the bounds of the bitmap for this resource
	 * without loading the full image.
	 * @param resources A reference to the application Resources (from the context)
	 * @param resId The integer constant
	 */
			
	public Rect getBitmapBounds(Resources resources, int resId) {
				
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
				
		BitmapFactory.decodeResource(resources, resId, options);
				
		return new Rect(0, 0, options.outWidth, options.outHeight);
	}
			
	public void loadImage(Resources nResources, int nDrawable, ImageView nViewToDraw,
			int nRequestWidth, int nRequestHeight, int nLevel) {
		
		// The key is the resource id alone. The first size decoded for an id is reused for every
		// later request at that level, whatever size it asks for.
		String key = String.valueOf(nDrawable);
		Bitmap bitmap = getBitmap(key, nLevel);
		int scaleX = (int) (nRequestWidth * scale);
		int scaleY = (int) (nRequestHeight * scale);
		if (bitmap == null) {
			bitmap = decodeScaled(nResources, nDrawable, scaleX, scaleY);
			putBitmap(key, bitmap, nLevel);
		}
		nViewToDraw.setImageBitmap(bitmap);
	}
			
	/**
	 * Loads a bitmap resource with the option to ignore the caching scale (use full resolution) or
	 * use the preferred caching scale.
	 * 
	 * @param nResources The application specific resources (Resources)
	 * @param nDrawable The resource id
	 * @param nViewToDraw An ImageView that can display the image
	 * @param nRequestWidth The requested width of the image
	 * @param nRequestHeight The requested height of the image
	 * @param nLevel Determines which cache level to add the directly decoded image to
	 * @param scaleEnabled If true, use the preferred scale, if false, use full resolution
	 */
	
	public void loadImageWithScale(Resources nResources, int nDrawable, ImageView nViewToDraw,
			int nRequestWidth, int nRequestHeight, int nLevel, boolean scaleEnabled) {
		
		String key = String.valueOf(nDrawable);
		Bitmap bitmap = getBitmap(key, nLevel);
		int scaleX = nRequestWidth;
		int scaleY = nRequestHeight;
		// Scaled and full-resolution decodes share one key, so whichever is cached first is
		// returned for both.
		if (scaleEnabled) {
			scaleX = (int) (nRequestWidth * scale);
			scaleY = (int) (nRequestHeight * scale);
		}
				
		if (bitmap == null) {
			bitmap = decodeWithScale(nResources, nDrawable, scaleX, scaleY, scaleEnabled);
			putBitmap(key, bitmap, nLevel);
		}
		nViewToDraw.setImageBitmap(bitmap);
	}
	
	/**
	 * Loads an animation sequence in the background into the given frame list
	 * and restarts the view once the frames are loaded.
	 * @param animView The view that plays the frames.
	 * @param activityContext The context used to look up the drawables
	 * @param sequenceNames The drawable names of the frames
	 * @param nFrameList The list that receives the frames
	 * @param nRequestWidth
	 * @param nRequestHeight
	 */
			
	public void loadAnimation(AnimatedBitmapView animView, Context activityContext,
			ArrayList<String> sequenceNames, ArrayList<Bitmap> nFrameList, int nRequestWidth, 
			int nRequestHeight) {
		
		int scaleX = (int) (nRequestWidth * scale);
		int scaleY = (int) (nRequestHeight * scale);
		LoadFramesTask loadTask = new LoadFramesTask(animView, sequenceNames,
				nFrameList, activityContext, scaleX, scaleY);
		
		loadTask.execute();
	}
	
	public void setButtonBackground(Resources nResources, int nDrawable, SelectableButton button,
			int nRequestWidth, int nRequestHeight, boolean scaleEnabled) {
		String key = String.valueOf(nDrawable);
		// Button backgrounds always use level 1.
		Bitmap bitmap = getBitmap(key, 1);
		int scaleX = nRequestWidth;
		int scaleY = nRequestHeight;
		if (scaleEnabled) {
			scaleX = (int) (nRequestWidth * scale);
			scaleY = (int) (nRequestHeight * scale);
		}
		if (bitmap == null) {
			bitmap = decodeWithScale(nResources, nDrawable, scaleX, scaleY, scaleEnabled);
			putBitmap(key, bitmap, 1);
		}
		// setBackground exists only from API 16.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			button.setBackgroundDrawable(new BitmapDrawable(nResources, bitmap));
		}else {
			button.setBackground(new BitmapDrawable(nResources, bitmap));
		}
	}
			
	public void loadImageAsync(Resources nResources,
		int nDrawable, ImageView nViewToDraw, 
		int nRequestWidth, int nRequestHeight, int nLevel) {
				
		String key = String.valueOf(nDrawable);
		Bitmap bitmap = getBitmap(key, nLevel);
		int scaleX = (int) (nRequestWidth * scale);
		int scaleY = (int) (nRequestHeight * scale);
		// A cached bitmap is set at once. Otherwise the view keeps its current image until the
		// task finishes.
		if (bitmap != null) {
			nViewToDraw.setImageBitmap(bitmap);
		} else {
			LoadBitmapTask loadTask = new LoadBitmapTask(nViewToDraw,
					nResources, scaleX, scaleY, nLevel);
			loadTask.execute(nDrawable);
		}
	}
	
	/**
	 * Caches the named drawables in cache level two.
	 * @param context
	 * @param names
	 * @param width
	 * @param height
	 */
	public void preloadDrawables(Context context, ArrayList<String> names,
			int width, int height) {
		
		// Scaled here because decodeScaled does not apply the scale itself.
		width = (int) (width * this.scale);
		height = (int) (height * this.scale);
		
		int frameCount = 0;
		// load the images synchronously
		for (String name : names) {
			frameCount++;

			// Counting from 1, every even-numbered name is skipped, the same rule LoadFramesTask
			// uses. The preloaded bitmaps are therefore the ones the animation finds in level 2.
			// For example, five names load the 1st, 3rd and 5th.
			if (skipEveryOther && frameCount % 2 == 0) {
				continue;
			}
			
			int resId = context.getResources().getIdentifier(name, "drawable",
					context.getPackageName());
			
			String key = String.valueOf(resId);
			
			Bitmap bitmap = getBitmap(key, 2);
	
			if (bitmap == null) {
				bitmap = decodeScaled(context.getResources(), resId, width, height);
				putBitmap(key, bitmap, 2);
			}
		}
	}

	/**
	 * Loads the frames of an animation in the background and hands them to the view.
	 */
			
	class LoadFramesTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {
		/**
		 * Held weakly, so a pending task does not keep the frame list, the context or the view
		 * alive.
		 */
		private final WeakReference<ArrayList<Bitmap>> frameListRef;
		private WeakReference<Context> contextRef;
		private ArrayList<String> names;
		private WeakReference<AnimatedBitmapView> viewRef; // weak reference to the target view
		private int width;
		private int height;

		public LoadFramesTask(AnimatedBitmapView animatedView, ArrayList<String> frameNames,
				ArrayList<Bitmap> frameArray, Context context, int width, int height) {

			// store weak reference to the frame list
			frameListRef = new WeakReference<ArrayList<Bitmap>>(frameArray);

			// and to the view that plays the frames
			viewRef = new WeakReference<AnimatedBitmapView> (animatedView);
			contextRef = new WeakReference<Context>(context);
			this.width = width;
			this.height = height;
			names = frameNames;
		}

		@Override
		protected ArrayList<Bitmap> doInBackground(Void... voidA) {
						
			int frameCount = 0;
			ArrayList<Bitmap> frameList = new ArrayList<Bitmap>();

			for (String name : names) {
				frameCount += 1;
						
				// With skipping, 24 names give 12 frames. The delay per frame is unchanged, so the
				// sequence plays in half the time.
				if (skipEveryOther && frameCount % 2 == 0) {
					continue;
				}
				
				if (contextRef != null) {
					Context tempContext = contextRef.get();
					// If the context is collected midway, the remaining names are skipped and the
					// list ends short.
					if (tempContext != null) {
						int resId = tempContext.getResources().getIdentifier(name, "drawable",
								tempContext.getPackageName());
						String key = String.valueOf(resId);
						Bitmap b = getBitmap(key, 2);
						if (b != null) {
							frameList.add(b);
						} else {
							b = decodeScaled(tempContext.getResources(), resId, width, height);
							BitmapCache.this.putBitmap(key, b, 2);
							frameList.add(b);
						}		
					}
				}		
			}
			return frameList;
		}
			
		// hand the frames to the view and restart it
		@Override
		protected void onPostExecute(ArrayList<Bitmap> loadedFrames) {
						
			if (frameListRef != null && loadedFrames != null && viewRef != null) {
				ArrayList<Bitmap>  sequence = frameListRef.get();
				AnimatedBitmapView view = viewRef.get();
				
				if (sequence != null && view != null) {
					// Runs on the UI thread, so onDraw never sees a half-filled list. stop() then
					// sets state 2, and playback starts from the first frame.
					sequence.addAll(loadedFrames);
					// Only this temporary list is emptied. The bitmaps stay referenced by the
					// view's list and by level 2.
					loadedFrames.clear();
					view.stop();
				}
			}
		}
	}
			
	/**
	 * Loads a resource id into a ImageView.
	 * 
	 */
			
	class LoadBitmapTask extends AsyncTask<Integer, Void, Bitmap> {
				
		private final WeakReference<ImageView> viewRef;// weak Ref to target view
		private final WeakReference<Resources> resourcesRef; // weak ref to the Resources
		private final WeakReference<SelectableButton> buttonRef;
		private int width, height, resId, cacheLevel;
				
		public LoadBitmapTask(ImageView view, Resources resources, int w, int h, int nLevel) {		
			resId = 0;
			cacheLevel = 1;
			// store weak reference to the target view
			viewRef = new WeakReference<ImageView>(view);
			buttonRef = null;
			// and to the resources to decode from
			resourcesRef = new WeakReference<Resources> (resources);
			width = w;
			height = h;
			cacheLevel = nLevel;
		}
				
		@Override
		protected Bitmap doInBackground(Integer... params) {
			resId = params[0];
			if(resourcesRef != null) {
				Resources tempRes = resourcesRef.get();
						
				if(tempRes != null) {
							
					Bitmap tempBitmap = decodeScaled(tempRes, resId,
							width, height);
							
					// Cached before returning, so a later request for the same id finds it even if
					// the view is gone.
					putBitmap(String.valueOf(resId), tempBitmap, cacheLevel);
							
					return tempBitmap;
				}
			}
					
			return null;
		}
				
		@Override
		protected void onPostExecute(Bitmap bitmap) {
					
			if (viewRef != null && bitmap != null) {
				ImageView imageView = viewRef.get();
						
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}else {
				if (buttonRef != null && bitmap != null && resourcesRef != null) {
					SelectableButton button = buttonRef.get();
					
					Resources tempR = resourcesRef.get();
					
					if(button != null && tempR != null) {
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							button.setBackgroundDrawable(new BitmapDrawable(tempR, bitmap));
						}else {
							button.setBackground(new BitmapDrawable(tempR, bitmap));
						}
					}
				}
			}
		}
	}
			
}
