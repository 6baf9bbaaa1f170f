/*
 * Stand-in for the app's IM server, used by tests and the start command. A small TCP relay on
 * 127.0.0.1 speaking the line-JSON protocol of the MobileIMSDK client stand-in
 * (stubs/java/net/x52im/mobileimsdk/android/ClientCoreSDK.java): it logs users in with the token
 * the API server issued, forwards each message to its recipient (a message to "0" is a group
 * message: it goes to every other member of the group named in its body's "t" field, as typeu 45),
 * acks QoS messages to their sender, and holds messages for users who are offline until they log in.
 * The older friend commands to "0" (typeu 5 request, 8 accept, 9 refuse) go to the API server
 * (ApiServer.friendCommand); a request it cannot pass on, or a refusal, reaches the requester as typeu 6.
 * What the API server pushes to a member (friend requests and their answers, deletions, black-list
 * changes, likes and comments on the member's posts) reaches that member from "0" with the typeu ChatMessageEventListener reads it by; a text
 * to a member who black-listed its sender is not delivered.
 * Group changes the API server pushes (typeu 46-51) go out the same way, through push(member, typeu, body).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImRelay {
    /** typeu of a group message as the relay forwards it to the members. */
    public static final int TYPEU_GROUP_MESSAGE = 45;
    private static final Gson GSON = new Gson();

    private final ApiServer api;
    private final ServerSocket server;
    private final Map<String, Conn> online = new java.util.concurrent.ConcurrentHashMap<>();   // read unlocked by the API server, which may hold its own lock
    private final Map<String, List<JsonObject>> held = new HashMap<>();
    private volatile boolean silent;
    private final java.util.concurrent.ExecutorService pushes = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-relay-push");
        t.setDaemon(true);
        return t;
    });

    private ImRelay(ApiServer api, int port) throws IOException {
        this.api = api;
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "im-relay");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the relay (port 0 = any free port) and points the API server's config at it. */
    public static ImRelay start(ApiServer api, int port) {
        try {
            ImRelay relay = new ImRelay(api, port);
            api.setImServer("127.0.0.1", relay.port());
            api.relay = relay;
            api.setEventListener(relay::push);
            return relay;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        dropConnections();
    }

    /** Closes every client connection, as a network drop would; the clients may log in again. */
    public synchronized void dropConnections() {
        for (Conn c : new ArrayList<>(online.values())) c.close();
        online.clear();
    }

    /**
     * While silent the relay reads and drops whatever clients send (no forwarding, no acks), as a
     * link that died without closing; false brings it back.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    /**
     * What the backend pushes to a member on its own (group changes): a QoS message from "0" with
     * the given typeu, held while the member is offline. Queued in order, so that the API server
     * may call it while it holds its own lock.
     */
    public void push(int toMemberId, int typeu, String data) {
        JsonObject out = packet("msg", "fp", java.util.UUID.randomUUID().toString(), "from", "0", "data", data, "qos", true, "typeu", typeu);
        pushes.execute(() -> {
            synchronized (this) {
                deliver(String.valueOf(toMemberId), out);
            }
        });
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Conn(s).run(), "im-relay-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void login(Conn c, JsonObject p) {
        String uid = str(p, "uid");
        Integer member = api.memberIdForToken(str(p, "token"));
        if (uid == null || member == null || !uid.equals(String.valueOf(member))) {
            c.send(packet("login_resp", "code", 401));
            return;
        }
        Conn old = online.put(uid, c);
        if (old != null && old != c) {
            old.send(packet("kickout", "code", 1, "reason", "logged in elsewhere"));
            old.close();
        }
        c.uid = uid;
        c.send(packet("login_resp", "code", 0));
        List<JsonObject> waiting = held.remove(uid);
        if (waiting != null) waiting.forEach(c::send);
    }

    private synchronized void message(Conn c, JsonObject p) {
        if (c.uid == null) {
            c.send(packet("error", "code", 301, "msg", "not logged in"));
            return;
        }
        String to = str(p, "to");
        String data = str(p, "data");
        JsonObject out = packet("msg", "fp", str(p, "fp"), "from", c.uid, "data", data,
                "qos", p.has("qos") && p.get("qos").getAsBoolean(), "typeu", p.has("typeu") ? p.get("typeu").getAsInt() : 0);
        int typeu = out.get("typeu").getAsInt();
        if ("0".equals(to) && (typeu == 5 || typeu == 8 || typeu == 9)) {
            api.friendCommand(Integer.parseInt(c.uid), typeu, data);   // the older friend commands are for the server itself
        } else if ("0".equals(to)) {
            JsonObject body = GSON.fromJson(data, JsonObject.class);
            String groupId = body == null ? null : str(body, "t");
            if (groupId == null) {
                c.send(packet("error", "code", 400, "msg", "group message without a group id"));
                return;
            }
            out.addProperty("typeu", TYPEU_GROUP_MESSAGE);
            for (int member : api.groupMemberIds(Integer.parseInt(groupId))) {
                if (!String.valueOf(member).equals(c.uid)) deliver(String.valueOf(member), out);
            }
        } else if (!blocked(to, c.uid)) {
            deliver(to, out);
        }
        if (out.get("qos").getAsBoolean()) c.send(packet("ack", "fp", str(p, "fp")));
    }

    private boolean blocked(String to, String from) {
        try {
            return api.hasBlacked(Integer.parseInt(to), Integer.parseInt(from));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A push of the API server (ApiServer.emit, under the server's lock) as the IM packet the app's
     * listener takes for it; sent from one thread of its own, in order, so the two locks never nest this way.
     */
    private void push(String type, int toMemberId, Map<String, Object> data) {
        JsonObject body = new JsonObject();
        int typeu;
        switch (type) {
            case "friend_request": typeu = 7; break;
            case "friend_added": case "friend_accepted": typeu = 10; break;
            case "friend_deleted": typeu = 12; break;
            case "friend_add_failed": typeu = 6; break;
            case "blacked": case "unblacked": case "clear_single_msg": typeu = 55; break;
            case "circle_like": case "circle_comment": typeu = 53; break;
            case "clear_group_msg": typeu = 47; break;
            default: return;
        }
        if (typeu == 53) {
            body.addProperty("infoType", type);
            body.add("circlePo", GSON.toJsonTree(data));
        } else if (typeu == 55) {
            body.addProperty("infoType", type.equals("blacked") ? "add_black" : type.equals("unblacked") ? "remove_black" : type);
            body.add("memberId", GSON.toJsonTree(data.get("memberId")));
        } else if (typeu == 47) {
            body = GSON.toJsonTree(data).getAsJsonObject();   // a group command: {t: group, f: sender, data: {operation, ...}}
        } else {
            body.add("memberFriendPo", GSON.toJsonTree(data));
            if (data.get("message") != null) body.addProperty("message", data.get("message").toString());
        }
        JsonObject out = packet("msg", "fp", java.util.UUID.randomUUID().toString(), "from", "0",
                "data", typeu == 6 ? String.valueOf(data.get("message")) : body.toString(), "qos", true, "typeu", typeu);
        pushes.execute(() -> {
            synchronized (this) {
                deliver(String.valueOf(toMemberId), out);
            }
        });
    }

    private void deliver(String uid, JsonObject packet) {
        Conn target = online.get(uid);
        if (target != null) {
            target.send(packet);
        } else {
            held.computeIfAbsent(uid, k -> new ArrayList<>()).add(packet);
        }
    }

    private synchronized void closed(Conn c) {
        if (c.uid != null && online.get(c.uid) == c) online.remove(c.uid);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject packet(String type, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("t", type);
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? null : v.toString());
        }
        return o;
    }

    private final class Conn {
        private final Socket socket;
        private Writer out;
        String uid;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                String line;
                while ((line = in.readLine()) != null) {
                    if (silent) continue;
                    JsonObject p = GSON.fromJson(line, JsonObject.class);
                    switch (String.valueOf(str(p, "t"))) {
                        case "login": login(this, p); break;
                        case "msg": message(this, p); break;
                        case "ping": send(packet("pong")); break;
                        case "logout": close(); break;
                        default: break; // "ack": the relay acked the sender already
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            } finally {
                closed(this);
                close();
            }
        }

        synchronized void send(JsonObject packet) {
            try {
                out.write(GSON.toJson(packet) + "\n");
                out.flush();
            } catch (IOException | NullPointerException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
