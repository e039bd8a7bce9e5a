/*
 * Keeps a list of ad slots in memory and mirrors each slot in a private SharedPreferences file as
 * one comma-joined string of key=value pairs under the slot id. The constructor rebuilds the list
 * from every stored string; addAd merges a new or changed slot into the list and rewrites its
 * stored string; deleteAllAds empties both.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class AVDynamicAdvertManager {

	private static final String PREF_FILE = "AVDynamicAdverts";
	private final SharedPreferences prefs;
	private SharedPreferences.Editor edit;

	private ArrayList<DynamicAdData> ads = new ArrayList<DynamicAdData>(0);

	public AVDynamicAdvertManager(final Activity activity) {
		prefs = activity.getSharedPreferences(PREF_FILE, 0);

		final Map<String, ?> map = prefs.getAll();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			// A value holding a comma is split apart here, and unknown keys are ignored; an
			// unparsable number throws out of the constructor.
			String[] values = prefs.getString(entry.getKey(), "").split(",");
			
			final DynamicAdData ad = new DynamicAdData(activity);
			
			for (int j = 0; j < values.length; j++) {
				String value = values[j];
				if (value.startsWith("id=")) {
					ad.slotid = value.substring(3);
				} else if (value.startsWith("updatetime=")) {
					ad.updatetime = Integer.parseInt(value.substring(11));
				} else if (value.startsWith("adurl=")) {
					ad.adurl = value.substring(6);
				} else if (value.startsWith("imgurl=")) {
					ad.imgurl = value.substring(7);
				} else if (value.startsWith("hd=")) {
					if (value.substring(3).equals("true")) {
						ad.hd = true;
					} else {
						ad.hd = false;
					}
				} else if (value.startsWith("x=")) {
					ad.x = Float.parseFloat(value.substring(2));
				} else if (value.startsWith("y=")) {
					ad.y = Float.parseFloat(value.substring(2));
				} else if (value.startsWith("active=")) {
					ad.setActive(value.substring(7).equals("true"));
				}

			}

			
			
			
			ads.add(ad);
		}

	}

	public void addAd(final DynamicAdData ad) {

		// A slot not yet stored is appended; a stored one is replaced in the list only when its
		// updatetime differs, and it is marked updated so its cached image is downloaded again.
		if (!prefs.contains(ad.slotid)) {
			ads.add(ad);
		} else {

			for (int i = 0; i < ads.size(); i++) {
				if (ads.get(i).slotid.equals(ad.slotid)) {
					if (ads.get(i).updatetime != ad.updatetime) {
						ad.setUpdated(true);
						ads.remove(i);
						ads.add(ad);
						// Setting i past the end stops the loop right after the replacement, since
						// the list has just changed.
						i = ads.size();
					}
				}
			}

		}

		// The string is rewritten in every case, so with an equal updatetime the list keeps the
		// earlier object while storage takes the new one's fields.
		edit = prefs.edit();

		edit.putString(ad.slotid,
		               "id=" + ad.slotid + ",updatetime=" + ad.updatetime + ",adurl=" + ad.adurl + ",imgurl="
		               + ad.imgurl + ",hd=" + (ad.hd ? "true" : "false") + ",x=" + ad.x + ",y=" + ad.y + ",active="
		               + (ad.getActive() ? "true" : "false"));
		edit.commit();
	}

	public void deleteAllAds() {
		ads = new ArrayList<DynamicAdData>(0);

		prefs.edit().clear().commit();
	}

	public ArrayList<DynamicAdData> getAds() {
		return ads;
	}

}
