package testutil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.logic.chat_friend.RelayPeer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Another user on a raw relay socket (see ClientCoreSDK for the line protocol): acks and keeps what it receives. */
public final class RelayClient {
    public final int memberId;
    private final Socket socket;
    private final Writer out;
    public final BlockingQueue<JsonObject> inbox = new LinkedBlockingQueue<>();
    /** The fingerprints the relay acked: it has handed those messages on. */
    public final java.util.Set<String> acked = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final String token;

    public RelayClient(int port, int memberId, String token) throws Exception {
        this.memberId = memberId;
        this.token = token;
        socket = new Socket("127.0.0.1", port);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        Thread t = new Thread(() -> {
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    JsonObject o = JsonParser.parseString(line).getAsJsonObject();
                    if ("msg".equals(o.get("t").getAsString())) {
                        send("{\"t\":\"ack\",\"fp\":\"" + o.get("fp").getAsString() + "\"}");
                        inbox.add(o);
                    } else if ("ack".equals(o.get("t").getAsString())) {
                        acked.add(o.get("fp").getAsString());
                    }
                }
            } catch (Exception ignored) {
            }
        });
        t.setDaemon(true);
        t.start();
        send("{\"t\":\"login\",\"uid\":\"" + memberId + "\",\"token\":\"" + token + "\"}");
    }

    /** Logs a user in over the API server (password login) and then on the relay. */
    public static RelayClient login(String phone, String password) throws Exception {
        JsonObject data = RelayPeer.post(Servers.api().baseUrl() + "v1/server/login/passwd", null, "telephone=" + phone + "&passwd=" + password).getAsJsonObject("data");
        RelayClient client = new RelayClient(Servers.relay().port(), data.get("memberId").getAsInt(), data.get("token").getAsString());
        Looper.idleUntil(() -> Servers.relay().isOnline(String.valueOf(client.memberId)));
        return client;
    }

    /** A call to the API server as this user (a client of {@link #login}); returns the answer's JSON. */
    public JsonObject post(String path, String form) throws Exception {
        return RelayPeer.post(Servers.api().baseUrl() + path, token, form);
    }

    /** What the app's sender sends for a friend chat message: typeu 3, body {ty,f,t,m}. */
    public String send(int to, int ty, String m) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("ty", ty);
        body.addProperty("f", String.valueOf(memberId));
        body.addProperty("t", String.valueOf(to));
        body.addProperty("m", m);
        JsonObject p = new JsonObject();
        String fp = UUID.randomUUID().toString();
        p.addProperty("t", "msg");
        p.addProperty("fp", fp);
        p.addProperty("to", String.valueOf(to));
        p.addProperty("data", body.toString());
        p.addProperty("qos", true);
        p.addProperty("typeu", 3);
        send(p.toString());
        return fp;
    }

    /** What the app's group sender sends: typeu 44 to "0", body {ty 0, f, t = the group, m, nickName, parentFp = the fingerprint[, m2 mentions]}. */
    public void sendToGroup(int groupId, String nickName, String text, String m2) throws Exception {
        String fp = UUID.randomUUID().toString();
        JsonObject body = new JsonObject();
        body.addProperty("ty", 0);
        body.addProperty("f", String.valueOf(memberId));
        body.addProperty("t", String.valueOf(groupId));
        body.addProperty("m", text);
        body.addProperty("nickName", nickName);
        body.addProperty("parentFp", fp);
        if (m2 != null) body.addProperty("m2", m2);
        JsonObject p = new JsonObject();
        p.addProperty("t", "msg");
        p.addProperty("fp", fp);
        p.addProperty("to", "0");
        p.addProperty("data", body.toString());
        p.addProperty("qos", true);
        p.addProperty("typeu", 44);
        send(p.toString());
    }

    public String sendText(int to, String text) throws Exception {
        return send(to, 0, text);
    }

    public synchronized void send(String line) throws Exception {
        out.write(line + "\n");
        out.flush();
    }

    public void close() {
        try {
            socket.close();
        } catch (Exception ignored) {
        }
    }
}
