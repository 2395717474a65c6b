/*
 * Walks the vowel, consonant and game screens through Host. At each tap it checks which sound was
 * created last, the instruction in infoText, and which buttons are shown. Buttons are found by
 * tag: letters and syllables carry their own text, blocks carry their index, and game syllables
 * carry syllable, position and row. The last two tests read the screens' private letter tables by
 * reflection and tap through every entry, so data added there is covered without changing the
 * tests.
 */
package com.ralrerix.aprendealeerconelprofesorpipe;

import static com.ralrerix.aprendealeerconelprofesorpipe.Host.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.activity.SceneController;
import app.widget.AnimatedBitmapView;
import app.widget.SelectableButton;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LearningScreensTest {

    @After
    public void closeApp() {
        close();
    }

    /**
     * infoText holds the current instruction; comparing it with a string resource shows which step
     * the screen is on.
     */
    private static String info(android.app.Activity screen) {
        return ((TextView) field(screen, "infoText")).getText().toString();
    }

    /**
     * Collects the text of every TextView below the layout in the depth-first order find visits
     * them, so the expected lists follow layout order.
     */
    private static List<String> texts(RelativeLayout layout) {
        List<String> words = new ArrayList<>();
        for (TextView view : find(layout, TextView.class, new ArrayList<>()))
            words.add(view.getText().toString());
        return words;
    }

    @Test
    public void vowelsShowTheChosenVowelBigAndSayIt() {
        VocalsActivity vocals = Host.<VocalsActivity>openBy(start(), "clickOnVocals").get();
        View root = vocals.findViewById(R.id.rlVocalsActivity);
        assertEquals(R.raw.info_vocals, lastSound());
        // the mascot talks while the prompt plays
        AnimatedBitmapView mascot = field(SceneController.getInstance(), "sprite");
        assertEquals(4, (int) field(SceneController.getInstance(), "frame"));
        assertTrue(mascot.isRunning());
        // Advances the main looper's clock by one second, the length Host gives every sound except
        // the melody, so the prompt ends and the talking animation stops.
        pass(1000);
        assertFalse(mascot.isRunning());

        tap(tagged(root, "id_none"));
        assertEquals(R.raw.id_none, lastSound());

        tap(tagged(root, "id_a"));
        SelectableButton big = field(vocals, "titleButton");
        // The big title shows the lower and upper case letter separated by a space.
        assertEquals("a A", big.getText().toString());
        assertEquals(R.raw.id_a, lastSound());
        assertTrue(big.isShown());
        assertFalse(tagged(root, "id_a").isShown());
        // both layers share one area
        View grid = field(vocals, "allVocalsLayout");
        // Equal tops show the single-letter layer sits over the grid in the same area rather than
        // below it.
        assertEquals(grid.getTop(), ((View) field(vocals, "singleVocalLayout")).getTop());

        tap(button(vocals, "clickOnInfo"));
        assertEquals(R.raw.info_vocals, lastSound());

        tap(big);
        assertTrue(tagged(root, "id_a").isShown());
        assertFalse(big.isShown());

        tap(button(vocals, "clickOnBack"));
        assertTrue(vocals.isFinishing());
    }

    @Test
    public void consonantsGoFromBlockToLetterToSyllableAndBack() {
        ConsonantsActivity screen = Host.<ConsonantsActivity>openBy(start(), "clickOnConsonants").get();
        View root = screen.findViewById(R.id.rlConsonantsActivity);
        assertEquals(R.raw.choose_group, lastSound());
        assertEquals(screen.getString(R.string.info_consonants1), info(screen));

        // Block tags are their index as text, so "5" is the sixth block. The exhaustive test
        // builds these tags the same way.
        tap(tagged(root, "5"));
        assertEquals(R.raw.choose_consonant, lastSound());
        assertEquals(screen.getString(R.string.info_consonants2), info(screen));

        tap(tagged(root, "g\u00fce g\u00fci"));
        assertEquals(R.raw.word_to_hear, lastSound());
        assertEquals(screen.getString(R.string.info_consonants3), info(screen));

        tap(tagged(root, "g\u00fce"));
        assertEquals(R.raw.id_guue, lastSound());
        // footerLayout lists the example words for the chosen syllable, compared in layout order.
        assertEquals(List.of("cig\u00fce\u00f1a", "parag\u00fcero"), texts(field(screen, "footerLayout")));

        tap(button(screen, "clickOnInfo"));
        assertEquals(R.raw.word_to_hear, lastSound());

        // Going back one level shows the letters again and hides the syllables, and the
        // instruction returns to the second step.
        tap(button(screen, "clickOnBackToGroup"));
        assertTrue(tagged(root, "x").isShown());
        assertFalse(tagged(root, "g\u00fce").isShown());
        assertEquals(screen.getString(R.string.info_consonants2), info(screen));

        tap(button(screen, "clickOnBackToBlocks"));
        assertTrue(tagged(root, "0").isShown());
        assertFalse(tagged(root, "x").isShown());

        tap(button(screen, "clickOnBack"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gameShowsAListedWordAndFailsOnMixedWords() {
        GameOfPipeActivity game = Host.<GameOfPipeActivity>openBy(start(), "clickOnGameOfPipe").get();
        View root = game.findViewById(R.id.rlGamePipeActivity);
        View bubble = field(game, "bubbleLayout");
        assertEquals(R.raw.choose_group, lastSound());

        tap(tagged(root, "0"));
        assertEquals(R.raw.select_a_consonant, lastSound());
        tap(tagged(root, "p"));
        assertEquals(R.raw.make_a_word, lastSound());
        assertEquals(game.getString(R.string.info_game3), info(game));

        pass(1000); // the prompt ends and the mascot stops talking
        // "pa" of pa-to and "lo" of pe-lo-ta: two words mixed
        tap(tagged(root, "pa_0_0"));
        // Noting the player count first lets soundsSince return only the sounds the next tap
        // creates.
        int before = players.size();
        tap(tagged(root, "lo_1_1"));
        List<Integer> played = soundsSince(before);
        // Either failure sound is accepted, but it must be the only sound that tap created.
        assertTrue(played.equals(List.of(R.raw.fail)) || played.equals(List.of(R.raw.fail2)));
        int frame = field(SceneController.getInstance(), "frame");
        assertTrue(frame == 5 || frame == 10);
        assertFalse(bubble.isShown());

        // "to" of pa-to takes the place of "lo"; the bubble shows the word, then says it
        before = players.size();
        tap(tagged(root, "to_1_0"));
        // Picking position 1 in another row deselects the earlier pick at that position.
        assertFalse(tagged(root, "lo_1_1").getSelected());
        played = soundsSince(before);
        // One tap must create exactly two sounds, a success sound and then the word's own sound.
        assertTrue(played.equals(List.of(R.raw.success, R.raw.sound_pato)) || played.equals(List.of(R.raw.success2, R.raw.sound_pato)));
        assertTrue(bubble.isShown());
        assertEquals("pato", ((TextView) field(game, "wordLabel")).getText().toString());

        // hideClipArt closes the bubble and clears every selection, so the next word starts empty.
        tap(button(game, "hideClipArt"));
        assertFalse(bubble.isShown());
        assertFalse(tagged(root, "pa_0_0").getSelected());
        assertTrue(((List<?>) field(game, "selectedBlocks")).isEmpty());

        tap(button(game, "clickOnBack"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void everySyllableOfEveryLetterIsSaidAndListsItsWords() {
        ConsonantsActivity screen = Host.<ConsonantsActivity>openBy(start(), "clickOnConsonants").get();
        View root = screen.findViewById(R.id.rlConsonantsActivity);
        // letterGroups lists the letters of each block, and syllablesByLetter lists the syllables
        // shown for each letter.
        List<List<String>> groups = field(screen, "letterGroups");
        Map<String, List<String>> syllables = field(screen, "syllablesByLetter");
        for (int block = 0; block < groups.size(); block++) {
            tap(tagged(root, "" + block));
            for (String letter : groups.get(block)) {
                tap(tagged(root, letter));
                for (String syllable : syllables.get(letter)) {
                    tap(tagged(root, syllable));
                    String sound = "id_" + syllable.replace("\u00fc", "uu").replace("\u00f1", "nn");
                    assertEquals(sound, screen.getResources().getResourceEntryName(lastSound()));
                    List<String> words = texts(field(screen, "footerLayout"));
                    // The syllable is the failure message, so a missing word list names its
                    // syllable.
                    assertFalse(syllable, words.isEmpty());
                    for (String word : words)
                        assertTrue(word, word.contains(syllable));
                }
                // Going back after each letter, and after each block below, brings the next tag on
                // screen; tap fails on a hidden view, so a skipped back would stop the loop.
                tap(button(screen, "clickOnBackToGroup"));
            }
            tap(button(screen, "clickOnBackToBlocks"));
        }
    }

    @Test
    public void everyListedWordOfTheGameCanBeSpelled() {
        GameOfPipeActivity game = Host.<GameOfPipeActivity>openBy(start(), "clickOnGameOfPipe").get();
        View root = game.findViewById(R.id.rlGamePipeActivity);
        List<List<String>> groups = field(game, "letterGroups");
        Map<String, List<String>> words = field(game, "groupBlocks");
        for (int group = 0; group < groups.size(); group++) {
            tap(tagged(root, "" + group));
            for (String letter : groups.get(group)) {
                tap(tagged(root, letter));
                List<String> listed = words.get(letter);
                // Each letter must list from two to six words.
                assertTrue(letter, listed.size() >= 2 && listed.size() <= 6);
                for (int row = 0; row < listed.size(); row++) {
                    // Listed words are syllables joined by hyphens, and each syllable is tapped at
                    // its own position in that word's row.
                    String[] parts = listed.get(row).split("-");
                    for (int position = 0; position < parts.length; position++)
                        tap(tagged(root, parts[position] + "_" + position + "_" + row));
                    String word = String.join("", parts);
                    String name = Normalizer.normalize(word, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
                    assertEquals(word, ((TextView) field(game, "wordLabel")).getText().toString());
                    assertEquals("sound_" + name, game.getResources().getResourceEntryName(lastSound()));
                    // getIdentifier returns 0 when no drawable has that name, so each word needs
                    // an image as well as a sound.
                    assertNotEquals(0, game.getResources().getIdentifier("image_" + name, "drawable", game.getPackageName()));
                    tap(button(game, "hideClipArt"));
                }
                tap(button(game, "clickOnBackToGroup"));
            }
            tap(button(game, "clickOnBackToBlocks"));
        }
    }
}
