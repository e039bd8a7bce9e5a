/*
 * Abstract base for a sound backend that keeps sound and music enable flags, both on at
 * construction. It leaves loading, playback, looping, background music and volume to subclasses,
 * which are addressed by int sound ids.
 */
package com.sytera.sound;

public abstract class SoundPlayer {

	protected boolean soundEnabled;
	protected boolean musicEnabled;

	public SoundPlayer() {
		this.soundEnabled = true;
		this.musicEnabled = true;
	}

	public abstract void loadSounds();

	public abstract void playSound(int sound);

	public abstract void playSoundWithTone(int sound, int tone);

	public abstract void startLoop(int sound);

	public abstract void endLoop(int sound);

	/**
	 * Only stores the flag; nothing in this class acts on it.
	 */
	public void setSoundEnabled(boolean b) {
		this.soundEnabled = b;
	}

	/**
	 * Turning music off stops the background music at once and turning it on resumes it, through
	 * the subclass's endBGM and resumeBGM.
	 */
	public void setMusicEnabled(boolean b) {
		this.musicEnabled = b;
		if (!this.musicEnabled) {
			endBGM();
		} else {
			resumeBGM();
		}

	}

	public abstract void startBGM(int sound);

	public abstract void endBGM();

	public abstract void resumeBGM();

	public abstract void stopSound(int sound);

	public abstract void stopSounds();

	public abstract float getSfxVolume();

	public abstract void setSfxVolume(float vol);

	public abstract float getMusicVolume();

	public abstract void setMusicVolume(float vol);

	public abstract void setRate(float rate, int index);

}
