/*
 * Keeps mention state for chat input boxes in one shared singleton: a stack of MentionInstance
 * records, one per EditText, each listing the mention blocks inserted into its text. Callers
 * register a box with createInstance and drop it with destroyInstance. Mentions, whether typed
 * with '@' or picked by avatar, go in at the cursor of the most recently registered box.
 * onTextChanged detects a typed '@' and opens the member picker. onDeleteClick removes a whole
 * mention when the cursor sits at its end, and onSendToggleClick writes the collected member ids
 * as JSON onto the outgoing group message.
 */
package com.im.lib.im.mention;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.bean.GroupMemberVo;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.google.gson.Gson;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.activity.GroupUserChooseActivity;
import com.im.lib.im.bean.GroupMemberChoose;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ImMentionManager {
    private static String TAG = "ImMentionManager";
    /**
     * Holds one entry per registered EditText. Most lookups scan it by EditText or by targetId,
     * while insertion works on the top entry.
     */
    private Stack<MentionInstance> stack = new Stack<>();
    private static ImMentionManager imMentionManager;
    private IAddMentionedMemberListener mAddMentionedMemberListener;

    private ImMentionManager() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static ImMentionManager INSTANCE = new ImMentionManager();
    }

    public static ImMentionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void createInstance(int conversationType, String targetId, EditText inputEditText) {
        Log.i(TAG, "createInstance");
        // An EditText that is already registered is left as is, so repeated calls keep its
        // existing blocks.
        for (int i = 0; i < stack.size(); i++) {
            MentionInstance mentionInstance = stack.get(i);
            if (mentionInstance.inputEditText.equals(inputEditText))
                return;
        }
        MentionInstance inst = new MentionInstance();
        inst.conversationType = conversationType;
        inst.targetId = targetId;
        inst.inputEditText = inputEditText;
        inst.mentionBlocks = new ArrayList<>();
        stack.add(inst);
    }

    public void setAddMentionedMemberListener(IAddMentionedMemberListener addMentionedMemberListener) {
        mAddMentionedMemberListener = addMentionedMemberListener;
    }

    public void destroyInstance(int conversationType, String targetId, EditText inputEditText) {
        Log.i(TAG, "destroyInstance");
        // Matches on targetId alone and removes the first instance for that conversation, whatever
        // its EditText.
        for (int i = 0; i < stack.size(); i++) {
            MentionInstance mentionInstance = stack.get(i);
            if (mentionInstance.targetId.equals(targetId)) {
                stack.remove(i);
                return;
            }
        }
    }

    public void mentionMember(int conversationType, String targetId, String userId) {
        Log.d(TAG, "mentionMember " + userId);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetId) || stack.isEmpty()) {
            Log.e(TAG, "Illegal argument");
            return;
        }
        MentionInstance mentionInstance = stack.get(0);
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread because it reads the local database. targetId and userId
                // are parsed as integers, so non-numeric ids throw there.
                final GroupMemberVo memberVo = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().getMemberGroupInfo(Integer.valueOf(targetId), Integer.valueOf(userId));
                // Only conversation type 2 inserts a mention, and it is posted back to the UI
                // thread because it edits the EditText.
                if (conversationType == 2) {
                    //群聊，指定addMentionedMember
                    ThreadManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            addMentionedMember(memberVo, 0);
                        }
                    });
                }
            }
        });
    }

    public void mentionMember(GroupMemberVo groupMemberVo) {
        if (groupMemberVo == null || TextUtils.isEmpty(groupMemberVo.getMemberId() + "")) {
            Log.e(TAG, "Invalid userInfo");
            return;
        }
        // Mode 1 inserts the nickname without a leading '@'.
        addMentionedMember(groupMemberVo, 1);
    }

    private void addMentionedMember(GroupMemberVo groupMemberVo, int mode) {
        //作用于栈顶的输入框
        if (stack.isEmpty())
            return;
        // peek returns the most recently registered box, not necessarily the one the user is
        // typing in.
        MentionInstance mentionInstance = stack.peek();
        EditText inputEditText = mentionInstance.inputEditText;
        if (groupMemberVo == null || inputEditText == null)
            return;
        String insertString = mode == 0 ? "@" + groupMemberVo.getNickName() + " " : groupMemberVo.getNickName() + " ";//mode 0表示@某人，1表示点击头像@


        //计算插入内容
        int blockLen = insertString.length();
        int idx = inputEditText.getSelectionStart();
        MentionBlock newBlock = new MentionBlock();
        newBlock.userId = groupMemberVo.getMemberId() + "";
        newBlock.start = idx;
        newBlock.end = idx + blockLen;
        newBlock.offset = false;
        newBlock.name = groupMemberVo.getNickName();
        if (mode == 1) {
            //点击用户头像@模式，插入@用户，应视为"@+stringBuilder"，所以要-1
            newBlock.start -= 1;
        }

        mentionInstance.mentionBlocks.add(newBlock);
        //插入内容到输入框
        inputEditText.getEditableText().insert(idx, insertString);
        //移动光标(在数据中的index)
        inputEditText.setSelection(idx + blockLen);

        if (mAddMentionedMemberListener != null) {
            mAddMentionedMemberListener.onAddMentionedMember(groupMemberVo, mode);
        }
        //post标志完成
        newBlock.offset = true;
    }

    public void clearEditClick(EditText editText) {
        if (stack.isEmpty())
            return;
            MentionInstance mentionInstance = null;
        for (int i = 0; i < stack.size(); i++){
            MentionInstance inst = stack.get(i);
            if (inst.inputEditText.equals(editText)){
                mentionInstance = inst;
                break;
            }
        }
        if (mentionInstance == null) {
            Log.w(TAG, "not found editText");
            return;
        }
        // Only the block records are dropped; the text in the box is left untouched.
        mentionInstance.mentionBlocks.clear();
    }

    public void onDeleteClick(int conversationType,String targetId ,EditText editText, int pos) {
        Log.d(TAG, "onTextEdit " + pos);
        // A position of 0 has no text before it to delete, so it is ignored.
        if (stack.isEmpty() || pos <= 0)
            return;
        MentionInstance mentionInstance = null;
        for (int i = 0; i < stack.size(); i++) {
            MentionInstance inst = stack.get(i);
            if (inst.inputEditText.equals(editText)) {
                mentionInstance = inst;
                break;
            }
        }
        if (mentionInstance == null) {
            Log.w(TAG, "not found editText");
            return;
        }
        MentionBlock block = getDeleteMentionedBlock(pos, mentionInstance.mentionBlocks);
        if (block != null) {
            mentionInstance.mentionBlocks.remove(block);
            // Removes the name.length()+1 characters that end at pos. For name "Tom" and pos 10,
            // that is 6 to 10, and the cursor moves to 6.
            int idx = pos - block.name.length() - 1;
            //删除当前数据的该部分数据
            editText.getEditableText().delete(idx, pos);
            //移动光标(在数据中的index)
            editText.setSelection(idx);
        }
    }

    private MentionBlock getDeleteMentionedBlock(int pos, List<MentionBlock> mentionBlocks) {
        // Returns the first block whose end equals pos exactly, or null; start is not checked.
        for (MentionBlock block : mentionBlocks) {
            if (pos == block.end)
                return block;
        }
        return null;
    }

    /**
     * Finds the instance by targetId, not by EditText, and reports whether any of its blocks
     * carries the id "-1".
     */
    public boolean getMentionAllUser(String groupId) {
        if (stack.isEmpty()){
            return false;
        }
        MentionInstance mentionInstance = null;
        for (int i = 0; i < stack.size(); i++) {
            MentionInstance inst = stack.get(i);
            if (inst.targetId.equals(groupId)) {
                mentionInstance = inst;
                break;
            }
        }
        if (mentionInstance == null) {
            Log.w(TAG, "not found editText");
            return false;
        }
        //mentionAll也要计算在内
        for (MentionBlock m : mentionInstance.mentionBlocks) {
            if (m.userId.equals("-1")) {
                return true;
            }
        }
        return false;
    }

    public void onSendToggleClick(MsgBody4Group sendMsgInfo, String groupId) {
        if (stack.isEmpty())
            return;
        List<String> whoIds = new ArrayList<>();
        MentionInstance mentionInstance = null;
        for (int i = 0; i < stack.size(); i++) {
            MentionInstance inst = stack.get(i);
            if (inst.targetId.equals(groupId)) {
                mentionInstance = inst;
                break;
            }
        }
        if (mentionInstance == null) {
            Log.w(TAG, "not found editText");
            return;
        }
        //mentionAll也要计算在内
        for (MentionBlock m : mentionInstance.mentionBlocks) {
            // Keeps the first occurrence of each id in insertion order, so a member mentioned
            // twice is sent once.
            if (!whoIds.contains(m.userId)) {
                //去重
                whoIds.add(m.userId);
            }
        }
        // With no mentions, the message and the blocks are left unchanged. Otherwise the blocks
        // are cleared, so they do not carry into the next message.
        if (!whoIds.isEmpty()) {
            mentionInstance.mentionBlocks.clear();
            GroupMemberChoose selectionUserInfo = new GroupMemberChoose();
            selectionUserInfo.setMentionAll(0);
            selectionUserInfo.setSelectUser(whoIds);
            String resultStr = new Gson().toJson(selectionUserInfo);
            sendMsgInfo.setM2(resultStr);
        }
    }

    public void onTextChanged(Activity activity, int requestCode, int start, int count, String s, CreateGroupBean createGroupBean, EditText editText) {
        // Only a one-character change at start with non-empty text is checked.
        if (count == 1 && !TextUtils.isEmpty(s)) {
            //检测是否是"@"被用户手动触发,用户输入的@字符前一个字符不能是英文字母或数字
            boolean shouldShowAtDialog = false;
            String str = "";
            // At the start of the text, a lone '@' always opens the picker.
            if (start == 0) {
                str = s.substring(0, 1);
                shouldShowAtDialog = str.equals("@");
            } else {
                str = s.substring(start - 1, start);
                String afterChar = s.substring(start, start + 1);
                // An '@' right after an ASCII letter or digit is not treated as a mention. So "a@"
                // and "7@" stay plain text, while " @" opens the picker.
                if (afterChar.equals("@") && !str.matches("^[a-zA-Z]*")&& !str.matches("^\\d+$")) {
                    shouldShowAtDialog = true;
                } else {
                    shouldShowAtDialog = false;
                }
            }
            if (!shouldShowAtDialog)
                return;
            // The lookup runs on the calling thread before the worker starts. The picker is
            // skipped when there is no group or when a mention-all block is already present.
            final boolean mentionAll = createGroupBean != null && getMentionAllUser("" + createGroupBean.getGroupId());
            ThreadManager.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    int myId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
                    //@功能
                    if (createGroupBean != null && !mentionAll) {
                        // Loads the current user's own member record for the group and passes it
                        // to the picker, whose result comes back under requestCode.
                        GroupMemberVo memberGroupInfo = BCDBManager.getInstance(MyApplicationUtils.getInstance()).getGroupMemberInfoDao().getMemberGroupInfo(createGroupBean.getGroupId(), myId);
                        Intent intent = new Intent(MyApplicationUtils.getInstance(), GroupUserChooseActivity.class);
                        intent.putExtra("groupId", "" + createGroupBean.getGroupId());
                        intent.putExtra("groupMemberVo", memberGroupInfo);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }
            });

        }
    }
}
