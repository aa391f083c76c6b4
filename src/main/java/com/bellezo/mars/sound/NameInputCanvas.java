/*
 * Lets the player type a name of up to six lowercase letters with phone-style multi-tap on keys 2
 * to 9, then passes the score and the letters, as character codes, to a new HighScoreCanvas.
 * keyCode, in_time and currentSelectWord carry the multi-tap state from one press to the next:
 * pressing the same key again within one second cycles the last letter, and any other press starts
 * a new letter. The first paint draws the whole frame; later paints only refresh the text box.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class NameInputCanvas extends FullCanvas{
    private  final  static int KEY_SOFT_LEFT	= -6;
    private  final  static int KEY_SOFT_RIGHT	= -7;

    private  final  static int KEY_LEFT		= -3;
    private  final  static int KEY_RIGHT		= -4;

    private  final  static int KEY_UP		= -1;
    private  final  static int KEY_DOWN		= -2;

    private  final  static int KEY_FIRE		= -5;

    private  final static   int KEY_ONE		= 1;

    private  final static  int INPUT_LIMIT  = 10;

     /**
      * Letters per key for keys 2 to 9, paired by index with KEY_LETTERS. Keys 7 and 9 have four
      * letters; the rest have three.
      */
     private  final static  int[] KEY_LETTER_COUNTS= {3, 3, 3, 3, 3, 4, 3, 4};
    /**
     * First letter on each key; the others follow in alphabetical order, so key 7 runs from p to
     * s.
     */
    private  final static   char[] KEY_LETTERS = {'a', 'd', 'g', 'j', 'm', 'p', 't', 'w'};

    private String inputText ="";  //输入串
    private int existsListIndex=0;

    /**
     * Last number key that added or cycled a letter. 255 matches no number key, so the next press
     * always starts a new letter.
     */
    private int keyCode=255;
    /**
     * Time of that press in milliseconds, compared against the 1000 ms repeat window.
     */
    private long in_time=0;

    private char currentSelectWord = '\0';

    /**
     * True until the first paint has drawn the prompt, the labels and the box border. After that,
     * paint only clears and redraws the inside of the box.
     */
    private boolean willRepaint=true;    //是否重绘
   private int score=0;
   /**
    * Set on submit so that confirming again cannot create a second HighScoreCanvas.
    */
   private  boolean submited= false;

    NameInputCanvas(int score) {
     willRepaint =true;
     inputText="";
     this.score =score;
     submited =false;
    }

      public void paint(Graphics g){
        System.gc();
        if(willRepaint){
            g.setColor(0x000000);
            g.fillRect(0, 0, 128, 128);
                 g.setColor(0xffffff);
            g.drawString("请输入英文名:", 4, 20,
                         Graphics.TOP | Graphics.LEFT);
            g.drawString("确认                     清除", 2, 110,
                         Graphics.TOP | Graphics.LEFT);
            //写输入文本框
            g.setColor(0xff0000);
            g.drawRect(4,40,80,20);
            willRepaint = false;
        }else{
            //刷新输入框
               g.setColor(0x000000);
               g.fillRect(6,42,70,16);
            g.setColor(0xffffff);
            g.drawString(inputText,8,42,Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void keyPressed(int k) {
        switch(k){
            case Game.keySoftLeft:
            case Game.keyFire:
                  if(submited)
                          return ;
                  // An empty name is ignored. Each letter's char code fills codes in order, and
                  // unused slots stay -1, the marker HighScoreCanvas uses. Six slots are enough
                  // because input stops at six letters.
                  if(inputText.length()>0){
                         char[] chars = new char[6];
                         int[] codes = {-1,-1,-1,-1,-1,-1};
                         inputText.getChars(0,inputText.length(),chars,0);
                         for(int i =0;i<inputText.length();i++){
                            codes[i] = chars[i];
                         }
                         submited = true;
                         Display.getDisplay(Game.getInstance()).setCurrent(new HighScoreCanvas(score,codes));
                  }
                  break;
            case Game.keySoftRight:
                    // The right soft key deletes the last letter, if there is one.
                    if(inputText.length()>0){
                        inputText=inputText.substring(0,inputText.length()-1);
                        keyCode = 255; // 删除后不再循环切换上一个字母
                        repaint();
                        serviceRepaints();
                    }
                break;
            case Game.keyLeft:
            case Game.keyRight:
                break;
            default :
                // KEY_NUM2 to KEY_NUM9 are consecutive values, so index runs from 0 to 7 into the
                // letter tables.
                if(k>=Canvas.KEY_NUM2&&k<=Canvas.KEY_NUM9){
                    int index = k - Canvas.KEY_NUM2;
                    if(k==this.keyCode){
                        // Same key within a second: the last letter steps forward and wraps back
                        // to the first. Example on key 2: a, then b, then c, then a again, because
                        // at c the offset l reaches KEY_LETTER_COUNTS[0] - 1 = 2.
                        if (System.currentTimeMillis() - in_time < 1000){ // 间隔时间够不够？
                            int l = currentSelectWord - KEY_LETTERS[index];
                            if (l < KEY_LETTER_COUNTS[index]-1){
                                currentSelectWord++;
                            } else{// 已经到了最后一个
                                currentSelectWord = KEY_LETTERS[index];
                            }
                            inputText=inputText.substring(0, inputText.length() - 1) + currentSelectWord;
                            in_time = System.currentTimeMillis();
                        }else{
                            // Same key after the window: a new letter is added only while fewer
                            // than six letters are typed. If the name is full, nothing is added,
                            // but the key is still stored below.
                            if(inputText.length()<6){
                                currentSelectWord=KEY_LETTERS[index];
                                inputText=inputText + currentSelectWord;
                                in_time = System.currentTimeMillis(); // 记下时间
                            }
                        }
                    }else{
                        if(inputText.length()<6){
                              currentSelectWord=KEY_LETTERS[index];
                              inputText=inputText + currentSelectWord;
                              in_time = System.currentTimeMillis(); // 记下时间
                        }else{
                            break; // 名字已满：不记下这个键
                        }
                    }
                    // The redraw goes through paint's else branch, so only the contents of the box
                    // change.
                    repaint();
                    serviceRepaints();
                    // Stored after a letter is taken, so the next press is compared with this one.
                    keyCode = k; // 记下键值
                }
                break;
        }//end switch
    }

}
