/*
 * Ties an object's EventBus subscription to its Android lifecycle, so callers need no manual
 * register or unregister calls. A lifecycle observer subscribes the owner to the default EventBus
 * on create and unsubscribes it on destroy.
 */
package com.sk.baselib.event;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

    private EventBusHelper() {
    }

    public static void register(LifecycleOwner owner) {
        // LifecycleRegistry replays past events to a newly added observer, so ON_CREATE still
        // fires here even if the owner is already created.
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void create() {
                EventBus.getDefault().register(owner);
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void destroy() {
                EventBus.getDefault().unregister(owner);
            }
        });
    }

}
