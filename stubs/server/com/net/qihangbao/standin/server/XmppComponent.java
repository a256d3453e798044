package com.net.qihangbao.standin.server;

import com.alibaba.fastjson.JSON;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's Openfire plugins (they can't be had): an XEP-0114 external component of
 * prosody (stubs/xmpp) at chatgroup.&lt;domain&gt;, run in the stand-in's process against its tables.
 * It answers the custom IQs (API.md §6.3) http://jabber.org/protocol/singleChat#sendmessage and
 * chatgroup#&lt;op&gt;, fans group messages out to each member as type="chat" messages whose subject is
 * the group id, sends the group notices MessageManager reads, and pushes what the HTTP side causes.
 * Messages go out from &lt;user id&gt;@&lt;domain&gt; (prosody lets this component do so), bodies are fields
 * joined by 卍 (field0 卍 type 卍 field2 ...), and prosody stores them for offline members.
 */
final class XmppComponent {

    /** The XMPP domain, also the loopback address its prosody listens on (prosody.sh's XMPP_DOMAIN). */
    static final String DOMAIN = domain();
    static final String NS = "http://jabber.org/protocol/", SEP = "卍";
    private static final String SECRET = "qihangbao-standin";  // component_secret in prosody.cfg.lua
    private static final int PORT = 5347;

    /** A refused request: the IQ is answered with this error condition. */
    private static final class Refused extends RuntimeException {
        Refused(String condition) {
            super(condition, null, false, false);
        }
    }

    /** One chatgroup/singleChat operation: the sender's user id and the query's children; returns res or null. */
    private interface Op {
        String run(String me, Map<String, String> q);
    }

    private final Api api;
    private final String jid = "chatgroup." + DOMAIN;
    private final Map<String, Op> ops = new HashMap<>();
    private volatile Writer out;
    private volatile Thread link;
    private volatile Socket socket;
    private final Map<String, String> passwords = new HashMap<>();  // user id -> XMPP password

    XmppComponent(Api api) {
        this.api = api;
        ops.put("singleChat#sendmessage", (me, q) -> {
            need(me.equals(local(q.get("from"))), "forbidden");
            String to = local(q.get("to"));
            need(api.user(to) != null, "item-not-found");
            if (api.black.one("user_id", to, "target_id", me) == null) message(me, to, null, q.get("body"));
            return null;
        });
        op("sendmessage", (me, q) -> {
            Map<String, String> g = group(q), m = member(g, me);
            need(me.equals(q.get("userId")), "forbidden");
            need("0".equals(m.getOrDefault("forbidden", "0")) && !(isOn(g, "forbid_all") && "0".equals(m.get("type"))), "not-allowed");
            fanOut(g, me, q.get("body"));
            return null;
        });
        op("creategroup", (me, q) -> {  // userIds: the creator first, then the members
            List<String> ids = new ArrayList<>(Api.ids(q.get("userIds")));
            ids.removeIf(id -> id.equals(me) || api.user(id) == null);
            Map<String, String> g = api.groups.one("id", api.createGroup(me, "", ids));
            for (String id : ids) message(me, id, g.get("id"), body(g.get("name"), "joingroup", pic(g)));
            return JSON.toJSONString(Api.arr(Api.obj("id", g.get("id"), "name", g.get("name"), "pic", g.get("pic"))));
        });
        op("setforbidden", (me, q) -> {  // type "1" on / "0" off; body is the app's bannedNotice message
            Map<String, String> g = group(q);
            admin(g, me);
            g.put("forbid_all", "1".equals(q.get("type")) ? "1" : "0");
            fanOut(g, me, q.get("body"));
            return null;
        });
        op("Onlyforbiddenmumber", (me, q) -> {  // userId: "id:state" pairs joined by commas (state 1 muted)
            Map<String, String> g = group(q);
            admin(g, me);
            for (String pair : Api.ids(q.get("userId"))) {
                String[] p = pair.split(":");
                Map<String, String> m = api.members.one("group_id", g.get("id"), "user_id", p[0]);
                if (m == null) continue;
                m.put("forbidden", p.length > 1 && "0".equals(p[1]) ? "0" : "1");
                message(me, p[0], g.get("id"), body(m.get("forbidden"), "Onlyforbiddenmumber", Api.now()));
            }
            return null;
        });
        op("modifygroupname", (me, q) -> {
            Map<String, String> g = group(q);
            member(g, me);
            need(!q.getOrDefault("groupname", "").trim().isEmpty(), "bad-request");
            g.put("name", q.get("groupname").trim());
            fanOut(g, me, body(g.get("name"), "modifygroupname", nick(me)));
            return null;
        });
        op("recallmessage", (me, q) -> {  // groupId is a group, or the peer's user id for a 1:1 recall
            Map<String, String> g = api.groups.one("id", q.getOrDefault("groupId", ""));
            if (g != null) {
                member(g, me);
                fanOut(g, me, q.get("body"));
            } else {
                need(api.user(q.get("groupId")) != null, "item-not-found");
                message(me, q.get("groupId"), null, q.get("body"));
            }
            return null;
        });
        op("messagerecall", (me, q) -> {
            Map<String, String> g = group(q);
            admin(g, me);
            fanOut(g, me, q.get("body"));
            return null;
        });
        op("modifynoticepic", (me, q) -> {
            Map<String, String> g = group(q);
            admin(g, me);
            g.putAll(Map.of("notice", q.getOrDefault("notice", ""), "notice_pic", q.getOrDefault("pic", ""),
                    "notice_user", me, "notice_time", Api.now()));
            fanOut(g, me, body(nick(me), "modifynotice", Api.now()));
            return null;
        });
        op("settingadministrator", (me, q) -> {  // type "1": make admins; "2": hand the group to the (first) user
            Map<String, String> g = group(q);
            need("2".equals(member(g, me).get("type")), "forbidden");
            for (String id : Api.ids(q.get("userIds"))) {
                Map<String, String> m = api.members.one("group_id", g.get("id"), "user_id", id);
                if (m == null || id.equals(me)) continue;
                if ("2".equals(q.get("type"))) {
                    member(g, me).put("type", "0");
                    m.put("type", "2");
                    g.put("owner_id", id);
                    message(me, id, g.get("id"), body(nick(id), "gogroup", Api.now()));
                    break;
                }
                m.put("type", "1");
                message(me, id, g.get("id"), body(nick(id), "setnotice", Api.now()));
            }
            return null;
        });
        op("managegroupmember", (me, q) -> {  // manage "1": mainUserId adds the users in userId
            // (a member), or only themselves (joining by an invitation, Activity_ChatInvite_01165); an
            // approval group (is_renzheng) takes members from its owner and admins only, the others ask (addGrouptemp)
            Map<String, String> g = group(q), mine = api.members.one("group_id", g.get("id"), "user_id", me);
            need(mine != null || Api.ids(q.get("userId")).equals(List.of(me)), "forbidden");
            need(!isOn(g, "is_renzheng") || mine != null && !"0".equals(mine.get("type")), "not-allowed");
            need(me.equals(q.get("mainUserId")) && "1".equals(q.get("manage")), "bad-request");
            membersAdded(g.get("id"), me, nick(me), Api.ids(q.get("userId")));
            return null;
        });
        op("modifypassword", (me, q) -> {
            need(me.equals(q.get("userName")) && !q.getOrDefault("password", "").isEmpty(), "forbidden");
            account(me, q.get("password"), false);  // runs under the api lock
            return null;
        });
    }

    /**
     * One address per JVM unless main() fixed it: 127.x.y.z from the process id, so parallel test runs
     * each get their own prosody. It goes into the app's setting qihangbao.xmpp, which the app reads
     * when its classes load (after the stand-in's, as for qihangbao.server).
     */
    private static String domain() {
        synchronized (System.class) {  // System is shared by every class loader (Robolectric sandboxes)
            String d = System.getProperty("qihangbao.xmpp.jvm");
            if (d == null) {
                long pid = ProcessHandle.current().pid();
                d = "127." + (10 + pid / 62500 % 200) + "." + (1 + pid / 250 % 250) + "." + (1 + pid % 250);
                System.setProperty("qihangbao.xmpp.jvm", d);
                System.setProperty("qihangbao.xmpp", d);
            }
            return d;
        }
    }

    private void op(String name, Op op) {
        ops.put("chatgroup#" + name, op);
    }

    // ------------------------------------------------------------------ pushes the HTTP side causes

    /** addGroupMember, agreeToGroup, managegroupmember: joins them and tells every member (addmember). */
    void membersAdded(String groupId, String inviterId, String inviterName, List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            if (api.user(id) == null) continue;
            api.join(groupId, id, "0");
            names.add(nick(id));
        }
        Map<String, String> g = api.groups.one("id", groupId);
        if (g != null && !names.isEmpty()) {
            fanOut(g, inviterId, body(String.join("、", names), "addmember", inviterName, g.get("name"), pic(g)));
        }
    }

    /** addManagement: "“name”已成为管理员" to each new admin. */
    void adminsAdded(String groupId, String byId, List<String> ids) {
        for (String id : ids) message(byId, id, groupId, body(nick(id), "setnotice", Api.now()));
    }

    /** deleteGroupMember: "你被移出了群聊" to each member that is gone. */
    void membersRemoved(String groupId, String byId, List<String> ids) {
        for (String id : ids) {
            if (api.members.one("group_id", groupId, "user_id", id) == null) message(byId, id, groupId, body(nick(id), "movemember", Api.now()));
        }
    }

    /** modGroupNotice: "“name”修改了群公告" to the other members. */
    void noticeChanged(String groupId, String byId) {
        Map<String, String> g = api.groups.one("id", groupId);
        if (g != null) fanOut(g, byId, body(nick(byId), "modifynotice", Api.now()));
    }

    /** A friend request as the requester's client sends it (His_Details sends its own; other screens don't). */
    void friendRequest(String fromId, String toId) {
        message(fromId, toId, null, body("Friend_request", "Friend_request", Api.now(), nick(fromId), api.user(fromId).get("photo")));
    }

    /** A like or comment on the user's post: the moments red dot. */
    void dongtaiNotify(String toId, String text) {
        message("-1", toId, null, body(text, "dongtai_notify,", Api.now()));
    }

    /** A system notice to one user (shown in the "系统通知" session; "封禁" also signs them out). */
    void systemNotice(String toId, String text) {
        message("0", toId, null, body(text, "com.android.action.system.notice", Api.now()));
    }

    // ------------------------------------------------------------------ rules

    private Map<String, String> group(Map<String, String> q) {
        Map<String, String> g = api.groups.one("id", q.getOrDefault("groupId", ""));
        need(g != null && !"1".equals(g.get("dissolved")), "item-not-found");
        return g;
    }

    private Map<String, String> member(Map<String, String> g, String userId) {
        Map<String, String> m = api.members.one("group_id", g.get("id"), "user_id", userId);
        need(m != null, "forbidden");
        return m;
    }

    /** The owner ("2") or an admin ("1"). */
    private void admin(Map<String, String> g, String userId) {
        need(!"0".equals(member(g, userId).get("type")), "forbidden");
    }

    private static void need(boolean ok, String condition) {
        if (!ok) throw new Refused(condition);
    }

    private static boolean isOn(Map<String, String> row, String column) {
        return "1".equals(row.get(column));
    }

    private void fanOut(Map<String, String> g, String fromId, String body) {
        for (Map<String, String> m : api.members.all("group_id", g.get("id"))) {
            if (!m.get("user_id").equals(fromId)) message(fromId, m.get("user_id"), g.get("id"), body);
        }
    }

    private String nick(String userId) {
        Map<String, String> u = api.user(userId);
        return u == null ? "" : u.get("nickname");
    }

    /** The group's picture, else its owner's (the notices need a non-empty field there). */
    private String pic(Map<String, String> g) {
        return g.get("pic").isEmpty() ? api.user(g.get("owner_id")).get("photo") : g.get("pic");
    }

    static String body(String... fields) {
        return String.join(SEP, fields);
    }

    private static String local(String jid) {
        return jid == null ? "" : jid.split("[@/]")[0];
    }

    // ------------------------------------------------------------------ accounts

    /**
     * Creates (fresh: a new user of these tables, so messages kept for an earlier user of that id go)
     * or re-keys the user's XMPP account: prosody's internal_plain account file under
     * qihangbao.prosody.dir (default as prosody.sh's), read by prosody at each login. Written now if
     * prosody has its data directory, else when the component links.
     */
    void account(String userId, String password, boolean fresh) {
        if (password == null || password.isEmpty()) return;
        passwords.put(userId, password);
        if (Files.isDirectory(hostDir().getParent())) write(userId, password, fresh);
    }

    /** The user's XMPP password; null when the user has no account. */
    String password(String userId) {
        return passwords.get(userId);
    }

    private static void write(String userId, String password, boolean fresh) {
        Path host = hostDir(), dir = host.resolve("accounts");
        String lua = "return {\n\t[\"password\"] = \"" + password.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r") + "\";\n};\n";
        try {
            Files.createDirectories(dir);
            Files.write(dir.resolve(encode(userId) + ".dat"), lua.getBytes(StandardCharsets.UTF_8));
            if (fresh) Files.deleteIfExists(host.resolve("offline").resolve(encode(userId) + ".list"));
        } catch (IOException e) {
            System.err.println("[stand-in xmpp] account " + userId + " not written: " + e);
        }
    }

    /** prosody's files for the domain (PROSODY_DIR of stubs/xmpp/prosody.sh). */
    static Path hostDir() {
        return Paths.get(System.getProperty("qihangbao.prosody.dir", "/tmp/qihangbao-prosody-" + DOMAIN), "data", encode(DOMAIN));
    }

    /** Whether prosody keeps messages for the user until they log in. */
    static boolean keeps(String userId) {
        return Files.isRegularFile(hostDir().resolve("offline").resolve(encode(userId) + ".list"));
    }

    /** prosody's datamanager file-name encoding: every byte but [A-Za-z0-9_] as %xx. */
    private static String encode(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) {
            b.append(Character.isLetterOrDigit(c) && c > 0 || c == '_' ? String.valueOf((char) c) : String.format("%%%02x", c & 0xff));
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ the component connection

    /**
     * Links to prosody in the background, and again whenever prosody goes away, until stop() or until
     * a newer link (another stand-in server) replaces this one; start() links anew after either.
     */
    synchronized void start() {
        if (link != null && link.isAlive()) return;
        link = new Thread(() -> {
            boolean told = false;
            while (link == Thread.currentThread()) {
                try {
                    if (session()) return;
                } catch (Exception e) {
                    if (!told && link == Thread.currentThread()) {
                        System.err.println("[stand-in xmpp] no component link to prosody on " + DOMAIN + ":" + PORT + " (" + e + "); retrying");
                    }
                    told = true;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "stand-in-xmpp");
        link.setDaemon(true);
        link.start();
    }

    synchronized void stop() {
        Thread t = link;
        link = null;
        if (t != null) t.interrupt();
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Waits until the component is linked to prosody; false after timeoutMillis. */
    synchronized boolean awaitLinked(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (out == null && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
        return out != null;
    }

    /** One link; true when prosody closed it because a newer link replaced it. */
    private boolean session() throws Exception {
        try (Socket socket = new Socket(DOMAIN, PORT)) {
            this.socket = socket;
            Writer w = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            write(w, "<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='" + jid + "'>");
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            p.nextTag();
            write(w, "<handshake>" + sha1(p.getAttributeValue(null, "id") + SECRET) + "</handshake>");
            p.nextTag();
            if (!"handshake".equals(read(p).name)) throw new IOException("handshake refused");
            synchronized (api) {
                passwords.forEach((id, password) -> write(id, password, false));
            }
            synchronized (this) {
                out = w;
                notifyAll();
            }
            for (int t = p.next(); t != XmlPullParser.END_TAG && t != XmlPullParser.END_DOCUMENT; t = p.next()) {
                if (t != XmlPullParser.START_TAG) continue;
                El st = read(p);
                if ("error".equals(st.name) && !st.kids.isEmpty() && "conflict".equals(st.kids.get(0).name)) return true;
                handle(st);
            }
            return false;
        } finally {
            out = null;
        }
    }

    private void handle(El st) {
        String type = st.attr("type");
        if (!"iq".equals(st.name) || !("set".equals(type) || "get".equals(type))) return;
        El query = st.kids.isEmpty() ? null : st.kids.get(0);
        Op op = query == null || !query.ns.startsWith(NS) ? null : ops.get(query.ns.substring(NS.length()));
        String head = "<iq from='" + esc(st.attr("to")) + "' to='" + esc(st.attr("from")) + "' id='" + esc(st.attr("id")) + "' type='";
        String from = st.attr("from"), me = local(from);
        try {
            need(op != null, "feature-not-implemented");
            need(from.contains("@" + DOMAIN) && api.user(me) != null, "forbidden");
            Map<String, String> q = new LinkedHashMap<>();
            for (El k : query.kids) q.put(k.name, k.text);
            String res;
            synchronized (api) {
                res = op.run(me, q);
            }
            send(head + "result'>" + (res == null ? "" : "<query xmlns='" + esc(query.ns) + "'><res>" + esc(res) + "</res></query>") + "</iq>");
        } catch (Refused e) {
            send(head + "error'><error type='cancel'><" + e.getMessage() + " xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(head + "error'><error type='wait'><internal-server-error xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
        }
    }

    /** A chat message from one user to another; subject = the group id for group traffic. */
    void message(String fromId, String toId, String subject, String body) {
        send("<message type='chat' from='" + esc(fromId + "@" + DOMAIN) + "' to='" + esc(toId + "@" + DOMAIN) + "'>"
                + (subject == null ? "" : "<subject>" + esc(subject) + "</subject>") + "<body>" + esc(body) + "</body></message>");
    }

    private void send(String xml) {
        Writer w = out;
        if (w == null) {
            System.err.println("[stand-in xmpp] not linked to prosody, dropped: " + xml);
            return;
        }
        try {
            write(w, xml);
        } catch (IOException e) {
            System.err.println("[stand-in xmpp] send failed: " + e);
        }
    }

    private static void write(Writer w, String xml) throws IOException {
        synchronized (w) {
            w.write(xml);
            w.flush();
        }
    }

    // ------------------------------------------------------------------ XML

    /** One parsed element: name, namespace, attributes, child elements, text. */
    private static final class El {
        final String name, ns;
        final Map<String, String> attrs = new HashMap<>();
        final List<El> kids = new ArrayList<>();
        String text = "";

        El(String name, String ns) {
            this.name = name;
            this.ns = ns;
        }

        String attr(String key) {
            return attrs.getOrDefault(key, "");
        }
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static El read(XmlPullParser p) throws Exception {
        El e = new El(p.getName(), p.getNamespace());
        for (int i = 0; i < p.getAttributeCount(); i++) e.attrs.put(p.getAttributeName(i), p.getAttributeValue(i));
        StringBuilder text = new StringBuilder();
        for (int t = p.next(); t != XmlPullParser.END_TAG; t = p.next()) {
            if (t == XmlPullParser.START_TAG) e.kids.add(read(p));
            else if (t == XmlPullParser.TEXT) text.append(p.getText());
            else if (t == XmlPullParser.END_DOCUMENT) throw new EOFException();
        }
        e.text = text.toString();
        return e;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    private static String sha1(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }
}
