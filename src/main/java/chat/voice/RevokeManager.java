package chat.voice;

import android.util.Log;

import com.common.lib.bean.CompleteInfoBean;
import com.im.lib.im.MyApplicationUtils;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.im.dto.RevokedMeta;
import com.renvovan.rainbowchat.logic.chat_root.model.Message;

import java.util.HashMap;
import java.util.Map;

import app.chat.storage.ChatMessageDao;
import app.chat.storage.GroupMessageTable;

/**
 * Message revoking ("撤回"): builds the revoke command's content, turns a revoked message into a revoke
 * notice in the database (friend/temporary chats in ChatMessageDao, group chats in GroupMessageTable) and in
 * the message list, and - as the application's instance - remembers the revokes sent but not yet
 * acknowledged (revoke command fingerprint -> candidate), so the answer finds its message.
 */
public class RevokeManager {

    private static final String TAG = "RevokeManager";
    /** Message type of a revoke notice (content: RevokedMeta JSON). */
    public static final int MSG_TYPE_REVOKED = 91;
    /** Chat types as the chat screens number them. */
    public static final int CHAT_TYPE_FRIEND = 0;
    public static final int CHAT_TYPE_TEMP = 1;
    public static final int CHAT_TYPE_GROUP = 2;

    /** A message whose revoke command is on its way, with the kind of chat it is in. */
    public static class RevokeCandidate {
        private final int chatType;
        private final Message message;

        private RevokeCandidate(int chatType, Message message) {
            this.chatType = chatType;
            this.message = message;
        }

        /** Null when there is no message (or it has no fingerprint) to revoke. */
        public static RevokeCandidate of(int chatType, Message message) {
            if (message == null || message.getFingerPrintOfProtocal() == null) {
                return null;
            }
            return new RevokeCandidate(chatType, message);
        }

        public int getChatType() {
            return chatType;
        }

        public Message getMessage() {
            return message;
        }
    }

    private final Map<String, RevokeCandidate> pending = new HashMap<>();

    /** Remembers a revoke sent under the command fingerprint fpForRevokeCmd. */
    public synchronized void put(String fpForRevokeCmd, RevokeCandidate candidate) {
        if (fpForRevokeCmd != null && candidate != null) {
            pending.put(fpForRevokeCmd, candidate);
        }
    }

    public synchronized RevokeCandidate get(String fpForRevokeCmd) {
        return pending.get(fpForRevokeCmd);
    }

    /** Forgets (and returns) the revoke sent under that command fingerprint. */
    public synchronized RevokeCandidate remove(String fpForRevokeCmd) {
        return pending.remove(fpForRevokeCmd);
    }

    /**
     * The server acknowledged the revoke command fpForRevokeCmd: its message becomes the revoke
     * notice, stored and shown, and the chat screens are told. False when no revoke waits for it.
     */
    public boolean confirm(android.content.Context context, String fpForRevokeCmd) {
        RevokeCandidate c = remove(fpForRevokeCmd);
        if (c == null) {
            return false;
        }
        Message m = c.getMessage();
        boolean group = c.getChatType() == CHAT_TYPE_GROUP;
        String fpForMessage = group ? m.getFingerPrintOfParent() : m.getFingerPrintOfProtocal();
        RevokedMeta rm = createRevokedMeta(fpForMessage, group && !m.isOutgoing() ? m.getSenderId() : null,
                group && !m.isOutgoing() ? m.getSenderDisplayName() : null);
        updateSQLiteForMessage(c.getChatType(), fpForMessage, rm);
        updateModelForMessage(rm, m, fpForRevokeCmd, m.getFingerPrintOfProtocal());
        com.renvovan.rainbowchat.utils.BroadcastHelper.sendRevokeCmdReceived(context, fpForRevokeCmd, fpForMessage);
        return true;
    }

    /** Forgets all unacknowledged revokes (logout). */
    public synchronized void clearPending() {
        pending.clear();
    }

    private static CompleteInfoBean me() {
        return DataManager.Companion.getInstance().getMyInfo();
    }

    /**
     * The content of a revoke command for the message fpForMessage, sent by the local user; in a group,
     * when someone else's message is revoked, revokedUid/revokedAliasName name its sender. Null when
     * nobody is logged in.
     */
    public static RevokedMeta createRevokedMeta(String fpForMessage, String revokedUid, String revokedAliasName) {
        CompleteInfoBean me = me();
        if (me == null || fpForMessage == null) {
            return null;
        }
        return new RevokedMeta(fpForMessage, String.valueOf(me.getMemberId()), me.getNickName(), revokedUid, revokedAliasName);
    }

    /** Turns the stored message fpForMessage into the revoke notice rm; returns the rows changed. */
    public static long updateSQLiteForMessage(int chatType, String fpForMessage, RevokedMeta rm) {
        CompleteInfoBean me = me();
        if (me == null || fpForMessage == null || rm == null) {
            return 0;
        }
        String account = String.valueOf(me.getMemberId());
        try {
            if (chatType == CHAT_TYPE_GROUP) {
                return GroupMessageTable.getInstance(MyApplicationUtils.getInstance()).markRevoked(account, fpForMessage, rm);
            }
            return ChatMessageDao.getInstance(MyApplicationUtils.getInstance()).markRevoked(account, fpForMessage, rm);
        } catch (Exception e) {
            Log.w(TAG, "revoke of " + fpForMessage + " not stored", e);
            return 0;
        }
    }

    /**
     * Turns the shown message original into the revoke notice rm, if it is the message fpForMessage;
     * true when it was changed.
     */
    public static boolean updateModelForMessage(RevokedMeta rm, Message original, String fpForRevokeCmd, String fpForMessage) {
        if (rm == null || original == null || fpForMessage == null
                || !fpForMessage.equals(original.getFingerPrintOfProtocal())) {
            return false;
        }
        original.setMsgType(MSG_TYPE_REVOKED);
        original.setText(RevokedMeta.toJSON(rm));
        Log.i(TAG, "message " + fpForMessage + " revoked by command " + fpForRevokeCmd);
        return true;
    }
}
