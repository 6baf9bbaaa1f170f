package tracking;

import java.util.Map;

/**
 * Where the cashier sheet reports user actions; nothing is reported while no tracker is set.
 */
public final class EventTracker {
    /** Receives one action with its category -> name entries. */
    public interface Tracker {
        void track(String action, Map<String, String> params);
    }

    public static Tracker tracker;

    private EventTracker() {
    }
}
