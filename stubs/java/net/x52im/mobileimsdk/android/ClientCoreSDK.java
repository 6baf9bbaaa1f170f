/*
 * Stand-in for the MobileIMSDK Android client core (net.x52im.mobileimsdk.android.ClientCoreSDK).
 * The maker's SDK is not served by any registry; this compact client keeps one TCP connection to the
 * IM relay server (ConfigEntity.serverIP:serverPort, a small server on loopback) and gives the app
 * the events the real SDK gives: login result, link closed, kick-out, received messages, server
 * errors, QoS acks and QoS losses.
 *
 * WIRE FORMAT (both directions): one JSON object per line, UTF-8, lines end with '\n'.
 * Field "t" names the packet kind.
 *   client -> server
 *     {"t":"login","uid":"<user id>","token":"<token>"}           log this connection in
 *     {"t":"msg","fp":"<fingerprint or null>","to":"<uid|0>","data":"<text>","qos":true|false,"typeu":<int>}
 *                                                                  send data to a user ("0" = the server)
 *     {"t":"ack","fp":"<fingerprint>"}                             confirm a received QoS message
 *     {"t":"ping"}                                                 heartbeat (every sense-mode interval)
 *     {"t":"logout"}                                               end the session; the server closes
 *   server -> client
 *     {"t":"login_resp","code":<int>}                              0 = logged in, else failure code
 *     {"t":"msg","fp":"..","from":"<uid>","data":"..","qos":bool,"typeu":<int>}   an incoming message
 *     {"t":"ack","fp":".."}                                        a QoS message this client sent arrived
 *     {"t":"error","code":<int>,"msg":".."}                        e.g. 301 = not logged in
 *     {"t":"kickout","code":<int>,"reason":".."}                   session ended by the server
 *     {"t":"pong"}                                                 heartbeat answer
 * QoS: a message sent with qos=true is kept until its "ack" arrives; it is sent again (same fp)
 * every 3 s up to 2 more times, then reported lost. The server and the client drop repeats of a
 * fingerprint they have already seen (the receiver still acks them).
 * Link drops: after a drop the client stays "logged in" (autoReLogin=false: it does not log in again by
 * itself); like the TCP SDK, the next send opens a new link, and the server answers 301 on it until the
 * app logs in again. isConnectedToServer() is true only while the current link's login is accepted.
 * All events are delivered on the Android main thread.
 */
package net.x52im.mobileimsdk.android;

import android.util.Log;

import net.x52im.mobileimsdk.android.conf.ConfigEntity;
import net.x52im.mobileimsdk.android.utils.g_2;
import net.x52im.mobileimsdk.server.protocal.Protocal;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ClientCoreSDK {
    private static final String TAG = "ClientCoreSDK";

    /** Result codes (same values as the SDK's ErrorCode). */
    public static final int CODE_OK = 0;
    public static final int CODE_BROKEN_CONNECT = 201;
    public static final int CODE_BAD_CONNECT = 202;
    public static final int CODE_NO_LOGIN = 203;

    private static final long QOS_RESEND_MS = 3000;
    private static final int QOS_MAX_RESEND = 2;

    public interface ChatBaseEvent {
        void onLoginResponse(int code);

        void onLinkClose(int errorCode);

        void onKickout(PKickoutInfo info);
    }

    public interface ChatMessageEvent {
        void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu);

        void onErrorResponse(int errorCode, String errorMsg);
    }

    public interface MessageQoSEvent {
        void messagesLost(ArrayList<Protocal> lostMessages);

        void messagesBeReceived(String fingerPrint);
    }

    private static final ClientCoreSDK INSTANCE = new ClientCoreSDK();

    /** Log in again by itself after the link breaks (only once a login has succeeded). */
    public static boolean autoReLogin = true;

    private volatile ChatBaseEvent chatBaseEvent;
    private volatile ChatMessageEvent chatMessageEvent;
    private volatile MessageQoSEvent messageQoSEvent;

    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mobileimsdk-io");
        t.setDaemon(true);
        return t;
    });
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mobileimsdk-timer");
        t.setDaemon(true);
        return t;
    });

    private Socket socket;
    private Writer writer;
    private volatile boolean connected;
    private volatile boolean loggedIn;
    /** The server accepted a login on the current link. */
    private volatile boolean linkLoggedIn;
    private volatile String loginUserId;
    private volatile String loginToken;
    private volatile boolean loggingOut;
    private ScheduledFuture<?> keepAlive;
    private ScheduledFuture<?> qosCheck;
    private final Map<String, Protocal> pendingQoS = new ConcurrentHashMap<>();
    private final Map<String, Long> pendingSince = new ConcurrentHashMap<>();
    /** Fingerprints already received, so repeats are not delivered twice (bounded). */
    private final Map<String, Boolean> seen = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > 2000;
        }
    };

    public static ClientCoreSDK getInstance() {
        return INSTANCE;
    }

    public void setChatBaseEvent(ChatBaseEvent e) {
        chatBaseEvent = e;
    }

    public void setChatMessageEvent(ChatMessageEvent e) {
        chatMessageEvent = e;
    }

    public void setMessageQoSEvent(MessageQoSEvent e) {
        messageQoSEvent = e;
    }

    /** True while the link is up and its login has been accepted (as the SDK's connectedToServer). */
    public boolean isConnectedToServer() {
        return connected && linkLoggedIn;
    }

    public boolean isLoginHasInit() {
        return loggedIn;
    }

    public String getCurrentLoginUserId() {
        return loginUserId;
    }

    public String getCurrentLoginToken() {
        return loginToken;
    }

    /** Connects (if needed) and sends the login packet; the result arrives via ChatBaseEvent. */
    public int sendLogin(String userId, String token) {
        if (userId == null) {
            return CODE_NO_LOGIN;
        }
        loginUserId = userId;
        loginToken = token;
        loggingOut = false;
        io.execute(() -> {
            try {
                ensureConnected();
                JSONObject o = new JSONObject();
                o.put("t", "login").put("uid", userId).put("token", token == null ? "" : token);
                writeLine(o);
            } catch (Exception e) {
                Log.w(TAG, "login failed: " + e);
                closeSocket();
                final ChatBaseEvent ev = chatBaseEvent;
                if (ev != null) {
                    g_2.i(() -> ev.onLinkClose(-1));
                }
            }
        });
        return CODE_OK;
    }

    /** Queues one packet for sending; QoS packets are tracked until acked. */
    public int send(Protocal p) {
        if (!loggedIn) {
            return CODE_NO_LOGIN;
        }
        if (p.isQoS() && p.getFp() != null) {
            pendingQoS.put(p.getFp(), p);
            pendingSince.put(p.getFp(), System.currentTimeMillis());
        }
        io.execute(() -> {
            try {
                // As the TCP SDK, a send on a dropped link opens a new one; until the app logs in
                // again there the server answers error 301 (not logged in).
                ensureConnected();
            } catch (IOException e) {
                Log.w(TAG, "link down: " + e);
                return; // a QoS packet is sent again or reported lost by checkQoS
            }
            writeMessage(p);
        });
        return CODE_OK;
    }

    /** Ends the session: sends logout, closes the link and forgets the user. */
    public void logout() {
        loggingOut = true;
        loggedIn = false;
        io.execute(() -> {
            try {
                if (writer != null) {
                    writeLine(new JSONObject().put("t", "logout"));
                }
            } catch (Exception ignored) {
            }
            closeSocket();
        });
    }

    /** Logs out and drops every pending packet and listener. */
    public void release() {
        logout();
        pendingQoS.clear();
        pendingSince.clear();
        loginUserId = null;
        loginToken = null;
    }

    // ---- connection ----

    private synchronized void ensureConnected() throws IOException {
        if (connected && socket != null && !socket.isClosed()) {
            return;
        }
        Socket s = new Socket();
        s.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverPort), 10000);
        socket = s;
        writer = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
        connected = true;
        Thread reader = new Thread(() -> readLoop(s), "mobileimsdk-reader");
        reader.setDaemon(true);
        reader.start();
        long interval = ConfigEntity.getKeepAliveIntervalMs();
        keepAlive = timer.scheduleAtFixedRate(() -> io.execute(() -> {
            try {
                if (connected) {
                    writeLine(new JSONObject().put("t", "ping"));
                }
            } catch (Exception ignored) {
            }
        }), interval, interval, TimeUnit.MILLISECONDS);
        qosCheck = timer.scheduleAtFixedRate(this::checkQoS, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    private synchronized void closeSocket() {
        connected = false;
        linkLoggedIn = false;
        if (keepAlive != null) {
            keepAlive.cancel(false);
        }
        if (qosCheck != null) {
            qosCheck.cancel(false);
        }
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
        writer = null;
    }

    private synchronized void writeLine(JSONObject o) throws IOException {
        if (writer == null) {
            throw new IOException("not connected");
        }
        writer.write(o.toString());
        writer.write('\n');
        writer.flush();
    }

    private void writeMessage(Protocal p) {
        try {
            JSONObject o = new JSONObject();
            o.put("t", "msg").put("fp", p.getFp() == null ? JSONObject.NULL : p.getFp())
                    .put("to", p.getTo()).put("data", p.getDataContent())
                    .put("qos", p.isQoS()).put("typeu", p.getTypeu());
            writeLine(o);
        } catch (Exception e) {
            Log.w(TAG, "send failed: " + e);
        }
    }

    private void readLoop(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    handle(new JSONObject(line));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "link read ended: " + e);
        }
        if (s != socket) {
            return; // an older link
        }
        boolean wasLoggedIn = loggedIn;
        closeSocket();
        if (!loggingOut) {
            final ChatBaseEvent ev = chatBaseEvent;
            if (ev != null) {
                g_2.i(() -> ev.onLinkClose(-1));
            }
            if (wasLoggedIn && autoReLogin && loginUserId != null) {
                loggedIn = false;
                timer.schedule(() -> sendLogin(loginUserId, loginToken),
                        ConfigEntity.getKeepAliveIntervalMs(), TimeUnit.MILLISECONDS);
            }
        }
    }

    private void handle(JSONObject o) {
        String t = o.optString("t");
        switch (t) {
            case "login_resp": {
                int code = o.optInt("code", -1);
                loggedIn = code == 0;
                linkLoggedIn = code == 0;
                final ChatBaseEvent ev = chatBaseEvent;
                if (ev != null) {
                    g_2.i(() -> ev.onLoginResponse(code));
                }
                break;
            }
            case "msg": {
                String fp = o.isNull("fp") ? null : o.optString("fp", null);
                String from = o.optString("from");
                String data = o.optString("data");
                int typeu = o.optInt("typeu", -1);
                if (fp != null && o.optBoolean("qos", false)) {
                    io.execute(() -> {
                        try {
                            writeLine(new JSONObject().put("t", "ack").put("fp", fp));
                        } catch (Exception ignored) {
                        }
                    });
                }
                if (fp != null) {
                    synchronized (seen) {
                        if (seen.put(fp, Boolean.TRUE) != null) {
                            return;
                        }
                    }
                }
                final ChatMessageEvent ev = chatMessageEvent;
                if (ev != null) {
                    g_2.i(() -> ev.onRecieveMessage(fp, from, data, typeu));
                }
                break;
            }
            case "ack": {
                String fp = o.optString("fp");
                if (pendingQoS.remove(fp) != null) {
                    pendingSince.remove(fp);
                    final MessageQoSEvent ev = messageQoSEvent;
                    if (ev != null) {
                        g_2.i(() -> ev.messagesBeReceived(fp));
                    }
                }
                break;
            }
            case "error": {
                int code = o.optInt("code");
                String msg = o.optString("msg");
                final ChatMessageEvent ev = chatMessageEvent;
                if (ev != null) {
                    g_2.i(() -> ev.onErrorResponse(code, msg));
                }
                break;
            }
            case "kickout": {
                loggingOut = true;
                loggedIn = false;
                PKickoutInfo info = new PKickoutInfo(o.optInt("code"), o.optString("reason"));
                final ChatBaseEvent ev = chatBaseEvent;
                if (ev != null) {
                    g_2.i(() -> ev.onKickout(info));
                }
                break;
            }
            default:
                break; // pong and unknown kinds
        }
    }

    /** Resends unacknowledged QoS packets and reports those out of retries as lost. */
    private void checkQoS() {
        long now = System.currentTimeMillis();
        ArrayList<Protocal> lost = new ArrayList<>();
        for (Iterator<Map.Entry<String, Protocal>> it = pendingQoS.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Protocal> e = it.next();
            Long since = pendingSince.get(e.getKey());
            if (since == null || now - since < QOS_RESEND_MS) {
                continue;
            }
            Protocal p = e.getValue();
            if (p.getRetryCount() >= QOS_MAX_RESEND) {
                it.remove();
                pendingSince.remove(e.getKey());
                lost.add(p);
            } else {
                p.increaseRetryCount();
                pendingSince.put(e.getKey(), now);
                if (connected) {
                    io.execute(() -> writeMessage(p));
                }
            }
        }
        if (!lost.isEmpty()) {
            final MessageQoSEvent ev = messageQoSEvent;
            if (ev != null) {
                g_2.i(() -> ev.messagesLost(lost));
            }
        }
    }
}
