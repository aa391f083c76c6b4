/*
 * Draws a fixed credits screen in white small system-font text on a black 176×208 area, with rows
 * 15 pixels apart, and goes back to the main menu on the next key press.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AboutCanvas extends FullCanvas{
    public void paint(Graphics g){
        System.gc();
        g.setClip(0, 0, 176, 208);
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 208);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("ET登陆",10, 10, Graphics.TOP | Graphics.LEFT);    
        g.drawString("版本号：1.1.0",10, 25, Graphics.TOP | Graphics.LEFT);    
        g.drawString("版权所有：星河软件",10, 40, Graphics.TOP | Graphics.LEFT);    
        g.drawString("策划：张三",10, 60, Graphics.TOP | Graphics.LEFT);    
        g.drawString("程序：李四",10, 75, Graphics.TOP | Graphics.LEFT);    
        g.drawString("美工：赵六",10, 90, Graphics.TOP | Graphics.LEFT);    
        g.drawString("音效：孙七",10, 105, Graphics.TOP | Graphics.LEFT);        
    }
    
    /**
     * Any key leaves this screen, soft keys included. The display is reached through the MIDlet
     * instance that Game's constructor stored.
     */
    protected void keyPressed(int keyCode) {
       Display.getDisplay(Game.getInstance()).setCurrent(MainMenu.getInstance());
    }
}
