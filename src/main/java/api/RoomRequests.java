/*
 * Static helpers that turn UI arguments into SyrenixApi calls for follows, rooms, playlists,
 * search and chat. Each builds a fresh service through RetrofitClient.createService and runs the
 * HTTP call on the io scheduler. Each delivers results on the Android main thread to the caller's
 * AuthExpiredObserver, so an expired session is handled the same way everywhere. Most return the
 * Subscription so the caller can cancel it. filterPlayableEpisodes and showFollowError make no
 * request.
 */
package api;

import app.util.ToastUtils;
import app.util.UserPrefs;

import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.RoomPlaylistResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomRequests {

    /**
     * filterPlayableEpisodes keeps an item only when its video type equals one of these two
     * values.
     */
    private static final int SUPPORTED_TYPE_1 = 180001;
    private static final int SUPPORTED_TYPE_2 = 181031;

    /**
     * A flag of 0 sends follow, and 1 or 2 send cancelFollow. Any other value sends nothing and
     * returns null, so callers must check for null before unsubscribing.
     */
    public static Subscription followOrUnfollow(int focusedFlag, String uid, AuthExpiredObserver authExpiredObserver){
        if(0 == focusedFlag){
            // subscribeOn moves the HTTP call off the main thread wherever it appears in the
            // chain, while observeOn makes the observer's callbacks, including the login redirect,
            // run on the UI thread.
            return RetrofitClient.createService(SyrenixApi.class)
                    .follow(uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(authExpiredObserver);
        }  else if(1 == focusedFlag || 2 == focusedFlag){
            return RetrofitClient.createService(SyrenixApi.class)
                    .cancelFollow(uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(authExpiredObserver);
        } else {
           return null;
        }
    }

    /**
     * Every non-zero flag shows the unfollow failure text, including values that followOrUnfollow
     * ignores.
     */
    public static void showFollowError(int focusedFlag){
        if (0 == focusedFlag) {
            ToastUtils.show("关注失败");
        } else {
            ToastUtils.show("取消关注失败");
        }
    }

    public static Subscription getMyRoom(AuthExpiredObserver<RoomInfoResponse> authExpiredObserver) {
        return RetrofitClient.createService(SyrenixApi.class)
                .getMyRoomInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    public static Subscription getPlaylist(String roomId, AuthExpiredObserver<RoomPlaylistResponse> observer){
        return RetrofitClient.createService(SyrenixApi.class)
                .getRoomPlaylist(roomId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Serialises the chosen episodes into one JSON array and posts it with a single media id to
     * the room's playlist endpoint.
     */
    public static Subscription addEpisodesToPlaylist(String roomId, ArrayList<SyrenixEpisodeBean> selectedEpisodes, AuthExpiredObserver<RoomAddPlayListResponse> authExpiredObserver) {

        String mediaId = null;
        String submedias = null;
        try {
            JSONArray jsonArray = new JSONArray();

            // For a null or empty list, mediaId stays null, so Retrofit omits the media field, and
            // submedias is sent as the empty array "[]".
            if (null != selectedEpisodes && selectedEpisodes.size() > 0) {
                // Only the first episode's pid is read, so every episode in one call is sent under
                // that media id.
                mediaId = "" + selectedEpisodes.get(0).pid;

                for (int i = 0; i < selectedEpisodes.size(); i++) {
                    JSONObject episodeInfo = new JSONObject();
                    SyrenixEpisodeBean bean = selectedEpisodes.get(i);
                    episodeInfo.put("title", bean.nameCn);
                    episodeInfo.put("duration", "" + bean.duration);
                    episodeInfo.put("submedia", "" + bean.id);
                    episodeInfo.put("btime", bean.btime);
                    episodeInfo.put("etime", bean.etime);
                    jsonArray.put(episodeInfo);
                }
            }

            // Two episodes give a string like
            // [{"title":..,"duration":"120","submedia":"7","btime":..,"etime":..},{...}]. Duration
            // and id become strings because they are concatenated with "".
            submedias = jsonArray.toString();

        } catch (JSONException e) {
            // If a put throws, submedias stays null and the request still goes out without that
            // field.
            e.printStackTrace();
        }

        return RetrofitClient.createService(SyrenixApi.class)
                .addPlaylistMedia(roomId, mediaId, submedias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    /**
     * 向播放列表中添加一条数据
     * @param roomId 房间id
     * @param mediaId 媒体id
     * @param submediaId 子媒体id
     * @param title 标题
     * @param duration 持续时长
     */
    public static Subscription addSingleEpisodeToPlaylist(String roomId, String mediaId, String submediaId, String title, String duration, AuthExpiredObserver<RoomAddPlayListResponse> authExpiredObserver) {
        // Sends the same one-element JSON array shape as addEpisodesToPlaylist, but btime and
        // etime are always 0 instead of being copied from an episode.
        String submedias = null;
        int start = 0;
        int end = 0;

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject episodeInfo = new JSONObject();
            episodeInfo.put("title", title);
            episodeInfo.put("duration", duration);
            episodeInfo.put("submedia", submediaId);
            episodeInfo.put("btime", start);
            episodeInfo.put("etime", end);
            jsonArray.put(episodeInfo);

            submedias = jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RetrofitClient.createService(SyrenixApi.class)
                .addPlaylistMedia(roomId, mediaId, submedias)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    public static Subscription updateRoomStatusRequest(String roomId, String status, AuthExpiredObserver authExpiredObserver){
        return RetrofitClient.createService(SyrenixApi.class)
                .updateRoomStatus(roomId,status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    public static Subscription updateRoomInfo(String roomId, String name, String intro , AuthExpiredObserver authExpiredObserver){
        return RetrofitClient.createService(SyrenixApi.class)
                .updateRoom(roomId,name,intro)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    /**
     * The page size is fixed at 20 per request.
     */
    public static Subscription searchRooms(String channelId,String searchText, int page, int type, AuthExpiredObserver authExpiredObserver) {
        return RetrofitClient.createService(SyrenixApi.class)
                .searchRoomsAndMedia(channelId,searchText, page, 20, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    /**
     * 获取子媒体剧集列表
     * @param mediaid 媒体id
     * @param submediaid 子媒体id
     * @param defaultPageSize 每页显示个数
     * @param bias 排序方式
     * @param type 类型, 为0时不传
     * @param page 页号, 为0时不传
     */
    public static Subscription searchWithFilters(String mediaid, String submediaid, int defaultPageSize, int bias, int type,int page, AuthExpiredObserver authExpiredObserver){

        // Retrofit leaves out a null @Query value, so 0 means "don't send". For example, type 3
        // and page 0 produce type=3 and no page parameter, while bias and page size are always
        // sent.
        String order = 0 == type ? null : String.valueOf(type);
        String pageParam = 0 == page ? null : String.valueOf(page);
        return RetrofitClient.createService(SyrenixApi.class)
                .listSubmediaEpisodes(mediaid, submediaid, order, bias, defaultPageSize, pageParam)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(authExpiredObserver);
    }

    /**
     * Builds a new list and preserves the input order. A null list or a null element throws
     * NullPointerException.
     */
    public static ArrayList<SyrenixEpisodeBean> filterPlayableEpisodes(ArrayList<SyrenixEpisodeBean> items){
        ArrayList<SyrenixEpisodeBean> playableItems = new ArrayList<>();
        for (int i=0; i<items.size(); i++) {
            // Items with a null videoType are skipped before getVedioType is called on them.
            if (null != items.get(i).videoType) {
                switch (items.get(i).getVedioType()) {
                    case SUPPORTED_TYPE_1:
                    case SUPPORTED_TYPE_2:
                        playableItems.add(items.get(i));
                        break;
                }
            }
        }
        return playableItems;
    }

    /**
     * 向服务器发送聊天消息
     *
     * @param roomId  the room id
     * @param type    the type
     * @param message the message string
     * @param coin    金币数, 仅在 type 为 2 时发送
     * @param observer the observer
     */
    public static void sendRoomMessage(String roomId, int type, String message, int coin, AuthExpiredObserver observer) {
        // Only type 4 messages keep ASCII angle brackets. All other types get them replaced with
        // full-width look-alikes, and a null message with any other type throws here.
        if (type!=4) {
            //过滤<>对输入内容
            message = message.replaceAll("<", "＜").replaceAll(">", "＞");
        }
        //Invoke API to publish msg to room
        JSONObject jsonObject = new JSONObject();

        // The ext field carries this JSON. For example, type 2 with coin 10 gives
        // {"type":2,"uid":..,"timestamp":<ms>,"coin":10}, and other types leave out coin.
        try {
            jsonObject.put("type", type);
            jsonObject.put("uid", UserPrefs.getUid());
            jsonObject.put("timestamp", System.currentTimeMillis());
            if (type == 2) {
                jsonObject.put("coin", coin);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No Subscription is returned, so the caller cannot cancel this request once it has
        // started.
        RetrofitClient.createService(SyrenixApi.class)
                .sendChatMessage(roomId, message, UserPrefs.getVtkey(), jsonObject.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
}
