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
        press(RIGHT, LEFT);
        assertEquals(1, (int) get(player, "currentIndex"));
        assertEquals(Sound.SOUND_PLAYING, sounds[1].getState());

        sounds[1].stop();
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
        press(LEFT);
        assertEquals(4, selected());
        press(RIGHT);
        assertEquals(0, selected());
        press(54, 54, 52);
        assertEquals(1, selected());
        press(RIGHT, RIGHT, RIGHT, RIGHT);
        assertEquals(0, selected());
    }

    @Test
    @Order(4)
    void theLeftSoftKeyOrFiveOpensTheSelectedItem() {
        menu();
        press(SOFT_LEFT);
        GameScreen game = screen(GameScreen.class);
        press(SOFT_RIGHT, SOFT_LEFT);
        menu();
        assertFalse((boolean) get(game, "running"));

        press(RIGHT, 53);
        screen(HelpCanvas.class);
        press(SOFT_RIGHT);
        menu();
        press(RIGHT, SOFT_LEFT);
        screen(HighScoreCanvas.class);
        press(FIRE);
        menu();
        press(RIGHT, 53);
        screen(AboutCanvas.class);
        press(FIRE);
        menu();
    }

    @Test
    @Order(5)
    void anyKeyLeavesTheAboutScreen() {
        open(3);
        AboutCanvas about = screen(AboutCanvas.class);
        press(UP);
        menu();
        assertNotSame(about, current());
    }

    @Test
    @Order(6)
    void theHelpPagesTurnAndStopAtBothEnds() {
        open(1);
        HelpCanvas help = screen(HelpCanvas.class);
        press(UP);
        assertEquals(0, (int) get(help, "page"));
        press(DOWN, 56);
        assertEquals(2, (int) get(help, "page"));
        press(DOWN);
        assertEquals(2, (int) get(help, "page"));
        press(50);
        assertEquals(1, (int) get(help, "page"));
        press(FIRE);
        assertSame(help, current(), "only the right soft key leaves help");
        press(SOFT_RIGHT);
        menu();
    }

    @Test
    @Order(7)
    void theLastItemExitsTheMidlet() {
        select(4);
        // Sent without waiting: the phone stops handling keys once the MIDlet is gone.
        display().keyPressed(SOFT_LEFT);
        waitFor("the MIDlet to be destroyed", () -> Game.getInstance() == null);
    }
}
