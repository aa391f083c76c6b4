/*
 * Stand-in for the Nokia UI API's tone player, which no registry serves. It plays nothing; it only
 * keeps whether the sound is playing or stopped, as SoundPlayer reads it.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    private static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        state = SOUND_STOPPED;
    }

    /**
     * Ignores loops and stays playing until stop(); Nokia's returns to stopped when playback ends.
     */
    public void play(int loops) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
