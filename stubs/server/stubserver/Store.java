// Stand-in for the app's backend server, used by tests and the start command: in-memory state
// (accounts, friendships, groups, posts, uploads) and its JSON views, named like the app's beans.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {
    /** Privacy switches as CompleteInfoBean names them; PrivacySettingBean calls processStats isKeepProcess. */
    static final String[] PRIVACY = {"accountStats", "addGroupStats", "addMicrocodeStats", "addNameCardStats",
            "friendStats", "groupStats", "locStats", "nickStats", "phoneStats", "processStats"};
    static final int OWNER = 30, ADMIN = 20, MEMBER = 10;           // GroupMemberVo.adminType
    static final int FRIEND = 2, DELETED_BY_OTHER = 1;              // FriendVoListDTO.friendStats
    static final int REQUEST_PENDING = 10, REQUEST_ACCEPTED = 20, REQUEST_REJECTED = 30; // NewFriendVoListDTO.friendType

    static final class Account {
        int memberId, sex, vipLevel, memberType, isChangeAccountId;
        boolean completed, system;
        String userId = UUID.randomUUID().toString(), accountId, telephone, areaCode = "86", password, nickName,
                originalUrl, smallUrl, signature, birthday, address;
        long writeOffTime, vipTimestamp;
        double[] place;                                                 // last location shared with discover: longitude, latitude
        String placeAddress;
        final Map<String, Integer> privacy = new LinkedHashMap<>();
        final Map<Integer, Friend> friends = new LinkedHashMap<>();     // my side of each friendship
        final Map<Integer, Request> requestsIn = new LinkedHashMap<>(); // friend requests sent to me
        final Map<Integer, Integer> blacks = new LinkedHashMap<>();     // blacked memberId -> row id
        final Map<String, Integer> tops = new LinkedHashMap<>(), dnds = new LinkedHashMap<>(); // "type:id" -> row id
        final List<Collect> collects = new ArrayList<>();
        final List<AlbumFile> album = new ArrayList<>();                // the older profile's photos and voices
        int score;                                                      // the older chat's gift score
        final Map<String, Integer> giftPackage = new LinkedHashMap<>(); // gifts received and not yet exchanged: ident -> quantity
    }

    /** A file of a profile's album: its stored upload's key, and how often it was downloaded. */
    static final class AlbumFile {
        String key; int downloads;
        String name() { return key.substring(key.lastIndexOf('/') + 1); }
    }

    static final class Friend { int stats = FRIEND; String remarkName; long since = System.currentTimeMillis(); }

    static final class Request { int fromId; String message, remarkName; int addType, groupId, state = REQUEST_PENDING; long time = System.currentTimeMillis(); }

    static final class Collect { int id, memberId, collectType; String body; long time = System.currentTimeMillis(); }

    static final class Group {
        int groupId, ownerId, banStats, allowAddStats = 1, stats;   // allowAddStats 1: joining by the group's code is allowed
        String groupName, bulletin = "", originalUrl, smallUrl;
        final Map<Integer, Member> members = new LinkedHashMap<>();
        final Map<Integer, Integer> blacklist = new LinkedHashMap<>();    // removed and kept out: member id -> the entry's own id
    }

    /** A membership: {@code id} is its own, so one person in two groups has two. */
    static final class Member { int id, memberId, adminType = MEMBER; long joined = System.currentTimeMillis(); }

    static final class Post {
        int id, memberId, msgType, commentStats, wide, high, duration;
        String content, location;
        double latitude, longitude;
        List<String> urlList = new ArrayList<>();
        long time = System.currentTimeMillis();
        final List<Comment> comments = new ArrayList<>();
        final Map<Integer, long[]> likes = new LinkedHashMap<>();    // liker -> {notice id (shared with comment ids), time}
    }

    static final class Comment { int id, postId, sendMemberId, toMemberId; String content; long time = System.currentTimeMillis(); }

    static final class Offline { int historyId, toMemberId, groupId; Map<String, Object> fields; }

    static final class Broadcast { int id, toMemberId, fromMemberId, msgType; String content; long time = System.currentTimeMillis(); }

    record Upload(String contentType, byte[] data) { }

    /** A gift given: its id, giver, receiver, the gift's ident and when. */
    record GiftRecord(int id, int fromId, int toId, String ident, long time) { }

    /** A VIP product, or (with number set) a vanity number for sale; ownerId is its buyer's. */
    static final class Product { String productTag, number, numberType; int vipDay, originalPrice, promotion, promotionPrice; Integer ownerId; }

    /** An order of /order/goAllPay/create; paid only by ApiServer.markOrderPaid, applied once by /order/goAllPay/pay. */
    static final class Order { String orderNum, productTag, number; int memberId, tradeType; boolean paid, applied; }

    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final List<Offline> offline = new ArrayList<>();
    final List<Broadcast> broadcasts = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Set<String> grantedKeys = new java.util.HashSet<>();
    final Map<String, Product> vipProducts = new LinkedHashMap<>();   // by productTag
    final Map<String, Product> goodNumbers = new LinkedHashMap<>();   // by number
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String[]> gifts = new LinkedHashMap<>();       // the catalogue by ident: {ident, name, price, drawable name, dialogue}
    final List<GiftRecord> giftRecords = new ArrayList<>();
    int nextOrder = 1;
    Integer pendingMemberId;                       // last account that registered but has no profile yet
    int nextMember = 10001, nextSystem = 1, nextGroup = 1, nextPost = 1, nextComment = 1, nextRow = 1, nextHistory = 1, nextUpload = 1;

    Account newAccount(String telephone, String password, String nickName, boolean system) {
        Account a = new Account();
        a.memberId = system ? nextSystem++ : nextMember++;
        a.accountId = String.valueOf(a.memberId);
        a.userId = a.accountId; // the IM account id: the relay knows users by memberId
        a.telephone = telephone;
        a.password = password;
        a.nickName = nickName;
        a.signature = "";                         // unset is "" (the signature screen reads it so)
        a.system = system;
        a.memberType = system ? 1 : 0;
        a.completed = nickName != null && !nickName.isEmpty();
        for (String p : PRIVACY) a.privacy.put(p, 0);
        a.privacy.put("friendStats", 1);          // adding me needs my approval
        a.privacy.put("groupStats", 0);
        accounts.put(a.memberId, a);
        return a;
    }

    Order newOrder(int memberId, String productTag, String number, int tradeType) {
        Order o = new Order();
        o.orderNum = "VO" + (100000 + nextOrder++);
        o.memberId = memberId;
        o.productTag = productTag;
        o.number = number;
        o.tradeType = tradeType;
        orders.put(o.orderNum, o);
        return o;
    }

    /** What a paid order gives, once: the number to its buyer, or VIP days from now (or from the running VIP's end). */
    void apply(Order o) {
        if (o.applied) return;
        o.applied = true;
        Account a = accounts.get(o.memberId);
        if (o.number != null) {
            goodNumbers.get(o.number).ownerId = a.memberId;
        } else {
            a.vipLevel = 20;
            a.vipTimestamp = Math.max(System.currentTimeMillis(), a.vipTimestamp) + vipProducts.get(o.productTag).vipDay * 86_400_000L;
        }
    }

    Account byPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (Account a : accounts.values())
            if (phone.equals(a.telephone) || phone.equals(a.areaCode + a.telephone)) return a;
        return null;
    }

    Account byAnyId(String id) {
        if (id == null) return null;
        for (Account a : accounts.values())
            if (id.equals(String.valueOf(a.memberId)) || id.equals(a.userId) || id.equals(a.accountId)) return a;
        return null;
    }

    String newToken(Account a) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, a.memberId);
        return t;
    }

    void befriend(Account a, Account b, String remarkOfBByA, String remarkOfAByB) {
        Friend fa = a.friends.computeIfAbsent(b.memberId, k -> new Friend());
        fa.stats = FRIEND;
        if (remarkOfBByA != null && !remarkOfBByA.isEmpty()) fa.remarkName = remarkOfBByA;
        Friend fb = b.friends.computeIfAbsent(a.memberId, k -> new Friend());
        fb.stats = FRIEND;
        if (remarkOfAByB != null && !remarkOfAByB.isEmpty()) fb.remarkName = remarkOfAByB;
    }

    boolean areFriends(int a, int b) {
        Account x = accounts.get(a);
        Friend f = x == null ? null : x.friends.get(b);
        Account y = accounts.get(b);
        Friend g = y == null ? null : y.friends.get(a);
        return f != null && f.stats == FRIEND && g != null && g.stats == FRIEND;
    }

    Group newGroup(Account owner, String name) {
        Group g = new Group();
        g.groupId = nextGroup++;
        g.groupName = name;
        g.ownerId = owner.memberId;
        Member m = new Member();
        m.id = nextRow++;
        m.memberId = owner.memberId;
        m.adminType = OWNER;
        g.members.put(owner.memberId, m);
        groups.put(g.groupId, g);
        return g;
    }

    boolean addMember(Group g, int memberId) {
        if (g.members.containsKey(memberId) || !accounts.containsKey(memberId)) return false;
        Member m = new Member();
        m.id = nextRow++;
        m.memberId = memberId;
        g.members.put(memberId, m);
        return true;
    }

    // ---- JSON views; keys are the field names of the beans in com.common.lib.bean ----

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> profile(Account a) {
        return map("memberId", a.memberId, "userId", a.userId, "accountId", a.accountId, "nickName", a.nickName, "sex", a.sex,
                "originalUrl", a.originalUrl, "smallUrl", a.smallUrl, "signature", a.signature, "birthday", a.birthday,
                "address", a.address, "countryId", 0, "provinceId", 0, "cityId", 0, "vipLevel", a.vipLevel);
    }

    /** CompleteInfoBean. */
    static Map<String, Object> info(Account a, String token) {
        Map<String, Object> m = profile(a);
        m.putAll(map("id", a.memberId, "telephone", a.telephone, "areaCode", a.areaCode, "token", token, "system", a.system ? 1 : 0,
                "realAuth", 0, "vipTimestamp", a.vipTimestamp, "writeOffTime", a.writeOffTime, "isChangeAccountId", a.isChangeAccountId));
        m.putAll(a.privacy);
        return m;
    }

    /** PrivacySettingBean. */
    static Map<String, Object> privacy(Account a) {
        Map<String, Object> m = new LinkedHashMap<>(a.privacy);
        m.put("isKeepProcess", m.remove("processStats"));
        return m;
    }

    /** FriendVoListDTO of {@code other} as {@code viewer} sees it. */
    static Map<String, Object> friendView(Account viewer, Account other) {
        Map<String, Object> m = profile(other);
        Friend f = viewer.friends.get(other.memberId);
        m.putAll(map("friendStats", f == null ? 0 : f.stats, "remarkName", f == null ? null : f.remarkName, "friendType", other.memberType,
                "black", viewer.blacks.containsKey(other.memberId) ? 1 : 0, "adminType", 0));
        return m;
    }

    /** BlackFriendVoListDTO. */
    static Map<String, Object> blackView(Account viewer, Account other) {
        Map<String, Object> m = friendView(viewer, other);
        m.remove("friendStats");
        m.remove("adminType");
        m.put("id", viewer.blacks.get(other.memberId));
        return m;
    }

    /** NewFriendVoListDTO. */
    static Map<String, Object> newFriendView(Account other, int friendType, String remarkName, long time) {
        Map<String, Object> m = profile(other);
        m.putAll(map("remarkName", remarkName, "friendType", friendType, "timestamp", time, "isRead", 0));
        return m;
    }

    /** SystemVoListBean. */
    static Map<String, Object> systemView(Account a) {
        Map<String, Object> m = profile(a);
        m.put("memberType", a.memberType);
        return m;
    }

    /** GroupVo. */
    static Map<String, Object> groupVo(Group g) {
        return map("id", g.groupId, "groupId", g.groupId, "rongGroupId", String.valueOf(g.groupId), "groupName", g.groupName,
                "memberCount", g.members.size(), "stats", g.stats, "banStats", g.banStats, "bulletin", g.bulletin,
                "originalUrl", g.originalUrl, "smallUrl", g.smallUrl, "groupMemberId", g.ownerId);
    }

    /** CreateGroupBean as {@code viewerId} sees it. */
    static Map<String, Object> groupView(Group g, int viewerId) {
        Map<String, Object> m = groupVo(g);
        m.remove("id");
        m.putAll(map("memberId", viewerId, "allowAddStats", g.allowAddStats, "type", 1));
        return m;
    }

    /** GroupMemberVo. */
    static Map<String, Object> memberVo(Group g, Member mem, Account a) {
        Map<String, Object> m = profile(a);
        m.putAll(map("id", mem.id, "groupId", g.groupId, "rongGroupId", String.valueOf(g.groupId), "adminType", mem.adminType,
                "groupNickName", a.nickName));
        return m;
    }

    /** GroupBlackVo (a member on the group's blacklist). */
    static Map<String, Object> groupBlackVo(Group g, Account a) {
        Map<String, Object> m = profile(a);
        m.putAll(map("id", g.blacklist.get(a.memberId), "groupId", g.groupId));
        return m;
    }

    /** MyCollectBean. */
    Map<String, Object> collectView(Account owner, Collect c) {
        Account author = accounts.get(c.memberId);
        Friend f = author == null ? null : owner.friends.get(author.memberId);
        return map("id", c.id, "collectBody", c.body, "memberId", c.memberId, "collectType", c.collectType, "timestamp", c.time,
                "nickName", author == null ? null : author.nickName, "userId", author == null ? null : author.userId,
                "remarkName", f == null ? null : f.remarkName);
    }

    /** MessageListBean as {@code viewerId} sees it. */
    Map<String, Object> postView(Post p, int viewerId) {
        Account a = accounts.get(p.memberId);
        return map("id", p.id, "memberId", p.memberId, "nickName", a.nickName, "sex", a.sex, "vipLevel", a.vipLevel, "realAuth", 0,
                "memberType", a.memberType, "smallUrl", a.smallUrl, "content", p.content, "msgType", p.msgType, "urlList", p.urlList,
                "location", p.location, "longitude", p.longitude, "latitude", p.latitude, "commentStats", p.commentStats,
                "wide", p.wide, "high", p.high, "duration", p.duration, "isLike", p.likes.containsKey(viewerId) ? 1 : 0,
                "likeCount", p.likes.size(), "isComment", p.comments.stream().anyMatch(c -> c.sendMemberId == viewerId) ? 1 : 0,
                "commentCount", p.comments.size(), "releaseTimeStamp", p.time);
    }

    /** CommentAddBean. */
    Map<String, Object> commentView(Comment c) {
        Account s = accounts.get(c.sendMemberId), t = accounts.get(c.toMemberId);
        return map("id", c.id, "scmId", c.postId, "content", c.content, "sendMemberId", c.sendMemberId,
                "sendNickName", s == null ? null : s.nickName, "sendSmallUrl", s == null ? null : s.smallUrl,
                "toMemberId", c.toMemberId, "toNickName", t == null ? null : t.nickName, "timestamp", c.time);
    }

    /** CircleCommBean: a like (commentMsg "") or comment by {@code fromId} on a post of the square ("scmId") or the friends' feed, as the IM notice carries it. */
    Map<String, Object> noticeView(Post p, int fromId, String commentMsg, String key, long time) {
        Account a = accounts.get(fromId);
        return map("memberId", fromId, "nickName", a.nickName, "sex", a.sex, "vipLevel", a.vipLevel, "smallUrl", a.smallUrl,
                "cireleId", p.id, "cireleType", key.equals("scmId") ? 2 : 1, "msgType", p.msgType, "commentMsg", commentMsg,
                "message", p.msgType == 0 || p.urlList.isEmpty() ? p.content : p.urlList.get(0), "timestamp", time);
    }

    /** LikeListBean. */
    Map<String, Object> likeView(int memberId) { return map("sendMemberId", memberId, "smallUrl", accounts.get(memberId).smallUrl); }
}
