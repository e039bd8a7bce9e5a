/*
 * Keeps player progress and options in static fields and persists them in the libGDX preferences
 * store "fg". save writes every field except finishes and flushes. load reads the fields back,
 * using the in-memory values as defaults for absent keys.
 */
package com.rennoren.flappyelf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public static int highScore = 0;
	public static float bestDistance = 0;
	public static int finishes = 0;
	public static int firstOpen = 0;
	public static int totalFinishes = 0;
	public static boolean rated = false;
	public static String bestGhost = "";

	public static Character currentCharacter = Character.Gran;

	public enum Character {
		Gran, Bird
	}

	public static void save() {
		Preferences prefs = Gdx.app.getPreferences("fg");
		prefs.putInteger("highScore", highScore);
		prefs.putInteger("firstOpen", firstOpen);
		prefs.putFloat("bestDistance", bestDistance);
		prefs.putInteger("totalFinishes", totalFinishes);
		prefs.putBoolean("rated", rated);
		prefs.putString("bestGhost", bestGhost);

		// The character is stored as its enum ordinal, so reordering Character changes which
		// character a saved value maps to.
		prefs.putInteger("currentCharacter", currentCharacter.ordinal());

		prefs.flush();
	}

	public static void load() {
		Preferences prefs = Gdx.app.getPreferences("fg");

		highScore = prefs.getInteger("highScore", highScore);
		firstOpen = prefs.getInteger("firstOpen", firstOpen);
		bestDistance = prefs.getFloat("bestDistance", bestDistance);
		totalFinishes = prefs.getInteger("totalFinishes", totalFinishes);
		rated = prefs.getBoolean("rated", rated);
		bestGhost = prefs.getString("bestGhost", bestGhost);
		// A stored ordinal outside 0..1 throws ArrayIndexOutOfBoundsException here.
		currentCharacter = Character.values()[prefs.getInteger(
				"currentCharacter", currentCharacter.ordinal())];
	}

}
