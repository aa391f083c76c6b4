/*
 * MIDlet entry point that records itself in a static field so the canvases can reach the Display
 * through getInstance. It shows the main menu on start. On destroy it drops that reference and
 * every shared static image, then tells the platform it has finished. The key-code constants are
 * what HelpCanvas and NameInputCanvas compare raw key codes against.
 */
package com.bellezo.mars.sound;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {
    public static final boolean debugMode = false;

    /**
     * These negative values are the non-numeric key codes the canvases receive in keyPressed;
     * number keys are matched with the Canvas.KEY_NUM constants instead.
     */
    public static final int keyLeft=-3, keyRight=-4, keyUp=-1, keyDown=-2, keyFire=-5, keySoftLeft=-6, keySoftRight=-7;
    public static Image buildingsImage = null, backgroundImage = null, ufoImage = null, landingUfoImage =null, laserImage = null, damagedRoofImage= null, blasterImage = null, gameOverImage= null,missionImage = null, playAgainImage =null, scoreImage =null, missionNumberImage =null, scoreNumberImage =null, yesNoImage =null, pauseImage =null;

    private static Game instance = null;

    /**
     * The platform constructs the MIDlet before startApp, so getInstance returns this object from
     * then until destroyApp clears it.
     */
    public Game() {
        instance = this;
    }

    protected void pauseApp() {
    }

    protected void startApp() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        display.setCurrent(MainMenu.getInstance());
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        instance = null;
        buildingsImage = null;
        backgroundImage = null;
        ufoImage = null;
        landingUfoImage = null;
        laserImage = null;
        damagedRoofImage = null;
        blasterImage = null;
        gameOverImage = null;
        missionImage = null;
        playAgainImage = null;
        scoreImage = null;
        missionNumberImage = null;
        scoreNumberImage = null;
        yesNoImage = null;
        pauseImage = null;
        System.gc();
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }

    public static Game getInstance() {
        return instance;
    }
}
