/*
 * Runs a three-step reading screen inside an igloo picture: a panel of six letter blocks, a grid
 * of the letters in the chosen block, and a row of syllables for the chosen letter that plays each
 * syllable's sound and lists words for it. createBlocks builds the igloo, then the block, letter
 * and syllable layouts, and hides the letter and syllable layouts so only the blocks show at
 * first. onBlockSelected fills lockedLayout from letterGroups, onGroupSelected fills headerLayout
 * from syllablesByLetter, and clickOnUniqueConsonant fills footerLayout from groupBlocks, which
 * createLayouts reads from a raw text resource. Sizes and positions come from config fractions
 * read through getConfigDouble and scaled by the igloo's size.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.activity.BaseBlocksActivity;
import app.layout.DisplayHelper;
import app.layout.MusicLifecycle;
import app.layout.SoundManager;
import app.widget.SelectableButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class ConsonantsActivity extends BaseBlocksActivity {

    /**
     * Maps each letter label to its syllables; keys such as "ge gi" hold a space and cover two
     * syllables. It is filled in initPackageData and emptied in onDestroy.
     */
    private HashMap<String, ArrayList<String>> syllablesByLetter;

    /**
     * Pixel size of the syllable strip, set in setupGroupLayout; onGroupSelected divides this
     * width among the syllable buttons.
     */
    private int groupWidth;
    private int groupHeight;

    /**
     * Pixel size of the notepad picture under the word list; clickOnUniqueConsonant sizes and
     * places each word relative to it.
     */
    private int notepadWidth;
    private int notepadHeight;

    /**
     * Adds one letter cell to lockedLayout and records it in blockButtons so the next block choice
     * can remove it. Drawable names come from the position and the grid shape; for example pos 2
     * in a three-column grid gives notepadcell_2_53x60 and the highlighted notepadcell_2_53x60h.
     * The tag keeps the letter label for the clickOnGroup callback.
     */
    private void addGroupCell(int width, int height, int x, int y, String synSet, boolean singleColumn, int pos) {
        String imageSuffix = singleColumn ? "_53x60" : "_85x60";
        String imageResourceName = "notepadcell_" + pos + imageSuffix;
        String selectedImageResourceName = "notepadcell_" + pos + imageSuffix + "h";
        int imageResource = getResources().getIdentifier(imageResourceName, "drawable", getPackageName());
        int selectedImageResource = getResources().getIdentifier(selectedImageResourceName, "drawable", getPackageName());
        SelectableButton btn = addButton(lockedLayout, width, height, x, y, imageResource, selectedImageResource);
        btn.setTag(synSet);
        btn.setCallback(this, "clickOnGroup");

        // The font scales with cell height; a label with a space holds two syllables, so it
        // shrinks by 1.5, e.g. 30 becomes 20 through the compound division and cast.
        int lblFontSize = (int) (height * getConfigDouble("vocals_activity_uvts"));
        if (synSet.contains(" ")) {
            lblFontSize /= 1.5;
        }

        styleButton(btn, synSet, Color.BLACK, lblFontSize, typeface);
        btn.setGravity(Gravity.CENTER);
        blockButtons.add(btn);
    }

    /**
     * Android resource names allow only lowercase ASCII letters, digits and underscores, so ü and
     * ñ are spelled out: "güe" looks up id_guue and "ña" looks up id_nna. A name with no matching
     * raw resource makes getIdentifier return 0, which is passed on as is.
     */
    private void playAudio(String synSet) {
        synSet = synSet.replace("\u00fc", "uu");
        synSet = synSet.replace("\u00f1", "nn");
        int syllableResourceId = getResources().getIdentifier("id_" + synSet, "raw", getPackageName());
        SoundManager.getInstance().playEffect(this, syllableResourceId);
    }

    @Override
    protected void createBlocks() {
        // setupScreenLayout runs first because the other setup methods read the blockWidth,
        // blockHeight, gapX and gapY values it stores, and setupBlocksLayout loads the typeface
        // every later label uses.
        setupScreenLayout();
        setupBlocksLayout();
        setupConsonantLayout();
        setupGroupLayout();

        blocksLayout.setVisibility(View.INVISIBLE);
        packagesLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onBlockSelected(String pack) {
        // Cells from a previously chosen block are removed from the layout before the new ones are
        // added.
        if (blockButtons != null) {
            for (SelectableButton btn : blockButtons) {
                lockedLayout.removeView(btn);
            }
            blockButtons.clear();
        } else {
            blockButtons = new ArrayList<>();
        }

        // The pack string is the tag setBlockLabel gave the block button, "" + key, so it parses
        // back to an index from 0 to 5.
        int key = Integer.valueOf(pack);
        ArrayList<String> letters = letterGroups.get(key);

        // Letters are laid out in two rows, the top row taking the extra one: 5 letters give
        // maxCols 3, so 3 go on top and 2 below.
        int maxCols = (int) Math.ceil(letters.size() * 1. / 2);
        int gapX = (int) (columnCount * getConfigDouble("consonants_activity_mbvcg"));
        // Cells share the width left after maxCols + 1 gaps; with a panel 600 wide, gapX 20 and 3
        // columns each cell is (600 - 80) / 3 = 173. Height leaves three gaps for two rows.
        int width = (columnCount - (maxCols + 1) * gapX) / maxCols;
        int height = (rowCount - gapX * 3) / 2;
        // Only a three-column grid uses the narrower 53x60 drawables; other grids use 85x60.
        boolean singleColumn = (maxCols == 3);
        for (int i = 0; i < letters.size(); i++) {
            int x;
            int y;
            if (i < maxCols) {
                x = gapX + i * (width + gapX);
                y = gapX;
            } else {
                x = gapX + (i - maxCols) * (width + gapX);
                y = 2 * gapX + height;
                // When the count is odd the bottom row has one cell fewer, so it shifts right by
                // half a cell and half a gap to sit centred under the top row.
                if (letters.size() != maxCols * 2) {
                    x += width / 2 + gapX / 2;
                }
            }

            String letter = letters.get(i);
            addGroupCell(width, height, x, y, letter, singleColumn, i);
        }
    }

    @Override
    protected void onGroupSelected(String pack) {
        // Clearing the footer removes the word list of the previously chosen syllable as well as
        // the old syllable buttons.
        headerLayout.removeAllViews();
        footerLayout.removeAllViews();
        ArrayList<String> syllables = syllablesByLetter.get(pack);

        int syllableCount = syllables.size();
        int gapX = (int) (groupWidth * getConfigDouble("consonants_activity_msrp"));
        // With 5 syllables there are 6 gaps, so each button is (groupWidth - 6 * gapX) / 5 wide
        // and the row fills the strip exactly apart from rounding.
        int width = (groupWidth - (syllableCount + 1) * gapX) / syllableCount;
        int height = groupHeight - 2 * gapX;

        // The drawable size follows the syllable count: 2 uses 152x50, 3 uses 85x60, and any other
        // count, such as the usual 5, keeps 58x50.
        String suffix = "_58x50";
        switch (syllableCount) {
            case 2:
                suffix = "_152x50";
                break;
            case 3:
                suffix = "_85x60";
                break;
        }
        for (int i = 0; i < syllables.size(); i++) {
            int x = gapX + i * (gapX + width);
            int y = gapX;
            String imageResourceName = "notepadcell_" + i + suffix;
            String selectedImageResourceName = "notepadcell_" + i + suffix + "h";
            int imageResource = getResources().getIdentifier(imageResourceName, "drawable", getPackageName());
            int selectedImageResource = getResources().getIdentifier(selectedImageResourceName, "drawable", getPackageName());

            SelectableButton btn = addButton(headerLayout, width, height, x, y, imageResource, selectedImageResource);
            String c = syllables.get(i);
            btn.setTag(c);
            // The tag holds the syllable itself, which clickOnUniqueConsonant uses both for the
            // sound and as the key into groupBlocks.
            btn.setCallback(this, "clickOnUniqueConsonant");

            int lblFontSize = (int) (height * getConfigDouble("vocals_activity_uvts"));
            styleButton(btn, c, Color.BLACK, lblFontSize, typeface);
            btn.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Joins the block's letters with spaces, splits again so a label like "ge gi" counts as two
     * tokens, and breaks the line after the first half rounded up: tokens a b c d e give lineBreak
     * 3 and the label "a b c\nd e". Blocks 0 to 4 use one font fraction and block 5 another.
     */
    protected void setBlockLabel(SelectableButton btn, int x, int y, int key, int width, int height) {
        ArrayList<String> infoList = letterGroups.get(key);

        StringBuffer fullInfo = new StringBuffer();

        fullInfo.append(infoList.get(0));
        for (int i = 1; i < infoList.size(); i++) {
            fullInfo.append(" " + infoList.get(i));
        }

        String[] tokens = fullInfo.toString().split(" ");
        StringBuffer lbl = new StringBuffer();
        lbl.append(tokens[0]);
        int lineBreak = (int) Math.ceil(tokens.length / 2.);
        for (int i = 1; i < tokens.length; i++) {
            if (i == lineBreak) {
                lbl.append("\n" + tokens[i]);
            } else {
                lbl.append(" " + tokens[i]);
            }
        }

        int fontSize = key < 5 ? (int) (height * getConfigDouble("consonants_activity_bbfs")) : (int) (height * getConfigDouble("consonants_activity_bbfs2"));

        styleButton(btn, lbl.toString(), Color.BLACK, fontSize, typeface);
        btn.setTag("" + key);
        btn.setCallback(this, "clickOnBlock");
    }

    /**
     * Appends each of the five vowels in order, so "ch" yields cha, che, chi, cho, chu.
     */
    protected ArrayList<String> buildSyllables(String syllable) {
        ArrayList<String> vowels = new ArrayList<>(Arrays.asList("a", "e", "i", "o", "u"));
        ArrayList<String> words = new ArrayList<>();
        for (String v : vowels) {
            words.add(syllable + v);
        }

        return words;
    }

    protected void setupBlocksLayout() {
        // State 1 marks the block screen; showInfo and createButtons pick their message and prompt
        // sound from this value.
        animationState = 1;
        groupsLayout = new RelativeLayout(this);
        // This typeface is shared by every label built later, so no styleButton call in this class
        // may run before this line.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/boo.ttf");
        int blockButtonWidth = (int) (blockWidth * getConfigDouble("consonants_activity_bbw"));
        int blockButtonHeight = (int) (blockButtonWidth * getConfigDouble("consonants_activity_bbrh"));
        int px1 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx1"));
        int py1 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy1"));
        int px2 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx2"));
        int py2 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy2"));
        int px3 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx3"));
        int py3 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy3"));
        int px4 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx4"));
        int py4 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy4"));
        int px5 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx5"));
        int py5 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy5"));
        int px6 = (int) (blockWidth * getConfigDouble("consonants_activity_bbpx6"));
        int py6 = (int) (blockHeight * getConfigDouble("consonants_activity_bbpy6"));

        // Each block gets its own configured position, and its drawable index matches the key
        // passed to setBlockLabel, so block n shows notepadcell_n.
        SelectableButton btn1 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px1, py1, R.drawable.notepadcell_0, R.drawable.notepadcell_0h);
        setBlockLabel(btn1, px1, py1, 0, blockButtonWidth, blockButtonHeight);
        SelectableButton btn2 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px2, py2, R.drawable.notepadcell_1, R.drawable.notepadcell_1h);
        setBlockLabel(btn2, px2, py2, 1, blockButtonWidth, blockButtonHeight);
        SelectableButton btn3 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px3, py3, R.drawable.notepadcell_2, R.drawable.notepadcell_2h);
        setBlockLabel(btn3, px3, py3, 2, blockButtonWidth, blockButtonHeight);
        SelectableButton btn4 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px4, py4, R.drawable.notepadcell_3, R.drawable.notepadcell_3h);
        setBlockLabel(btn4, px4, py4, 3, blockButtonWidth, blockButtonHeight);
        SelectableButton btn5 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px5, py5, R.drawable.notepadcell_4, R.drawable.notepadcell_4h);
        setBlockLabel(btn5, px5, py5, 4, blockButtonWidth, blockButtonHeight);
        SelectableButton btn6 = addButton(groupsLayout, blockButtonWidth, blockButtonHeight, px6, py6, R.drawable.notepadcell_5, R.drawable.notepadcell_5h);
        setBlockLabel(btn6, px6, py6, 5, blockButtonWidth, blockButtonHeight);

        // The block panel uses the igloo's own size and offset, so it sits exactly over the igloo
        // picture.
        addViewWithMargins(groupsLayout, backLayer, blockWidth, blockHeight, gapX, gapY);
    }

    /**
     * Builds the syllable screen: a strip of syllable buttons on top, a back arrow at the left, a
     * reading box to the arrow's right, and a notepad centred in that box.
     */
    protected void setupGroupLayout() {

        packagesLayout = new RelativeLayout(this);

        int containerWidth = (int) (blockWidth * getConfigDouble("consonants_activity_grfp"));
        int containerHeight = (int) (containerWidth * getConfigDouble("consonants_activity_iglurh"));

        groupWidth = containerWidth;
        groupHeight = (int) (groupWidth * getConfigDouble("consonants_activity_arcb"));
        addImageView(packagesLayout, groupWidth, groupHeight, 0, 0, R.drawable.groupbutton3);

        headerLayout = new RelativeLayout(this);
        addViewWithMargins(headerLayout, packagesLayout, groupWidth, groupHeight, 0, 0);

        int buttonWidth = (int) (containerWidth * getConfigDouble("consonants_activity_bbvcg"));
        int buttonHeight = buttonWidth;
        // The read box fills the width to the right of the back arrow
        int readBoxWidth = containerWidth - buttonWidth;
        int readBoxHeight = (int) (readBoxWidth * getConfigDouble("consonants_activity_areb"));
        // The reading box starts below the strip, separated by a margin that is a fraction of the
        // strip height.
        int buttonY = groupHeight + (int) ((groupHeight) * getConfigDouble("consonants_activity_armr"));
        addImageView(packagesLayout, readBoxWidth, readBoxHeight, buttonWidth, buttonY, R.drawable.groupbutton4);

        int textWidth = (int) (readBoxWidth * getConfigDouble("consonants_activity_iwrp"));
        int textHeight = (int) (textWidth * getConfigDouble("consonants_activity_iwrhw"));
        // Centres the notepad in the reading box: the box's left edge plus half its width, minus
        // half the notepad width; textY works the same way vertically.
        int textX = buttonWidth + readBoxWidth / 2 - textWidth / 2;
        int textY = buttonY + readBoxHeight / 2 - textHeight / 2;

        notepadWidth = textWidth;
        notepadHeight = textHeight;
        addImageView(packagesLayout, textWidth, textHeight, textX, textY, R.drawable.notepad);

        footerLayout = new RelativeLayout(this);
        // footerLayout is given the notepad's exact size and position, so word offsets in
        // clickOnUniqueConsonant are measured from the notepad's corner.
        addViewWithMargins(footerLayout, packagesLayout, textWidth, textHeight, textX, textY);

        backToGroupButton = addButton(packagesLayout, buttonWidth, buttonHeight, 0, containerHeight / 2 - buttonHeight / 2, R.drawable.notepad_arrow, R.drawable.notepad_arrowh);
        backToGroupButton.setCallback(this, "clickOnBackToGroup");

        // Horizontally centred on the igloo; subtracting containerHeight / 1.6 instead of half the
        // height raises the panel above the igloo's vertical centre.
        addViewWithMargins(packagesLayout, backLayer, containerWidth, containerHeight, gapX + blockWidth / 2 - containerWidth / 2,
                (int) (gapY + blockHeight / 2 - containerHeight / 1.6));
    }

    protected void setupConsonantLayout() {
        blocksLayout = new RelativeLayout(this);

        int containerWidth = (int) (blockWidth * getConfigDouble("consonants_activity_grfp"));
        int containerHeight = (int) (containerWidth * getConfigDouble("consonants_activity_iglurh"));

        lockedLayout = new RelativeLayout(this);
        // Both values are pixel sizes derived from the container width, and onBlockSelected
        // divides them into letter cells.
        columnCount = (int) (containerWidth * getConfigDouble("consonants_activity_wvcg"));
        rowCount = (int) (columnCount * getConfigDouble("consonants_activity_whvcg"));
        addImageView(lockedLayout, columnCount, rowCount, 0, 0, R.drawable.group_button);
        // The letter panel is right-aligned in the container and centred vertically, leaving room
        // for the back arrow on the left.
        addViewWithMargins(lockedLayout, blocksLayout, columnCount, rowCount, containerWidth - columnCount, containerHeight / 2 - rowCount / 2);

        int arrowWidth = (int) (containerWidth * getConfigDouble("consonants_activity_bbvcg"));
        int arrowHeight = arrowWidth;

        backToBlocksButton = addButton(blocksLayout, arrowWidth, arrowHeight, 0, containerHeight / 2 - arrowHeight / 2, R.drawable.notepad_arrow, R.drawable.notepad_arrowh);
        backToBlocksButton.setCallback(this, "clickOnBackToBlocks");

        addViewWithMargins(blocksLayout, backLayer, containerWidth, containerHeight, gapX + blockWidth / 2 - containerWidth / 2,
                (int) (gapY + blockHeight / 2 - containerHeight / 1.6));
    }

    /**
     * The igloo is sized from the screen width, with its height from a fixed ratio, and placed by
     * fractions of the screen size; its size and offset become the reference box for every other
     * layout.
     */
    protected void setupScreenLayout() {
        int containerWidth = (int) (screenMetrics.widthPixels * getConfigDouble("consonants_activity_igluw"));
        int containerHeight = (int) (containerWidth * getConfigDouble("consonants_activity_iglurh"));
        int containerX = (int) (screenMetrics.widthPixels * getConfigDouble("consonants_activity_iglupx"));
        int containerY = (int) (screenMetrics.heightPixels * getConfigDouble("consonants_activity_iglupy"));

        addImageView(backLayer, containerWidth, containerHeight, containerX, containerY, R.drawable.iglu);

        blockWidth = containerWidth;
        blockHeight = containerHeight;
        gapX = containerX;
        gapY = containerY;
    }

    @Override
    public void clickOnBack(SelectableButton btn) {
        // Touch is turned off before finishing so no further taps are handled while the slide-out
        // animation plays.
        touchEnabled = false;
        finish();
        overridePendingTransition(R.animator.slide_in_from_left, R.animator.slide_out_to_right);
    }

    public void clickOnUniqueConsonant(SelectableButton btn) {
        footerLayout.removeAllViews();

        // The tag set in onGroupSelected is the syllable, so the same string picks the sound and
        // the word list.
        playAudio(btn.getTag());
        ArrayList<String> uniqueWords = groupBlocks.get(btn.getTag());
        int textWidth = (int) (notepadWidth * getConfigDouble("consonants_activity_eww"));
        int textHeight = (int) (notepadHeight * getConfigDouble("consonants_activity_ewh"));

        int fontSize = (int) (textHeight * getConfigDouble("consonants_activity_ewfs"));
        int gapY = (int) (textHeight * getConfigDouble("consonants_activity_ewiy"));
        int increY = (int) (textHeight * getConfigDouble("consonants_activity_ewincy"));
        // Words are stacked down the notepad, each increY below the previous one, starting gapY
        // from its top.
        for (int i = 0; i < uniqueWords.size(); i++) {
            TextView tv = new TextView(this);
            styleInfoText(tv, uniqueWords.get(i), Color.BLACK, fontSize, typeface, true);
            // This local gapX hides the field and is measured from the notepad width, not from the
            // screen.
            int gapX = (int) (notepadWidth * getConfigDouble("consonants_activity_ewlf"));
            addViewWithMargins(tv, footerLayout, textWidth, textHeight, gapX, gapY + increY * i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consonants);
        setupLayout(R.id.rlConsonantsActivity, R.drawable.main_background_right2);
        DisplayHelper.hideSystemUi(this);
        buildScreen();
        keyPrefix = "consonants_activity_";
        addMascot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each syllable list is emptied before the map itself is cleared.
        if (syllablesByLetter != null) {
            Iterator it = syllablesByLetter.keySet().iterator();
            while (it.hasNext()) {
                ArrayList<String> grp = syllablesByLetter.get(it.next());
                if (grp != null) {
                    grp.clear();
                }
            }

            syllablesByLetter.clear();
        }
    }

    @Override
    protected void showInfo() {
        String info;
        // States 1 to 3 choose the matching help text; any other state falls back to the first.
        switch (animationState) {
            case 1:
                info = getString(R.string.info_consonants1);
                break;
            case 2:
                info = getString(R.string.info_consonants2);
                break;
            case 3:
                info = getString(R.string.info_consonants3);
                break;
            default:
                info = getString(R.string.info_consonants1);
        }

        setInfoMessage(info);
    }

    @Override
    protected void initPackageData() {
        super.initPackageData();

        // Most letters get all five vowel syllables; z, qu, g and the two spaced keys take
        // explicit lists instead, and the "g" list already includes gue and gui.
        syllablesByLetter = new HashMap<>();

        syllablesByLetter.put("p", buildSyllables("p"));
        syllablesByLetter.put("l", buildSyllables("l"));
        syllablesByLetter.put("m", buildSyllables("m"));
        syllablesByLetter.put("s", buildSyllables("s"));
        syllablesByLetter.put("n", buildSyllables("n"));
        syllablesByLetter.put("\u00f1", buildSyllables("\u00f1")); // ñ

        syllablesByLetter.put("t", buildSyllables("t"));
        syllablesByLetter.put("d", buildSyllables("d"));

        syllablesByLetter.put("j", buildSyllables("j"));
        syllablesByLetter.put("y", buildSyllables("y"));
        syllablesByLetter.put("ll", buildSyllables("ll"));

        syllablesByLetter.put("b", buildSyllables("b"));
        syllablesByLetter.put("v", buildSyllables("v"));
        syllablesByLetter.put("z", new ArrayList<>(Arrays.asList("za", "zo", "zu")));

        syllablesByLetter.put("c", buildSyllables("c"));
        syllablesByLetter.put("r", buildSyllables("r"));
        syllablesByLetter.put("rr", buildSyllables("rr"));

        syllablesByLetter.put("f", buildSyllables("f"));

        syllablesByLetter.put("qu", new ArrayList<>(Arrays.asList("que", "qui")));

        syllablesByLetter.put("h", buildSyllables("h"));

        syllablesByLetter.put("ch", buildSyllables("ch"));
        syllablesByLetter.put("k", buildSyllables("k"));
        syllablesByLetter.put("g", new ArrayList<>(Arrays.asList("ga", "gue", "gui", "go", "gu")));
        syllablesByLetter.put("ge gi", new ArrayList<>(Arrays.asList("ge", "gi")));
        syllablesByLetter.put("g\u00fce g\u00fci", new ArrayList<>(Arrays.asList("g\u00fce", "g\u00fci")));

        syllablesByLetter.put("x", buildSyllables("x"));
        syllablesByLetter.put("w", buildSyllables("w"));
    }

    @Override
    protected void createLayouts() {
        // Reads sections shaped like "#word pa" followed by one word per line; blank lines are
        // skipped and words are trimmed. For example "#word pa", "pato", "papa" maps "pa" to
        // [pato, papa]. A section is stored only when the next header appears, and a repeated key
        // replaces the earlier list.
        groupBlocks = new HashMap<>();
        String text = MusicLifecycle.getInstance().readRawResource(this, R.raw.words1);
        String[] lines = text.split("\n");
        ArrayList<String> uniqueWords = null;
        String key = null;
        for (String line : lines) {
            String trimmedLine = line.trim();
            // The header test uses the untrimmed line, so a header with leading spaces counts as a
            // word of the current section.
            if (line.startsWith("#word")) {
                if (uniqueWords != null && key != null) {
                    groupBlocks.put(key, uniqueWords);
                }
                uniqueWords = new ArrayList<>();
                key = line.substring("#word".length()).trim();
            } else if (trimmedLine.length() != 0) {
                uniqueWords.add(trimmedLine);
            }
        }

        // The last section has no following header, so it is stored here once the loop ends.
        if (uniqueWords != null && key != null) {
            groupBlocks.put(key, uniqueWords);
        }
    }

    @Override
    protected void createButtons() {
        // Plays the spoken prompt for the current step; a state other than 1 to 3 plays nothing.
        switch (animationState) {
            case 1:
                SoundManager.getInstance().playEffect(this, R.raw.choose_group);
                break;
            case 2:
                SoundManager.getInstance().playEffect(this, R.raw.choose_consonant);
                break;
            case 3:
                SoundManager.getInstance().playEffect(this, R.raw.word_to_hear);
                break;

        }
    }
}
