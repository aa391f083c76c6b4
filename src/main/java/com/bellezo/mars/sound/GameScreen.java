/*
 * Runs one mission of the building-clearing game on a 128x128 play area inside a 176x208
 * full-screen canvas. Three threads share the instance fields with no locking: run() bumps the
 * animation tick and repaints every 100 ms, ShooterThread moves the dropped laser and knocks cells
 * off building columns, and AttackThread moves the ship right and lower until it clears every
 * column or collides. Clearing all columns starts a landing sequence that counts up a bonus, adds
 * it to the score and sets stage to 4. From stage 4, or after a game over, a key press advances
 * the level, restarts, or leaves for the name-entry canvas. startLevel(0) must run before the
 * threads start so that they find populated columns.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCanvas implements Runnable {
   private static final int cellWidth = 12;
   private static final int cellHeight = 12;
   private static final int columnCount = 9;
   private static final int rowCount = 8;
   private static final int startX = 0;
   private static final int groundY = 128;
   /**
    * Horizontal distance between column left edges; column i starts at x = 7 + i * 13, so the
    * ninth column (i = 8) covers x 111 to 122.
    */
   private static final int columnStride = 13;
   /**
    * Indexed by column type 0..4; the laser counts as a hit when its x lies from the column's left
    * edge to left edge plus this width, inclusive.
    */
   private static final int[] hitWidths = new int[]{11, 11, 12, 12, 12};
   private static final int spareSlots = 2;
   private static final int retryCount = 2;
   private static final int screenHeight = 128;
   private static final int panelSize = 128;
   private static final int DIGIT_WIDTH = 7;
   private static final int dropOffset = 13;
   private static final int ufoWidth = 19;
   private static final int spriteFrames = 4;
   private Thread renderThread = null;
   private boolean running = true;
   private int level = 1;
   private int score = 0;
   private int displayCount = 0;
   /**
    * Building sprite index per column, 0..4, chosen at random in startLevel.
    */
   private int[] columnTypes = new int[columnCount];
   /**
    * Cells still standing in each column; zero means the column is gone and is neither drawn nor
    * hit.
    */
   private int[] columnHeights = new int[columnCount];
   /**
    * Height each column had at level start; drawColumn compares it with the current height to
    * choose the intact, hit-once or more-damaged roof.
    */
   private int[] startHeights = new int[columnCount];
   private boolean blasterVisible = false;
   private int blasterX = 0;
   private int blasterY = 0;
   private int blasterFrame = 0;
   private int laserX = 0;
   private int laserY = 0;
   /**
    * Ship's y when the laser was fired; drawLaser measures the visible beam from it.
    */
   private int laserOriginY = 0;
   private boolean laserActive = false;
   private int playerX = 0;
   /**
    * Top of the ship; it starts at 18 and AttackThread adds 12 on each wrap, so it is always 18
    * plus a multiple of 12 until the landing moves it.
    */
   private int playerY = 18;
   private boolean landing = false;
   /**
    * Landing phase: -1 before the lander appears, 0..2 select lander frames, and 4 means the bonus
    * is banked and a key press starts the next level.
    */
   private int stage = -1;
   private boolean playerHit = false;
   private boolean gameOver = false;
   /**
    * One row per level index 0..4: the tallest column height in cells, and the spread below it
    * that heights may randomly fall.
    */
   private int[][] levelTable = new int[][]{{3, 1}, {4, 2}, {5, 2}, {6, 3}, {7, 3}};
   private Random random = new Random();
   /**
    * Frame counter advanced by run(); drawPlayer uses tick % 3 to cycle the ship's three frames.
    */
   private int tick = 0;
   private boolean paused = false;
   private boolean quitPrompt = false;

   /**
    * Any image that fails to load is left as it was, because the exception is swallowed; the level
    * is set up before the threads begin reading the columns.
    */
   public GameScreen() {
      try {
         Game.buildingsImage = Image.createImage("/all.png");
         Game.backgroundImage = Image.createImage("/gameback.png");
         Game.ufoImage = Image.createImage("/ufo.png");
         Game.laserImage = Image.createImage("/laser.png");
         Game.damagedRoofImage = Image.createImage("/born.png");
         Game.blasterImage = Image.createImage("/blaster.png");
         Game.landingUfoImage = Image.createImage("/downufo.png");
         Game.gameOverImage = Image.createImage("/gameover.png");
         Game.missionImage = Image.createImage("/mission.png");
         Game.playAgainImage = Image.createImage("/playagain.png");
         Game.scoreImage = Image.createImage("/score.png");
         Game.missionNumberImage = Image.createImage("/mnumber.png");
         Game.scoreNumberImage = Image.createImage("/snumber.png");
         Game.yesNoImage = Image.createImage("/yesno.png");
         Game.pauseImage = Image.createImage("/pause.png");
      } catch (Exception e) {
      }

      this.startLevel(0);
      this.renderThread = new Thread(this);
      this.renderThread.start();
      (new GameScreen.ShooterThread()).start();
      (new GameScreen.AttackThread()).start();
   }

   /**
    * Indices 0..4 reset the ship, laser and landing state and build new columns; any index above 4
    * ends the game: it stops every loop through running, drops the shared images and opens name
    * entry with the score. The score is not reset here.
    */
   public void startLevel(int levelIndex) {
      if (levelIndex > 4) {
         this.running = false;
         Game.buildingsImage = null;
         Game.backgroundImage = null;
         Game.ufoImage = null;
         Game.laserImage = null;
         Game.damagedRoofImage = null;
         Game.blasterImage = null;
         Game.landingUfoImage = null;
         Game.gameOverImage = null;
         Game.missionImage = null;
         Game.playAgainImage = null;
         Game.scoreImage = null;
         Game.missionNumberImage = null;
         Game.scoreNumberImage = null;
         Game.yesNoImage = null;
         Game.pauseImage = null;
         Display.getDisplay(Game.getInstance()).setCurrent(new NameInputCanvas(this.score));
      } else {
         this.level = levelIndex + 1;
         this.blasterVisible = false;
         this.laserActive = false;
         this.playerX = 0;
         this.playerY = 18;
         this.landing = false;
         this.stage = -1;
         this.playerHit = false;
         this.gameOver = false;

         // Random building type per column; height is the level's maximum minus a random amount below its spread
         for(int i = 0; i < this.columnTypes.length; ++i) {
            // Adding 5 before the second modulo keeps the type in 0..4 even when nextInt() is
            // negative, e.g. -7 % 5 = -2, then (-2 + 5) % 5 = 3.
            this.columnTypes[i] = (this.random.nextInt() % 5 + 5) % 5;
            // Height = max - r with r in 0..spread-1, e.g. index 3 {6, 3} gives 4, 5 or 6 cells,
            // while index 0 {3, 1} always gives 3.
            this.columnHeights[i] = this.levelTable[levelIndex][0] - (this.random.nextInt() % this.levelTable[levelIndex][1] + this.levelTable[levelIndex][1]) % this.levelTable[levelIndex][1];
            this.startHeights[i] = this.columnHeights[i];
         }

      }
   }

   /**
    * Draws back to front so later layers overlap earlier ones: background, ship or lander with its
    * counter, laser, columns, explosion, HUD, score, then the game-over overlays.
    */
   public synchronized void paint(Graphics graphics) {
      System.gc();
      graphics.setClip(0, 0, 128, 128);
      // While paused or prompting, only the 11-pixel bar at y 117 is drawn and the rest of the
      // play area is not repainted.
      if (this.paused) {
         graphics.drawImage(Game.pauseImage, 0, 117, Graphics.TOP | Graphics.LEFT);
      } else if (this.quitPrompt) {
         graphics.drawImage(Game.yesNoImage, 0, 117, Graphics.TOP | Graphics.LEFT);
      } else {
         graphics.drawImage(Game.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
         // In normal flight the ship is drawn alone; during the descent (stage -1) the counter
         // floats above it; once stage reaches 0 the lander sprite replaces the ship.
         if (!this.landing) {
            this.drawPlayer(graphics);
         } else if (this.stage < 0) {
            this.drawPlayer(graphics);
            this.drawCounter(graphics);
         } else {
            this.drawLander(graphics);
            this.drawCounter(graphics);
         }

         this.drawLaser(graphics);

         for(int i = 0; i < this.columnTypes.length; ++i) {
            this.drawColumn(graphics, this.columnTypes[i], this.columnHeights[i], this.startHeights[i], i);
         }

         this.drawBlaster(graphics);
         this.drawHud(graphics);
         this.drawScore(graphics);
         if (this.gameOver) {
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(Game.gameOverImage, 64, 49, Graphics.TOP | Graphics.HCENTER);
            graphics.drawImage(Game.playAgainImage, 64, 108, Graphics.TOP | Graphics.HCENTER);
         }

         // Blacks out everything right of x 128 and below y 128, so only the 128x128 play area
         // shows on the larger screen.
         graphics.setClip(0, 0, 176, 208);
         graphics.setColor(0, 0, 0);
         graphics.fillRect(128, 0, 50, 208);
         graphics.fillRect(0, 128, 128, 80);
      }
   }

   /**
    * Shows the mission label and a single digit equal to level, picked from a strip of 7-pixel
    * glyphs; level 3 places the strip at x 11, so strip pixels 21..27 show in the clip at x 32.
    */
   public void drawHud(Graphics graphics) {
      graphics.setClip(0, 0, 176, 208);
      graphics.drawImage(Game.missionImage, 4, 0, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(32, 4, DIGIT_WIDTH, 9);
      graphics.drawImage(Game.missionNumberImage, 32 - DIGIT_WIDTH * this.level, 4, Graphics.TOP | Graphics.LEFT);
   }

   public void drawScore(Graphics graphics) {
      graphics.setClip(0, 0, 176, 208);
      graphics.drawImage(Game.scoreImage, 73, 4, Graphics.TOP | Graphics.LEFT);
      drawNumber(graphics, 108, 8, 8, Game.scoreNumberImage, DIGIT_WIDTH, 9, this.score);
   }

   // Draws value digit by digit from a horizontal strip of digit glyphs
   public static void drawNumber(Graphics graphics, int x, int y, int spacing, Image digits, int digitWidth, int digitHeight, int value) {
      String text = value + "";
      int digitCount = text.length();
      if (value < 10) {
         digitCount = 1;
      }

      for(int i = 0; i < digitCount; ++i) {
         int divisor = 1;

         for(int power = 0; power < digitCount - i - 1; ++power) {
            divisor *= 10;
         }

         // For value 305: i = 0 uses divisor 100 and gives 3, i = 1 uses 10 and gives 0, i = 2
         // uses 1 and gives 5.
         int digit = value / divisor % 10;
         graphics.setClip(x + i * spacing, y, digitWidth, digitHeight);
         graphics.drawImage(digits, x + i * spacing - digitWidth * digit, y, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * The explosion sheet holds 41x42 frames side by side; blasterFrame 0..3 selects one through
    * the clip.
    */
   public void drawBlaster(Graphics graphics) {
      if (this.blasterVisible) {
         graphics.setClip(this.blasterX, this.blasterY, 41, 42);
         graphics.drawImage(Game.blasterImage, this.blasterX - 41 * this.blasterFrame, this.blasterY, Graphics.TOP | Graphics.LEFT);
      }
   }

   public void drawLaser(Graphics graphics) {
      if (this.laserActive) {
         // The visible beam grows as the laser falls and is cut off at groundY: fired from playerY
         // 18 it starts at y 26 with height 21, and at y 100 its height 95 is capped to 28.
         int clipHeight = this.laserY + 13 - this.laserOriginY;
         if (clipHeight > groundY - this.laserY) {
            clipHeight = groundY - this.laserY;
         }

         // Only a 1-pixel-wide strip of the laser image is shown, starting at the laser's current
         // y.
         graphics.setClip(this.laserX, this.laserY > this.laserOriginY ? this.laserY : this.laserOriginY, 1, clipHeight);
         graphics.drawImage(Game.laserImage, this.laserX, this.laserY, Graphics.TOP | Graphics.LEFT);
      }
   }

   /**
    * Hidden once the ship is hit, so only the explosion shows; otherwise cycles three 19x12 frames
    * on tick.
    */
   public void drawPlayer(Graphics graphics) {
      if (!this.playerHit) {
         graphics.setClip(this.playerX, this.playerY, ufoWidth, 12);
         graphics.drawImage(Game.ufoImage, this.playerX - ufoWidth * (this.tick % 3), this.playerY, Graphics.TOP | Graphics.LEFT);
      }
   }

   /**
    * Hidden from stage 4 on; the x offset centres digitCount glyphs spaced 8 apart on the ship's
    * middle (playerX + 9), 11 pixels above it.
    */
   public void drawCounter(Graphics graphics) {
      if (this.stage <= 3) {
         String text = this.displayCount + "";
         int digitCount = text.length();
         if (this.displayCount == 0) {
            digitCount = 1;
         }

         drawNumber(graphics, this.playerX + 9 - digitCount * 4, this.playerY - 11, 8, Game.missionNumberImage, DIGIT_WIDTH, 9, this.displayCount);
      }
   }

   public void drawLander(Graphics graphics) {
      graphics.setClip(this.playerX - 4, this.playerY, 27, 20);
      // Frames are 27 pixels wide and drawn 4 pixels left of the ship; the frame index is stage
      // capped at 2.
      graphics.drawImage(Game.landingUfoImage, this.playerX - (this.stage > 2 ? 2 : this.stage) * 27 - 4, this.playerY, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Column i is drawn from y 128 upward in 12-pixel cells; within the buildings sheet, type * 12
    * selects the sprite column, sheet row 1 holds the intact roof and row 2 the body cell repeated
    * below it.
    */
   public void drawColumn(Graphics graphics, int type, int height, int fullHeight, int index) {
      if (height > 0) {
         int left = 7 + index * 13;
         int bottom = 128;
         int row;
         // Type 4 has a two-cell roof: the whole sheet column is drawn over the full height, then
         // body cells overwrite all but the top two, so sheet rows 0 and 1 stay on top.
         if (type == 4) {
            if (height == fullHeight) {
               graphics.setClip(left, bottom - height * 12, 12, height * 12);
               graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - height * 12, Graphics.TOP | Graphics.LEFT);

               for(row = 0; row < height - 2; ++row) {
                  graphics.setClip(left, bottom - (row + 1) * 12, 12, 12);
                  graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - (row + 1) * 12 - 24, Graphics.TOP | Graphics.LEFT);
               }
            } else if (height == fullHeight - 1) {
               graphics.setClip(left, bottom - height * 12, 12, 12);
               graphics.drawImage(Game.damagedRoofImage, left - 60, bottom - height * 12, Graphics.TOP | Graphics.LEFT);

               for(row = 0; row < height - 1; ++row) {
                  graphics.setClip(left, bottom - (row + 1) * 12, 12, 12);
                  graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - (row + 1) * 12 - 24, Graphics.TOP | Graphics.LEFT);
               }
            } else {
               for(row = 0; row < height - 1; ++row) {
                  graphics.setClip(left, bottom - (row + 1) * 12, 12, 12);
                  graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - (row + 1) * 12 - 24, Graphics.TOP | Graphics.LEFT);
               }

               graphics.setClip(left, bottom - height * 12, 12, 12);
               graphics.drawImage(Game.damagedRoofImage, left - type * 12, bottom - height * 12, Graphics.TOP | Graphics.LEFT);
            }
         } else if (height == fullHeight) {
            graphics.setClip(left, bottom - height * 12, 12, 12);
            graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - height * 12 - 12, Graphics.TOP | Graphics.LEFT);

            for(row = 0; row < height - 1; ++row) {
               graphics.setClip(left, bottom - (row + 1) * 12, 12, 12);
               graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - (row + 1) * 12 - 24, Graphics.TOP | Graphics.LEFT);
            }
         } else {
            // Damaged columns draw the body first, then the type's glyph from the damaged-roof
            // sheet as the top cell.
            for(row = 0; row < height - 1; ++row) {
               graphics.setClip(left, bottom - (row + 1) * 12, 12, 12);
               graphics.drawImage(Game.buildingsImage, left - type * 12, bottom - (row + 1) * 12 - 24, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setClip(left, bottom - height * 12, 12, 12);
            graphics.drawImage(Game.damagedRoofImage, left - type * 12, bottom - height * 12, Graphics.TOP | Graphics.LEFT);
         }

      }
   }

   /**
    * Render loop: roughly ten repaints a second while running; serviceRepaints() makes each frame
    * finish before the sleep.
    */
   public void run() {
      while(this.running) {
         ++this.tick;
         this.repaint();
         this.serviceRepaints();

         try {
            Thread.sleep(100L);
         } catch (Exception e) {
         }
      }

   }

   /**
    * Checks in priority order: a finished landing, a game over, the quit prompt, normal play, and
    * the paused state, where any key resumes.
    */
   protected void keyPressed(int keyCode) {
      if (this.stage > 3) {
         // level holds index + 1, so this passes the next index; after mission 5 it passes 5,
         // which ends the game.
         this.startLevel(this.level);
      } else if (this.gameOver) {
         // With no points the game restarts at mission 1; otherwise the images are dropped and
         // name entry gets the score.
         if (this.score <= 0) {
            this.startLevel(0);
         } else {
            this.running = false;
            Game.buildingsImage = null;
            Game.backgroundImage = null;
            Game.ufoImage = null;
            Game.laserImage = null;
            Game.damagedRoofImage = null;
            Game.blasterImage = null;
            Game.landingUfoImage = null;
            Game.gameOverImage = null;
            Game.missionImage = null;
            Game.playAgainImage = null;
            Game.scoreImage = null;
            Game.missionNumberImage = null;
            Game.scoreNumberImage = null;
            Game.yesNoImage = null;
            Game.pauseImage = null;
            Display.getDisplay(Game.getInstance()).setCurrent(new NameInputCanvas(this.score));
         }
      } else if (this.quitPrompt) {
         // Left soft key confirms quitting: stops the loops, drops the images and returns to the
         // menu; right soft key cancels.
         if (keyCode == Game.keySoftLeft) {
            try {
               this.running = false;
               Game.buildingsImage = null;
               Game.backgroundImage = null;
               Game.ufoImage = null;
               Game.laserImage = null;
               Game.damagedRoofImage = null;
               Game.blasterImage = null;
               Game.landingUfoImage = null;
               Game.gameOverImage = null;
               Game.missionImage = null;
               Game.playAgainImage = null;
               Game.scoreImage = null;
               Game.missionNumberImage = null;
               Game.scoreNumberImage = null;
               Game.yesNoImage = null;
               Game.pauseImage = null;
               Display.getDisplay(Game.getInstance()).setCurrent(MainMenu.getInstance());
            } catch (Exception e) {
            }
         } else if (keyCode == Game.keySoftRight) {
            this.quitPrompt = false;
         }
      } else if (!this.paused) {
         // Keys do nothing while landing or exploding.
         if (this.landing || this.playerHit) {
            return;
         }

         switch(keyCode) {
         case Game.keySoftRight:
            this.quitPrompt = true;
            break;
         case Game.keySoftLeft:
            this.paused = true;
            break;
         case Game.keyDown:
            // Only one laser at a time; it starts at the ship's centre (8, 8) and records the
            // ship's y as the beam's origin.
            if (!this.laserActive && !this.playerHit && !this.landing) {
               SoundPlayer.getInstance().playSound(0, 1);
               this.laserX = this.playerX + 8;
               this.laserY = this.playerY + 8;
               this.laserOriginY = this.playerY;
               this.laserActive = true;
            }
            break;
         default:
            break;
         }
      } else {
         this.paused = false;
      }

   }

   /**
    * Moves the laser about 4 pixels per 100 ms, resolves hits on columns, and runs the landing
    * sequence when the last cell falls.
    */
   private class ShooterThread extends Thread {
      private ShooterThread() {
      }

      private boolean allCleared() {
         for(int i = 0; i < GameScreen.this.columnTypes.length; ++i) {
            if (GameScreen.this.columnHeights[i] > 0) {
               return false;
            }
         }

         return true;
      }

      // Glides the ship down to the landing spot while counting up the bonus, then adds it to the score
      private void descend() {
         SoundPlayer.getInstance().playSound(7, 1);
         GameScreen.this.landing = true;
         GameScreen.this.displayCount = 0;
         int originX = GameScreen.this.playerX;
         int originY = GameScreen.this.playerY;
         int centerX = 52;
         int landingY = 108;
         // Landing x pulls the start x one fifth of the way toward 52: 4 * 52 / 5 = 41, so originX
         // 60 lands at 41 + 12 = 53.
         int targetX = 4 * centerX / 5 + originX / 5;

         int step;
         for(step = originY + 1; step < landingY; step += 2) {
            GameScreen.this.playerY = step;
            // The denominator is negative because originY < landingY, so x moves from originX
            // toward targetX: origin (60, 30), target 53, at y 69 gives 60 + 7 * 39 / -78 = 57.
            GameScreen.this.playerX = originX + (originX - targetX) * (GameScreen.this.playerY - originY) / (originY - landingY);
            GameScreen.this.displayCount++;

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }

            GameScreen.this.displayCount++;

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }
         }

         GameScreen.this.playerY = landingY;
         GameScreen.this.playerX = targetX;
         GameScreen.this.displayCount++;

         try {
            Thread.sleep(100L);
         } catch (Exception e) {
         }

         GameScreen.this.displayCount++;

         try {
            Thread.sleep(100L);
         } catch (Exception e) {
         }

         // Three lander frames, two counts each; setting stage to 0 also makes paint() switch from
         // the ship to the lander.
         for(step = 0; step < 3; ++step) {
            GameScreen.this.stage = step;
            GameScreen.this.displayCount++;

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }

            GameScreen.this.displayCount++;

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }
         }

         // The loop runs displayCount + 1 times, e.g. from y 18 there are 45 descent steps, so 90
         // + 2 + 6 = 98 counts and the score gains 99.
         while(GameScreen.this.displayCount >= 0) {
            GameScreen.this.score++;

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }

            GameScreen.this.displayCount--;
         }

         GameScreen.this.stage = 4;
      }

      /**
       * Each step moves the laser down one pixel and tests only the column under it; a hit clears
       * laserActive, which ends the remaining steps.
       */
      private void fireLaser() {
         if (GameScreen.this.laserActive) {
            for(int step = 0; step < 4; ++step) {
               if (!GameScreen.this.laserActive) {
                  break;
               }

               GameScreen.this.laserY++;
               // Maps x to a column by stride and clamps it to 0..8; e.g. x 40 gives (40 - 7) / 13
               // = 2, left edge 33.
               int column = (GameScreen.this.laserX - 7) / columnStride;
               if (column < 0) {
                  column = 0;
               }

               if (column >= GameScreen.this.columnTypes.length) {
                  column = GameScreen.this.columnTypes.length - 1;
               }

               // The laser's lower end (y + 13) must reach the column top 128 - height * 12; for a
               // 3-cell column at x 33..44 (type 0) that is laserY >= 79.
               if (GameScreen.this.laserX >= 7 + column * columnStride && GameScreen.this.laserX <= 7 + column * columnStride + GameScreen.hitWidths[GameScreen.this.columnTypes[column]] && GameScreen.this.laserY + 13 >= groundY - GameScreen.this.columnHeights[column] * cellHeight && GameScreen.this.columnHeights[column] > 0) {
                  SoundPlayer.getInstance().playSound(9, 1);
                  GameScreen.this.blasterX = 7 + column * columnStride - 16;
                  // The explosion sits 16 pixels left of the column and one cell above the top the
                  // column had before this hit.
                  GameScreen.this.blasterY = groundY - GameScreen.this.columnHeights[column] * cellHeight - cellHeight;
                  GameScreen.this.columnHeights[column] = GameScreen.this.columnHeights[column] - 1;
                  GameScreen.this.blasterVisible = true;
                  GameScreen.this.laserActive = false;

                  // Four frames, each shown for at least 100 ms; while paused or prompting the
                  // frame is held by 20 ms polls unless running turns false.
                  for(int frame = 0; frame < 4; ++frame) {
                     GameScreen.this.blasterFrame = frame;
                     GameScreen.this.repaint();
                     GameScreen.this.serviceRepaints();

                     // Hold the animation while paused or asking to quit
                     while(true) {
                        if (!GameScreen.this.quitPrompt && !GameScreen.this.paused || !GameScreen.this.running) {
                           try {
                              Thread.sleep(100L);
                           } catch (Exception e) {
                           }
                           break;
                        }

                        try {
                           Thread.sleep(20L);
                        } catch (Exception e) {
                        }
                     }
                  }

                  GameScreen.this.blasterVisible = false;
                  // Checked only after a hit, so the landing starts from the last shot that
                  // empties a column.
                  if (this.allCleared()) {
                     this.descend();
                  }
               }

               // A laser that reaches the ground without a hit simply expires, allowing another
               // shot.
               if (GameScreen.this.laserY >= groundY) {
                  GameScreen.this.laserActive = false;
               }
            }

         }
      }

      /**
       * Skips laser movement while paused or prompting, but keeps polling until running turns
       * false.
       */
      public void run() {
         while(GameScreen.this.running) {
            if (!GameScreen.this.quitPrompt && !GameScreen.this.paused) {
               this.fireLaser();
            }

            try {
               Thread.sleep(100L);
            } catch (Exception e) {
            }
         }

      }
   }

   /**
    * Drives the ship about 2 pixels per 90 ms and ends the mission in a game over when it meets a
    * building.
    */
   private class AttackThread extends Thread {
      private AttackThread() {
      }

      public void run() {
         while(GameScreen.this.running) {
            if (!GameScreen.this.quitPrompt && !GameScreen.this.paused) {
               this.attack();
            }

            try {
               Thread.sleep(90L);
            } catch (Exception e) {
            }
         }

      }

      private void attack() {
         if (!GameScreen.this.playerHit && !GameScreen.this.landing) {
            // Moves one pixel at a time so that collisions are caught at the first pixel of
            // contact.
            for(int step = 0; step < 2; ++step) {
               GameScreen.this.playerX++;
               if (this.isInRange()) {
                  SoundPlayer.getInstance().playSound(5, 1);
                  GameScreen.this.playerHit = true;
                  // Centres the 41x42 explosion on the 19x12 ship: 16 pixels left and 12 pixels
                  // up.
                  GameScreen.this.blasterX = GameScreen.this.playerX - 16;
                  GameScreen.this.blasterY = GameScreen.this.playerY - 12;
                  GameScreen.this.blasterVisible = true;
                  GameScreen.this.laserActive = false;

                  for(int frame = 0; frame < 4; ++frame) {
                     GameScreen.this.blasterFrame = frame;
                     GameScreen.this.repaint();
                     GameScreen.this.serviceRepaints();

                     // Hold the animation while paused or asking to quit
                     while(true) {
                        if (!GameScreen.this.quitPrompt && !GameScreen.this.paused || !GameScreen.this.running) {
                           try {
                              Thread.sleep(100L);
                           } catch (Exception e) {
                           }
                           break;
                        }

                        try {
                           Thread.sleep(20L);
                        } catch (Exception e) {
                        }
                     }
                  }

                  GameScreen.this.blasterVisible = false;
                  // Set only after the explosion finishes, so keyPressed ignores keys until then
                  // because playerHit is already set.
                  GameScreen.this.gameOver = true;
                  SoundPlayer.getInstance().playSound(4, 1);
                  GameScreen.this.repaint();
                  GameScreen.this.serviceRepaints();
                  break;
               }

               // Wrap to the next row lower down after crossing the screen
               if (GameScreen.this.playerX >= 128) {
                  GameScreen.this.playerX = 0;
                  GameScreen.this.playerY = GameScreen.this.playerY + 12;
               }
            }

         }
      }

      private boolean isInRange() {
         for(int i = 0; i < GameScreen.this.columnTypes.length; ++i) {
            // A collision is any column whose left edge the ship's right edge (x + 18) has passed
            // while the ship's bottom (y + 11) is below that column's top; a column of height 0
            // has its top at 128.
            if (GameScreen.this.playerX + ufoWidth - 1 > 7 + i * columnStride && GameScreen.this.playerY + 12 - 1 > groundY - GameScreen.this.columnHeights[i] * cellHeight) {
               return true;
            }
         }

         return false;
      }
   }
}
