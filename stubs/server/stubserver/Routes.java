// Stand-in for the app's backend server, used by tests and the start command: the REST endpoints.
// Parameters are read by the names the app's Retrofit Api puts on the wire; answers use the bean
// field names of com.common.lib.bean. Everything answered comes from state earlier calls stored.
package stubserver;

import stubserver.ApiServer.Req;
import stubserver.Store.Account;
import stubserver.Store.Collect;
import stubserver.Store.Comment;
import stubserver.Store.Friend;
import stubserver.Store.Group;
import stubserver.Store.Member;
import stubserver.Store.Post;
import stubserver.Store.Request;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Routes {
    interface Handler { Object handle(Req r); }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    static final Object NOT_FOUND = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 20;
    static final int VIP = 20;                      // CompleteInfoBean.isVipUser

    private final ApiServer srv;
    private final Store st;

    Routes(ApiServer srv) { this.srv = srv; this.st = srv.store; }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 1);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    static ApiError err(int code, String msg) { return new ApiError(code, msg); }

    static <T> T found(T value, int code, String msg) {
        if (value == null) throw err(code, msg);
        return value;
    }

    /** Reachable without a token. */
    private void pub(String path, Handler h) { srv.routes.put(path, h); }

    private void act(String path, java.util.function.Consumer<Req> a) { user(path, r -> { a.accept(r); return null; }); }

    private void pubAct(String path, java.util.function.Consumer<Req> a) { pub(path, r -> { a.accept(r); return null; }); }

    /** Needs the header "token" from a login. */
    private void user(String path, Handler h) {
        srv.routes.put(path, r -> {
            if (r.me == null) throw err(401, "请先登录 (not logged in)");
            return h.handle(r);
        });
    }

    private static String need(Req r, String key) {
        String v = r.str(key);
        if (v == null || v.isBlank()) throw err(400, "缺少参数 " + key);
        return v.trim();
    }

    private static Map<String, Object> map(Object... kv) { return Store.map(kv); }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    void register() {
        session();
        members();
        friends();
        conversationsAndCollects();
        groups();
        uploads();
        bigFiles();
        circle();
        discover();
        offline();
        complaints();
        vip();
        legacy();
        legacyGroups();
        gifts();
    }

    // ---------------------------------------------------------------- config, register, login

    private Map<String, Object> vipLevel(int level) {
        return map("vipLevel", level, "friendCount", level == 0 ? 500 : 2000, "createGroupCount", level == 0 ? 10 : 50,
                "groupMemberCount", level == 0 ? 200 : 500, "blackCount", level == 0 ? 100 : 500, "maxDistance", level == 0 ? 5000 : 50000);
    }

    private int limit(Account a, String key) { return (Integer) vipLevel(a.vipLevel).get(key); }

    private void sendCode(String telephone) {
        String code = digits(6);
        st.smsCodes.put(telephone, code);
        srv.emit("sms", 0, map("telephone", telephone, "code", code));
    }

    private void checkCode(String telephone, String code) {
        String want = st.smsCodes.get(telephone);
        if (want == null || !want.equals(code)) throw err(10004, "验证码错误");
        st.smsCodes.remove(telephone);
    }

    /** The logged-in caller or, while registering (the app sends no token then), the account being registered. */
    private Account caller(Req r) {
        Account a = r.me != null ? r.me : st.pendingMemberId == null ? null : st.accounts.get(st.pendingMemberId);
        if (a == null) throw err(401, "请先登录 (not logged in)");
        return a;
    }

    private Object login(Account a) {
        if (!a.completed) {
            st.pendingMemberId = a.memberId;
            throw err(10028, "请先完善资料");
        }
        return Store.info(a, st.newToken(a));
    }

    private void session() {
        pub("/v1/server/config/get", r -> map("appAvailableVersion", srv.appAvailableVersion, "appNewVersion", srv.appNewVersion,
                "appDownloadUrl", srv.appDownloadUrl, "forcedUpdate", 0, "fileResourceUri", srv.fileBaseUrl(),
                "hearBeatMode", srv.hearBeatMode, "imServer", srv.imServer, "vipLevelVoList", List.of(vipLevel(0), vipLevel(VIP))));
        pubAct("/v1/server/register/is", r -> {
            Account a = st.byPhone(need(r, "telephone"));
            if (r.num("type", 0) == 0 && a != null) throw err(10003, "该手机号已注册");
            if (r.num("type", 0) != 0 && a == null) throw err(10001, "该手机号未注册");
        });
        pub("/v1/server/vaptcha/init", r -> map("challenge", Long.toHexString(RANDOM.nextLong()), "gt", "stub", "newCaptcha", "true", "success", 0));
        pubAct("/v1/server/code/sendSmsNew", r -> sendCode(need(r, "telephone")));
        pubAct("/v1/server/code/sendSms", r -> sendCode(need(r, "telephone")));
        act("/v1/server/code/sendSmsNew/login", r -> sendCode(r.me.telephone));
        act("/v1/server/code/checkSmsCode", r -> {
            if (!r.str("smsCode", "").equals(st.smsCodes.get(r.me.telephone))) throw err(10004, "验证码错误");
        });
        pub("/v1/server/register/info", r -> {
            String tel = need(r, "telephone"), pass = need(r, "passwd");
            if (st.byPhone(tel) != null) throw err(10003, "该手机号已注册");
            checkCode(tel, r.str("smsCode"));
            Account a = st.newAccount(tel, pass, null, false);
            a.areaCode = r.str("areaCode", a.areaCode);
            st.pendingMemberId = a.memberId;
            return map("token", st.newToken(a));
        });
        // The app's sign-up keeps no token, so this completes the account that registered (or got 10028) last.
        pub("/v1/server/register/complete", r -> {
            Account a = caller(r);
            a.nickName = need(r, "nickName");
            a.sex = r.num("sex", a.sex);
            a.originalUrl = r.str("originalUrl", a.originalUrl);
            a.smallUrl = r.str("smallUrl", a.smallUrl);
            a.completed = true;
            if (Integer.valueOf(a.memberId).equals(st.pendingMemberId)) st.pendingMemberId = null;
            return Store.info(a, r.me != null ? r.token : st.newToken(a));
        });
        pub("/v1/server/login/passwd", r -> {
            Account a = st.byPhone(need(r, "telephone"));
            if (a == null || a.system) throw err(10001, "该手机号未注册");
            if (!a.password.equals(r.str("passwd"))) throw err(10002, "密码错误");
            return login(a);
        });
        pub("/v1/server/login/smsCode", r -> {
            Account a = st.byPhone(need(r, "telephone"));
            if (a == null || a.system) throw err(10001, "该手机号未注册");
            checkCode(r.str("telephone"), r.str("smsCode"));
            return login(a);
        });
        act("/v1/server/login/out", r -> st.tokens.remove(r.token));
        user("/v1/server/token/get", r -> map("token", r.token, "memberId", r.me.memberId, "userId", r.me.userId));
        user("/v1/server/login/get", r -> Store.info(r.me, r.token));
        user("/v1/server/login/auto/get", r -> Store.info(r.me, r.token));
    }

    // ---------------------------------------------------------------- own profile, lookups, black lists

    private Account other(int memberId) { return found(st.accounts.get(memberId), 404, "用户不存在"); }

    private List<Map<String, Object>> blackList(Account me) {
        return me.blacks.keySet().stream().map(id -> Store.blackView(me, st.accounts.get(id))).toList();
    }

    private List<Map<String, Object>> systemList() { return st.accounts.values().stream().filter(a -> a.system).map(Store::systemView).toList(); }

    private void members() {
        act("/v1/server/member/change/nickName", r -> r.me.nickName = need(r, "nickName"));
        act("/v1/server/member/change/avatar", r -> r.me.originalUrl = r.me.smallUrl = need(r, "originalUrl"));
        act("/v1/server/member/change", r -> {
            String acc = r.str("accountId");
            if (acc != null && !acc.isBlank() && !acc.equals(r.me.accountId)) {
                Account holder = st.byAnyId(acc);
                if (holder != null && holder != r.me) throw err(10005, "该账号已被使用");
                r.me.accountId = acc;
                r.me.isChangeAccountId = 1;
            }
            r.me.birthday = r.str("birthday", r.me.birthday);
            r.me.address = r.str("address", r.me.address);
            r.me.signature = r.str("signature", r.me.signature);
            r.me.sex = r.num("sex", r.me.sex);
        });
        user("/v1/server/member/change/passwd", r -> {
            if (!r.me.password.equals(r.str("oldPasswd"))) throw err(10002, "原密码错误");
            return setPassword(r);
        });
        user("/v1/server/member/change/passwd/smsCode", r -> { checkCode(r.me.telephone, r.str("smsCode")); return setPassword(r); });
        // A new phone: smsCode went to the current phone (code/sendSmsNew/login), newSmsCode to the new one.
        act("/v1/server/member/change/telephone", r -> {
            String tel = need(r, "telephone");
            if (st.byPhone(tel) != null) throw err(10003, "该手机号已注册");
            if (!r.str("smsCode", "").equals(st.smsCodes.get(r.me.telephone))) throw err(10004, "验证码错误");
            checkCode(tel, r.str("newSmsCode"));
            st.smsCodes.remove(r.me.telephone);
            r.me.telephone = tel;
            r.me.areaCode = r.str("areaCode", r.me.areaCode);
        });
        act("/v1/server/member/setting/change", r -> {
            for (String k : Store.PRIVACY) if (r.str(k) != null) r.me.privacy.put(k, r.num(k, 0));
        });
        user("/v1/server/member/setting/get", r -> Store.privacy(r.me));
        // account deletion: takes effect seven days after the application, unless cancelled before
        user("/v1/server/write/off/apply", r -> {
            if (r.me.writeOffTime == 0) r.me.writeOffTime = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
            return map("writeOffTime", r.me.writeOffTime);
        });
        act("/v1/server/write/off/cancel", r -> {
            if (r.me.writeOffTime == 0) throw err(404, "没有注销申请");
            r.me.writeOffTime = 0;
        });

        user("/v1/server/member/find", r -> {
            String q = need(r, "phone");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Account a : st.accounts.values())
                if (!a.system && a.completed && (q.equals(a.telephone) || q.equals(a.areaCode + a.telephone) || q.equals(a.accountId)))
                    out.add(Store.friendView(r.me, a));
            return out;
        });
        user("/v1/server/member/findMemberId", r -> Store.friendView(r.me, found(st.byAnyId(need(r, "findMemberId")), 404, "用户不存在")));
        user("/v1/server/member/black/list", r -> blackList(r.me));
        user("/v1/server/member/black/add", r -> {
            Account b = other(r.num("blackId", 0));
            if (b == r.me) throw err(400, "不能拉黑自己");
            if (!r.me.blacks.containsKey(b.memberId) && r.me.blacks.size() >= limit(r.me, "blackCount")) throw err(10011, "黑名单已满");
            r.me.blacks.putIfAbsent(b.memberId, st.nextRow++);
            srv.emit("blacked", b.memberId, map("memberId", r.me.memberId));
            return Store.blackView(r.me, b);
        });
        user("/v1/server/member/black/remove", r -> {
            Account b = other(r.num("blackId", 0));
            if (!r.me.blacks.containsKey(b.memberId)) throw err(404, "不在黑名单中");
            Map<String, Object> view = Store.blackView(r.me, b);
            r.me.blacks.remove(b.memberId);
            view.put("black", 0);
            srv.emit("unblacked", b.memberId, map("memberId", r.me.memberId));
            return view;
        });
        user("/v1/server/member/blocked/list", r -> st.accounts.values().stream().filter(a -> a.blacks.containsKey(r.me.memberId))
                .map(a -> Store.friendView(r.me, a)).toList());
        user("/v1/server/member/system/list", r -> systemList());
        user("/v1/server/member/list", r -> map("friendVoList", friendList(r.me, 0, Integer.MAX_VALUE), "blackVoList", blackList(r.me),
                "systemVoList", systemList(), "collectVoList", collects(r.me), "groupVoList", myGroups(r.me)));
    }

    private Object setPassword(Req r) {
        String p = need(r, "newPasswd");
        if (!p.equals(r.str("verifyPasswd"))) throw err(400, "两次密码不一致");
        r.me.password = p;
        return null;
    }

    // ---------------------------------------------------------------- friends

    private List<Map<String, Object>> friendList(Account me, int afterId, int max) {
        return me.friends.keySet().stream().sorted().filter(id -> id > afterId).limit(max).map(id -> Store.friendView(me, st.accounts.get(id))).toList();
    }

    private Object invite(Req r) {
        Account me = r.me, to = other(r.num("friendId", 0));
        if (to == me) throw err(400, "不能添加自己为好友");
        if (to.blacks.containsKey(me.memberId)) throw err(10006, "对方拒绝添加你为好友");
        if (st.areFriends(me.memberId, to.memberId)) throw err(10007, "你们已经是好友");
        if (me.friends.size() >= limit(me, "friendCount")) throw err(10011, "好友数量已达上限");
        Friend back = to.friends.get(me.memberId);
        if (to.privacy.get("friendStats") == 0 || (back != null && back.stats == Store.FRIEND)) {
            st.befriend(me, to, r.str("remarkName"), null);
            to.requestsIn.remove(me.memberId);
            srv.emit("friend_added", to.memberId, Store.friendView(to, me));
            return Store.friendView(me, to);
        }
        Request q = new Request();
        q.fromId = me.memberId;
        q.message = r.str("message");
        q.remarkName = r.str("remarkName");
        q.addType = r.num("addType", 0);
        q.groupId = r.num("groupId", 0);
        to.requestsIn.put(me.memberId, q);
        Map<String, Object> view = Store.newFriendView(me, Store.REQUEST_PENDING, null, q.time);
        view.put("message", q.message);
        srv.emit("friend_request", to.memberId, view);
        return null;                                     // request waits for approval: no friend yet
    }

    private Request pending(Account me, int fromId) {
        Request q = me.requestsIn.get(fromId);
        return found(q == null || q.state != Store.REQUEST_PENDING ? null : q, 10008, "好友请求不存在");
    }

    private Friend friendOf(Account me, int id) { return found(me.friends.get(id), 10009, "对方不是你的好友"); }

    private void friends() {
        user("/v1/server/friend/list", r -> r.str("limit") == null ? friendList(r.me, 0, Integer.MAX_VALUE) : pageOfFriends(r));
        user("/v1/server/friend/get", r -> r.ints("friendId").stream().filter(st.accounts::containsKey).map(id -> Store.friendView(r.me, st.accounts.get(id))).toList());
        user("/v1/server/friend/invite", this::invite);
        user("/v1/server/friend/invite2", this::invite);
        user("/v1/server/friend/accept", r -> {
            Account from = other(r.num("friendId", 0));
            Request q = pending(r.me, from.memberId);
            st.befriend(r.me, from, r.str("remarkName"), q.remarkName);
            q.state = Store.REQUEST_ACCEPTED;
            Map<String, Object> accepted = Store.friendView(from, r.me);
            accepted.put("message", r.str("message"));           // the greeting the accepting side sends
            srv.emit("friend_accepted", from.memberId, accepted);
            return Store.newFriendView(from, Store.REQUEST_ACCEPTED, r.str("remarkName"), q.time);
        });
        user("/v1/server/friend/reject", r -> {
            Account from = other(r.num("friendId", 0));
            Request q = pending(r.me, from.memberId);
            q.state = Store.REQUEST_REJECTED;
            srv.emit("friend_rejected", from.memberId, Store.newFriendView(r.me, Store.REQUEST_REJECTED, null, System.currentTimeMillis()));
            return Store.newFriendView(from, Store.REQUEST_REJECTED, null, q.time);
        });
        act("/v1/server/friend/delete", r -> {
            int id = r.num("friendId", 0);
            friendOf(r.me, id);
            r.me.friends.remove(id);
            Friend back = other(id).friends.get(r.me.memberId);
            if (back != null) back.stats = Store.DELETED_BY_OTHER;
            srv.emit("friend_deleted", id, Store.friendView(other(id), r.me));       // each side gets its new state
            srv.emit("friend_deleted", r.me.memberId, Store.friendView(r.me, other(id)));
        });
        act("/v1/server/friend/remark", r -> friendOf(r.me, r.num("friendId", 0)).remarkName = r.str("remarkName", ""));
        user("/v1/server/friend/mass/key", r -> massSend(r, new ArrayList<>(r.me.friends.keySet())));
        user("/v1/server/friend/option/mass/key", r -> massSend(r, r.ints("memberIdList")));
        user("/v1/server/broadcast/list", r -> st.broadcasts.stream().filter(b -> b.toMemberId == r.me.memberId)   // BroadcastOffine
                .map(b -> map("id", b.id, "userUid", b.fromMemberId, "chatType", "0", "fingerprint", "broadcast-" + b.id, "fullType", 0,
                        "historyContent", b.content, "historyTime2", String.valueOf(b.time), "msgType", b.msgType)).toList());
        act("/v1/server/broadcast/del", r -> st.broadcasts.removeIf(b -> b.toMemberId == r.me.memberId && b.id <= r.num("maxId", 0)));
    }

    private Object pageOfFriends(Req r) {
        List<Map<String, Object>> page = friendList(r.me, r.num("maxId", 0), Math.max(1, r.num("limit", PAGE)));
        return map("friendVoList", page, "maxId", page.isEmpty() ? r.num("maxId", 0) : page.get(page.size() - 1).get("memberId"));
    }

    private Object massSend(Req r, List<Integer> to) {
        String content = need(r, "content");
        int sent = 0;
        for (int id : to) {
            if (!st.areFriends(r.me.memberId, id)) continue;
            Store.Broadcast b = new Store.Broadcast();
            b.id = st.nextRow++;
            b.toMemberId = id;
            b.fromMemberId = r.me.memberId;
            b.msgType = r.num("messageType", 0);
            b.content = content;
            st.broadcasts.add(b);
            srv.emit("broadcast", id, map("id", b.id, "fromMemberId", b.fromMemberId, "content", content, "msgType", b.msgType));
            sent++;
        }
        if (sent == 0) throw err(400, "没有可发送的好友");
        return null;
    }

    // ---------------------------------------------------------------- pinned / muted conversations, collects

    private static String convKey(Req r) {
        if (r.num("conversationId", 0) == 0) throw err(400, "缺少参数 conversationId");
        return r.num("conversationType", 0) + ":" + r.num("conversationId", 0);
    }

    private void convRoutes(String kind, java.util.function.Function<Account, Map<String, Integer>> of) {
        act("/v1/server/conversation/" + kind + "/add", r -> of.apply(r.me).putIfAbsent(convKey(r), st.nextRow++));
        act("/v1/server/conversation/" + kind + "/del", r -> of.apply(r.me).remove(convKey(r)));
        user("/v1/server/conversation/" + kind + "/list", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            int after = r.num("maxId", 0);
            of.apply(r.me).forEach((key, id) -> {
                String[] p = key.split(":", 2);
                if (id > after) out.add(map("id", id, "conversationType", Integer.parseInt(p[0]), "conversationId", Integer.parseInt(p[1])));
            });
            return out;
        });
    }

    private List<Map<String, Object>> collects(Account me) { return me.collects.stream().map(c -> st.collectView(me, c)).toList(); }

    private void conversationsAndCollects() {
        convRoutes("top", a -> a.tops);
        convRoutes("dnd", a -> a.dnds);
        user("/v1/server/collect/add", r -> {
            Collect c = new Collect();
            c.id = st.nextRow++;
            c.body = need(r, "collectBody");
            c.memberId = r.num("collectMemberId", r.me.memberId);
            c.collectType = r.num("collectType", 0);
            r.me.collects.add(c);
            return st.collectView(r.me, c);
        });
        user("/v1/server/collect/list", r -> collects(r.me));
        act("/v1/server/collect/remove", r -> {
            List<Integer> ids = r.ints("idList");
            if (!r.me.collects.removeIf(c -> ids.contains(c.id))) throw err(404, "收藏不存在");
        });
    }

    // ---------------------------------------------------------------- groups

    private Group group(int groupId) {
        Group g = st.groups.get(groupId);
        return found(g == null || g.stats != 0 ? null : g, 404, "群不存在或已解散");
    }

    private Group group(Req r, String key) { return group(r.num(key, 0)); }

    private Member member(Group g, Account a) { return found(g.members.get(a.memberId), 403, "你不在该群中"); }

    private Member manager(Group g, Account a) {
        Member m = member(g, a);
        if (m.adminType < Store.ADMIN) throw err(403, "仅群主或管理员可操作");
        return m;
    }

    private void owner(Group g, Account a) {
        if (member(g, a).adminType != Store.OWNER) throw err(403, "仅群主可操作");
    }

    private List<Map<String, Object>> myGroups(Account me) {
        return st.groups.values().stream().filter(g -> g.stats == 0 && g.members.containsKey(me.memberId)).map(g -> Store.groupView(g, me.memberId)).toList();
    }

    private List<Map<String, Object>> memberVos(Group g, Predicate<Member> keep) {
        return g.members.values().stream().filter(keep).map(m -> Store.memberVo(g, m, st.accounts.get(m.memberId))).toList();
    }

    private String nick(int memberId) { return st.accounts.get(memberId).nickName; }

    private static String names(List<String> names) { return String.join("、", names); }

    /**
     * What the backend pushes over IM about a group (typeu 46-51, read by GroupMessageHandler): a group
     * body {ty: 90 system tip, f: who did it, t: the group, m: the tip} with the change in "data".
     */
    private void push(Group g, Iterable<Integer> to, int typeu, int operatorId, String tip, Map<String, Object> data) {
        data.put("groupId", g.groupId);
        String body = ApiServer.GSON.toJson(map("ty", 90, "f", String.valueOf(operatorId), "t", String.valueOf(g.groupId), "m", tip,
                "nickName", nick(operatorId), "data", data));
        ImRelay relay = srv.relay;
        if (relay != null) for (int id : to) relay.push(id, typeu, body);
    }

    private List<Integer> everyone(Group g) { return new ArrayList<>(g.members.keySet()); }

    /** typeu 46 "add": the new members get the invite text, the others the added text. */
    private void pushJoined(Group g, List<Integer> to, List<Integer> added, int operatorId, String addMessage, String inviteMessage) {
        Map<String, Object> vo = Store.groupVo(g);
        vo.putAll(map("allowAddStats", g.allowAddStats, "type", 1));
        push(g, to, 46, operatorId, addMessage, map("operation", "add", "groupVo", vo, "joinMemberIdList", added,
                "addMessage", addMessage, "inviteMessage", inviteMessage));
    }

    private void removeMember(Group g, int memberId) {
        Member gone = g.members.remove(memberId);
        if (gone != null && gone.adminType == Store.OWNER) {
            Member next = g.members.values().stream().max(Comparator.comparingInt(m -> m.adminType)).orElse(null);
            if (next == null) g.stats = 1;
            else { next.adminType = Store.OWNER; g.ownerId = next.memberId; }
        }
    }

    private Object setAdmins(Req r, int type) {
        Group g = group(r, "groupId");
        owner(g, r.me);
        List<String> ids = new ArrayList<>(), names = new ArrayList<>();
        for (int id : r.ints("memberIdList")) {
            Member m = g.members.get(id);
            if (m == null) throw err(404, "成员不在群中: " + id);
            if (m.adminType != Store.OWNER) m.adminType = type;
            ids.add(String.valueOf(id));
            names.add(nick(id));
        }
        String tip = "\"" + names(names) + "\"" + (type == Store.ADMIN ? "被设为管理员" : "被取消了管理员");
        push(g, everyone(g), 47, r.me.memberId, tip, map("operation", type == Store.ADMIN ? "add_admin" : "remove_admin", "adminType", type, "memberIdList", ids));
        return null;
    }

    private Object groupSetting(Req r, java.util.function.BiFunction<Group, Req, Map<String, Object>> change) {
        Group g = group(r, "groupId");
        manager(g, r.me);
        Map<String, Object> data = change.apply(g, r);
        if (data != null) push(g, everyone(g), data.containsKey("typeu") ? (Integer) data.remove("typeu") : 47, r.me.memberId, (String) data.remove("tip"), data);
        return null;
    }

    private void groups() {
        user("/v1/server/group/create", r -> {
            long owned = st.groups.values().stream().filter(g -> g.stats == 0 && g.ownerId == r.me.memberId).count();
            if (owned >= limit(r.me, "createGroupCount")) throw err(10010, "创建群数量已达上限");
            String name = r.str("groupName");
            Group g = st.newGroup(r.me, name == null || name.isBlank() ? r.me.nickName + "的群聊" : name.trim());
            Map<String, Object> vo = Store.groupView(g, r.me.memberId);
            vo.put("initveBeNickName", r.me.nickName);
            push(g, List.of(r.me.memberId), 46, r.me.memberId, null, map("operation", "create", "groupVo", vo));
            return Store.groupView(g, r.me.memberId);
        });
        user("/v1/server/group/get", r -> Store.groupView(group(r, "groupId"), r.me.memberId));
        user("/v1/server/group/rongcloud/get", r -> Store.groupView(group(r, "rongGroupId"), r.me.memberId));
        user("/v1/server/group/list", r -> myGroups(r.me));
        user("/v1/server/group/newJoinlist", r -> myGroups(r.me));
        user("/v1/server/group/join", r -> {
            Group g = group(r, "groupId");
            member(g, r.me);
            List<Integer> added = r.ints("memberIdList").stream().filter(id -> st.accounts.containsKey(id) && !g.members.containsKey(id)
                    && !g.blacklist.containsKey(id)).distinct().toList();
            if (added.isEmpty()) throw err(400, "没有可邀请的成员");
            if (g.members.size() + added.size() > limit(st.accounts.get(g.ownerId), "groupMemberCount")) throw err(10012, "群成员已满");
            added.forEach(id -> st.addMember(g, id));
            List<String> names = added.stream().map(this::nick).toList();
            pushJoined(g, everyone(g), added, r.me.memberId, "\"" + r.me.nickName + "\"邀请\"" + names(names) + "\"加入了群聊",
                    "\"" + r.me.nickName + "\"邀请你加入了群聊");
            return names;
        });
        act("/v1/server/group/microcode/join", r -> {
            Group g = group(r, "groupId");
            Account sharer = other(r.num("codeMemberId", 0));
            member(g, sharer);
            if (g.members.containsKey(r.me.memberId)) throw err(400, "你已在该群中");
            if (g.blacklist.containsKey(r.me.memberId)) throw err(403, "你已被移入该群黑名单，无法加入");
            if (g.allowAddStats == 0) throw err(403, "该群已关闭扫码进群");
            if (g.members.size() >= limit(st.accounts.get(g.ownerId), "groupMemberCount")) throw err(10012, "群成员已满");
            st.addMember(g, r.me.memberId);
            pushJoined(g, everyone(g), List.of(r.me.memberId), r.me.memberId,
                    "\"" + r.me.nickName + "\"通过扫描\"" + sharer.nickName + "\"分享的二维码加入群聊", "你通过扫描\"" + sharer.nickName + "\"分享的二维码加入群聊");
        });
        act("/v1/server/group/quit", r -> {
            Group g = group(r, "groupId");
            member(g, r.me);
            removeMember(g, r.me.memberId);
            push(g, everyone(g), 50, r.me.memberId, null, map("operation", "quit", "memberId", r.me.memberId, "message", "\"" + r.me.nickName + "\"退出了群聊"));
        });
        act("/v1/server/group/kick", r -> {
            Group g = group(r, "groupId");
            Member me = manager(g, r.me);
            Member target = g.members.get(r.num("kickId", 0));
            if (target == null) throw err(404, "成员不在群中");
            if (target.adminType >= me.adminType) throw err(403, "不能移除该成员");
            List<Integer> told = everyone(g);
            removeMember(g, target.memberId);
            push(g, told, 50, r.me.memberId, null, map("operation", "kicked", "kickId", target.memberId, "otherMessage", "\"" + nick(target.memberId) + "\"被移出了群聊"));
        });
        user("/v1/server/group/admin/add", r -> setAdmins(r, Store.ADMIN));
        user("/v1/server/group/admin/remove", r -> setAdmins(r, Store.MEMBER));
        user("/v1/server/group/addBlack", r -> {
            Group g = group(r, "groupId");
            Member me = manager(g, r.me);
            List<Integer> ids = r.ints("memberIdList");
            for (int id : ids) {
                Member m = g.members.get(id);
                if (m == null) throw err(404, "成员不在群中: " + id);
                if (m.adminType >= me.adminType) throw err(403, "不能将该成员移入黑名单");
            }
            List<Integer> told = everyone(g);
            List<Map<String, Object>> vos = new ArrayList<>();
            for (int id : ids) {
                removeMember(g, id);
                g.blacklist.putIfAbsent(id, st.nextRow++);
                vos.add(Store.groupBlackVo(g, st.accounts.get(id)));
            }
            List<String> names = ids.stream().map(this::nick).toList();
            push(g, told, 49, r.me.memberId, null, map("operation", "add_black", "groupBlackVoList", vos,
                    "otherMessage", "\"" + names(names) + "\"已被移入群黑名单"));
            return null;
        });
        user("/v1/server/group/removeBlack", r -> groupSetting(r, (g, q) -> {
            q.ints("memberIdList").forEach(g.blacklist::remove);
            return map("typeu", 49, "operation", "remove_black", "blackIdList", q.ints("memberIdList"));
        }));
        user("/v1/server/group/changeGroupBan", r -> groupSetting(r, (g, q) -> {
            g.banStats = q.num("banStats", 0);
            return map("operation", "ban", "banStats", g.banStats, "tip", g.banStats == 1 ? "已开启全员禁言" : "已关闭全员禁言");
        }));
        user("/v1/server/group/changeAllowAddStats", r -> groupSetting(r, (g, q) -> {
            g.allowAddStats = q.num("allowAddStats", 0);
            return map("operation", "change_allow_add_stats", "allowAddStats", g.allowAddStats,
                    "tip", g.allowAddStats == 1 ? "已允许扫码进群" : "已关闭扫码进群");
        }));
        user("/v1/server/group/changeBulletin", r -> groupSetting(r, (g, q) -> {
            g.bulletin = q.str("bulletin", "");
            return map("operation", "change_bulletin", "tip", g.bulletin);
        }));
        user("/v1/server/group/changeGroupName", r -> {
            Group g = group(r, "groupId");
            manager(g, r.me);
            g.groupName = need(r, "groupName");
            String body = ApiServer.GSON.toJson(map("gid", String.valueOf(g.groupId), "nnewGroupName", g.groupName,
                    "notificationContent", "\"" + r.me.nickName + "\"修改群名为\"" + g.groupName + "\""));
            ImRelay relay = srv.relay;
            if (relay != null) for (int id : everyone(g)) relay.push(id, 51, body);
            return null;
        });
        user("/v1/server/group/changeAvatarUrl", r -> groupSetting(r, (g, q) -> {
            g.originalUrl = need(q, "originalUrl");
            g.smallUrl = q.str("smallUrl", g.originalUrl);
            return null;
        }));
        act("/v1/server/group/sendChangeGroupAvatarInfo", r -> {
            Group g = group(r, "groupId");
            member(g, r.me);
            push(g, everyone(g), 47, r.me.memberId, null, map("operation", "group_avatar"));
        });
        act("/v1/server/group/transfer", r -> {
            Group g = group(r, "groupId");
            owner(g, r.me);
            Member to = g.members.get(r.num("transferMemberId", 0));
            if (to == null || to.memberId == r.me.memberId) throw err(404, "成员不在群中");
            g.members.get(r.me.memberId).adminType = Store.MEMBER;
            to.adminType = Store.OWNER;
            g.ownerId = to.memberId;
            push(g, everyone(g), 47, r.me.memberId, "\"" + r.me.nickName + "\"已将群主转让给\"" + nick(to.memberId) + "\"",
                    map("operation", "transfer", "transferMemberId", to.memberId, "memberId", r.me.memberId));
        });
        act("/v1/server/group/dismiss", r -> {
            Group g = group(r, "groupId");
            owner(g, r.me);
            push(g, everyone(g), 48, r.me.memberId, "该群已被群主解散", map("operation", "dismiss"));
            g.stats = 1;
        });
        user("/v1/server/group/members/groupMemberVo", r -> {
            Group g = group(r, "groupId");
            member(g, r.me);
            List<Integer> only = r.ints("memberIdList");
            return memberVos(g, m -> only.isEmpty() || only.contains(m.memberId));
        });
        user("/v1/server/group/members/black", r -> {
            Group g = group(r, "groupId");
            member(g, r.me);
            return map("groupVo", Store.groupVo(g), "groupMemberVoList", memberVos(g, m -> true),
                    "groupBlackVoList", g.blacklist.keySet().stream().map(id -> Store.groupBlackVo(g, st.accounts.get(id))).toList());
        });
        user("/v1/server/group/time/groupMemberVo", r -> {
            List<Integer> ids = r.ints("groupIdList");
            if (ids.isEmpty()) {
                Group g = group(r, "groupId");
                member(g, r.me);
                long since = r.str("startTimeStamp") == null ? 0 : (long) r.dbl("startTimeStamp");
                return memberVos(g, m -> m.joined >= since);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (int id : ids) {
                Group g = st.groups.get(id);
                if (g != null && g.stats == 0 && g.members.containsKey(r.me.memberId)) out.addAll(memberVos(g, m -> true));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- uploads and file serving

    private String store(String key, String contentType, byte[] data) {
        st.uploads.put(key, new Store.Upload(contentType == null || contentType.isBlank() ? "application/octet-stream" : contentType, data));
        return key;
    }

    private String newKey(String dir, Account a, String filename) {
        String ext = filename != null && filename.lastIndexOf('.') > 0 ? filename.substring(filename.lastIndexOf('.')) : "";
        return dir + "/" + a.memberId + "/" + st.nextUpload++ + "-" + digits(6) + ext;
    }

    private ApiServer.Part file(Req r, String name) {
        for (ApiServer.Part p : r.files) if (p.name().equals(name)) return p;
        if (!r.files.isEmpty()) return r.files.get(0);
        throw err(400, "缺少文件 " + name);
    }

    private Object imgParams(Req r, int groupId) {
        String key = newKey(groupId == 0 ? "avatar" : "group" + groupId, r.me, null);
        st.grantedKeys.add(key);
        return map("memberId", r.me.memberId, "groupId", groupId, "originalUrl", key, "smallUrl", key,
                "randstr", digits(8), "sign", Long.toHexString(RANDOM.nextLong()), "signDateFormat", String.valueOf(System.currentTimeMillis()));
    }

    private void uploads() {
        pub("/v1/server/upload/param", r -> {
            Account a = caller(r);
            String key = newKey("t" + r.num("type", 0), a, null);
            st.grantedKeys.add(key);
            int slash = key.lastIndexOf('/') + 1;
            return map("accessKeyId", "member-" + a.memberId, "accessKeySecret", Long.toHexString(RANDOM.nextLong()),
                    "securityToken", Long.toHexString(RANDOM.nextLong()),
                    "bucketname", "files", "endpoint", srv.baseUrl(), "fileDir", key.substring(0, slash), "fileName", key.substring(slash));
        });
        user("/v1/server/upload/member/param", r -> imgParams(r, 0));
        user("/v1/server/upload/group/param", r -> { member(group(r, "groupId"), r.me); return imgParams(r, r.num("groupId", 0)); });
        user("/v1/upload/files", r -> {
            List<String> urls = new ArrayList<>();
            for (ApiServer.Part p : r.files) urls.add(srv.fileBaseUrl() + store(newKey("files", r.me, p.filename()), p.contentType(), p.data()));
            if (urls.isEmpty()) throw err(400, "缺少文件 files");
            return map("urlList", urls);
        });
        pub("/v1/upload/avatar/register", r -> {
            Account a = caller(r);
            ApiServer.Part p = file(r, "file");
            String url = srv.fileBaseUrl() + store(newKey("avatar", a, p.filename()), p.contentType(), p.data());
            return map("originalUrl", url, "smallUrl", url);
        });
        user("/v1/upload/avatar/member", r -> {
            ApiServer.Part p = file(r, "file");
            String key = store(newKey("avatar", r.me, p.filename()), p.contentType(), p.data());
            r.me.originalUrl = r.me.smallUrl = key;
            return map("originalUrl", srv.fileBaseUrl() + key, "smallUrl", srv.fileBaseUrl() + key);
        });
        user("/v1/upload/avatar/group", r -> {
            r.params.putIfAbsent("groupId", List.of(r.headers.getOrDefault("groupid", "0")));     // multipart field, else header
            Group g = group(r, "groupId");
            manager(g, r.me);
            ApiServer.Part p = file(r, "file");
            String key = store(newKey("group" + g.groupId, r.me, p.filename()), p.contentType(), p.data());
            g.originalUrl = g.smallUrl = key;
            return map("originalUrl", srv.fileBaseUrl() + key, "smallUrl", srv.fileBaseUrl() + key);
        });
        // GET /files/<key> downloads; PUT or POST /files/<key> stores the body (raw, or the first file of a
        // multipart body) under a key granted by an upload-param call, or any key for a logged-in caller.
        pub("/files/", r -> {
            String key = r.path.substring("/files/".length());
            if (r.method.equals("GET")) {
                if (key.startsWith("avatar/member/")) {                 // a member's current avatar (ImageUrlBuilder)
                    Account a = st.accounts.get(Integer.parseInt(key.substring("avatar/member/".length())));
                    key = a == null || a.originalUrl == null ? key : a.originalUrl;
                }
                Store.Upload u = st.uploads.get(key);
                return u == null ? NOT_FOUND : u;
            }
            if (key.isEmpty()) throw err(400, "缺少文件路径");
            if (r.me == null && !st.grantedKeys.contains(key)) throw err(401, "请先登录 (not logged in)");
            boolean multipart = !r.files.isEmpty();
            store(key, multipart ? r.files.get(0).contentType() : r.contentType, multipart ? r.files.get(0).data() : r.body);
            st.grantedKeys.remove(key);
            if (key.startsWith("t1/")) {                                // upload/param type 1: the member's new avatar
                Account a = st.accounts.get(Integer.parseInt(key.split("/")[1]));
                if (a != null) a.originalUrl = a.smallUrl = key;
            }
            return map("key", key, "url", srv.fileBaseUrl() + key);
        });
    }

    // ---------------------------------------------------------------- big files (chunked, by MD5; the app's legacy uploader)

    /** Chunks received so far of files not yet complete: MD5 -> chunk number -> bytes. */
    private final Map<String, Map<Integer, byte[]>> chunks = new LinkedHashMap<>();

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void bigFiles() {
        // retCode 1: stored whole; 2: partly, chunkCount = the chunk to go on from; 0: unknown
        user("/legacy/queryBigFileStatus", r -> {
            String md5 = need(r, "file_md5");
            if (st.uploads.containsKey("bigfile/" + md5)) return map("retCode", "1", "chunkCount", "0");
            Map<Integer, byte[]> got = chunks.get(md5);
            int next = 1;
            while (got != null && got.containsKey(next)) next++;
            return map("retCode", next > 1 ? "2" : "0", "chunkCount", String.valueOf(next));
        });
        // one multipart POST per chunk (fields name, chunks, chunk, totalFileMd5, token; file part mFile);
        // the last chunk joins them, and the whole must match its MD5
        pub("/legacy/BigFileUploader", r -> {
            if (memberIdOf(r.str("token")) == null) throw err(401, "请先登录 (not logged in)");
            String md5 = need(r, "totalFileMd5");
            int chunk = r.num("chunk", 0), count = r.num("chunks", 0);
            if (chunk < 1 || chunk > count) throw err(400, "chunk " + chunk + " of " + count);
            chunks.computeIfAbsent(md5, k -> new java.util.TreeMap<>()).put(chunk, file(r, "mFile").data());
            Map<Integer, byte[]> got = chunks.get(md5);
            if (got.size() == count) {
                java.io.ByteArrayOutputStream whole = new java.io.ByteArrayOutputStream();
                for (byte[] part : got.values()) whole.writeBytes(part);
                chunks.remove(md5);
                if (!md5Hex(whole.toByteArray()).equalsIgnoreCase(md5)) throw err(400, "文件校验失败");
                store("bigfile/" + md5, "application/octet-stream", whole.toByteArray());
            }
            return map("chunk", chunk, "chunks", count);
        });
        // GET file_md5, skip_length: the file from that offset
        pub("/legacy/BigFileDownloader", r -> {
            Store.Upload u = st.uploads.get("bigfile/" + r.str("file_md5", ""));
            if (u == null) return NOT_FOUND;
            int skip = Math.max(0, Math.min(u.data().length, r.num("skip_length", 0)));
            return new Store.Upload(u.contentType(), java.util.Arrays.copyOfRange(u.data(), skip, u.data().length));
        });
    }

    private Integer memberIdOf(String token) { return token == null ? null : st.tokens.get(token); }

    // ---------------------------------------------------------------- friend circle and square

    private Post post(Req r, String key) { return found(st.posts.get(r.num(key, 0)), 404, "动态不存在"); }

    private boolean visible(Post p, Account me) { return p.memberId == me.memberId || st.areFriends(p.memberId, me.memberId); }

    /** Newest first, ids below {@code before} (0 = from the newest), at most {@code max}. */
    private List<Map<String, Object>> feed(Account me, Predicate<Post> keep, int before, int skip, int max) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Post> all = new ArrayList<>(st.posts.values());
        for (int i = all.size() - 1; i >= 0 && out.size() < max; i--) {
            Post p = all.get(i);
            if ((before <= 0 || p.id < before) && keep.test(p) && skip-- <= 0) out.add(st.postView(p, me.memberId));
        }
        return out;
    }

    private Object addPost(Req r) {
        Post p = new Post();
        p.content = r.str("content", "");
        p.urlList = r.list("urlList");
        if (p.content.isBlank() && p.urlList.isEmpty()) throw err(400, "内容不能为空");
        p.id = st.nextPost++;
        p.memberId = r.me.memberId;
        p.msgType = r.num("msgType", 0);
        p.commentStats = r.num("commentStats", 0);
        p.wide = r.num("wide", 0);
        p.high = r.num("high", 0);
        p.duration = r.num("duration", 0);
        p.location = r.str("location");
        p.latitude = r.dbl("latitude");
        p.longitude = r.dbl("longitude");
        st.posts.put(p.id, p);
        return st.postView(p, r.me.memberId);
    }

    private Object like(Req r, String key, boolean add) {
        Post p = post(r, key);
        if (add) p.likes.putIfAbsent(r.me.memberId, new long[]{st.nextComment++, System.currentTimeMillis()});
        else p.likes.remove(r.me.memberId);
        if (add && p.memberId != r.me.memberId) srv.emit("circle_like", p.memberId, st.noticeView(p, r.me.memberId, "", key, p.likes.get(r.me.memberId)[1]));
        return map("fcmId", p.id, "count", p.likes.size(), "isComment", p.comments.stream().anyMatch(c -> c.sendMemberId == r.me.memberId) ? 1 : 0);
    }

    private Object comment(Req r, String key) {
        Post p = post(r, key);
        Comment c = new Comment();
        c.id = st.nextComment++;
        c.postId = p.id;
        c.sendMemberId = r.me.memberId;
        c.toMemberId = r.num("toMemberId", 0);
        c.content = need(r, "content");
        p.comments.add(c);
        Set<Integer> tell = new LinkedHashSet<>(List.of(p.memberId, c.toMemberId));
        tell.remove(r.me.memberId);
        for (int id : tell) if (st.accounts.containsKey(id)) srv.emit("circle_comment", id, st.noticeView(p, c.sendMemberId, c.content, key, c.time));
        return st.commentView(c);
    }

    private Object removeComment(Req r, String key) {
        Post p = post(r, key);
        int id = r.num("id", 0);
        if (!p.comments.removeIf(c -> c.id == id && (c.sendMemberId == r.me.memberId || p.memberId == r.me.memberId)))
            throw err(404, "评论不存在");
        return null;
    }

    private Object details(Req r) {
        Post p = post(r, "id");
        return map("circleMessageVo", st.postView(p, r.me.memberId), "commentVoList", p.comments.stream().map(st::commentView).toList(),
                "circleLikeVoList", p.likes.keySet().stream().map(st::likeView).toList());
    }

    /** MessgeDetailsBean list: comments others left on my posts or addressed to me, and likes of my posts (no text), newest first. */
    private Object activity(Req r) {
        int before = r.num("commentId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Post p : st.posts.values()) {
            for (Comment c : p.comments)
                if (c.sendMemberId != r.me.memberId && (p.memberId == r.me.memberId || c.toMemberId == r.me.memberId) && (before <= 0 || c.id < before))
                    out.add(notice(p, c.sendMemberId, c.toMemberId, c.id, c.content, c.time));
            for (Map.Entry<Integer, long[]> l : p.likes.entrySet())
                if (p.memberId == r.me.memberId && l.getKey() != r.me.memberId && (before <= 0 || l.getValue()[0] < before))
                    out.add(notice(p, l.getKey(), 0, (int) l.getValue()[0], "", l.getValue()[1]));
        }
        out.sort(Comparator.comparingInt(m -> -(Integer) m.get("commentId")));
        return out.size() > PAGE ? out.subList(0, PAGE) : out;
    }

    private Map<String, Object> notice(Post p, int from, int toMemberId, int id, String text, long time) {
        Account to = st.accounts.get(toMemberId);
        return map("cireleId", p.id, "cireleType", p.msgType, "msgType", p.msgType, "sendMemberId", from,
                "sendNickName", st.accounts.get(from).nickName, "sendSmallUrl", st.accounts.get(from).smallUrl, "toMemberId", toMemberId,
                "toNickName", to == null ? null : to.nickName, "commentId", id, "commentType", text.isEmpty() ? 0 : 1, "commentMsg", text,
                "timestamp", time, "message", p.urlList.isEmpty() ? p.content : p.urlList.get(0));
    }

    private void circle() {
        user("/v1/server/circle/message/add", this::addPost);
        user("/v1/server/circle/square/add", this::addPost);
        user("/v1/server/circle/message/list", r -> feed(r.me, p -> visible(p, r.me), r.num("fcmId", 0), 0, PAGE));
        user("/v1/server/circle/message/member/list", r -> {
            int who = r.num("friendId", 0);
            return feed(r.me, p -> p.memberId == who && visible(p, r.me), r.num("id", 0), 0, PAGE);
        });
        user("/v1/server/circle/square/list", r -> {
            if (r.num("scmId", 0) > 0) return feed(r.me, p -> true, r.num("scmId", 0), 0, PAGE);
            int size = r.num("pageSize", PAGE) > 0 ? r.num("pageSize", PAGE) : PAGE;
            return feed(r.me, p -> true, 0, (Math.max(1, r.num("pageNum", 1)) - 1) * size, size);
        });
        act("/v1/server/circle/message/remove", r -> {
            Post p = post(r, "fcmId");
            if (p.memberId != r.me.memberId) throw err(403, "只能删除自己的动态");
            st.posts.remove(p.id);
        });
        user("/v1/server/circle/like/add", r -> like(r, "fcmId", true));
        user("/v1/server/circle/like/remove", r -> like(r, "fcmId", false));
        user("/v1/server/circle/square/like/add", r -> like(r, "scmId", true));
        user("/v1/server/circle/square/like/remove", r -> like(r, "scmId", false));
        user("/v1/server/circle/like/list", r -> post(r, "fcmId").likes.keySet().stream().map(st::likeView).toList());
        user("/v1/server/circle/comment/add", r -> comment(r, "fcmId"));
        user("/v1/server/circle/square/comment/add", r -> comment(r, "scmId"));
        user("/v1/server/circle/comment/list", r -> post(r, "fcmId").comments.stream().filter(c -> c.id > r.num("id", 0)).map(st::commentView).toList());
        user("/v1/server/circle/comment/remove", r -> removeComment(r, "fcmId"));
        user("/v1/server/circle/square/comment/remove", r -> removeComment(r, "scmId"));
        user("/v1/server/circle/message/member/id", this::details);
        user("/v1/server/circle/square/member/id", this::details);
        user("/v1/server/circle/comment/all/list", this::activity);
        user("/v1/server/circle/square/comment/all/list", this::activity);
    }

    // ---------------------------------------------------------------- discover (members' last shared locations)

    /** Great-circle distance in metres between two (longitude, latitude) points. */
    private static double metres(double[] a, double[] b) {
        double la1 = Math.toRadians(a[1]), la2 = Math.toRadians(b[1]), dLo = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private void discover() {
        act("/v1/server/discover/location", r -> {
            r.me.place = new double[]{r.dbl("longitude"), r.dbl("latitude")};
            r.me.placeAddress = r.str("address");
        });
        act("/v1/server/discover/remove", r -> r.me.place = null);
        // RecommendDiscoverBean list: other members who shared a place, nearest to mine first; sex 2 = all; page from 0
        user("/v1/server/discover/nearby", r -> {
            double[] mine = found(r.me.place, 400, "请先上传位置");
            int sex = r.num("sex", 2);
            List<Account> near = new ArrayList<>();
            for (Account a : st.accounts.values())
                if (a != r.me && a.place != null && (sex == 2 || a.sex == sex)) near.add(a);
            near.sort(Comparator.comparingDouble(a -> metres(mine, a.place)));
            return near.stream().skip((long) Math.max(0, r.num("page", 0)) * PAGE).limit(PAGE)
                    .map(a -> map("memberId", a.memberId, "nickName", a.nickName, "sex", a.sex, "vipLevel", a.vipLevel,
                            "smallUrl", a.smallUrl, "originalUrl", a.originalUrl, "address", a.placeAddress, "distance", Math.round(metres(mine, a.place)),
                            "isFriend", st.areFriends(r.me.memberId, a.memberId) ? 1 : 0, "loc", List.of(a.place[0], a.place[1]))).toList();
        });
    }

    // ---------------------------------------------------------------- offline history (filled by ApiServer.addOfflineMessage)

    private Object history(Req r, int groupId) {
        long after = (long) r.dbl("maxHistoryId");
        List<Map<String, Object>> list = new ArrayList<>();
        int left = 0;
        for (Store.Offline o : st.offline)
            if (o.toMemberId == r.me.memberId && o.groupId == groupId && o.historyId > after) {
                if (list.size() < 100) {
                    Map<String, Object> m = new LinkedHashMap<>(o.fields);
                    m.put("historyId", o.historyId);
                    m.put("groupId", o.groupId);
                    list.add(m);
                } else left++;
            }
        Group g = st.groups.get(groupId);
        return map("hasMsg", left > 0, "maxHistoryId", list.isEmpty() ? after : ((Integer) list.get(list.size() - 1).get("historyId")).longValue(),
                "offlineMsgVoList", list, "removeGroupMember", groupId != 0 && (g == null || !g.members.containsKey(r.me.memberId)));
    }

    private void offline() {
        user("/v1/server/offline/single/newSingleList", r -> history(r, 0));
        user("/v1/server/offline/group/newGrouplist", r -> history(r, r.num("groupId", 0)));
        act("/v1/server/offline/single/newSingleList/report", r -> {
            List<Integer> ids = r.ints("historyIds");
            st.offline.removeIf(o -> o.toMemberId == r.me.memberId && ids.contains(o.historyId));
        });
        act("/v1/server/offline/single/newSingleDel", r -> {
            long max = (long) r.dbl("maxHistoryId");
            st.offline.removeIf(o -> o.toMemberId == r.me.memberId && o.groupId == 0 && o.historyId <= max);
        });
        act("/v1/server/offline/group/newGroupDel", r -> {
            long max = (long) r.dbl("maxHistoryId");
            int gid = r.num("groupId", 0);
            st.offline.removeIf(o -> o.toMemberId == r.me.memberId && o.groupId == gid && o.historyId <= max);
        });
        user("/v1/server/offline/group/newPfDel", r -> st.offline.stream().filter(o -> o.toMemberId == r.me.memberId && o.groupId != 0).map(o -> o.groupId).distinct().toList());
    }

    private void complaints() {
        act("/v1/server/complain/add", r -> {
            if (r.num("complainType", 0) == 0 || r.str("content", "").isBlank()) throw err(400, "缺少投诉类型或内容");
            st.complaints.add(map("memberId", r.me.memberId, "complainType", r.num("complainType", 0), "content", r.str("content"),
                    "toId", r.str("toId"), "toType", r.num("toType", 0), "urlList", r.list("urlList")));
        });
    }

    // ---------------------------------------------------------------- VIP, orders and vanity numbers (paid only by ApiServer.markOrderPaid)

    private static Map<String, Object> numberView(Store.Product p, Account me) {
        return map("number", p.number, "numberType", p.numberType, "price", p.originalPrice, "productTag", p.productTag,
                "stats", me != null && p.number.equals(me.accountId) ? 1 : 0);
    }

    private static <T> List<T> page(List<T> all, int pageNum) {
        int from = Math.max(pageNum - 1, 0) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    /** OffHistoryMsg.userUid: who sent a held message. */
    private static int sender(Store.Offline o) {
        return o.fields.get("userUid") instanceof Number n ? n.intValue() : -1;
    }

    private List<Store.Product> forSale(Predicate<Store.Product> p) {
        return st.goodNumbers.values().stream().filter(n -> n.ownerId == null && p.test(n)).toList();
    }

    private void vip() {
        user("/v1/server/product/vip/product", r -> st.vipProducts.values().stream().map(p -> map("productTag", p.productTag, "vipDay", p.vipDay,
                "originalPrice", p.originalPrice, "promotion", p.promotion, "promotionPrice", p.promotionPrice)).toList());
        user("/v1/server/order/goAllPay/create", r -> {
            String tag = need(r, "productTag"), number = r.str("number");
            Store.Product p = number == null ? st.vipProducts.get(tag) : st.goodNumbers.get(number);
            if (p == null || !tag.equals(p.productTag)) throw err(404, "商品不存在");
            if (p.ownerId != null) throw err(10041, "该靓号已售出");
            Store.Order o = st.newOrder(r.me.memberId, tag, number, r.num("tradeType", 0));
            return map("tn", o.orderNum, "tradeType", o.tradeType, "h5PayUrl", srv.baseUrl() + "pay/" + o.orderNum);
        });
        user("/v1/server/order/goAllPay/pay", r -> {
            Store.Order o = st.orders.get(need(r, "orderNum"));
            if (o == null || o.memberId != r.me.memberId) throw err(404, "订单不存在");
            if (!o.paid) throw err(10040, "订单未支付");
            st.apply(o);
            return o.orderNum;
        });
        user("/v1/server/good/number/list", r -> {
            Map<String, List<Map<String, Object>>> byType = new LinkedHashMap<>();
            for (Store.Product p : forSale(n -> true))
                byType.computeIfAbsent(p.numberType, k -> new ArrayList<>()).add(numberView(p, null));
            return byType.entrySet().stream().map(e -> map("numberType", e.getKey(), "accountNumberVoList", e.getValue().subList(0, Math.min(6, e.getValue().size())))).toList();
        });
        user("/v1/server/good/number/more", r -> page(forSale(n -> n.numberType.equals(r.str("numberType"))), r.num("pageNum", 1)).stream().map(p -> numberView(p, null)).toList());
        user("/v1/server/good/number/search", r -> {
            String q = need(r, "number");
            return page(forSale(n -> n.number.contains(q)), r.num("pageNum", 1)).stream().map(p -> numberView(p, null)).toList();
        });
        user("/v1/server/good/number/getMemberGoodNumberVoList", r -> page(st.goodNumbers.values().stream()
                .filter(n -> Integer.valueOf(r.me.memberId).equals(n.ownerId)).toList(), r.num("pageNum", 1)).stream().map(p -> numberView(p, r.me)).toList());
        act("/v1/server/good/number/changAccountNumber", r -> {
            Store.Product p = st.goodNumbers.get(need(r, "number"));
            if (p == null || !Integer.valueOf(r.me.memberId).equals(p.ownerId)) throw err(10042, "不是你的靓号");
            r.me.accountId = p.number;
        });
        // Clearing history on both sides is a VIP service; the other side hears it from the IM server.
        act("/v1/server/offline/single/clear", r -> {
            if (r.me.vipLevel != VIP) throw err(10043, "请先开通VIP");
            Account f = other(r.num("friendId", 0));
            st.offline.removeIf(o -> o.groupId == 0 && (o.toMemberId == f.memberId && sender(o) == r.me.memberId
                    || o.toMemberId == r.me.memberId && sender(o) == f.memberId));
            srv.emit("clear_single_msg", f.memberId, map("memberId", r.me.memberId));
        });
        act("/v1/server/offline/group/clear", r -> {
            if (r.me.vipLevel != VIP) throw err(10043, "请先开通VIP");
            Group g = found(st.groups.get(r.num("groupId", 0)), 404, "群组不存在");
            if (!g.members.containsKey(r.me.memberId)) throw err(403, "不是群成员");
            st.offline.removeIf(o -> o.groupId == g.groupId);
            String data = ApiServer.GSON.toJson(map("operation", "clear_group_msg", "groupId", g.groupId));
            for (int m : g.members.keySet()) if (m != r.me.memberId) srv.emit("clear_group_msg", m, map("t", String.valueOf(g.groupId), "f", String.valueOf(r.me.memberId), "data", data));
        });
    }

    // ---------------------------------------------------------------- legacy ChatApi (the older screens): field names of RosterElementEntity etc.

    /** A friend as the older screens' roster holds him; the remark is the one the viewer gave. */
    private Map<String, Object> rosterEntry(Account a, Account viewer) {
        Store.Friend f = viewer.friends.get(a.memberId);
        return map("user_uid", String.valueOf(a.memberId), "nickname", a.nickName, "user_sex", String.valueOf(a.sex),
                "userAvatarFileName", a.smallUrl, "whatsUp", a.signature, "friendRemark", f == null ? null : f.remarkName,
                "liveStatus", srv.online(String.valueOf(a.memberId)) ? 1 : 0);
    }

    private void legacy() {
        user("/legacy/queryRosterList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (int id : r.me.friends.keySet())
                if (st.areFriends(r.me.memberId, id)) out.add(rosterEntry(st.accounts.get(id), r.me));
            return out;
        });
        // the older group list: the groups the caller is in, with GroupEntity's field names
        user("/legacy/queryGroupList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.Group g : st.groups.values()) {
                if (g.stats != 0 || !g.members.containsKey(r.me.memberId)) continue;
                out.add(groupEntity(g));
            }
            return out;
        });
        // random search of the older friend screens: "-1" any, else the wanted online ("1"/"0", search_mode) and sex ("1" male, keyword)
        user("/legacy/queryFriendsRandom", r -> {
            String online = r.str("search_mode", "-1"), sex = r.str("keyword", "-1");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Account a : st.accounts.values()) {
                if (a == r.me || a.system || st.areFriends(r.me.memberId, a.memberId)) continue;
                boolean on = srv.online(String.valueOf(a.memberId));
                if ((online.equals("-1") || online.equals(on ? "1" : "0")) && (sex.equals("-1") || sex.equals(a.sex == 1 ? "1" : "0")))
                    out.add(rosterEntry(a, r.me));
            }
            return out;
        });
        // the older friend screens: "1" done
        user("/legacy/submitFriendRemark", r -> {
            friendOf(r.me, r.num("friend_uid", 0)).remarkName = r.str("remark", "");
            return "1";
        });
        user("/legacy/deleteFriend", r -> {
            int id = r.num("friend_uid", 0);
            friendOf(r.me, id);
            r.me.friends.remove(id);
            Friend back = other(id).friends.get(r.me.memberId);
            if (back != null) back.stats = Store.DELETED_BY_OTHER;
            srv.emit("friend_deleted", id, map("memberId", r.me.memberId));
            return "1";
        });
        // the older friend commands the IM relay hands on (ApiServer.friendCommand): 5 a request, 8 its acceptance, 9 its refusal
        user("/legacy/im/5", r -> {
            r.params.put("friendId", List.of(need(r, "friendUserUid")));
            r.params.put("message", List.of(r.str("desc", "")));
            Object added = invite(r);                            // a friend at once when he needs no approval
            if (added != null) srv.emit("friend_added", r.me.memberId, Store.friendView(r.me, other(r.num("friendId", 0))));
            return null;
        });
        user("/legacy/im/8", r -> {
            Account from = other(r.num("srcUserUid", 0));
            Request q = pending(r.me, from.memberId);
            st.befriend(r.me, from, null, q.remarkName);
            q.state = Store.REQUEST_ACCEPTED;
            srv.emit("friend_accepted", from.memberId, Store.friendView(from, r.me));
            srv.emit("friend_added", r.me.memberId, Store.friendView(r.me, from));
            return null;
        });
        user("/legacy/im/9", r -> {
            Account from = other(r.num("srcUserUid", 0));
            pending(r.me, from.memberId).state = Store.REQUEST_REJECTED;
            srv.emit("friend_add_failed", from.memberId, map("message", r.me.nickName + " 拒绝了你的好友请求"));
            return null;
        });
        // the older "Me" screens: "1" done, "2" wrong old password
        user("/legacy/updateNicknameAndSex", r -> {
            r.me.nickName = need(r, "nickname");
            r.me.sex = r.num("user_sex", r.me.sex);
            return "1";
        });
        user("/legacy/updateWhatsUp", r -> {
            r.me.signature = r.str("what_s_up");
            return "1";
        });
        user("/legacy/updatePassword", r -> {
            if (!need(r, "old_psw").equals(r.me.password)) return "2";
            r.me.password = need(r, "psw");
            return "1";
        });
        // the older profile's photos and voices: rows [file name, stored key, size, downloads]
        user("/legacy/fetchPhotoList", r -> {
            List<List<String>> out = new ArrayList<>();
            for (Store.AlbumFile f : other(r.num("user_uid", 0)).album)
                out.add(List.of(f.name(), f.key, String.valueOf(st.uploads.get(f.key).data().length), String.valueOf(f.downloads)));
            return out;
        });
        // "2" adds a file the caller uploaded (photo_url its key); "0" (a photo) and "1" (a voice) delete the caller's file of that name
        user("/legacy/photoOperation", r -> {
            String url = need(r, "photo_url");
            if (r.str("operation", "").equals("2")) {
                if (!st.uploads.containsKey(url) || !url.split("/")[1].equals(String.valueOf(r.me.memberId))) throw err(404, "文件不存在");
                Store.AlbumFile f = new Store.AlbumFile();
                f.key = url;
                r.me.album.add(f);
            } else if (!r.me.album.removeIf(f -> f.name().equals(url))) throw err(404, "文件不存在");
            return "1";
        });
        // a profile voice by its file name (action pvoice_d); each download counts
        pub("/legacy/BinaryDownloader", r -> {
            for (Account a : st.accounts.values())
                for (Store.AlbumFile f : a.album)
                    if (r.str("action", "").equals("pvoice_d") && f.name().equals(r.str("file_name", ""))) {
                        f.downloads++;
                        return st.uploads.get(f.key);
                    }
            return NOT_FOUND;
        });
        // a version name's digits are its code, as the app compares them
        pub("/legacy/queryVersionUpdate", r -> {
            boolean newer = Integer.parseInt(srv.appNewVersion.replace(".", "")) > r.num("version_code", 0);
            return map("needUpdate", newer, "latestClientAPKVercionCode", srv.appNewVersion.replace(".", ""),
                    "latestClientAPKURL", srv.appDownloadUrl);
        });
    }

    // ---------------------------------------------------------------- legacy ChatApi, groups (the older group screens): the groups above, by their rules and pushes

    private Map<String, Object> groupEntity(Group g) {
        Account owner = st.accounts.get(g.ownerId);
        return map("g_id", String.valueOf(g.groupId), "g_name", g.groupName, "g_owner_user_uid", String.valueOf(g.ownerId),
                "g_owner_name", owner == null ? null : owner.nickName, "g_notice", g.bulletin, "g_member_count", String.valueOf(g.members.size()),
                "create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(g.members.get(g.ownerId).joined)));
    }

    /** The uids an older screen sends as "members": rows [g_id, user_uid, nickname] or GroupMemberEntity's fields. */
    private static List<Integer> memberUids(Req r) {
        List<Integer> out = new ArrayList<>();
        for (Object row : ApiServer.GSON.fromJson(r.str("members", "[]"), List.class))
            out.add(Integer.parseInt(String.valueOf(row instanceof List<?> l ? l.get(1) : ((Map<?, ?>) row).get("user_uid"))));
        return out;
    }

    private static String csv(List<Integer> ids) { return String.join(",", ids.stream().map(String::valueOf).toList()); }

    /** Runs the group route above on the older call's values; what it refuses answers the older screens' codes: "2" not allowed, "3" not in the group. */
    private String via(String path, Req r, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) r.params.put((String) kv[i], List.of(String.valueOf(kv[i + 1])));
        try {
            srv.routes.get(path).handle(r);
            return "1";
        } catch (ApiError e) {
            return e.code == 403 ? "2" : e.code == 404 ? "3" : "0";
        }
    }

    private void legacyGroups() {
        user("/legacy/queryGroupInfo", r -> {
            Group g = st.groups.get(r.num("g_id", 0));
            return g == null || g.stats != 0 ? null : groupEntity(g);
        });
        user("/legacy/queryGroupMembers", r -> {
            Group g = group(r, "g_id");
            member(g, r.me);
            return g.members.keySet().stream().map(id -> map("g_id", String.valueOf(g.groupId), "user_uid", String.valueOf(id),
                    "nickname", nick(id), "userAvatarFileName", st.accounts.get(id).smallUrl)).toList();
        });
        user("/legacy/queryUserInfo", r -> rosterEntry(other(r.num("user_uid", 0)), r.me));
        user("/legacy/joinGroup", r -> {
            r.params.put("groupId", List.of(r.str("g_id", "0")));
            r.params.put("codeMemberId", List.of(r.str("shared_by_uid", "0")));
            srv.routes.get("/v1/server/group/microcode/join").handle(r);
            return "1";
        });
        // the rows hold the creator too
        user("/legacy/createGroup", r -> {
            Group g = st.groups.get((Integer) ((Map<?, ?>) srv.routes.get("/v1/server/group/create").handle(r)).get("groupId"));
            List<Integer> ids = memberUids(r);
            ids.remove(Integer.valueOf(r.me.memberId));
            via("/v1/server/group/join", r, "groupId", g.groupId, "memberIdList", csv(ids));
            return groupEntity(g);
        });
        user("/legacy/inviteMembers", r -> via("/v1/server/group/join", r, "groupId", r.str("g_id"), "memberIdList", csv(memberUids(r))));
        // the owner removes members; a member removing himself quits
        user("/legacy/removeMembers", r -> {
            List<Integer> ids = memberUids(r);
            if (ids.equals(List.of(r.me.memberId))) return via("/v1/server/group/quit", r, "groupId", r.str("g_id"));
            String code = "1";
            for (int id : ids) if (code.equals("1")) code = via("/v1/server/group/kick", r, "groupId", r.str("g_id"), "kickId", id);
            return code;
        });
        user("/legacy/transferGroupOwner", r -> via("/v1/server/group/transfer", r, "groupId", r.str("g_id"), "transferMemberId", r.str("new_owner_uid")));
        user("/legacy/updateGroupName", r -> via("/v1/server/group/changeGroupName", r, "groupId", r.str("g_id"), "groupName", r.str("group_name")));
        user("/legacy/dismissGroup", r -> via("/v1/server/group/dismiss", r, "groupId", r.str("g_id")));
    }

    // ---------------------------------------------------------------- gifts and score (the older chat's gift panel): rows are arrays of strings, as GiftsMeta, GiftInPackageMeta and GiftsHistoryActivity read them

    /** GiftProcessResult. */
    private static Map<String, Object> giftResult(int code, int value) { return map("resultCode", code, "resultValue", String.valueOf(value)); }

    private void gifts() {
        user("/legacy/queryAllGifts", r -> new ArrayList<>(st.gifts.values()));
        user("/legacy/loadScore", r -> String.valueOf(r.me.score));
        // {ident, name, price, drawable name, quantity}
        user("/legacy/queryGiftsInPackage", r -> {
            List<String[]> out = new ArrayList<>();
            r.me.giftPackage.forEach((ident, n) -> { String[] g = st.gifts.get(ident); out.add(new String[]{ident, g[1], g[2], g[3], String.valueOf(n)}); });
            return out;
        });
        // the price comes off the giver's score into the receiver's package; code 2 (too small a score) and 0 carry the score
        // before the gift, from which the app takes the price itself once the gift's message is out
        user("/legacy/sendGift", r -> {
            String[] g = found(st.gifts.get(need(r, "gift_ident")), 404, "礼物不存在");
            Account to = other(r.num("other_uid", 0));
            int price = Integer.parseInt(g[2]), before = r.me.score;
            if (price > before) return giftResult(2, before);
            r.me.score -= price;
            to.giftPackage.merge(g[0], 1, Integer::sum);
            st.giftRecords.add(new Store.GiftRecord(st.nextRow++, r.me.memberId, to.memberId, g[0], System.currentTimeMillis()));
            return giftResult(0, before);
        });
        // each gift in the package becomes its price in score
        user("/legacy/exchangeScore", r -> {
            r.me.giftPackage.forEach((ident, n) -> r.me.score += n * Integer.parseInt(st.gifts.get(ident)[2]));
            r.me.giftPackage.clear();
            return giftResult(0, r.me.score);
        });
        // the caller's gifts of one kind, given and got, newest first:
        // {record id, receiver, giver, time, timestamp, record id, ident, the other one's nickname, price, drawable name}
        user("/legacy/queryGiftHistory", r -> {
            String ident = need(r, "gift_ident");
            List<String[]> out = new ArrayList<>();
            for (Store.GiftRecord h : st.giftRecords) {
                if (!h.ident().equals(ident) || h.fromId() != r.me.memberId && h.toId() != r.me.memberId) continue;
                String[] g = st.gifts.get(ident);
                String id = String.valueOf(h.id());
                out.add(0, new String[]{id, String.valueOf(h.toId()), String.valueOf(h.fromId()),
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(h.time())), String.valueOf(h.time()), id, ident,
                        st.accounts.get(h.fromId() == r.me.memberId ? h.toId() : h.fromId()).nickName, g[2], g[3]});
            }
            return out;
        });
    }
}
