// Stand-in for the app's backend server, used by tests and the start command: an HTTP server on
// 127.0.0.1 speaking the app's REST protocol ({"code":1,"msg":..,"data":..}), all state in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {
    /** Receives what a real backend would push to a member (friend requests, group changes, ...); runs under the server lock. */
    public interface EventListener { void onEvent(String type, int toMemberId, Map<String, Object> data); }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store = new Store();
    final Map<String, Routes.Handler> routes = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;
    String imServer;                                   // "host:port", what callers put after "http://"
    // The app's own versionName (manifest) in the form the app compares (dots removed), so a start asks for no update.
    String appAvailableVersion = "3.1", appNewVersion = "3.1", appDownloadUrl;
    int hearBeatMode;
    volatile EventListener listener;
    volatile ImRelay relay;                            // set by ImRelay.start: the backend's pushes go out through it
    private final Map<String, Integer> calls = new HashMap<>();

    /** Whether a member is logged in on the IM relay. */
    boolean online(String uid) {
        return relay != null && relay.isOnline(uid);
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-api"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        new Routes(this).register();
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    /** Where uploaded files are served; the config's fileResourceUri, to which the app appends stored paths. */
    public String fileBaseUrl() { return baseUrl() + "files/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setImServer(String host, int port) { imServer = host + ":" + port; }

    public synchronized void setAppVersions(String availableVersion, String newVersion) {
        appAvailableVersion = availableVersion;
        appNewVersion = newVersion;
    }

    /** Keeps an APK of the newest version in the file store; the config's appDownloadUrl then points at it. */
    public synchronized String publishApk(byte[] apk) {
        String key = "apk/" + store.nextUpload++ + ".apk";
        store.uploads.put(key, new Store.Upload("application/vnd.android.package-archive", apk));
        appDownloadUrl = fileBaseUrl() + key;
        return appDownloadUrl;
    }

    public synchronized void setHeartbeatMode(int mode) { hearBeatMode = mode; }

    public void setEventListener(EventListener l) { listener = l; }

    /** The listener set last (the relay's, once one started), for a test to hand events on to while it listens. */
    public EventListener eventListener() { return listener; }

    /** How many requests reached a path (as "/v1/server/login/passwd"), answered or refused. */
    public synchronized int calls(String path) { return calls.getOrDefault(path, 0); }

    /** A completed account (login works at once); returns its memberId. Telephone is matched as given or with areaCode 86 before it. */
    public synchronized int createAccount(String telephone, String password, String nickName) {
        if (store.byPhone(telephone) != null) throw new IllegalArgumentException("telephone in use: " + telephone);
        return store.newAccount(telephone, password, nickName, false).memberId;
    }

    /** A system account (ids from 1 up), listed by /v1/server/member/system/list. */
    public synchronized int createSystemAccount(String nickName) {
        return store.newAccount(null, null, nickName, true).memberId;
    }

    public synchronized void makeFriends(int memberA, int memberB) {
        store.befriend(account(memberA), account(memberB), null, null);
    }

    /** A group owned by {@code ownerId} with the other members in it; returns its groupId. */
    public synchronized int createGroup(int ownerId, String groupName, int... memberIds) {
        Store.Group g = store.newGroup(account(ownerId), groupName);
        for (int m : memberIds) store.addMember(g, account(m).memberId);
        return g.groupId;
    }

    /** Last SMS code "sent" to a telephone (as the app passed it), or null. */
    public synchronized String smsCode(String telephone) { return store.smsCodes.get(telephone); }

    /** How many files the file store holds. */
    public synchronized int fileCount() { return store.uploads.size(); }

    /** memberId for a login token, or null; for the IM relay to check who connects. */
    public synchronized Integer memberIdForToken(String token) { return token == null ? null : store.tokens.get(token); }

    /** A favourite of {@code memberId} (collectType as MyCollectBean's, body as the chat stores it), first sent by {@code authorId}; returns its id. */
    public synchronized int addCollect(int memberId, int authorId, int collectType, String body) {
        Store.Collect c = new Store.Collect();
        c.id = store.nextRow++;
        c.memberId = authorId;
        c.collectType = collectType;
        c.body = body;
        account(memberId).collects.add(c);
        return c.id;
    }

    /** The ids of {@code memberId}'s favourites. */
    public synchronized List<Integer> collectIds(int memberId) { return account(memberId).collects.stream().map(c -> c.id).toList(); }

    /** A member's profile and settings as the server keeps them (CompleteInfoBean's fields). */
    public synchronized Map<String, Object> profile(int memberId) { return Store.info(account(memberId), null); }

    public synchronized boolean areFriends(int memberA, int memberB) { return store.areFriends(memberA, memberB); }

    /** Whether {@code memberId} has {@code other} on its black list. */
    public synchronized boolean hasBlacked(int memberId, int other) {
        Store.Account a = store.accounts.get(memberId);
        return a != null && a.blacks.containsKey(other);
    }

    public synchronized List<Integer> groupMemberIds(int groupId) {
        Store.Group g = store.groups.get(groupId);
        return g == null || g.stats != 0 ? List.of() : new ArrayList<>(g.members.keySet());
    }

    public synchronized String groupName(int groupId) { return store.groups.get(groupId).groupName; }

    public synchronized String groupBulletin(int groupId) { return store.groups.get(groupId).bulletin; }

    public synchronized int groupAllowAddStats(int groupId) { return store.groups.get(groupId).allowAddStats; }

    public synchronized int groupOwner(int groupId) { return store.groups.get(groupId).ownerId; }

    public synchronized int groupAdminType(int groupId, int memberId) { return store.groups.get(groupId).members.get(memberId).adminType; }

    /** Queues an offline message (fields named as in OffHistoryMsg) for /v1/server/offline/... to hand out; groupId 0 = single chat. */
    public synchronized int addOfflineMessage(int toMemberId, int groupId, Map<String, Object> fields) {
        Store.Offline o = new Store.Offline();
        o.historyId = store.nextHistory++;
        o.toMemberId = toMemberId;
        o.groupId = groupId;
        o.fields = new LinkedHashMap<>(fields);
        store.offline.add(o);
        return o.historyId;
    }

    /** The complaints /v1/server/complain/add stored (memberId, complainType, content, toId, toType, urlList), oldest first. */
    public synchronized List<Map<String, Object>> complaints() { return new ArrayList<>(store.complaints); }

    /** A VIP product /v1/server/product/vip/product lists (promotion 0 = sold at the original price). */
    public synchronized void addVipProduct(String productTag, int vipDay, int originalPrice, int promotionPrice) {
        Store.Product p = new Store.Product();
        p.productTag = productTag;
        p.vipDay = vipDay;
        p.originalPrice = originalPrice;
        p.promotionPrice = promotionPrice;
        p.promotion = promotionPrice < originalPrice ? 1 : 0;
        store.vipProducts.put(productTag, p);
    }

    /** A vanity number for sale under its type, bought as product "good_number". */
    public synchronized void addGoodNumber(String number, String numberType, int price) {
        Store.Product p = new Store.Product();
        p.productTag = "good_number";
        p.number = number;
        p.numberType = numberType;
        p.originalPrice = price;
        store.goodNumbers.put(number, p);
    }

    /** The orders /v1/server/order/goAllPay/create made for a member, oldest first. */
    public synchronized List<String> orders(int memberId) {
        return store.orders.values().stream().filter(o -> o.memberId == memberId).map(o -> o.orderNum).toList();
    }

    /** What the payment provider tells the backend once a test has paid an order; nothing else pays one. */
    public synchronized void markOrderPaid(String orderNum) {
        Store.Order o = store.orders.get(orderNum);
        if (o == null) throw new IllegalArgumentException("no order " + orderNum);
        o.paid = true;
    }

    /** A test's VIP purchase without the app: an order for the product, paid and applied as /order/goAllPay/pay does. */
    public synchronized void buyVip(int memberId, String productTag) {
        Store.Order o = store.newOrder(account(memberId).memberId, productTag, null, 1);
        o.paid = true;
        store.apply(o);
    }

    /** A gift of the older chat's catalogue (/legacy/queryAllGifts); the drawable is the app's picture of that name. */
    public synchronized void addGift(String ident, String name, int price, String drawable, String dialogue) {
        store.gifts.put(ident, new String[]{ident, name, String.valueOf(price), drawable, dialogue});
    }

    /** A member's gift score, as the backend would hold it. */
    public synchronized void setScore(int memberId, int score) { account(memberId).score = score; }

    /** A login token for a member, as the password login hands out (for a second user on the relay). */
    public synchronized String token(int memberId) { return store.newToken(account(memberId)); }

    public synchronized int vipLevel(int memberId) { return account(memberId).vipLevel; }

    public synchronized String accountId(int memberId) { return account(memberId).accountId; }

    /** A post open to comments, stored as the app's post call stores it (msgType 0 text, 1 pictures, 2 video with urlList [frame, video]); returns its id. */
    public synchronized int addPost(int memberId, String content, int msgType, String... urls) {
        Store.Post p = new Store.Post();
        p.id = store.nextPost++;
        p.memberId = account(memberId).memberId;
        p.content = content;
        p.msgType = msgType;
        p.commentStats = 1;
        p.urlList = new ArrayList<>(List.of(urls));
        store.posts.put(p.id, p);
        return p.id;
    }

    /** A comment on a post, as the app's comment call stores it; returns its id. */
    public synchronized int addComment(int memberId, int postId, String content) {
        Store.Comment c = new Store.Comment();
        c.id = store.nextComment++;
        c.postId = postId;
        c.sendMemberId = account(memberId).memberId;
        c.content = content;
        store.posts.get(postId).comments.add(c);
        return c.id;
    }

    /** A like of a post, as the app's like call stores it. */
    public synchronized void addLike(int memberId, int postId) {
        store.posts.get(postId).likes.putIfAbsent(account(memberId).memberId, new long[]{store.nextComment++, System.currentTimeMillis()});
    }

    /** The stored post's content, location, likers and comment texts, or null once it is removed. */
    public synchronized Map<String, Object> post(int postId) {
        Store.Post p = store.posts.get(postId);
        return p == null ? null : Map.of("content", p.content, "location", String.valueOf(p.location), "urlList", List.copyOf(p.urlList),
                "likes", List.copyOf(p.likes.keySet()), "comments", p.comments.stream().map(c -> c.content).toList());
    }

    /** A member's last place shared with discover (longitude, latitude), as the app's upload stores it; null clears it. */
    public synchronized void setPlace(int memberId, double[] place, String address) {
        account(memberId).place = place;
        account(memberId).placeAddress = address;
    }

    public synchronized double[] place(int memberId) { return account(memberId).place; }

    private Store.Account account(int memberId) {
        Store.Account a = store.accounts.get(memberId);
        if (a == null) throw new IllegalArgumentException("no member " + memberId);
        return a;
    }

    /**
     * An older friend command a member sent the server over the IM relay (typeu 5 request, 8 accept,
     * 9 refuse; the body is CMDBody4AddFriendRequest / CMDBody4ProcessFriendRequest), run by the legacy
     * route "/legacy/im/<typeu>" as his call; what the server refuses goes back to him as "friend_add_failed".
     */
    synchronized void friendCommand(int from, int typeu, String body) {
        Req r = new Req();
        r.me = store.accounts.get(from);
        GSON.fromJson(body, com.google.gson.JsonObject.class).entrySet().forEach(e -> r.params.put(e.getKey(), List.of(e.getValue().getAsString())));
        try {
            routes.get("/legacy/im/" + typeu).handle(r);
        } catch (Routes.ApiError e) {
            emit("friend_add_failed", from, Map.of("message", e.getMessage()));
        }
    }

    void emit(String type, int toMemberId, Map<String, Object> data) {
        EventListener l = listener;
        if (l != null) l.onEvent(type, toMemberId, data);
    }

    // ---- HTTP plumbing ----

    /** One parsed request: parameters from the query, a urlencoded body and multipart text parts. */
    static final class Req {
        String method, path, token;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        byte[] body = new byte[0];
        String contentType = "";
        Store.Account me;

        String str(String k) { List<String> v = params.get(k); return v == null || v.isEmpty() ? null : v.get(0); }

        String str(String k, String def) { String v = str(k); return v == null ? def : v; }

        int num(String k, int def) {
            String v = str(k);
            try { return v == null || v.isBlank() ? def : (int) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return def; }
        }

        double dbl(String k) {
            String v = str(k);
            try { return v == null || v.isBlank() ? 0 : Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return 0; }
        }

        /** Repeated keys, and also comma-separated values, become one list. */
        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            for (String v : params.getOrDefault(k, List.of()))
                for (String s : v.split(",")) if (!s.isBlank()) out.add(s.trim());
            return out;
        }

        List<Integer> ints(String k) {
            List<Integer> out = new ArrayList<>();
            for (String s : list(k)) try { out.add((int) Double.parseDouble(s)); } catch (NumberFormatException ignored) { }
            return out;
        }
    }

    record Part(String name, String filename, String contentType, byte[] data) { }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            Object out = dispatch(ex);
            byte[] bytes = out instanceof Store.Upload u ? u.data()
                    : out == Routes.NOT_FOUND ? "not found".getBytes(StandardCharsets.UTF_8) : GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", out instanceof Store.Upload u ? u.contentType()
                    : out == Routes.NOT_FOUND ? "text/plain" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(out == Routes.NOT_FOUND ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
    }

    private Object dispatch(HttpExchange ex) {
        try {
            Req r = parse(ex);
            synchronized (this) {
                r.me = r.token == null ? null : store.accounts.get(store.tokens.get(r.token));
                calls.merge(r.path, 1, Integer::sum);
                Routes.Handler h = routes.get(r.path);
                if (h == null && r.path.startsWith("/files/")) h = routes.get("/files/");
                if (h == null) return Routes.fail(404, "unknown endpoint " + r.path);
                Object out = h.handle(r);
                return out instanceof Store.Upload || out == Routes.NOT_FOUND ? out : Routes.ok(out);
            }
        } catch (Routes.ApiError e) {
            return Routes.fail(e.code, e.getMessage());
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            return Routes.fail(500, "server error: " + e);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String raw = ex.getRequestURI().toString();     // not getRawPath(): "//v1/..." would parse as an authority
        int q = raw.indexOf('?');
        String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/{2,}", "/");
        r.path = URLDecoder.decode(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path, StandardCharsets.UTF_8);
        ex.getRequestHeaders().forEach((k, v) -> { if (!v.isEmpty()) r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)); });
        String token = r.headers.get("token");
        r.token = token == null || token.isBlank() ? null : token.trim();
        parseUrlEncoded(q < 0 ? null : raw.substring(q + 1), r.params);
        r.body = ex.getRequestBody().readAllBytes();
        r.contentType = r.headers.getOrDefault("content-type", "");
        String ct = r.contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (ct.startsWith("multipart/")) {
            for (Part p : parseMultipart(r.body, r.contentType)) {
                if (p.filename() == null) r.params.computeIfAbsent(p.name(), k -> new ArrayList<>()).add(new String(p.data(), StandardCharsets.UTF_8));
                else r.files.add(p);
            }
        }
        return r;
    }

    static void parseUrlEncoded(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static List<Part> parseMultipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;                                                     // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = Math.max(headEnd + 4, next - 2);                   // CRLF before the next boundary
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
            String name = null, filename = null, type = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) parts.add(new Part(name, filename, type, data));
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** args: port [telephone password nickname [imHost:imPort]]. */
    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length >= 3) {
            int id = s.createAccount(args[1], args[2], args.length > 3 ? args[3] : args[1]);
            System.out.println("account " + args[1] + " memberId=" + id);
        }
        if (args.length > 4 && args[4].contains(":")) {
            int c = args[4].lastIndexOf(':');
            s.setImServer(args[4].substring(0, c), Integer.parseInt(args[4].substring(c + 1)));
        }
        s.setEventListener((type, to, data) -> System.out.println("event " + type + " -> " + to + " " + GSON.toJson(data)));
        System.out.println("api server at " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
