/*
 * Builds the home screen: three menu buttons laid out as a diagonal, a title, info, shop and sound
 * icons, and a tappable pipe sprite, all sized as screen dimensions times config factors. onCreate
 * lays out the buttons and the sprite and starts the melody. Each button is given the name of a
 * clickOn handler to call back. The navigation handlers open other screens with slide transitions,
 * the sound handler toggles the shared SoundManager, and back asks for confirmation before
 * finishing.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.activity.SceneController;
import app.activity.ShopActivity;
import app.activity.SnowActivity;

import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import app.layout.DisplayHelper;
import app.layout.SoundManager;

public class MainActivity extends SnowActivity {
	private AnimatedBitmapView pipeImage;
	private SelectableButton pipeControl;
	private SelectableButton vocalsButton;
	private SelectableButton consonantsButton;
	private SelectableButton infoButton;
	private SelectableButton gameButton;
	private SelectableButton soundButton;
	private SelectableButton shopButton;

	/**
	 * The sound button's normal image is the on icon, so when sound starts disabled one swap shows
	 * the off icon, and each later toggle swaps again to stay in step.
	 */
	private void refreshSoundButton() {
		if (! SoundManager.getInstance().isSoundEnabled())
			soundButton.swapResources();
	}
	
	private void playMusic() {
		SoundManager.getInstance().startMelody(this);
	}
	
	public void clickOnConsonants(final SelectableButton button) {
		final Intent intent = new Intent().setClass(this, ConsonantsActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of stacking a
		// second copy; every menu handler here uses it.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
	}

	public void clickOnGameOfPipe(final SelectableButton button) {
		final Intent intent = new Intent().setClass(this, GameOfPipeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
	}

	public void clickOnInfo(final SelectableButton button) {
		final Intent intent = new Intent().setClass(this, InfoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_from_right, R.animator.slide_out_to_left);	
	}
	
	public void clickOnShop(final SelectableButton button) {
		final Intent intent = new Intent().setClass(this, ShopActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		// Shop slides in from the left, the opposite direction to the other menu targets.
		overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);	
	}
	
	public void clickOnSoundButton(final SelectableButton button) {
		// Swap sound state
		SoundManager.getInstance().toggleSound(this);
		soundButton.swapResources();
	}
	
	public void clickOnVocals(final SelectableButton button) {
		final Intent intent = new Intent().setClass(this, VocalsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
	}
	
	@Override
	public void onBackPressed() {
	    // Back asks before exiting; the negative button has no listener, so choosing it only
	    // dismisses the dialog.
	    new AlertDialog.Builder(this)
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle(getString(R.string.exit_title))
	        .setMessage(getString(R.string.exit_message))
	        .setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface arg0, int arg1) {
	                MainActivity.this.finish();
	            }
	        })
	        .setNegativeButton(getString(R.string.exit_no), null)
	        .show();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayHelper.hideSystemUi(this);
		setupLayout(R.id.mainRelativeLayout, R.drawable.main_background_center);
		
	    // Buttons are laid out first, then the sprite, which fills pipeImage and pipeControl for
	    // onResume; the melody starts once per creation, not on each resume.
	    layoutMenuButtons(); 
		createPipeAnimation();
		playMusic();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs after onCreate and again on every return, so this screen's pair goes back to the
		// shared SceneController after another screen, such as InfoActivity, has attached its own.
		SceneController.getInstance().attach(pipeImage, pipeControl);
	}

	protected void layoutMenuButtons() {
		// Menu buttons
		int bw = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_wbg"));	// button width
		// The factor is width over height, so the height divides by it, while the title below
		// multiplies by its own factor; e.g. width 400 with factor 4 gives height 100.
		int bh = (int) (bw / getConfigDouble("main_activity_whbr"));						// button height 
		int py = (int) (screenMetrics.heightPixels * getConfigDouble("main_activity_ipy"));	// initial sy
		int px = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_ipx"));	// initial sx
		int ix = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_incrx"));	// increment x
		// Each following button shifts by ix and iy, forming a diagonal; with iy at 120 the
		// buttons sit at py, py + 120 and py + 240.
		int iy = (int) (bh * getConfigDouble("main_activity_incry"));						// increment y
		
		// Vocals button
		vocalsButton = addButtonWithScale(backLayer, bw, bh, 
						px, py, 
						R.drawable.main_button1_background, R.drawable.main_button1_backgroundh, false);
		vocalsButton.setCallback(this, "clickOnVocals");
		
		// Consonants button
		consonantsButton = addButtonWithScale(backLayer, bw, bh, 
				px + ix, py + iy, 
				R.drawable.main_button2_background, R.drawable.main_button2_backgroundh, false);
		consonantsButton.setCallback(this, "clickOnConsonants");
		
		// Game button
		gameButton = addButtonWithScale(backLayer, bw, bh, 
				px + 2 * ix, py + 2 * iy, 
				R.drawable.main_button3_background, R.drawable.main_button3_backgroundh, false);
		gameButton.setCallback(this, "clickOnGameOfPipe");

		// Title image
		bw = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_tw"));			// title width
		bh = (int) (bw * getConfigDouble("main_activity_tr"));						// title height 
		// Centres the title; e.g. a 640-pixel title on a 1280-pixel screen starts at x 320.
		px = (int) (0.5f * screenMetrics.widthPixels - 0.5f * bw);					// title x
		py = (int) (screenMetrics.heightPixels * getConfigDouble("main_activity_tpy"));// title y
		addImageViewWithScale(backLayer, bw, bh,
				px, py, 
				R.drawable.title_image, false);
		
		// Info button
		bw = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));			// icon width
		// The same factor sets both offsets, so the info icon sits equally far from the right edge
		// and the bottom edge.
		px = (int) (screenMetrics.widthPixels - getConfigDouble("main_activity_sidy") * bw);	// info x
		py = (int) (screenMetrics.heightPixels - getConfigDouble("main_activity_sidy") * bw);	// icon y
		
		infoButton = addButtonWithScale(backLayer, bw, bw,
						px, py, 
						R.drawable.info_button, R.drawable.info_buttonh, false);
		infoButton.setCallback(this, "clickOnInfo");

		// Shop button, sidx icon widths left of the info button
		px = (int) (px - getConfigDouble("main_activity_sidx") * bw);	// shop x
		shopButton = addButtonWithScale(backLayer, bw, bw,
						px, py, 
						R.drawable.shop_button, R.drawable.shop_buttonh, false);
		shopButton.setCallback(this, "clickOnShop");

		// Sound button
		px = (int) (bw * getConfigDouble("main_activity_ssdx"));			// sound x
		soundButton = addButtonWithScale(backLayer, bw, bw,
						px, py, 
						R.drawable.sound_on, R.drawable.sound_off, false);
		// This must run before refreshSoundButton, which reads the enabled state from
		// SoundManager.
		SoundManager.getInstance().initSound(this);
		refreshSoundButton();
		soundButton.setCallback(this, "clickOnSoundButton");
	}

	public void createPipeAnimation() {
		// Add pipe sprite to scene
		int ss = (int) (screenMetrics.heightPixels * getConfigDouble("main_activity_pipew"));
		int px = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_pipepx"));
		int py = (int) (screenMetrics.heightPixels * getConfigDouble("main_activity_pipepy"));
		// These are kept in fields because onResume, not this method, attaches them to the
		// SceneController.
		pipeImage = addImageSprite(backLayer, ss, ss, 
					px,
					py, 
					R.drawable.adios0170);
		// Make pipe tappable
		pipeControl = addTransparentButton(backLayer, ss, ss,
							px,
							py);
	}
}
