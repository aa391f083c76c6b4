/*
 * Keeps a ranked table of high scores, each with a six-character name and the date it was set,
 * both in memory and in a one-record RMS store named "point", and paints it over a background
 * image. The default constructor only loads and shows the table. The score-and-name constructor
 * loads the table, inserts the new entry with recordScore, and saves if the table changed. names,
 * scores and dates are parallel arrays indexed by rank, and scoreCount says how many leading rows
 * are valid. Any key press drops the background image and goes back to the main menu.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.ui.FullCanvas;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HighScoreCanvas extends FullCanvas {
    /**
     * Indexed directly by the zero-based Calendar.MONTH value stored in each row's dates[i][1].
     */
    final private static String MONTH_NAMES[] = {
            "Jan.", "Feb.", "Mar.", "Apr.", "May.", "Jun.",
            "Jul.", "Aug.", "Sep.", "Oct.", "Nov.", "Dec."
    };
    private static final boolean gamelet = false;
    private final static int MAX_SCORES = 10;
    private final static int ROW_COUNT = 10;
    private final static int INITIAL_COUNT = 0;
    private final static int FIRST_INDEX = 0;
    private final static int TOP_Y= 20;
    private final static int LIST_LIMIT= 30;
    private final static int PAGE_SIZE= 10;
    /**
     * Six character codes per row. -1 marks an unused slot; it is saved as the byte 0xff, which
     * unsignedByte turns back into -1.
     */
    private int[][] names = new int[MAX_SCORES][6];
    private int[] scores = new int[MAX_SCORES];
    /**
     * Per row: year, zero-based month and day of month, taken from Calendar in recordScore.
     */
    private int[][] dates= new int[MAX_SCORES][3];
    /**
     * Number of valid rows at the front of the parallel arrays; loadScores sets it from the first
     * stored byte.
     */
    private int scoreCount = 0;
    /**
     * Set by recordScore when the new score entered the table, so the constructor knows to call
     * saveScores.
     */
    private boolean needsSave =false;
    private boolean deleteFailed = false;
    private boolean saveFailed = false;
    private boolean loaded= true;
   private int currentScore = 0;
    private int cursor = 0;
    /**
     * Name being recorded, as character codes with -1 in unused trailing slots.
     */
    private int[] nameChars = null;
    private int charPosition = 0;
    private int maxScores= 26;
    private int[] currentDate =null;
   private Calendar calendar = null;
    private Image background = null;

    /**
     * Shows the stored table without adding an entry, so nameChars stays all -1 and currentScore
     * stays 0. A failure to load the background image is ignored and leaves it null.
     */
    public HighScoreCanvas() {
        nameChars = new int[6];
        nameChars[0] = -1;
        nameChars[1] = -1;
        nameChars[2] = -1;
        nameChars[3] = -1;
        nameChars[4] = -1;
        nameChars[5] = -1;
        charPosition = 0;
        currentDate = new int[3];
        try{
               calendar = null;
               background = Image.createImage("/s40top.png");
        }catch(Exception ex){
               }
        loadScores();
        repaint();
    }
    //NameInputCanvas流向HighScoreCanvas
    public HighScoreCanvas(int score,int[] name){
           nameChars = new int[6];
           nameChars[0] = -1;
           nameChars[1] = -1;
           nameChars[2] = -1;
           nameChars[3] = -1;
           nameChars[4] = -1;
           nameChars[5] = -1;
           charPosition = 0;
           maxScores = 26;
           currentDate = new int[3];
              try{
                     calendar = null;
                     background = Image.createImage("/s40top.png");
              }catch(Exception ex){
              }
              currentScore=score;
              // At most six codes are copied, so a longer array is cut off and a shorter one
              // leaves the remaining slots at -1.
              if(name!=null&&name.length >0){
                     for(int i=0;i<(name.length<nameChars.length?name.length:nameChars.length);i++){
                            nameChars[i] = name[i];
                     }
              }
              // The table must be loaded before recordScore so the new score is ranked against the
              // stored rows. Saving happens only when recordScore set needsSave.
              loadScores();
              recordScore();
              if(needsSave){
                   saveScores();
            }
        repaint();
    }
    public void paint(Graphics g){
        System.gc();
        paintScores(g);
    }

    /**
     * Row i is drawn at y 24 + 13·i, with the name at x 4, the month and day at x 60 and the score
     * at x 103; for example, row 2 sits at y 50. With no rows, only the background is drawn.
     */
    public void paintScores(Graphics g) {
        g.setClip(0,0, 128, 128);
        g.drawImage(background,0,0,Graphics.TOP | Graphics.LEFT);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffb502);
        if (scoreCount == 0) {
            return;
        } else {
            for (int i = 0; i < scoreCount; i++) {
                g.drawString(new String(new char[]{(char)names[i][0], (char)names[i][1], (char)names[i][2], (char)names[i][3], (char)names[i][4], (char)names[i][5]}), 4, 24+i*13,Graphics.TOP | Graphics.LEFT);
             g.drawString(""+scores[i], 103, 24+i*13,Graphics.TOP | Graphics.LEFT);
             g.drawString(MONTH_NAMES[dates[i][1]] + dates[i][2], 60, 24+i*13,Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    void onShow() {
    }
    /**
     * Takes today's date, then scans from the bottom row up and keeps the topmost index whose
     * score is beaten. If no score is beaten, the entry goes after the last row. A tie is not a
     * win, so an equal score goes below the existing one. Example: with scores 500, 300, 100 and a
     * new 200, insertpoint is 2; scoreCount becomes 4, 100 shifts to row 3 and 200 lands in row 2.
     */
    public void recordScore(){
     calendar = Calendar.getInstance();
            calendar.setTime(new Date(System.currentTimeMillis()));
            currentDate[0] = calendar.get(Calendar.YEAR);
            currentDate[1] = calendar.get(Calendar.MONTH);
            currentDate[2] = calendar.get(Calendar.DATE);
            int insertpoint = scoreCount;
            int i;
            for (i = scoreCount - 1; i >= 0; i--){
                if(currentScore > scores[i])
                    insertpoint = i;
            }
            // Only positions 0 to 7 are accepted, and scoreCount grows by one only while it is
            // below 7.
            if(insertpoint < 8){
                needsSave = true;
                if(scoreCount < 7)
                    scoreCount ++;
                //小区间直接移动
                for(i = (scoreCount -1);i>insertpoint;i--){
                       scores[i] = scores[i-1];
                       names[i][0] = names[i-1][0];
                       names[i][1] = names[i-1][1];
                       names[i][2] = names[i-1][2];
                       names[i][3] = names[i-1][3];
                       names[i][4] = names[i-1][4];
                       names[i][5] = names[i-1][5];
                       dates[i][0] = dates[i-1][0];
                       dates[i][1] = dates[i-1][1];
                       dates[i][2] = dates[i-1][2];
                }
            //插入点后的区间已向后移动
            scores[insertpoint] = currentScore;
            names[insertpoint][0] = nameChars[0];
            names[insertpoint][1] = nameChars[1];
            names[insertpoint][2] = nameChars[2];
            names[insertpoint][3] = nameChars[3];
            names[insertpoint][4] = nameChars[4];
            names[insertpoint][5] = nameChars[5];
            dates[insertpoint][0] = currentDate[0];
            dates[insertpoint][1] = currentDate[1];
            dates[insertpoint][2] = currentDate[2];
        }
    }
    /**
     * Packs the table into one byte array: a count byte, then 16 bytes per row. Each row holds six
     * name bytes, the score and the year as four little-endian bytes each, then the month and the
     * day. Example: 3 rows take 1 + 3·16 = 49 bytes, and a score of 300 (0x12C) is stored as 0x2C,
     * 0x01, 0x00, 0x00. An empty table writes nothing.
     */
    void saveScores() {
        if (scoreCount == 0)
            return;
        byte[] allBytes = new byte[1 + scoreCount*16];
        RecordStore recordStore = null;
       //合并成最大空间为 1 + scoreCount*16字节的数组
        allBytes[0] = (byte)scoreCount;
        for (int i = 0; i < scoreCount; i++) {
            allBytes[i*16 + 1] = (byte)names[i][0];
            allBytes[i*16 + 2] = (byte)names[i][1];
            allBytes[i*16 + 3] = (byte)names[i][2];
            allBytes[i*16 + 4] = (byte)names[i][3];
            allBytes[i*16 + 5] = (byte)names[i][4];
            allBytes[i*16 + 6] = (byte)names[i][5];
            allBytes[i*16 + 7]  = (byte)(scores[i] & 0x000000ff);
            allBytes[i*16 + 8]  = (byte)((scores[i] & 0x0000ff00) >> 8);
            allBytes[i*16 + 9]  = (byte)((scores[i] & 0x00ff0000) >> 16);
            allBytes[i*16 + 10] = (byte)(((scores[i] & 0xff000000) >> 24) & 0xff);
            allBytes[i*16 + 11] = (byte)(dates[i][0] & 0x000000ff);
            allBytes[i*16 + 12] = (byte)((dates[i][0] & 0x0000ff00) >> 8);
            allBytes[i*16 + 13] = (byte)((dates[i][0] & 0x00ff0000) >> 16);
            allBytes[i*16 + 14] = (byte)(((dates[i][0] & 0xff000000) >> 24) & 0xff);
            allBytes[i*16 + 15] = (byte)dates[i][1];
            allBytes[i*16 + 16] = (byte)dates[i][2];
        }
        try {
            recordStore = RecordStore.openRecordStore("point", true);
            // Record 1 was deleted (full store or broken record): start the store again so the
            // next record added is record 1.
            if(recordStore.getNumRecords() == 0 && recordStore.getNextRecordID() != 1){
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("point");
                recordStore = RecordStore.openRecordStore("point", true);
            }
            // Only record 1 is used. Once a record ID has been handed out, record 1 is overwritten
            // in place; on a fresh store it is created with addRecord.
            if(recordStore!=null&&recordStore.getNextRecordID() != 1)
                recordStore.setRecord(1, allBytes, 0, allBytes.length);
            else
                recordStore.addRecord(allBytes, 0, allBytes.length);
        }catch (RecordStoreFullException rse) {
            rse.printStackTrace();
            // A full store sets the flag and deletes record 1, so the next save finds an empty
            // store whose next ID is above 1 and starts it again.
            deleteFailed = true;
            try {
                recordStore.deleteRecord(1);
            }catch (Exception e) {
            }
        }catch (Exception e) {
            // Any other failure only sets saveFailed; the table in memory is not touched.
            e.printStackTrace();
            saveFailed = true;
        }finally {
            try {
                // Runs on every path. An exception from closing, including when the store was
                // never opened, is ignored.
                recordStore.closeRecordStore();
            }catch (Exception ignore) {
            }
            recordStore = null;
        }
    }

    /**
     * Reads record 1 of the "point" store back into the parallel arrays, reversing the layout
     * written by saveScores. The store is accepted only when exactly one record ID has been used
     * (next ID 2).
     */
    void loadScores() {
        RecordStore recordStore = null;
        byte[] allBytes = null;
        try {
            recordStore = RecordStore.openRecordStore("point",false);
            // More than one record has been added, so the store is thrown away. Reopening without
            // create then throws RecordStoreNotFoundException, which sets scoreCount to 0.
            if(recordStore!=null&&recordStore.getNextRecordID()>2){
                recordStore.closeRecordStore();
                RecordStore.deleteRecordStore("point");
                recordStore = RecordStore.openRecordStore("point",false);
            }
            if(recordStore!=null&&(recordStore.getNextRecordID()==2)){
                allBytes = recordStore.getRecord(1);
                if (allBytes != null && allBytes.length > 0){
                    // A stored count of 0 means there is nothing to show, so the record is
                    // deleted. saveScores later sees an empty store with a next ID above 1 and
                    // starts it again.
                    scoreCount = unsignedByte(allBytes[0]);
                    if(scoreCount==0)
                        recordStore.deleteRecord(1);
                    else{
                        // The length must match the count exactly, for example 49 bytes for 3
                        // rows. Otherwise the table is treated as empty and the record is removed.
                        if(allBytes.length==(1+scoreCount*16)){
                            for (int i = 0; i < scoreCount; i++) {
                             names[i][0] = unsignedByte(allBytes[i*16 + 1]);
                                names[i][1] = unsignedByte(allBytes[i*16 + 2]);
                                names[i][2] = unsignedByte(allBytes[i*16 + 3]);
                                names[i][3] = unsignedByte(allBytes[i*16 + 4]);
                                names[i][4] = unsignedByte(allBytes[i*16 + 5]);
                                names[i][5] = unsignedByte(allBytes[i*16 + 6]);
                                scores[i] = bytesToInt(allBytes[i*16 + 7],
                                                       allBytes[i*16 + 8],
                                                       allBytes[i*16 + 9],
                                                       allBytes[i*16 + 10]);
                                dates[i][0] = bytesToInt(allBytes[i*16 + 11],
                                                            allBytes[i*16 + 12],
                                                            allBytes[i*16 + 13],
                                                            allBytes[i*16 + 14]);
                                dates[i][1] = unsignedByte(allBytes[i*16 + 15]);
                                dates[i][2] = unsignedByte(allBytes[i*16 + 16]);
                            }
                        }else{
                            scoreCount = 0;
                            recordStore.deleteRecord(1);
                        }
                    }
                }
            }
        }catch (RecordStoreNotFoundException rnfe) {
            // If no store exists yet, the table starts empty.
            rnfe.printStackTrace();
            scoreCount = 0;
        }catch (Exception e) {
            System.out.println("e1");
            e.printStackTrace();
        }finally {
            try {
                recordStore.closeRecordStore();
            }catch (Exception ignore) {
            }
            recordStore = null;
        }
    }

    void releaseBuffers() {
        names = null;
        scores = null;
        System.gc();
    }

    /**
     * Rebuilds an int from four little-endian bytes, masking each to 0–255 first so sign extension
     * does not spill into higher bits; for example, 0x2C, 0x01, 0, 0 gives 44 + 256 = 300.
     */
    public static int bytesToInt(byte b1,byte b2,byte b3,byte b4) {
        return (b1&0xFF) + ((b2&0xFF) << 8) + ((b3&0xFF) << 16) + ((b4&0xFF) << 24);
    }

    /**
     * Returns the byte as 0–255, except that 0xff becomes -1, which turns the stored form of an
     * unused name slot back into the -1 marker.
     */
    public static int unsignedByte(byte b) {
        int i = b & 0x000000ff;
        if (i == 0xff)
            i = -1;
        return i;
    }
    /**
     * Writes c into the first -1 slot of nameChars; when all six slots are filled, the last slot
     * is replaced.
     */
    private void addNameChar(int c){
           int i = 5;
           for(int index=0;index<6;index++){
            if(nameChars[index]<0){
                   i = index;
                   break;
            }
           }
           nameChars[i] = c;
    }

    /**
     * Clears the last filled slot. It looks for the first -1 from index 1 and blanks the slot
     * before it, or blanks slot 5 when all six are filled. An empty name is left as it is.
     */
    private void removeNameChar(){
           if(nameChars[0]<0)
                  return ;
           int i = 6;
           for(int index=1;index<6;index++){
                  if(nameChars[index]<0){
                         i = index;
                         break;
                  }
           }
           nameChars[i-1] = -1;
    }
    
    protected void keyPressed(int keyCode) {
       // Any key leaves this screen; the background image reference is dropped first.
       background = null;
        Display.getDisplay(Game.getInstance()).setCurrent(MainMenu.getInstance());
    }
}
