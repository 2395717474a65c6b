/*
 * Drives a three-layer menu screen in which a groups layer, a blocks layer and a packages layer
 * occupy the screen one at a time and are swapped with paired scale animations. Each tap handler
 * passes the tapped button's tag to an abstract subclass hook, locks touch, shrinks the outgoing
 * layer and grows the incoming one. Only the incoming animation carries the listener, so
 * onAnimationEnd runs once per swap. That callback uses animationState and navigatedIntoGroup to
 * hide the layer that just shrank and to record which layer now shows, then refreshes buttons and
 * info and unlocks touch.
 */
package app.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import app.layout.SoundManager;

import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import com.ralrerix.aprendealeerconelprofesorpipe.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class BaseBlocksActivity extends SnowActivity implements Animation.AnimationListener {
  protected String keyPrefix;
  /**
   * Must name the layer now shown so onAnimationEnd hides the right one; a value outside 1 to 3,
   * such as the field's default 0, matches no case and hides nothing.
   */
  protected short animationState;     // 1:Groups Layer, 2:Blocks Layer, 3:Packages Layer
  /**
   * Set true when moving deeper and false when moving back; in state 2 it decides whether the next
   * state is 3 (into packages) or 1 (back to groups).
   */
  protected boolean navigatedIntoGroup;
  protected SelectableButton backToBlocksButton;

  private SelectableButton backButton;
  private SelectableButton infoButton;

  protected SelectableButton backToGroupButton;
  protected ArrayList<String> packageNames;
  protected ArrayList<ArrayList<String>> letterGroups;
  protected HashMap<String, ArrayList<String>> groupBlocks;

  protected int columnCount;      // Number of columns.
  protected int rowCount;         // Number of rows.
  protected int gapX;
  protected int gapY;
  protected int blockWidth;
  protected int blockHeight;

  protected ArrayList<SelectableButton> blockButtons;
  protected Typeface typeface;

  protected RelativeLayout groupsLayout;
  protected RelativeLayout blocksLayout;
  protected RelativeLayout packagesLayout;
  protected RelativeLayout headerLayout;
  protected RelativeLayout footerLayout;
  protected RelativeLayout lockedLayout;

  protected abstract void createBlocks();

  protected abstract void onBlockSelected(String selectedBlock);

  protected void addMascot() {
    // Config keys are built from keyPrefix, so a prefix of "x_" reads "x_pipew", "x_pipepx" and
    // "x_pipepy". The width is a fraction of screen height and is used for both sides, giving a
    // square sprite.
    int pipeWidth = (int) (screenMetrics.heightPixels * getConfigDouble(keyPrefix + "pipew"));
    int pipePosX = (int) (screenMetrics.widthPixels * getConfigDouble(keyPrefix + "pipepx"));
    int pipePosY = (int) (screenMetrics.heightPixels * getConfigDouble(keyPrefix + "pipepy"));

    AnimatedBitmapView view = addImageSprite(backLayer, pipeWidth, pipeWidth, pipePosX, pipePosY, R.drawable.adios0170);
    // The transparent button covers exactly the same square as the sprite, and the controller then
    // pairs the two.
    SelectableButton button = addTransparentButton(backLayer, pipeWidth, pipeWidth, pipePosX, pipePosY);
    SceneController.getInstance().attach(view, button);
  }

  protected abstract void onGroupSelected(String selectedGroup);

  public abstract void clickOnBack(SelectableButton selectableButton);

  /* Regresa de la capa de bloques a la capa de grupos. */
  public void clickOnBackToBlocks(SelectableButton selectableButton) {
    // Touch stays off until onAnimationEnd, so a second tap cannot start another swap midway;
    // clearing the flag makes state 2 fall back to state 1 at the end.
    touchEnabled = false;
    navigatedIntoGroup = false;

    // Shrinks about the layer's centre from full size to 0.001 over 1.5 s; it has no listener, so
    // it never triggers onAnimationEnd.
    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1500);
    out1.setRepeatCount(0);
    blocksLayout.setAnimation(out1);

    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1500);
    in1.setRepeatCount(0);
    in1.setAnimationListener(this);
    // The incoming layer is made visible before it grows; the outgoing one is hidden only in
    // onAnimationEnd, so its shrink stays on screen.
    groupsLayout.setVisibility(View.VISIBLE);
    groupsLayout.setAnimation(in1);
  }

  /* Regresa de la capa de paquetes a la capa de bloques. */
  public void clickOnBackToGroup(SelectableButton selectableButton) {
    // Runs the packages-to-blocks swap; onAnimationEnd, expecting state 3, hides packagesLayout
    // and returns to state 2.
    touchEnabled = false;
    navigatedIntoGroup = false;

    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1500);
    out1.setRepeatCount(0);
    packagesLayout.setAnimation(out1);

    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1500);
    in1.setRepeatCount(0);
    in1.setAnimationListener(this);
    blocksLayout.setVisibility(View.VISIBLE);
    blocksLayout.setAnimation(in1);
  }

  /* Esta función es llamada cada vez que el usuario toca una sílaba (bloque). */
  public void clickOnBlock(SelectableButton selectableButton) {
    // The subclass hook gets the button's tag before any animation starts; then groups shrink and
    // blocks grow, and state 1 moves to 2 at the end.
    this.onBlockSelected(selectableButton.getTag());
    touchEnabled = false;
    navigatedIntoGroup = true;

    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1500);
    out1.setRepeatCount(0);
    groupsLayout.setAnimation(out1);

    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1500);
    in1.setRepeatCount(0);
    in1.setAnimationListener(this);
    blocksLayout.setVisibility(View.VISIBLE);
    blocksLayout.setAnimation(in1);
  }

  /* Esta función es llamada cada vez que el usuario toca un grupo de sílabas (bloque). */
  public void clickOnGroup(SelectableButton selectableButton) {
    // Same pattern one level down: the hook gets the tag first, then blocksLayout shrinks and
    // packagesLayout grows; with the flag true, state 2 moves to 3 at the end.
    this.onGroupSelected(selectableButton.getTag());
    touchEnabled = false;
    navigatedIntoGroup = true;

    Animation out1 = new ScaleAnimation(1.0f, 0.001f, 1.0f, 0.001f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    out1.setDuration(1500);
    out1.setRepeatCount(0);
    blocksLayout.setAnimation(out1);

    Animation in1 = new ScaleAnimation(0.001f, 1.0f, 0.001f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    in1.setDuration(1500);
    in1.setRepeatCount(0);
    in1.setAnimationListener(this);
    packagesLayout.setVisibility(View.VISIBLE);
    packagesLayout.setAnimation(in1);
  }

  /* Esta función es llamada cada vez que el usuario toca el botón de información. */
  public void clickOnInfo(SelectableButton selectableButton) {
    // Buttons are rebuilt before showInfo runs; this method is also called with a null button from
    // onResume and after every swap, so it does not read its argument.
    createButtons();
    showInfo();
  }

  public void clickOnLocked(SelectableButton selectableButton) {
    // Only plays a sound; no layer, state or touch flag changes.
    SoundManager.getInstance().playEffect(this, R.raw.purchase_package);
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Worked path: clickOnBlock ends in case 1 (hide groups, state 2); clickOnGroup then ends in
    // case 2 with the flag true (hide blocks, state 3); clickOnBackToGroup ends in case 3 (hide
    // packages, state 2); clickOnBackToBlocks ends in case 2 with the flag false (hide blocks,
    // state 1).
    switch (animationState) {
      case 1:
        groupsLayout.setVisibility(View.INVISIBLE);
        animationState = 2;
        break;

      case 2:
        blocksLayout.setVisibility(View.INVISIBLE);
        if (navigatedIntoGroup)
          animationState = 3;
        else
          animationState = 1;
        break;

      case 3:
        packagesLayout.setVisibility(View.INVISIBLE);
        animationState = 2;
        break;
    }

    // Runs after every animation end, whatever the state, so buttons and info match the layer now
    // shown.
    this.clickOnInfo(null);

    // Re-enables the input locked by whichever click handler started this swap.
    touchEnabled = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Each collection is null-checked, so this is harmless when a list was never built.
    if (packageNames != null)
      packageNames.clear();

    // Inner lists are cleared before the outer list, because clearing the outer one first would
    // drop the references needed to reach them.
    if (letterGroups != null) {
      for (ArrayList<String> array : letterGroups) {
        if (array != null)
          array.clear();
      }
      letterGroups.clear();
    }

    if (groupBlocks != null) {
      for (String key : groupBlocks.keySet()) {
        ArrayList<String> array = groupBlocks.get(key);
        if (array != null)
          array.clear();
      }
      groupBlocks.clear();
    }

    if (blockButtons != null)
      blockButtons.clear();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes buttons and info each time the screen returns to the foreground, with a null
    // button as in onAnimationEnd.
    clickOnInfo(null);
  }

  protected abstract void showInfo();

  /* Crea los nombres de los paquetes y los 6 grupos de consonantes para ser presentados en la capa. */
  protected void initPackageData() {
    // Both lists have six entries, so any index 0 to 5 is in range for packageNames and for
    // letterGroups; the first two names are empty strings.
    packageNames = new ArrayList<>(Arrays.asList("",
            "",
            "com.ralrerix.profpipe.paquete1",
            "com.ralrerix.profpipe.paquete2",
            "com.ralrerix.profpipe.paquete1",
            "com.ralrerix.profpipe.paquete2"));

    ArrayList<String> set1 = new ArrayList<>(Arrays.asList("p", "l", "m", "s"));
    ArrayList<String> set2 = new ArrayList<>(Arrays.asList("n", "ñ", "t", "d"));
    ArrayList<String> set3 = new ArrayList<>(Arrays.asList("j", "y", "ll", "b", "v"));
    ArrayList<String> set4 = new ArrayList<>(Arrays.asList("z", "c", "r", "rr", "f"));
    ArrayList<String> set5 = new ArrayList<>(Arrays.asList("qu", "h", "ch", "k", "g"));
    // Not every entry is one letter: several are two-letter strings and two hold pairs separated
    // by a space.
    ArrayList<String> set6 = new ArrayList<>(Arrays.asList("ge gi", "güe güi", "x", "w"));

    letterGroups = new ArrayList<>(Arrays.asList(set1, set2, set3, set4, set5, set6));
  }

  protected void initViews() {
    // Data is built first, so the lists already exist when the subclass's createLayouts runs.
    initPackageData();
    createLayouts();
  }

  protected abstract void createLayouts();

  protected abstract void createButtons();

  protected void buildScreen() {
    // Order: data and layouts, then the back and info buttons, then the subclass blocks, and the
    // centred info text last.
    initViews();
    createBackInfoButtons();
    createBlocks();

    layoutCenteredInfoText();
  }

  protected void createBackInfoButtons() {
    // Both buttons are squares whose side is a fraction of screen width, sharing one y measured up
    // from the bottom edge in multiples of that side. For example a 1280-pixel width with sibw 0.1
    // gives 128, and with ssdx 0.25 the back button sits at x 32.
    int buttonWidth = (int) (screenMetrics.widthPixels * getConfigDouble("main_activity_sibw"));
    int posY = (int) (screenMetrics.heightPixels - buttonWidth * getConfigDouble("main_activity_sidy"));
    int posX = (int) (buttonWidth * getConfigDouble("main_activity_ssdx"));

    backButton = addButtonWithScale(backLayer, buttonWidth, buttonWidth, posX, posY, R.drawable.back_button, R.drawable.back_buttonh, false);
    // The handler is passed by name as a string, which must stay in step with the public method
    // clickOnBack.
    backButton.setCallback(this, "clickOnBack");

    // Mirrors the back button's inset from the right edge: 1280 − 32 − 128 = 1120 in the example
    // above.
    posX = (int) (screenMetrics.widthPixels - buttonWidth * getConfigDouble("main_activity_ssdx") - buttonWidth);

    infoButton = addButtonWithScale(backLayer, buttonWidth, buttonWidth, posX, posY, R.drawable.info_button, R.drawable.info_buttonh, false);
    infoButton.setCallback(this, "clickOnInfo");
  }
}
