/*
 * Shows the five vowels plus one blank tile on a grid layer and swaps to a second layer with the
 * tapped vowel in large type, using paired one-second scale animations. createLayout builds both
 * layers over the same rectangle, the grid first and the single-vowel layer hidden. Tapping a
 * vowel records it, locks touch and starts the swap; onAnimationEnd then reads showingAll to
 * decide which layer to hide, plays the vowel's sound when arriving at the single view, and
 * unlocks touch. Tapping the big title runs the reverse swap. Back closes the activity, and info
 * and resume both play the same spoken help.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import app.activity.SceneController;
import app.activity.SnowActivity;

import app.layout.DisplayHelper;
import app.layout.SoundManager;

import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class VocalsActivity extends SnowActivity implements Animation.AnimationListener {
  /**
   * True when the last swap went toward the grid; onAnimationEnd reads it to choose the layer to
   * hide.
   */
  private boolean showingAll = false;
  /**
   * Holds the tapped label, such as "a"; it is set before the animation starts, so it is ready
   * when onAnimationEnd plays its sound.
   */
  private String selectedVocal;
  private RelativeLayout allVocalsLayout;
  private RelativeLayout singleVocalLayout;
  /**
   * vocalTags and vocalLabels are parallel lists: index n of one belongs with index n of the
   * other.
   */
  private ArrayList<String> vocalTags;
  private ArrayList<String> vocalLabels;
  private SelectableButton titleButton;
  private SelectableButton backButton;
  private SelectableButton infoButton;

  private void playVowelSound(String vowel) {
    // Compares without case; any string other than a, e, i or o falls through to the u sound.
    if (vowel.equalsIgnoreCase("a"))
      SoundManager.getInstance().playEffect(this, R.raw.id_a);
    else if (vowel.equalsIgnoreCase("e"))
      SoundManager.getInstance().playEffect(this, R.raw.id_e);
    else if (vowel.equalsIgnoreCase("i"))
      SoundManager.getInstance().playEffect(this, R.raw.id_i);
    else if (vowel.equalsIgnoreCase("o"))
      SoundManager.getInstance().playEffect(this, R.raw.id_o);
    else
      SoundManager.getInstance().playEffect(this, R.raw.id_u);
  }

  /* Genera la capa con todas las vocales y la capa que muestra la vocal seleccionada. */
  protected void createLayout() {
    allVocalsLayout = new RelativeLayout(this);

    // Size and position are fractions of the screen; both layers use this same rectangle, so one
    // replaces the other in place.
    int areaWidth = (int) (screenMetrics.widthPixels * getConfigDouble("vocals_activity_gvw"));
    int areaHeight = (int) (screenMetrics.heightPixels * getConfigDouble("vocals_activity_gvh"));
    int areaPosX = (int) (screenMetrics.widthPixels * getConfigDouble("vocals_activity_gvpx"));
    int areaPosY = (int) (screenMetrics.heightPixels * getConfigDouble("vocals_activity_gvpy"));

    addViewWithMargins(allVocalsLayout, backLayer, areaWidth, areaHeight, areaPosX, areaPosY);
    createVocalButtons(allVocalsLayout, areaWidth, areaHeight);

    singleVocalLayout = new RelativeLayout(this);
    // Starts hidden, so only the grid is seen until a vowel is tapped.
    singleVocalLayout.setVisibility(View.INVISIBLE);

    addViewWithMargins(singleVocalLayout, backLayer, areaWidth, areaHeight, areaPosX, areaPosY);

    int buttonWidth = (int) (areaWidth * getConfigDouble("vocals_activity_vbw"));
    int buttonHeight = (int) (areaHeight * getConfigDouble("vocals_activity_vbh"));
    // Centres the title in the area: for a 900-wide area and a 300-wide button, x = 450 − 150 =
    // 300.
    titleButton = this.addButton(singleVocalLayout, buttonWidth, buttonHeight, (int) (areaWidth * 0.5 - buttonWidth * 0.5), (int) (areaHeight * 0.5 - buttonHeight * 0.5), R.drawable.block_button, R.drawable.block_buttonh);

    Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/boo.ttf");
    // The text starts empty and is filled by clickOnVocal; its size is a fraction of the button
    // height.
    styleButton(titleButton, "", Color.rgb(0, 111, 158), (int) (buttonHeight * getConfigDouble("vocals_activity_uvts")), typeface);
    titleButton.setGravity(Gravity.CENTER);

    // Tapping the big vowel returns to the grid.
    titleButton.setCallback(this, "clickOnAllVocals");
  }

  /* Esta función es llamada cada vez que se toca el botón de la vocal seleccionada. */
  @SuppressWarnings("unused")
  public void clickOnAllVocals(SelectableButton selectableButton) {
    // Touch stays off until onAnimationEnd; showingAll true makes that callback hide the
    // single-vowel layer.
    touchEnabled = false;
    showingAll = true;

    // Inicia la animación de desaparecer la capa de la vocal seleccionada.
    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1000);
    out1.setRepeatCount(0);
    singleVocalLayout.setAnimation(out1);

    // Inicia la animación de aparecer la capa con todas las vocales.
    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1000);
    in1.setRepeatCount(0);
    // Only the incoming animation has the listener, so onAnimationEnd fires once per swap.
    in1.setAnimationListener(this);
    allVocalsLayout.setVisibility(View.VISIBLE);
    allVocalsLayout.setAnimation(in1);
  }

  /* Esta función es llamada cada vez que el usuario presiona el botón que le permite regresar a la actividad anterior. */
  @SuppressWarnings("unused")
  public void clickOnBack(SelectableButton selectableButton) {
    touchEnabled = false;
    // Touch is turned off before finishing, and the closing transition slides in from the left.
    finish();
    overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
  }

  /* Esta función es llamada cada vez que el usuario toca el botón de información. */
  @SuppressWarnings("unused")
  public void clickOnInfo(SelectableButton selectableButton) {
    SoundManager.getInstance().playEffect(this, R.raw.info_vocals);
  }

  /* Esta función es llamada cada vez que el usuario toca una vocal (bloque). */
  @SuppressWarnings("unused")
  public void clickOnVocal(SelectableButton selectableButton) {
    // The blank tile has no label, so its tap only plays the none sound and leaves layers, state
    // and touch as they were.
    if (selectableButton.getText().length() == 0) {
      SoundManager.getInstance().playEffect(this, R.raw.id_none);
      return;
    }
    touchEnabled = false;
    showingAll = false;
    // Stored for onAnimationEnd, which plays the sound once the single-vowel layer has grown in.
    selectedVocal = selectableButton.getText().toString();

    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1000);
    out1.setRepeatCount(0);
    allVocalsLayout.setAnimation(out1);

    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1000);
    in1.setRepeatCount(0);
    in1.setAnimationListener(this);
    singleVocalLayout.setVisibility(View.VISIBLE);
    singleVocalLayout.setAnimation(in1);

    // Shows lower and upper case side by side, so "e" becomes "e E"; upper-casing uses the
    // device's default locale.
    titleButton.setText(selectableButton.getText().toString() + " " + selectableButton.getText().toString().toUpperCase(Locale.getDefault()));
  }

  /* Una vez que la animación termina es seguro cambiar el estado de las capas. */
  @Override
  public void onAnimationEnd(Animation animation) {
    // showingAll tells which swap just ended: true hides the single-vowel layer; false plays the
    // chosen vowel and hides the grid.
    if (showingAll)
      singleVocalLayout.setVisibility(View.INVISIBLE);
    else {
      playVowelSound(selectedVocal);
      allVocalsLayout.setVisibility(View.INVISIBLE);
    }

    touchEnabled = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_vocals);
    setupLayout(R.id.rlVocalsActivity, R.drawable.main_background_right);

    DisplayHelper.hideSystemUi(this);
    setupViews();
    addMascot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The null checks make this harmless if createVocalButtons never ran.
    if (vocalTags != null)
      vocalTags.clear();

    if (vocalLabels != null)
      vocalLabels.clear();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Plays the same help sound as clickOnInfo each time the screen resumes.
    SoundManager.getInstance().playEffect(this, R.raw.info_vocals);
  }

  /* Crea un botón por cada vocal y uno vacío, distribuidos en tres filas dentro de la capa. */
  protected void createVocalButtons(ViewGroup baseLayer, int width, int height) {
    // Order decides placement: i, o and u fill the bottom row, a and e the middle, and the blank
    // sits on top.
    vocalTags = new ArrayList<>(Arrays.asList("id_i", "id_o", "id_u", "id_a", "id_e", "id_none"));
    vocalLabels = new ArrayList<>(Arrays.asList("i", "o", "u", "a", "e", ""));

    int gapX = (int) (width * getConfigDouble("vocals_activity_gvsix"));
    int gapY = (int) (height * getConfigDouble("vocals_activity_gvsiy"));
    // Three cells and two gaps fill each side. Example: width 900 with gvsix 0.05 gives gapX 45
    // and blockWidth (900 − 90) / 3 = 270; height 600 with gvsiy 0.05 gives gapY 30 and
    // blockHeight 180.
    int blockWidth = (int) ((width - gapX * 2f) / 3f);
    int blockHeight = (int) ((height - gapY * 2f) / 3f);
    int posX = 0;
    int posY;
    int n = 0;

    Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/boo.ttf");
    for (String tag : vocalTags) {
      // Bottom row for n 0 to 2: x = 0, 315 and 630, and y = 600 − 180 = 420 in the example.
      if (n < 3) {
        posX = n * (blockWidth + gapX);
        posY = height - blockHeight;
      } else if (n < 5) {
        posX = (int) (((n - 3) * (gapX + blockWidth)) + ((gapX + blockWidth) * 0.5f));
        posY = (int) (height - blockHeight * 2f - gapY);
      } else {
        posX = (int) (width * 0.5f - blockWidth * 0.5f);
        posY = (int) (height - blockHeight * 3f - gapY * 2f);
      }

      SelectableButton button = this.addButton(baseLayer, blockWidth, blockHeight, posX, posY, R.drawable.block_button, R.drawable.block_buttonh);
      // The tag is set here, but clickOnVocal reads the button text, not the tag.
      button.setTag(tag);

      // Labels are read by the same index n, so both lists must keep the same length and order.
      String label = vocalLabels.get(n);

      styleButton(button, label, Color.rgb(0, 111, 158), (int) (blockHeight * getConfigDouble("vocals_activity_gvts")), typeface);
      // Bottom padding of a fifth of the block height lifts the centred label within the tile.
      button.setPadding(0, 0, 0, (int) (blockHeight * 0.2));
      button.setGravity(Gravity.CENTER);

      button.setCallback(this, "clickOnVocal");

      n++;
    }
  }

  protected void createNavButtons() {
    // Uses the same config keys and formulas as BaseBlocksActivity.createBackInfoButtons: the back
    // button is inset by buttonWidth × ssdx on the left, and the info button mirrors it from the
    // right edge.
    int buttonWidth = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));
    int posX;
    int posY = (int) (screenMetrics.heightPixels - buttonWidth * getConfigDouble("main_activity_sidy"));

    posX = (int) (buttonWidth * getConfigDouble("main_activity_ssdx"));
    backButton = addButtonWithScale(backLayer, buttonWidth, buttonWidth, posX, posY, R.drawable.back_button, R.drawable.back_buttonh, false);
    // The handler is passed by name as a string, so it must match the public method clickOnBack.
    backButton.setCallback(this, "clickOnBack");

    posX = (int) (screenMetrics.widthPixels - buttonWidth * getConfigDouble("main_activity_ssdx") - buttonWidth);
    infoButton = addButtonWithScale(backLayer, buttonWidth, buttonWidth, posX, posY, R.drawable.info_button, R.drawable.info_buttonh, false);
    infoButton.setCallback(this, "clickOnInfo");
  }

  protected void setupViews() {
    createNavButtons();
    // Nav buttons are added before the vowel layers, then the info text is laid out and given its
    // message.
    createLayout();

    layoutCenteredInfoText();
    setInfoMessage(this.getString(R.string.info_vocals));
  }

  protected void addMascot() {
    // Same square mascot placement as BaseBlocksActivity.addMascot, but with fixed
    // vocals_activity_ keys instead of a prefix.
    int pipeWidth = (int) (screenMetrics.heightPixels * getConfigDouble("vocals_activity_pipew"));
    int pipePosX = (int) (screenMetrics.widthPixels * getConfigDouble("vocals_activity_pipepx"));
    int pipePosY = (int) (screenMetrics.heightPixels * getConfigDouble("vocals_activity_pipepy"));

    AnimatedBitmapView view = addImageSprite(backLayer, pipeWidth, pipeWidth, pipePosX, pipePosY, R.drawable.adios0170);
    SelectableButton button = addTransparentButton(backLayer, pipeWidth, pipeWidth, pipePosX, pipePosY);
    SceneController.getInstance().attach(view, button);
  }
}
