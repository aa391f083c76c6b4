/*
 * Runs in Order sequence against the one MIDlet the JVM shares with the other test classes, so
 * each test leans on the state the one before it left: order 1 must start the phone, and order 3
 * expects the first item because order 2 moved right then left.
 */
package com.bellezo.mars.sound;

import static com.bellezo.mars.sound.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import com.nokia.mid.sound.Sound;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The launch, the main menu and the screens behind it; the last test exits the MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {
    @Test
    @Order(1)
    void launchShowsTheLogoThenTheMenu() {
        start();
        MainMenu first = screen(MainMenu.class);
        // screen() returns as soon as MainMenu is current, before loading ends, so the logo is
        // still held here.
        assertTrue(MainMenu.loading, "the logo shows first");
        assertNotNull(get(first, "logo"));
        MainMenu menu = menu();
        assertNull(get(menu, "logo"), "the logo is released once the menu shows");
        assertNotNull(get(menu, "menuImage"));
    }

    @Test
    @Order(2)
    void aMenuMovePlaysASoundAndAnIndexOutOfRangePlaysNothing() {
        SoundPlayer player = SoundPlayer.getInstance();
        Sound[] sounds = get(player, "sounds");
        menu();
        press(Game.keyRight, Game.keyLeft);
        // The stub Sound stays playing until stop(), so sound 1 can still be checked here.
        assertEquals(1, (int) get(player, "currentIndex"));
        assertEquals(Sound.SOUND_PLAYING, sounds[1].getState());

        sounds[1].stop();
        // MAX_SOUNDS and -1 sit just outside the valid indexes; neither may touch currentIndex or
        // start a sound.
        player.playSound(SoundPlayer.MAX_SOUNDS, 1);
        player.playSound(-1, 1);
        assertEquals(1, (int) get(player, "currentIndex"));
        for (Sound sound : sounds) {
            assertNotEquals(Sound.SOUND_PLAYING, sound.getState());
        }
    }

    @Test
    @Order(3)
    void theArrowsAndDigitsMoveOverFiveItemsAndWrap() {
        assertEquals(0, selected());
        press(Game.keyLeft);
        assertEquals(4, selected());
        press(Game.keyRight);
        assertEquals(0, selected());
        // Digit keys 6 and 4 step like right and left: 0 to 1 to 2, then back to 1.
        press(54, 54, 52);
        assertEquals(1, selected());
        // Four steps right from 1 reach 5, which wraps to 0.
        press(Game.keyRight, Game.keyRight, Game.keyRight, Game.keyRight);
        assertEquals(0, selected());
    }

    @Test
    @Order(4)
    void theLeftSoftKeyOrFiveOpensTheSelectedItem() {
        menu();
        press(Game.keySoftLeft);
        GameScreen game = screen(GameScreen.class);
        press(Game.keySoftRight, Game.keySoftLeft);
        menu();
        assertFalse((boolean) get(game, "running"));

        // From the game item one step right is help, and 53, the 5 key, opens it.
        press(Game.keyRight, 53);
        screen(HelpCanvas.class);
        press(Game.keySoftRight);
        menu();
        // Help left the selection on item 1, so one step right reaches the high scores.
        press(Game.keyRight, Game.keySoftLeft);
        screen(HighScoreCanvas.class);
        press(Game.keyFire);
        menu();
    }

    @Test
    @Order(5)
    void anyKeyLeavesTheAboutScreen() {
        open(3);
        AboutCanvas about = screen(AboutCanvas.class);
        press(Game.keyUp);
        menu();
        assertNotSame(about, current());
    }

    @Test
    @Order(6)
    void theHelpPagesTurnAndStopAtBothEnds() {
        open(1);
        HelpCanvas help = screen(HelpCanvas.class);
        press(Game.keyUp);
        assertEquals(0, (int) get(help, "page"));
        // Key 56 turns forward like down, and key 50 below turns back.
        press(Game.keyDown, 56);
        assertEquals(2, (int) get(help, "page"));
        press(Game.keyDown);
        assertEquals(2, (int) get(help, "page"));
        press(50);
        assertEquals(1, (int) get(help, "page"));
        press(Game.keyFire);
        assertSame(help, current(), "only the right soft key leaves help");
        press(Game.keySoftRight);
        menu();
    }

    @Test
    @Order(7)
    void theLastItemExitsTheMidlet() {
        select(4);
        // Sent without waiting: the phone stops handling keys once the MIDlet is gone.
        display().keyPressed(Game.keySoftLeft);
        waitFor("the MIDlet to be destroyed", () -> Game.getInstance() == null);
    }
}
