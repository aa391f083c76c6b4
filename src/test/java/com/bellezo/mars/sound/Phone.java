/*
 * Every test drives the one MIDlet through these static helpers. press queues keys on the emulator
 * and waits for its event thread to reach them, while screen and waitFor poll, since the game's
 * own threads change screens and fields on their own time. get and set reach private fields by
 * reflection, so a renamed field fails a test with an AssertionError at run time.
 */
package com.bellezo.mars.sound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game once per JVM in MicroEmulator's headless phone, presses its keys and
 * waits on what the game's own threads do.
 */
final class Phone {
    private Phone() {
    }

    /** Starts the MIDlet as the phone does, the first time it is called in this JVM. */
    static synchronized void start() {
        if (Game.getInstance() == null) {
            // An in-memory record store keeps saved scores from outliving the JVM, and the system
            // class loader makes the Game and MainMenu statics the tests read the same ones the
            // phone runs.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", Game.class.getName()});
        }
    }

    /** Starts the phone and waits until the main menu is current and ready for keys. */
    static MainMenu menu() {
        start();
        waitFor("the main menu", () -> !MainMenu.loading);
        return screen(MainMenu.class);
    }

    /** Waits until a screen of the given type is current, since the phone shows screens in turn. */
    static <T> T screen(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    static int selected() {
        return get(menu(), "selected");
    }

    /** Moves the menu to the item, 0 to 4: game, help, high scores, about, exit. */
    static void select(int item) {
        // The selection wraps at five items, so any item from 0 to 4 is reached within five
        // presses; any other item never is.
        while (selected() != item) {
            press(Game.keyRight);
        }
    }

    static void open(int item) {
        select(item);
        press(Game.keySoftLeft);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    /** Presses the keys in order and returns once the phone has handed each one to the screen. */
    static void press(int... keys) {
        DisplayAccess display = display();
        for (int key : keys) {
            display.keyPressed(key);
        }
        CountDownLatch handled = new CountDownLatch(1);
        // Queued behind the key events, so the latch opens only after the display has dispatched
        // them.
        display.getDisplay().callSerially(handled::countDown);
        try {
            assertTrue(handled.await(10, TimeUnit.SECONDS), "keys handled");
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) {
        try {
            // The cast is unchecked, so a wrong type fails at the caller, as when (int) unboxes a
            // field that is not an int.
            return (T) field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) {
        try {
            // Only fields declared on the target's own class are found, not inherited ones.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
