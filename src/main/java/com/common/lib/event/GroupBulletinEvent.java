/*
 * Wraps one GroupBulletinEventBean, fixed at construction, for subscribers to read back through
 * getGroupNameEventBean.
 */
package com.common.lib.event;

import com.common.lib.bean.GroupBulletinEventBean;

/**
 * EventBus event: a group's bulletin changed.
 */
public class GroupBulletinEvent {
    private final GroupBulletinEventBean groupNameEventBean;

    public GroupBulletinEvent(GroupBulletinEventBean groupNameEventBean) {
        this.groupNameEventBean = groupNameEventBean;
    }

    public GroupBulletinEventBean getGroupNameEventBean() {
        return groupNameEventBean;
    }
}
