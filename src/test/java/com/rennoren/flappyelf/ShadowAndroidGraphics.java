package com.rennoren.flappyelf;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL: report GL ES 2.0 so AndroidApplication sets up its view
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Fixed true, so the GL ES 2.0 check never fails under Robolectric.
        return true;
    }
}
