/*
 * Callbacks from AudioPlayManager; onError carries no uri, the others carry the played uri.
 */
package com.im.lib.im.audio.manager;

import android.net.Uri;

/**
 * Playback events of AudioPlayManager.
 */
public interface IAudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);

    void onError();
}
