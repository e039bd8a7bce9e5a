/*
 * Downloads an image from a URL, decodes it to a Bitmap and saves it as a PNG in the app's private
 * files under the given name; any failure, including a stream that does not decode and so leaves
 * bm null, is printed and dropped.
 */
package com.sytera.webaccess;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytera.ads.Copier;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AndroidCopier implements Copier {

	private final Activity activity;

	public AndroidCopier(final Activity activity) {

		this.activity = activity;

	}

	@Override
	public void copyFile(final String serverLocation, final String localLocation) {
		System.out.println("DynamicAdData loading  " + localLocation);
		final String FILENAME = localLocation;
		try {
			final URL url = new URL(serverLocation);
			final URLConnection connection = url.openConnection();
			connection.setUseCaches(true);

			final Bitmap bm = BitmapFactory.decodeStream(url.openStream());

			final OutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			// The quality value is ignored for PNG, which is lossless.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

}
