/*
 * Binds one search-result CARD into a list row and handles the replies to requests made from that
 * row. setData pulls a media type and an album id out of card.link, then bindViews fills the
 * cover, title, play count, starring line, episode or year text and rating. What is shown depends
 * on card.subtitle, and the click listener depends on inRoom. When an episode-list reply has
 * exactly one episode, it goes straight into the room playlist; a longer list opens
 * EpisodesActivity. A successful playlist post shows a toast.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import model.EpisodeListLoader;
import model.PlaylistHelper;
import network.HttpResponse;
import network.HttpResponseListener;
import ui.ToastUtil;
import util.DisplayUtils;

import com.app.SyreNixApplication;
import com.home.activity.EpisodesActivity;
import com.home.protocol.CARD;
import com.home.protocol.MediasMediaSubmediaEpisodesGetApi;
import com.home.protocol.ROOM;
import com.home.protocol.RoomsRoomPlaylistPostApi;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

/** 搜索列表项 */
public class SearchListViewItemView extends LinearLayout implements HttpResponseListener{
	private static final int CODE_DEFAULT = 0x1;
	/**
	 * Evaluates to 1008.
	 */
	public static final int REQUEST_ROOM_ADD = CODE_DEFAULT + 1007;
	/**
	 * Evaluates to 180001; CODE_PLAYLIST_REQUEST below evaluates to 181031.
	 */
	private static final int CODE_MEDIA_REQUEST = CODE_DEFAULT + 180000;
	private static final int CODE_PLAYLIST_REQUEST = CODE_DEFAULT + 181030;

	private ImageView coverImage;
	private TextView titleText,timeText,hosterText,numText,scoreIntText,scoreDecimalText;
	
	View allLayout;
	private View rightLayout;
	boolean inRoom;
	CARD card;
	
	public static final int TYPE_VIDEO = 11;
	public static final int TYPE_MEDIA = 2;
	public static final int TYPE_ALBUM = 5;
	public static final int TYPE_PLAYLIST = 16;
	
	String mediaType;
	
	/**
	 * Its episodes list is read when an episode-list reply arrives, to choose between the direct
	 * add and the episode screen.
	 */
	EpisodeListLoader episodesLoader;
	
	ROOM room;
	String albumId;
	
	Context context;
	
	public SearchListViewItemView(Context context) {
		super(context);
		this.context = context;
	}
	
	public SearchListViewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchListViewItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	PlaylistHelper playlistHelper;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	public void setData(final CARD card,final boolean inRoom,final ROOM room){
		this.card = card;
		this.inRoom = inRoom;
		this.room = room;
		
		String s = card.link.replaceAll("app://medias/", "");
		mediaType = s.substring(0, s.indexOf("/"));

		albumId = card.link.substring(card.link.lastIndexOf("/") + 1,card.link.length());
		
		bindViews();
	}
	
	private void bindViews(){
		// New helpers are created on every bind, so replies for a row that was rebound come to the
		// helpers of its latest card.
		playlistHelper = new PlaylistHelper(context);
		episodesLoader = new EpisodeListLoader(context);
		
		allLayout = findViewById(R.id.all_layout);
		rightLayout = findViewById(R.id.right_layout);
		coverImage = (ImageView) findViewById(R.id.search_result_list_img);
		titleText = (TextView) findViewById(R.id.search_result_list_title);
		timeText = (TextView) findViewById(R.id.search_result_list_time);
		hosterText = (TextView) findViewById(R.id.search_result_list_hoster);
		numText = (TextView) findViewById(R.id.search_result_list_num);
		scoreIntText = (TextView) findViewById(R.id.search_result_list_score_zheng);
		scoreDecimalText = (TextView) findViewById(R.id.search_result_list_score_xiao);

		// isClick marks a row that was added to the playlist; it is painted pale yellow, and other
		// rows are painted white.
		if(card.isClick){
			allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
			rightLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
		}else{
			allLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			rightLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}

		if(card.photo != null && card.photo.thumb.length() > 0){
			// The tag holds the URL last requested for this recycled row, so binding the same
			// thumb again skips a reload. A non-null photo must have a non-null thumb.
			if(!card.photo.thumb.equals(coverImage.getTag())){
				coverImage.setTag(card.photo.thumb);
				ImageLoader.getInstance().displayImage(card.photo.thumb, coverImage, SyreNixApplication.fallbackImageOptions);
			}
		}else{
			coverImage.setTag(null);
			coverImage.setImageResource(R.drawable.default_image);
		}
	
		titleText.setText(card.title);
		
		//播放热度
		if(card.album.playCount.equals("null")){
			numText.setText("");
		}else{
			Long playCount = Long.parseLong(card.album.playCount);
			if(playCount > 0){
				numText.setText(DisplayUtils.formatPlayCount(playCount) + "次");
			}else{
				numText.setText("");
			}
		}
		
		
			// subtitle must be non-null. A category not listed here leaves the starring and time
			// views as the previous card left them.
			if(card.subtitle.equals("综艺") || card.subtitle.equals("纪录片")){
				//参演明星
				if(card.album.starring != null && !card.album.starring.equals("")){
					// formatStarring is called up to three times with the same input; both null
					// and empty output hide the line.
					if(DisplayUtils.formatStarring(card.album.starring) == null || DisplayUtils.formatStarring(card.album.starring).equals("")){
						hosterText.setVisibility(View.GONE);
					}else{
						hosterText.setVisibility(View.VISIBLE);
						hosterText.setText("参演明星：" + DisplayUtils.formatStarring(card.album.starring));
					}
				}else{
					hosterText.setVisibility(View.GONE);
					
				}
				
				//episodes
				timeText.setVisibility(View.VISIBLE);
				// For variety and documentary, a finished show gives its total as "N期全", and an
				// ongoing one gives "更新至N期" from nowEpisodes; a count of 0 hides the line.
				if(card.album.isEnd == 1){
					if(card.album.episodes == 0){
						timeText.setVisibility(View.GONE);
					}else{
						timeText.setText(card.album.episodes + "期全");
					}
				}else if(card.album.nowEpisodes == 0){
					timeText.setVisibility(View.GONE);
				}else{
					timeText.setText("更新至" + card.album.nowEpisodes + "期");
				}
			}else if(card.subtitle.equals("电视剧") || card.subtitle.equals("动漫")){
				//参演明星
				if(card.album.starring != null && !card.album.starring.equals("")){
					if(DisplayUtils.formatStarring(card.album.starring) == null || DisplayUtils.formatStarring(card.album.starring).equals("")){
						hosterText.setVisibility(View.GONE);
					}else{
						hosterText.setVisibility(View.VISIBLE);
						hosterText.setText("参演明星：" + DisplayUtils.formatStarring(card.album.starring));
					}
				}else{
					hosterText.setVisibility(View.GONE);
				}
				
				//episodes
				if(card.album.isEnd == 1){
					if(card.album.nowEpisodes == 0){
						timeText.setVisibility(View.GONE);
					}else{
						timeText.setVisibility(View.VISIBLE);
						timeText.setText(card.album.nowEpisodes + "集全");
					}
				}else{
					if(card.album.nowEpisodes == 0){
						timeText.setVisibility(View.GONE);
					}else{
						timeText.setVisibility(View.VISIBLE);
						timeText.setText("更新至" + card.album.nowEpisodes + "集");
					}
				}
			}else if(card.subtitle.equals("娱乐") || card.subtitle.equals("资讯") || card.subtitle.equals("音乐")){
				//参演明星
				if(card.album.starring != null && !card.album.starring.equals("")){
					if(DisplayUtils.formatStarring(card.album.starring) == null || DisplayUtils.formatStarring(card.album.starring).equals("")){
						hosterText.setVisibility(View.GONE);
					}else{
						hosterText.setVisibility(View.VISIBLE);
						hosterText.setText("参演明星：" + DisplayUtils.formatStarring(card.album.starring));
					}
				}else{
					hosterText.setVisibility(View.GONE);
				}
				
				//年份
				if(card.album.releaseDate != null){
					timeText.setVisibility(View.VISIBLE);
					SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日"); 
					Long datetime = Long.parseLong(card.album.releaseDate);
					String date = formats.format(datetime);
					timeText.setText("年份：" + date.substring(0, 5));
				}
			}else if(card.subtitle.equals("电影")) {
				//参演明星
				if(card.album.starring != null && !card.album.starring.equals("")){
					if(DisplayUtils.formatStarring(card.album.starring) == null || DisplayUtils.formatStarring(card.album.starring).equals("")){
						hosterText.setVisibility(View.GONE);
					}else{
						hosterText.setVisibility(View.VISIBLE);
						hosterText.setText("参演明星：" + DisplayUtils.formatStarring(card.album.starring));
					}
				}else{
					hosterText.setVisibility(View.GONE);
				}
				
				//年份
				if(card.album.releaseDate != null){
					timeText.setVisibility(View.VISIBLE);
					SimpleDateFormat formats = new SimpleDateFormat("yyyy年MM月dd日"); 
					Long datetime = Long.parseLong(card.album.releaseDate);
					String date = formats.format(datetime);
					timeText.setText("年份：" + date.substring(0, 5));
				}
			}
		
		// A whole rating is shown alone, and the decimal view becomes INVISIBLE so it keeps its
		// space. Otherwise the rating is split at the dot, so "8.5" gives "8." and "5".
		if(card.album.rating != null && card.album.rating.length() > 0){
			if(DisplayUtils.isWholeNumber(card.album.rating)){
				scoreIntText.setText(card.album.rating);
				scoreDecimalText.setVisibility(View.INVISIBLE);
			}else{
				String[] rating = card.album.rating.split("\\.");
				scoreIntText.setText(rating[0] + ".");
				scoreDecimalText.setText(rating[1]);
				scoreDecimalText.setVisibility(View.VISIBLE);
			}
		}else{
			scoreIntText.setText("");
			scoreDecimalText.setText("");
		}
		
		// Inside a room a tap goes to the play listener; elsewhere it goes to the detail listener.
		if(inRoom){
			this.allLayout.setOnClickListener(new PlayClickListener(this));
		}else{
			allLayout.setOnClickListener(new DetailClickListener(this));
		}
	}
	
	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Exact class checks, so a subclass of either response type is ignored.
		if(response.getClass() == MediasMediaSubmediaEpisodesGetApi.class){
			MediasMediaSubmediaEpisodesGetApi result = (MediasMediaSubmediaEpisodesGetApi) response;
			
			// A failed reply or an empty episode list changes nothing.
			if(!result.response.success || episodesLoader.episodes.size() == 0){
				return;
			}
			// A single episode is marked and highlighted at once, then added to the playlist of
			// room.id, so room must be non-null here.
			if(episodesLoader.episodes.size() == 1){
				card.isClick = true;
				if(card.isClick){
					allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
					rightLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
				}else{
					allLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
					rightLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				playlistHelper.addToPlaylist(SearchListViewItemView.this,room.id,episodesLoader.episodes);
				
			}else{
				// The flag is cleared without repainting the row, so the new background only shows
				// on the next bind.
				card.isClick = false;
				Intent episodes = new Intent(context,EpisodesActivity.class);
				episodes.putExtra("card", card);
				// Only drama and anime send a real count: nowEpisodes, or the reply's paged total
				// when nowEpisodes is 0. Every other category sends -1.
				if(card.subtitle.equals("综艺") || card.subtitle.equals("纪录片")){
					episodes.putExtra("episodes", -1);
				}else if(card.subtitle.equals("电视剧") || card.subtitle.equals("动漫")){
					if(card.album.nowEpisodes == 0){
						episodes.putExtra("episodes", result.response.paged.total);
					}else{
						episodes.putExtra("episodes", card.album.nowEpisodes);
					}
				}else if(card.subtitle.equals("娱乐") || card.subtitle.equals("资讯") || card.subtitle.equals("音乐")){
					episodes.putExtra("episodes", -1);
				}else if(card.subtitle.equals("电影")) {
					episodes.putExtra("episodes", -1);
				}else{
					episodes.putExtra("episodes", -1);
				}
				// The episode screen opens with play_vid 0 and add_play true, and gets the room
				// and the card's album as well.
				episodes.putExtra("play_vid", 0);
				episodes.putExtra("add_play", true);
				episodes.putExtra("room", room);
				episodes.putExtra("album",card.album);
				context.startActivity(episodes);
			}
		}else if(response.getClass() == RoomsRoomPlaylistPostApi.class){
			RoomsRoomPlaylistPostApi result = (RoomsRoomPlaylistPostApi) response;
			
			// Only a successful playlist post gives the toast; a failure is silent.
			if(result.response.success){
				ToastUtil.show("新节目，get");
			}
		}
	}
}
