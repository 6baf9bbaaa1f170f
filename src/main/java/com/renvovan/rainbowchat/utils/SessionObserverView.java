/*
 * Gives ObserverHost an observer that, on every notification, ignores the observable and data and
 * calls SoundPlayerUtils.onAppExit with the construction context. The context and soft-input flag
 * pass through unchanged.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;

import com.selsatec.android.ObserverHost;

import java.util.Observable;
import java.util.Observer;

public class SessionObserverView extends ObserverHost
{
    public SessionObserverView(Context context, boolean hasSoftInputMode)
    {
        super(context, hasSoftInputMode, createObserver(context));
    }

    private static Observer createObserver(final Context context)
    {
        return (observable, data) -> onObservableChanged(context, observable, data);
    }

    private static void onObservableChanged(final Context context, Observable observable, Object data)
    {
        SoundPlayerUtils.onAppExit(context);
    }
}
