/*
 * Builds ten tone sounds once from embedded byte arrays and plays them by index. A single lazily
 * created instance owns the Sound objects. playSound stops a slot that is already playing before
 * starting it again, then records that slot as current. stopSound acts only on that recorded slot.
 */
package com.bellezo.mars.sound;

import com.nokia.mid.sound.Sound;

public class SoundPlayer {
	private static SoundPlayer instance = null;
	public static final int MAX_SOUNDS = 10;
	private final Sound[] sounds = new Sound[MAX_SOUNDS];
	/**
	 * -1 means no sound has started yet, and stopSound returns early on that value.
	 */
	private int currentIndex = -1;

	/**
	 * Creates the instance on the first call and returns the same object on later calls.
	 */
	public static SoundPlayer getInstance() {
		if (instance == null) {
			instance = new SoundPlayer();
		}
		return (instance);
	}

	
	/**
	 * Fills every slot from 0 to 9, so the range check in playSound is the only guard needed
	 * before indexing. Each Sound is built and then initialised with the same data in tone format.
	 */
	private SoundPlayer() {
		sounds[0] = new Sound(sound0Data, Sound.FORMAT_TONE);
		sounds[0].init(sound0Data, Sound.FORMAT_TONE);

		sounds[1] = new Sound(sound1Data, Sound.FORMAT_TONE);
		sounds[1].init(sound1Data, Sound.FORMAT_TONE);

		sounds[2] = new Sound(sound2Data, Sound.FORMAT_TONE);
		sounds[2].init(sound2Data, Sound.FORMAT_TONE);

		sounds[3] = new Sound(sound3Data, Sound.FORMAT_TONE);
		sounds[3].init(sound3Data, Sound.FORMAT_TONE);

		sounds[4] = new Sound(sound4Data, Sound.FORMAT_TONE);
		sounds[4].init(sound4Data, Sound.FORMAT_TONE);

		sounds[5] = new Sound(sound5Data, Sound.FORMAT_TONE);
		sounds[5].init(sound5Data, Sound.FORMAT_TONE);

		sounds[6] = new Sound(sound6Data, Sound.FORMAT_TONE);
		sounds[6].init(sound6Data, Sound.FORMAT_TONE);

		sounds[7] = new Sound(sound7Data, Sound.FORMAT_TONE);
		sounds[7].init(sound7Data, Sound.FORMAT_TONE);

		sounds[8] = new Sound(sound8Data, Sound.FORMAT_TONE);
		sounds[8].init(sound8Data, Sound.FORMAT_TONE);

		sounds[9] = new Sound(sound9Data, Sound.FORMAT_TONE);
		sounds[9].init(sound9Data, Sound.FORMAT_TONE);
	}

	/**
	 * These static arrays are set when the class is initialised, before getInstance can run the
	 * constructor that reads them.
	 */
	private static final byte[] sound0Data = {2, 74, 58, 113, -47, -107, -107,
		-47, -107, -55, -47, -67, -47, -47, -107, -56, 4, 0, 23, 28,
		-62, 16, -76, -77, 55, -80, 74, -107, -108, 114, -32, 0};

	private static final byte[] sound1Data = {2, 74, 58, 64, 4, 0, 11, 40,
		-53, -58, -112, 69, 0, 0};

	private static final byte[] sound2Data = {2, 74, 58, 80, -64, -64, -59,
		-120, 4, 0, 15, 36, -53, -58, -39, 101, 6, -40, 0};

	private static final byte[] sound3Data = {2, 74, 58, 101, -119, -67, -71,
		-43, -51, -75, -67, -71, -68, 4, 0, 23, 42, -53, 100, 104, 90,
		-122, -88, -94, 52, 39, 66, -76, 45, 64, 0};

	private static final byte[] sound4Data = {2, 74, 58, 76, -64, -64, -48, 4,
		0, 33, 28, -53, -120, 48, -62, 12, -76, 93, -124, 25, 96, -85,
		8, 48, -93, 8, 50, -79, 50, 0, 0};

	private static final byte[] sound5Data = {2, 74, 58, 101, -95, -91, -48,
		-52, -96, -56, -56, -64, -92, 4, 0, 24, -39, 36, -111, -127, 88,
		24, -127, -88, 28, -126, -120, -63, 36, 96, 0};

	private static final byte[] sound6Data = {2, 74, 58, 89, -51, -47, -55,
		-91, -83, -108, 4, 0, 54, -39, 20, -111, -127, 8, 40, -116, 18,
		86, 6, 32, 66, 6, -96, 66, 10, 45, 4, -106, -127, 56, 16, -126,
		-119, -64, -60, 14, 65, 39, 32, -94, 45, 0};

	private static final byte[] sound7Data = {2, 74, 58, 121, 5, -47, 49,
		-107, -39, -107, -79, 5, -115, -115, -67, -75, -63, -80, 16, 2,
		37, 42, -53, -60, -88, -125, 78, 73, 90, 32, -45, -110, 74,
		-120, 52, -28, -102, -94, 13, 56, 2, 22, 106, -119, 38, -30, -12,
		38, -28};

	private static final byte[] sound8Data = {2, 74, 58, 64, 4, 0, 13, 32,
		-59, 20, -126, 72, -96, 0};

	private static final byte[] sound9Data = {2, 74, 58, 64, 4, 0, 29, 36,
		-60, 17, -95, 90, 24, -94, 72, -48, -83, 12, 81, 68, 104, 86,
		-122, 40, 0};
	private int pendingIndex = -1;

	public synchronized void playSound(int index, int loops) {
		// An index outside 0..9, such as 10 or -1, returns without playing anything or changing
		// currentIndex.
		if ((index < 0) || (index >= MAX_SOUNDS)) {
			return;
		}
		try {
			// A slot that is still playing is stopped first, so play is never called on a sound
			// that is already playing.
			if (sounds[index].getState() == Sound.SOUND_PLAYING) {
				sounds[index].stop();
			}
			sounds[index].play(loops);
			// Set only after play returns without throwing, so a failed play leaves the previous
			// index in place.
			currentIndex = index;
		} catch (Exception e) {
			// Any exception is printed and swallowed, and the caller gets no signal.
			System.out.println(e);
		}
	}
	/**
	 * Stops only the sound that playSound last started. Other slots that are still playing are
	 * left untouched.
	 */
	public void stopSound(){
		if (currentIndex<0) return;
		if (sounds[currentIndex].getState() != Sound.SOUND_PLAYING){
			return;
		}
		sounds[currentIndex].stop();
	}
	
}
