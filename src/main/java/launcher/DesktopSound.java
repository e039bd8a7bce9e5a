/*
 * Plays the game's sound effects and background music through libGDX on the desktop. loadSounds()
 * must run first: it fills the effect slots and creates the shared looping music that the other
 * methods use directly. The soundEnabled and musicEnabled flags checked here come from the
 * SoundPlayer base class.
 */
package launcher;

import com.sytera.atv.SoundIndex;
import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class DesktopSound extends SoundPlayer {

	private Sound[] sounds;
	private float sfxVol = 1f;

	public static Music music;

	@Override
	public void loadSounds() {
		// Eight slots indexed by SoundIndex constants; five are filled and the rest stay null.
		sounds = new Sound[8];
		sounds[SoundIndex.BOOST] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/boost.mp3"));
		sounds[SoundIndex.COIN] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/coinPickup.mp3"));
		sounds[SoundIndex.MAGNET] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/magnet.mp3"));
		sounds[SoundIndex.MEGA_COIN] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/megacoin.mp3"));
		sounds[SoundIndex.STOP_TIME] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/stoptime.wav"));

		// Static, so all instances share one music track.
		music = Gdx.audio.newMusic(Gdx.files.internal("data/sfx/bgm.ogg"));
		music.setLooping(true);
		music.setVolume(.3f);
	}

	@Override
	public void playSound(final int soundID) {
		if (soundEnabled == true) {
			// Volume is set on the instance just started, so setSfxVolume affects only later
			// plays.
			long id = sounds[soundID].play();
			sounds[soundID].setVolume(id, sfxVol);
		}
	}

	public void playSoundWithTone(final int soundID, final int i) {

	}

	@Override
	public void startBGM(final int musicID) {
		// musicID is ignored; the track is stopped first so play starts it from the beginning, and
		// any exception from stop is discarded.
		try{
			music.stop();
		}catch(Exception e){
			
		}
		if (musicEnabled == true) {
			music.play();
		}
	}

	public void endBGM() {
		try{
			music.stop();
		}catch(Exception e){
			
		}
	}

	public void stopSound(final int i) {
		sounds[i].stop();
	}

	public void resumeBGM() {
		try{
			// Plays only when the track is not already playing, so a running track is not
			// restarted.
			if(music.isPlaying() == false){
				music.play();
			}
		}catch(Exception e){
			
		}
	}

	public void setMusicVolume(final float musicVol) {
		// Applied at once to the shared track, unlike the effects volume, which waits for the next
		// play.
		music.setVolume(musicVol);
	}

	public void setSfxVolume(final float level) {
		sfxVol = level;
	}

	public float getSfxVolume() {
		return sfxVol;
	}

	public float getMusicVolume() {
		return music.getVolume();
	}

	public void setRate(final float rate, final int id) {

	}

	public void startLoop(final int id) {

	}

	public void endLoop(final int id) {

	}

	public void stopSounds() {

	}

}
