/*
 * Retrofit interface that declares the HTTP endpoints as methods. Each method returns an RxJava
 * Observable that performs the request when subscribed, and the Gson converter decodes the body
 * into the bean type shown. @Field values are form-encoded and @Multipart methods send RequestBody
 * parts. Every call passes through AuthInterceptor, which adds Authorization only for the API host
 * and appends request_ts to GET queries and to POST form bodies.
 */
package api;

import com.syrenix.bean.ChannelFilterHeadBean;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.ChatRoomShareData;
import com.syrenix.bean.CoinDetailBean;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.bean.FanDataBean;
import com.syrenix.bean.FocusDataBean;
import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixGroupsCardReponse;
import com.syrenix.bean.SyrenixPlayCountBean;
import com.syrenix.bean.SyrenixRoomStatus;
import com.syrenix.bean.SyrenixSearchSuggestion;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.SyrenixVedioTagBean;
import com.syrenix.bean.SyrenixWatchUserResponse;
import com.syrenix.bean.LoginResponseBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.RoomListResponse;
import com.syrenix.bean.RoomNoticeBean;
import com.syrenix.bean.RoomPlayVideoBean;
import com.syrenix.bean.RoomPlaylistResponse;
import com.syrenix.bean.SearchResultResponse;
import com.syrenix.bean.SubmediaEpisodesResponse;
import com.syrenix.bean.TagChannelListDataResponse;
import com.syrenix.bean.UploadRoomNoticeBean;
import com.syrenix.bean.UserSignDataBean;
import com.syrenix.bean.WeixinResponse;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * API接口
 */
public interface SyrenixApi {

    /**
     * 获取我的房间信息
     */
    @GET("/rooms/me")
    Observable<RoomInfoResponse> getMyRoomInfo();

    /**
     * All three query values are ints, so they are always sent, and AuthInterceptor adds
     * request_ts as a further query parameter.
     */
    @GET("/rooms")
    Observable<RoomListResponse> listRooms(@Query("sort") int sortType,
                                               @Query("page") int page,
                                               @Query("per_page")int per_page);

    /**
     * The version query is a String, so passing null drops it from the URL while page and per_page
     * are always present.
     */
    @GET("/groups")
    Observable<SyrenixGroupsCardReponse> listGroups(@Query("page") int page,
                                           @Query("per_page")int per_page,
                                           @Query("version")String version);

    /**
     * This form POST is rebuilt by AuthInterceptor, which copies these three fields and appends
     * request_ts before sending.
     */
    @POST("/auth-login")
    @FormUrlEncoded
    Observable<LoginResponseBean> authLogin(@Field("platform") int platform,
                                          @Field("auth_token") String auth_token,
                                          @Field("user_id")String user_id);

    @GET("/rooms/{id}")
    Observable<RoomInfoResponse> getRoom(@Path("id")String roomid);

    /**
     * num carries the page index and count the page size for the room's viewer list.
     */
    @GET("/users/userlist")
    Observable<BaseResultDataInfo<SyrenixWatchUserResponse>> listWatchUsers(@Query("roomid") String roomId,
                                                       @Query("num")int curpage,
                                                       @Query("count")int count);

    /**
     * order and st are sent as plain integers next to the paging values.
     */
    @GET("/tags/{id}/tags")
    Observable<TagChannelListDataResponse> listTagChannels(@Path("id")String tagid,
                                            @Query("page") int page,
                                            @Query("per_page")int per_page,
                                            @Query("order")int order,
                                            @Query("st")int st);

    /**
     * 获取频道下的内容列表
     * @param path 频道 id
     * @param page 页号
     * @param perpage 每页数量
     * @param filters 过滤条件
     */
    @GET("/channels/{channelsId}")
    Observable<TagChannelListDataResponse> listChannelContent(@Path("channelsId") String path,
                                                              @Query("page") int page,
                                                              @Query("per_page") int perpage,
                                                              @QueryMap Map<String, String> filters);

    /**
     * Returns one user's chat status in the given room, selected by the uid query.
     */
    @GET("/rooms/{id}/chat/user/status")
    Observable<BaseResultDataInfo<SyrenixUserBean>> getRoomUserChatStatus(@Path("id") String roomid,
                                                                        @Query("uid") String uid);

    /**
     * The integer action is sent as a form field together with the target uid.
     */
    @POST("/rooms/{id}/chatForbid")
    @FormUrlEncoded
    Observable<BaseResultInfo> setChatForbidden(@Path("id") String roomid,
                                        @Field("uid") String uid,
                                        @Field("action") int action);

    /**
     * RoomRequests.searchRooms calls this with per_page fixed at 20.
     */
    @GET("/search")
    Observable<SearchResultResponse> searchRoomsAndMedia(@Query("channel_id") String channelId,
                                                         @Query("q") String searchText,
                                                         @Query("page") int page,
                                                         @Query("per_page")int per_page,
                                                         @Query("type") int type);

    /**
     * The relation and version queries are Strings and are omitted when null.
     */
    @GET("/follow/fans/{uid}")
    Observable<BaseListResponse<FanDataBean>> listFans(@Path("uid") String uid,
                                                    @Query("relation")String relation,
                                               @Query("page") int page,
                                               @Query("per_page")int per_page,
                                               @Query("version") String version);

    /**
     * The submedias field holds the JSON array text built in RoomRequests. A null media or
     * submedias value is left out of the form body.
     */
    @POST("/rooms/{id}/playlist")
    @FormUrlEncoded
    Observable<RoomAddPlayListResponse> addPlaylistMedia(@Path("id") String roomId,
                                                         @Field("media")String mediaId,
                                                         @Field("submedias")String submedias);

    /**
     * type and page are declared as String so that RoomRequests.searchWithFilters can pass null to
     * omit them. desc is an int and is always sent.
     */
    @GET("/medias/{media}/{submedia}/episodes")
    Observable<SubmediaEpisodesResponse> listSubmediaEpisodes(@Path("media") String mediaid,
                                                              @Path("submedia") String submedia,
                                                              @Query("type") String order,
                                                              @Query("desc") int stbias,
                                                              @Query("per_page")int per_page,
                                                              @Query("page") String page);

    /**
     * The ext field carries the JSON metadata (type, uid, timestamp, optional coin) built by
     * RoomRequests.sendRoomMessage.
     */
    @POST("/rooms/{id}/chat/message")
    @FormUrlEncoded
    Observable<BaseResultDataInfo<ChatRoomBean>> sendChatMessage(@Path("id") String roomId,
                                                          @Field("message") String message,
                                                          @Field("vtkey")String vtkey,
                                                          @Field("ext") String ext);

    /**
     * Location and device id travel as plain form fields next to the credentials, and request_ts
     * is appended by AuthInterceptor.
     */
    @POST("/login")
    @FormUrlEncoded
    Observable<LoginResponseBean> login(@Field("loginname") String loginname,
                                        @Field("password") String password,
                                        @Field("devid")String devid,
                                        @Field("lon")String lon,
                                        @Field("lat")String lat);

    /**
     * The part name embeds a closing quote so that the Content-Disposition header reads
     * name="cover"; filename="cover.jpg", which gives the file part a file name.
     */
    @Multipart
    @POST("/rooms/{id}/cover")
    Observable<BaseResultDataInfo<ChatRoomBean>> uploadRoomCover(@Path("id") String roomId,
                                                          @Part("cover\"; filename=\"cover.jpg") RequestBody cover);

    /**
     * Mixes a plain title part with a screenshot part that uses the same quoted filename trick.
     * AuthInterceptor adds no request_ts because the body is multipart, not a form.
     */
    @Multipart
    @POST("/rooms/{room}/share")
    Observable<BaseResultDataInfo<ChatRoomShareData>> shareRoom(@Path("room") String roomId,
                                                          @Part("title") RequestBody title,
                                                          @Part("screenshot\"; filename=\"screenshot.jpg") RequestBody screenshot);

    /**
     * Same filename trick as the cover upload. The part is named avatar with file name avatar.jpg.
     */
    @Multipart
    @POST("/users/avatar")
    Observable<BaseResultDataInfo<SyrenixUserBean>> uploadAvatar(@Part("avatar\"; filename=\"avatar.jpg") RequestBody avatar);

    /**
     * This POST has no form body, so AuthInterceptor's POST branch skips it and no request_ts is
     * added.
     */
    @POST("/logout")
    Observable<BaseResultInfo> logout();

    /**
     * All ids travel in one form field as a single string.
     */
    @FormUrlEncoded
    @POST("/rooms/getCover")
    Observable<BaseListResponse<String>> getRoomCovers(@Field("ids")String ids);

    /**
     * Without a leading slash this path resolves relative to the base URL's path. With the
     * root-only base URLs in RetrofitClient, it reaches the same place a leading slash would.
     */
    @FormUrlEncoded
    @POST("rooms/{id}/coverFromMeizi")
    Observable<BaseResultInfo> setRoomCoverFromMeizi(@Path("id") String roomId,
                                                  @Field("cover")String cover);

    /**
     * AuthInterceptor only rewrites GET and POST, so this PUT form is sent without request_ts.
     */
    @FormUrlEncoded
    @PUT("/rooms/{id}")
    Observable<BaseResultDataInfo<ChatRoomBean>> updateRoom(@Path("id") String roomId,
                                                       @Field("name")String name,
                                                       @Field("intro")String intro);

    /**
     * The media ids appear both as path segments and as query parameters.
     */
    @GET("/medias/{mediaid}/{submediaid}/counts?")
    Observable<BaseResultDataInfo<SyrenixPlayCountBean>> getPlayCounts(@Path("mediaid")String mediaid,
                                                                     @Path("submediaid")String submediaid,
                                                                     @Query("media")String media,
                                                                     @Query("submedia")String submedia);

    /**
     * Shares its endpoint with uploadRoomAnnouncement. This variant labels the file part
     * announcement.mp3 through the quoted part name.
     */
    @Multipart
    @POST("/rooms/{userid}/announce")
    Observable<BaseResultDataInfo<UploadRoomNoticeBean>> uploadRoomNotice(@Path("userid") String roomid,
                                                             @Part("announcement\"; filename=\"announcement.mp3") RequestBody announcement,
                                                             @Part("type") RequestBody type);

    @GET("/users/me")
    Observable<BaseResultDataInfo<SyrenixUserBean>> getMyUserInfo();

    /**
     * Read counterpart of the announce upload endpoints.
     */
    @GET("/rooms/{id}/announce")
    Observable<BaseResultDataInfo<RoomNoticeBean>> getRoomNotice(@Path("id") String roomid);


    /**
     * PUT form carrying the new playlist order as one string, with no request_ts added.
     */
    @FormUrlEncoded
    @PUT("/rooms/{roomid}/playlist/sort")
    Observable<BaseListResponse<RoomPlayVideoBean>> sortPlaylist(@Path("roomid") String roomId,
                                         @Field("order") String order);

    /**
     * Relative path like setRoomCoverFromMeizi. The tag title and type are sent as form fields.
     */
    @FormUrlEncoded
    @POST("medias/{id}/tags")
    Observable<BaseResultDataInfo<SyrenixVedioTagBean>> addVideoTag(@Path("id") String videoId,
                                                           @Field("title") String title,
                                                           @Field("type") String type);

    /**
     * Registration form. mobile or email may be null, and Retrofit then leaves that field out.
     */
    @FormUrlEncoded
    @POST("/users")
    Observable<BaseResultInfo> register(@Field("mobile") String mobile,
                                    @Field("email") String email,
                                    @Field("password") String password,
                                    @Field("code") String code);

    /**
     * Same endpoint as uploadRoomNotice, but the announcement part has no file name in its
     * Content-Disposition.
     */
    @Multipart
    @POST("/rooms/{userid}/announce")
    Observable<BaseResultDataInfo<UploadRoomNoticeBean>> uploadRoomAnnouncement(@Path("userid") String roomid,
                                                                          @Part("announcement") RequestBody announcement,
                                                                          @Part("type") RequestBody type);

    /**
     * 获取用户签到状态
     */
    @GET("/users/sign")
    Observable<BaseResultDataInfo<UserSignDataBean>> getSignInfo();

    /**
     * Leaving a room is a GET, so it also gets request_ts appended.
     */
    @GET("/rooms/quit/{id}")
    Observable<BaseResultInfo> quitRoom(@Path("id")String roomid);

    /**
     * A DELETE whose targets travel in the playlists query. AuthInterceptor adds no request_ts to
     * DELETE requests.
     */
    @DELETE("/rooms/{id}/playlist")
    Observable<BaseListResponse<RoomPlayVideoBean>> removePlaylistItems(@Path("id")String roomid,
                                                            @Query("playlists")String playlists);

    /**
     * An absolute URL replaces the base URL entirely. Because the host differs from the API host,
     * AuthInterceptor strips Authorization but still appends request_ts, as for any GET.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?")
    Observable<WeixinResponse> getWeixinToken(@Query("appid")String appid,
                                              @Query("secret")String secret,
                                              @Query("code")String code,
                                              @Query("grant_type")String grant_type);

    @GET("/users/coinDetail")
    Observable<BaseListResponse<CoinDetailBean>> getCoinDetails();

    /**
     * PUT with no parameters besides the room id in the path.
     */
    @PUT("/rooms/{id}/robot")
    Observable<BaseResultInfo> setRobot(@Path("id")String roomid);

    /**
     * PUT form with the new status string. As with other PUTs, no request_ts is added.
     */
    @PUT("/rooms/{id}/status")
    @FormUrlEncoded
    Observable<BaseResultDataInfo<ChatRoomBean>> updateRoomStatus(@Path("id")String roomid,
                                                                  @Field("status")String status);

    /**
     * Read counterpart of updateRoomStatus for the same path.
     */
    @GET("/rooms/{id}/status")
    Observable<BaseResultDataInfo<SyrenixRoomStatus>> getRoomStatus(@Path("id")String roomid);

    /**
     * Called by RoomRequests.getPlaylist.
     */
    @GET("/rooms/{id}/playlist")
    Observable<RoomPlaylistResponse> getRoomPlaylist(@Path("id")String roomid);

    /**
     * Unfollow is a GET. RoomRequests.followOrUnfollow uses it for flags 1 and 2.
     */
    @GET("/follow/cancel/{uid}")
    Observable<BaseResultDataInfo<FocusDataBean>> cancelFollow(@Path("uid") String uid);

    /**
     * Follow is a GET. RoomRequests.followOrUnfollow uses it for flag 0.
     */
    @GET("/follow/focus/{uid}")
    Observable<BaseResultDataInfo<FocusDataBean>> follow(@Path("uid") String uid);

    @GET("/channels/{id}/filters")
    Observable<BaseResultDataInfo<ChannelFilterHeadBean>> getChannelFilters(@Path("id") String channelId);

    /**
     * The typed text goes in the q query, and null omits it.
     */
    @GET("/search/suggested")
    Observable<BaseListResponse<SyrenixSearchSuggestion>> searchSuggestions(@Query("q")String tag);

    /**
     * Body-less PUT that targets a single tag by id.
     */
    @PUT("/tags/{id}/like")
    Observable<BaseResultDataInfo<SyrenixVedioTagBean>> likeTag(@Path("id")String tagId);

    /**
     * The whole path value fills one template segment after /medias/.
     */
    @GET("/medias/{path}")
    Observable<BaseResultDataInfo<SyrenixAlbumBean>> getAlbum(@Path("path")String path);

    /**
     * Relative path that resolves against the base URL like the other slash-less entries.
     */
    @GET("medias/{id}/tags")
    Observable<BaseListResponse<SyrenixVedioTagBean>> getTagsOfMedia(@Path("id") String mediaId);

    /**
     * updateGender and updateNickname hit the same profile endpoint, each sending only its own
     * field.
     */
    @FormUrlEncoded
    @PUT("/users/profile")
    Observable<BaseResultDataInfo<SyrenixUserBean>> updateGender(@Field("gender") String gender);

    @FormUrlEncoded
    @PUT("/users/profile")
    Observable<BaseResultDataInfo<SyrenixUserBean>> updateNickname(@Field("nickname") String nickname);

    /**
     * Only an email is sent, and AuthInterceptor appends request_ts to the form.
     */
    @FormUrlEncoded
    @POST("/reset-password")
    Observable<BaseResultInfo> resetPassword(@Field("email") String email);

    /**
     * 发送验证码
     */
    @POST("/verification-codes")
    @FormUrlEncoded
    Observable<BaseResultInfo> sendVerificationCode(@Field("mobile") String phone);

    /**
     * Looks up another user by id and returns the data in a ChatRoomBean.
     */
    @GET("/users/info/{id}")
    Observable<BaseResultDataInfo<ChatRoomBean>> getUserInfo(@Path("id") String userid);

    /**
     * Package index, optionally filtered by a version string.
     */
    @GET("/lookpackage/index")
    Observable<BaseListResponse<ExpressionPackageBean>> getExpressionPackages(@Query("version") String version);

    /**
     * Contents of one package, selected by package_id.
     */
    @GET("/look")
    Observable<BaseListResponse<ExpressionPackageBean>> getExpressionPackage(@Query("package_id") String packageId);
}
