/*
 * Checks name entry and the saved table, both through the screens and by building HighScoreCanvas
 * directly: the two-argument constructor adds a score with its name to the "point" store, and the
 * no-argument one reads that store back. Each test first deletes the store, so rows from an
 * earlier test or class never leak in.
 */
package com.bellezo.mars.sound;

import static com.bellezo.mars.sound.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Name entry after a game, and the high-score table in the "point" record store. */
class ScoreTest {
    @BeforeEach
    void emptyTable() throws Exception {
        start();
        String[] stores = RecordStore.listRecordStores();
        // listRecordStores gives null when no store exists yet, hence the null check.
        if (stores != null && Arrays.asList(stores).contains("point")) {
            RecordStore.deleteRecordStore("point");
        }
    }

    /** A name as name entry hands it on: six character codes, -1 for each unused one. */
    private static int[] name(String letters) {
        // For example "ann" gives {97, 110, 110, -1, -1, -1}; more than six letters would overflow
        // the array.
        int[] codes = {-1, -1, -1, -1, -1, -1};
        for (int i = 0; i < letters.length(); i++) {
            codes[i] = letters.charAt(i);
        }
        return codes;
    }

    private static int[] scores(HighScoreCanvas table) {
        int[] scores = get(table, "scores");
        // Only the first scoreCount entries of scores are rows.
        return Arrays.copyOf(scores, (int) get(table, "scoreCount"));
    }

    @Test
    void multiTapLettersMakeANameThatGoesIntoTheTable() throws InterruptedException {
        open(0);
        GameScreen game = screen(GameScreen.class);
        set(game, "score", 300);
        set(game, "playerY", 90);
        // With score 300 set before the crash, the key after game over opens name entry.
        waitFor("the game over", () -> get(game, "gameOver"));
        press(Game.keyUp);
        NameInputCanvas entry = screen(NameInputCanvas.class);

        // Both the left soft key and fire are tried on the still empty name.
        press(Game.keySoftLeft, Game.keyFire);
        assertSame(entry, current(), "an empty name is not submitted");
        // Key 50 cycles a, b, c within a second: two presses give b, and a third gives c.
        press(50, 50);
        assertEquals("b", get(entry, "inputText"));
        press(50);
        assertEquals("c", get(entry, "inputText"));
        press(50, 51);
        assertEquals("ad", get(entry, "inputText"), "a fourth press wraps, another key starts a letter");
        Thread.sleep(1100);
        press(51);
        assertEquals("add", get(entry, "inputText"), "a slow press starts a letter");
        // 52 to 55 add g, j and m; the letter from 55 is dropped at six.
        press(52, 53, 54, 55);
        assertEquals("addgjm", get(entry, "inputText"), "six letters at most");
        press(Game.keySoftRight);
        assertEquals("addgj", get(entry, "inputText"));

        // Fire submits; the left soft key after it must not add the score a second time.
        press(Game.keyFire, Game.keySoftLeft);
        HighScoreCanvas table = screen(HighScoreCanvas.class);
        assertArrayEquals(new int[] {300}, scores(table), "submitted once");
        assertArrayEquals(name("addgj"), ((int[][]) get(table, "names"))[0]);
        press(Game.keyFire);
        menu();
    }

    @Test
    void scoresAreRankedSavedAndReadBackByTheMenusTable() {
        new HighScoreCanvas(300, name("ann"));
        new HighScoreCanvas(1000, name("bob"));
        new HighScoreCanvas(300, name("cy"));

        open(2);
        HighScoreCanvas table = screen(HighScoreCanvas.class);
        assertArrayEquals(new int[] {1000, 300, 300}, scores(table), "a tie goes below the older entry");
        int[][] names = get(table, "names");
        assertArrayEquals(name("bob"), names[0]);
        assertArrayEquals(name("ann"), names[1]);
        assertArrayEquals(name("cy"), names[2]);
        // The first row's date is the year, Calendar's zero-based month and the day, as saved
        // today.
        Calendar today = Calendar.getInstance();
        assertArrayEquals(new int[] {today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)},
                ((int[][]) get(table, "dates"))[0]);

        press(Game.keyFire);
        menu();
    }

    @Test
    void theTableKeepsSevenRows() {
        // Seven scores, 700 down to 100, fill the table; 650 then pushes 100 out, and 50 ranks too
        // low to enter.
        for (int score = 700; score >= 100; score -= 100) {
            new HighScoreCanvas(score, name("a"));
        }
        new HighScoreCanvas(650, name("b"));
        new HighScoreCanvas(50, name("c"));
        assertArrayEquals(new int[] {700, 650, 600, 500, 400, 300, 200}, scores(new HighScoreCanvas()));
    }

    @Test
    void aRecordOfTheWrongLengthReadsAsAnEmptyTable() throws Exception {
        RecordStore store = RecordStore.openRecordStore("point", true);
        // Twenty bytes is a length the table does not read as a record.
        byte[] record = new byte[20];
        record[0] = 2;
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();

        assertEquals(0, scores(new HighScoreCanvas()).length);
        store = RecordStore.openRecordStore("point", false);
        assertEquals(0, store.getNumRecords(), "the broken record is dropped");
        store.closeRecordStore();
    }
}
