/*
 * Plays sound effects through a SoundPool and background music through a MediaPlayer, gated by the
 * soundEnabled and musicEnabled flags inherited from SoundPlayer. loadSounds creates the pool and
 * the sample ids, so it must run before the play, stop, volume and rate calls. Most playback
 * methods swallow exceptions, so an early call or a bad index fails silently. The volumes set here
 * are remembered and returned by the getters.
 */
package com.rennoren.flappyelf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sytera.sound.SoundPlayer;

public class AndroidSound extends SoundPlayer {

    private final Context context;
    private final int tr = -1;

    private SoundPool soundPool;
    private MediaPlayer music;
    private int[] sounds;

    private float sfxVolume = 0.5f;
    private float musicVolume = 0.5f;


    public AndroidSound(Context context) {
        this.context = context;
    }

    @Override
    public void loadSounds() {
        // There are four slots, one for each SoundIndex value up to TRUMPET (3). Only JUMP, PIPE
        // and DIE are loaded, so slot 3 keeps the default 0.
        sounds = new int[4];

        // At most 50 simultaneous streams, played on the music audio stream.
        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        sounds[SoundIndex.JUMP] = soundPool.load(context, R.raw.jump, 1);
        sounds[SoundIndex.PIPE] = soundPool.load(context, R.raw.passpipe, 1);
        sounds[SoundIndex.DIE] = soundPool.load(context, R.raw.death, 1);
    }

    @Override
    public void playSound(int soundID) {
        try {

            // Plays once (loop 0) at normal rate 1 and priority 1, with sfxVolume on both
            // channels. An out-of-range soundID throws, and the exception is swallowed.
            if (soundEnabled)
                soundPool.play(sounds[soundID], sfxVolume, sfxVolume, 1, 0, 1);

        } catch (Exception e) {
        }
    }

    @Override
    public void playSoundWithTone(int sound, int tone) {

    }

    @Override
    public void startBGM(int BGM) {
        if (musicEnabled) {
            try {

                music.start();

            } catch (Exception e) {
            }
        }
    }

    @Override
    public void endBGM() {

        try {
            music.pause();

        } catch (Exception e) {
        }
    }

    @Override
    public void startLoop(int st) {

    }

    @Override
    public void endLoop(int st) {
    }

    @Override
    public void stopSounds() {


    }

    @Override
    public void stopSound(int soundID) {
        try {
            soundPool.stop(sounds[soundID]);
        } catch (Exception e) {
        }
    }

    @Override
    public void resumeBGM() {
        try {
            // Restarts only when the player is not already playing, so repeated calls have no
            // effect.
            if (!music.isPlaying()) {
                music.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setMusicVolume(float musicVol) {
        try {
            music.setVolume(musicVol, musicVol);
        } catch (Exception e) {
        }
        // The stored volume is updated even when the player call above fails.
        this.musicVolume = musicVol;
    }

    @Override
    public void setSfxVolume(float sfxVol) {
        for (int i = 0; i < sounds.length; i++) {
            soundPool.setVolume(sounds[i], sfxVol, sfxVol);
        }
        // Unlike setMusicVolume, this method throws if called before loadSounds, because sounds is
        // still null and the loop has no catch.
        sfxVolume = sfxVol;
    }

    @Override
    public float getSfxVolume() {
        return sfxVolume;
    }

    @Override
    public float getMusicVolume() {
        return musicVolume;
    }

    @Override
    public void setRate(float distance, int trumpet) {
        // The rate is 0.4 plus distance; for example, a distance of 0.6 gives a rate of 1.0. The
        // trumpet argument is ignored.
        soundPool.setRate(-1, 0.4f + distance);
    }


}
