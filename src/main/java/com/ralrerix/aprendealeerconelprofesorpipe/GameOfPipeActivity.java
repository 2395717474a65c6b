/*
 * A syllable word-building game screen drawn on a blackboard. Group buttons lead to a panel of
 * letter buttons, and a chosen group's words are laid out one per row as syllable buttons joined
 * by connector images. Selected syllables (at most one per column position, held in
 * selectedBlocks) are joined and checked against currentWords. A match opens a thought bubble
 * whose clouds, clip art and label are revealed in a timed sequence, and the end of fadeAnimation
 * plays the word's sound and re-enables touch. createBlocks must run layoutBlackboard and
 * layoutGroupArea before the layouts that read blockWidth, gapX, columnCount and rowCount, and
 * createLayouts must fill groupBlocks before onGroupSelected reads it.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.BaseBlocksActivity;
import app.activity.SceneController;

import app.layout.BitmapCache;
import app.layout.DisplayHelper;
import app.layout.MusicLifecycle;
import app.layout.SoundManager;

import app.widget.SelectableButton;

import java.util.ArrayList;
import java.util.HashMap;

public class GameOfPipeActivity extends BaseBlocksActivity
{
	protected int blackboardWidth;
	protected int blackboardHeight;
	private int clipArtWidth;
	private int clipArtHeight;
	private int clipArtX;
	private int clipArtY;
	
	/**
	 * Extra width given to the header and footer panels beyond columnCount; set in layoutPackages.
	 */
	private int groupSpacingX;
	
	/**
	 * Vertical offset of the syllable rows inside the packages panel; that panel is grown by twice
	 * this value and moved up by it.
	 */
	private int rowOffset;
	
	protected int blackboardX;
	
	protected int blackboardY;
	
	private RelativeLayout bubbleLayout;
	
	/**
	 * Syllable buttons currently selected, at most one per character index; null until
	 * onGroupSelected creates it.
	 */
	private ArrayList<SelectableButton> selectedBlocks;
	
	private TextView wordLabel;
	
	private ImageView clipArtView;
	
	private ImageView clipArtCloud;
	
	private ImageView cloudLarge;
	
	private ImageView cloudMedium;
	
	private ImageView cloudSmall;
	
	/**
	 * Kept so onAnimationEnd can tell the end of the word reveal apart from other animations.
	 */
	protected Animation fadeAnimation;
	
	/**
	 * Accent-stripped matched word, used in onAnimationEnd to find the raw sound named
	 * sound_<word>.
	 */
	protected String currentWord;
	private SelectableButton touchOverlay;
	/**
	 * Words of the open group with syllables separated by hyphens, e.g. "ca-sa".
	 */
	private ArrayList<String> currentWords;
	
	/**
	 * Adds a button for selecting a group.
	 */
	private void addLetterButton(int blockW, int blockH, int x, int y, String label, int index)
	{
		// Background drawable is picked per position as blockbutton2_<index>, so each letter
		// button gets its own look.
		int btHighlight = getResources().getIdentifier("blockbutton2_" + index, "drawable", getPackageName());
		int btSelected = R.drawable.blockbutton2_selected;
		SelectableButton bt = addButton(lockedLayout, blockW, blockH, x, y, btHighlight, btSelected);
		bt.setTag(label);
		bt.setCallback(this, "clickOnGroup");
		int tvSize = (int) (blockH * getConfigDouble("vocals_activity_uvts"));
		if (label.contains(" "))
			tvSize /= 1.5;//smaller text for 2 words
		styleButton(bt, label, Color.WHITE, tvSize, typeface);
		bt.setGravity(Gravity.CENTER);
		blockButtons.add(bt);
	}
	
	private void checkWord()
	{
		StringBuffer word = new StringBuffer();
		boolean errorWord = false;//error in word (syllables of different groups mixed)
		boolean matchedWord = false;
		int group = -1;
		int currentGroup = -1;
		String textCharacter;
		String[] tags;
		int indexCharacter;
		int indexGroup;
		// Scans character positions 0 through 9 and takes the label of the selected button at
		// each; if two buttons share a position, the later one in the list wins.
		for (int i = 0; i < 10; i++)
		{
			textCharacter = null;
			for (SelectableButton bt : selectedBlocks)
			{
				tags = bt.getTag().split("_");//label_characterindex_groupindex
				indexCharacter = Integer.valueOf(tags[1]);
				indexGroup = Integer.valueOf(tags[2]);
				if (indexCharacter == i)
				{
					textCharacter = tags[0];
					currentGroup = indexGroup;
				}
			}
			if (textCharacter != null)
				word.append(textCharacter);
			// group takes the row index of the first position that has a selection. When a
			// position is empty, currentGroup keeps its last value, so a gap never counts as a
			// mix. Example: "ca" from row 1 at position 0 and "sa" from row 2 at position 1 set
			// errorWord.
			if (group == -1)
				group = currentGroup;//first syllable
			else if (currentGroup != group)
				errorWord = true;//error!
		}
		//check this word matches any of the group sets
		for (String str : currentWords)
			if (str.replace("-", "").equalsIgnoreCase(word.toString()))
				matchedWord = true;
		// A match wins over a row mix, since the built word is compared with every word of the
		// group. A partial word taken from one row plays nothing.
		if (matchedWord)
		{
			SceneController.getInstance().playSuccess();
			showWord(word.toString());
		}
		else if (errorWord)
		{
			SceneController.getInstance().playFail();
		}
	}
	
	/**
	 * Turns a Spanish word into the form used in resource names, e.g. "camión" becomes "camion";
	 * only lowercase accented letters are mapped.
	 */
	private String stripAccents(String str)
	{
		return str.replace("á", "a").replace("é", "e").replace("í", "i").replace("ó", "o").replace("ú", "u").replace("ü", "u").replace(
				"ñ",
				"n");
	}
	
	private SelectableButton addSyllableButton(String label, int blockW, int blockH, int x, int y, int groupIndex, int indexCharacter)
	{
		int btNormal = getResources().getIdentifier("blockbutton2_" + groupIndex, "drawable", getPackageName());
		int btHighlight = R.drawable.blockbutton2_hightlight;
		int btSelected = R.drawable.blockbutton2_selected;
		SelectableButton bt = addButtonWithIndex(headerLayout, blockW, blockH, x, y, btNormal, btHighlight, btSelected);
		// Text size scales with the blackboard area height blockHeight, not with the blockH
		// argument, so it does not shrink as more word rows are added.
		int tvSize = (int) (blockHeight * getConfigDouble("gameofpipe_activity_gbfs"));
		styleButton(bt, label, Color.WHITE, tvSize, typeface);
		//tag = label_characterindex_groupindex
		//differt label, same characterindex, diff groupindex -> wrong group
		bt.setTag(label + "_" + indexCharacter + "_" + groupIndex);
		bt.setCallback(this, "clickOnSilaba");
		return bt;
		
	}
	
	/**
	 * Deselects all selected syllables.
	 */
	private void clearSelection(ArrayList<SelectableButton> bts)
	{
		// Only the null check uses the argument, and the loop works on selectedBlocks. Every
		// caller passes selectedBlocks, and the check covers calls made before any group has been
		// opened.
		if (bts == null)
			return;
		for (SelectableButton bt : selectedBlocks)
			bt.toggleSelected();
		selectedBlocks.clear();
	}
	
	/**
	 * Only one syllable per position at a time.
	 */
	private void removeSameSyllable(ArrayList<SelectableButton> bts, String text)
	{
		// Finds the selected button whose character index equals the index in text's tag; text is
		// a tag in the form label_characterindex_groupindex.
		SelectableButton toDeselect = null;
		String[] textSplit = text.split("_");
		String characterindex = textSplit[1];
		String[] tags;
		for (SelectableButton b : bts)
		{
			tags = b.getTag().split("_");//label_characterindex_groupindex
			if (tags[1].equalsIgnoreCase(characterindex))
				toDeselect = b;
		}
		// Deselects and drops the old choice at that position, so adding the new button afterwards
		// keeps one button per position. Example: selecting "ca_0_1" while "pa_0_2" is selected
		// removes "pa".
		if (toDeselect != null)
		{
			toDeselect.toggleSelected();
			bts.remove(toDeselect);
		}
	}
	
	private void showWord(String text)
	{
		bubbleLayout.setVisibility(View.VISIBLE);
		wordLabel.setText(text);
		// Clears the previous clip art first, so a word without an image_<word> drawable
		// (identifier 0) shows no stale picture.
		clipArtView.setImageDrawable(null);
		int identifier = this.getResources().getIdentifier("image_" + stripAccents(text), "drawable", this.getPackageName());
		currentWord = stripAccents(text);
		if (identifier != 0)
			BitmapCache.getDefaultInstance().loadImageAsync(
					getResources(),
					identifier,
					clipArtView,
					clipArtWidth,
					clipArtHeight,
					3);
		// Touch stays off until onAnimationEnd sees fadeAnimation finish, which is about 3000 ms
		// after the reveal starts.
		startRevealAnimation();
		//disabled until animation completes
		touchEnabled = false;
	}
	
	private void startRevealAnimation()
	{
		// Each cloud scales from 0 to full size around its own center over 500 ms. Start offsets
		// of 0, 500, 1000 and 1500 ms show them one after another, and fillBefore keeps each one
		// hidden until its turn.
		ScaleAnimation anim1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		anim1.setDuration(500);
		anim1.setFillAfter(true);
		anim1.setFillBefore(true);
		cloudLarge.setAnimation(anim1);
		ScaleAnimation anim2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		anim2.setDuration(500);
		anim2.setFillAfter(true);
		anim2.setStartOffset(500);
		anim2.setFillBefore(true);
		cloudMedium.setAnimation(anim2);
		ScaleAnimation anim3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		anim3.setDuration(500);
		anim3.setFillAfter(true);
		anim3.setStartOffset(1000);
		anim3.setFillBefore(true);
		cloudSmall.setAnimation(anim3);
		ScaleAnimation anim4 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		anim4.setDuration(500);
		anim4.setFillAfter(true);
		anim4.setStartOffset(1500);
		anim4.setFillBefore(true);
		clipArtCloud.setAnimation(anim4);
		// The fade starts at 2000 ms and lasts 1000 ms. The same instance is set on the label and
		// the image, and its listener is this activity's onAnimationEnd.
		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(1000);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setStartOffset(2000);
		fadeAnimation.setFillBefore(true);
		fadeAnimation.setAnimationListener(this);
		wordLabel.setAnimation(fadeAnimation);
		clipArtView.setAnimation(fadeAnimation);
	}
	
	@Override
	protected void createBlocks()
	{
		// layoutBlackboard has to come first because it sets blockWidth, blockHeight, gapX and
		// gapY, which the other layouts read. layoutGroupArea sets columnCount and rowCount before
		// layoutPackages uses them.
		layoutBlackboard();
		layoutBlocks();
		layoutGroupArea();
		layoutPackages();
		layoutThoughtBubble();
		blocksLayout.setVisibility(View.INVISIBLE);
		packagesLayout.setVisibility(View.INVISIBLE);
		//thought bubble
		bubbleLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onBlockSelected(String tag)
	{
		// Letter buttons from a previously opened group are removed from lockedLayout before the
		// new set is built.
		if (blockButtons != null)
		{
			for (SelectableButton bt : blockButtons)
				lockedLayout.removeView(bt);
			blockButtons.clear();
		}
		else
			blockButtons = new ArrayList<SelectableButton>();
		int groupNumber = Integer.valueOf(tag);
		ArrayList<String> letters = letterGroups.get(groupNumber);
		// Buttons are split into two rows, with the top row taking the extra one: 5 letters give 3
		// on top and 2 below.
		int rowSquaresInternalWords = (int) Math.ceil(1.0 * letters.size() / 2);//round up, always first row has more
		int blockW;
		int blockH;
		int margin = (int) (getConfigDouble("gameofpipe_activity_mbvcg") * columnCount);//margin is relative to column width!
		// Example: columnCount 600, margin 20 and 5 letters give blockW = (600 - 60) / 3 = 180 and
		// top x of 20, 200 and 380. The bottom row shifts by 90 + 10, giving x of 120 and 300.
		blockW = (columnCount - margin * rowSquaresInternalWords) / rowSquaresInternalWords;
		blockH = (rowCount - margin * 2) / 2;//always2rows
		int x, y;//position of new word button
		for (int i = 0; i < letters.size(); i++)
		{
			if (i < rowSquaresInternalWords)
			{
				x = blockW * i + margin;
				y = margin;
			}
			else
			{
				x = blockW * (i - rowSquaresInternalWords) + margin;
				y = margin + blockH;
				//odd count: center the second row
				if (letters.size() != rowSquaresInternalWords * 2)
					x += blockW / 2 + margin / 2;// x + 1/2 width
			}
			addLetterButton(blockW, blockH, x, y, letters.get(i), i);
		}
	}
	
	@Override
	protected void onGroupSelected(String group)
	{
		// Clears the previous group's syllables and connectors and starts a new, empty selection.
		headerLayout.removeAllViews();
		footerLayout.removeAllViews();
		selectedBlocks = new ArrayList<SelectableButton>();
		int marginX = (int) (getConfigDouble("gameofpipe_activity_gbmx") * columnCount);//margin is relative to column width!
		int marginXX = (int) (getConfigDouble("gameofpipe_activity_gbmxx") * columnCount);//margin between syllables in each word
		int marginY = (int) (getConfigDouble("gameofpipe_activity_gbmy") * rowCount);//margin is relative to row height!
		// group must be a key of groupBlocks with at least one word; otherwise currentWords is
		// null, or the block height division divides by zero.
		currentWords = groupBlocks.get(group);
		//max syllables per word
		int widthInSquares = 0;
		ArrayList<String[]> correctTextBlocks = new ArrayList<String[]>();
		for (String s : currentWords)
		{
			String[] characters = s.split("-");
			widthInSquares = Math.max(widthInSquares, characters.length);
			correctTextBlocks.add(characters);
		}
		//size
		int blockW = (columnCount - marginX - (widthInSquares - 1) * marginXX) / widthInSquares;
		int blockH = (rowCount - (correctTextBlocks.size() - 1) * marginY) / correctTextBlocks.size();
		int x, y;//position of new syllable button
		int imageW, imageH, imageX, imageY;
		int idHeader;
		for (int i = 0; i < correctTextBlocks.size(); i++)
		{
			String[] characters = correctTextBlocks.get(i);
			for (int j = 0; j < characters.length; j++)
			{
				x = marginX + j * (marginXX + blockW);
				y = i * (marginY + blockH) + rowOffset;
				//connector image between syllables
				if (j > 0)
				{
					//add image before (except j=0)
					//width larger than margin to avoid spaces
					imageW = marginXX * 3;
					imageH = blockH;
					imageX = x - marginXX / 2 - imageW / 2;
					imageY = y;
					idHeader = getResources().getIdentifier("connectwords_" + i, "drawable", getPackageName());
					addImageView(footerLayout, imageW, imageH, imageX, imageY, idHeader);
				}
				addSyllableButton(characters[j], blockW, blockH, x, y, i, j);
			}
		}
	}
	
	protected void addGroupButton(int index, int length, int marginX, int w, int h)
	{
		int x, y;
		// Groups fill two rows of length / 2 columns. With 10 groups, index 7 lands in row 1,
		// column 2.
		int row = index / (length / 2);
		int column = index % (length / 2);
		x = column * (w + marginX);
		// Row 0 sits above the vertical middle of the area and row 1 below it, with a gap of twice
		// marginX between them.
		if (row == 0)
			y = blockHeight / 2 - marginX - h;
		else
			y = blockHeight / 2 + marginX;
		//the group label contains all letters
		int btNormal = getResources().getIdentifier("blockbutton2_" + index, "drawable", getPackageName());
		int btHighlight = R.drawable.blockbutton2_selected;
		SelectableButton bt = addButton(groupsLayout, w, h, x, y, btNormal, btHighlight);
		setBlockLabel(bt, x, y, index, w, h);
	}
	
	protected void setBlockLabel(SelectableButton bt, int x, int y, int index, int w, int h)
	{
		ArrayList<String> letters = letterGroups.get(index);
		StringBuffer sb = new StringBuffer();
		sb.append(letters.get(0));
		for (int i = 1; i < letters.size(); i++)
			sb.append(" " + letters.get(i));
		// Letters are joined with spaces and split again, so multi-word entries become separate
		// tokens. A line break goes before token ceil(n / 2), e.g. b c d f g becomes "b c d" over
		// "f g".
		String[] lines = sb.toString().split(" ");
		sb = new StringBuffer();
		sb.append(lines[0]);
		int mid = (int) Math.ceil(1.0 * lines.length / 2);
		for (int i = 1; i < lines.length; i++)
			if (i == mid)
				sb.append("\n" + lines[i]);
			else
				sb.append(" " + lines[i]);
		String label = sb.toString();
		int tvSize;
		// Groups at index 5 and above read a separate font-size key.
		if (index < 5)
			tvSize = (int) (h * getConfigDouble("consonants_activity_bbfs"));
		else
			tvSize = (int) (h * getConfigDouble("consonants_activity_bbfs2"));
		styleButton(bt, label, Color.WHITE, tvSize, typeface);
		bt.setTag("" + index);
		bt.setCallback(this, "clickOnBlock");
	}
	
	protected void layoutBlackboard()
	{
		// Blackboard size and position are fractions of the screen. Its height follows from its
		// width, which keeps the image's aspect ratio.
		blackboardWidth = (int) (screenMetrics.widthPixels * getConfigDouble("gameofpipe_activity_bbw"));
		blackboardHeight = (int) (blackboardWidth * getConfigDouble("gameofpipe_activity_bbrh"));
		blackboardX = (int) (screenMetrics.widthPixels * getConfigDouble("gameofpipe_activity_bbpx"));
		blackboardY = (int) (screenMetrics.heightPixels * getConfigDouble("gameofpipe_activity_bbpy"));
		addImageView(backLayer, blackboardWidth, blackboardHeight, blackboardX, blackboardY, R.drawable.blackboard);
		//the drawable part
		blockWidth = (int) (blackboardWidth * getConfigDouble("gameofpipe_activity_bbsvw"));
		blockHeight = (int) (blackboardHeight * getConfigDouble("gameofpipe_activity_bbsvh"));
		//fraction to fill full blackboard
		gapX = (int) (blackboardX + blackboardWidth * getConfigDouble("gameofpipe_activity_bbxfr") + blackboardWidth / 2 - blockWidth / 2);
		gapY = (int) (blackboardY + blackboardHeight * getConfigDouble("gameofpipe_activity_bbyfr") + blackboardHeight / 2 - blockHeight / 2);
	}
	
	protected void layoutBlocks()
	{
		// Marks the screen as being at the group-choice step; showInfo and createButtons pick
		// their message and sound from this value.
		animationState = 1;
		//blackboard area. initialization
		groupsLayout = new RelativeLayout(this);
		// The typeface is loaded here, and every later styleButton and styleInfoText call uses it,
		// so this has to run before the other layouts style text.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/boo.ttf");
		int groupCount = letterGroups.size();
		int columnMargin = (int) (blockWidth * getConfigDouble("gameofpipe_activity_vmbbb"));
		// Fits groupCount / 2 columns and their margins into blockWidth. Example: 800 wide, 10
		// groups and margin 20 give (800 - 80) / 5 = 144.
		int groupWidth = (blockWidth - (groupCount / 2 - 1) * columnMargin) / (groupCount / 2);
		int groupHeight = (int) (groupWidth * getConfigDouble("gameofpipe_activity_vhrbb"));
		for (int i = 0; i < groupCount; i++)
		{
			//create group button
			addGroupButton(i, groupCount, columnMargin, groupWidth, groupHeight);
		}
		//put things together
		addViewWithMargins(groupsLayout, backLayer, blockWidth, blockHeight, gapX, gapY);
	}
	
	protected void layoutThoughtBubble()
	{
		//from back to front
		//fullscreen container
		bubbleLayout = new RelativeLayout(this);
		addViewWithMargins(bubbleLayout, backLayer, screenMetrics.widthPixels, screenMetrics.heightPixels, 0, 0);
		//1st cloud image, large
		int cloudSize = (int) (screenMetrics.heightPixels * getConfigDouble("gameofpipe_activity_tcw1"));
		// The largest cloud is placed from the keys prefixed with keyPrefix, which onCreate sets
		// before buildScreen. Each smaller cloud then steps up and left by its own size from the
		// one before.
		int cloudX = (int) (screenMetrics.widthPixels * getConfigDouble(keyPrefix + "pipepx") + 2.5 * cloudSize);
		int cloudY = (int) (screenMetrics.heightPixels * getConfigDouble(keyPrefix + "pipepy") - cloudSize);
		cloudLarge = addImageView(bubbleLayout, cloudSize, cloudSize, cloudX, cloudY, R.drawable.thought_cloud);
		//2nd cloud image
		cloudSize = (int) (screenMetrics.heightPixels * getConfigDouble("gameofpipe_activity_tcw2"));
		int cloudX2 = cloudX - cloudSize;
		int cloudY2 = cloudY - cloudSize;
		cloudMedium = addImageView(bubbleLayout, cloudSize, cloudSize, cloudX2, cloudY2, R.drawable.thought_cloud);
		//3rd cloud image
		cloudSize = (int) (screenMetrics.heightPixels * getConfigDouble("gameofpipe_activity_tcw3"));
		cloudX = cloudX2 - cloudSize;
		cloudY = cloudY2 - cloudSize;
		cloudSmall = addImageView(bubbleLayout, cloudSize, cloudSize, cloudX, cloudY, R.drawable.thought_cloud);
		//clip-art background
		cloudSize = (int) (blackboardWidth * getConfigDouble("gameofpipe_activity_tccahr"));
		// The two half-width terms cancel, so the clip-art cloud starts at blackboardX and spans
		// the whole blackboard width.
		int clipArtBgrX = blackboardX + blackboardWidth / 2 - blackboardWidth / 2;
		int clipArtBgrY = blackboardY + blackboardHeight / 2 - cloudSize / 2;
		clipArtCloud = addImageView(bubbleLayout, blackboardWidth, cloudSize, clipArtBgrX, clipArtBgrY, R.drawable.thought_clip_art);
		//clip art image, relative to clip-art background center and size
		clipArtWidth = (int) (blackboardWidth * getConfigDouble("gameofpipe_activity_caibbr"));
		clipArtHeight = (int) (clipArtWidth * getConfigDouble("gameofpipe_activity_caihr"));
		// Centers the clip art horizontally on the blackboard-wide cloud and drops it by a
		// configured fraction of the cloud's height.
		clipArtX = clipArtBgrX + blackboardWidth / 2 - clipArtWidth / 2;
		clipArtY = clipArtBgrY + (int) (cloudSize * getConfigDouble("gameofpipe_activity_caitm"));
		clipArtView = new ImageView(this);
		addViewWithMargins(clipArtView, bubbleLayout, clipArtWidth, clipArtHeight, clipArtX, clipArtY);
		//clip art text, below the clip art image
		wordLabel = new TextView(this);
		int fontSize = (int) (cloudSize * getConfigDouble("gameofpipe_activity_cafs"));
		int labelWidth = clipArtWidth;
		int labelHeight = (int) (clipArtHeight * getConfigDouble("gameofpipe_activity_cahtv"));
		int labelX = clipArtX;
		int labelY = clipArtY + clipArtHeight;
		wordLabel.setGravity(Gravity.CENTER);
		styleInfoText(wordLabel, "bicia", Color.BLACK, fontSize, typeface, true);
		addViewWithMargins(wordLabel, bubbleLayout, labelWidth, labelHeight, labelX, labelY);
		// The overlay is added last, so it covers the whole bubble and catches the tap that runs
		// hideClipArt.
		touchOverlay = new SelectableButton(this, screenMetrics.widthPixels, screenMetrics.heightPixels);
		touchOverlay.setOnTouchListener(this);
		touchOverlay.setBackgroundColor(Color.TRANSPARENT);
		touchOverlay.setCallback(this, "hideClipArt");
		addViewWithMargins(touchOverlay, bubbleLayout, screenMetrics.widthPixels, screenMetrics.heightPixels, 0, 0);
	}
	
	protected void layoutPackages()
	{
		int buttonSize = (int) (blockWidth * getConfigDouble("gameofpipe_activity_bbvcg"));
		rowOffset = (int) (blockHeight * getConfigDouble("gameofpipe_activity_gbmey"));
		groupSpacingX = (int) (blockWidth * getConfigDouble("gameofpipe_activity_gbmex"));
		packagesLayout = new RelativeLayout(this);
		footerLayout = new RelativeLayout(this);
		headerLayout = new RelativeLayout(this);
		// Header and footer share the same size and position, so the connectors in the footer line
		// up with the syllable buttons in the header. Both are aligned right within the area and
		// centered vertically.
		addViewWithMargins(footerLayout, packagesLayout, columnCount + groupSpacingX, rowCount + rowOffset * 2, blockWidth - columnCount,
				blockHeight / 2 - rowCount / 2);
		addViewWithMargins(headerLayout, packagesLayout, columnCount + groupSpacingX, rowCount + rowOffset * 2, blockWidth - columnCount,
				blockHeight / 2 - rowCount / 2);
		int x = 0;
		// The back button is centered vertically and then moved down by rowOffset, because the
		// whole panel is later placed rowOffset higher.
		int y = blockHeight / 2 - buttonSize / 2 + rowOffset;
		backToGroupButton = addButton(packagesLayout, buttonSize, buttonSize, x, y, R.drawable.backbutton3, R.drawable.backbutton3h);
		backToGroupButton.setCallback(this, "clickOnBackToGroup");
		addViewWithMargins(
				packagesLayout,
				backLayer,
				blockWidth + groupSpacingX,
				blockHeight + rowOffset * 2,
				gapX,
				gapY - rowOffset);
	}
	
	protected void layoutGroupArea()
	{
		blocksLayout = new RelativeLayout(this);
		lockedLayout = new RelativeLayout(this);
		// The letter panel's width is a fraction of the drawing area, and its height follows from
		// that width.
		columnCount = (int) (blockWidth * getConfigDouble("gameofpipe_activity_sgvw"));
		rowCount = (int) (columnCount * getConfigDouble("gameofpipe_activity_sgvrh"));
		//fixed background block
		addImageView(lockedLayout, columnCount, rowCount, 0, 0, R.drawable.groupbutton2);
		//put things together
		addViewWithMargins(
				lockedLayout,
				blocksLayout,
				columnCount,
				rowCount,
				blockWidth - columnCount,
				blockHeight / 2 - rowCount / 2);
		//button for back to blocks
		int buttonSize = (int) (blockWidth * getConfigDouble("gameofpipe_activity_bbvcg"));
		int x = 0;
		int y = blockHeight / 2 - buttonSize / 2;
		backToBlocksButton = addButton(blocksLayout, buttonSize, buttonSize, x, y, R.drawable.backbutton3, R.drawable.backbutton3h);
		backToBlocksButton.setCallback(this, "clickOnBackToBlocks");
		addViewWithMargins(blocksLayout, backLayer, blockWidth, blockHeight, gapX, gapY);
	}
	
	@Override
	public void clickOnBack(SelectableButton selectableButton)
	{
		clearSelection(selectedBlocks);
		// Touch is turned off before finishing so no further taps are handled during the slide-out
		// transition.
		touchEnabled = false;
		finish();
		overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
	}
	
	@Override
	public void clickOnBackToGroup(SelectableButton selectableButton)
	{
		// Selected syllables are deselected before the base class leaves the word panel, so
		// nothing stays highlighted if the group is opened again.
		clearSelection(selectedBlocks);
		super.clickOnBackToGroup(selectableButton);
	}
	
	@SuppressWarnings("unused")
	public void clickOnSilaba(SelectableButton selectableButton)
	{
		selectableButton.toggleSelected();
		// On selection, any earlier choice at the same position is replaced; on deselection the
		// button is just dropped. Both paths re-check the word.
		if (selectableButton.getSelected())
		{
			removeSameSyllable(selectedBlocks, selectableButton.getTag());
			selectedBlocks.add(selectableButton);
		}
		else
		{
			selectedBlocks.remove(selectableButton);
		}
		checkWord();
	}
	
	@SuppressWarnings("unused")
	public void hideClipArt(SelectableButton selectableButton)
	{
		bubbleLayout.setVisibility(View.INVISIBLE);
		// Deselecting everything means the next word is built from an empty selection.
		clearSelection(selectedBlocks);
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (animation == fadeAnimation)
		{
			// Looks up the word's sound as raw resource sound_<currentWord>, plays it, and only
			// then lets touch through again.
			int identifier = this.getResources().getIdentifier("sound_" + currentWord, "raw", this.getPackageName());
			SoundManager.getInstance().playEffect(this, identifier);
			touchEnabled = true;
		}
		else
		{
			super.onAnimationEnd(animation);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_of_pipe);
		DisplayHelper.hideSystemUi(this);
		setupLayout(R.id.rlGamePipeActivity, R.drawable.main_background_left);
		keyPrefix = "gameofpipe_activity_";
		buildScreen();
		addMascot();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Both lists may still be null if no group was ever opened, hence the checks.
		if (selectedBlocks != null)
			selectedBlocks.clear();
		if (currentWords != null)
			currentWords.clear();
	}
	
	@Override
	protected void showInfo()
	{
		String message = null;
		// animationState values 1 to 3 pick the step's help text; any other value falls back to
		// the first message.
		switch (animationState)
		{
			case 1:
				message = getString(R.string.info_game1);
				break;
			case 2:
				message = getString(R.string.info_game2);
				break;
			case 3:
				message = getString(R.string.info_game3);
				break;
			default:
				message = getString(R.string.info_game1);
				break;
		}		
		setInfoMessage(message);
	}
	
	@Override
	protected void createLayouts()
	{
		//for each group of blocks
		groupBlocks = new HashMap<String, ArrayList<String>>();
		//get raw resource
		String blockDefinition = MusicLifecycle.getInstance().readRawResource(this, R.raw.words2);
		//split by lines
		String[] splits = blockDefinition.split("\n");
		// Parses blocks like a "#word ma" line followed by lines "ma-má" and "me-sa" into key "ma"
		// with those two words. A word line before the first header would hit a null group, so the
		// file must open with a header.
		ArrayList<String> group = null;
		String groupName = null;
		for (String line : splits)
		{
			String trimmed = line.trim();//remove left and right spaces
			// The header is tested on the untrimmed line, so it has to start at the beginning of
			// the line. The name is the rest of the line after "#word", trimmed.
			if (line.startsWith("#word"))
			{
				//header
				if (group != null && groupName != null)
				{
					// A group is stored when the next header starts; a repeated name replaces the
					// earlier entry.
					groupBlocks.put(groupName, group);
				}
				//arrays
				group = new ArrayList<String>();
				groupName = line.substring(5).trim();
			}
			else if (trimmed.length() == 0)
			{
				//blank line, ignore
			}
			else
				group.add(trimmed);//regular line
		}
		// Stores the last group, which has no later header to trigger the save.
		if (group != null && groupName != null)
			groupBlocks.put(groupName, group);
	}
	
	@Override
	protected void createButtons()
	{
		int resId = 0;
		// Plays the spoken prompt for the current step; any value other than 1 to 3 leaves resId
		// at 0 and plays nothing.
		switch (animationState)
		{
			case 1:
				resId = R.raw.choose_group;
				break;
			case 2:
				resId = R.raw.select_a_consonant;
				break;
			case 3:
				resId = R.raw.make_a_word;
				break;
		}
		if (resId != 0)
		{
			SoundManager.getInstance().playEffect(this, resId);
		}
	}
}
