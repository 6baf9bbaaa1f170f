package com.common.lib.event;

/**
 * EventBus event: the user's avatar changed.
 */
public class UpdateHeadImgEvent {
    private final String updateImg;

    public UpdateHeadImgEvent(String updateImg) {
        this.updateImg = updateImg;
    }

    public String getUpdateImg() {
        return updateImg;
    }
}
