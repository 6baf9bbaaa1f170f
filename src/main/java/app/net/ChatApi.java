/*
 * Endpoint methods each build an ordered parameter map with params and hand it to call, which
 * posts it as a form on one lazily built OkHttpClient and reduces every outcome to a
 * DataFromServer: success only for HTTP 2xx with code 1, failure with an explanatory returnValue
 * otherwise. The returned text is then turned into DTOs by the parse helpers, the Gson ones giving
 * null or an empty list on bad input and the fastjson one a generic object. legacyUrl,
 * bigFileUploadUrl and bigFileDownloadUrl only build URLs and perform no request.
 */
package app.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.network.HttpMethods;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.common.dto.AutoUpdateInfoFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GiftProcessResult;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.selsatec.framework.dto.DataFromServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧版（RainbowChat原有）HTTP接口：好友、群组、礼物、积分、大文件等。
 * <p>
 * 所有请求均为同步调用（须在后台线程中执行），以 application/x-www-form-urlencoded 方式 POST 到
 * {@code <API根地址>legacy/<接口名>}（API根地址即 {@link HttpMethods} 的 baseUrl，可由系统属性
 * rainbowchat.api.url 指定），请求头 "token" 带登录token。服务端以 BasicResponse 的形式应答：
 * {@code {"code":1,"msg":"...","data":...}}，code为1表示成功；data为字符串时原样、否则其JSON文本
 * 作为 {@link DataFromServer#getReturnValue()} 返回，再由本类的 parseXxx 方法解析。
 * 实体字段名与 RosterElementEntity / GroupEntity / GroupMemberEntity 等DTO的字段名一致。
 */
public class ChatApi {
    private static final String TAG = "ChatApi";

    /**
     * One Gson instance serves both request encoding and response parsing.
     */
    private static final Gson GSON = new Gson();

    /**
     * Built lazily on first use and then shared by all requests.
     */
    private static OkHttpClient client;

    /**
     * Synchronized so concurrent first calls can't build two clients; the 15 s connect and 30 s
     * read timeouts apply to every call.
     */
    private static synchronized OkHttpClient client() {
        if (client == null)
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        return client;
    }

    private static String apiRoot() {
        String base = HttpMethods.Companion.getInstance().getBaseUrl();
        // Ensures exactly one trailing slash before "legacy/" is appended, so "base" becomes
        // "base/" and "base/" stays as is.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * Pairs alternate arguments as key and value in call order; an odd trailing key is dropped, so
     * params("a", 1, "b") gives {a=1}, and keys go through String.valueOf.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2)
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /**
     * 调用一个接口，返回服务端结果。网络或解析失败时返回失败的DataFromServer（returnValue为出错信息）。
     */
    static DataFromServer call(String action, Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v == null)
                continue;
            if (v instanceof List) {
                for (Object item : (List<?>) v)
                    if (item != null)
                        form.add(e.getKey(), item instanceof String ? (String) item : GSON.toJson(item));
            } else
                form.add(e.getKey(), String.valueOf(v));
        }
        // The action name follows "legacy/", so action "loadScore" posts to
        // <root>legacy/loadScore.
        Request.Builder rb = new Request.Builder().url(apiRoot() + "legacy/" + action).post(form.build());
        String token = DataManager.Companion.getInstance().getTokenStr();
        // The token header is sent only when a non-empty token exists; otherwise the request goes
        // out without it.
        if (token != null && token.length() > 0)
            rb.header("token", token);
        // try-with-resources closes the response and its body on every path, including the early
        // returns.
        try (Response resp = client().newCall(rb.build()).execute()) {
            String body = resp.body() == null ? "" : resp.body().string();
            // A non-2xx status fails with a returnValue such as "HTTP 500", without looking at the
            // body.
            if (!resp.isSuccessful())
                return DataFromServer.createDefaultFailed().setReturnValue("HTTP " + resp.code());
            // A body that isn't a JSON object throws here and ends in the catch below as a failed
            // result.
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // A missing or null code reads as 0, which is treated as failure.
            int code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsInt() : 0;
            JsonElement data = root.get("data");
            // A string data such as "abc" is returned without quotes, a number such as 5 as "5",
            // an object or array as its JSON text, and absent or null data as null.
            String value = data == null || data.isJsonNull() ? null
                    : data.isJsonPrimitive() ? data.getAsString() : data.toString();
            if (code != 1) {
                String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "";
                Log.w(TAG, "[" + action + "] 服务端返回失败：code=" + code + ", msg=" + msg);
                // On failure the server's msg, or "" when absent, becomes the returnValue, and
                // data is discarded.
                return new DataFromServer().setSuccess(false).setReturnValue(msg);
            }
            return new DataFromServer().setSuccess(true).setReturnValue(value);
        } catch (Exception e) {
            Log.w(TAG, "[" + action + "] 请求失败", e);
            // Network errors, JSON errors and any other exception become a failed result whose
            // returnValue is the exception message, possibly the text "null".
            return DataFromServer.createDefaultFailed().setReturnValue(String.valueOf(e.getMessage()));
        }
    }

    // ------------------------------------------------------------------ 用户、好友

    public static DataFromServer queryUserInfo(boolean byMail, String mail, String uid) {
        // The lookup mode goes out as by_mail "1" or "0"; a null mail or uid is simply omitted
        // from the form.
        return call("queryUserInfo", params("by_mail", byMail ? "1" : "0", "mail", mail, "user_uid", uid));
    }

    public static DataFromServer queryFriendsRandom(String localUid, String keyword, String mode) {
        return call("queryFriendsRandom", params("local_uid", localUid, "keyword", keyword, "search_mode", mode));
    }

    public static DataFromServer requestDeleteFriend(String localUid, String friendUid) {
        return call("deleteFriend", params("local_uid", localUid, "friend_uid", friendUid));
    }

    public static DataFromServer submitFriendRemark(String remark, String mobileNum, String moreDesc, String localUid, String friendUid) {
        return call("submitFriendRemark", params("remark", remark, "mobile_num", mobileNum, "more_desc", moreDesc,
                "local_uid", localUid, "friend_uid", friendUid));
    }

    public static DataFromServer updatePassword(String oldPassword, String newPassword, String uid) {
        return call("updatePassword", params("user_uid", uid, "old_psw", oldPassword, "psw", newPassword));
    }

    public static DataFromServer updateNicknameAndSex(String nickname, String sex, String uid) {
        return call("updateNicknameAndSex", params("user_uid", uid, "nickname", nickname, "user_sex", sex));
    }

    public static DataFromServer updateWhatsUp(String whatsUp, String uid) {
        return call("updateWhatsUp", params("user_uid", uid, "what_s_up", whatsUp));
    }

    public static DataFromServer updateUserDesc(String desc, String uid) {
        return call("updateUserDesc", params("user_uid", uid, "user_desc", desc));
    }

    public static DataFromServer fetchPhotoList(String uid) {
        return call("fetchPhotoList", params("user_uid", uid));
    }

    public static DataFromServer submitPhotoOperation(String uid, String photoUrl, String operation) {
        return call("photoOperation", params("user_uid", uid, "photo_url", photoUrl, "operation", operation));
    }

    /** 好友列表（返回值为RosterElementEntity数组的JSON）。 */
    public static DataFromServer queryRosterList(String uid) {
        return call("queryRosterList", params("user_uid", uid));
    }

    public static DataFromServer queryVersionUpdate(String versionCode) {
        return call("queryVersionUpdate", params("version_code", versionCode));
    }

    // ------------------------------------------------------------------ 群组

    public static DataFromServer queryGroupList(String uid) {
        return call("queryGroupList", params("user_uid", uid));
    }

    public static DataFromServer queryGroupInfo(String gid, String uid) {
        return call("queryGroupInfo", params("g_id", gid, "user_uid", uid));
    }

    public static DataFromServer queryGroupMembers(String gid) {
        return call("queryGroupMembers", params("g_id", gid));
    }

    public static DataFromServer joinGroup(String joinType, String remark, String sharedByUid, String gid, ArrayList<?> members) {
        // Members are turned into one JSON string here, so they travel as a single form field
        // rather than through call's per-element List handling; the other member-list endpoints
        // below do the same.
        return call("joinGroup", params("join_type", joinType, "remark", remark, "shared_by_uid", sharedByUid, "g_id", gid,
                "members", GSON.toJson(members)));
    }

    public static DataFromServer submitCreateGroup(String ownerUid, String ownerNickname, ArrayList<?> members) {
        return call("createGroup", params("owner_uid", ownerUid, "owner_nickname", ownerNickname, "members", GSON.toJson(members)));
    }

    public static DataFromServer submitInviteMembers(String inviteType, String inviterUid, String inviterNickname, String gid, ArrayList<?> members) {
        return call("inviteMembers", params("invite_type", inviteType, "inviter_uid", inviterUid,
                "inviter_nickname", inviterNickname, "g_id", gid, "members", GSON.toJson(members)));
    }

    public static DataFromServer submitRemoveMembers(String operatorUid, String operatorNickname, String gid, ArrayList<?> members) {
        return call("removeMembers", params("del_opr_uid", operatorUid, "del_opr_nickname", operatorNickname, "g_id", gid,
                "members", GSON.toJson(members)));
    }

    public static DataFromServer submitTransferOwner(String oldOwnerUid, String newOwnerUid, String newOwnerNickname, String gid) {
        return call("transferGroupOwner", params("old_owner_uid", oldOwnerUid, "new_owner_uid", newOwnerUid,
                "new_owner_nickname", newOwnerNickname, "g_id", gid));
    }

    public static DataFromServer updateGroupName(String newName, String gid, String modifierUid, String modifierNickname) {
        return call("updateGroupName", params("group_name", newName, "modify_by_uid", modifierUid,
                "modify_by_nickname", modifierNickname, "g_id", gid));
    }

    public static DataFromServer updateNicknameInGroup(String nickname, String uid, String gid) {
        return call("updateNicknameInGroup", params("nickname_ingroup", nickname, "user_uid", uid, "g_id", gid));
    }

    public static DataFromServer updateGroupNotice(String notice, String modifierUid, String gid) {
        return call("updateGroupNotice", params("g_notice", notice, "g_notice_updateuid", modifierUid, "g_id", gid));
    }

    public static DataFromServer dismissGroup(String ownerUid, String ownerNickname, String gid) {
        return call("dismissGroup", params("owner_uid", ownerUid, "owner_nickname", ownerNickname, "g_id", gid));
    }

    // ------------------------------------------------------------------ 礼物、积分

    public static DataFromServer queryAllGifts() {
        // With no parameters the POST carries an empty form body.
        return call("queryAllGifts", params());
    }

    public static DataFromServer queryGiftsInPackage(String uid) {
        return call("queryGiftsInPackage", params("user_uid", uid));
    }

    /** 某礼物（GiftsHistoryActivity由礼物包按礼物标识打开）的赠送与收到记录。 */
    public static DataFromServer queryGiftHistory(String ownerUid, String giftIdent) {
        return call("queryGiftHistory", params("owner_uid", ownerUid, "gift_ident", giftIdent));
    }

    public static DataFromServer loadScore(String uid) {
        return call("loadScore", params("user_uid", uid));
    }

    public static DataFromServer exchangeScore(String uid) {
        return call("exchangeScore", params("user_uid", uid));
    }

    /** 赠送礼物：从userUid的积分（或礼物包）中扣除并转给otherUid。 */
    public static DataFromServer updateGift(String userUid, String otherUid, String giftIdent) {
        return call("sendGift", params("user_uid", userUid, "other_uid", otherUid, "gift_ident", giftIdent));
    }

    // ------------------------------------------------------------------ 大文件

    /** 旧版接口下某个路径的完整地址：{@code <API根地址>legacy/<path>}。 */
    public static String legacyUrl(String path) {
        // One leading slash is stripped, so "/x" and "x" both give <root>legacy/x.
        return apiRoot() + "legacy/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * 大文件分块上传的地址（multipart POST，见 {@link app.upload.FileUploadTask}），
     * 即 {@code <API根地址>legacy/BigFileUploader}。
     */
    public static String bigFileUploadUrl() {
        return apiRoot() + "legacy/BigFileUploader";
    }

    /**
     * 大文件下载地址：GET {@code <API根地址>legacy/BigFileDownloader?file_md5=..&skip_length=..}，
     * 应答为文件从skip_length起的内容。
     */
    public static String bigFileDownloadUrl(String fileMd5, long skipLength) {
        // Negative skip lengths are clamped, so -5 becomes skip_length=0, and 0 asks for the file
        // from its first byte.
        return apiRoot() + "legacy/BigFileDownloader?file_md5=" + fileMd5 + "&skip_length=" + Math.max(0, skipLength);
    }

    /** 查询大文件（按MD5）在服务器上的上传状态（已上传的分块数等）。 */
    public static DataFromServer queryBigFileStatus(String fileMd5, String uid, int fileType) {
        // fileType is sent as its decimal text through String.valueOf in call.
        return call("queryBigFileStatus", params("file_md5", fileMd5, "user_uid", uid, "file_type", fileType));
    }

    // ------------------------------------------------------------------ 解析

    public static JSONObject parseResponse(String json) {
        if (json == null || json.trim().isEmpty())
            return null;
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            Log.w(TAG, "parseResponse失败：" + json, e);
            return null;
        }
    }

    /**
     * Shared by the typed parsers: blank text or a Gson failure gives null, and the result is cast
     * to whatever T the caller expects.
     */
    private static <T> T parse(String json, java.lang.reflect.Type type) {
        if (json == null || json.trim().isEmpty())
            return null;
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Log.w(TAG, "解析失败：" + json, e);
            return null;
        }
    }

    public static RosterElementEntity parseRosterElementEntity(String json) {
        // May return null; unlike the list parsers it has no empty fallback.
        return parse(json, RosterElementEntity.class);
    }

    public static ArrayList<RosterElementEntity> parseRosterList(String json) {
        // A null or failed parse becomes an empty list, so callers of the three list parsers never
        // get null.
        ArrayList<RosterElementEntity> l = parse(json, new TypeToken<ArrayList<RosterElementEntity>>() {}.getType());
        return l == null ? new ArrayList<RosterElementEntity>() : l;
    }

    public static GroupEntity parseGroupEntity(String json) {
        return parse(json, GroupEntity.class);
    }

    public static ArrayList<GroupEntity> parseGroupList(String json) {
        ArrayList<GroupEntity> l = parse(json, new TypeToken<ArrayList<GroupEntity>>() {}.getType());
        return l == null ? new ArrayList<GroupEntity>() : l;
    }

    public static ArrayList<GroupMemberEntity> parseGroupMembers(String json) {
        ArrayList<GroupMemberEntity> l = parse(json, new TypeToken<ArrayList<GroupMemberEntity>>() {}.getType());
        return l == null ? new ArrayList<GroupMemberEntity>() : l;
    }

    public static GiftProcessResult parseGiftResult(String json) {
        return parse(json, GiftProcessResult.class);
    }

    /**
     * Like the other single-object parsers, this returns null for blank or unparseable text.
     */
    public static AutoUpdateInfoFromServer parseAutoUpdateInfo(String json) {
        return parse(json, AutoUpdateInfoFromServer.class);
    }
}
