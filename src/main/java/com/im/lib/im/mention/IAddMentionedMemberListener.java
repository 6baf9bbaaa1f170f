/*
 * Callback fired after a mention is inserted; mode 0 is a typed '@', 1 an avatar tap.
 */
package com.im.lib.im.mention;

import com.common.lib.bean.GroupMemberVo;

public interface IAddMentionedMemberListener {
    boolean onAddMentionedMember(GroupMemberVo addMentionedMember, int mode);
}
