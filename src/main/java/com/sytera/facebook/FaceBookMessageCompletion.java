/*
 * Callback pair reporting whether a Facebook message send succeeded or failed.
 */
package com.sytera.facebook;

public interface FaceBookMessageCompletion {
    public void onSuccess();

    public void onError();
}
