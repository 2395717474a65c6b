package app.widget;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import app.layout.BitmapCache;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;

/**
 * SelectableButton class
 * Button whose backgrounds are loaded through BitmapCache. It can be highlighted,
 * selected (with a pulsing animation) and can invoke a named callback method
 * on a target object.
 */
public class SelectableButton extends Button {
	
	/**
	 * An id of 0 means unset. setMyBackgroundResource does nothing while the primary or secondary
	 * id is 0, so the width-and-height constructor shows no background until both ids are set.
	 * Without a selected id, toggleSelected keeps the current background.
	 */
	protected int primaryResId = 0;
	protected int secondaryResId = 0;
	protected int selectedResId = 0;
	
	/**
	 * True only with the selected-id constructor. In that case unhighlight restores the selected
	 * background for a selected button.
	 */
	protected boolean swapOnSelect = false;
	
	protected boolean selected = false;
	protected String tag = "";
	protected boolean scaleEnabled = true;
	
	public boolean highlighted = false;
	
	// target object and name of the method invoked by invokeCallback
	protected WeakReference<Object> callbackTarget;
	protected String callbackName = null;
	
	protected int reqWidth;
	protected int reqHeight;
	
	protected boolean backgroundSet = false;
	
	public SelectableButton(Context context, int primaryId, int secondaryId,
			int nRequestWidth, int nRequestHeight) {
		super(context);
		this.primaryResId = primaryId;
		this.secondaryResId = secondaryId;
		this.reqWidth = nRequestWidth;
		this.reqHeight = nRequestHeight;
		setMyBackgroundResource(this.primaryResId);
	}
	
	public SelectableButton(Context context, int primaryId, int secondaryId,
			int nRequestWidth, int nRequestHeight, boolean nScaleEnabled) {
		super(context);
		this.primaryResId = primaryId;
		this.secondaryResId = secondaryId;
		this.callbackName = null;
		this.reqWidth = nRequestWidth;
		this.reqHeight = nRequestHeight;
		backgroundSet = false;
		scaleEnabled = nScaleEnabled;
		setMyBackgroundResource(this.primaryResId);
	}
	
	public SelectableButton(Context context, int primaryId, int secondaryId, int selectedId,
			int nRequestWidth, int nRequestHeight) {
		super(context);
		this.primaryResId = primaryId;
		this.secondaryResId = secondaryId;
		this.selectedResId = selectedId;
		this.swapOnSelect = true;
		this.callbackName = null;
		this.reqWidth = nRequestWidth;
		this.reqHeight = nRequestHeight;
		backgroundSet = false;
		setMyBackgroundResource(this.primaryResId);
	}
	
	public SelectableButton(Context context, int reqWidth, int reqHeight) {
		super(context);
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.callbackName = null;
		this.backgroundSet = false;
	}
	
	/**
	 * If a callback is set and this button is highlighted, invoke the method by name
	 * on the target object, passing this button as the argument.
	 */
	public void invokeCallback() {
		
		// An unhighlighted button ignores the call, and so does one whose target has been
		// collected.
		if (callbackName != null && highlighted) {
			
			// getMethod finds only public methods whose single parameter is declared exactly as
			// SelectableButton. Exceptions thrown by the callback arrive wrapped in
			// InvocationTargetException and are only printed.
			try {
				
				if (callbackTarget != null) {
					Object target = callbackTarget.get();
					if (target != null) {
						// the method must take a single SelectableButton argument
						target.getClass().getMethod(this.callbackName,
                                SelectableButton.class).invoke(target,
                                this);
					}
				}
				
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void toggleSelected() {
		if(selected == true) {
			selected = false;
			this.setMyBackgroundResource(primaryResId);
			
			// stop the animation
			this.getAnimation().cancel();
			this.getAnimation().reset();
			this.setAnimation(null);
		}else {
			selected = true;
			this.setMyBackgroundResource(selectedResId);
			
			// Pulses between 100% and 120% about the centre, 750 ms each way, so one
			// grow-and-shrink takes 1.5 s. Starting it replaces any alpha set through
			// setAlphaTransparency, since a view holds one animation.
			ScaleAnimation anim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(750);
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);
			
			this.startAnimation(anim);
			
		}
	}
	
	// Sets the callback method to be applied to a button click
	public void setCallback(Object target, String methodName) {
		this.callbackTarget = new WeakReference<Object>(target);
		this.callbackName = methodName;
	}
	    
	/**
	 * Only the ids swap and the highlighted flag is unchanged, so a highlighted button now shows
	 * its new primary image.
	 */
	public void swapResources() {
        // Swap the Ids to change the highlight
        int temp = this.primaryResId;
        this.primaryResId = this.secondaryResId;
        this.secondaryResId = temp;
        this.setMyBackgroundResource(primaryResId);
	}
	
	public void highlight() {
		if (!this.highlighted) {
			setMyBackgroundResource(secondaryResId);
			this.highlighted = true;
		}
	}
	
	public void unhighlight() {
		int n = 0;
		if(swapOnSelect == false) {
			if (this.highlighted) {
				n = primaryResId;
			} else {
				return;
			}
		}else {
			if(highlighted) {
				if(selected) {
					n = selectedResId;
				}else {
					n = primaryResId;
				}
			}else {
				return;
			}
		}
		
		setMyBackgroundResource(n);
		this.highlighted = false;

	}
	
	public boolean getSelected() {
		return selected;
	}
	
	@Override
	public String getTag() {
		return this.tag;
	}
	
	public void setAlphaTransparency(float value) {
		
		    // Equal start and end alpha, zero duration and fill-after hold the value. It lasts
		    // only until another animation is started or cleared.
		    AlphaAnimation alpha = new AlphaAnimation(value, value);
		    alpha.setDuration(0); // Make the animation instantaneous
		    alpha.setFillAfter(true); // Tell it to persist after the animation ends
		    startAnimation(alpha);

	}
	
	public void setMyBackgroundResource(int resId) {
		// nothing to do without both resource ids, or without the one asked for
		if (this.primaryResId == 0 || this.secondaryResId == 0 || resId == 0) {
			return;
		}
		
		// A button whose two ids are equal loads its background once. Otherwise every call goes
		// through the cache.
		if(backgroundSet == true) {
			// with a single image the background never changes once set
			if(this.primaryResId == this.secondaryResId) {
				return;
			}
		}
		
		// Without scaling the bitmap is decoded at full resolution and the requested size. It is
		// cached at level 1 either way.
		BitmapCache.getDefaultInstance().setButtonBackground(getResources(), resId, this, this.reqWidth, this.reqHeight,
				scaleEnabled);
		backgroundSet = true;
	}
	
	public void setTag(String nTag) {
		this.tag = nTag;
	}
}
