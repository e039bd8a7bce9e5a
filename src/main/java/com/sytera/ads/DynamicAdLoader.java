/*
 * Loads ad slots from a JSON manifest and keeps one texture per slot id in static state shared
 * across the process. loadAds must run first: it reuses a manifest cached in preferences for up to
 * a day, parses it with Gson into Slots, loads each slot's image from local storage or downloads
 * it on a background thread, and records per-slot update times. Textures for downloaded images are
 * created later through the game's delayed-code queue; getSlot, getLink, getTexture and addDefault
 * read or extend the same static slots and textures.
 */
package com.sytera.ads;

import com.sytera.gdxutils.transitions.CodeOnEndOfTransition;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.libgdxparts.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;

public class DynamicAdLoader {

	/**
	 * Keyed by slot id; filled by loadAds, addDefault and the download callbacks.
	 */
	static HashMap<String, Texture> textures;
	static Slots slots;
	static Game game;
	private static Copier copier;
	private final static long UPDATE_PERIOD = 1000 * 60 * 60 * 24; // once every 24 hours

	// don't call if static load ins't done first

	public static String getLink(String slotid) {

		// Linear search in manifest order, so with duplicate ids the first wins; null when none
		// match.
		for (int i = 0; i < slots.slots.length; i++) {

			if (slots.slots[i].slotid.equals(slotid)) {

				return slots.slots[i].adurl;

			}

		}
		return null;

	}

	public static Slot getSlot(String slotid) {

		for (int i = 0; i < slots.slots.length; i++) {

			if (slots.slots[i].slotid.equals(slotid)) {

				return slots.slots[i];

			}

		}
		return null;

	}

	public static void addDefault(String slotid, String img, String target) {

		// Adds only when the id is absent, so a manifest slot keeps its own image and link; each
		// call copies the array one element longer.
		if (getSlot(slotid) == null) {

			Slot slot = new Slot();
			slot.adurl = target;
			slot.slotid = slotid;
			slots.slots = Arrays.copyOf(slots.slots, slots.slots.length + 1);
			slots.slots[slots.slots.length - 1] = slot;

			// The fallback image is read from local storage as img plus .png and loaded at once,
			// so getTexture can return it straight away.
			Texture t = new Texture(Gdx.files.local(img + ".png"));

			textures.put(slotid, t);

		}
	}

	// returns null if there is no texture for the slot id
	public static Texture getTexture(String slotid) {

		return textures.get(slotid);

	}

	/**
	 * loads up the manifest and all required adverts
	 *
	 * @param link the URL for the manifest
	 */

	public static void loadAds(Game game, String link) {

		try {

			DynamicAdLoader.game = game;

			// Each call starts a fresh map, so textures from an earlier call are no longer
			// returned.
			textures = new HashMap<String, Texture>();

			Preferences prefs = Gdx.app.getPreferences("adverts");

			long lastUpdate = prefs.getLong("lastUpdate", 0);
			String json = prefs.getString("json", "");

			// Fetches when nothing is cached or the cache has aged past UPDATE_PERIOD; a manifest
			// saved at time t ms is refetched once the clock passes t + 86,400,000.
			if (json.equals("") || lastUpdate + UPDATE_PERIOD < System.currentTimeMillis()) {

				String fetched = getJSONFromLink(link);

				// a failed fetch keeps the cached manifest
				if (!fetched.equals("")) {
					json = fetched;
					prefs.putLong("lastUpdate", System.currentTimeMillis());
					prefs.putString("json", json);
				}

			}

			// using GSON to create an object from the json string
			Gson gson = new Gson();
			// An empty string gives null, handled by the else branch below; a parse error throws
			// to the outer catch, which keeps any slots from an earlier call.
			slots = gson.fromJson(json, Slots.class);

			if (slots != null && slots.slots != null) {

				for (int i = 0; i < slots.slots.length; i++) {

					// Read before save at the end of this iteration overwrites the stored time.
					boolean update = slots.slots[i].needToUpdate(prefs);
					String tExt = ".png";
					String imageUrl = slots.slots[i].imgurl;

					// Chooses .jpg only when the URL contains .jpg but not .png; ad.jpg gives
					// .jpg, while banner.png and ad.png.jpg give .png.
					if (imageUrl.contains(".jpg")) {
						if (!imageUrl.contains(".png")) {
							tExt = ".jpg";
						}

					}

					final String extension = tExt;

					// Slot ids become file names, so a slot whose path resolves outside local
					// storage, for example through .. segments, is skipped entirely: no texture
					// and no saved update time.
					if (!isInsideLocalStorage(slots.slots[i].slotid + extension)) {
						continue;
					}

					// Downloads when the manifest's updateTime is newer than the stored one or the
					// file is missing; otherwise the cached file is loaded now.
					if (update || !Gdx.files.local(slots.slots[i].slotid + extension).exists()) {

						final int pos = i;

						Runnable r = new Runnable() {
							@Override
							public void run() {

								File f = Gdx.files.local(slots.slots[pos].slotid + extension).file();

								if (!f.exists()) {
									try {
										f.createNewFile();
									} catch (IOException e) {
										e.printStackTrace();
									}

								}

								String serverLocation = slots.slots[pos].imgurl;

								try {

									copyFile(serverLocation, Gdx.files.local(slots.slots[pos].slotid + extension).path());

									// The texture is built through the game's queue rather than on
									// this download thread.
									CodeOnEndOfTransition cd = new CodeOnEndOfTransition(new DelayedCode() {

										public void codeToRun() {

											Texture t = new Texture(Gdx.files.local(slots.slots[pos].slotid + extension));
											textures.put(slots.slots[pos].slotid, t);

										}

									});

									DynamicAdLoader.game.addDelayed(cd);

								} catch (Exception e) {

									e.printStackTrace();
									// no file, so the next load downloads it again
									f.delete();

								}

							}
						};
						Thread t = new Thread(r);

						t.start();

					} else {

						try {

							Texture t = new Texture(Gdx.files.local(slots.slots[i].slotid + extension));

							textures.put(slots.slots[i].slotid, t);

						} catch (Exception e) {

							e.printStackTrace();

						}

					}

					// The new time is saved even while the download is running or after it fails;
					// a failed download is retried only because its file was deleted.
					slots.slots[i].save(prefs);

				}

			} else {

				slots = new Slots();
				slots.slots = new Slot[0];

			}

			// Persists the manifest, fetch time and slot update times together; skipped when an
			// exception reaches the outer catch.
			prefs.flush();

		} catch (Exception e) {

			e.printStackTrace();
			if (slots == null) {
				slots = new Slots();
				slots.slots = new Slot[0];
			}

		}

	}

	static public void setCopier(Copier c) {

		copier = c;

	}

	/**
	 * Compares canonical paths so .. segments and links are resolved before the prefix test; the
	 * added separator keeps a sibling such as /data/apple from matching the base /data/app. Any
	 * I/O error counts as outside.
	 */
	private static boolean isInsideLocalStorage(String name) {

		try {
			File base = Gdx.files.local("").file().getCanonicalFile();
			File target = Gdx.files.local(name).file().getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}

	}

	/**
	 * Uses the registered Copier when set; otherwise streams the URL to the file one byte at a
	 * time. Exceptions go to the caller, whose catch deletes the file.
	 */
	static void copyFile(String serverLocation, String localLocation) throws Exception {

		if (copier == null) {

			File file = null;
			InputStream copyIn = null;
			OutputStream copyOut = null;

			file = new File(localLocation);
			URL copyurl = new URL(serverLocation);
			copyIn = copyurl.openStream();
			copyOut = new FileOutputStream(file);

			// READ IN STREAM AND WRITE TO OUT UNTIL -1 THEN CLOSE THE STREAMS
			int c;
			while ((c = copyIn.read()) != -1) {
				copyOut.write(c);
			}
			copyIn.close();
			copyOut.close();

		} else {

			copier.copyFile(serverLocation, localLocation);

		}

	}

	private static String readAll(Reader rd) throws IOException {

		StringBuilder sb = new StringBuilder();
		int cp;
		while ((cp = rd.read()) != -1) {
			sb.append((char) cp);
		}
		return sb.toString();

	}

	/**
	 * Decodes the response as UTF-8 and returns an empty string on any failure, the value loadAds
	 * tests for.
	 */
	private static String getJSONFromLink(String link) {

		String s;

		try {

			InputStream is = new URL(link).openStream();

			BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
			s = readAll(rd);

		} catch (Exception e) {

			s = "";

			e.printStackTrace();

		}
		return s;

	}

}
