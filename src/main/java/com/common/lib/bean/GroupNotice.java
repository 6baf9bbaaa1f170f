package com.common.lib.bean;

/**
 * EventBus event: the group bulletin changed; show says whether to show it again.
 */
public class GroupNotice {
    private final boolean show;

    public GroupNotice(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
