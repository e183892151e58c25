/*
 * Shows a video's tags as a flow of chips that can be liked, and lets a logged-in user like tags
 * and add new ones. setTags stores the list and listener, then either renders one chip per tag or
 * shows the empty layout. Tapping an unliked chip updates its count and style at once and sends
 * the like through likeTag. submitTag chooses the target id and type, and addTag posts the new tag
 * behind a loading dialog, adds a chip on success and closes the add-tags view through the
 * listener. The context is cast to FragmentActivity for the login dialog and to Activity for the
 * loading dialog.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.PlaylistEditCallback;

import api.SyrenixApi;
import api.RetrofitClient;
import api.AuthExpiredObserver;

import app.util.SyrenixUtils;
import app.util.UserPrefs;
import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.bean.SyrenixVedioTagBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoTagsView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private View addTagsButton;
	private View emptyLayout;
	private TextView addEpisodeText;
	private ArrayList<SyrenixVedioTagBean> tags = new ArrayList<SyrenixVedioTagBean>();
	private TagsFlowView tagsFlowLayout;
	/**
	 * Holds only the animation started most recently.
	 */
	private AnimationDrawable heartAnimation;
	/**
	 * Created on the first addTag and reused afterwards.
	 */
	private LoadingDialog2 loadingDialog;
	private PlaylistEditCallback addTagsListener;

	public VideoTagsView(Context context) {
		super(context);
		this.context = context;
	}

	public VideoTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setTags(ArrayList<SyrenixVedioTagBean> tags,
			PlaylistEditCallback listener) {
		this.tags = tags;
		this.addTagsListener = listener;
		initViews();
	}

	private void initViews() {
		addTagsButton = findViewById(R.id.video_add_tags);
		emptyLayout = findViewById(R.id.tags_emptyLayout);
		addEpisodeText = (TextView) findViewById(R.id.video_add_episode);
		tagsFlowLayout = (TagsFlowView) findViewById(R.id.tags_flowlayout);
		addTagsButton.setOnClickListener(this);
		addEpisodeText.setOnClickListener(this);
		// The empty branch still clears the flow layout so chips left from an earlier setTags
		// don't remain behind the hidden layout.
		if (tags.size() != 0) {
			renderTags(tags);
			emptyLayout.setVisibility(View.GONE);
			tagsFlowLayout.setVisibility(View.VISIBLE);
		} else {
			tagsFlowLayout.removeAllViews();
			emptyLayout.setVisibility(View.VISIBLE);
			tagsFlowLayout.setVisibility(View.GONE);
		}
	}

	private void renderTags(final ArrayList<SyrenixVedioTagBean> tagList) {
		tagsFlowLayout.removeAllViews();
		// One margin object with zero margins is shared by every chip.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.WRAP_CONTENT,
				ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;

		for (int i = 0; i < tagList.size(); i++) {
			final View itemView = View.inflate(context, R.layout.item_tags,
					null);
			// The chip's index is stored as its tag so the click handler can read it back and find
			// its bean in tagList.
			itemView.setTag(i);
			final SyrenixVedioTagBean syrenixVedioTagBean = tagList.get(i);
			final View tagsLayout = itemView.findViewById(R.id.tags_layout);
			final TextView numText = (TextView) itemView
					.findViewById(R.id.tags_num);
			final TextView nameText = (TextView) itemView
					.findViewById(R.id.tags_name);
			final ImageView likeIcon = ((ImageView) itemView
					.findViewById(R.id.tags_like));
			 nameText.setText(syrenixVedioTagBean.title);
			DebugLog.error("ccx syrenixVedioTagBean:tagname="
					+ syrenixVedioTagBean.title + ",syrenixVedioTagBean liked=="
					+ syrenixVedioTagBean.is_liked);
			// Tags the user already liked get the liked style without the animation.
			if (syrenixVedioTagBean.is_liked) {
				updateTagStyle(tagsLayout, nameText, numText, likeIcon, false);
			}
			double numValue = tagList.get(i).likes_count;
			// A count of 0 hides the number. Counts below 10000 show as integers; larger ones are
			// cut to one decimal of ten thousand, so 12345 gives (int)(12.345) = 12, then 1.2
			// followed by the unit.
			if (numValue == 0) {
				numText.setVisibility(View.GONE);
			} else {
				numText.setVisibility(View.VISIBLE);
				if (numValue < 10000) {
					numText.setText(((int) numValue) + "");
				} else {
					numText.setText(((int) (numValue / 1000) / 10.0) + "万");
				}
			}
			tagsFlowLayout.addView(itemView, params);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!UserPrefs.isLogin()) {
						SyrenixUtils.showLoginDialog((FragmentActivity) context);
					} else {
						int position = (Integer) itemView.getTag();
						if (!tagList.get(position).is_liked) {
							// 数据
							numText.setVisibility(View.VISIBLE);
							if ((tagList.get(position).likes_count + 1) < 10000) {
								numText.setText((tagList.get(position).likes_count + 1)
										+ "");
							} else if ((tagList.get(position).likes_count + 1) == 10000) {
								numText.setText("1.0万");
							} else {
								numText.setText(((tagList
										.get(position).likes_count + 1)/ 1000)/10.0+ "万");
							}
							// UI
							updateTagStyle(tagsLayout, nameText, numText,likeIcon, true);
							// The count, style and local bean change right away, before the server
							// answers, and they aren't changed back when the request fails.
							likeTag(tagList.get(position).id);
							tagList.get(position).is_liked = true;
							tagList.get(position).likes_count++;
						} else {
							ToastUtils.show("这个标签已被您占有过了~");
						}
					}
				}
			});
		}

	}

	public void submitTag(String string, String id, String filmId) {
		// An id of "0" sends filmId with type "1"; any other id is sent itself with type "2".
		if (id.equals("0")) {
			addTag(filmId, string, "1");
		} else {
			addTag(id, string, "2");
		}
	}

	private void likeTag(String tagId) {
		// The request runs on the io scheduler and results arrive on the main thread; a response
		// without success shows the server's message, and errors are only logged.
		RetrofitClient.createService(SyrenixApi.class).likeTag(tagId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixVedioTagBean>>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						DebugLog.error(e.getMessage());
					}

					@Override
					public void onNext(
							BaseResultDataInfo<SyrenixVedioTagBean> baseResultDataInfo) {
						super.onNext(baseResultDataInfo);
						if (null != baseResultDataInfo) {
							if (!baseResultDataInfo.success) {
								ToastUtils.show(baseResultDataInfo.message);
							}
						}
					}
				});
	}

	private void addTag(String filmId, String tag, String type) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2((Activity) context);
		}
		loadingDialog.show();
		RetrofitClient
				.createService(SyrenixApi.class)
				.addVideoTag(filmId, tag, type)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixVedioTagBean>>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						loadingDialog.dismiss();
						DebugLog.error(e.getMessage());
					}

					@Override
					public void onNext(
							final BaseResultDataInfo<SyrenixVedioTagBean> baseResultDataInfo) {
						super.onNext(baseResultDataInfo);
						// Dismissed on both a response and an error; onCompleted leaves it alone.
						loadingDialog.dismiss();
						if (null != baseResultDataInfo) {
							if (baseResultDataInfo.success) {
								emptyLayout.setVisibility(View.GONE);
								tagsFlowLayout.setVisibility(View.VISIBLE);
								// 成功
								ToastUtils.show("好了，大王！");
								ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
										ViewGroup.MarginLayoutParams.WRAP_CONTENT,
										ViewGroup.MarginLayoutParams.WRAP_CONTENT);
								params.leftMargin = 0;
								params.rightMargin = 0;
								params.topMargin = 0;
								params.bottomMargin = 0;
								final View itemView = View.inflate(context,
										R.layout.item_tags, null);
								final View tagsLayout = itemView
										.findViewById(R.id.tags_layout);
								final TextView nameText = (TextView) itemView
										.findViewById(R.id.tags_name);
								final TextView numText = (TextView) itemView
										.findViewById(R.id.tags_num);
								final ImageView likeIcon = ((ImageView) itemView
										.findViewById(R.id.tags_like));
								// A newly added chip starts in the liked style without animation,
								// whatever the server's is_liked says.
								updateTagStyle(tagsLayout, nameText, numText,
										likeIcon, false);
								nameText
										.setText(baseResultDataInfo.data.title);
								if (baseResultDataInfo.data.likes_count == 0) {
									numText.setVisibility(View.GONE);
								} else {
									numText.setVisibility(View.VISIBLE);
									numText.setText(baseResultDataInfo.data.likes_count
											+ "");
								}
								tagsFlowLayout.addView(itemView, params);

								// The handler updates the response bean rather than tagList, shows
								// the count without the ten-thousand formatting, and does nothing
								// on a second tap.
								itemView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (!baseResultDataInfo.data.is_liked) {
											// 数据
											numText.setVisibility(View.VISIBLE);
											numText.setText((baseResultDataInfo.data.likes_count + 1)
													+ "");
											// UI
											updateTagStyle(tagsLayout,
													nameText, numText,
													likeIcon, true);
											likeTag(baseResultDataInfo.data.id);
											baseResultDataInfo.data.is_liked = true;
											baseResultDataInfo.data.likes_count++;
										}
									}
								});

							} else {
								ToastUtils.show(baseResultDataInfo.message);
							}
							// Runs after any non-null response, successful or not, but not after
							// an error.
							addTagsListener.closeAddTagsView();
						}
					}
				});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_add_tags:
		case R.id.video_add_episode:
			// Both add controls require login before the listener is asked to open the add-tags
			// view.
			if (!UserPrefs.isLogin()) {
				SyrenixUtils.showLoginDialog((FragmentActivity) context);
			} else {
				addTagsListener.onAddTagsClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 喜欢标签操作
	 * 
	 * @param tagsLayout
	 * @param nameText
	 * @param numText
	 * @param likeIcon
	 * @param isAnimate
	 */
	private void updateTagStyle(View tagsLayout, TextView nameText,
			TextView numText, ImageView likeIcon, boolean isAnimate) {
		// The animated path sets the frame animation as the background and starts it; the static
		// path shows the final heart image. Both then apply the same liked background and text
		// colours, and no method here restores the unliked style.
		if (isAnimate) {
			likeIcon.setBackgroundResource(R.anim.frame_heart);
			heartAnimation = (AnimationDrawable) likeIcon.getBackground();
			heartAnimation.start();
		} else {
			likeIcon.setImageResource(R.drawable.heart_4);
		}
		tagsLayout.setBackgroundResource(R.drawable.rect_round_tag_bg1);
		nameText.setTextColor(Color.parseColor("#333333"));
		numText.setTextColor(Color.parseColor("#FA5F5F"));
	}

}
