package com.net.qihangbao.standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The stand-in server's tables and its route table: one entry per action the app calls (the p1 /
 * mode2 / b value of /uiface/..., or "servlet.method" for the manager servlets), computing each
 * reply from what earlier calls stored, in the shapes the app's parsers read (see API.md §2–§4).
 * All routes run under one lock, so money moves are atomic.
 */
final class Api {

    /** One request: positional form fields param0..N plus all named query/form fields. */
    static final class Req {
        final Map<String, String> named;
        final List<String> params;
        final Map<String, byte[]> files;
        final String base;

        Req(Map<String, String> named, Map<String, byte[]> files, String base) {
            this.named = named;
            this.files = files;
            this.base = base;
            this.params = new ArrayList<>();
            for (int i = 0; named.containsKey("param" + i); i++) params.add(named.get("param" + i));
        }

        String p(int i) {
            return i < params.size() && params.get(i) != null ? params.get(i).trim() : "";
        }

        int n() {
            return params.size();
        }

        String q(String key) {
            String v = named.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final long DAY = 24L * 3600 * 1000;
    /** A red packet's state code ("0" shares left, "1" all grabbed, "2" expired) in the words its records show. */
    static final String[] RED_STATES = {"未领完", "已领完", "已过期"};
    static final int PAGE = 10;

    final Table users = new Table(10001), sms = new Table(1), friends = new Table(1), requests = new Table(1),
            black = new Table(1), labels = new Table(1), labelMembers = new Table(1), groups = new Table(20001),
            members = new Table(1), joins = new Table(1), departures = new Table(1), reports = new Table(1),
            ledger = new Table(1), withdrawals = new Table(1), reds = new Table(30001), grabs = new Table(1),
            transfers = new Table(40001), posts = new Table(1), likes = new Table(1),
            comments = new Table(1000001), notifies = new Table(1);
    /** The XMPP side (prosody component): group notices and pushes caused here. */
    final XmppComponent xmpp = new XmppComponent(this);
    /** Uploaded files by stored name, served back under /img/imageUpload/ and /img/imgheadpic/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final JSONObject content;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Api(JSONObject content) {
        this.content = content;
        account();
        profile();
        contacts();
        groupRoutes();
        wallet();
        moments();
        vod();
        JSONArray demo = content.getJSONArray("demoUsers");
        for (int i = 0; demo != null && i < demo.size(); i++) {
            JSONObject d = demo.getJSONObject(i);
            Map<String, String> u = newUser(d.getString("phone"), d.getString("password"), d.getString("nickname"), "", "0", "", "");
            if (d.containsKey("balance")) u.put("yue", d.getString("balance"));
        }
    }

    /** Runs the route for action; null when there is none. */
    synchronized Object call(String action, Req r) {
        Function<Req, Object> route = routes.get(action);
        return route == null ? null : route.apply(r);
    }

    private void on(String action, Function<Req, Object> route) {
        routes.put(action, route);
    }

    // ------------------------------------------------------------------ account (API.md §3.1)

    private void account() {
        on("userLogin", r -> {
            boolean byPhone = "1".equals(r.p(0));
            Map<String, String> u = byPhone ? users.one("phone", r.p(1)) : users.one("id", r.p(0));
            if (u == null || byPhone && !pwdOk(u.get("password"), r.p(2))) return new JSONArray();
            return arr(loginRow(u));
        });
        on("flLogin", r -> {
            Map<String, String> u = users.one("huxin_id", r.p(0));
            if (u == null) u = users.one("phone", r.p(0));
            return u == null || !pwdOk(u.get("password"), r.p(1)) ? new JSONArray() : arr(loginRow(u));
        });
        on("wx_login", r -> {  // WeChat OAuth runs on the client; the openid is trusted (stand-in)
            if (r.p(0).isEmpty()) return new JSONArray();
            Map<String, String> u = users.one("wx_openid", r.p(0));
            if (u == null) u = newUser("", "", r.p(1), r.p(2), "0", "", r.p(0));
            return arr(loginRow(u).fluentPut("openfirepwd", chatPassword(u)));
        });
        on("register", r -> {
            if (r.n() <= 1) {  // sign-in by SMS code (checked by the app): find or create
                Map<String, String> u = users.one("phone", r.p(0));
                boolean created = u == null && !r.p(0).isEmpty();
                if (created) u = newUser(r.p(0), "", "", "", "0", "", "");
                if (u == null) return new JSONArray();
                JSONObject row = pick(u, "id", "nickname", "photo", "no_msg", "phone", "is_freeze", "huxin_id", "sex");
                row.put("phone2", u.get("by_QR"));
                row.put("is_balanned", "1".equals(u.get("is_prohibition")) ? "1" : created ? "2" : "0");
                row.put("openfirepwd", chatPassword(u));
                return arr(row);
            }
            Map<String, String> known = users.one("phone", r.p(0));
            if (known != null && (known.get("password").isEmpty() ? r.p(3).isEmpty() : pwdOk(known.get("password"), r.p(3)))) {
                // second step of registering (after userManager.register or an SMS sign-in): the profile
                known.put("nickname", r.p(2));
                if (!r.p(4).isEmpty()) known.put("photo", r.p(4));
                known.put("sex", "1".equals(r.p(5)) ? "1" : "0");
                return arr(obj("id", known.get("id")));
            }
            if (r.p(0).isEmpty() || known != null) return "{\"status\":\"1\"}";
            String code = r.p(6);
            if (!code.isEmpty()) {
                if (!inviteCodeExists(code)) return "{\"status\":\"3\"}";
                if (inviteUses(code) >= content.getIntValue("inviteLimit")) return "{\"status\":\"2\"}";
            }
            Map<String, String> u = newUser(r.p(0), r.p(3), r.p(2), r.p(4), r.p(5), code, "");
            return arr(obj("id", u.get("id")));
        });
        on("get_checkCode", r -> obj("random", smsCode(r.p(0))));
        on("appManager.sendSms", r -> {
            if (!r.q("phone").matches("\\d{11}")) return obj("status", "1", "msg", "手机号格式错误");
            smsCode(r.q("phone"));
            return obj("status", "0", "msg", "验证码已发送");
        });
        on("userManager.register", r -> {
            String phone = r.q("phone"), code = r.q("inviteCode");
            Map<String, String> last = lastSms(phone);
            if (last == null || !last.get("code").equals(r.q("sms"))) return obj("status", "1", "msg", "验证码错误");
            if (smsExpired(last)) return obj("status", "1", "msg", "验证码已过期");
            if (users.one("phone", phone) != null) return obj("status", "1", "msg", "该手机号已注册");
            if (!code.isEmpty() && (!inviteCodeExists(code) || inviteUses(code) >= content.getIntValue("inviteLimit"))) {
                return obj("status", "1", "msg", "邀请码无效");
            }
            Map<String, String> u = newUser(phone, r.q("password"), "", "", "0", code, "");
            JSONObject data = pick(u, "id", "nickname", "photo", "phone", "time");
            data.put("password", r.q("password"));
            data.put("invitationCode", u.get("invitation_code"));
            return obj("status", "0", "msg", "注册成功", "data", data);
        });
        on("adminManager.checkInviteCode", r -> {
            String code = r.q("inviteCode");
            boolean ok = inviteCodeExists(code) && inviteUses(code) < content.getIntValue("inviteLimit");
            return obj("success", ok ? "0" : "1", "msg", ok ? "邀请码有效" : "邀请码无效");
        });
        on("forgetPassword", r -> {
            Map<String, String> u = users.one("phone", r.p(0));
            if (u == null || r.p(1).isEmpty() || !r.p(1).equals(r.p(2))) return obj("state", "0");
            u.put("password", sha(r.p(1)));
            xmpp.account(u.get("id"), r.p(1), false);
            return obj("state", "1");
        });
        on("setLoginPassword", r -> {  // the app tests contains("1")
            Map<String, String> u = user(r.p(0));
            if (u == null || r.p(1).isEmpty() || !r.p(1).equals(r.p(2))) return "0";
            u.put("password", sha(r.p(1)));
            xmpp.account(u.get("id"), r.p(1), false);
            return "1";
        });
        on("modLoginPassword", r -> {
            Map<String, String> u = user(r.p(0));
            if (u == null || !pwdOk(u.get("password"), r.p(1)) || r.p(2).isEmpty() || !r.p(2).equals(r.p(3))) {
                return obj("success", "0");
            }
            u.put("password", sha(r.p(2)));
            xmpp.account(u.get("id"), r.p(2), false);
            return obj("success", "1");
        });
        on("is_have_pwd", r -> {  // the app tests contains("0") for "no password"
            Map<String, String> u = user(r.p(0));
            return u != null && !u.get("password").isEmpty() ? "1" : "0";
        });
        on("wxBindinPhone", r -> {
            Map<String, String> u = user(r.p(0)), other = users.one("phone", r.p(1));
            if (u == null || !r.p(1).matches("\\d{11}")) return obj("state", "0");
            if (other != null && other != u) return obj("state", "2");
            u.put("phone", r.p(1));
            return obj("state", "1");
        });
        on("anquan", r -> {  // freeze ("1") or unfreeze ("0") the account of this phone
            Map<String, String> u = users.one("phone", r.p(0));
            if (u == null || !r.p(1).matches("[01]")) return obj("success", "0");
            u.put("is_freeze", r.p(1));
            return obj("success", "1");
        });
        on("hotwenti", r -> obj("list", content.getJSONArray("faq")));
        on("wenti_type", r -> obj("list1", content.getJSONArray("faqTypes")));
        on("DiscoverService.checkManager", r -> {
            Map<String, String> u = user(r.q("userid"));
            int manager = u != null && content.getJSONArray("managers").contains(u.get("phone")) ? 1 : 0;
            return obj("code", 0, "msg", "ok", "info", arr(obj("isManager", manager)));
        });
        on("appManager.getNotify", r -> obj("status", "0", "msg", "", "data", content.getJSONArray("notices")));
    }

    // ------------------------------------------------------------------ profile (API.md §3.2)

    private void profile() {
        on("personalInformation", r -> {
            Map<String, String> u = user(r.p(0));
            if (u == null) return new JSONArray();
            JSONObject row = pick(u, "id", "nickname", "phone", "huxin_id", "sex", "photo", "user_photo", "user_photo_state",
                    "mailbox", "mail_state", "renzheng", "real_name", "id_number", "id_mod", "QR_photo", "city",
                    "signature", "invitation_code", "no_msg", "by_QR");
            row.put("pwd_lock", u.get("pay_lock"));
            return arr(row);
        });
        String[][] columns = {{"modNickname", "nickname"}, {"modSignature", "signature"}, {"modCity", "city"},
                {"modMailbox", "mailbox"}, {"modSex", "sex"}, {"modPhoto", "photo"}, {"modUserPhoto", "user_photo"}};
        for (String[] c : columns) {
            on(c[0], r -> {
                Map<String, String> u = user(r.p(0));
                if (u == null) return codes("0");
                u.put(c[1], r.p(1));
                if (c[1].equals("user_photo")) u.put("user_photo_state", r.p(1).isEmpty() ? "0" : "1");  // "0" = no photo (profile row)
                return codes("1");
            });
        }
        on("modHuxinID", r -> {  // the account number may be changed once
            Map<String, String> u = user(r.p(0));
            if (u == null || "1".equals(u.get("id_mod")) || r.p(1).isEmpty()) return codes("0");
            if (users.one("huxin_id", r.p(1)) != null) return codes("2");
            u.put("huxin_id", r.p(1));
            u.put("md5_huxin_id", md5(r.p(1)));
            u.put("id_mod", "1");
            return codes("1");
        });
        on("renzheng", r -> {  // real-name check: stand-in accepts a well-formed 18-character ID number
            Map<String, String> u = user(r.p(0));
            if (u == null || r.p(1).isEmpty() || !r.p(2).matches("\\d{17}[\\dXx]")) return obj("status", "0");
            u.put("real_name", r.p(1));
            u.put("id_number", r.p(2).toUpperCase());
            u.put("renzheng", "1");
            return obj("status", "1");
        });
        on("searchTimes", r -> obj("status", col(r.p(0), "times")));
        on("setTimes", r -> set(r.p(0), "times", r.p(1), r.p(1).matches("[1-4]")));
        on("addMeWay", r -> user(r.p(0)) == null ? new JSONArray()
                : arr(pick(user(r.p(0)), "search_by_phone", "search_by_id", "add_by_group", "add_by_qrcode", "add_by_card")));
        on("modAddMeWay", r -> {
            String[] ways = {"search_by_phone", "search_by_id", "add_by_group", "add_by_qrcode", "add_by_card"};
            Map<String, String> u = user(r.p(0));
            int type = r.p(1).matches("[1-5]") ? Integer.parseInt(r.p(1)) : 0;
            if (u == null || type == 0 || !r.p(2).matches("[01]")) return obj("state", "0");
            u.put(ways[type - 1], r.p(2));
            if (type == 4) u.put("by_QR", r.p(2));
            return obj("state", "1");
        });
        on("chatBackground", r -> {
            JSONArray out = new JSONArray();
            String mine = col(r.p(0), "chat_background");
            for (Object name : content.getJSONArray("chatBackgrounds")) {
                String url = r.base + "/img/imgheadpic/" + name;
                out.add(obj("picture_url", url, "is_select", url.equals(mine) ? "1" : "0"));
                if (url.equals(mine)) mine = "";
            }
            if (!mine.isEmpty()) {  // the user's own picture (an upload's stored name), selected
                out.add(obj("picture_url", r.base + "/img/imgheadpic/" + mine, "is_select", "1"));
            }
            return out;
        });
        on("modChatBackground", r -> set(r.p(0), "chat_background", r.p(1), true));
        on("setMsgLogin", r -> {  // p1 is the new no_msg (the reverse of the one the app read); the app looks for 设置成功
            Map<String, String> u = user(r.p(0));
            if (u == null) return "设置失败";
            u.put("no_msg", "1".equals(r.p(1)) ? "1" : "0");
            return "设置成功";
        });
        on("searchQRcode", r -> {
            Map<String, String> u = user(r.p(0));
            String url = u == null ? "" : r.base + "/img/imgheadpic/" + u.get("QR_photo");
            return obj("QR", url, "QR_photo", url);
        });
        on("appManager.getAppShare", r -> obj("success", "0", "msg", "", "share", content.getJSONObject("share")));
        on("myTeamList", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> u : users.all("inviter_id", r.p(0))) {
                JSONObject row = pick(u, "id", "nickname", "photo", "phone", "huxin_id");
                row.put("final_name", "");
                out.add(row);
            }
            return out;
        });
        on("adminManager.queryAdmin", r -> {
            Map<String, String> u = user(r.q("id")), leader = u == null ? null : user(u.get("inviter_id"));
            JSONObject data = leader != null ? pick(leader, "id", "nickname", "photo") : content.getJSONObject("adminContact");
            data.put("teamName", content.getJSONObject("adminContact").getString("teamName"));
            return obj("status", "0", "msg", "", "data", data);
        });
        on("userManager.getInviteRecord", r -> {
            JSONArray data = new JSONArray();
            for (Map<String, String> u : users.all("inviter_id", r.q("id"))) {
                data.add(obj("huxinId", u.get("huxin_id"), "id", u.get("id"), "nickname", u.get("nickname"),
                        "photo", u.get("photo"), "invitationCode", u.get("invite_code"), "time", u.get("time")));
            }
            return obj("status", "0", "msg", "", "data", data);
        });
    }

    // ------------------------------------------------------------------ friends, blacklist, labels, reports (§3.3)

    private void contacts() {
        on("friendList", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> f : friends.all("user_id", r.p(0))) {
                JSONObject row = pick(user(f.get("friend_id")), "id", "nickname", "photo", "phone", "huxin_id");
                row.put("final_name", f.get("remark"));
                out.add(row);
            }
            return out;
        });
        on("appManager.getFriends", r -> {
            JSONArray data = new JSONArray();
            for (Map<String, String> f : friends.all("user_id", r.q("id"))) {
                Map<String, String> u = user(f.get("friend_id"));
                data.add(obj("id", u.get("id"), "photo", u.get("photo"), "nickname", u.get("nickname"),
                        "remarkName", f.get("remark"), "phone", u.get("phone"), "huxinId", u.get("huxin_id")));
            }
            return obj("status", "0", "msg", "", "data", data);
        });
        on("friendManager.getFriendsIncludingMe", r -> {
            JSONArray data = new JSONArray();
            if (user(r.q("userId")) != null) data.add(pick(user(r.q("userId")), "id", "photo", "nickname"));
            for (Map<String, String> f : friends.all("user_id", r.q("userId"))) {
                data.add(pick(user(f.get("friend_id")), "id", "photo", "nickname"));
            }
            return obj("status", "0", "msg", "", "data", data);
        });
        on("newFriend", r -> {  // type "0": asks me (accept button), "1": accepted, "2": I asked, pending
            JSONArray out = new JSONArray();
            for (Map<String, String> q : reversed(requests.rows)) {
                boolean toMe = q.get("to_id").equals(r.p(0)), fromMe = q.get("from_id").equals(r.p(0));
                if (!toMe && !(fromMe && "0".equals(q.get("state")))) continue;
                JSONObject row = pick(user(toMe ? q.get("from_id") : q.get("to_id")), "id", "nickname", "photo");
                row.put("type", toMe ? q.get("state") : "2");
                out.add(row);
            }
            return out;
        });
        on("addFriend", r -> {
            String me = r.p(0), to = r.p(1);
            Map<String, String> target = user(to);
            if (user(me) == null || target == null || me.equals(to)) return codes("0");
            if (friends.one("user_id", me, "friend_id", to) != null) return codes("3");
            String src = r.p(2);  // 0 search, 1 QR code, 2 card, 3 phone contacts; privacy flag "0" = allowed
            boolean open = "1".equals(src) ? "0".equals(target.get("add_by_qrcode"))
                    : "2".equals(src) ? "0".equals(target.get("add_by_card"))
                    : "3".equals(src) ? "0".equals(target.get("search_by_phone"))
                    : "0".equals(target.get("search_by_phone")) || "0".equals(target.get("search_by_id"));
            if (!open || black.one("user_id", to, "target_id", me) != null) return codes("2");
            if (requests.one("from_id", me, "to_id", to, "state", "0") != null) return codes("3");
            requests.add("from_id", me, "to_id", to, "source", r.p(2), "state", "0", "time", now());
            if ("3".equals(src)) xmpp.friendRequest(me, to);  // the phone-contact screens send no XMPP request themselves
            return codes("1");
        });
        on("agreeAddFriend", r -> {
            String me = r.p(0), from = r.p(1);
            if (friends.one("user_id", me, "friend_id", from) != null) return codes("2");
            Map<String, String> q = requests.one("from_id", from, "to_id", me, "state", "0");
            if (q == null) return codes("0");
            q.put("state", "1");
            requests.remove("from_id", me, "to_id", from, "state", "0");
            befriend(me, from);
            return codes("1");
        });
        on("deleteAddFriend", r -> {
            requests.remove("from_id", r.p(1), "to_id", r.p(0));
            requests.remove("from_id", r.p(0), "to_id", r.p(1));
            return obj("state", "1");
        });
        on("deleteFriend", r -> {
            friends.remove("user_id", r.p(0), "friend_id", r.p(1));
            friends.remove("user_id", r.p(1), "friend_id", r.p(0));
            return obj("state", "1");
        });
        on("searchFriends", r -> {
            JSONArray out = new JSONArray();
            String key = r.p(1);
            for (Map<String, String> f : friends.all("user_id", r.p(0))) {
                Map<String, String> u = user(f.get("friend_id"));
                if (!key.isEmpty() && !(u.get("nickname").contains(key) || u.get("phone").contains(key)
                        || u.get("huxin_id").contains(key) || f.get("remark").contains(key))) continue;
                JSONObject row = pick(u, "id", "nickname", "photo", "phone", "sex", "huxin_id", "md5_huxin_id");
                row.putAll(obj("phone1", f.get("phone1").isEmpty() ? u.get("phone") : f.get("phone1"), "phone2", f.get("phone2"),
                        "name", f.get("remark"), "user_photo", u.get("photo"), "is_beizhu", f.get("remark").isEmpty() ? "0" : "1",
                        "describe", f.get("describe"), "type", "1"));
                out.add(row);
            }
            return out;
        });
        on("searchAddFriend", r -> {  // by phone or account number, as each user's privacy flags allow
            JSONArray out = new JSONArray();
            for (Map<String, String> u : users.rows) {
                boolean byPhone = u.get("phone").equals(r.p(0)) && "0".equals(u.get("search_by_phone"));
                boolean byId = u.get("huxin_id").equals(r.p(0)) && "0".equals(u.get("search_by_id"));
                if (r.p(0).isEmpty() || !byPhone && !byId) continue;
                JSONObject row = pick(u, "id", "nickname", "photo", "phone", "huxin_id", "md5_huxin_id");
                row.put("user_photo", u.get("photo"));
                row.put("type", "0");
                out.add(row);
            }
            return out;
        });
        on("mateByPhone", r -> {  // type: "1" friend, "0" request pending, "2" stranger; aa "1": they asked me
            JSONArray out = new JSONArray();
            String me = r.p(0);
            for (String phone : r.p(1).split("[,;\\s]+")) {
                Map<String, String> u = phone.isEmpty() ? null : users.one("phone", phone);
                if (u == null || u.get("id").equals(me)) continue;
                String id = u.get("id");
                boolean friend = friends.one("user_id", me, "friend_id", id) != null;
                boolean theyAsked = requests.one("from_id", id, "to_id", me, "state", "0") != null;
                boolean iAsked = requests.one("from_id", me, "to_id", id, "state", "0") != null;
                JSONObject row = pick(u, "id", "nickname", "phone", "photo", "huxin_id");
                row.putAll(obj("name", u.get("nickname"), "friend_id", id, "aa", theyAsked ? "1" : "0",
                        "type", friend ? "1" : theyAsked || iAsked ? "0" : "2"));
                out.add(row);
            }
            return out;
        });
        Function<Req, Object> otherInfo = r -> {  // by user id, md5 account number or account number
            Map<String, String> u = user(r.p(1));
            if (u == null) u = users.one("md5_huxin_id", r.p(1));
            if (u == null) u = users.one("huxin_id", r.p(1));
            if (u == null) return new JSONArray();
            Map<String, String> f = friends.one("user_id", r.p(0), "friend_id", u.get("id"));
            JSONObject row = pick(u, "id", "nickname", "huxin_id", "md5_huxin_id", "photo", "sex", "signature", "city",
                    "user_photo", "user_photo_state", "renzheng", "no_msg", "is_freeze");
            String remark = f == null ? "" : f.get("remark");
            row.putAll(obj("user_id", u.get("id"), "name", remark, "beizhu", remark, "is_beizhu", remark.isEmpty() ? "0" : "1",
                    "describe", f == null ? "" : f.get("describe"), "phone", f == null ? "" : u.get("phone"),
                    "phone2", f == null ? "" : f.get("phone2"), "is_friend", f == null ? "0" : "1",
                    "is_black", black.one("user_id", r.p(0), "target_id", u.get("id")) == null ? "0" : "1"));
            return arr(row);
        };
        on("other_info", otherInfo);
        on("reviseRemarks", r -> {
            Map<String, String> f = friends.one("user_id", r.p(0), "friend_id", r.p(1));
            if (f == null) return codes("0");
            f.putAll(Map.of("remark", r.p(2), "phone1", r.p(3), "phone2", r.p(4), "describe", r.p(5)));
            return codes("1");
        });
        on("blackList", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> b : black.all("user_id", r.p(0))) {
                out.add(pick(user(b.get("target_id")), "id", "nickname", "photo", "real_name", "md5_huxin_id"));
            }
            return out;
        });
        on("addBlackList", r -> {  // the app tests contains("1")
            if (user(r.p(0)) == null || user(r.p(1)) == null) return "0";
            if (black.one("user_id", r.p(0), "target_id", r.p(1)) == null) black.add("user_id", r.p(0), "target_id", r.p(1));
            return "1";
        });
        on("deleteBlackList", r -> black.remove("user_id", r.p(0), "target_id", r.p(1)) > 0 ? "1" : "0");
        on("isBlack", r -> obj("status", black.one("user_id", r.q("targetid"), "target_id", r.q("payid")) != null ? "1" : "0"));
        on("createLabel", r -> {
            if (user(r.p(0)) == null || r.p(1).isEmpty()) return obj("status", "0");
            Map<String, String> l = labels.add("owner_id", r.p(0), "name", r.p(1));
            addLabelMembers(l.get("id"), r.p(2));
            return obj("status", "1");
        });
        on("modLabel", r -> {
            Map<String, String> l = labels.one("id", r.p(0));
            if (l == null) return obj("state", "0");
            if (!r.p(1).isEmpty()) l.put("name", r.p(1));
            addLabelMembers(r.p(0), r.p(2));
            return obj("state", "1");
        });
        on("searchSingleLabel", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> m : labelMembers.all("label_id", r.p(0))) {
                JSONObject row = pick(user(m.get("member_id")), "nickname", "photo");
                row.put("other_id", m.get("member_id"));
                out.add(row);
            }
            return out;
        });
        on("deleteLabel", r -> obj("state", labelMembers.remove("label_id", r.p(0), "member_id", r.p(1)) > 0 ? "1" : "0"));
        on("delAllLabel", r -> {
            labelMembers.remove("label_id", r.p(0));
            return obj("state", labels.remove("id", r.p(0)) > 0 ? "1" : "0");
        });
        on("searchLabel", r -> {  // nickname = label name, id_number = member count, notice_nickname = member names
            JSONArray out = new JSONArray();
            for (Map<String, String> l : labels.all("owner_id", r.p(0))) {
                List<String> names = new ArrayList<>();
                for (Map<String, String> m : labelMembers.all("label_id", l.get("id"))) names.add(user(m.get("member_id")).get("nickname"));
                out.add(obj("id", l.get("id"), "nickname", l.get("name"), "id_number", String.valueOf(names.size()),
                        "notice_nickname", String.join(",", names)));
            }
            return out;
        });
        on("complaintList", r -> content.getJSONArray("complaintReasons"));
        on("complaint", r -> {
            if (user(r.p(0)) == null) return obj("status", "0");
            reports.add("user_id", r.p(0), "kind", r.p(1), "target_id", r.p(2), "reason_id", r.p(3), "text", r.p(4), "time", now());
            return obj("status", "1");
        });
        on("inform", r -> {
            if (user(r.p(0)) == null) return obj("status", "0");
            reports.add("user_id", r.p(0), "kind", "inform", "target_id", r.p(1), "reason_id", r.p(2), "text", r.p(3), "time", now());
            return obj("status", "1");
        });
    }

    // ------------------------------------------------------------------ groups (§3.4); type "2" owner, "1" admin, "0" member

    private void groupRoutes() {
        on("showGroupMembers", r -> {
            Map<String, String> g = groups.one("id", r.p(1));
            if (g == null) return new JSONArray();
            Map<String, String> mine = members.one("group_id", g.get("id"), "user_id", r.p(0));
            JSONArray out = new JSONArray();
            for (Map<String, String> m : membersByRank(g.get("id"))) {
                Map<String, String> u = user(m.get("user_id"));
                JSONObject row = obj("group_nickname", m.get("group_nickname"), "nickname", u.get("nickname"),
                        "photo", u.get("photo"), "id", u.get("id"), "type", m.get("type"),
                        "forbidden", Integer.parseInt(m.get("forbidden")));
                if (out.isEmpty()) {
                    Map<String, String> by = user(g.get("notice_user"));
                    row.putAll(obj("mod_name", mine == null ? "" : mine.get("group_nickname"), "group_name", g.get("name"),
                            "notice", g.get("notice"), "notice_photo", g.get("notice_pic"),
                            "notice_nickname", by == null ? "" : by.get("nickname"), "notice_time", g.get("notice_time"),
                            "user_type", mine == null ? "" : mine.get("type"), "is_save", mine == null ? "0" : mine.get("is_save"),
                            "pic", g.get("pic"), "current_user_name", mine == null || mine.get("group_nickname").isEmpty()
                                    ? col(r.p(0), "nickname") : mine.get("group_nickname"),
                            "is_renzheng", g.get("is_renzheng"), "is_protect", g.get("is_protect"), "group_id", g.get("id")));
                }
                out.add(row);
            }
            return out;
        });
        on("modGroupPersonalInfo", r -> {
            Map<String, String> m = members.one("group_id", r.p(1), "user_id", r.p(0));
            if (m == null) return obj("state", "0");
            m.putAll(Map.of("group_nickname", r.p(2), "phone", r.p(3), "v_char", r.p(4), "alipay", r.p(5),
                    "other1", r.p(6), "other2", r.p(7)));
            return obj("state", "1");
        });
        on("group_member_search", r -> {
            Map<String, String> m = members.one("group_id", r.p(0), "user_id", r.p(1));
            if (m == null) return new JSONArray();
            JSONObject row = pick(m, "group_nickname", "phone", "v_char", "alipay", "other1", "other2");
            row.put("id", r.p(1));
            return arr(row);
        });
        on("createGroupChat", r -> {
            List<String> ids = ids(r.p(0));
            if (ids.isEmpty() || user(ids.get(0)) == null) return obj("status", "0");
            Map<String, String> g = groups.one("id", createGroup(ids.get(0), "", ids.subList(1, ids.size())));
            return arr(obj("id", g.get("id"), "name", g.get("name"), "pic", g.get("pic")));
        });
        on("addGroupMember", r -> {
            if (groups.one("id", r.p(0)) == null) return obj("status", "0");
            xmpp.membersAdded(r.p(0), groups.one("id", r.p(0)).get("owner_id"), r.p(2), ids(r.p(1)));
            return obj("status", "1");
        });
        on("addShowMembers", r -> {  // my friends; state "1" = already in the group
            JSONArray out = new JSONArray();
            for (Map<String, String> f : friends.all("user_id", r.p(0))) {
                JSONObject row = pick(user(f.get("friend_id")), "id", "photo", "nickname", "huxin_id");
                boolean in = members.one("group_id", r.p(1), "user_id", f.get("friend_id")) != null;
                row.put("state", in ? "1" : "0");
                row.put("type", "0");
                out.add(row);
            }
            return out;
        });
        on("quitGroupChat", r -> {  // people who left; the app sends no group id ("2", page), an optional p2 narrows it
            List<JSONObject> rows = new ArrayList<>();
            for (Map<String, String> d : reversed(departures.rows)) {
                if (r.n() > 2 && !d.get("group_id").equals(r.p(2))) continue;
                JSONObject row = pick(user(d.get("user_id")), "photo", "nickname");
                row.put("user_id", d.get("user_id"));
                row.put("time", d.get("time"));
                rows.add(row);
            }
            return paged(rows, r.p(1), true);
        });
        on("groupManagement", r -> {  // owner first, then admins
            JSONArray out = new JSONArray();
            for (Map<String, String> m : membersByRank(r.p(0))) {
                if ("0".equals(m.get("type"))) continue;
                JSONObject row = pick(user(m.get("user_id")), "nickname", "phone", "photo", "id");
                row.put("user_id", m.get("user_id"));
                row.put("type", m.get("type"));
                out.add(row);
            }
            return out;
        });
        on("adminList", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> m : membersByRank(r.p(1))) {
                Map<String, String> u = user(m.get("user_id"));
                out.add(obj("id", u.get("id"), "realname", m.get("group_nickname").isEmpty() ? u.get("nickname") : m.get("group_nickname"),
                        "nickname", u.get("nickname"), "photo", u.get("photo"), "type", m.get("type")));
            }
            return out;
        });
        on("deleteShowMembers", r -> {  // members ranked below me
            Map<String, String> mine = members.one("group_id", r.p(1), "user_id", r.p(0));
            JSONArray out = new JSONArray();
            for (Map<String, String> m : membersByRank(r.p(1))) {
                if (mine == null || m.get("type").compareTo(mine.get("type")) >= 0) continue;
                JSONObject row = pick(user(m.get("user_id")), "id", "nickname", "photo");
                row.put("type", m.get("type"));
                out.add(row);
            }
            return out;
        });
        on("deleteManagement", r -> {
            Map<String, String> m = members.one("group_id", r.p(0), "user_id", r.p(1), "type", "1");
            if (m == null) return obj("state", "0");
            m.put("type", "0");
            return obj("state", "1");
        });
        on("addManagement", r -> {  // at most 5 admins: a request that would pass that changes nothing
            List<String> ids = ids(r.p(1));
            ids.removeIf(id -> members.one("group_id", r.p(0), "user_id", id, "type", "0") == null);
            if (members.all("group_id", r.p(0), "type", "1").size() + ids.size() > 5) return obj("status", "0");
            for (String id : ids) {
                members.one("group_id", r.p(0), "user_id", id).put("type", "1");
                xmpp.adminsAdded(r.p(0), groups.one("id", r.p(0)).get("owner_id"), List.of(id));
            }
            return obj("status", "1");
        });
        on("deleteGroupMember", r -> {
            for (String id : ids(r.p(1))) leave(r.p(0), id);
            Map<String, String> g = groups.one("id", r.p(0));
            if (g != null) xmpp.membersRemoved(r.p(0), g.get("owner_id"), ids(r.p(1)));
            return obj("status", "1");
        });
        on("delete_Inactive_group_members", r -> {
            Map<String, String> mine = members.one("group_id", r.p(0), "user_id", r.p(2));
            if (mine == null || "0".equals(mine.get("type"))) return obj("status", "2");
            List<String> ids = ids(r.p(1));
            for (String id : ids) {
                Map<String, String> m = members.one("group_id", r.p(0), "user_id", id);
                if (m != null && !"0".equals(m.get("type"))) return obj("status", "3");
            }
            for (String id : ids) leave(r.p(0), id);
            xmpp.membersRemoved(r.p(0), r.p(2), ids);
            return obj("status", "1");
        });
        on("modGroupNotice", r -> {
            Map<String, String> g = groups.one("id", r.p(0));
            if (g == null) return obj("state", "0");
            g.putAll(Map.of("notice", r.p(1), "notice_user", r.p(2), "notice_time", now()));
            xmpp.noticeChanged(r.p(0), r.p(2));
            return obj("state", "1");
        });
        on("complaintsBox", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> c : reports.all("target_id", r.p(0))) {
                out.add(obj("id", c.get("id"), "name", c.get("text"), "nickname", col(c.get("user_id"), "nickname"),
                        "photo", col(c.get("user_id"), "photo"), "time", c.get("time")));
            }
            return out;
        });
        on("group_ids_mod", r -> {  // the owner sets the group's display number, unique
            Map<String, String> g = groups.one("id", r.p(1));
            if (g == null || !g.get("owner_id").equals(r.p(0)) || r.p(2).isEmpty()) return codes("0");
            if (!g.get("group_ids").equals(g.get("id"))) return codes("0");  // set once: it starts as the group id
            Map<String, String> other = groups.one("group_ids", r.p(2));
            if (other != null && other != g) return codes("2");
            g.put("group_ids", r.p(2));
            return codes("1");
        });
        on("group_chat_search", r -> {
            Map<String, String> g = groups.one("id", r.p(1));
            if (g == null) return new JSONArray();
            JSONObject row = pick(g, "id", "group_ids", "name", "pic", "owner_id", "notice", "is_renzheng", "is_protect");
            row.put("group_name", g.get("name"));
            return arr(row);
        });
        on("searchGroupQR", r -> {
            Map<String, String> g = groups.one("id", r.p(0));
            String url = g == null ? "" : r.base + "/img/imgheadpic/qr_group_" + g.get("id") + ".png";
            return obj("QR", url, "QR_photo", url);
        });
        on("groupByQR", r -> {  // is_balanned "1" = I am a member
            Map<String, String> g = groups.one("id", r.p(1));
            if (g == null) g = groups.one("group_ids", r.p(1));
            if (g == null) return new JSONArray();
            boolean in = members.one("group_id", g.get("id"), "user_id", r.p(0)) != null;
            return arr(obj("id", g.get("id"), "is_balanned", in ? "1" : "0", "name", g.get("name"), "id_number", g.get("group_ids"),
                    "photo", g.get("pic"), "renzheng", g.get("is_renzheng")));
        });
        on("copyNewGroup", r -> {  // a new group with the members (and owner) of the group given by id or name
            Map<String, String> g = groups.one("id", r.p(0));
            if (g == null) g = groups.one("name", r.p(0));
            if (g == null) return new JSONArray();
            List<String> others = new ArrayList<>();
            for (Map<String, String> m : members.all("group_id", g.get("id"))) {
                if (!m.get("user_id").equals(g.get("owner_id"))) others.add(m.get("user_id"));
            }
            Map<String, String> copy = groups.one("id", createGroup(g.get("owner_id"), g.get("name"), others));
            copy.put("pic", g.get("pic"));
            return arr(obj("id", copy.get("id"), "name", copy.get("name"), "pic", copy.get("pic")));
        });
        Function<Req, Object> grade = r -> {  // adding friends from a protected group is for its admins only
            Map<String, String> g = groups.one("id", r.p(2)), mine = members.one("group_id", r.p(2), "user_id", r.p(0));
            boolean ok = g != null && (!"1".equals(g.get("is_protect")) || mine != null && !"0".equals(mine.get("type")));
            return obj("is_groupgrade", ok ? "1" : "0");
        };
        on("is_groupgrade", grade);
        on("groupRenZheng", r -> setGroup(r.p(0), "is_renzheng", r.p(1)));
        on("groupMemberProtect", r -> setGroup(r.p(0), "is_protect", r.p(1)));
        on("groupRzList", r -> {  // pending join requests; the page info rides on the last row
            if (!r.q("mode2").isEmpty()) {  // memberC01165 {me, group}: that group's requests, for its owner and admins
                Map<String, String> mine = members.one("group_id", r.p(1), "user_id", r.p(0));
                JSONArray out = new JSONArray();
                for (Map<String, String> j : mine == null || "0".equals(mine.get("type")) ? List.<Map<String, String>>of() : joins.all("group_id", r.p(1))) {
                    JSONObject row = pick(user(j.get("user_id")), "id", "nickname", "photo");
                    row.put("inviter", col(j.get("inviter_id"), "nickname"));
                    row.put("state", j.get("state"));
                    out.add(row);
                }
                return out;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map<String, String> j : joins.all("state", "0")) {
                JSONObject row = pick(user(j.get("user_id")), "nickname", "photo");
                row.putAll(pick(j, "id", "user_id", "group_id", "inviter_id", "time"));
                rows.add(row);
            }
            int size = r.p(1).matches("\\d+") && !"0".equals(r.p(1)) ? Integer.parseInt(r.p(1)) : PAGE;
            int page = r.p(0).matches("\\d+") ? Math.max(1, Integer.parseInt(r.p(0))) : 1;
            int total = Math.max(1, (rows.size() + size - 1) / size);
            List<JSONObject> slice = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
            JSONArray out = new JSONArray(new ArrayList<>(slice));
            if (!out.isEmpty()) {
                out.getJSONObject(out.size() - 1).put("pagenum", String.valueOf(page));
                out.getJSONObject(out.size() - 1).put("totlePage", String.valueOf(total));
            }
            return out;
        });
        on("addGrouptemp", r -> {
            if (groups.one("id", r.p(0)) == null) return obj("status", "0");
            for (String id : ids(r.p(1))) {
                if (members.one("group_id", r.p(0), "user_id", id) == null && joins.one("group_id", r.p(0), "user_id", id, "state", "0") == null) {
                    joins.add("group_id", r.p(0), "user_id", id, "inviter_id", r.p(2), "state", "0", "time", now());
                }
            }
            return obj("status", "1");
        });
        on("agreeToGroup", r -> {
            Map<String, String> j = joins.one("user_id", r.p(0), "group_id", r.p(1), "state", "0");
            if (j == null) return obj("status", "0");
            j.put("state", "1");
            xmpp.membersAdded(r.p(1), j.get("inviter_id"), col(j.get("inviter_id"), "nickname"), List.of(r.p(0)));
            return obj("status", "1");
        });
        on("savedGroupChat", r -> {  // memberC01165 {me}: my groups; photo = up to 9 member photos, comma-separated
            JSONArray out = new JSONArray();
            for (Map<String, String> m : members.all("user_id", r.p(0))) {
                Map<String, String> g = groups.one("id", m.get("group_id"));
                List<String> photos = new ArrayList<>();
                for (Map<String, String> o : membersByRank(g.get("id"))) if (photos.size() < 9) photos.add(col(o.get("user_id"), "photo"));
                out.add(obj("id", g.get("id"), "name", g.get("name"), "photo", String.join(",", photos)));
            }
            return out;
        });
        on("signOutGroup", r -> {  // {me, group}: a member or admin leaves (quitgroup); the owner dissolves the group (delgroup)
            Map<String, String> g = groups.one("id", r.p(1)), mine = members.one("group_id", r.p(1), "user_id", r.p(0));
            if (g == null || mine == null) return obj("status", "0");
            boolean owner = "2".equals(mine.get("type"));
            for (Map<String, String> m : members.all("group_id", g.get("id"))) {
                if (m != mine) xmpp.message(r.p(0), m.get("user_id"), g.get("id"), XmppComponent.body(col(r.p(0), "nickname"), owner ? "delgroup" : "quitgroup", now()));
            }
            if (owner) {
                g.put("dissolved", "1");
                members.remove("group_id", g.get("id"));
            } else {
                leave(g.get("id"), r.p(0));
            }
            return obj("status", "1");
        });
        on("group_of_announcement", r -> {  // {group}: the notice (only the current one is kept) as [{id,photo,nickname,time,notice}]
            Map<String, String> g = groups.one("id", r.p(0));
            if (g == null || g.get("notice").isEmpty()) return new JSONArray();
            return arr(obj("id", g.get("id"), "photo", col(g.get("notice_user"), "photo"), "nickname", col(g.get("notice_user"), "nickname"),
                    "time", g.get("notice_time"), "notice", g.get("notice")));
        });
        on("group_of_active", r -> {  // members that may be removed: activity is chat traffic, which the HTTP side does not see
            JSONArray out = new JSONArray();
            for (Map<String, String> m : membersByRank(r.p(0))) {
                if (!"0".equals(m.get("type"))) continue;
                Map<String, String> u = user(m.get("user_id"));
                out.add(obj("id", u.get("id"), "userName", u.get("nickname"), "nickname", u.get("nickname"),
                        "photo", u.get("photo"), "grade", m.get("type"), "type", m.get("type"), "state", "0"));
            }
            return out;
        });
    }

    // ------------------------------------------------------------------ wallet (§3.5)

    private void wallet() {
        on("yue", r -> {
            Map<String, String> u = user(r.p(0));
            if (u == null) return new JSONArray();
            expire();
            JSONObject row = pick(u, "yue", "pay_prohibition", "pay_lock", "pay_card_pic", "pay_card", "pay_name", "pay_card_name");
            row.put("pwd_state", u.get("pay_pwd").isEmpty() ? "0" : "1");
            return arr(row);
        });
        on("setPayPwd", r -> {
            Map<String, String> u = user(r.p(0));
            if (u == null || !r.p(1).matches("\\d{6}")) return obj("status", "0");
            u.putAll(Map.of("pay_pwd", sha(r.p(1)), "pay_fail", "0", "pay_prohibition", ""));
            return obj("status", "1");
        });
        on("modPayPwd", r -> obj("state", user(r.p(0)) != null && payOk(user(r.p(0)), r.p(1)) ? "1" : "0"));
        on("modPayPwd1", r -> {  // "success", or the number of failures so far (3 locks paying)
            Map<String, String> u = user(r.p(0));
            if (u == null) return obj("state", "0");
            if (!u.get("pay_prohibition").isEmpty()) return obj("state", u.get("pay_fail"));
            if (payOk(u, r.p(1))) {
                u.put("pay_fail", "0");
                return obj("state", "success");
            }
            int fails = Integer.parseInt(u.get("pay_fail")) + 1;
            u.put("pay_fail", String.valueOf(fails));
            if (fails >= 3) u.put("pay_prohibition", "1");
            return obj("state", String.valueOf(fails));
        });
        on("forgetPayPwd", r -> {  // bank 4-factor check stand-in: compare with the bound card
            Map<String, String> u = user(r.p(0));
            boolean ok = u != null && !u.get("pay_card").isEmpty() && u.get("pay_name").equals(r.p(1))
                    && u.get("id_number").equalsIgnoreCase(r.p(2)) && u.get("pay_card").equals(r.p(3)) && u.get("pay_phone").equals(r.p(4));
            return obj("status", ok ? "1" : "0");
        });
        on("addPayLock", r -> set(r.p(0), "pay_lock", r.p(1), !r.p(1).isEmpty()));
        on("closePayLockState", r -> set(r.p(0), "pay_lock", "", true));
        on("modBankCard", r -> {  // binds the card; the pay password given sets, matches or (same card) resets the stored one
            Map<String, String> u = user(r.p(0));
            if (u == null || r.p(1).isEmpty() || !r.p(3).matches("\\d{12,19}")) return obj("state", "0");
            if (u.get("pay_pwd").isEmpty()) {
                if (!r.p(4).matches("\\d{6}")) return obj("state", "0");
                u.put("pay_pwd", sha(r.p(4)));
            } else if (!payOk(u, r.p(4))) {  // forgotten (忘记密码 → verify identity → set): the bound card's holder and number
                if (!u.get("pay_card").equals(r.p(3)) || !u.get("pay_name").equals(r.p(1)) || !r.p(4).matches("\\d{6}")) return obj("state", "0");
                u.putAll(Map.of("pay_pwd", sha(r.p(4)), "pay_fail", "0", "pay_prohibition", ""));
            }
            JSONObject bank = bankOf(r.p(3));
            u.putAll(Map.of("pay_name", r.p(1), "pay_phone", r.p(2), "pay_card", r.p(3),
                    "pay_card_name", bank.getString("name"), "pay_card_pic", bank.getString("pic")));
            return obj("state", "1");
        });
        on("outMoney", r -> {  // payout stand-in: debit and record a pending withdrawal; nothing is paid out
            Map<String, String> u = user(r.p(0));
            BigDecimal amount = money(r.p(1));
            if (u == null || amount == null || amount.compareTo(new BigDecimal(u.get("yue"))) > 0) return obj("status", "0");
            String w = withdrawals.add("user_id", u.get("id"), "money", fmt(amount), "state", "pending", "time", now()).get("id");
            move(u, amount.negate(), "0", w);
            return obj("status", "1");
        });
        on("wxpay", r -> obj("retcode", "-1", "retmsg", "payments disabled"));  // top-up stand-in: never paid
        on("changeDetails", r -> {
            JSONArray out = new JSONArray();
            for (Map<String, String> l : reversed(ledger.all("user_id", r.p(0)))) {
                out.add(pick(l, "apply_time", "id", "current_balance", "state", "money", "number"));
            }
            return out;
        });
        on("redDetailsOut", r -> {  // packets I sent; row 0 also carries the totals
            expire();
            List<Map<String, String>> mine = reversed(reds.all("sender_id", r.p(0)));
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, String> p : mine) sum = sum.add(new BigDecimal(p.get("total")));
            JSONArray out = new JSONArray();
            for (Map<String, String> p : mine) {
                out.add(obj("all_count", String.valueOf(grabs.all("red_id", p.get("id")).size()), "al_num", p.get("count"),
                        "apply_time", p.get("time"), "state", RED_STATES[Integer.parseInt(p.get("state"))], "money", p.get("total"), "red_id", p.get("id")));
            }
            JSONObject totals = obj("al_money", fmt(sum), "al_count", String.valueOf(mine.size()));
            if (!out.isEmpty()) out.getJSONObject(0).putAll(totals);
            return out;
        });
        on("redDetailsIn", r -> {
            expire();
            if (r.n() >= 3) {  // paged: "1" received / "0" sent
                List<JSONObject> rows = new ArrayList<>();
                if ("1".equals(r.p(1))) {
                    for (Map<String, String> g : reversed(grabs.all("user_id", r.p(0)))) {
                        Map<String, String> s = user(reds.one("id", g.get("red_id")).get("sender_id"));
                        rows.add(obj("time", g.get("time"), "money", g.get("money"), "photo", s.get("photo"),
                                "nickname", s.get("nickname"), "id", g.get("red_id")));
                    }
                } else {
                    Map<String, String> me = user(r.p(0));
                    for (Map<String, String> p : reversed(reds.all("sender_id", r.p(0)))) {
                        rows.add(obj("time", p.get("time"), "money", p.get("total"), "photo", me.get("photo"),
                                "nickname", me.get("nickname"), "id", p.get("id")));
                    }
                }
                return paged(rows, r.p(2), true);
            }
            List<Map<String, String>> got = reversed(grabs.all("user_id", r.p(0)));
            BigDecimal sum = BigDecimal.ZERO;
            JSONArray out = new JSONArray();
            for (Map<String, String> g : got) {
                sum = sum.add(new BigDecimal(g.get("money")));
                Map<String, String> p = reds.one("id", g.get("red_id"));
                out.add(obj("out_time", g.get("time"), "apply_time", p.get("time"), "state", RED_STATES[Integer.parseInt(p.get("state"))],
                        "money", g.get("money"), "red_id", p.get("id"), "nickname", user(p.get("sender_id")).get("nickname")));
            }
            if (!out.isEmpty()) out.getJSONObject(0).putAll(obj("al_money", fmt(sum), "al_count", String.valueOf(got.size())));
            return out;
        });
        on("red_bags_search", r -> {  // totals: "1" received, else sent
            BigDecimal sum = BigDecimal.ZERO;
            List<Map<String, String>> rows = "1".equals(r.p(1)) ? grabs.all("user_id", r.p(0)) : reds.all("sender_id", r.p(0));
            for (Map<String, String> x : rows) sum = sum.add(new BigDecimal(x.containsKey("total") ? x.get("total") : x.get("money")));
            return arr(obj("red_num", String.valueOf(rows.size()), "all_price", fmt(sum)));
        });
        on("outRedBag", r -> {  // me, pay password, total, count, "1" fixed / "0" random, "0", greeting, balance, ""
            Map<String, String> u = user(r.p(0));
            BigDecimal total = money(r.p(2));
            int count = r.p(3).matches("\\d{1,3}") ? Integer.parseInt(r.p(3)) : 0;
            if (u == null || total == null || count < 1 || total.movePointRight(2).longValue() < count) return obj("state", "0");
            if (!payCheck(u, r.p(1))) return obj("state", "2");
            if (total.compareTo(new BigDecimal(u.get("yue"))) > 0) return obj("state", "3");
            String shares = String.join(",", split(total.movePointRight(2).longValue(), count, "1".equals(r.p(4))));
            Map<String, String> p = reds.add("sender_id", u.get("id"), "total", fmt(total), "count", String.valueOf(count),
                    "mode", r.p(4), "greeting", r.p(6), "shares", shares, "state", "0", "time", now(),
                    "created", String.valueOf(System.currentTimeMillis()), "over_time", "");
            move(u, total.negate(), "1", p.get("id"));
            return obj("state", "1", "id", p.get("id"));
        });
        on("inRedBag", r -> {  // grab the next share (once per user); row 0 describes the packet
            expire();
            Map<String, String> p = reds.one("id", r.p(1)), u = user(r.p(0));
            if (p == null || u == null) return new JSONArray();
            Map<String, String> mine = grabs.one("red_id", p.get("id"), "user_id", u.get("id"));
            boolean ownSingle = "0".equals(r.p(2)) && p.get("sender_id").equals(u.get("id"));
            if (mine == null && "0".equals(p.get("state")) && !ownSingle) mine = grab(p, u);
            Map<String, String> s = user(p.get("sender_id"));
            return arr(obj("out_name", s.get("nickname"), "out_time", p.get("time"), "red_id", p.get("id"), "out_id", s.get("id"),
                    "out_photo", s.get("photo"), "money", mine == null ? "" : mine.get("money"), "state", p.get("state")));
        });
        on("searchGotRed", r -> {  // row 0: the packet plus the first grab; then one row per grab
            expire();
            Map<String, String> p = reds.one("id", r.p(0));
            if (p == null) return new JSONArray();
            Map<String, String> s = user(p.get("sender_id"));
            List<Map<String, String>> got = grabs.all("red_id", p.get("id"));
            BigDecimal sum = BigDecimal.ZERO;
            for (Map<String, String> g : got) sum = sum.add(new BigDecimal(g.get("money")));
            JSONArray out = new JSONArray();
            for (Map<String, String> g : got.isEmpty() ? Collections.singletonList((Map<String, String>) null) : got) {
                Map<String, String> gu = g == null ? null : user(g.get("user_id"));
                out.add(obj("id", g == null ? "" : g.get("id"), "over_time", p.get("over_time"), "is_best", g == null ? "0" : g.get("is_best"),
                        "time", g == null ? "" : g.get("time"), "nickname", gu == null ? "" : gu.get("nickname"),
                        "red_id", p.get("id"), "money", g == null ? "" : g.get("money"), "number", g == null ? "" : g.get("number"),
                        "user_id", gu == null ? "" : gu.get("id"), "photo", gu == null ? "" : gu.get("photo")));
            }
            out.getJSONObject(0).putAll(obj("out_num", p.get("count"), "out_money", p.get("total"), "al_money", fmt(sum),
                    "al_count", String.valueOf(got.size()), "out_time", p.get("time"), "out_name", s.get("nickname"),
                    "out_id", s.get("id"), "out_photo", s.get("photo"), "out_msg", p.get("greeting")));
            return out;
        });
        on("search_red_packet", r -> {  // "0" shares left, "1" all grabbed, "2" expired
            expire();
            Map<String, String> p = reds.one("id", r.p(0));
            return obj("status", p == null ? "2" : p.get("state"));
        });
        on("outTransferMoney", r -> {  // me, pay password, recipient, amount -> transfer id, or -2/-3/0
            Map<String, String> u = user(r.p(0)), to = user(r.p(2));
            BigDecimal amount = money(r.p(3));
            if (u == null || to == null || to == u || amount == null) return obj("state", "0");
            if (!payCheck(u, r.p(1))) return obj("state", "-2");
            if (amount.compareTo(new BigDecimal(u.get("yue"))) > 0) return obj("state", "-3");
            Map<String, String> t = transfers.add("user_id", u.get("id"), "touser_id", to.get("id"), "money", fmt(amount),
                    "start_time", now(), "out_time", "0", "end_time", "", "created", String.valueOf(System.currentTimeMillis()));
            move(u, amount.negate(), "2", t.get("id"));
            return obj("state", t.get("id"));
        });
        on("outTransferoutlist", r -> {  // out_time: "0" pending, "2" received, "1" refunded
            expire();
            Map<String, String> t = transfers.one("id", r.p(1));
            if (t == null || !(t.get("user_id").equals(r.p(0)) || t.get("touser_id").equals(r.p(0)))) return new JSONArray();
            return arr(pick(t, "id", "user_id", "money", "touser_id", "start_time", "out_time", "end_time"));
        });
        on("inTransferMoney", r -> {
            expire();
            Map<String, String> t = transfers.one("id", r.p(1), "touser_id", r.p(0), "out_time", "0");
            if (t == null) return obj("state", "0");
            t.put("out_time", "2");
            t.put("end_time", now());
            move(user(r.p(0)), new BigDecimal(t.get("money")), "2", t.get("id"));
            return obj("state", "1");
        });
    }

    // ------------------------------------------------------------------ video (Aliyun VOD's API, /vod)

    /** Videos by VideoId: title, the stored file once uploaded. */
    final Table videos = new Table(70001);

    /**
     * Stand-in for Aliyun VOD (its service can't be had): the app's AliApiUtil sends the VOD API's
     * Action here, and the upload SDK stand-in posts the file to the UploadAddress given out. No cover
     * or duration is computed (no media decoder): CoverURL is empty, Duration "0".
     */
    private void vod() {
        on("vod", r -> {
            Map<String, String> v = videos.one("id", r.q("VideoId"));
            switch (r.q("Action")) {
                case "CreateUploadVideo":
                    v = videos.add("title", r.q("Title"), "file", "");
                    return obj("RequestId", v.get("id"), "VideoId", v.get("id"),
                            "UploadAddress", r.base + "/vod?Action=Upload&VideoId=" + v.get("id"), "UploadAuth", sha(v.get("id") + random.nextLong()));
                case "Upload":
                    if (v == null || r.files.isEmpty()) return null;
                    String stored = "video_" + v.get("id") + ".mp4";
                    files.put(stored, r.files.values().iterator().next());
                    v.put("file", stored);
                    return obj("RequestId", v.get("id"));
                case "GetVideoInfo":
                    return v == null || v.get("file").isEmpty() ? obj("Code", "InvalidVideo.NotFound")
                            : obj("RequestId", v.get("id"), "Video", obj("VideoId", v.get("id"), "Title", v.get("title"), "CoverURL", "", "Duration", "0", "Status", "Normal"));
                case "GetPlayInfo":
                    return v == null || v.get("file").isEmpty() ? obj("Code", "InvalidVideo.NotFound")
                            : obj("RequestId", v.get("id"), "VideoBase", obj("VideoId", v.get("id"), "CoverURL", ""),
                            "PlayInfoList", obj("PlayInfo", arr(obj("PlayURL", r.base + "/img/" + v.get("file"), "Format", "mp4"))));
                default:
                    return obj("Code", "InvalidAction");
            }
        });
    }

    // ------------------------------------------------------------------ moments (say_day, §3.7)

    private void moments() {
        on("sayday_self", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map<String, String> p : reversed(posts.all("user_id", r.p(0)))) rows.add(postRow(p, r.p(0)));
            return paged(rows, r.p(1), true);
        });
        on("say_day_add", r -> {  // publish: {me, text, picture addresses joined by ","}; {"result": post id}, "0" = failure
            if (user(r.p(0)) == null || r.p(1).isEmpty() && r.p(2).isEmpty()) return obj("result", "0");
            return obj("result", posts.add("user_id", r.p(0), "content", r.p(1), "photos", r.p(2), "time", now()).get("id"));
        });
        on("sayday_comment", r -> {  // the post's comments (the detail screen already holds the post as its row 0)
            Map<String, String> p = posts.one("id", r.p(2));
            if (p == null) return new JSONArray();
            List<JSONObject> rows = new ArrayList<>();
            for (Map<String, String> c : comments.all("post_id", p.get("id"))) rows.add(commentRow(c));
            return paged(rows, r.p(1), true);
        });
        on("say_day_comment", r -> {
            Map<String, String> p = posts.one("id", r.p(1));
            if (p == null || user(r.p(0)) == null || r.p(2).isEmpty()) return obj("result", "0");
            Map<String, String> c = comments.add("post_id", p.get("id"), "user_id", r.p(0), "content", r.p(2),
                    "reply_to", r.p(3), "time", now());
            notifyAuthor(p, r.p(0), c.get("id"), r.p(2));
            return obj("result", c.get("id"));
        });
        on("say_day_zan", r -> {  // exactly "1" liked or "0" unliked
            Map<String, String> p = posts.one("id", r.p(1));
            if (p == null || user(r.p(0)) == null) return "0";
            if (likes.remove("post_id", p.get("id"), "user_id", r.p(0)) > 0) return "0";
            likes.add("post_id", p.get("id"), "user_id", r.p(0), "time", now());
            notifyAuthor(p, r.p(0), "", "赞了你的动态");
            return "1";
        });
        on("say_day_del", r -> {
            if (posts.remove("id", r.p(1), "user_id", r.p(0)) == 0) return obj("result", "1");
            comments.remove("post_id", r.p(1));
            likes.remove("post_id", r.p(1));
            return obj("result", "0");
        });
        on("comment_del", r -> {
            Map<String, String> c = comments.one("id", r.p(1)), p = posts.one("id", r.p(2));
            if (c == null || !(c.get("user_id").equals(r.p(0)) || p != null && p.get("user_id").equals(r.p(0)))) return obj("result", "1");
            comments.remove("id", r.p(1));
            comments.remove("reply_to", r.p(1));
            return obj("result", "0");
        });
        on("comment_notify", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map<String, String> n : reversed(notifies.all("owner_id", r.p(0)))) {
                Map<String, String> p = posts.one("id", n.get("post_id"));
                if (p == null) continue;
                JSONObject row = postRow(p, r.p(0));  // id: the post (opened on tap); cid: the notification (deleted on long-press)
                Map<String, String> actor = user(n.get("actor_id"));
                row.putAll(obj("cid", n.get("id"), "nnickname", actor.get("nickname"), "nphoto1", actor.get("photo"),
                        "comment", n.get("text"), "dftime", n.get("time")));
                rows.add(row);
            }
            return paged(rows, r.p(1), true);
        });
        on("commentnotify_del", r -> {
            if ("1".equals(r.p(2))) notifies.remove("owner_id", r.p(0));
            else notifies.remove("owner_id", r.p(0), "id", r.p(1));
            return obj("result", "0");
        });
    }

    private JSONObject postRow(Map<String, String> p, String viewer) {
        Map<String, String> a = user(p.get("user_id"));
        return obj("id", Integer.parseInt(p.get("id")), "user_id", Integer.parseInt(a.get("id")), "nickname", a.get("nickname"),
                "icon", a.get("photo"), "photo", p.get("photos"), "content", p.get("content"), "title", "", "time", p.get("time"),
                "dftime", p.get("time"), "like_number", likes.all("post_id", p.get("id")).size(),
                "comments_number", comments.all("post_id", p.get("id")).size(), "age", "", "status", 1,
                "is_zan", likes.one("post_id", p.get("id"), "user_id", viewer) == null ? "0" : "1", "upname", "",
                "nnickname", "", "is_v", "0", "comment", "", "cid", p.get("id"), "link", "");
    }

    private JSONObject commentRow(Map<String, String> c) {
        Map<String, String> a = user(c.get("user_id")), to = comments.one("id", c.get("reply_to"));
        return obj("id", Integer.parseInt(c.get("id")), "cid", c.get("id"), "user_id", Integer.parseInt(a.get("id")),
                "nickname", a.get("nickname"), "photo", a.get("photo"), "icon", a.get("photo"), "content", c.get("content"),
                "comment", c.get("content"), "time", c.get("time"), "dftime", c.get("time"),
                "upname", to == null ? "" : user(to.get("user_id")).get("nickname"), "like_number", 0, "comments_number", 0,
                "status", 1, "is_zan", "0", "age", "", "title", "", "nnickname", "", "is_v", "0", "link", "");
    }

    private void notifyAuthor(Map<String, String> post, String actor, String commentId, String text) {
        if (!post.get("user_id").equals(actor)) {
            notifies.add("owner_id", post.get("user_id"), "post_id", post.get("id"), "actor_id", actor,
                    "comment_id", commentId, "text", text, "time", now());
            xmpp.dongtaiNotify(post.get("user_id"), text);
        }
    }

    // ------------------------------------------------------------------ helpers shared with StandInServer

    Map<String, String> newUser(String phone, String password, String nickname, String photo, String sex,
                                String inviteCode, String openid) {
        Map<String, String> u = users.add("phone", phone, "password", password == null || password.isEmpty() ? "" : sha(password),
                "nickname", nickname, "photo", photo == null || photo.isEmpty() ? "nim_avatar_default.png" : photo,
                "sex", "1".equals(sex) ? "1" : "0", "city", "", "signature", "", "mailbox", "", "mail_state", "0",
                "real_name", "", "id_number", "", "renzheng", "0", "id_mod", "0", "user_photo", "", "user_photo_state", "0",
                "invite_code", inviteCode, "inviter_id", inviterOf(inviteCode), "wx_openid", openid, "no_msg", "0",
                "is_prohibition", "0", "is_freeze", "0", "by_QR", "0", "search_by_phone", "0", "search_by_id", "0",
                "add_by_group", "0", "add_by_qrcode", "0", "add_by_card", "0", "times", "4", "chat_background", "",
                "yue", "0.00", "pay_pwd", "", "pay_fail", "0", "pay_lock", "", "pay_prohibition", "", "pay_card", "",
                "pay_name", "", "pay_card_name", "", "pay_card_pic", "", "pay_phone", "", "time", now());
        String id = u.get("id");
        xmpp.account(id, password, true);
        if (u.get("nickname").isEmpty()) u.put("nickname", "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : id));
        u.put("huxin_id", "qhb" + id);
        u.put("md5_huxin_id", md5("qhb" + id));
        u.put("invitation_code", "Y" + id);
        u.put("QR_photo", "qr_user_" + id + ".png");
        return u;
    }

    /** Creates a group owned by ownerId with the other members; returns its id (shared with the XMPP side). */
    String createGroup(String ownerId, String name, List<String> others) {
        List<String> names = new ArrayList<>();
        names.add(col(ownerId, "nickname"));
        for (String o : others) if (user(o) != null && names.size() < 3) names.add(col(o, "nickname"));
        Map<String, String> g = groups.add("name", name == null || name.isEmpty() ? String.join("、", names) : name,
                "pic", "", "owner_id", ownerId, "notice", "", "notice_pic", "", "notice_user", "", "notice_time", "",
                "is_renzheng", "0", "is_protect", "0", "created", now());
        g.put("group_ids", g.get("id"));
        join(g.get("id"), ownerId, "2");
        for (String o : others) join(g.get("id"), o, "0");
        return g.get("id");
    }

    String smsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));  // no leading 0: the app compares it as an int
        sms.add("phone", phone, "code", code, "time", now());
        System.out.println("[stand-in] SMS code for " + phone + ": " + code);
        return code;
    }

    /** A code is good for content's smsMinutes (default 10) after it was made. */
    boolean smsExpired(Map<String, String> sms) {
        try {
            long made = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sms.get("time")).getTime();
            return System.currentTimeMillis() - made > (content.containsKey("smsMinutes") ? content.getIntValue("smsMinutes") : 10) * 60000L;
        } catch (java.text.ParseException e) {
            return true;
        }
    }

    Map<String, String> lastSms(String phone) {
        List<Map<String, String>> all = sms.all("phone", phone);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Credits (or debits) a user; a debit writes the ledger row (零钱明细 knows state 0 withdraw, 1 red packet sent,
     * 2 transfer sent), a credit (state 1/2 received, 3 top-up/refund) writes none.
     */
    void move(Map<String, String> u, BigDecimal amount, String state, String ref) {
        BigDecimal balance = new BigDecimal(u.get("yue")).add(amount);
        u.put("yue", fmt(balance));
        if (amount.signum() < 0) ledger.add("user_id", u.get("id"), "state", state, "money", fmt(amount), "current_balance", fmt(balance),
                "number", ref, "apply_time", now());
    }

    Map<String, String> user(String id) {
        return id == null || id.isEmpty() ? null : users.one("id", id);
    }

    /**
     * The chat (XMPP) password that a sign-in without the login password (SMS code, WeChat) answers, for the app
     * to store as a password sign-in stores the typed one; a user without a chat account gets one.
     */
    private String chatPassword(Map<String, String> u) {
        String password = xmpp.password(u.get("id"));
        if (password == null) xmpp.account(u.get("id"), password = sha(u.get("id") + random.nextLong()), false);
        return password;
    }

    private JSONObject loginRow(Map<String, String> u) {
        return pick(u, "id", "nickname", "photo", "phone", "by_QR", "is_prohibition", "is_freeze", "no_msg", "huxin_id");
    }

    private String col(String userId, String column) {
        Map<String, String> u = user(userId);
        return u == null ? "" : u.get(column);
    }

    private JSONObject set(String userId, String column, String value, boolean valid) {
        Map<String, String> u = user(userId);
        if (u == null || !valid) return codes("0");
        u.put(column, value);
        return codes("1");
    }

    private JSONObject setGroup(String groupId, String column, String value) {
        Map<String, String> g = groups.one("id", groupId);
        if (g == null || !value.matches("[01]")) return obj("state", "0");
        g.put(column, value);
        return obj("state", "1");
    }

    private void befriend(String a, String b) {
        for (String[] pair : new String[][]{{a, b}, {b, a}}) {
            if (friends.one("user_id", pair[0], "friend_id", pair[1]) == null) {
                friends.add("user_id", pair[0], "friend_id", pair[1], "remark", "", "phone1", "", "phone2", "", "describe", "", "time", now());
            }
        }
    }

    private void addLabelMembers(String labelId, String csv) {
        for (String id : ids(csv)) {
            if (user(id) != null && labelMembers.one("label_id", labelId, "member_id", id) == null) {
                labelMembers.add("label_id", labelId, "member_id", id);
            }
        }
    }

    void join(String groupId, String userId, String type) {
        if (user(userId) == null || members.one("group_id", groupId, "user_id", userId) != null) return;
        members.add("group_id", groupId, "user_id", userId, "type", type, "group_nickname", "", "phone", "", "v_char", "",
                "alipay", "", "other1", "", "other2", "", "forbidden", "0", "is_save", "0", "joined", now());
    }

    void leave(String groupId, String userId) {
        if (members.remove("group_id", groupId, "user_id", userId, "type", "0") + members.remove("group_id", groupId, "user_id", userId, "type", "1") > 0) {
            departures.add("group_id", groupId, "user_id", userId, "time", now());
        }
    }

    private List<Map<String, String>> membersByRank(String groupId) {
        List<Map<String, String>> all = members.all("group_id", groupId);
        all.sort((x, y) -> y.get("type").compareTo(x.get("type")));
        return all;
    }

    private boolean inviteCodeExists(String code) {
        return content.getJSONArray("inviteCodes").contains(code) || users.one("invitation_code", code) != null;
    }

    private int inviteUses(String code) {
        return users.all("invite_code", code).size();
    }

    private String inviterOf(String code) {
        Map<String, String> owner = code == null || code.isEmpty() ? null : users.one("invitation_code", code);
        return owner == null ? "" : owner.get("id");
    }

    private boolean payOk(Map<String, String> u, String pwd) {
        return pwdOk(u.get("pay_pwd"), pwd);
    }

    /** The pay password of a payment: a locked wallet refuses, and wrong ones count toward the lock (3, as modPayPwd1). */
    private boolean payCheck(Map<String, String> u, String pwd) {
        if (!u.get("pay_prohibition").isEmpty()) return false;
        if (payOk(u, pwd)) {
            u.put("pay_fail", "0");
            return true;
        }
        int fails = Integer.parseInt(u.get("pay_fail")) + 1;
        u.put("pay_fail", String.valueOf(fails));
        if (fails >= 3) u.put("pay_prohibition", "1");
        return false;
    }

    private static boolean pwdOk(String stored, String given) {
        return stored != null && !stored.isEmpty() && stored.equals(sha(given));
    }

    private JSONObject bankOf(String card) {
        JSONArray bins = content.getJSONArray("bankBins");
        for (int i = 0; i < bins.size(); i++) {
            if (card.startsWith(bins.getJSONObject(i).getString("bin"))) return bins.getJSONObject(i);
        }
        return obj("name", "", "pic", "");
    }

    private Map<String, String> grab(Map<String, String> p, Map<String, String> u) {
        List<String> shares = new ArrayList<>(Arrays.asList(p.get("shares").split(",")));
        int n = grabs.all("red_id", p.get("id")).size();
        BigDecimal amount = new BigDecimal(shares.get(n)).movePointLeft(2);
        Map<String, String> g = grabs.add("red_id", p.get("id"), "user_id", u.get("id"), "money", fmt(amount),
                "time", now(), "is_best", "0", "number", String.valueOf(n + 1), "over_time", "");
        move(u, amount, "1", p.get("id"));
        if (n + 1 == shares.size()) {  // the last share: the packet is finished and the best share is known
            p.put("state", "1");
            p.put("over_time", now());
            Map<String, String> best = null;
            for (Map<String, String> x : grabs.all("red_id", p.get("id"))) {
                x.put("over_time", p.get("over_time"));
                if (best == null || new BigDecimal(x.get("money")).compareTo(new BigDecimal(best.get("money"))) > 0) best = x;
            }
            if (shares.size() > 1) best.put("is_best", "1");
        }
        return g;
    }

    /** Random split ("double average", each share at least 1 cent) or equal split, in cents. */
    private List<String> split(long cents, int count, boolean fixed) {
        List<String> out = new ArrayList<>();
        long left = cents;
        for (int i = count; i > 0; i--) {
            long share = i == 1 ? left : fixed ? cents / count : 1 + (long) (random.nextDouble() * (2 * left / i - 1));
            share = Math.min(share, left - (i - 1));
            out.add(String.valueOf(share));
            left -= share;
        }
        return out;
    }

    /** Expiry job, run before wallet reads: packets and transfers older than a day are refunded. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (Map<String, String> p : reds.all("state", "0")) {
            if (now - Long.parseLong(p.get("created")) < DAY) continue;
            BigDecimal got = BigDecimal.ZERO;
            for (Map<String, String> g : grabs.all("red_id", p.get("id"))) got = got.add(new BigDecimal(g.get("money")));
            p.put("state", "2");
            p.put("over_time", now());
            BigDecimal rest = new BigDecimal(p.get("total")).subtract(got);
            if (rest.signum() > 0) move(user(p.get("sender_id")), rest, "3", p.get("id"));
        }
        for (Map<String, String> t : transfers.all("out_time", "0")) {
            if (now - Long.parseLong(t.get("created")) < DAY) continue;
            t.put("out_time", "1");
            t.put("end_time", now());
            move(user(t.get("user_id")), new BigDecimal(t.get("money")), "3", t.get("id"));
        }
    }

    /** Rows of one page plus, if pageRow, the final {totlePage, pagenum, current} row. */
    private static JSONArray paged(List<JSONObject> rows, String pageParam, boolean pageRow) {
        int page = pageParam.matches("\\d+") ? Math.max(1, Integer.parseInt(pageParam)) : 1;
        int total = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        JSONArray out = new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))));
        if (pageRow) out.add(obj("totlePage", total, "pagenum", page, "current", page));
        return out;
    }

    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split("[,卍]")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static <T> List<T> reversed(List<T> list) {
        List<T> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    /** Every key present: the parsers read with getString. */
    static JSONObject pick(Map<String, String> row, String... keys) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (String k : keys) o.put(k, row == null || row.get(k) == null ? "" : row.get(k));
        return o;
    }

    static JSONArray arr(Object... items) {
        return new JSONArray(new ArrayList<>(Arrays.asList(items)));
    }

    /** The same code under every status key any caller reads. */
    static JSONObject codes(String code) {
        return obj("status", code, "state", code, "success", code);
    }

    static BigDecimal money(String s) {
        try {
            BigDecimal m = new BigDecimal(s).setScale(2, RoundingMode.DOWN);
            return m.signum() > 0 ? m : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String fmt(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String sha(String s) {
        return hex("SHA-256", s);
    }

    static String md5(String s) {
        return hex("MD5", s);
    }

    private static String hex(String algorithm, String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
