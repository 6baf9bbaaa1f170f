package com.common.lib.event;

/**
 * EventBus event: the new-friend list should load again.
 */
public class NewFriend {
    private final boolean load;

    public NewFriend(boolean load) {
        this.load = load;
    }

    public boolean isLoad() {
        return load;
    }
}
