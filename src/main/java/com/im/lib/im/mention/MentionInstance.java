/*
 * Mutable record tying a conversation target and its EditText to the mention blocks inserted
 * there.
 */
package com.im.lib.im.mention;

import android.widget.EditText;

import java.util.List;

public class MentionInstance {
    public int conversationType;
    public String targetId;
    public EditText inputEditText;
    public List<MentionBlock> mentionBlocks;
}
