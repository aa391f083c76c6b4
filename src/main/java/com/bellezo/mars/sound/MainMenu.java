/*
 * Main menu shown as a single instance: on first use it shows a logo splash for about 1.2 s on a
 * background thread, then swaps the logo images for the menu images and shows the menu. Later
 * calls to getInstance() reload the menu images and start a thread that only repaints, because the
 * loading flag is already false. Left and right keys cycle through five items; selecting one opens
 * the game, help, high scores or about screen, or shuts the app down.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu extends FullCanvas implements Runnable {
   private static final int itemCount = 5;
   /**
    * True only until the first splash finishes; while set, paint() shows the logo and keyPressed
    * ignores all input.
    */
   public static boolean loading = true;
   private static int loadStep = 0;
   private static MainMenu instance = null;
   private int selected = 0;
   private Image logo = null;
   private Image logoAlt = null;
   private Image logoFrame = null;
   private Image menuImage = null;
   private Image[] itemImages = new Image[itemCount];
   private int pendingIndex = 0;
   private boolean showLoading = false;
   private boolean reloading = true;
   private Thread loaderThread = null;
   private int frameCount = 0;

   /**
    * Each call after the first reloads the menu images before returning, and the new thread skips
    * the splash because loading is cleared first.
    */
   public static MainMenu getInstance() {
      if (instance == null) {
         instance = new MainMenu();
      } else {
         loading = false;
         instance.reloading = true;
         // While the images load, showLoading makes any paint draw the waiting text instead of the
         // menu.
         instance.showLoading = true;
         instance.loadMenu();
         instance.showLoading = false;
         instance.loaderThread = new Thread(instance);
         instance.loaderThread.start();
      }

      return instance;
   }

   /**
    * Logo images must be loaded before the thread starts, since its first repaint draws the logo.
    */
   private MainMenu() {
      this.loadLogo();
      this.showLoading = false;
      SoundPlayer.getInstance();
      this.loaderThread = new Thread(this);
      this.loaderThread.start();
   }

   public void drawLoading(Graphics graphics) {
      graphics.setClip(0, 0, 176, 208);
      graphics.setColor(255, 255, 255);
      graphics.drawString("请等待...", 18, 55, Graphics.TOP | Graphics.LEFT);
   }

   public void paint(Graphics graphics) {
      System.gc();
      if (this.showLoading) {
         this.drawLoading(graphics);
      } else if (!loading) {
         this.drawMenu(graphics);
      } else {
         // After releaseLogo(), or if the logo failed to load, the splash frame draws nothing.
         if (this.logo == null) {
            return;
         }

         graphics.setClip(0, 0, 128, 128);
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, 128, 128);
         graphics.drawImage(this.logo, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
      }
   }

   public void drawMenu(Graphics graphics) {
      graphics.setClip(0, 0, 176, 208);
      graphics.drawImage(this.menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(this.itemImages[this.selected], 54, 109, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(0xff0000);
   }

   /**
    * The splash branch runs only on the first thread; it frees the logo images before loading the
    * menu ones, and afterwards both paths clear loading and draw the menu.
    */
   public void run() {
      if (loading) {
         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(1200L);
         } catch (Exception e) {
         }

         ++loadStep;
         this.releaseLogo();
         this.loadMenu();
      }

      loading = false;
      this.repaint();
      this.serviceRepaints();
   }

   protected void loadLogo() {
      try {
         this.logo = Image.createImage("/logo.png");
         this.logoAlt = Image.createImage("/logo0.png");
         this.logoFrame = Image.createImage("/logo1.png");
      } catch (Exception e) {
      }

   }

   protected void releaseLogo() {
      this.logo = null;
      this.logoAlt = null;
      this.logoFrame = null;
   }

   public void loadMenu() {
      try {
         this.menuImage = Image.createImage("/menu.png");

         for(int i = 0; i < itemCount; ++i) {
            this.itemImages[i] = Image.createImage("/item" + i + ".png");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Soft left or 5 opens the current item; right/6 and left/4 move the selection with
    * wrap-around.
    */
   protected void keyPressed(int keyCode) {
      if (!loading) {
         switch(keyCode) {
         case Game.keySoftLeft:
         case Canvas.KEY_NUM5:
            SoundPlayer.getInstance().playSound(3, 1);
            switch(this.selected % itemCount) {
            case 0:
               Display.getDisplay(Game.getInstance()).setCurrent(new GameScreen());
               return;
            case 1:
               Display.getDisplay(Game.getInstance()).setCurrent(new HelpCanvas());
               return;
            case 2:
               Display.getDisplay(Game.getInstance()).setCurrent(new HighScoreCanvas());
               return;
            case 3:
               Display.getDisplay(Game.getInstance()).setCurrent(new AboutCanvas());
               return;
            case 4:
               try {
                  Game.getInstance().destroyApp(true);
               } catch (Exception e) {
               }

               return;
            default:
               return;
            }
         case Game.keyRight:
         case Canvas.KEY_NUM6:
            SoundPlayer.getInstance().playSound(1, 1);
            this.selected = (this.selected + 1) % itemCount;
            this.repaint();
            this.serviceRepaints();
            break;
         case Game.keyLeft:
         case Canvas.KEY_NUM4:
            SoundPlayer.getInstance().playSound(1, 1);
            // Adding itemCount before the modulo keeps the index non-negative: moving left from 0
            // gives (0 + 5 - 1) % 5 = 4.
            this.selected = (this.selected + itemCount - 1) % itemCount;
            this.repaint();
            this.serviceRepaints();
         }

      }
   }
}
