package com.net.qihangbao.standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's HTTP server (its real server can't be had): a small working replacement on
 * the JDK's HttpServer with in-memory tables. It answers every endpoint the app calls (API.md §3):
 * /uiface/xl, memberA01165, memberB01165, memberC01165 and say_day (action in p1, mode2 or b, fields
 * param0..N), the manager servlets (/appManager, /userManager, /adminManager, /friendManager; field
 * "method"), /DiscoverService.checkManager, the upload servlet, /img/... (uploads served back) and the
 * help page. Payment answers unpaid, SMS codes are made, stored, logged and returned, identity and
 * bank checks accept well-formed input or compare with what is stored. Operator content comes from
 * stubs/server/standin-content.json. The app points at it through the system property qihangbao.server.
 */
public final class StandInServer {

    /** The system property that classroot.util.Util.url reads. */
    public static final String SETTING = "qihangbao.server";
    private static StandInServer shared;

    private final HttpServer http;
    private final Api api;

    private StandInServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh tables. */
    public static StandInServer start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public static StandInServer start(String host, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        StandInServer server = new StandInServer(http, new Api(loadContent()));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /**
     * The test JVM's server: started once on a free loopback port, and the app's setting pointed at
     * it. Call it before the app's classes load (Util reads the setting once), e.g. in @BeforeClass.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                String set = System.getProperty(SETTING);  // a run that names the address gets the server there
                shared = start(set == null ? 0 : java.net.URI.create(set).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(SETTING, shared.url());
        }
        return shared;
    }

    /** README start: java ... StandInServer [port] [host]; then run the app with -Dqihangbao.server=http://host:port. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        System.setProperty("qihangbao.xmpp.jvm", System.getProperty("qihangbao.xmpp", "127.0.0.1"));
        StandInServer server = start(host, port);
        server.api.xmpp.start();  // links to prosody (stubs/xmpp/prosody.sh start) once it runs
        System.out.println("stand-in server at " + server.url() + " (set -D" + SETTING + "=" + server.url() + ")");
        Thread.currentThread().join();  // the server's threads are daemons
    }

    /**
     * For tests that chat: starts this JVM's prosody (stubs/xmpp/prosody.sh on the JVM's own loopback
     * address, dropped when the JVM exits) unless it runs, and waits until this server's XMPP component
     * is linked to it; false after timeoutMillis.
     */
    public boolean awaitXmpp(long timeoutMillis) throws IOException, InterruptedException {
        if (prosody("start").contains("started")) {
            Runtime.getRuntime().addShutdownHook(new Thread(() -> prosody("drop")));
        }
        api.xmpp.start();
        return api.xmpp.awaitLinked(timeoutMillis);
    }

    private static String prosody(String command) {
        try {
            Process p = new ProcessBuilder("bash", "stubs/xmpp/prosody.sh", command, XmppComponent.DOMAIN).redirectErrorStream(true).start();
            String said = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            System.out.print(said);
            return said;
        } catch (IOException | InterruptedException e) {
            return e.toString();
        }
    }

    /** Whether the chat server keeps messages for the user (offline) until they log in. */
    public boolean xmppKeeps(String userId) {
        return XmppComponent.keeps(userId);
    }

    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        api.xmpp.stop();
    }

    // ------------------------------------------------------------------ seeding for tests (no route)

    /** Registers an account as the app's registration would; returns its user id. */
    public String addUser(String phone, String password, String nickname) {
        synchronized (api) {
            return api.newUser(phone, password, nickname, "", "0", "", "").get("id");
        }
    }

    /** Sets an account flag such as is_freeze or is_prohibition ("1" = on). */
    public void setUserFlag(String userId, String column, String value) {
        synchronized (api) {
            api.user(userId).put(column, value);
        }
    }

    /** Dev-only top-up (real top-up is a payment service that is not rebuilt). */
    public void topUp(String userId, String amount) {
        synchronized (api) {
            api.move(api.user(userId), new BigDecimal(amount), "3", "topup");
        }
    }

    /** Moves every red packet and transfer made so far back in time (the refund of unopened ones runs after a day). */
    public void backdateMoney(long millis) {
        synchronized (api) {
            for (Table t : new Table[]{api.reds, api.transfers}) {
                for (Map<String, String> row : t.rows) row.put("created", String.valueOf(Long.parseLong(row.get("created")) - millis));
            }
        }
    }

    /** What the operator's console did: a system notice pushed to the user over XMPP ("系统通知"). */
    public void systemNotice(String userId, String text) {
        synchronized (api) {
            api.xmpp.systemNotice(userId, text);
        }
    }

    public String balance(String userId) {
        synchronized (api) {
            return api.user(userId).get("yue");
        }
    }

    /** The last SMS code made for phone (what the SMS would have carried), or null. */
    public String smsCode(String phone) {
        synchronized (api) {
            Map<String, String> last = api.lastSms(phone);
            return last == null ? null : last.get("code");
        }
    }

    /** Makes the SMS codes sent to phone as old as the given minutes (to test their expiry). */
    public void ageSmsCodes(String phone, int minutes) {
        synchronized (api) {
            String then = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() - minutes * 60000L));
            for (Map<String, String> row : api.sms.all("phone", phone)) row.put("time", then);
        }
    }

    /** Creates a group as the XMPP creategroup IQ does; returns the group id. */
    public String createGroup(String ownerId, String name, String... memberIds) {
        synchronized (api) {
            return api.createGroup(ownerId, name, Arrays.asList(memberIds));
        }
    }

    /** Adds a post (the publish screen is not in the app); returns the post id. */
    public String addPost(String userId, String content, String photos) {
        synchronized (api) {
            return api.posts.add("user_id", userId, "content", content, "photos", photos, "time", Api.now()).get("id");
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> named = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), named);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), named, files);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), named);
            }
            Api.Req req = new Api.Req(named, files, base);
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/img/")) {
                serveImage(ex, name);
            } else if (path.equals("/html/ah_H5")) {
                send(ex, 200, "text/html; charset=UTF-8", helpPage().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/uiface/HUploadFileServlet_photo")) {
                reply(ex, upload(files));
            } else if (path.equals("/uiface/pay")) {
                reply(ex, api.call(req.q("mode2"), req));
            } else if (path.startsWith("/uiface/")) {
                String action = !req.q("p1").isEmpty() ? req.q("p1") : !req.q("mode2").isEmpty() ? req.q("mode2") : req.q("b");
                reply(ex, api.call(action, req));
            } else if (name.matches("(app|user|admin|friend)Manager")) {
                reply(ex, api.call(name + "." + req.q("method"), req));
            } else {
                reply(ex, api.call(name, req));  // DiscoverService.checkManager
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private void reply(HttpExchange ex, Object result) throws IOException {
        if (result == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (result instanceof String) {
            send(ex, 200, "text/plain; charset=UTF-8", ((String) result).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Stores every posted file under a new name; {"imgurl": name}, or {"imgurl": "0"} without a file. */
    private Object upload(Map<String, byte[]> files) {
        if (files.isEmpty()) return Api.obj("imgurl", "0");
        String stored = null;
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String clean = f.getKey().replaceAll("[^A-Za-z0-9._-]", "");
            stored = System.currentTimeMillis() + "_" + api.files.size() + "_" + (clean.isEmpty() ? "file" : clean);
            api.files.put(stored, f.getValue());
        }
        return Api.obj("imgurl", stored);
    }

    private void serveImage(HttpExchange ex, String name) throws Exception {
        byte[] data = api.files.get(name);
        if (data == null && name.startsWith("qr_")) {
            data = qrCode(name);
        } else if (data == null && api.content.getJSONArray("images").contains(name)) {
            data = placeholder(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            String guessed = java.net.URLConnection.guessContentTypeFromName(name);
            send(ex, 200, guessed == null ? "application/octet-stream" : guessed, data);
        }
    }

    /** The QR code that the app's scanner reads: "link?md5_huxin_id" for qr_user_ID, "link?x&ID" for qr_group_ID. */
    private byte[] qrCode(String name) throws Exception {
        String id = name.replaceAll("\\D", ""), link = api.content.getJSONObject("share").getString("link");
        Map<String, String> u = api.user(id);
        return qrPng(link + "?" + (name.startsWith("qr_group_") ? "x&" + id : u == null ? "" : u.get("md5_huxin_id")));
    }

    /** A 240px PNG of the QR code holding the text. */
    public static byte[] qrPng(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small PNG for operator images. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() | 0x404040));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String helpPage() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body><h1>帮助中心</h1>");
        JSONArray faq = api.content.getJSONArray("faq");
        for (int i = 0; i < faq.size(); i++) {
            JSONObject q = faq.getJSONObject(i);
            b.append("<h3>").append(escape(q.getString("question"))).append("</h3><p>").append(escape(q.getString("answer"))).append("</p>");
        }
        return b.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Fields go into named; file parts into files, keyed by their file name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> named, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;  // skip CRLF (or "--" at the end)
            int next = indexOf(body, delimiter, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String field = attribute(headers, "name"), file = attribute(headers, "filename");
            if (file != null) files.put(file, data);
            else if (field != null) named.put(field, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        for (String part : headers.split(";")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replaceAll("^\"|\"[\\s\\S]*$", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    /** The operator-written content: -Dqihangbao.standin.content=FILE, else stubs/server/standin-content.json. */
    private static JSONObject loadContent() throws IOException {
        Path file = Paths.get(System.getProperty("qihangbao.standin.content", "stubs/server/standin-content.json"));
        return JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
