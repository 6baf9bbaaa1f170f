package app.social;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.common.lib.db.BCDBManager;
import com.common.lib.db.SealTalkDatabase;
import com.google.gson.Gson;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;

import adapter.NewFriendAdapter;

/**
 * Loads the friend requests still waiting for an answer from the user's own database (the
 * newFriendAble table the IM layer fills), newest first. The result is a successful DataFromServer
 * whose value is the JSON list of the requesters as RosterElementEntity (ex10 = request time), the
 * form ChatApi.parseRosterList reads. ex1, the request text, stays empty: newFriendAble keeps no
 * text, so the list shows its default line. Runs off the main thread.
 */
public final class FriendRequestLoader {
    private static final String TAG = FriendRequestLoader.class.getSimpleName();

    private FriendRequestLoader() {
    }

    public static DataFromServer load(Context context) {
        try {
            BCDBManager manager = BCDBManager.getInstance(context);
            if (manager.getSealTalkDataBse() == null) {
                manager.openDb(DataManager.Companion.getInstance().getMyInfo().getMemberId() + "");
            }
            SealTalkDatabase db = manager.getSealTalkDataBse();
            ArrayList<RosterElementEntity> list = new ArrayList<>();
            if (db != null) {
                try (Cursor c = db.query("SELECT * FROM newFriendAble WHERE friendType = ? ORDER BY timestamp DESC",
                        new Object[]{NewFriendAdapter.TYPE_PENDING})) {
                    while (c.moveToNext()) {
                        RosterElementEntity re = new RosterElementEntity();
                        re.setUser_uid(String.valueOf(c.getInt(c.getColumnIndexOrThrow("memberId"))));
                        re.setNickname(c.getString(c.getColumnIndexOrThrow("nickName")));
                        re.setFriendRemark(c.getString(c.getColumnIndexOrThrow("remarkName")));
                        re.setUser_sex(String.valueOf(c.getInt(c.getColumnIndexOrThrow("sex"))));
                        re.setUserAvatarFileName(c.getString(c.getColumnIndexOrThrow("smallUrl")));
                        re.setWhatsUp(c.getString(c.getColumnIndexOrThrow("signature")));
                        re.setEx10(String.valueOf(c.getLong(c.getColumnIndexOrThrow("timestamp"))));
                        list.add(re);
                    }
                }
            }
            return new DataFromServer().setSuccess(true).setReturnValue(new Gson().toJson(list));
        } catch (Exception e) {
            Log.w(TAG, "loading the friend requests failed", e);
            return DataFromServer.createDefaultFailed();
        }
    }
}
