/*
 * Shows three pages of help text one at a time; the up and down keys step through them and the
 * right soft key goes back to the main menu. The page field is the only state: paint reads it to
 * pick which block of lines to draw, and keyPressed changes it within 0 to 2 and forces an
 * immediate redraw. Each page shows its page counter and an exit label in the bottom row at y 112.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpCanvas extends FullCanvas {
    /**
     * Index of the page shown. keyPressed keeps it between 0 and 2, and paint treats any value
     * other than 0 or 1 as the last page.
     */
    private int page=0;

    public HelpCanvas() {
        page=0;
    }

    /**
     * Clears the whole 176×208 area to black each time, so nothing from the previous page is left.
     * Body lines sit 15 pixels apart starting at y 3, and blue marks headings and the page
     * counter.
     */
    public void paint(Graphics g) {
        System.gc();
        g.setClip(0, 0, 176, 208);
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 208);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if(page==0){
            g.setColor(0xffffff);
            g.drawString("     游戏中，玩家操纵外", 2, 3,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("星飞碟摧毁地球上的军", 2, 18,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("事基地。", 2, 33,
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0000ff);
            g.drawString("     操作方法：", 2, 48,
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            // Drawn at x 75 so it continues the blue heading on the same line, in white.
            g.drawString("点击'向下'", 75, 48,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("键即可发射威力强大的", 2, 63,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("激光炮。", 2, 78,
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0000ff);
            g.drawString("      游戏提示：", 2, 93, 
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0xffffff);
            g.drawString("飞碟是自", 75, 93, 
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0000ff);
            g.drawString("1/3", 50, 112,
                         Graphics.TOP | Graphics.LEFT);
        } else if(page==1){
            g.setColor(0xffffff);
            g.drawString("左向右在地球基地上自", 2, 3,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("动飞行，且每飞过一屏", 2, 18,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("便会下降一格，故玩家", 2, 33,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("须在飞碟撞上基地之前", 2, 48,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("将基地摧毁。每发激光", 2, 63,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("炮可将基地摧毁一层。", 2, 78,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("随着游戏的深入，飞碟", 2, 93,
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0000ff);
            g.drawString("2/3", 50, 112,
                         Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xffffff);
            g.drawString("的速度会越来越快，基", 2, 3,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("地的高度也越来越高。", 2, 18,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("考验你的时候到了哦！", 2, 33, 
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("     客服电话及Email：", 2, 63,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("     0000-12345678", 2, 78,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("     service@games.example", 2, 93,
                         Graphics.TOP | Graphics.LEFT);
            g.setColor(0x0000ff);
            g.drawString("3/3", 50, 112,
                         Graphics.TOP | Graphics.LEFT);
        }
        // Painted on every page, lined up at y 112 with the page counter.
        g.setColor(0xff0000);
        g.drawString("退出", 100, 112,
                     Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Up and 2 go back a page, down and 8 go forward. At either end the page stays put but the
     * screen is still redrawn; for example, on page 2 pressing down leaves page at 2.
     * serviceRepaints makes the redraw finish before the handler returns.
     */
    protected void keyPressed(int keyCode) {
        switch(keyCode){
        case Canvas.KEY_NUM2:
        case Game.keyUp:
            if(page>0)
                page --;
            repaint();
            serviceRepaints();
            break;
        case Canvas.KEY_NUM8:
        case Game.keyDown:
            if(page<2)
                page ++;
            repaint();
            serviceRepaints();
            break;
        // The right soft key goes back to the main menu without resetting page.
        case Game.keySoftRight:
            Display.getDisplay(Game.getInstance()).setCurrent(MainMenu.getInstance());
        }
    }
}
