/*
 * Stand-in for the video-info API behind com.letv.*: the dynamic.php that com.letv.core.api.MediaAssetApi and
 * LetvUrlMaker build their URLs on ({young.video.api}android/dynamic.php?ctl=..&act=..), answered by ctl/act in
 * the formats the in-tree parsers read (com.letv.core.parser: VideoPlayerParser, RealPlayUrlInfoParser,
 * VideoListParser, WaterMarkParser, TicketUseParser; HomePageBeanParser), with play URLs on this server that
 * carry duration=<seconds>. Paid videos stay paid: their pay info says not bought and no tickets, and using a
 * ticket fails. Mounted on RestServer's HTTP server
 * under /video/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Store.num;
import static stubserver.Store.str;

public class VideoServer {
    static final String[] STREAMS = {"mp4_350", "mp4_1000"};
    static final String DYNAMIC = "/video/android/dynamic.php";
    static final Pattern DISPATCH = Pattern.compile("/video/dispatch/(\\d+)");
    static final Pattern FILE = Pattern.compile("/video/file/(\\d+)\\.mp4");

    final Store store;

    VideoServer(Store store) {
        this.store = store;
    }

    String contentType(RestServer.Req r) {
        return r.path.startsWith("/video/file/") ? "video/mp4" : "application/json; charset=utf-8";
    }

    /** The answer to a /video/ request, or null for an unknown path. The caller holds the store's lock. */
    byte[] handle(RestServer.Req r) {
        Matcher m;
        JsonObject answer;
        if (r.path.equals(DYNAMIC)) {
            answer = dynamic(r, r.p("ctl") + "/" + r.p("act"));
        } else if ((m = DISPATCH.matcher(r.path)).matches()) {
            JsonObject v = store.video(Integer.parseInt(m.group(1)));
            if (v == null) return null;
            answer = new JsonObject();
            answer.addProperty("location", fileUrl(v));
            answer.addProperty("geo", "CN");
        } else if ((m = FILE.matcher(r.path)).matches()) {
            // Each known video id gets the same 1024 zero bytes labelled video/mp4, which hold no
            // MP4 boxes and so no playable media, unlike a real video host that sends the file
            // itself; the duration carried in the URL is ignored here.
            return store.video(Integer.parseInt(m.group(1))) == null ? null : new byte[1024];
        } else {
            return null;
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** dynamic.php answers by ctl/act, as com.letv.core.api.MediaAssetApi and LetvUrlMaker name them. */
    JsonObject dynamic(RestServer.Req r, String ctlAct) {
        switch (ctlAct) {
            case "videoPlayUrl/index":
                return playInfo(r, true);
            case "videoFile/download":
                return playInfo(r, false);
            case "videolist/detail":
                return videoList(r);
            case "detailRecommend/list":
                return recommend(r);
            case "watermark/index":
                return watermark(r);
            case "index/updTicketServlet": {
                // a purchase check: nobody has tickets here
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.add("values", Store.oneEntry("msg", "no movie tickets"));
                return answer;
            }
            default:
                return mobile(2, null); // no data (relate, subject, combineTab are not served)
        }
    }

    JsonObject watermark(RestServer.Req r) {
        JsonObject item = new JsonObject();
        item.addProperty("lasttime", "0");
        item.addProperty("link", "");
        item.addProperty("position", "1");
        item.addProperty("url", store.base + "pic/watermark.png");
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject result = new JsonObject();
        result.addProperty("offset", "0");
        result.add("data", data);
        result.addProperty("cid", r.p("cid") == null ? "0" : r.p("cid"));
        result.addProperty("pid", r.p("pid") == null ? "0" : r.p("pid"));
        JsonObject body = new JsonObject();
        body.add("result", result);
        JsonObject answer = new JsonObject();
        answer.addProperty("header", "1");
        answer.add("body", body);
        return answer;
    }

    String fileUrl(JsonObject v) {
        return store.base + "video/file/" + num(v, "id") + ".mp4?duration=" + num(v, "duration");
    }

    static JsonObject mobile(int status, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        header.addProperty("markid", "0");
        JsonObject o = new JsonObject();
        o.add("header", header);
        if (body != null) o.add("body", body);
        return o;
    }

    /** The video named by vid, or else the first playable episode of the album pid. */
    JsonObject findVideo(RestServer.Req r) {
        int vid = r.intP("vid", 0);
        if (vid != 0) return store.video(vid);
        JsonObject media = r.p("pid") == null ? null : store.medias.get(r.p("pid"));
        return media == null ? null : store.firstPlayable(media);
    }

    /** VideoPlayerParser's format: videoInfo, videofile with stream infos, payInfo for paid videos. */
    JsonObject playInfo(RestServer.Req r, boolean countPlay) {
        JsonObject v = findVideo(r);
        if (v == null) return mobile(2, null);
        if (countPlay) {
            v.addProperty("play_count", num(v, "play_count") + 1);
            JsonObject media = store.medias.get(String.valueOf(num(v, "pid")));
            if (media != null) media.addProperty("play_count", num(media, "play_count") + 1);
        }
        JsonObject body = new JsonObject();
        body.add("videoInfo", videoBean(v));
        JsonObject infos = new JsonObject();
        for (String stream : STREAMS) {
            JsonObject s = new JsonObject();
            String main = store.base + "video/dispatch/" + num(v, "id") + "?duration=" + num(v, "duration") + "&stream=" + stream;
            s.addProperty("mainUrl", main);
            s.addProperty("backUrl0", main);
            s.addProperty("backUrl1", main);
            s.addProperty("backUrl2", main);
            s.addProperty("storePath", fileUrl(v));
            s.addProperty("filesize", 1024);
            s.addProperty("vtype", stream);
            infos.add(stream, s);
        }
        infos.addProperty("level", "mp4_350");
        JsonObject file = new JsonObject();
        file.addProperty("mmsid", "mms" + num(v, "id"));
        file.addProperty("status", "1");
        file.add("infos", infos);
        body.add("videofile", file);
        body.addProperty("country", "CN");
        if (num(v, "pay") == 1) {
            JsonObject charge = new JsonObject();
            charge.addProperty("chargetype", 1);
            charge.addProperty("chargeflatform", 1);
            charge.addProperty("validDays", 0);
            JsonObject values = new JsonObject();
            values.addProperty("isUserBought", 0);
            values.addProperty("ticketSize", 0);
            values.addProperty("token", "");
            values.addProperty("isForbidden", "0");
            JsonObject pay = new JsonObject();
            pay.addProperty("status", 0);
            pay.add("chargeInfo", charge);
            pay.add("values", values);
            body.add("payInfo", pay);
        }
        return mobile(1, body);
    }

    /** A video as VideoPlayerParser and fastjson (VideoBean) read it. */
    JsonObject videoBean(JsonObject v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(v, "id"));
        o.addProperty("vid", num(v, "id"));
        o.addProperty("pid", num(v, "pid"));
        o.addProperty("cid", num(v, "cid"));
        o.addProperty("nameCn", str(v, "nameCn"));
        o.addProperty("subTitle", str(v, "nameCn"));
        o.addProperty("btime", 0);
        o.addProperty("etime", 0);
        o.addProperty("duration", num(v, "duration"));
        o.addProperty("mid", "mms" + num(v, "id"));
        o.addProperty("episode", str(v, "episode"));
        o.addProperty("porder", str(v, "episode"));
        o.addProperty("pay", num(v, "pay"));
        o.addProperty("download", 1);
        JsonObject pics = new JsonObject();
        pics.addProperty("200*150", store.base + "pic/video-" + num(v, "id") + ".png");
        pics.addProperty("320*200", store.base + "pic/video-" + num(v, "id") + ".png");
        o.add("picAll", pics);
        o.addProperty("pic", store.base + "pic/video-" + num(v, "id") + ".png");
        o.addProperty("play", 1);
        o.addProperty("jump", 0);
        o.addProperty("brList", String.join("#", STREAMS));
        o.addProperty("videoType", String.valueOf(num(v, "videoType")));
        o.addProperty("videoTypeKey", String.valueOf(num(v, "videoType")));
        return o;
    }

    /** HomePageBeanParser's format: one block listing the other albums, those of the same channel first. */
    JsonObject recommend(RestServer.Req r) {
        int cid = r.intP("cid", 0);
        List<JsonObject> medias = new ArrayList<>();
        for (JsonObject m : store.medias.values()) if (!String.valueOf(r.p("pid")).equals(Store.str(m, "id"))) medias.add(m);
        medias.sort(java.util.Comparator.comparing((JsonObject m) -> num(m, "cid") == cid ? 0 : 1));
        JsonArray list = new JsonArray();
        for (JsonObject m : medias) {
            JsonObject v = store.firstPlayable(m);
            JsonObject o = new JsonObject();
            o.addProperty("at", 1);
            o.addProperty("id", str(m, "id"));
            o.addProperty("pid", Integer.parseInt(str(m, "id")));
            o.addProperty("vid", num(v, "id"));
            o.addProperty("cid", num(m, "cid"));
            o.addProperty("type", 1);
            o.addProperty("nameCn", str(m, "nameCn"));
            o.addProperty("subTitle", str(m, "description"));
            o.addProperty("albumType", "180001");
            o.addProperty("videoType", String.valueOf(num(v, "videoType")));
            o.addProperty("episode", String.valueOf(m.getAsJsonArray("episodes").size()));
            o.addProperty("nowEpisodes", String.valueOf(m.getAsJsonArray("episodes").size()));
            o.addProperty("isEnd", num(m, "isEnd"));
            o.addProperty("pay", num(v, "pay"));
            o.addProperty("duration", String.valueOf(num(v, "duration")));
            o.addProperty("mobilePic", store.base + "pic/media-" + str(m, "id") + ".png");
            list.add(o);
        }
        JsonObject block = new JsonObject();
        block.addProperty("blockname", "Recommended");
        block.addProperty("cid", String.valueOf(cid));
        block.addProperty("contentStyle", "1");
        block.add("list", list);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject body = new JsonObject();
        body.add("block", blocks);
        return mobile(1, body);
    }

    /** VideoListParser's format: body.videoList with the album's episodes, one page at a time. */
    JsonObject videoList(RestServer.Req r) {
        JsonObject media = r.p("pid") == null ? null : store.medias.get(r.p("pid"));
        if (media == null) return mobile(2, null);
        List<JsonObject> eps = new ArrayList<>();
        for (com.google.gson.JsonElement e : media.getAsJsonArray("episodes")) eps.add(e.getAsJsonObject());
        int page = Math.max(1, r.intP("pagenum", 1));
        int size = r.intP("pagesize", 0) > 0 ? r.intP("pagesize", 0) : eps.size();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(eps.size(), page * size); i++) list.add(videoBean(eps.get(i)));
        JsonObject videoList = new JsonObject();
        videoList.add("videoInfo", list);
        videoList.add("videoInfoList", list);
        videoList.addProperty("pagenum", String.valueOf(page));
        videoList.addProperty("totalNum", String.valueOf(eps.size()));
        videoList.addProperty("episodeNum", String.valueOf(eps.size()));
        videoList.addProperty("showOuterVideolist", "0");
        videoList.addProperty("varietyShow", String.valueOf(num(media, "varietyShow")));
        videoList.addProperty("style", "1");
        JsonObject body = new JsonObject();
        body.addProperty("style", "1");
        body.add("videoList", videoList);
        return mobile(1, body);
    }
}
