/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a plain MIDP Canvas in
 * full-screen mode, so the whole screen is drawable and the soft keys reach keyPressed (-6, -7).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Declares none of Nokia FullCanvas's KEY_SOFTKEY or arrow key constants.
 */
public abstract class FullCanvas extends Canvas {
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
