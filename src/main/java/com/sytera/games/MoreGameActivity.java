/*
 * Landscape-locked screen that loads a remote games list into its layout's web view, addressed by
 * appending this app's package name to a fixed catalog path.
 */
package com.sytera.games;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.sytera.R;

public class MoreGameActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.moregames);

        final WebView webView = (WebView) findViewById(R.id.webView);

        webView.loadUrl("http://www.games-catalog.example/android/moregames/applist/" + getPackageName());
    }

}
