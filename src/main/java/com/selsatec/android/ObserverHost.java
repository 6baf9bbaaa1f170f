package com.selsatec.android;

import android.content.Context;

import java.util.Observer;

/**
 * An AudioPlayer created with its first observer. hasSoftInputMode tells that the hosting
 * screen has a text input, so playback must not take the keyboard focus.
 */
public class ObserverHost extends AudioPlayer {
    protected final boolean hasSoftInputMode;

    public ObserverHost(Context context, boolean hasSoftInputMode, Observer observer) {
        super(context);
        this.hasSoftInputMode = hasSoftInputMode;
        if (observer != null) {
            addObserver(observer);
        }
    }
}
