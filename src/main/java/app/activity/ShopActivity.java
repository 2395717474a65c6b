/*
 * Builds the shop screen on top of the shared layout helpers: a back button, a furniture image
 * with a restore button on its bottom edge, four transparent product buttons at the corners of an
 * area placed relative to the furniture, and the animated character wired to SceneController.
 * onCreate runs setupLayout, then setupViews, then setupPipeSprite; setupViews must place the
 * furniture before laying out the shop area, because that area is sized and positioned from the
 * furniture fields. Tapping a product or the restore button covers the screen with a dimmed
 * overlay holding a centred spinner.
 */
package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralrerix.aprendealeerconelprofesorpipe.R;

import app.layout.SoundManager;
import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.util.ArrayList;

public class ShopActivity extends SnowActivity {

	protected Handler handler2;

	private Activity activity;

	private int furnitureWidth = 0;
	private int furnitureHeight = 0;

	private int furnitureX = 0;
	private int furnitureY = 0;

	private RelativeLayout contentLayout;

	private int layoutWidth = 0;
	private int layoutHeight = 0;

	private int regionWidth = 0;
	private int regionHeight = 0;

	// Hit boxes of the product spots
	protected ArrayList<int[]> hitBoxes;

	private RelativeLayout overlayLayout;
	private SelectableButton backButton;
	private SelectableButton restoreButton;

	/**
	 * Builds a half-transparent black layer the size of the screen. The spinner is a tenth of the
	 * screen height, centred: on 1920x1080 it is 108 pixels at (906, 486).
	 */
	private void showLoadingOverlay() {
		overlayLayout = new RelativeLayout(this);
		overlayLayout.setBackgroundColor(Color.argb(128, 0, 0, 0));
		int spinnerSizeDimension = screenMetrics.heightPixels/10;
		ProgressBar spinner = new ProgressBar(this);
		spinner.setIndeterminate(true);
		addViewWithMargins(spinner, overlayLayout, spinnerSizeDimension, spinnerSizeDimension,
				screenMetrics.widthPixels/2 - spinnerSizeDimension/2,
				screenMetrics.heightPixels/2 - spinnerSizeDimension/2);
		// Added after the spinner and covering the whole overlay, this transparent button receives
		// taps so they do not reach the views underneath.
		Button blocker = new Button(this);
		blocker.setBackgroundColor(Color.TRANSPARENT);
		addViewWithMargins(blocker, overlayLayout, screenMetrics.widthPixels, screenMetrics.heightPixels, 0, 0);
		// The overlay is added last to backLayer, so it sits above every view placed earlier.
		addViewWithMargins(overlayLayout, backLayer, screenMetrics.widthPixels, screenMetrics.heightPixels, 0, 0);
	}

	public void clickOnBack(SelectableButton button) {
		touchEnabled = false;
		finish();
		// The slide animations apply to the transition that this finish starts.
		overridePendingTransition(R.animator.slide_in_from_right, R.animator.slide_out_to_left);
	}

	public void clickOnProduct(SelectableButton button) {
		showLoadingOverlay();
	}

	public void clickOnRestorePurchases(SelectableButton button) {
		// Plays its own sound before the overlay, unlike a product tap.
		SoundManager.getInstance().playEffect(this, R.raw.restore_purchases);
		showLoadingOverlay();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent purchaseData)
	{
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop);

		setupLayout(R.id.rlShopActivity, R.drawable.main_background_left);

		setupViews();

		setupPipeSprite();

		handler2 = new Handler(new MessageCallback());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		handler2 = null;

		activity = null;

	}

	class MessageCallback implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			return true;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		activity = this;

		SoundManager.getInstance().playEffect(this, R.raw.info_shop);
	}

	protected void layoutShopArea() {
		contentLayout = new RelativeLayout(this);

		// The area's size and offset are fractions of the furniture's, so it follows the furniture
		// on any screen. The layout added below is a sixth wider than w, while the corner boxes
		// use w alone.
		int w = layoutWidth = (int) (furnitureWidth * getConfigDouble("shop_activity_wpiv"));
		int h = layoutHeight = (int) (furnitureHeight * getConfigDouble("shop_activity_hpiv"));
		int x = (int) (furnitureX + furnitureWidth * getConfigDouble("shop_activity_pxpiv"));
		int y = (int) (furnitureY + furnitureHeight * getConfigDouble("shop_activity_pypiv"));

		addViewWithMargins(contentLayout, backLayer, w + w/6, h, x, y);

		// Region height comes from the area height and region width from the region height, which
		// keeps a fixed aspect ratio. For example, h 400 with a fraction of 0.4 gives 160, and a
		// width ratio of 1.0 gives 160.
		regionHeight = (int) (h * getConfigDouble("shop_activity_hirv"));
		regionWidth = (int) (regionHeight * getConfigDouble("shop_activity_wirv"));

		hitBoxes = new ArrayList<int[]>();
		// Top-left corners of the four product spots
		hitBoxes.add(new int[]{0, 0});
		// Right-hand and bottom boxes are offset by the region size so they end flush with the
		// area. With w 600, h 400 and 160-pixel regions the corners are (0,0), (440,0), (0,240)
		// and (440,240).
		hitBoxes.add(new int[]{w - regionWidth, 0});
		hitBoxes.add(new int[]{0, h - regionHeight});
		hitBoxes.add(new int[]{w - regionWidth, h - regionHeight});
		for (int[] box : hitBoxes) {
			SelectableButton productButton = addTransparentButton(contentLayout, regionWidth, regionHeight, box[0], box[1]);
			productButton.setOnTouchListener(this);
			buttons.add(productButton);
			// All four spots call the same handler, so which product was tapped is not passed on.
			productButton.setCallback(this, "clickOnProduct");
		}
		// Add a spinner centred on each product spot

		int pSize = regionHeight/2;

		ProgressBar shopSpinner0 = new ProgressBar(this);
		shopSpinner0.setIndeterminate(true);
		addViewWithMargins(shopSpinner0, contentLayout, pSize, pSize, regionWidth/2 - pSize/2, regionHeight/2 - pSize/2);

		ProgressBar shopSpinner1 = new ProgressBar(this);
		shopSpinner1.setIndeterminate(true);
		addViewWithMargins(shopSpinner1, contentLayout, pSize, pSize, w - regionWidth/2 - pSize/2, regionHeight/2 - pSize/2);

		ProgressBar shopSpinner2 = new ProgressBar(this);
		shopSpinner2.setIndeterminate(true);
		addViewWithMargins(shopSpinner2, contentLayout, pSize, pSize, regionWidth/2 - pSize/2, h - regionHeight/2 - pSize/2);

		ProgressBar shopSpinner3 = new ProgressBar(this);
		shopSpinner3.setIndeterminate(true);
		addViewWithMargins(shopSpinner3, contentLayout, pSize, pSize, w - regionWidth/2 - pSize/2, h - regionHeight/2 - pSize/2);

	}

	protected void setupBackButton() {
		int w = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));
		// The back button is square, w by w, and its top edge is measured up from the screen
		// bottom in multiples of its own width.
		int y = (int) (screenMetrics.heightPixels - w * getConfigDouble("main_activity_sidy"));

		int dx = (int) (w * getConfigDouble("main_activity_ssdx"));

		backButton = addButtonWithScale(backLayer, w, w, dx, y, R.drawable.back_button, R.drawable.back_buttonh, false);
		backButton.setCallback(this, "clickOnBack");
	}

	protected void setupViews() {
		setupBackButton();
		setupFurnitureAndRestore();
		layoutShopArea();
		layoutInfoText();
		setInfoMessage(getString(R.string.info_purchases));

	}

	protected void setupFurnitureAndRestore() {
		// Furniture width is a fraction of screen width, and its height is derived from that
		// width, so the image keeps its aspect ratio.
		furnitureWidth = (int) (screenMetrics.widthPixels * getConfigDouble("furniture_sr"));
		furnitureHeight = (int) (furnitureWidth * getConfigDouble("furniture_rs"));

		furnitureX = (int) (screenMetrics.widthPixels * getConfigDouble("furniture_px"));

		furnitureY = (int) (screenMetrics.heightPixels * getConfigDouble("furniture_py"));
		addImageView(backLayer, furnitureWidth, furnitureHeight, furnitureX, furnitureY, R.drawable.furniture_store);

		// Restore button centred horizontally at the bottom of the furniture

		int w = (int) (furnitureWidth * getConfigDouble("restore_purchases_wr"));
		int h = (int) (w * getConfigDouble("restore_purchasea_rs"));
		// Centring and bottom alignment on the furniture: with furnitureX 100, furniture width 800
		// and button width 200, x is 100 + 400 - 100 = 400, and y puts the button's lower edge on
		// the furniture's lower edge.
		int x = furnitureX + furnitureWidth/2 - w/2;
		int y = furnitureY + furnitureHeight - h;
		restoreButton =  addButtonWithScale(backLayer, w, h, x, y, R.drawable.restore_purchases_button, R.drawable.restore_purchases_buttonh, false);
		restoreButton.setCallback(this, "clickOnRestorePurchases");
	}

	public void setupPipeSprite()
	{
		// Width and height both come from screen height, giving a square sprite. The same key is
		// one of those SceneController.scaleSprites reads to choose the preload size.
		int w = (int) (screenMetrics.heightPixels * getConfigDouble("shop_activity_pipew"));
		int x = (int) (screenMetrics.widthPixels * getConfigDouble("shop_activity_pipepx"));
		int y = (int) (screenMetrics.heightPixels * getConfigDouble("shop_activity_pipepy"));

		// The starting image is the first frame of the first animation SceneController builds.
		AnimatedBitmapView sprite = addImageSprite(backLayer, w, w, x, y, R.drawable.adios0170);
		// The transparent button covers exactly the sprite's box and is added after it, so it lies
		// on top and catches touches. attach then points the shared controller at this screen's
		// sprite in place of any earlier one.
		SelectableButton pipeButton = addTransparentButton(backLayer, w, w, x, y);
		SceneController.getInstance().attach(sprite, pipeButton);
	}

}
