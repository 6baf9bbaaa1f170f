/*
 * Keeps an ordered list of Observers and calls update on each one, in registration order, with a
 * null Observable. The list allows duplicates: an observer registered twice is notified twice, and
 * unregister removes only its first occurrence.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ObserverRegistry {
	private static final String TAG = ObserverRegistry.class.getSimpleName();

	private final List<Observer> observers = new ArrayList<Observer>();

	public void register(@NonNull Observer o) {
		if (o != null) {
			observers.add(o);
			Log.w(TAG,"addaddadd  "+observers.size());
		} else {
			Log.w(TAG,"无效的参数，o=null！");
		}
	}

	public void notifyObservers(@Nullable Object arg) {
		Log.w(TAG,"notifyAll");
		// Registering or unregistering from inside an update call changes the list during this
		// loop, and ArrayList's iterator then throws ConcurrentModificationException.
		for (Observer o : observers) {
			if (o != null) {
				Log.w(TAG,"notifyAll"+arg);
				o.update(null, arg);
			}
		}
	}

	public void unregister(@NonNull Observer o) {
		if (o != null) {
			Log.w(TAG,"remove");
			observers.remove(o);
		} else {
			Log.w(TAG,"无效的参数，o=null！");
		}
	}
}
