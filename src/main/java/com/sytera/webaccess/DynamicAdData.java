/*
 * Holds one ad slot's settings and its image, which is cached as a PNG in app-private storage
 * under the slot id. loadImage runs the load on an AsyncTask, while forceLoadImage does the same
 * work on the calling thread. Each reads the cached file; if none exists or the slot is marked
 * updated, it downloads imgurl, decodes it into bm and rewrites the cache.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DynamicAdData {

	public String slotid;
	public String adurl;
	public String imgurl;
	/**
	 * Compared by AVDynamicAdvertManager.addAd; a different value replaces the stored slot and
	 * sets updated.
	 */
	public int updatetime;
	private boolean active = true;
	private boolean updated = false;
	public boolean hd;
	public ImageView img;

	public boolean loaded = false;
	public float x,y;
	private final Activity activity;
	
	/**
	 * Written by the loaders, including the background one, and read by the ad views; it stays
	 * null until a load has decoded an image.
	 */
	public Bitmap bm;

	public DynamicAdData(Activity a){
		this.activity = a;
	}
	
	public void loadImage() {

		final ImageHolder task = new ImageHolder();
		task.execute();

	}

	@Override
	public String toString() {
		return slotid + " target = " + adurl;

	}

	
	
	
	public void forceLoadImage() {

		final String FILENAME = slotid;
		boolean found;
		try {
			final FileInputStream fis = activity.openFileInput(FILENAME);

			// set up a buffered stream
			final BufferedInputStream buf = new BufferedInputStream(fis);
			bm = BitmapFactory.decodeStream(buf);
			found = true;
			// An updated slot deletes its cache after decoding it, so if the download below fails,
			// bm still holds the old image but the file is gone.
			if (updated) {
				activity.deleteFile(FILENAME);
			}

		} catch (final FileNotFoundException e1) {
			e1.printStackTrace();
			found = false;
		}

		// updated is not cleared here, so each load of an updated slot downloads again.
		if (!found || updated) {

			try {
				final URL url = new URL(imgurl);
				final URLConnection connection = url.openConnection();
				connection.setUseCaches(true);

				bm = BitmapFactory.decodeStream(url.openStream());

				final OutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
				// If decodeStream returned null, compress throws and the catch below drops the
				// failure, leaving bm null and no file written.
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

			} catch (final Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void setUpdated(final boolean b) {
		this.updated = b;

	}

	public void setActive(final boolean act) {
		this.active = act;
	}

	public boolean getActive() {
		return active;
	}

	private class ImageHolder extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(final Void result) {

		}

		@Override
		protected Void doInBackground(final Void... params) {

			final String FILENAME = slotid;
			boolean found;
			try {
				final FileInputStream fis = activity.openFileInput(FILENAME);

				// set up a buffered stream
				final BufferedInputStream buf = new BufferedInputStream(fis);
				// Follows the same steps as forceLoadImage with a log line at each stage; the
				// result lands only in bm, since onPostExecute does nothing.
				bm = BitmapFactory.decodeStream(buf);
				found = true;
				Log.v("DynamicAdData", "loaded");
				if (updated) {
					
					Log.v("DynamicAdData", "found but needs updating");
					activity.deleteFile(FILENAME);
				}

			} catch (final FileNotFoundException e1) {
				e1.printStackTrace();
				found = false;
			}

			if (!found || updated) {

				try {
					final URL url = new URL(imgurl);
					final URLConnection connection = url.openConnection();
					connection.setUseCaches(true);

					bm = BitmapFactory.decodeStream(url.openStream());

					final OutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
					fos.close();

					Log.v("DynamicAdData", "downloaded");
				} catch (final Exception e) {
					e.printStackTrace();
					Log.v("DynamicAdData", "error");
				}

			}

			return null;
		}

	}

}
