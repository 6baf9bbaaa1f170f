package com.renvovan.rainbowchat.logic.chat_friend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.ApiServer;

/** The other user (B): logs in over the API, then talks to the IM relay with raw packets, as another client would. */
public final class RelayPeer implements AutoCloseable {
    private static final Gson GSON = new Gson();
    final String uid;
    final String token;
    final List<JsonObject> received = new CopyOnWriteArrayList<>();
    private final Socket socket;
    private final Writer out;

    RelayPeer(ApiServer api, int relayPort, String phone, String password) throws Exception {
        JsonObject login = post(api.baseUrl() + "v1/server/login/passwd", null, "telephone=" + phone + "&passwd=" + password);
        JsonObject data = login.getAsJsonObject("data");
        uid = data.get("memberId").getAsString();
        token = data.get("token").getAsString();
        socket = new Socket("127.0.0.1", relayPort);
        out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    JsonObject p = GSON.fromJson(line, JsonObject.class);
                    received.add(p);
                    if ("msg".equals(p.get("t").getAsString()) && p.get("qos").getAsBoolean()) send("{\"t\":\"ack\",\"fp\":\"" + p.get("fp").getAsString() + "\"}");
                }
            } catch (Exception ignored) {
            }
        }, "relay-peer-" + uid);
        reader.setDaemon(true);
        reader.start();
        send("{\"t\":\"login\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\"}");
    }

    synchronized void send(String line) throws java.io.IOException {
        out.write(line + "\n");
        out.flush();
    }

    /** The chat messages (packets "msg") received from {@code fromUid}, in order. */
    List<JsonObject> messagesFrom(String fromUid) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject p : received)
            if ("msg".equals(p.get("t").getAsString()) && fromUid.equals(p.get("from").getAsString())) out.add(p);
        return out;
    }

    /** A packet's body ("data"), parsed. */
    static JsonObject body(JsonObject packet) {
        return GSON.fromJson(packet.get("data").getAsString(), JsonObject.class);
    }

    public static JsonObject post(String url, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) c.setRequestProperty("token", token);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (var in = c.getInputStream()) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    static byte[] download(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) return null;
        try (var in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws Exception {
        socket.close();
    }
}
