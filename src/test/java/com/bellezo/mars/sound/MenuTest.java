package com.bellezo.mars.sound;

import static com.bellezo.mars.sound.Phone.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The launch and the main menu; the last test exits the MIDlet. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MenuTest {
    @Test
    @Order(1)
    void launchShowsTheLogoThenTheMenu() {
        start();
        waitFor("the MIDlet's first screen", () -> current() instanceof MainMenu);
        assertTrue(MainMenu.loading, "the logo shows first");
        assertNotNull(get(current(), "logo"));
        MainMenu menu = menu();
        assertNull(get(menu, "logo"), "the logo is released once the menu shows");
        assertNotNull(get(menu, "menuImage"));
    }
}
