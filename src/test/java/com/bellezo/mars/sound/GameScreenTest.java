/*
 * Exercises the play screen in the running emulator: each test opens a fresh game from the menu,
 * rewrites private fields such as playerX, columnHeights, level or stage by reflection, presses
 * keys, then polls until the game's own thread has reacted. Setup and teardown pair up so that
 * every test starts from the main menu.
 */
package com.bellezo.mars.sound;

import static com.bellezo.mars.sound.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The play screen, opened from the main menu's first item. */
class GameScreenTest {
    private GameScreen game;

    @BeforeEach
    void openGame() {
        menu();
        // The left soft key opens the selected item, so this relies on the menu resting on its
        // first item.
        press(Game.keySoftLeft);
        game = screen(GameScreen.class);
    }

    @AfterEach
    void stopGame() {
        set(game, "running", false);
        // Clears running, as quitting does, then shows the menu directly so the next test's menu()
        // finds it current.
        Display.getDisplay(Game.getInstance()).setCurrent(MainMenu.getInstance());
    }

    private int[] heights() {
        // Returns the game's own array, so writing into it changes the buildings in play.
        return get(game, "columnHeights");
    }

    private int storeys() {
        return Arrays.stream(heights()).sum();
    }

    private boolean is(String flag) {
        return get(game, flag);
    }

    private int value(String field) {
        return get(game, field);
    }

    @Test
    void theDownKeyFiresOneLaserThatKnocksOneStoreyOff() {
        int before = storeys();
        set(game, "playerX", 14);
        press(Game.keyDown);
        assertTrue(is("laserActive"));
        int laserX = value("laserX");
        assertEquals(value("playerY"), value("laserOriginY"), "the laser leaves from the ship");
        // For example laserX 20 gives column (20 - 7) / 13 = 1.
        int column = (laserX - 7) / 13;
        int height = heights()[column];

        // Waits till playerX passes laserX - 4, so a second laser would show up as a new laserX.
        waitFor("the ship to move on", () -> value("playerX") > laserX - 8 + 4);
        press(Game.keyDown);
        assertEquals(laserX, value("laserX"), "a second laser waits for the first");

        waitFor("the hit", () -> !is("laserActive") && !is("blasterVisible"));
        assertEquals(height - 1, heights()[column]);
        assertEquals(before - 1, storeys());
    }

    @Test
    void clearingTheLastStoreyLandsTheShipThenAKeyStartsATallerLevel() {
        set(game, "playerX", 14);
        press(Game.keyDown);
        int column = (value("laserX") - 7) / 13;
        int[] heights = heights();
        // One storey is left, in the column under the laser, so its hit clears every building.
        Arrays.fill(heights, 0);
        heights[column] = 1;
        set(game, "playerX", 0);
        set(game, "playerY", 90);

        waitFor("the landing", () -> value("stage") == 4);
        assertEquals(108, value("playerY"));
        int bonus = value("score");
        assertTrue(bonus > 0, "the bonus goes into the score");

        press(Game.keyFire);
        assertEquals(2, value("level"));
        assertFalse(is("landing"));
        assertEquals(bonus, value("score"));
        for (int height : heights()) {
            assertTrue(height >= 3 && height <= 4, "level two's buildings: " + Arrays.toString(heights()));
        }

        set(game, "level", 5);
        set(game, "stage", 4);
        // With level 5 and the landed stage forced, this key comes after the last level.
        press(Game.keyFire);
        assertEquals(bonus, (int) get(screen(NameInputCanvas.class), "score"), "past level five comes name entry");
    }

    private void crash() {
        set(game, "playerY", 90);
        // At y 90 the ship meets the buildings, and the game thread sets gameOver.
        waitFor("the game over", () -> is("gameOver"));
        assertTrue(is("playerHit"));
    }

    @Test
    void touchingABuildingEndsTheGame() {
        crash();
        press(Game.keyUp);
        assertFalse(is("gameOver"), "with no score a key restarts level one");
        assertEquals(1, value("level"));
        assertEquals(18, value("playerY"));

        set(game, "score", 5);
        crash();
        press(Game.keyUp);
        assertEquals(5, (int) get(screen(NameInputCanvas.class), "score"), "with a score a key opens name entry");
    }

    @Test
    void theSoftKeysPauseAndQuit() throws InterruptedException {
        press(Game.keySoftLeft);
        assertTrue(is("paused"));
        // The pause takes hold before playerX is sampled, then the ship must not move for 300 ms.
        Thread.sleep(100);
        int x = value("playerX");
        Thread.sleep(300);
        assertEquals(x, value("playerX"), "a paused ship stands still");
        // 53 is the 5 key, which also ends the pause.
        press(53);
        assertFalse(is("paused"));

        press(Game.keySoftRight);
        assertTrue(is("quitPrompt"));
        press(Game.keyDown);
        assertFalse(is("laserActive"), "the quit prompt takes no other key");
        press(Game.keySoftRight);
        assertFalse(is("quitPrompt"));
        assertSame(game, current());

        press(Game.keySoftRight, Game.keySoftLeft);
        screen(MainMenu.class);
        assertFalse(is("running"));
    }
}
