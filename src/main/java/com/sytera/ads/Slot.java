/*
 * Holds one manifest slot as parsed by Gson and keeps its updateTime in preferences under the key
 * slotid + "updateTime".
 */
package com.sytera.ads;

import com.badlogic.gdx.Preferences;

public class Slot {

	public String slotid;
	public String imgurl;
	public String adurl;
	public double x;
	public double y;
	public boolean active;
	public boolean hd;

	public long updateTime;

	public void save(Preferences prefs) {

		prefs.putLong(slotid + "updateTime", updateTime);

	}

	public boolean needToUpdate(Preferences prefs) {

		long lastUpdate = prefs.getLong(slotid + "updateTime", 0);

		// A slot never saved reads 0, so any positive updateTime counts as newer.
		return lastUpdate < updateTime;

	}

}
