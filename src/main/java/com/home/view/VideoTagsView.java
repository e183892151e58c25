/*
 * Shows an album's tags as a flow of inflated item views with like counts, and handles adding new
 * tags. setTags stores the list and album id, then initViews creates a TagsApiHelper, binds the
 * add buttons and either fills the flow layout or shows the empty layout. A tap on an add button
 * checks the "isLogin" flag in the "user_info" preferences: logged-out users get a confirm dialog,
 * and logged-in users cause an EventBus message to be posted. submitTag sends an add request
 * through TagsApiHelper with this view as listener, and OnHttpResponse adds the returned tag when
 * the request succeeds.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.notify.eventbus.EventBus;
import com.home.protocol.MediasMediaTagsGetApi;
import com.home.protocol.MediasMediaTagsPostApi;
import com.home.protocol.TAG;
import com.home.protocol.TagsIdLikePutApi;
import com.letv.android.young.client.R;
import com.widget.view.ConfirmDialog;
import http.HttpResponse;
import http.HttpResponseListener;
import model.TagsApiHelper;
import common.Logger;
import common.ToastUtil;

import java.util.ArrayList;

public class VideoTagsView extends LinearLayout implements OnClickListener, HttpResponseListener {

	Context context;
	/**
	 * Opened in each constructor; read only in onClick for the "isLogin" flag, which defaults to
	 * false.
	 */
	SharedPreferences userPrefs;

	/**
	 * Holds the most recently started heart animation; each animated setTagStyle call replaces it.
	 */
	private AnimationDrawable heartAnimation;

	private TagsFlowView tagsFlowLayout;
	private View emptyLayout;
	private View addTagsButton;

	private TextView tagsNumText;
	/**
	 * Replaced by reference in setTags, so the caller's list is the one shown.
	 */
	private ArrayList<TAG> tags = new ArrayList<TAG>();

	private TextView addEpisodeText;

	/**
	 * Created in initViews, so submitTag works only after setTags has run.
	 */
	TagsApiHelper tagsApiHelper;
	private String albumId;

	public VideoTagsView(Context context) {
		super(context);
		this.context = context;
		userPrefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
	}

	public VideoTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		userPrefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
	}

	@TargetApi(11)
	public VideoTagsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		userPrefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setTags(ArrayList<TAG> tags, String albumId) {
		this.tags = tags;
		this.albumId = albumId;
		initViews();
	}

	private void initViews() {
		tagsApiHelper = new TagsApiHelper(context);
		addTagsButton = findViewById(R.id.video_add_tags);
		emptyLayout = findViewById(R.id.tags_emptyLayout);
		tagsNumText = (TextView) findViewById(R.id.video_tags_num);
		addEpisodeText = (TextView) findViewById(R.id.video_add_episode);
		tagsFlowLayout = (TagsFlowView) findViewById(R.id.tags_flowlayout);

		addTagsButton.setOnClickListener(this);
		addEpisodeText.setOnClickListener(this);

		// An empty list clears any old tag views and shows the empty layout instead.
		if (tags.size() != 0) {
			addTagViews(tags);
			emptyLayout.setVisibility(View.GONE);
			tagsFlowLayout.setVisibility(View.VISIBLE);
		} else {
			tagsFlowLayout.removeAllViews();
			emptyLayout.setVisibility(View.VISIBLE);
			tagsFlowLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Each item view carries its list position as its view tag; liked tags get the highlighted
	 * style without the animation.
	 */
	private void addTagViews(ArrayList<TAG> tags) {
		tagsFlowLayout.removeAllViews();

		// -2 is the value of WRAP_CONTENT; one params object with zero margins is shared by every
		// added view.
		MarginLayoutParams params = new MarginLayoutParams(-2, -2);
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;
		for (int i = 0; i < tags.size(); i++) {
			View view = View.inflate(context, R.layout.item_tags, null);
			view.setTag(i);

			TAG tag = tags.get(i);

			View tagsLayout = view.findViewById(R.id.tags_layout);
			TextView tagsName = (TextView) view.findViewById(R.id.tags_name);
			TextView tagsNum = (TextView) view.findViewById(R.id.tags_num);
			ImageView tagsLike = (ImageView) view.findViewById(R.id.tags_like);
			tagsName.setText(tag.title);
			Logger.debug("hjk tag:tagname=" + tag.title + ",tag liked==" + tag.is_liked);
			if (tag.is_liked) {
				setTagStyle(tagsLayout, tagsName, tagsNum, tagsLike, false);
			}

			double num = tags.get(i).likes_count;
			if (num == 0) {
				tagsNum.setVisibility(View.GONE);
			} else {
				tagsNum.setVisibility(View.VISIBLE);
				if (num < 10000) {
					tagsNum.setText((int) num + "");
				} else {
					// Counts from 10000 up are shown in units of 万, truncated to one decimal:
					// 123456 / 1000 = 123.456, cast to 123, / 10.0 = 12.3, so the text is "12.3万".
					tagsNum.setText((int) (num / 1000) / 10.0 + "万");
				}
			}
			tagsFlowLayout.addView(view, params);
			view.setOnClickListener(new TagItemClickListener(this, view, tags, tagsNum, tagsLayout, tagsName, tagsLike));
		}
	}

	/**
	 * A tagId of "0" sends the request with the album id and mode 1; any other tagId sends the tag
	 * id with mode 2.
	 */
	public void submitTag(String title, String tagId, String albumId) {
		if (tagId.equals("0")) {
			tagsApiHelper.addTag(this, albumId, title, 1);
		} else {
			tagsApiHelper.addTag(this, tagId, title, 2);
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.video_add_episode:
		case R.id.video_add_tags:
			if (!userPrefs.getBoolean("isLogin", false)) {
				showLoginDialog();
			} else {
				Message msg = new Message();
				msg.what = 10012;
				EventBus.getDefault().post(msg);
			}
			break;

		default:
			break;
		}
	}

	final void showLoginDialog() {
		ConfirmDialog dialog = new ConfirmDialog(context, "该功能需要登录,\n大王穿上马甲再继续吧？", "登录", "取消");
		dialog.cancelButton.setOnClickListener(new LoginDialogCancelListener(this, dialog));
		dialog.confirmButton.setOnClickListener(new LoginDialogConfirmListener(this, dialog));

		dialog.showDialog();
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		if (response.getClass() == MediasMediaTagsPostApi.class) {
			MediasMediaTagsPostApi api = (MediasMediaTagsPostApi) response;
			if (api.response.success) {
				emptyLayout.setVisibility(View.GONE);
				tagsFlowLayout.setVisibility(View.VISIBLE);
				ToastUtil.show("好了，大王！");

				MarginLayoutParams params = new MarginLayoutParams(-2, -2);
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				View view = View.inflate(context, R.layout.item_tags, null);
				View tagsLayout = view.findViewById(R.id.tags_layout);
				TextView tagsName = (TextView) view.findViewById(R.id.tags_name);
				TextView tagsNum = (TextView) view.findViewById(R.id.tags_num);
				ImageView tagsLike = (ImageView) view.findViewById(R.id.tags_like);
				setTagStyle(tagsLayout, tagsName, tagsNum, tagsLike, false);
				tagsName.setText(tagsApiHelper.newTag.title);
				if (tagsApiHelper.newTag.likes_count == 0) {
					tagsNum.setVisibility(View.GONE);
				} else {
					tagsNum.setVisibility(View.VISIBLE);
					tagsNum.setText(tagsApiHelper.newTag.likes_count + "");
				}
				tagsFlowLayout.addView(view, params);

				view.setOnClickListener(new NewTagClickListener(this, tagsNum, tagsLayout, tagsName, tagsLike));
			}
			Message msg = new Message();
			msg.what = 10029;
			EventBus.getDefault().post(msg);
		} else if (response.getClass() == TagsIdLikePutApi.class) {
			TagsIdLikePutApi api3 = (TagsIdLikePutApi) response;
			if (api3.response.success) {

			}
		} else if (response.getClass() == MediasMediaTagsGetApi.class) {
			MediasMediaTagsGetApi api4 = (MediasMediaTagsGetApi) response;
			if (api4.response.success) {

			}
		}

	}

	/**
	 * With isBeginAnim true the frame_heart animation is set as background and started; otherwise
	 * a static heart image is set. In both cases the highlighted background and text colours are
	 * applied.
	 */
	final void setTagStyle(View tagsLayout, TextView tagsName, TextView tagsNum, ImageView tagsLike, boolean isBeginAnim) {
		if (isBeginAnim) {
			tagsLike.setBackgroundResource(R.anim.frame_heart);
			heartAnimation = (AnimationDrawable) tagsLike.getBackground();
			heartAnimation.start();
		} else {
			tagsLike.setImageResource(R.drawable.heart_4);
		}
		tagsLayout.setBackgroundResource(R.drawable.rect_round_tag_bg1);
		tagsName.setTextColor(Color.parseColor("#333333"));
		tagsNum.setTextColor(Color.parseColor("#FA5F5F"));
	}

}
