/*
 * Stand-in for the app's REST API (api.SyrenixApi on the base URL from api.RetrofitClient): an HTTP server
 * on 127.0.0.1 answering every endpoint with the envelope of com.syrenix.bean.base (code, message, success,
 * data, ext, paged) from the in-memory Store. The token comes in the Authorization header (api.AuthInterceptor);
 * an unknown or expired token, or none where a login is needed, answers code 2 (api.ResultCodes).
 * It also serves the pictures the store names (/pic/...: small plain PNGs), uploaded files (/files/...),
 * shared-room pages (/share/...) and, through VideoServer, the video-info API (/video/...).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class RestServer {
    public static final int CODE_OK = 0, CODE_FAIL = 1, CODE_AUTH_EXPIRED = 2, CODE_SILENCED = 10007, CODE_KICKED = 10008;
    static final int SIGN_COINS = 10;

    /** One request: its path parameters, query, form or multipart fields, and the user its token names. */
    static class Req {
        String method;
        String path;
        Matcher m;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();   // multipart parts that carry a filename
        String token;
        JsonObject user;

        String p(String name) {
            return params.get(name);
        }

        int intP(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return def;
            }
        }
    }

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** How a route treats the token: ignores it (account entry: login, register, ...), uses it when valid, needs it. */
    static final int AUTH_IGNORED = 0, AUTH_OPTIONAL = 1, AUTH_REQUIRED = 2;

    static class Route {
        final String method;
        final Pattern pattern;
        final int auth;
        final Handler handler;

        Route(String method, String regex, int auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.auth = auth;
            this.handler = handler;
        }
    }

    final Store store;
    final ChatServer chat;
    final VideoServer video;
    final HttpServer http;
    final List<Route> routes = new ArrayList<>();

    public RestServer(Store store, ChatServer chat, HttpServer http) {
        this.store = store;
        this.chat = chat;
        this.http = http;
        this.video = new VideoServer(store);
        http.createContext("/", this::exchange);
        addRoutes();
    }

    // ---------------------------------------------------------------- envelope

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", CODE_OK);
        o.addProperty("message", "ok");
        o.addProperty("success", true);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data, JsonElement ext) {
        JsonObject o = ok(data);
        o.add("ext", ext == null ? JsonNull.INSTANCE : ext);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("success", false);
        return o;
    }

    /** One page of items, with paged {total, size, page, more}; pages count from 1. */
    static JsonObject page(List<JsonObject> items, Req r, JsonElement ext) {
        int page = Math.max(1, r.intP("page", 1));
        int per = r.intP("per_page", 20);
        if (per <= 0) per = 20;
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(items.size(), page * per); i++) data.add(items.get(i));
        JsonObject paged = new JsonObject();
        paged.addProperty("total", items.size());
        paged.addProperty("size", data.size());
        paged.addProperty("page", page);
        paged.addProperty("more", page * per < items.size());
        JsonObject o = ok(data);
        if (ext != null) o.add("ext", ext);
        o.add("paged", paged);
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    // ---------------------------------------------------------------- routes

    void route(String method, String regex, boolean login, Handler h) {
        routes.add(new Route(method, regex, login ? AUTH_REQUIRED : AUTH_OPTIONAL, h));
    }

    /** An account-entry route: a stale token left in the app's prefs must not stop a new login. */
    void entry(String method, String regex, Handler h) {
        routes.add(new Route(method, regex, AUTH_IGNORED, h));
    }

    JsonObject room(Req r, int group) {
        return store.rooms.get(r.m.group(group));
    }

    /** The room named in the path, if the caller owns it; otherwise null (the caller answers a failure). */
    JsonObject ownRoom(Req r) {
        JsonObject room = room(r, 1);
        return room != null && str(room, "owner").equals(str(r.user, "id")) ? room : null;
    }

    static final JsonObject NOT_OWNER = fail(CODE_FAIL, "not your room");
    static final JsonObject NO_ROOM = fail(CODE_FAIL, "no such room");

    /** A new account as POST /users makes it; third-party sign-in makes one the same way at first use. */
    JsonObject newUser(String username, String mobile, String email, String password) {
        JsonObject u = new JsonObject();
        String id = store.newId();
        u.addProperty("id", id);
        u.addProperty("letvid", String.valueOf(50000 + Integer.parseInt(id)));
        u.addProperty("username", username);
        u.addProperty("mobile", mobile);
        u.addProperty("email", email);
        u.addProperty("password", password);
        u.addProperty("nickname", "User" + username.substring(username.length() - 4));
        u.addProperty("gender", "0");
        u.addProperty("coin", 0);
        u.addProperty("power", 1);
        u.addProperty("max_coin", 500);
        u.addProperty("max_power", 10);
        u.addProperty("sign_count", 0);
        u.add("avatar", store.pic("avatar-" + id));
        store.users.put(id, u);
        return u;
    }

    void addRoutes() {
        // ---- account
        entry("POST", "/verification-codes", r -> {
            String mobile = r.p("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return fail(CODE_FAIL, "invalid mobile number");
            String code = String.format("%06d", store.random.nextInt(1000000));
            store.smsCodes.put(mobile, code);
            System.out.println("[stub sms] to " + mobile + ": verification code " + code);
            return ok(null);
        });
        entry("POST", "/users", r -> {
            String mobile = r.p("mobile"), password = r.p("password");
            if (mobile == null || r.p("code") == null || !r.p("code").equals(store.smsCodes.get(mobile))) return fail(CODE_FAIL, "wrong verification code");
            if (store.userByLogin(mobile) != null) return fail(CODE_FAIL, "this mobile number is already registered");
            if (password == null || password.length() < 6 || password.length() > 16) return fail(CODE_FAIL, "password must have 6-16 characters");
            newUser(mobile, mobile, r.p("email"), password);
            store.smsCodes.remove(mobile);
            return ok(null);
        });
        entry("POST", "/login", r -> {
            JsonObject u = store.userByLogin(r.p("loginname"));
            if (u == null || !str(u, "password").equals(r.p("password"))) return fail(CODE_FAIL, "wrong account or password");
            JsonObject session = new JsonObject();
            session.addProperty("token", store.issueToken(u));
            return ok(session, store.userView(u, u));
        });
        entry("POST", "/auth-login", r -> {   // platform 1 WeChat, 2 Weibo, 3 QQ; the account bound to that platform's user id
            int platform = r.intP("platform", 0);
            String userId = r.p("user_id");
            if (platform < 1 || platform > 3) return fail(CODE_FAIL, "unknown platform");
            if (userId == null || userId.isEmpty() || r.p("auth_token") == null || r.p("auth_token").isEmpty()) return fail(CODE_FAIL, "sign-in was not authorised");
            JsonObject u = store.userByLogin("p" + platform + "_" + userId);
            if (u == null) u = newUser("p" + platform + "_" + userId, null, null, store.randomHex(8));
            JsonObject session = new JsonObject();
            session.addProperty("token", store.issueToken(u));
            return ok(session, store.userView(u, u));
        });
        entry("POST", "/logout", r -> {   // always succeeds; the token given is dropped
            store.tokenUser.remove(r.token);
            store.tokenTime.remove(r.token);
            return ok(null);
        });
        entry("POST", "/reset-password", r -> {
            JsonObject u = store.userByLogin(r.p("email"));
            if (u == null) return fail(CODE_FAIL, "no account with this email");
            String password = store.randomHex(4);
            u.addProperty("password", password);
            System.out.println("[stub mail] to " + str(u, "email") + ": new password " + password);
            return ok(null);
        });
        route("GET", "/users/me", true, r -> ok(store.userView(r.user, r.user)));
        route("PUT", "/users/profile", true, r -> {
            if (r.params.containsKey("nickname")) {
                if (r.p("nickname").trim().isEmpty()) return fail(CODE_FAIL, "nickname is empty");
                r.user.addProperty("nickname", r.p("nickname").trim());
            }
            if (r.params.containsKey("gender")) r.user.addProperty("gender", r.p("gender"));
            return ok(store.userView(r.user, r.user));
        });
        route("POST", "/users/avatar", true, r -> {
            byte[] data = r.files.get("avatar");
            if (data == null || data.length == 0) return fail(CODE_FAIL, "no picture");
            String url = store.saveFile("avatar.jpg", data);
            r.user.add("avatar", picOf(url));
            return ok(store.userView(r.user, r.user));
        });
        route("GET", "/users/info/([^/]+)", false, r -> {
            JsonObject u = store.userByAnyId(r.m.group(1));
            if (u == null) return fail(CODE_FAIL, "no such user");
            JsonObject room = store.roomOf(str(u, "id"));
            JsonObject data = room != null ? store.roomView(room, r.user) : new JsonObject();
            data.add("user", store.userView(u, r.user));
            return ok(data);
        });
        route("GET", "/users/sign", true, r -> {
            JsonObject u = r.user;
            if (Store.today().equals(str(u, "signed_on"))) return fail(CODE_FAIL, "already signed in today");
            u.addProperty("signed_on", Store.today());
            u.addProperty("sign_count", num(u, "sign_count") + 1);
            u.addProperty("coin", num(u, "coin") + SIGN_COINS);
            u.addProperty("power", Math.min(num(u, "max_power"), num(u, "power") + 1));
            store.addCoinDetail(u, SIGN_COINS, 1, 1);
            JsonObject d = new JsonObject();
            d.addProperty("max_coin", String.valueOf(num(u, "max_coin")));
            d.addProperty("sign_count", String.valueOf(num(u, "sign_count")));
            d.addProperty("coin", String.valueOf(num(u, "coin")));
            d.addProperty("power", String.valueOf(num(u, "power")));
            return ok(d);
        });
        route("GET", "/users/coinDetail", true, r -> page(store.coinDetails.getOrDefault(str(r.user, "id"), new ArrayList<>()), r, null));
        route("GET", "/users/userlist", false, r -> {
            JsonObject room = store.rooms.get(r.p("roomid"));
            if (room == null) return NO_ROOM;
            List<String> members = chat.members(str(room, "id"));
            Set<String> ids = new LinkedHashSet<>(members);
            ids.remove("0");
            List<JsonObject> list = new ArrayList<>();
            for (String letvid : ids) {
                JsonObject u = store.userByAnyId(letvid);
                if (u == null) continue;
                JsonObject w = new JsonObject();
                w.addProperty("uid", str(u, "letvid"));
                w.addProperty("nickname", str(u, "nickname"));
                w.addProperty("icon", str(u.getAsJsonObject("avatar"), "thumb"));
                w.addProperty("vip", 0);
                w.addProperty("role", str(u, "id").equals(str(room, "owner")) ? 1 : 0);
                list.add(w);
            }
            int count = Math.max(1, r.intP("count", 20));
            int from = Math.max(0, r.intP("num", 0)) * count;
            JsonObject d = new JsonObject();
            d.addProperty("count", members.size());
            d.add("list", array(list.subList(Math.min(from, list.size()), Math.min(from + count, list.size()))));
            return ok(d);
        });

        // ---- follows
        route("GET", "/follow/(focus|cancel)/([^/]+)", true, r -> {
            JsonObject target = store.userByAnyId(r.m.group(2));
            if (target == null) return fail(CODE_FAIL, "no such user");
            if (target == r.user) return fail(CODE_FAIL, "you cannot follow yourself");
            String key = str(r.user, "id") + ">" + str(target, "id");
            if (r.m.group(1).equals("focus")) store.follows.add(key);
            else store.follows.remove(key);
            JsonObject d = new JsonObject();
            d.addProperty("type", store.relation(r.user, target));
            d.addProperty("fans", store.countFollows(str(target, "id"), true));
            d.addProperty("follow", store.countFollows(str(target, "id"), false));
            return ok(d);
        });
        route("GET", "/follow/fans/([^/]+)", false, r -> {
            JsonObject u = store.userByAnyId(r.m.group(1));
            if (u == null) return fail(CODE_FAIL, "no such user");
            boolean fans = "2".equals(r.p("relation"));
            List<JsonObject> list = new ArrayList<>();
            for (String f : store.follows) {
                String[] ab = f.split(">");
                String other = fans ? (ab[1].equals(str(u, "id")) ? ab[0] : null) : (ab[0].equals(str(u, "id")) ? ab[1] : null);
                if (other == null) continue;
                JsonObject o = store.users.get(other);
                JsonObject item = new JsonObject();
                item.add("user", store.userView(o, r.user));
                item.addProperty("type", store.relation(r.user, o));
                list.add(item);
            }
            return page(list, r, null);
        });

        // ---- rooms
        route("GET", "/rooms/me", true, r -> {
            JsonObject room = store.roomOf(str(r.user, "id"));
            if (room == null) room = store.createRoom(r.user);
            return ok(store.roomView(room, r.user), chatBean(room));
        });
        route("GET", "/rooms", false, r -> {
            int sort = r.intP("sort", 3);
            if (sort == 4 && r.user == null) return fail(CODE_AUTH_EXPIRED, "please log in");
            List<JsonObject> live = new ArrayList<>();
            for (JsonObject room : store.rooms.values()) {
                if (num(room, "status") != 1) continue;
                if (sort == 4 && !store.follows.contains(str(r.user, "id") + ">" + str(room, "owner"))) continue;
                live.add(room);
            }
            if (sort == 1) live.sort(Comparator.comparing((JsonObject o) -> str(o, "created_at")).reversed());
            else live.sort(Comparator.comparing((JsonObject o) -> -num(o, "recommend") * 1000 - chat.members(str(o, "id")).size()));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject room : live) views.add(store.roomView(room, r.user));
            JsonObject mine = r.user == null ? null : store.roomOf(str(r.user, "id"));
            return page(views, r, mine == null ? JsonNull.INSTANCE : store.roomView(mine, r.user));
        });
        route("POST", "/rooms/getCover", true, r -> {
            JsonArray covers = new JsonArray();
            for (String id : (r.p("ids") == null ? "" : r.p("ids")).split(",")) {
                if (!id.trim().isEmpty()) covers.add(store.base + "pic/video-" + id.trim() + ".png");
            }
            return ok(covers);
        });
        route("GET", "/rooms/quit/([^/]+)", false, r -> room(r, 1) == null ? NO_ROOM : ok(null));
        route("GET", "/rooms/([^/]+)", false, r -> {
            JsonObject room = room(r, 1);
            return room == null ? NO_ROOM : ok(store.roomView(room, r.user), chatBean(room));
        });
        route("PUT", "/rooms/([^/]+)", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            if (r.params.containsKey("name")) {
                if (r.p("name").trim().isEmpty()) return fail(CODE_FAIL, "room name is empty");
                room.addProperty("name", r.p("name").trim());
            }
            if (r.params.containsKey("intro")) room.addProperty("intro", r.p("intro"));
            return ok(store.roomView(room, r.user));
        });
        route("GET", "/rooms/([^/]+)/status", false, r -> {
            JsonObject room = room(r, 1);
            if (room == null) return NO_ROOM;
            JsonObject d = new JsonObject();
            d.addProperty("status", num(room, "status"));
            return ok(d);
        });
        route("PUT", "/rooms/([^/]+)/status", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            int status = r.intP("status", -1);
            if (status != 0 && status != 1) return fail(CODE_FAIL, "status is 0 or 1");
            if (status == 1 && room.getAsJsonArray("playlist").size() == 0) return fail(CODE_FAIL, "the playlist is empty");
            if (status == 1 && num(room, "status") != 1) room.addProperty("startedAt", System.currentTimeMillis());
            room.addProperty("status", status);
            return ok(store.roomView(room, r.user));
        });
        route("PUT", "/rooms/([^/]+)/robot", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            room.addProperty("robot", 1);
            return ok(null);
        });
        route("POST", "/rooms/([^/]+)/cover", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            byte[] data = r.files.get("cover");
            if (data == null || data.length == 0) return fail(CODE_FAIL, "no picture");
            room.add("cover", picOf(store.saveFile("cover.jpg", data)));
            return ok(store.roomView(room, r.user));
        });
        route("POST", "/rooms/([^/]+)/coverFromMeizi", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            if (r.p("cover") == null || r.p("cover").isEmpty()) return fail(CODE_FAIL, "no cover");
            room.add("cover", picOf(r.p("cover")));
            return ok(null);
        });
        route("GET", "/rooms/([^/]+)/playlist", false, r -> {
            JsonObject room = room(r, 1);
            if (room == null) return NO_ROOM;
            return ok(store.playlist(room), store.current(room));
        });
        route("POST", "/rooms/([^/]+)/playlist", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            JsonArray items = JsonParser.parseString(r.p("submedias") == null ? "[]" : r.p("submedias")).getAsJsonArray();
            List<JsonObject[]> adds = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject v = null;
                try {
                    v = store.video(Integer.parseInt(str(item, "submedia")));
                } catch (NumberFormatException ignored) {
                }
                if (v == null) return fail(CODE_FAIL, "no such video: " + str(item, "submedia"));
                adds.add(new JsonObject[]{v, item});
            }
            if (adds.isEmpty()) return fail(CODE_FAIL, "nothing to add");
            for (JsonObject[] a : adds) store.addToPlaylist(room, a[0], str(a[1], "title"));
            return ok(store.playlist(room), store.roomView(room, r.user));
        });
        route("DELETE", "/rooms/([^/]+)/playlist", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            Set<String> ids = idList(r.p("playlists"));
            JsonArray pl = room.getAsJsonArray("playlist");
            for (int i = pl.size() - 1; i >= 0; i--) if (ids.contains(str(pl.get(i).getAsJsonObject(), "id"))) pl.remove(i);
            Store.renumber(room);
            return ok(store.playlist(room));
        });
        route("PUT", "/rooms/([^/]+)/playlist/sort", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            Map<String, Integer> sorts = new HashMap<>();
            for (JsonElement e : JsonParser.parseString(r.p("order") == null ? "[]" : r.p("order")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                sorts.put(str(o, "playlist"), Integer.parseInt(str(o, "sort")));
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement e : room.getAsJsonArray("playlist")) items.add(e.getAsJsonObject());
            // a higher sort comes first; rows the order leaves out keep their place after the named ones
            items.sort(Comparator.comparing((JsonObject o) -> -sorts.getOrDefault(str(o, "id"), Integer.MIN_VALUE / 2)));
            room.add("playlist", array(items));
            Store.renumber(room);
            return ok(store.playlist(room));
        });
        route("GET", "/rooms/([^/]+)/announce", false, r -> {
            JsonObject room = room(r, 1);
            if (room == null) return NO_ROOM;
            JsonObject d = new JsonObject();
            d.addProperty("announcement", str(room, "announcement"));
            d.addProperty("announcement_type", num(room, "announcement_type"));
            return ok(d);
        });
        route("POST", "/rooms/([^/]+)/announce", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            String text;
            if (r.files.containsKey("announcement")) text = store.saveFile("announcement.mp3", r.files.get("announcement"));
            else text = r.p("announcement");
            if (text == null || text.trim().isEmpty()) return fail(CODE_FAIL, "the announcement is empty");
            room.addProperty("announcement", text);
            room.addProperty("announcement_type", r.intP("type", r.files.containsKey("announcement") ? 2 : 1));
            JsonObject d = new JsonObject();
            d.addProperty("announcement", text);
            return ok(d);
        });
        route("POST", "/rooms/([^/]+)/share", false, r -> {
            JsonObject room = room(r, 1);
            if (room == null) return NO_ROOM;
            String shot = r.files.containsKey("screenshot") ? store.saveFile("screenshot.jpg", r.files.get("screenshot")) : str(room.getAsJsonObject("cover"), "large");
            String id = store.newId();
            JsonObject share = new JsonObject();
            share.addProperty("room", str(room, "id"));
            share.addProperty("title", r.p("title") == null ? str(room, "name") : r.p("title"));
            share.addProperty("picture", shot);
            shares.put(id, share);
            JsonObject d = new JsonObject();
            d.addProperty("url", store.base + "share/" + id);
            return ok(d);
        });
        route("POST", "/rooms/([^/]+)/chat/message", true, r -> {
            JsonObject room = room(r, 1);
            if (room == null) return NO_ROOM;
            String letvid = str(r.user, "letvid");
            if (Store.inArray(room, "kicked", letvid)) return fail(CODE_KICKED, "you were kicked from this room");
            if (Store.inArray(room, "silenced", letvid)) return fail(CODE_SILENCED, "you are silenced in this room");
            String message = r.p("message");
            if (message == null || message.isEmpty()) return fail(CODE_FAIL, "the message is empty");
            JsonObject ext = r.p("ext") == null ? new JsonObject() : JsonParser.parseString(r.p("ext")).getAsJsonObject();
            int type = num(ext, "type");
            int coin = num(ext, "coin");
            if (type == 2) {
                JsonObject owner = store.users.get(str(room, "owner"));
                if (coin <= 0 || num(r.user, "coin") < coin) return fail(CODE_FAIL, "not enough coins");
                if (owner == r.user) return fail(CODE_FAIL, "you cannot give coins to yourself");
                r.user.addProperty("coin", num(r.user, "coin") - coin);
                owner.addProperty("coin", num(owner, "coin") + coin);
                store.addCoinDetail(r.user, coin, 2, 2);
                store.addCoinDetail(owner, coin, 2, 1);
            }
            ext.addProperty("type", type);
            ext.addProperty("uid", str(r.user, "id"));
            if (!ext.has("timestamp")) ext.addProperty("timestamp", System.currentTimeMillis());
            ext.addProperty("message", message);
            JsonObject sender = new JsonObject();
            sender.addProperty("uid", letvid);
            sender.addProperty("nickname", str(r.user, "nickname"));
            sender.addProperty("icon", str(r.user.getAsJsonObject("avatar"), "thumb"));
            sender.addProperty("vip", 0);
            sender.addProperty("role", str(r.user, "id").equals(str(room, "owner")) ? 1 : 0);
            JsonObject msg = new JsonObject();
            msg.addProperty("type", type);
            msg.add("user", sender);
            msg.addProperty("uid", str(r.user, "id"));
            msg.addProperty("timestamp", ext.get("timestamp").getAsLong());
            msg.addProperty("message", message);
            msg.addProperty("roomId", str(room, "id"));
            msg.addProperty("coin", coin);
            msg.addProperty("color", ext.toString());
            msg.addProperty("addtime", System.currentTimeMillis());
            msg.addProperty("msgid", store.newId());
            List<JsonObject> history = store.messages.computeIfAbsent(str(room, "id"), k -> new ArrayList<>());
            history.add(msg);
            if (history.size() > 50) history.remove(0);
            chat.sendToRoom(str(room, "id"), ChatServer.MESSAGE, msg.toString());
            return ok(store.roomView(room, r.user));
        });
        route("POST", "/rooms/([^/]+)/chatForbid", true, r -> {
            JsonObject room = ownRoom(r);
            if (room == null) return NOT_OWNER;
            JsonObject target = store.userByAnyId(r.p("uid"));
            if (target == null) return fail(CODE_FAIL, "no such user");
            if (target == r.user) return fail(CODE_FAIL, "you cannot do this to yourself");
            String letvid = str(target, "letvid");
            int action = r.intP("action", 0), command;
            if (action == 1) {
                Store.setInArray(room, "silenced", letvid, true);
                command = ChatServer.SILENCED;
            } else if (action == 3) {
                Store.setInArray(room, "silenced", letvid, false);
                command = ChatServer.UNSILENCED;
            } else if (action == 2) {
                Store.setInArray(room, "kicked", letvid, true);
                command = ChatServer.KICKED;
            } else {
                return fail(CODE_FAIL, "action is 1, 2 or 3");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("roomId", str(room, "id"));
            notice.addProperty("uid", letvid);
            notice.addProperty("nickname", str(target, "nickname"));
            notice.addProperty("sid", "");
            chat.sendToRoom(str(room, "id"), command, notice.toString());
            return ok(null);
        });
        route("GET", "/rooms/([^/]+)/chat/user/status", false, r -> {
            JsonObject room = room(r, 1);
            JsonObject u = store.userByAnyId(r.p("uid") == null ? "" : r.p("uid"));
            if (room == null || u == null) return fail(CODE_FAIL, "no such room or user");
            JsonObject v = store.userView(u, r.user);
            v.addProperty("silent", Store.inArray(room, "silenced", str(u, "letvid")) ? 1 : 0);
            v.addProperty("kick", Store.inArray(room, "kicked", str(u, "letvid")) ? 1 : 0);
            v.addProperty("role", str(u, "id").equals(str(room, "owner")) ? 1 : 0);
            return ok(v);
        });

        // ---- home, channels, tags, search
        route("GET", "/groups", false, r -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonElement e : store.groups) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                JsonArray cards = new JsonArray();
                for (JsonElement c : g.getAsJsonArray("cards")) cards.add(store.card(c.getAsJsonObject(), r.user));
                g.add("cards", cards);
                g.add("photo", store.pic("group-" + str(g, "id")));
                groups.add(g);
            }
            return page(groups, r, null);
        });
        route("GET", "/channels/([^/]+)/filters", false, r -> {
            JsonObject ch = store.channels.get(r.m.group(1));
            if (ch == null) return fail(CODE_FAIL, "no such channel");
            JsonObject d = new JsonObject();
            d.addProperty("name", str(ch, "name"));
            d.addProperty("cid", String.valueOf(num(ch, "cid")));
            d.add("filter", ch.get("filter"));
            return ok(d);
        });
        route("GET", "/channels/([^/]+)", false, r -> {
            JsonObject ch = store.channels.get(r.m.group(1));
            if (ch == null) return fail(CODE_FAIL, "no such channel");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : store.medias.values()) {
                if (num(m, "cid") != num(ch, "cid")) continue;
                boolean match = true;
                for (JsonElement f : ch.getAsJsonArray("filter")) {
                    String key = str(f.getAsJsonObject(), "key"), want = r.p(key);
                    if (key.equals("sr") || want == null || want.isEmpty()) continue;
                    if (!want.equals(str(m.getAsJsonObject("filters"), key))) match = false;
                }
                if (match) found.add(m);
            }
            if ("2".equals(r.p("sr"))) found.sort(Comparator.comparing((JsonObject m) -> -num(m, "play_count")));
            else found.sort(Comparator.comparing((JsonObject m) -> String.valueOf(str(m.getAsJsonObject("filters"), "yr"))).reversed());
            List<JsonObject> cards = new ArrayList<>();
            for (JsonObject m : found) cards.add(store.mediaCard(m));
            return page(cards, r, Store.oneEntry("name", str(ch, "name")));
        });
        route("GET", "/tags/([^/]+)/tags", false, r -> {
            JsonObject tag = store.tag(r.m.group(1));
            if (tag == null) return fail(CODE_FAIL, "no such tag");
            Map<String, JsonObject> cards = new LinkedHashMap<>();
            List<JsonObject> tagged = new ArrayList<>(store.tags);   // order 1: most played first; st: a channel's cid, 0 all
            if ("1".equals(r.p("order"))) tagged.sort(Comparator.comparing((JsonObject t) -> store.medias.containsKey(str(t, "media")) ? -num(store.medias.get(str(t, "media")), "play_count") : 0));
            for (JsonObject t : tagged) {
                if (!str(t, "title").equalsIgnoreCase(str(tag, "title"))) continue;
                JsonObject m = store.medias.get(str(t, "media"));
                if (r.p("st") != null && !"0".equals(r.p("st")) && (m == null || !r.p("st").equals(String.valueOf(num(m, "cid"))))) continue;
                JsonObject c = store.cardOfKey(str(t, "media"));
                if (c != null) cards.put(str(t, "media"), c);
            }
            return page(new ArrayList<>(cards.values()), r, Store.oneEntry("name", str(tag, "title")));
        });
        route("PUT", "/tags/([^/]+)/like", true, r -> {
            JsonObject tag = store.tag(r.m.group(1));
            if (tag == null) return fail(CODE_FAIL, "no such tag");
            Store.setInArray(tag, "likes", str(r.user, "id"), true);
            return ok(store.tagView(tag, r.user));
        });
        route("GET", "/search/suggested", false, r -> {
            String q = r.p("q") == null ? "" : r.p("q").trim().toLowerCase(Locale.ROOT);
            JsonArray list = new JsonArray();
            if (q.isEmpty()) return ok(list);
            for (JsonObject m : store.medias.values()) {
                if (!str(m, "nameCn").toLowerCase(Locale.ROOT).contains(q)) continue;
                JsonObject s = new JsonObject();
                s.addProperty("name", str(m, "nameCn"));
                s.addProperty("vid", String.valueOf(num(store.firstPlayable(m), "id")));
                s.addProperty("aid", Integer.parseInt(str(m, "id")));
                s.addProperty("episodes", m.getAsJsonArray("episodes").size());
                s.addProperty("category", str(m, "category"));
                list.add(s);
            }
            return ok(list);
        });
        route("GET", "/search", false, r -> {
            String q = r.p("q") == null ? "" : r.p("q").trim().toLowerCase(Locale.ROOT);
            String channel = r.p("channel_id");
            JsonObject ch = channel == null ? null : store.channels.get(channel);
            List<JsonObject> found = new ArrayList<>();
            Map<String, JsonObject> channelsFound = new LinkedHashMap<>();
            Set<Integer> cids = new LinkedHashSet<>();
            if (!q.isEmpty()) {
                for (JsonObject m : store.medias.values()) {
                    if (!str(m, "nameCn").toLowerCase(Locale.ROOT).contains(q)) continue;
                    for (JsonObject c : store.channels.values()) if (num(c, "cid") == num(m, "cid")) channelsFound.put(str(c, "id"), c);
                    cids.add(num(m, "cid"));
                    if (ch == null || num(ch, "cid") == num(m, "cid")) found.add(store.mediaCard(m));
                }
                for (JsonObject v : store.videos.values()) {
                    if (num(v, "pid") == 0 && str(v, "nameCn").toLowerCase(Locale.ROOT).contains(q)
                            && (ch == null || num(ch, "cid") == num(v, "cid"))) found.add(store.videoCard(v));
                }
            }
            JsonArray related = new JsonArray();
            for (JsonObject m : store.medias.values()) {
                if (cids.contains(num(m, "cid")) && !str(m, "nameCn").toLowerCase(Locale.ROOT).contains(q)) related.add(store.mediaCard(m));
            }
            JsonObject result = page(found, r, null);
            JsonObject data = new JsonObject();
            data.add("data", result.get("data"));
            data.add("related", related);
            JsonArray chans = new JsonArray();
            for (JsonObject c : channelsFound.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(c, "id"));
                o.addProperty("name", str(c, "name"));
                chans.add(o);
            }
            data.add("channels", chans);
            result.add("data", data);
            return result;
        });

        // ---- medias
        route("GET", "/medias/([^/]+)/tags", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : store.tags) if (r.m.group(1).equals(str(t, "media"))) list.add(store.tagView(t, r.user));
            return ok(array(list));
        });
        route("POST", "/medias/([^/]+)/tags", true, r -> {
            String title = r.p("title") == null ? "" : r.p("title").trim();
            if (title.isEmpty()) return fail(CODE_FAIL, "the tag is empty");
            if (store.cardOfKey(r.m.group(1)) == null) return fail(CODE_FAIL, "no such media");
            JsonObject t = new JsonObject();
            t.addProperty("id", store.newId());
            t.addProperty("title", title);
            t.addProperty("type", r.intP("type", 1));
            t.addProperty("media", r.m.group(1));
            t.addProperty("user_id", str(r.user, "id"));
            t.add("likes", new JsonArray());
            store.tags.add(t);
            return ok(store.tagView(t, r.user));
        });
        route("GET", "/medias/([^/]+)/([^/]+)/episodes", false, r -> {
            List<JsonObject> eps = episodesOf(r.m.group(1), r.m.group(2));
            if (eps == null) return fail(CODE_FAIL, "no such media");
            if (r.intP("desc", 0) == 1) java.util.Collections.reverse(eps);
            int per = r.intP("per_page", 20);
            if (per <= 0) per = 20;
            int index = 0;
            for (int i = 0; i < eps.size(); i++) if (String.valueOf(num(eps.get(i), "id")).equals(r.m.group(2))) index = i;
            if (r.p("page") == null) r.params.put("page", String.valueOf(index / per + 1));
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject e : eps) views.add(store.episodeView(e));
            JsonObject next = new JsonObject();
            next.addProperty("pagenum", index / per + 1);
            next.addProperty("position", index % per);
            next.addProperty("totalNum", eps.size());
            return page(views, r, next);
        });
        route("GET", "/medias/([^/]+)/([^/]+)/counts", false, r -> {
            JsonObject v = null;
            try {
                v = store.video(Integer.parseInt(r.m.group(2)));
            } catch (NumberFormatException ignored) {
            }
            if (v == null) return fail(CODE_FAIL, "no such video");
            JsonObject d = new JsonObject();
            d.addProperty("plist_play_count", num(v, "play_count"));
            d.addProperty("up", num(v, "up"));
            d.addProperty("down", num(v, "down"));
            return ok(d);
        });
        route("GET", "/medias/([^/]+)", false, r -> {
            JsonObject m = store.medias.get(r.m.group(1));
            return m == null ? fail(CODE_FAIL, "no such media") : ok(store.albumView(m));
        });

        // ---- expressions
        route("GET", "/lookpackage/index", false, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : store.packages) {
                JsonObject p = new JsonObject();
                p.addProperty("package_id", num(e.getAsJsonObject(), "package_id"));
                p.addProperty("url", store.base + "pic/package-" + num(e.getAsJsonObject(), "package_id") + ".png");
                list.add(p);
            }
            return ok(array(list));
        });
        route("GET", "/look", false, r -> {
            for (JsonElement e : store.packages) {
                JsonObject pkg = e.getAsJsonObject();
                if (!String.valueOf(num(pkg, "package_id")).equals(r.p("package_id"))) continue;
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement item : pkg.getAsJsonArray("items")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("package_id", num(pkg, "package_id"));
                    p.addProperty("url", store.base + "pic/look-" + item.getAsString() + ".png");
                    list.add(p);
                }
                return ok(array(list));
            }
            return fail(CODE_FAIL, "no such package");
        });
    }

    final Map<String, JsonObject> shares = new HashMap<>();

    JsonObject picOf(String url) {
        JsonObject p = new JsonObject();
        p.addProperty("thumb", url);
        p.addProperty("large", url);
        p.addProperty("width", 0);
        p.addProperty("height", 0);
        return p;
    }

    /** The chat part of a room answer (SyrenixChatBean): chat id, join token, history and the chat server's address. */
    JsonObject chatBean(JsonObject room) {
        JsonObject c = new JsonObject();
        c.addProperty("chat_id", str(room, "id"));
        c.addProperty("token", str(room, "chat_token"));
        c.add("user_role", JsonNull.INSTANCE);
        c.add("history", array(store.messages.getOrDefault(str(room, "id"), new ArrayList<>())));
        c.addProperty("server", store.chatServer);
        return c;
    }

    /** A media's episodes in order, or for media "0" the single video named by the submedia id. */
    List<JsonObject> episodesOf(String media, String submedia) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject m = store.medias.get(media);
        if (m != null) {
            for (JsonElement e : m.getAsJsonArray("episodes")) list.add(e.getAsJsonObject());
            return list;
        }
        try {
            JsonObject v = store.video(Integer.parseInt(submedia));
            if (v == null) return null;
            list.add(v);
            return list;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A JSON array of ids (strings or numbers), or a comma-separated list. */
    static Set<String> idList(String s) {
        Set<String> ids = new LinkedHashSet<>();
        if (s == null) return ids;
        try {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) ids.add(e.getAsString());
        } catch (Exception e) {
            for (String id : s.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/pic/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring("/files/".length()));
                }
                String type = path.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type, data);
                return;
            }
            if (path.startsWith("/share/") || path.startsWith("/pages/")) {
                send(ex, 200, "text/html; charset=utf-8", htmlPage(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = path;
            parseForm(rawQuery, r.params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (contentType != null && contentType.startsWith("multipart/")) {
                parseMultipart(contentType, body, r);
            }
            if (path.startsWith("/video/")) {
                byte[] out;
                String type;
                synchronized (store) {
                    out = video.handle(r);
                    type = video.contentType(r);
                }
                send(ex, out == null ? 404 : 200, type, out == null ? "not found".getBytes(StandardCharsets.UTF_8) : out);
                return;
            }
            JsonObject answer = dispatch(r, ex.getRequestHeaders().getFirst("Authorization"));
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    (answer == null ? fail(404, "no such endpoint: " + r.method + " " + path) : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject dispatch(Req r, String token) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(r.method)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            r.m = m;
            if ("0".equals(token) || (token != null && token.isEmpty())) token = null; // UserPrefs' "no token" default
            synchronized (store) {
                r.token = token;
                r.user = route.auth == AUTH_IGNORED ? null : store.userByToken(token);
                if (r.user == null && (route.auth == AUTH_REQUIRED || (route.auth == AUTH_OPTIONAL && token != null))) {
                    return fail(CODE_AUTH_EXPIRED, "please log in again");
                }
                return route.handler.handle(r);
            }
        }
        return null;
    }

    String htmlPage(String path) {
        synchronized (store) {
            JsonObject share = shares.get(path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/share/") && share != null) {
                return "<html><body><h1>" + escape(str(share, "title")) + "</h1><img src=\"" + str(share, "picture") + "\"/>"
                        + "<p><a href=\"intent://com.letv.android.young.client/rooms/" + str(share, "room") + "\">Open the room</a></p></body></html>";
            }
        }
        return "<html><body><h1>" + escape(path) + "</h1><p>A page of the stand-in server.</p></body></html>";
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params. */
    static void parseMultipart(String contentType, byte[] body, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte, so bytes survive
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) r.files.put(name.group(1), bytes);
            else r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A small plain PNG (32x32, one colour chosen from the path). */
    static byte[] png(String path) throws IOException {
        int size = 32, rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int i = y * (size * 3 + 1) + 1 + x * 3;
                raw[i] = (byte) (rgb >> 16);
                raw[i + 1] = (byte) (rgb >> 8);
                raw[i + 2] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int n = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
        chunk(out, "IHDR", ihdr.array());
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
