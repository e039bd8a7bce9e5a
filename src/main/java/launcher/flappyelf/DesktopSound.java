/*
 * Plays the game's three sound effects and its background music through the libGDX audio API.
 * loadSounds must run first, because it fills an array indexed by the SoundIndex constants. Music
 * goes through the static music field. Every playback call is wrapped in a try that discards
 * failures, including a null field or a bad index, so sound problems never stop the game.
 */
package launcher.flappyelf;

import com.sytera.sound.SoundPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.rennoren.flappyelf.SoundIndex;

public class DesktopSound extends SoundPlayer {

    private Sound[] sounds;
    public static Music music;
    private float sfxVol = 1f;
    private float musicVol = 1f;

    @Override
    public void loadSounds() {
        // The array size must stay larger than every SoundIndex value used below.
        sounds = new Sound[3];

        sounds[SoundIndex.JUMP] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/jump.mp3"));
        sounds[SoundIndex.PIPE] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/pass pipe.mp3"));
        sounds[SoundIndex.DIE] = Gdx.audio.newSound(Gdx.files.internal("data/sfx/death.mp3"));

    }

    @Override
    public void playSound(int id) {
        try {
            if (soundEnabled) {
                // The soundEnabled flag comes from SoundPlayer. The volume is set on this one
                // playing instance, using the id that play returns.
                long soundId = sounds[id].play();
                sounds[id].setVolume(soundId, sfxVol);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void playSoundWithTone(int id, int tone) {

    }

    @Override
    public void setRate(float rate, int id) {

    }

    @Override
    public void startLoop(int id) {

    }

    @Override
    public void startBGM(int id) {
        try {
            music.stop();
        } catch (Exception e) {

        }
        if (musicEnabled) {
            try {
                music.play();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void endBGM() {
        try {
            music.stop();
        } catch (Exception e) {

        }

    }

    @Override
    public void endLoop(int id) {

    }

    @Override
    public void stopSound(int id) {
        try {
            sounds[id].stop();
        } catch (Exception e) {

        }

    }

    @Override
    public void stopSounds() {

    }

    @Override
    public void resumeBGM() {
        try {
            if (!music.isPlaying()) {
                music.play();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void setMusicVolume(float level) {
        try {
            music.setVolume(level);
        } catch (Exception e) {

        }
        // The level is stored even when the music call fails, so the getter still returns it.
        musicVol = level;
    }

    @Override
    public void setSfxVolume(float level) {
        sfxVol = level;
    }

    @Override
    public float getSfxVolume() {
        return sfxVol;
    }

    @Override
    public float getMusicVolume() {
        return musicVol;
    }

}
