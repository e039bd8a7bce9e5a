/*
 * Caches a remote image as a 64x64 PNG in external storage and reports its file name to the
 * caller. forceLoadImage first looks for a file named after id. If the file exists, it adds the
 * name to the caller's list. Otherwise it downloads imgurl, scales the image, writes the PNG and
 * then adds the name. Both id and imgurl must be set before the call.
 */
package com.rennoren.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FacebookImageTexture {
	public String imgurl;
	public Bitmap bm;
	private Activity activity;
	public String id;

	public FacebookImageTexture(Activity activity) {
		this.activity = activity;
	}

	public void forceLoadImage(ArrayList<String> filePaths) {
		// A null id yields the file name "null.png".
		String FILENAME = "" + id;

		boolean found = false;
		try {
			found = Gdx.files.external(FILENAME + ".png").exists();
			if (found) filePaths.add(FILENAME+".png");
			if(found) Log.v("FACEBOOK IMAGE", "TRYING AND WAS THERE ALREADY");
		} catch (Exception e) {
			found = false;
			e.printStackTrace();
		}
		
		if (!found) {
			try {
				Log.v("FACEBOOK IMAGE", "TRYING 1");
				URL url = new URL(
						imgurl);
				
				URLConnection connection = url.openConnection();
				connection.setUseCaches(true);
				Log.v("FACEBOOK IMAGE", "TRYING 2");
				bm = BitmapFactory.decodeStream(url.openStream());
				
				// Scaling ignores the aspect ratio, so every cached file is 64x64 whatever the
				// source size. If decodeStream returned null, this call throws and the catch below
				// handles it.
				Bitmap bm2= Bitmap.createScaledBitmap(bm, 64,64, false);
				Log.v("FACEBOOK IMAGE", "TRYING 3");
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bm2.compress(Bitmap.CompressFormat.PNG, 100, bytes);

				File f = new File(Gdx.files.getExternalStoragePath() + FILENAME
						+ ".png");

				// createNewFile returns false for an existing file, but the stream below
				// overwrites it either way.
				f.createNewFile();
				FileOutputStream fo = new FileOutputStream(f);
				fo.write(bytes.toByteArray());
				fo.close();
				Log.v("FACEBOOK IMAGE", "TRYING 4");
				bm.recycle();
				Log.v("FACEBOOK IMAGE", "TRYING");
				// The name is added last, so a failure at any earlier step leaves the caller's
				// list unchanged.
				filePaths.add(FILENAME + ".png");
				Log.v("FACEBOOK IMAGE", "downloaded");

			} catch (Exception e) {
				e.printStackTrace();
				Log.v("FACEBOOK IMAGE", "error");
			}

		}
	}
}
