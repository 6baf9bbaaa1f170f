/*
 * Wraps one GroupNameEventBean, fixed at construction, so subscribers read back the object that
 * was posted.
 */
package com.common.lib.event;

import com.common.lib.bean.GroupNameEventBean;

/**
 * EventBus event: a group's name changed.
 */
public class GroupNameEvent {
    private final GroupNameEventBean groupNameEventBean;

    public GroupNameEvent(GroupNameEventBean groupNameEventBean) {
        this.groupNameEventBean = groupNameEventBean;
    }

    public GroupNameEventBean getGroupNameEventBean() {
        return groupNameEventBean;
    }
}
