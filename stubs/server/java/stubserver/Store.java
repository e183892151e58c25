/*
 * Stand-in for the data behind the app's servers (REST API, chat server, video-info API): an in-memory
 * store seeded from stubs/server/seed.json. Not the real backend; used by the test and start stand-ins only.
 * Callers hold the store's lock (synchronized (store)) while they read or change it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    public static final String SEED_PATH = "stubs/server/seed.json";
    /** How long a token stays valid; older tokens answer code 2. Tests may shorten it. */
    public long tokenTtlMs = Long.getLong("stub.tokenTtlSeconds", 7 * 24 * 3600L) * 1000L;

    final String base;
    final String chatServer;
    final SecureRandom random = new SecureRandom();
    int nextId = 10000;

    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokenUser = new HashMap<>();
    final Map<String, Long> tokenTime = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> follows = new LinkedHashSet<>();         // "follower>followee", oldest first
    final Map<String, JsonObject> medias = new LinkedHashMap<>();
    final Map<Integer, JsonObject> videos = new LinkedHashMap<>(); // vid -> episode (with "pid")
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> messages = new HashMap<>();
    final Map<String, List<JsonObject>> coinDetails = new HashMap<>();
    final List<JsonObject> tags = new ArrayList<>();
    final Map<String, JsonObject> channels = new LinkedHashMap<>();
    public JsonArray groups;                                   // home groups, as seeded (tests may add some)
    JsonArray packages;
    final Map<String, byte[]> files = new HashMap<>();          // uploaded files, by path under /files/

    public Store(String base, String chatServer) throws IOException {
        this.base = base;
        this.chatServer = chatServer;
        JsonObject seed = JsonParser.parseString(readSeed().replace("${base}", base)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.add("avatar", pic("avatar-" + str(u, "id")));
            users.put(str(u, "id"), u);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("channels")) {
            channels.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("medias")) {
            JsonObject m = e.getAsJsonObject();
            medias.put(str(m, "id"), m);
            for (JsonElement v : m.getAsJsonArray("episodes")) {
                JsonObject ep = v.getAsJsonObject();
                ep.addProperty("pid", Integer.parseInt(str(m, "id")));
                ep.addProperty("cid", m.get("cid").getAsInt());
                if (!ep.has("pay")) ep.addProperty("pay", 0);
                videos.put(ep.get("id").getAsInt(), ep);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("singles")) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("pid", 0);
            v.addProperty("episode", "1");
            v.addProperty("pay", 0);
            videos.put(v.get("id").getAsInt(), v);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            JsonArray ids = r.getAsJsonArray("playlist");
            r.add("playlist", new JsonArray());
            for (JsonElement id : ids) addToPlaylist(r, video(id.getAsInt()), null);
            r.add("cover", pic("room-" + str(r, "id")));
            r.addProperty("announcement", "");
            r.addProperty("announcement_type", 1);
            r.addProperty("startedAt", System.currentTimeMillis());
            r.add("silenced", new JsonArray());
            r.add("kicked", new JsonArray());
            r.addProperty("chat_token", randomHex(8));
            rooms.put(str(r, "id"), r);
        }
        for (JsonElement e : seed.getAsJsonArray("tags")) {
            JsonObject t = e.getAsJsonObject();
            tags.add(t);
        }
        groups = seed.getAsJsonArray("groups");
        packages = seed.getAsJsonArray("expression_packages");
    }

    /** The seed file from the working directory (the project root), else from the class path. */
    static String readSeed() throws IOException {
        Path p = Paths.get(System.getProperty("stub.seed", SEED_PATH));
        if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed not found: " + p.toAbsolutePath());
            return new String(RestServer.readAll(in), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A picture served by this server as a small plain PNG. */
    JsonObject pic(String name) {
        JsonObject p = new JsonObject();
        p.addProperty("thumb", base + "pic/" + name + ".png");
        p.addProperty("large", base + "pic/" + name + ".png");
        p.addProperty("width", 32);
        p.addProperty("height", 32);
        return p;
    }

    /** Stores an uploaded file and returns the URL it is served back on. */
    String saveFile(String name, byte[] data) {
        String path = newId() + "-" + name;
        files.put(path, data);
        return base + "files/" + path;
    }

    // ---------------------------------------------------------------- users

    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = tokenUser.get(token);
        if (id == null) return null;
        if (System.currentTimeMillis() - tokenTime.get(token) > tokenTtlMs) {
            tokenUser.remove(token);
            tokenTime.remove(token);
            return null;
        }
        return users.get(id);
    }

    JsonObject userByLogin(String login) {
        for (JsonObject u : users.values()) {
            if (login != null && (login.equals(str(u, "username")) || login.equals(str(u, "mobile")) || login.equals(str(u, "email")))) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByAnyId(String id) {
        if (users.containsKey(id)) return users.get(id);
        for (JsonObject u : users.values()) if (id != null && id.equals(str(u, "letvid"))) return u;
        return null;
    }

    /** The last verification code sent to a mobile number (what the SMS would carry), or null. */
    public synchronized String verificationCode(String mobile) {
        return smsCodes.get(mobile);
    }

    String issueToken(JsonObject user) {
        String token = randomHex(16);
        tokenUser.put(token, str(user, "id"));
        tokenTime.put(token, System.currentTimeMillis());
        return token;
    }

    /** 0 none, 1 viewer follows user, 2 both follow each other. */
    int relation(JsonObject viewer, JsonObject user) {
        if (viewer == null) return 0;
        String a = str(viewer, "id"), b = str(user, "id");
        if (!follows.contains(a + ">" + b)) return 0;
        return follows.contains(b + ">" + a) ? 2 : 1;
    }

    int countFollows(String id, boolean fans) {
        int n = 0;
        for (String f : follows) {
            String[] ab = f.split(">");
            if (fans ? ab[1].equals(id) : ab[0].equals(id)) n++;
        }
        return n;
    }

    /** A user as SyrenixUserBean reads it; private fields only for the user themself. */
    JsonObject userView(JsonObject u, JsonObject viewer) {
        JsonObject o = new JsonObject();
        String id = str(u, "id");
        boolean self = viewer != null && id.equals(str(viewer, "id"));
        o.addProperty("id", id);
        o.addProperty("nickname", str(u, "nickname"));
        o.addProperty("username", str(u, "username"));
        if (self) {
            o.addProperty("mobile", str(u, "mobile"));
            o.addProperty("email", str(u, "email"));
        }
        o.add("avatar", u.get("avatar"));
        o.addProperty("is_signed", today().equals(str(u, "signed_on")));
        o.addProperty("coin", String.valueOf(num(u, "coin")));
        o.addProperty("gender", str(u, "gender"));
        o.addProperty("power", String.valueOf(num(u, "power")));
        o.addProperty("status", "1");
        o.addProperty("max_coin", String.valueOf(num(u, "max_coin")));
        o.addProperty("max_power", String.valueOf(num(u, "max_power")));
        o.addProperty("focus", countFollows(id, false));
        o.addProperty("fan", countFollows(id, true));
        o.addProperty("sign_count", num(u, "sign_count"));
        o.addProperty("letvid", str(u, "letvid"));
        o.addProperty("relation", relation(viewer, u));
        return o;
    }

    void addCoinDetail(JsonObject user, int coin, int type, int status) {
        JsonObject d = new JsonObject();
        d.addProperty("op_date", now());
        d.addProperty("coin", coin);
        d.addProperty("type", type);
        d.addProperty("status", status);
        coinDetails.computeIfAbsent(str(user, "id"), k -> new ArrayList<>()).add(0, d);
    }

    // ---------------------------------------------------------------- rooms

    JsonObject roomOf(String userId) {
        for (JsonObject r : rooms.values()) if (userId.equals(str(r, "owner"))) return r;
        return null;
    }

    JsonObject createRoom(JsonObject owner) {
        JsonObject r = new JsonObject();
        String id = newId();
        r.addProperty("id", id);
        r.addProperty("owner", str(owner, "id"));
        r.addProperty("name", str(owner, "nickname") + "'s room");
        r.addProperty("intro", "");
        r.addProperty("status", 0);
        r.addProperty("recommend", 0);
        r.addProperty("cosplay", 0);
        r.addProperty("created_at", now());
        r.add("playlist", new JsonArray());
        r.add("cover", pic("room-" + id));
        r.addProperty("announcement", "");
        r.addProperty("announcement_type", 1);
        r.addProperty("startedAt", System.currentTimeMillis());
        r.add("silenced", new JsonArray());
        r.add("kicked", new JsonArray());
        r.addProperty("chat_token", randomHex(8));
        rooms.put(id, r);
        return r;
    }

    /** A room as ChatRoomBean reads it. */
    JsonObject roomView(JsonObject r, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(r, "id"));
        o.addProperty("name", str(r, "name"));
        o.add("cover", r.get("cover"));
        o.addProperty("intro", str(r, "intro"));
        o.add("user", userView(users.get(str(r, "owner")), viewer));
        o.addProperty("created_at", str(r, "created_at"));
        o.addProperty("status", num(r, "status"));
        o.addProperty("announcement", str(r, "announcement"));
        o.addProperty("announcement_type", num(r, "announcement_type"));
        o.addProperty("cosplay", num(r, "cosplay"));
        JsonObject cur = current(r);
        if (cur != null) o.addProperty("current", str(cur, "title"));
        return o;
    }

    void addToPlaylist(JsonObject room, JsonObject video, String title) {
        JsonObject item = new JsonObject();
        item.addProperty("id", newId());
        item.addProperty("title", title != null ? title : str(video, "nameCn"));
        item.addProperty("subtitle", "");
        item.addProperty("media", String.valueOf(num(video, "pid")));
        item.addProperty("link", "app://medias/" + num(video, "pid") + "/" + num(video, "id"));
        item.addProperty("submedia", num(video, "id"));
        item.addProperty("copyright", 1);
        item.addProperty("play_status", 1);
        item.addProperty("duration", String.valueOf(num(video, "duration")));
        room.getAsJsonArray("playlist").add(item);
        renumber(room);
    }

    /** The first row gets the highest sort value, as EditPlayListsActivity sends them. */
    static void renumber(JsonObject room) {
        JsonArray pl = room.getAsJsonArray("playlist");
        for (int i = 0; i < pl.size(); i++) pl.get(i).getAsJsonObject().addProperty("sort", String.valueOf(pl.size() - 1 - i));
    }

    /** The playlist as the app reads it: play_status 2 played, 1 playing, 0 not yet (all 0 while the show is off). */
    JsonArray playlist(JsonObject room) {
        JsonObject cur = current(room);
        int status = cur == null ? 0 : 2;
        JsonArray out = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("playlist")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            boolean playing = cur != null && str(item, "id").equals(str(cur, "playlist_id"));
            item.addProperty("play_status", playing ? 1 : status);
            if (playing) status = 0;
            out.add(item);
        }
        return out;
    }

    /** Which playlist item plays now and for how long (s), the list looping from when the show started. */
    JsonObject current(JsonObject room) {
        JsonArray pl = room.getAsJsonArray("playlist");
        if (num(room, "status") != 1 || pl.size() == 0) return null;
        long total = 0;
        for (JsonElement e : pl) total += Math.max(1, num(e.getAsJsonObject(), "duration"));
        long t = (System.currentTimeMillis() - room.get("startedAt").getAsLong()) / 1000 % total;
        for (JsonElement e : pl) {
            int d = Math.max(1, num(e.getAsJsonObject(), "duration"));
            if (t < d) {
                JsonObject c = new JsonObject();
                c.addProperty("elapse", (int) t);
                c.addProperty("playlist_id", str(e.getAsJsonObject(), "id"));
                c.addProperty("title", str(e.getAsJsonObject(), "title"));
                return c;
            }
            t -= d;
        }
        return null;
    }

    static boolean inArray(JsonObject o, String key, String value) {
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static void setInArray(JsonObject o, String key, String value, boolean in) {
        JsonArray a = o.getAsJsonArray(key);
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equals(value)) a.remove(i);
        if (in) a.add(value);
    }

    // ---------------------------------------------------------------- medias and cards

    JsonObject video(int vid) {
        return videos.get(vid);
    }

    JsonObject firstPlayable(JsonObject media) {
        for (JsonElement e : media.getAsJsonArray("episodes")) {
            int t = num(e.getAsJsonObject(), "videoType");
            if (t == 180001 || t == 181031) return e.getAsJsonObject();
        }
        return media.getAsJsonArray("episodes").get(0).getAsJsonObject();
    }

    static JsonObject oneEntry(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static String videoTypeName(int type) {
        return type == 180001 ? "正片" : type == 181031 ? "片段" : "预告";
    }

    /** An episode as SyrenixEpisodeBean reads it. */
    JsonObject episodeView(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(v, "id"));
        o.addProperty("pid", num(v, "pid"));
        o.addProperty("nameCn", str(v, "nameCn"));
        o.addProperty("episode", str(v, "episode"));
        o.addProperty("subTitle", str(v, "nameCn"));
        o.addProperty("description", str(v, "nameCn"));
        o.addProperty("duration", num(v, "duration"));
        o.addProperty("btime", 0);
        o.addProperty("etime", 0);
        o.add("category", oneEntry(String.valueOf(num(v, "cid")), "category"));
        o.add("videoType", oneEntry(String.valueOf(num(v, "videoType")), videoTypeName(num(v, "videoType"))));
        o.add("picAll", oneEntry("320*200", base + "pic/video-" + num(v, "id") + ".png"));
        return o;
    }

    /** An album as SyrenixAlbumBean reads it. */
    JsonObject albumView(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(m, "id"));
        o.addProperty("nameCn", str(m, "nameCn"));
        o.addProperty("description", str(m, "description"));
        o.addProperty("videoType", "180001");
        int n = m.getAsJsonArray("episodes").size();
        o.addProperty("episode", n);
        o.addProperty("episodes", n);
        o.addProperty("nowEpisodes", n);
        o.addProperty("nowIssue", str(m, "nowIssue"));
        o.addProperty("isEnd", num(m, "isEnd"));
        o.addProperty("varietyShow", num(m, "varietyShow"));
        o.add("category", oneEntry(String.valueOf(num(m, "cid")), str(m, "category")));
        o.add("albumType", oneEntry("180001", "正片"));
        return o;
    }

    /** An album as SyrenixSearchAlbumBean (a card's "album") reads it. */
    JsonObject searchAlbum(JsonObject m) {
        JsonObject o = new JsonObject();
        int n = m.getAsJsonArray("episodes").size();
        o.addProperty("id", str(m, "id"));
        o.addProperty("nameCn", str(m, "nameCn"));
        o.addProperty("description", str(m, "description"));
        o.addProperty("nowIssue", str(m, "nowIssue"));
        o.addProperty("nowEpisodes", n);
        o.addProperty("episodes", n);
        o.addProperty("episode", n);
        o.addProperty("category", num(m, "cid"));
        o.addProperty("isEnd", num(m, "isEnd"));
        o.addProperty("varietyShow", num(m, "varietyShow"));
        o.addProperty("releaseDate", str(m.getAsJsonObject("filters"), "yr"));
        o.addProperty("videoType", "180001");
        o.addProperty("rating", str(m, "rating"));
        o.addProperty("playCount", String.valueOf(num(m, "play_count")));
        JsonObject images = new JsonObject();
        images.addProperty("pic_200X500", base + "pic/media-" + str(m, "id") + ".png");
        images.addProperty("pic169", base + "pic/media-" + str(m, "id") + ".png");
        images.addProperty("pic_400X300", base + "pic/media-" + str(m, "id") + ".png");
        o.add("images", images);
        return o;
    }

    /** A card (SyrenixChoiceCardBean) for an album: type 2, opening its first playable episode. */
    JsonObject mediaCard(JsonObject m) {
        JsonObject first = firstPlayable(m);
        JsonObject c = new JsonObject();
        c.addProperty("type", 2);
        c.addProperty("title", str(m, "nameCn"));
        c.addProperty("subtitle", str(m, "description"));
        c.add("photo", pic("media-" + str(m, "id")));
        c.addProperty("media", str(m, "id"));
        c.addProperty("submedia", String.valueOf(num(first, "id")));
        c.addProperty("nameCn", str(m, "nameCn"));
        c.addProperty("link", "app://medias/" + str(m, "id") + "/" + num(first, "id"));
        JsonObject sa = new JsonObject();
        sa.addProperty("album_id", str(m, "id"));
        sa.addProperty("name", str(m, "nameCn"));
        sa.add("category", oneEntry(String.valueOf(num(m, "cid")), str(m, "category")));
        sa.addProperty("now_issue", str(m, "nowIssue"));
        sa.addProperty("episode", String.valueOf(m.getAsJsonArray("episodes").size()));
        sa.addProperty("now_episodes", String.valueOf(m.getAsJsonArray("episodes").size()));
        sa.addProperty("rating", str(m, "rating"));
        sa.addProperty("play_count", String.valueOf(num(m, "play_count")));
        sa.addProperty("duration", String.valueOf(num(first, "duration")));
        sa.addProperty("is_end", num(m, "isEnd"));
        c.add("simple_album", sa);
        c.add("album", searchAlbum(m));
        c.add("video", videoBean(first));
        return c;
    }

    /** A card for one video: type 1. */
    JsonObject videoCard(JsonObject v) {
        JsonObject c = new JsonObject();
        c.addProperty("type", 1);
        c.addProperty("title", str(v, "nameCn"));
        c.addProperty("subtitle", "");
        c.add("photo", pic("video-" + num(v, "id")));
        c.addProperty("media", String.valueOf(num(v, "pid")));
        c.addProperty("submedia", String.valueOf(num(v, "id")));
        c.addProperty("nameCn", str(v, "nameCn"));
        c.addProperty("link", "app://medias/" + num(v, "pid") + "/" + num(v, "id"));
        c.add("video", videoBean(v));
        JsonObject album = new JsonObject();   // a single video's card carries its own counts as the album's
        album.addProperty("id", String.valueOf(num(v, "pid")));
        album.addProperty("nameCn", str(v, "nameCn"));
        album.addProperty("playCount", String.valueOf(num(v, "play_count")));
        album.addProperty("videoType", String.valueOf(num(v, "videoType")));
        album.addProperty("category", num(v, "cid"));
        c.add("album", album);
        return c;
    }

    JsonObject videoBean(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("vid", String.valueOf(num(v, "id")));
        o.addProperty("aid", String.valueOf(num(v, "pid")));
        o.addProperty("name", str(v, "nameCn"));
        o.addProperty("category", String.valueOf(num(v, "cid")));
        o.addProperty("duration", String.valueOf(num(v, "duration")));
        o.addProperty("playCount", String.valueOf(num(v, "play_count")));
        o.addProperty("videoType", String.valueOf(num(v, "videoType")));
        return o;
    }

    JsonObject roomCard(JsonObject r, int type, JsonObject viewer) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("title", str(r, "name"));
        c.addProperty("subtitle", str(r, "intro"));
        c.add("photo", r.get("cover"));
        c.addProperty("media", str(r, "id"));
        c.addProperty("link", "app://rooms/" + str(r, "id"));
        c.add("room", roomView(r, viewer));
        return c;
    }

    /** Expands a seed card (which names a room, media, video, channel or tag) into a full card. */
    JsonObject card(JsonObject seed, JsonObject viewer) {
        int type = num(seed, "type");
        JsonObject c;
        if (seed.has("room")) {
            c = roomCard(rooms.get(str(seed, "room")), type, viewer);
        } else if (seed.has("media")) {
            c = mediaCard(medias.get(str(seed, "media")));
        } else if (seed.has("video")) {
            c = videoCard(video(num(seed, "video")));
        } else if (seed.has("channel")) {
            JsonObject ch = channels.get(str(seed, "channel"));
            c = new JsonObject();
            c.addProperty("title", str(ch, "name"));
            c.addProperty("media", str(ch, "id"));
            c.addProperty("link", "app://channels/" + str(ch, "id"));
            c.add("photo", pic("channel-" + str(ch, "id")));
        } else if (seed.has("tag")) {
            c = new JsonObject();
            c.addProperty("title", str(tag(str(seed, "tag")), "title"));
            c.addProperty("media", str(seed, "tag"));
            c.addProperty("link", "app://tags/" + str(seed, "tag"));
            c.add("photo", pic("tag-" + str(seed, "tag")));
        } else {
            c = new JsonObject();
            c.addProperty("link", str(seed, "url"));
            c.add("photo", pic("web"));
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("title") || e.getKey().equals("subtitle") || e.getKey().equals("url")) c.add(e.getKey(), e.getValue());
        }
        if (!c.has("subtitle")) c.addProperty("subtitle", "");
        c.addProperty("type", type);
        return c;
    }

    JsonObject tag(String id) {
        for (JsonObject t : tags) if (id.equals(str(t, "id"))) return t;
        return null;
    }

    /** A tag as SyrenixVedioTagBean reads it. */
    JsonObject tagView(JsonObject t, JsonObject viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(t, "id"));
        o.addProperty("type", num(t, "type"));
        o.addProperty("title", str(t, "title"));
        o.addProperty("media", str(t, "media"));
        o.addProperty("user_id", str(t, "user_id"));
        o.addProperty("likes_count", t.getAsJsonArray("likes").size());
        o.addProperty("is_liked", viewer != null && inArray(t, "likes", str(viewer, "id")));
        return o;
    }

    /** The card of whatever a tag is attached to: an album id, or a single video's id. */
    JsonObject cardOfKey(String key) {
        if (medias.containsKey(key)) return mediaCard(medias.get(key));
        try {
            JsonObject v = video(Integer.parseInt(key));
            if (v != null) return videoCard(v);
        } catch (NumberFormatException ignored) {
        }
        return null;
    }
}
