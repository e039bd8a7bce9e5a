/*
 * Gets a user's picture as a Bitmap. It first tries a copy in the app's private files named
 * "facebook" + userName; if that file is missing, it downloads imgurl, decodes it and saves it
 * there as a PNG. loadImage does this on an AsyncTask background thread and leaves the result in
 * bm. forceLoadImage does the same on the caller's thread, then shows bm in the ImageView if one
 * was set. userName and imgurl must be set before either call.
 */
package com.rennoren.facebook;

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

public class FacebookImageData {

    public String userName;

    public Bitmap bm;
    private ImageView imageView;

    private Activity activity;

    public String imgurl;

    public FacebookImageData(Activity a) {
        activity = a;

    }

    private class ImageHolder extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            boolean found = true;
            // The cache file name depends only on userName, so a user whose file exists is read
            // from disk and the URL is not used.
            String FILENAME = "facebook" + userName;

            FileInputStream fis;
            try {
                fis = activity.openFileInput(FILENAME);
                BufferedInputStream buf = new BufferedInputStream(fis);
                bm = BitmapFactory.decodeStream(buf);
                Log.v("DynamicAdData", "found");
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                // A missing file is the normal first-time case and switches to the download path.
                found = false;

            }
            if (!found) {
                try {
                    URL url;

                    url = new URL(imgurl);
                    URLConnection conn = url.openConnection();
                    conn.setUseCaches(true);
                    bm = BitmapFactory.decodeStream(url.openStream());
                    OutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                    // PNG compression is lossless, so the quality value of 100 has no effect; the
                    // saved file is read back by openFileInput on the next load.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    Log.v("DynamicAdData", "downloaded");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v("DynamicAdData", "error");
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    public void loadImage() {
        ImageHolder h = new ImageHolder();
        h.execute();
    }

    /**
     * Blocks the caller for the file read or the download, then updates the ImageView directly.
     */
    public void forceLoadImage() {

        boolean found = true;
        String FILENAME = "facebook" + userName;

        FileInputStream fis;
        try {
            fis = activity.openFileInput(FILENAME);
            BufferedInputStream buf = new BufferedInputStream(fis);
            bm = BitmapFactory.decodeStream(buf);
            Log.v("DynamicAdData", "found");
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            found = false;

        }
        if (!found) {
            try {
                URL url;

                url = new URL(imgurl);
                URLConnection conn = url.openConnection();
                conn.setUseCaches(true);
                bm = BitmapFactory.decodeStream(url.openStream());
                OutputStream fos = activity.openFileOutput(FILENAME, Context.MODE_PRIVATE);
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.v("DynamicAdData", "downloaded");
            } catch (Exception e) {
                e.printStackTrace();
                Log.v("DynamicAdData", "error");
            }
        }
        // The ImageView is optional; without one the result is only left in bm.
        if (imageView != null)
            imageView.setImageBitmap(bm);

    }

    public void setImageView(ImageView img) {
        imageView = img;
    }

}
