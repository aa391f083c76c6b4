package com.bellezo.mars.sound;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point. The constructor keeps a static reference so the canvases can reach the
 * Display through getInstance().
 */
public class Game extends MIDlet {
    public static final boolean debugMode = false;

    /**
     * Negative key codes that the canvases compare against the codes passed to keyPressed.
     */
    public static final int keyLeft=-3, keyRight=-4, keyUp=-1, keyDown=-2, keyFire=-5, keySoftLeft=-6, keySoftRight=-7;
    public static Image cachedImage1 = null, cachedImage2 = null, cachedImage3 = null, cachedImage4 =null, cachedImage5 = null, cachedImage6= null, cachedImage7 = null, cachedImage8= null,cachedImage9 = null, cachedImage10 =null, cachedImage11 =null, cachedImage12 =null, cachedImage13 =null, cachedImage14 =null, cachedImage15 =null;

    private static Game instance = null;

    public Game() {
        instance = this;
    }

    protected void pauseApp() {
    }

    /**
     * Runs at launch and again on every resume, so the main menu becomes current each time.
     */
    protected void startApp() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        display.setCurrent(MainMenu.getInstance());
    }

    /**
     * Drops the static references so the images can be reclaimed before notifyDestroyed;
     * getInstance() returns null afterwards.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        instance = null;
        cachedImage1 = null;
        cachedImage2 = null;
        cachedImage3 = null;
        cachedImage4 = null;
        cachedImage5 = null;
        cachedImage6 = null;
        cachedImage7 = null;
        cachedImage8 = null;
        cachedImage9 = null;
        cachedImage10 = null;
        cachedImage11 = null;
        cachedImage12 = null;
        cachedImage13 = null;
        cachedImage14 = null;
        cachedImage15 = null;
        System.gc();
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }

    public static Game getInstance() {
        return instance;
    }
}
