/*
 * Adapts Observer callbacks: update passes the observable and data on to the subclass's onUpdate
 * through dispatchUpdate, which goes to g_2.i rather than being called directly.
 */
package app.util;

import java.util.Observable;
import java.util.Observer;

import net.x52im.mobileimsdk.android.utils.g_2;

public abstract class MainThreadObserver implements Observer {

    private void dispatchUpdate(Observable observable, Object data) {
        this.onUpdate(observable, data);
    }

    @Override
    public void update(Observable observable, Object data) {
        g_2.i(() -> this.dispatchUpdate(observable, data));
    }

    protected abstract void onUpdate(Observable observable, Object data);
}
