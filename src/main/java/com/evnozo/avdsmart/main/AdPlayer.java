/*
 * Shows configured overlay ads and interactive popups over video playback, driven by playback
 * time. init stores the activity, device details and screen size, builds the rules URL and fetches
 * it on a background thread, which hands the text to mainHandler. loadConfig decodes the
 * response's "video" field into configJson, and applyConfig splits that into blocks, pages,
 * hotspots and components before prepareHotspotAds builds Ad objects. The host then calls
 * updateAds with the time in milliseconds to show timed and overlay popups, move keyframed ones
 * and dismiss expired ones. Gestures and clicks run action strings and fire stats posts through
 * the shared requestUrl field.
 */
package com.evnozo.avdsmart.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evnozo.avdsmart.util.AVDExitCode;
import com.evnozo.avdsmart.util.AVDReturn;

import app.player.callback.PlayerEventListener;
import helper.AdCallback;
import helper.Crypto;
import popup.JsonUtils;
import app.player.callback.ShareData;
import bitmaploader.AsyncImageLoader;
import bitmaploader.TiledGridBuilder;
import model.Ad;
import model.Block;
import popup.Component;
import model.ComponentPage;
import model.ContentEntry;
import model.Hotspot;
import model.Keyframe;
import popup.Page;
import webdialog.WebDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPlayer {

	/**
	 * Base address of the rules service; buildUrl appends the query string to it, and init stores
	 * the result in rulesUrl.
	 */
	private String baseUrl = "http://service.example/rules2.0.php";
	/**
	 * Full rules address built in init; RulesFetchTask reads it when it runs, so it must be set
	 * before startRulesFetch is called.
	 */
	private String rulesUrl;
	
	/**
	 * Host activity, set in init and used as the Context for every view, dialog and popup this
	 * class creates.
	 */
	Activity activity;
	/**
	 * The activity's content view, used as the anchor view for every showAtLocation call.
	 */
	View rootView;
	/**
	 * Blocking "please wait" dialog created in init; preloadAssets shows it, so init must run
	 * before any changeStatus action reaches preloadAssets.
	 */
	ProgressDialog progressDialog;
	
	private String accessKey;
	/**
	 * Stays false until all six style image flags in the "avd" preferences are true; while false,
	 * showTimedAds only checks and records which style images load and never opens the timed
	 * popup.
	 */
	private boolean assetsCached = false;
	/**
	 * Incremented by countEvent; nothing else in this class reads it.
	 */
	int eventCount;
	/**
	 * Number of image loads preloadAssets has started and not given up on; it goes up before each
	 * loader is created and down when the fallback lookup for an image fails.
	 */
	int pendingImageCount;
	/**
	 * Last time in milliseconds passed to updateAds, kept so close actions can call
	 * updateAds(currentTime) at once instead of waiting for the next tick.
	 */
	int currentTime;
	/**
	 * Time in milliseconds at which the timed popup was last opened; showTimedAds starts the fade
	 * once more than 3000 ms have passed since it.
	 */
	int lastTime;
	/**
	 * Rectangle of the video on screen, first taken from the callback in init and replaced in
	 * updateBounds; scaleX and scaleY are its size divided by the design size.
	 */
	private Rect screenRect;
	/**
	 * Design-space size read from the config's "width" and "height"; all element offsets and sizes
	 * in the config are in these units.
	 */
	private int designWidth;
	private int designHeight;
	/**
	 * Full display size in pixels from DisplayMetrics; the gap between it and screenRect is split
	 * in half to find the letterbox offset of the video.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Design-to-screen factors, for example a 1280 px wide video rect over a 640 unit design width
	 * gives scaleX 2.0, so a 50 unit offset becomes 100 px.
	 */
	private double scaleX;
	private double scaleY;
	/**
	 * Screen position where the timed popup was last opened, reused to show it again at the same
	 * spot.
	 */
	private int popupX = 0;
	private int popupY = 0;
	/**
	 * SDK version string that loadConfig compares with the config's "sysVersion".
	 */
	private String sdkVersion = "2.1.2";
	
	/**
	 * Hand-off slot for stats posts: each StatsPostTask copies this value in its field
	 * initializer, so callers assign the URL here immediately before constructing the task, one
	 * task per URL.
	 */
	String requestUrl;
	/**
	 * Device details sent as form fields dt, ds, dsv, dm and dud with every stats post; all are
	 * filled in by init.
	 */
	private String deviceType;
	private String deviceSystem;
	private String systemVersion;
	private String deviceModel;
	private String deviceUdid;
	
	/**
	 * Encoded config string from the rules response's "video" field, turned into configJson by
	 * parseConfigJson.
	 */
	private String videoId = "";
	/**
	 * Decoded configuration holding size and the blockList, p3List, hotspotsList and componentList
	 * arrays.
	 */
	private JSONObject configJson = null;
	/**
	 * Lifecycle: inactivated until init succeeds, then disabled, enabled by activate and back to
	 * disabled by deactivate; updateAds shows ads only while enabled.
	 */
	private PlayerState state;
	/**
	 * Host callback for quitting, link and share events, player pause and resume, and control
	 * visibility.
	 */
	PlayerEventListener listener;
	private AdCallback adCallback;
	
	/**
	 * Parsed from blockList; each block links to a page by externalId and a component by
	 * componentId, and its reference value decides whether prepareHotspotAds treats it as
	 * "hotspot" or "custom".
	 */
	private List<Block> blocks;
	/**
	 * Parsed from p3List; each page carries a JSON data string with "elements" and "components"
	 * objects keyed by id.
	 */
	private List<Page> pages;
	/**
	 * Parsed from hotspotsList; each entry is a time step with start and end times in seconds, a
	 * position and a prompter offset.
	 */
	private List<Hotspot> hotspots;
	/**
	 * Parsed from componentList; each component owns pages keyed by a page index such as "0" or a
	 * template name.
	 */
	private List<Component> components;
	/**
	 * Overlay ads built by prepareHotspotAds, one per matching block and step pair; showOverlayAds
	 * checks them on every tick.
	 */
	private List<Ad> delayedAds;
	/**
	 * Copies of overlay ads whose windows are currently open; updateAds removes those whose step
	 * time window has passed so they can be shown again later.
	 */
	private List<Ad> shownAds;
	/**
	 * Copies already opened by showTimedAds, at most one per block config id; only stop clears
	 * this list.
	 */
	List<Ad> timedShownAds;
	/**
	 * Only cleared in stop; no shown method adds to it.
	 */
	private List<Ad> timedCachedAds;
	/**
	 * Ads for blocks whose reference is "custom"; showTimedAds checks them on every tick.
	 */
	private List<Ad> customAds;
	
	/**
	 * Ad whose alternate action config preloadAssets walks; the constructor starts it as an empty
	 * Ad.
	 */
	Ad currentAd;
	/**
	 * Layout mode for overlay ads: 0 maps "simple" templates to "default" ones, any other value
	 * maps "default" to "simple".
	 */
	int mode = 0;
	/**
	 * Page index of the mbcontrol page that showTimedAds renders; init sets it from the
	 * "mbfirstdefault" preference.
	 */
	String styleKey = "";
	/**
	 * Page index that showHotspot and renderComponent render; changeStatus actions replace it, for
	 * example {"changeStatus":"2"} makes them pick pages with index "2".
	 */
	String currentStatus = "0";
	
	/**
	 * Content of the full-screen popupWindow; it is the parent showHotspot adds block views to,
	 * and it detects slide-up gestures for the component bound to it.
	 */
	GestureFrameLayout hotspotLayer;
	/**
	 * Inner layer of the timed popup whose alpha is animated by the fade logic; it is only created
	 * by showTimedAds, which the fade conditions in showOverlayAds rely on.
	 */
	FrameLayout contentLayer;
	/**
	 * Outer frame wrapping contentLayer, used as the timed popup's content view.
	 */
	FrameLayout popupContainer;
	/**
	 * Window of the timed popup; it stays null until showTimedAds first opens one, hence the null
	 * checks before dismissing it.
	 */
	private PopupWindow hotspotPopup;
	/**
	 * Full-screen, non-focusable window hosting hotspotLayer, created in init with a dismiss
	 * listener.
	 */
	PopupWindow popupWindow;
	/**
	 * True from the moment the timed popup opens until its first fade starts, so the fade runs
	 * once per opening.
	 */
	boolean popupShown;
	/**
	 * Set at the end of applyConfig; until then updateAds only records the time and prunes
	 * shownAds.
	 */
	private boolean loaded;
	/**
	 * Gates showOverlayAds; close actions and activate set it back to true.
	 */
	boolean showEnabled = true;
	/**
	 * Gates showTimedAds; close actions and activate set it back to true.
	 */
	boolean timelineEnabled = true;
	
	/**
	 * True when the timed popup is not in its just-opened phase, which lets showOverlayAds move
	 * its alpha between 0.3 and 0.5.
	 */
	private boolean fadeReset;
	/**
	 * Current target alpha of contentLayer: 1 at start, then 0.5 or 0.3 after fades; it is only
	 * assigned these exact float literals, so the == tests in showOverlayAds match reliably.
	 */
	float popupAlpha;
	
	/**
	 * Frame that watches for an upward swipe of more than 100 pixels and, when one ends, fires the
	 * bound component's slide-up stats URLs and runs its slide-up action strings; the intercept
	 * path and the touch path run the same detection with separate moved flags.
	 */
	public class GestureFrameLayout extends FrameLayout {
		
		/**
		 * Component and host page bound by renderComponent; both are dereferenced when a swipe
		 * qualifies, so they must be bound before then.
		 */
		Component block;
		Page page;
		/**
		 * Y of the last ACTION_DOWN and of the last ACTION_MOVE; the swipe distance is downY minus
		 * moveY.
		 */
		float downY = 0f;
		float moveY = 0f;
		/**
		 * Separate "moved since down" flags for the two paths, so a plain tap whose moveY was
		 * reset to 0 at down never counts as a swipe.
		 */
		boolean touchMoved = false;
		boolean interceptMoved = false;
		
		public GestureFrameLayout(Context context) {
			super(context);
		}
		
		/**
		 * Called from renderComponent when the component has slide-up actions; a later call
		 * replaces the earlier binding.
		 */
		public void bindData(Component block, Page page) {
			this.block = block;
			this.page = page;
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return super.dispatchTouchEvent(ev);
		}
		
		/**
		 * Returning true steals the rest of the gesture from the child views; returning false lets
		 * children such as buttons receive the events.
		 */
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean consumed = false;
			int action = ev.getAction();
			switch (action) {
			// Reset moveY so a gesture with no moves leaves the distance at downY, which the moved
			// flag then blocks.
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				moveY = 0f;
				break;
			// Only the last move position counts: down at y 600 and last move at y 450 gives 150,
			// above 100, so the swipe is consumed.
			case MotionEvent.ACTION_UP:
				// a slide up of more than 100 pixels
				consumed = (downY - moveY) > 100 && interceptMoved;
				// Clear the flag so the next gesture needs moves of its own.
				interceptMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Overwritten on every move, so the distance is from the down point to the final
				// move point, not the largest excursion.
				moveY = ev.getY();
				interceptMoved = true;
				break;
			}
			// A qualifying swipe first fires the stats requests, then runs the action list.
			if (consumed) {
				// The component's config id is the key for both the "components" and "elements"
				// objects in the page data.
				String key = block.getConfigId();
				try {
					JSONArray urls;
					// Path is components → key → actionGestureSlideUp → httpRequest → url array; a
					// missing key at any level skips all stats for this swipe without error.
					JSONObject root = new JSONObject(page.getData());
					JSONObject components = root.getJSONObject("components");
					JSONObject config = components.getJSONObject(key);
					JSONObject actionShow = config.getJSONObject("actionGestureSlideUp");
					JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
					urls = httpRequest.getJSONArray("url");
					for (int i = 0; i < urls.length(); i++) {
						String url = urls.get(i).toString();
						// Each URL gets its own fresh random UUID in place of {rd}.
						if (url.contains("{rd}")) {
							url = url.replace("{rd}", randomUuid());
						}
						// Assign before constructing the task, because the task copies requestUrl
						// when it is created; each URL is posted on its own thread.
						requestUrl = url;
						Thread sync = new Thread(new StatsPostTask());
						sync.start();
					}
				} catch (JSONException e) {

				}
				if (block.getSlideUpActions().size() > 0) {
					List<String> actions = block.getSlideUpActions();
					List<String> closeActions = block.getCloseActions();
					if (actions != null) {
						// Actions run in list order, so a "close" listed before "videoPlay"
						// dismisses the popup before playback resumes.
						for (String a1 : actions) {
							// "close" dismisses the full-screen popup, re-enables both ad paths
							// and re-runs updateAds at the stored time so overlays return without
							// waiting for the next tick, then runs the component's close actions.
							if (a1.equals("close")) {
								popupWindow.dismiss();
								showEnabled = true;
								timelineEnabled = true;
								updateAds(currentTime);
								// Close actions run only as part of a "close" slide-up action.
								if (closeActions != null) {
									for (String s : closeActions) {
										if (s.equals("close")) {
											showEnabled = true;
											timelineEnabled = true;
											popupWindow.dismiss();
											updateAds(currentTime);
										}
										else if (s.equals("outLink")) {
											try {
												JSONObject root = new JSONObject(page.getData());
												JSONObject components = root.getJSONObject("components");
												JSONObject config = components.getJSONObject(block.getConfigId());
												JSONObject actionClose = config.getJSONObject("actionClose");
												JSONObject outLink = actionClose.getJSONObject("outLink");
												String url = outLink.getString("url");
												WebDialog dlg = new WebDialog(activity, url, android.R.style.Theme_NoTitleBar, listener);
												listener.on_open_link();
												dlg.show();
											} catch (JSONException e) {

											}
										}
										else if (s.equals("videoPlay")) {
											listener.on_player_resume();
										}
										else if (s.equals("videoStop")) {
											listener.on_player_pause();
										}
										else if (s.contains("changeStatus")) {
											try {
												JSONObject obj = new JSONObject(s);
												String newStatus = obj.getString("changeStatus");
												currentStatus = newStatus;
												// Dismiss first, then preloadAssets clears
												// hotspotLayer and reloads images behind the
												// progress dialog.
												popupWindow.dismiss();
												preloadAssets();
											} catch (JSONException e) {

											}
										}
										else if (s.equals("callOthers")) {
											try {
												ShareData share = new ShareData();
												JSONObject root = new JSONObject(page.getData());
												JSONObject elements = root.getJSONObject("elements");
												JSONObject config = elements.getJSONObject(key);
												JSONObject data = config.getJSONObject("actionClick");
												JSONObject callOthers = data.getJSONObject("callOthers");
												String blockId = callOthers.getString("blockId");
												showHotspot(blockId);
											} catch (JSONException e) {

											}
										}
										else if (s.equals("killOthers")) {
											try {
												ShareData share = new ShareData();
												JSONObject root = new JSONObject(page.getData());
												JSONObject elements = root.getJSONObject("elements");
												JSONObject config = elements.getJSONObject(key);
												JSONObject data = config.getJSONObject("actionClick");
												JSONObject killOthers = data.getJSONObject("killOthers");
												String blockId = killOthers.getString("blockId");
												removeHotspotView(blockId);
											} catch (JSONException e) {

											}
										}
										else if (s.equals("shareSina") ||
												s.equals("shareQZone") ||
												s.equals("shareTencent") || 
												s.equals("shareRenren") || 
												s.equals("shareSohu") || 
												s.equals("shareWechat")) {
											// shareContent looks the payload up under elements →
											// key → actionClick → share type.
											shareContent(page, key, s);
										}
									}
								}
							}
							else if (a1.equals("outLink")) {
								if (page != null) {
									runElementClick(page, key);
								}
							}
							else if (a1.equals("videoPlay")) {
								listener.on_player_resume();
							}
							else if (a1.equals("videoStop")) {
								listener.on_player_pause();
							}
							else if (a1.contains("changeStatus")) {
								try {
									JSONObject obj = new JSONObject(a1);
									String newStatus = obj.getString("changeStatus");
									currentStatus = newStatus;
									popupWindow.dismiss();
									preloadAssets();
								} catch (JSONException e) {

								}
								
							}
							else if (a1.equals("callOthers")) {
								try {
									ShareData share = new ShareData();
									JSONObject root = new JSONObject(page.getData());
									JSONObject elements = root.getJSONObject("elements");
									JSONObject config = elements.getJSONObject(key);
									JSONObject data = config.getJSONObject("actionClick");
									JSONObject callOthers = data.getJSONObject("callOthers");
									String blockId = callOthers.getString("blockId");
									showHotspot(blockId);
								} catch (JSONException e) {

								}
							}
							else if (a1.equals("killOthers")) {
								try {
									ShareData share = new ShareData();
									JSONObject root = new JSONObject(page.getData());
									JSONObject elements = root.getJSONObject("elements");
									JSONObject config = elements.getJSONObject(key);
									JSONObject data = config.getJSONObject("actionClick");
									JSONObject killOthers = data.getJSONObject("killOthers");
									String blockId = killOthers.getString("blockId");
									removeHotspotView(blockId);
								} catch (JSONException e) {

								}
							}
							else if (a1.equals("shareSina") ||
									a1.equals("shareQZone") ||
									a1.equals("shareTencent") || 
									a1.equals("shareRenren") || 
									a1.equals("shareSohu") || 
									a1.equals("shareWechat")) {
								shareContent(page, key, a1);
							}
						}
					}
				}
			}
			// True only for a qualifying swipe, which diverts the remaining events of the gesture
			// to onTouchEvent.
			return consumed;
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			boolean consumed = false;
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				moveY = 0f;
				break;
			case MotionEvent.ACTION_UP:
				// Same rule as the intercept path, with touchMoved: more than 100 pixels upward
				// and at least one move since down.
				consumed = (downY - moveY) > 100 && touchMoved;
				touchMoved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				touchMoved = true;
				moveY = ev.getY();
				break;
			}
			if (consumed) {
				// The component's config id keys the lookups in both the "components" and
				// "elements" objects below.
				String key = block.getConfigId();
				// Same stats step as the intercept path: any missing key skips all URLs, and each
				// URL gets its own thread.
				try {
					JSONArray urls;
					JSONObject root = new JSONObject(page.getData());
					JSONObject components = root.getJSONObject("components");
					JSONObject config = components.getJSONObject(key);
					JSONObject actionShow = config.getJSONObject("actionGestureSlideUp");
					JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
					urls = httpRequest.getJSONArray("url");
					for (int i = 0; i < urls.length(); i++) {
						String url = urls.get(i).toString();
						if (url.contains("{rd}")) {
							url = url.replace("{rd}", randomUuid());
						}
						requestUrl = url;
						Thread sync = new Thread(new StatsPostTask());
						sync.start();
					}
				} catch (JSONException e) {

				}
				if (block.getSlideUpActions().size() > 0) {
					List<String> actions = block.getSlideUpActions();
					List<String> closeActions = block.getCloseActions();
					if (actions != null) {
						for (String a1 : actions) {
							if (a1.equals("close")) {
								popupWindow.dismiss();
								showEnabled = true;
								timelineEnabled = true;
								updateAds(currentTime);
								// Close actions run only as part of a "close" slide-up action,
								// exactly as on the intercept path.
								if (closeActions != null) {
									for (String s : closeActions) {
										if (s.equals("close")) {
											showEnabled = true;
											timelineEnabled = true;
											popupWindow.dismiss();
											updateAds(currentTime);
										}
										else if (s.equals("outLink")) {
											try {
												JSONObject root = new JSONObject(page.getData());
												JSONObject components = root.getJSONObject("components");
												JSONObject config = components.getJSONObject(block.getConfigId());
												JSONObject actionClose = config.getJSONObject("actionClose");
												JSONObject outLink = actionClose.getJSONObject("outLink");
												String url = outLink.getString("url");
												WebDialog dlg = new WebDialog(activity, url, android.R.style.Theme_NoTitleBar, listener);
												listener.on_open_link();
												dlg.show();
											} catch (JSONException e) {

											}
										}
										else if (s.equals("videoPlay")) {
											listener.on_player_resume();
										}
										else if (s.equals("videoStop")) {
											listener.on_player_pause();
										}
										else if (s.contains("changeStatus")) {
											try {
												JSONObject obj = new JSONObject(s);
												String newStatus = obj.getString("changeStatus");
												currentStatus = newStatus;
												popupWindow.dismiss();
												preloadAssets();
											} catch (JSONException e) {

											}
										}
										else if (s.equals("callOthers")) {
											// In this path callOthers is looked up under
											// "components" rather than "elements" before showing
											// the named block.
											try {
												ShareData share = new ShareData();
												JSONObject root = new JSONObject(page.getData());
												JSONObject elements = root.getJSONObject("components");
												JSONObject config = elements.getJSONObject(key);
												JSONObject data = config.getJSONObject("actionClick");
												JSONObject callOthers = data.getJSONObject("callOthers");
												String blockId = callOthers.getString("blockId");
												showHotspot(blockId);
											} catch (JSONException e) {

											}
										}
										else if (s.equals("killOthers")) {
											// In this path killOthers is also looked up under
											// "components" before removing the block's view.
											try {
												ShareData share = new ShareData();
												JSONObject root = new JSONObject(page.getData());
												JSONObject elements = root.getJSONObject("components");
												JSONObject config = elements.getJSONObject(key);
												JSONObject data = config.getJSONObject("actionClick");
												JSONObject killOthers = data.getJSONObject("killOthers");
												String blockId = killOthers.getString("blockId");
												removeHotspotView(blockId);
											} catch (JSONException e) {

											}
										}
										else if (s.equals("shareSina") ||
												s.equals("shareQZone") ||
												s.equals("shareTencent") || 
												s.equals("shareRenren") || 
												s.equals("shareSohu") || 
												s.equals("shareWechat")) {
											// The share payload here is read inline from
											// components → key → actionClick → share type, then
											// handed to the listener with its content and picture.
											try {
												ShareData share = new ShareData();
												JSONObject root = new JSONObject(page.getData());
												JSONObject component = root.getJSONObject("components");
												JSONObject config = component.getJSONObject(key);
												JSONObject actionClick = config.getJSONObject("actionClick");
												JSONObject sharedata = actionClick.getJSONObject(s);
												share.type = s;
												share.content = sharedata.getString("content");
												share.pic = sharedata.getString("pic");
												listener.on_share_to_app(share);
											}
											catch (JSONException e) {
												
											}
										}
									}
								}
							}
							else if (a1.equals("outLink")) {
								if (page != null) {
									runElementClick(page, key);
								}
							}
							else if (a1.equals("videoPlay")) {
								listener.on_player_resume();
							}
							else if (a1.equals("videoStop")) {
								listener.on_player_pause();
							}
							else if (a1.contains("changeStatus")) {
								try {
									JSONObject obj = new JSONObject(a1);
									String newStatus = obj.getString("changeStatus");
									currentStatus = newStatus;
									popupWindow.dismiss();
									preloadAssets();
								} catch (JSONException e) {

								}
							}
							else if (a1.equals("callOthers")) {
								try {
									ShareData share = new ShareData();
									JSONObject root = new JSONObject(page.getData());
									JSONObject elements = root.getJSONObject("elements");
									JSONObject config = elements.getJSONObject(key);
									JSONObject data = config.getJSONObject("actionClick");
									JSONObject callOthers = data.getJSONObject("callOthers");
									String blockId = callOthers.getString("blockId");
									showHotspot(blockId);
								} catch (JSONException e) {

								}
							}
							else if (a1.equals("killOthers")) {
								try {
									ShareData share = new ShareData();
									JSONObject root = new JSONObject(page.getData());
									JSONObject elements = root.getJSONObject("elements");
									JSONObject config = elements.getJSONObject(key);
									JSONObject data = config.getJSONObject("actionClick");
									JSONObject killOthers = data.getJSONObject("killOthers");
									String blockId = killOthers.getString("blockId");
									removeHotspotView(blockId);
								} catch (JSONException e) {

								}
							}
							else if (a1.equals("shareSina") ||
									a1.equals("shareQZone") ||
									a1.equals("shareTencent") || 
									a1.equals("shareRenren") || 
									a1.equals("shareSohu") || 
									a1.equals("shareWechat")) {
								try {
									ShareData share = new ShareData();
									JSONObject root = new JSONObject(page.getData());
									JSONObject component = root.getJSONObject("components");
									JSONObject config = component.getJSONObject(key);
									JSONObject actionClick = config.getJSONObject("actionClick");
									JSONObject sharedata = actionClick.getJSONObject(a1);
									share.type = a1;
									share.content = sharedata.getString("content");
									share.pic = sharedata.getString("pic");
									listener.on_share_to_app(share);
								}
								catch (JSONException e) {

								}
							}
						}
					}
				}
			}
			// Always true so this layer keeps receiving the whole gesture stream.
			return true;
		}
	}
	
	/**
	 * Receives the fetched rules text from RulesFetchTask as message what 0, carrying the text or
	 * null.
	 */
	private Handler mainHandler = new MainHandler(this);
	
	/**
	 * preloadAssets sends it message 2 after 3000 ms, and message 0 at once when no image loads
	 * are pending.
	 */
	Handler progressHandler = new ProgressHandler(this);
	
	/**
	 * Sets the starting state: inactivated, not loaded, fade reset, alpha 1 and empty lists;
	 * styleKey is replaced again in init.
	 */
	public AdPlayer() {
		eventCount = 0;
		pendingImageCount = 0;
		currentTime = 0;
		lastTime = 0;
		state = PlayerState.inactivated;
		mode = 0;
		styleKey = "mbdefault";
		loaded = false;
		fadeReset = true;
		popupShown = false;
		popupAlpha = 1f;
		blocks = new LinkedList<Block>();
		pages = new LinkedList<Page>();
		hotspots = new LinkedList<Hotspot>();
		components = new LinkedList<Component>();
		delayedAds = new LinkedList<Ad>();
		shownAds = new LinkedList<Ad>();
		timedShownAds = new LinkedList<Ad>();
		timedCachedAds = new LinkedList<Ad>();
		customAds = new LinkedList<Ad>();
		// Starts as an empty Ad so preloadAssets has an object to walk.
		currentAd = new Ad();
	}
	
	final void countEvent() {
		eventCount += 1;
	}
	
	/**
	 * Clears hotspotLayer, shows the progress dialog, schedules message 2 after 3000 ms, and
	 * starts image loads for every element of page "0" in currentAd's alternate config, going one
	 * level into linked portal components. If no loads are pending after a page, message 0 is sent
	 * at once; a PreloadTask thread is started at the end.
	 */
	final void preloadAssets() {
		hotspotLayer.removeAllViews();
		final ImageLoadCallback runnable = new ImageLoadCallback(this);
		progressDialog.show();
		progressHandler.sendEmptyMessageDelayed(2, 3000);
		
		// Only pages with index "0" are preloaded, whatever currentStatus is.
		for (int componentIdx = 0; componentIdx < currentAd.getAltActionConfig().getPages().size(); componentIdx ++) {
			if (currentAd.getAltActionConfig().getPages().get(componentIdx).getPageIndex().equals("0")) {
				ComponentPage componentPage = currentAd.getAltActionConfig().getPages().get(componentIdx);
				// Elements are walked from last to first, the same order the render methods use.
				for (int elementIdx = componentPage.getElements().size()-1; elementIdx >= 0; elementIdx --) {
					String url = componentPage.getElements().get(elementIdx).getUrl();
					if (componentPage.getElements().get(elementIdx).getElementType().equals("image")) {
						// Counted before the loader is created; an image without its own url falls
						// back to the url in the page data's "elements" entry.
						pendingImageCount ++;
						if (!url.equals("")) {
							new AsyncImageLoader(url, runnable);
						} else {
							try {
								JSONObject root = new JSONObject(currentAd.getComponent().getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								new AsyncImageLoader(element.getString("url"), runnable);
							} catch (Exception e) {
								// Failed fallback lookup, so the count is undone and a missing url
								// does not hold the count above zero.
								pendingImageCount --;

							}
						}
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("button")) {
						// Buttons count only when they have a default image.
						if (!componentPage.getElements().get(elementIdx).getImageDefault().equals("")) {
							pendingImageCount ++;
							new AsyncImageLoader(componentPage.getElements().get(elementIdx).getImageDefault(), runnable);
						}
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("portal")) {
						// A portal's element entry holds a "blockId" JSON array; only its first id
						// is used to find the linked block, its component (by componentId) and its
						// page (by externalId).
						try {
							JSONObject root = new JSONObject(currentAd.getComponent().getData());
							String rootString = root.getString("elements");
							JSONObject elements = new JSONObject(rootString);
							String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
							JSONObject element = new JSONObject(elementString);
							JSONArray portalBlockIds = new JSONArray(element.getString("blockId"));
							if (portalBlockIds.length() > 0) {
								String portalBlockId = portalBlockIds.get(0).toString();
								String portalComponentId = "";
								Component portalComponent = new Component();
								Page portalPage = new Page();
								Block portalHotspot = new Block();
								// Each search stops at the first match; with no match the empty
								// objects created above are used, which gives no pages and so no
								// loads.
								for (Block hotspot : blocks) {
									if (hotspot.getConfigId().equals(portalBlockId)) {
										portalComponentId = hotspot.getComponentId();
										portalHotspot = hotspot;
										break;
									}
								}
								for (Component component : components) {
									if (component.getConfigId().equals(portalComponentId)) {
										portalComponent = component;
										break;
									}
								}
								for (Page page : pages) {
									if (page.getComponentId().equals(portalHotspot.getExternalId())) {
										portalPage = page;
										break;
									}
								}
								// Same image and button rules as above, applied to page "0" of the
								// linked component, with fallback urls taken from the linked
								// page's data.
								for (int portalIdx = 0; portalIdx < portalComponent.getPages().size(); portalIdx ++) {
									if (portalComponent.getPages().get(portalIdx).getPageIndex().equals("0")) {
										ComponentPage portalComponentPage = portalComponent.getPages().get(portalIdx);
										for (int portalElementIdx = portalComponentPage.getElements().size()-1; portalElementIdx >= 0; portalElementIdx --) {
											String portalUrl = portalComponentPage.getElements().get(portalElementIdx).getUrl();
											if (portalComponentPage.getElements().get(portalElementIdx).getElementType().equals("image")) {
												pendingImageCount ++;
												if (!portalUrl.equals("")) {
													new AsyncImageLoader(portalUrl, runnable);
												} else {
													try {
														JSONObject portalRoot = new JSONObject(portalPage.getData());
														String portalRootString = portalRoot.getString("elements");
														JSONObject portalElements = new JSONObject(portalRootString);
														String portalElementString = portalElements.getString(portalComponentPage.getElements().get(portalElementIdx).getElementId());
														JSONObject portalElement = new JSONObject(portalElementString);
														new AsyncImageLoader(portalElement.getString("url"), runnable);
													} catch (Exception e) {
														pendingImageCount --;

													}
												}
											}
											else if (portalComponentPage.getElements().get(portalElementIdx).getElementType().equals("button")
													&& !portalComponentPage.getElements().get(portalElementIdx).getImageDefault().equals("")) {
												pendingImageCount ++;
												new AsyncImageLoader(portalComponentPage.getElements().get(portalElementIdx).getImageDefault(), runnable);
											}
										}
									}
								}
							}
						} catch (Exception e) {

						}
					}
				}
				// Checked after each index-0 page; with zero pending loads the progress handler
				// gets message 0 immediately instead of waiting.
				if (pendingImageCount == 0) {
					progressHandler.sendEmptyMessage(0);
				}
			}
		}
		// Started after every loader has been created.
		new Thread(new PreloadTask(this)).start();
	}
	
	/**
	 * Removes through the iterator so the list can be emptied while it is being walked.
	 */
	final void dismissShownAds() {
		Iterator<Ad> iter;
		
		for (iter = shownAds.iterator(); iter.hasNext(); ) {
			Ad ad = iter.next();
			ad.getWindow().dismiss();
			iter.remove();
		}
		shownAds.clear();
	}
	
	/**
	 * hotspotPopup is null until showTimedAds first opens a timed popup.
	 */
	final void dismissPopup() {
		if (hotspotPopup != null) {
			hotspotPopup.dismiss();
		}
	}

	/**
	 * Sets design size and scale factors, then parses blocks, pages, hotspots and components in
	 * that order before prepareHotspotAds, which cross-references all four lists. Example: a
	 * 1920x1080 video rect over a 960x540 design gives scale 2.0 on both axes. On a JSON error the
	 * listener is told to quit and the remaining steps still run.
	 */
	private void applyConfig(){
		try {
			designWidth = configJson.getInt("width");
			designHeight = configJson.getInt("height");
			scaleX = ((double) screenRect.width() / designWidth);
			scaleY = ((double) screenRect.height() / designHeight);
		} catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
		parseBlocks();
		parsePages();
		parseHotspots();
		parseComponents();
		prepareHotspotAds();
		loaded = true;
		listener.on_show_control();
	}

	/**
	 * Returns false when videoId is null or the decoded text is not a JSON object; in the second
	 * case the listener is also told to quit.
	 */
	public boolean parseConfigJson() {
		boolean result = false;
		String decrypted;
		
		if (videoId == null) {
			return result;
		} else {
			try {
				// The decoded output must be JSON object text, since it is parsed straight into
				// configJson.
				decrypted = Crypto.transform("CONFIG_KEY_PLACEHOLDER", videoId);
				configJson = new JSONObject(decrypted);
				result = true;
			} catch (JSONException e) {
				listener.quit(AVDExitCode.AVDExitNoContent);
			}
			return result;
		}
	}

	/**
	 * Downloads the rules text with an HTTP GET and posts it to mainHandler as message 0; a
	 * non-200 status posts null, and any exception tells the listener to quit with no connection
	 * and posts nothing.
	 */
	public class RulesFetchTask implements Runnable {
		
		@Override
		public void run() {
			HttpResponse response = null;
			HttpEntity entity = null;
			InputStream stream = null;
			BufferedReader reader = null;
			String readed = "";
			String content = "";
			HttpGet get = new HttpGet(rulesUrl);
			HttpClient client = new DefaultHttpClient();
			
			try {
				response = client.execute(get);
				entity = response.getEntity();
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					stream = entity.getContent();
					reader = new BufferedReader(new InputStreamReader(stream));
					// readLine drops line breaks, so the lines are joined with no separator.
					while ((readed = reader.readLine()) != null) {
						content += readed;
					}
				} else {
					content = null;
				}
				// Only reached on the success path; the stream stays null for non-200 responses.
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				listener.quit(AVDExitCode.AVDExitNoInternetConnection);
				return;
			}
			mainHandler.obtainMessage(0, content).sendToTarget();
		}
	}

	/**
	 * POSTs the five device fields as a UTF-8 form body to one stats URL on a background thread
	 * and ignores the result, only printing exceptions.
	 */
	public class StatsPostTask implements Runnable {
		/**
		 * Copied from the outer requestUrl when the task is constructed, so later changes to
		 * requestUrl do not affect a task already created.
		 */
		private final String targetUrl = requestUrl;
		
		@Override
		public void run() {
			// Spaces are encoded by hand because HttpPost needs a valid URI; other special
			// characters are left as they are.
			String postUrl = targetUrl.replaceAll(" ", "%20");
			HttpPost post = new HttpPost(postUrl);
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("dt", deviceType));
			paramList.add(new BasicNameValuePair("ds", deviceSystem));
			paramList.add(new BasicNameValuePair("dsv", systemVersion));
			paramList.add(new BasicNameValuePair("dm", deviceModel));
			paramList.add(new BasicNameValuePair("dud", deviceUdid));
			HttpClient client = new DefaultHttpClient();
			try {
				HttpEntity entity = new UrlEncodedFormEntity(paramList, HTTP.UTF_8);
				post.setEntity(entity);
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// The body is read only to consume it; its content is not used.
					EntityUtils.toString(response.getEntity());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, releasing the client created for this one
				// request.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Player lifecycle states; see the state field for the transitions.
	 */
	private enum PlayerState {
		inactivated, disabled, enabled;
	}

	/**
	 * Builds a UUID from hash codes: the Android ID hash fills the high 64 bits, and the telephony
	 * device id hash shifted left 32 bits, ORed with the SIM serial hash, fills the low 64 bits.
	 * Prefixing "" turns null values into the text "null", so hashCode never sees null. Reading
	 * telephony ids needs the phone-state permission.
	 */
	private String buildDeviceId() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	/**
	 * A new random UUID string per call; it fills the {rd} placeholder so repeated stats URLs
	 * differ.
	 */
	final String randomUuid() {
		UUID random = UUID.randomUUID();
		return random.toString();
	}

	/**
	 * Runs RulesFetchTask on a new thread so the network call stays off the calling thread.
	 */
	private void startRulesFetch() {
		Thread thread = new Thread(new RulesFetchTask());
		thread.start();
	}

	/**
	 * Parses each componentList entry into a Component and creates an image loader for every
	 * element url on all of its pages. On a JSON error the listener is told to quit and components
	 * parsed so far are kept.
	 */
	private void parseComponents() {
		try {
			String targetJson = configJson.getString("componentList");
		    JSONArray configs = new JSONArray(targetJson);
		    for (int i = 0; i < configs.length(); i++) {
		    	Component config = new Component();
		    	config.parse(configs.getJSONObject(i));
		    	components.add(config);
		    	for (int to = 0; to < config.getPages().size(); to ++) {
		    		ComponentPage page = config.getPages().get(to);
		    		for (int ti = 0; ti < page.getElements().size(); ti ++) {
		    			if (!page.getElements().get(ti).getUrl().equals("")) {
		    				AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(ti).getUrl());
		    			}
		    		}
		    	}
		    	for (int to = 0; to < config.getPages().size(); to ++) {
		    		ComponentPage page = config.getPages().get(to);
		    		for (int ti = 0; ti < page.getElements().size(); ti ++) {
		    			if (!page.getElements().get(ti).getUrl().equals("")) {
		    				AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(ti).getUrl());
		    			}
		    		}
		    	}
		    }
		} catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
	}

	/**
	 * Parses hotspotsList into steps, then, when there is at least one, sends their start and end
	 * times to the listener as a nested array string. Example: two steps 1.5–3 and 10–12 give
	 * "[[1.5,3],[10,12]]".
	 */
	private void parseHotspots() {
		try {
			String targetJson = configJson.getString("hotspotsList");
			JSONArray steps = new JSONArray(targetJson);
		    for (int i = 0; i < steps.length(); i++) {
		    	Hotspot step = new Hotspot();
		    	step.parse(steps.getJSONObject(i));
		    	hotspots.add(step);
		    }
		}
		catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
		if (hotspots.size() > 0){
			String transferStr = "";
			int count = hotspots.size();
			transferStr += "[";
			for (int i = 0; i < count; i ++) {
				// The last pair has no trailing comma, which keeps the string valid JSON.
				if (i == count-1) {
					transferStr += "[" + hotspots.get(i).getStartTime() + "," + hotspots.get(i).getEndTime() + "]";
				}
				else {
					transferStr += "[" + hotspots.get(i).getStartTime() + "," + hotspots.get(i).getEndTime() + "],";
				}
			}
			transferStr += "]";
			listener.on_hotspot_list(transferStr);
		}
	}

	/**
	 * Parses p3List into Page objects; on a JSON error the listener is told to quit and pages
	 * parsed so far are kept.
	 */
	private void parsePages() {
		try {
			String targetJson = configJson.getString("p3List");
		    JSONArray pageArray = new JSONArray(targetJson);
		    for (int i = 0; i < pageArray.length(); i++) {
		    	Page page = new Page();
		    	page.parse(pageArray.getJSONObject(i));
		    	pages.add(page);
		    }
		}
		catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
	}

	/**
	 * Parses blockList into Block objects; on a JSON error the listener is told to quit and blocks
	 * parsed so far are kept.
	 */
	private void parseBlocks() {
		try {
			String targetJson = configJson.getString("blockList");
			JSONArray blockArray = new JSONArray(targetJson);
		    for (int i = 0; i < blockArray.length(); i++) {
		    	Block hotspot = new Block();
		    	hotspot.parse(blockArray.getJSONObject(i));
		    	blocks.add(hotspot);
		    }
		}
		catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
	}

	/**
	 * Builds a view for the block with this config id from its component's page matching
	 * currentStatus and adds it to hotspotLayer. blockId must be a decimal integer, because it
	 * becomes the view's tag for removeHotspotView.
	 */
	private void showHotspot(String blockId) {
		FrameLayout layout;
		
		Block hotspotAssociated = new Block();
		Page pageAssociated = new Page();
		Component componentAssociated = new Component();
		
		// No break in these searches, so when several pages or components match, the last one
		// wins; an unknown blockId leaves empty objects and adds an empty frame.
		for (Block hotspot : blocks) {
			if (hotspot.getConfigId().equals(blockId)) {
				hotspotAssociated = hotspot;
				for (Page page : pages) {
					if (page.getComponentId().equals(hotspot.getExternalId())) {
						pageAssociated = page;
					}
				}
				for (Component component : components) {
					if (component.getConfigId().equals(hotspot.getComponentId())) {
						componentAssociated = component;
					}
				}
			}
		}
		layout = new FrameLayout(activity);
		for (int componentIdx = 0; componentIdx < componentAssociated.getPages().size(); componentIdx ++) {
			if (componentAssociated.getPages().get(componentIdx).getPageIndex().equals(currentStatus)) {
				ComponentPage componentPage = componentAssociated.getPages().get(componentIdx);
				// minX and minY end at the most negative element offset, or 0 when none is
				// negative.
				int minX = 0;
				int minY = 0;
				for (int componentPageElementIdx = componentPage.getElements().size()-1; componentPageElementIdx >= 0; componentPageElementIdx --) {
					int offsetX = componentPage.getElements().get(componentPageElementIdx).getOffsetX();
					int offsetY = componentPage.getElements().get(componentPageElementIdx).getOffsetY();
					minX = offsetX < minX ? offsetX : minX;
					minY = offsetY < minY ? offsetY : minY;
				}
				// Centers the scaled page on the screen: a 1080 px screen, 400 unit page and
				// scaleX 2 give basis 140.
				int componentPageBasisX = (int) ((screenWidth - componentPage.getWidth() * scaleX) / 2);
				int componentPageBasisY = (int) ((screenHeight - componentPage.getHeight() * scaleY) / 2);
				for (int elementIdx = componentPage.getElements().size()-1; elementIdx >= 0; elementIdx --) {
					// Continuing that example, offsetX 50 with minX -20 gives 140 + (50 + 10) × 2
					// = 260 px; only half of the most negative offset is added back.
					double originX = componentPageBasisX + (componentPage.getElements().get(elementIdx).getOffsetX() - minX/2) * scaleX;
					double originY = componentPageBasisY + (componentPage.getElements().get(elementIdx).getOffsetY() - minY/2) * scaleY;
					double width = componentPage.getElements().get(elementIdx).getWidth() * scaleX;
					double height = componentPage.getElements().get(elementIdx).getHeight() * scaleY;
					if (componentPage.getElements().get(elementIdx).getElementType().equals("image")) {
						ImageView imgView = new ImageView(activity);
						String url = componentPage.getElements().get(elementIdx).getUrl();
						// An empty url means the image url comes from the page data's "elements"
						// entry for this element id.
						if (url.equals("")) {
							try {
								JSONObject root = new JSONObject(pageAssociated.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								url = element.getString("url");
								AsyncImageLoader imageLoader = new AsyncImageLoader(url);
								// The image is drawn only when the loader already holds a bitmap,
								// scaled by matrix to the exact element size; otherwise an empty
								// ImageView still takes the slot.
								if (imageLoader.getBitmap() != null) {
									Matrix matrix = new Matrix();
									matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
											(float)height / imageLoader.getBitmap().getHeight());
									Bitmap source = imageLoader.getBitmap();
									Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
											source.getWidth(), source.getHeight(), matrix, true);
									imgView.setImageBitmap(newbm);
								}
							} catch (Exception e) {

							}
						} else {
							AsyncImageLoader imageLoader = new AsyncImageLoader(url);
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
										source.getWidth(), source.getHeight(), matrix, true);
								imgView.setImageBitmap(newbm);
							}
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.gravity=Gravity.LEFT|Gravity.TOP;
						elementPrompterParams.leftMargin=(int)originX;
						elementPrompterParams.topMargin=(int)originY;
						layout.addView(imgView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("button")) {
						// Button click actions, host page and element id go to
						// HotspotButtonClickListener.
						final List<String> actionClicks = componentPage.getElements().get(elementIdx).getClickActions();
						final String elementId = componentPage.getElements().get(elementIdx).getElementId();
						final TextView buttonView = new TextView(activity);
						if (!componentPage.getElements().get(elementIdx).getImageDefault().equals("")) {
							AsyncImageLoader imageLoader = new AsyncImageLoader(componentPage.getElements().get(elementIdx).getImageDefault());
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), 
										source.getHeight(), matrix, true);
								Drawable d=new BitmapDrawable(newbm);
								buttonView.setBackgroundDrawable(d);
							}
						}
						FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementContainerParams.leftMargin=(int)originX;
						elementContainerParams.topMargin=(int)originY;
						buttonView.setOnClickListener(new HotspotButtonClickListener(this, actionClicks, pageAssociated, elementId));
						elementContainerParams.gravity=Gravity.LEFT|Gravity.TOP;
						layout.addView(buttonView, elementContainerParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("text")) {
						TextView textView = new TextView(activity);
						// Static text comes from the element itself; dynamic text comes from the
						// page data's elements entry.
						if (componentPage.getElements().get(elementIdx).isStaticElement()) {
							textView.setText(componentPage.getElements().get(elementIdx).getText());
						}
						else {
							try {
								JSONObject root = new JSONObject(pageAssociated.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								textView.setText(element.getString("text"));
							} catch (Exception e) {
								
							}
						}
						if (componentPage.getElements().get(elementIdx).getFontSize() > 0) {
							// Font size is in design units and is scaled by scaleX into raw
							// pixels.
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (componentPage.getElements().get(elementIdx).getFontSize() * scaleX));
						}
						if (componentPage.getElements().get(elementIdx).isBold()) {
							textView.getPaint().setFakeBoldText(true);
						}
						if (componentPage.getElements().get(elementIdx).isUnderline()) {
							textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
						}
						if (componentPage.getElements().get(elementIdx).isItalic()) {
							textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
						}
						if (!componentPage.getElements().get(elementIdx).getFontColor().equals("")) {
							// Color.parseColor throws on an unrecognized string, so a set
							// fontColor must be a valid color such as "#RRGGBB".
							textView.setTextColor(Color.parseColor(componentPage.getElements().get(elementIdx).getFontColor()));
						}
						if (componentPage.getElements().get(elementIdx).getAlign().equals("left")) {
							textView.setGravity(Gravity.LEFT);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("center")) {
							textView.setGravity(Gravity.CENTER);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("right")) {
							textView.setGravity(Gravity.RIGHT);
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.leftMargin = (int)originX;
						elementPrompterParams.topMargin = (int)originY;
						elementPrompterParams.gravity = Gravity.LEFT|Gravity.TOP;
						layout.addView(textView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("portal")) {
						// A portal here adds a frame of the element's scaled size at its position;
						// the linked block is looked up by the first id in the element's "blockId"
						// array.
						try {
							JSONObject root = new JSONObject(pageAssociated.getData());
							String rootString = root.getString("elements");
							JSONObject elements = new JSONObject(rootString);
							String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
							JSONObject element = new JSONObject(elementString);
							JSONArray portalBlockIds = new JSONArray(element.getString("blockId"));
							if (portalBlockIds.length() > 0) {
								FrameLayout container = new FrameLayout(activity);
								String portalBlockId = portalBlockIds.get(0).toString();
								String portalComponentId = "";
								new Component();
								new Page();
								Block portalHotspot = new Block();
								for (Block hotspot : blocks) {
									if (hotspot.getConfigId().equals(portalBlockId)) {
										portalComponentId = hotspot.getComponentId();
										portalHotspot = hotspot;
										break;
									}
								}
								for (Component component : components) {
									if (component.getConfigId().equals(portalComponentId)) {
										break;
									}
								}
								for (Page page : pages) {
									if (page.getComponentId().equals(portalHotspot.getExternalId())) {
										break;
									}
								}
								FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
								elementContainerParams.leftMargin = (int)originX;
								elementContainerParams.topMargin = (int)originY;
								elementContainerParams.gravity = Gravity.LEFT|Gravity.TOP;
								layout.addView(container, elementContainerParams);
							}
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
		// The tag is an Integer, so removeHotspotView must look it up with the same parsed value.
		layout.setTag(Integer.parseInt(blockId));
		int popupOriginX = 0;
		int popupOriginY = 0;
		// Origin is the block's offset plus 0, half or all of the screen size per alignment;
		// unrecognized alignment values keep the origin at 0,0.
		if (hotspotAssociated.getPosition().getHorizontalAlign().equals("left")) {
			if (hotspotAssociated.getPosition().getVerticalAlign().equals("top")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX();
				popupOriginY = hotspotAssociated.getPosition().getOffsetY();
			} 
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("center")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX();
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight/2;
			}
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("bottom")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX();
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight;
			}
		} 
		else if (hotspotAssociated.getPosition().getHorizontalAlign().equals("center")) {
			if (hotspotAssociated.getPosition().getVerticalAlign().equals("top")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth/2;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY();
			} 
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("center")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth/2;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight/2;
			}
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("bottom")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth/2;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight;
			}
		}
		else if (hotspotAssociated.getPosition().getHorizontalAlign().equals("right")) {
			if (hotspotAssociated.getPosition().getVerticalAlign().equals("top")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY();
			} 
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("center")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight/2;
			}
			else if (hotspotAssociated.getPosition().getVerticalAlign().equals("bottom")) {
				popupOriginX = hotspotAssociated.getPosition().getOffsetX() + screenWidth;
				popupOriginY = hotspotAssociated.getPosition().getOffsetY() + screenHeight;
			}
		}
		FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The origin is halved into margins: center/bottom on a 1080x1920 screen with offsets 10
		// and -100 gives origin (550, 1820) and margins (275, 910).
		contentParams.leftMargin = popupOriginX / 2;
		contentParams.topMargin = popupOriginY / 2;
		contentParams.gravity = Gravity.LEFT|Gravity.TOP;
		hotspotLayer.addView(layout, contentParams);
	}

	/**
	 * Finds the block view by its Integer tag, set in showHotspot, and removes it from
	 * hotspotLayer.
	 */
	private void removeHotspotView(String blockId) {
		View targetView = hotspotLayer.findViewWithTag(Integer.parseInt(blockId));
		hotspotLayer.removeView(targetView);
	}

	/**
	 * Two independent steps: open the element's actionClick outLink in a web dialog, then fire its
	 * actionClick httpRequest URLs; a missing link does not stop the stats, and {hotspotId}
	 * becomes the element id.
	 */
	private void runElementClick(Page p, String elementId) {
		try {
			JSONObject root = new JSONObject(p.getData());
			JSONObject elements = root.getJSONObject("elements");
			JSONObject element = elements.getJSONObject(elementId);
			JSONObject actionClick = element.getJSONObject("actionClick");
			JSONObject outLink = actionClick.getJSONObject("outLink");
			String url = outLink.getString("url");
			WebDialog dlg = new WebDialog(activity, url, android.R.style.Theme_NoTitleBar, listener);
			listener.on_open_link();
			dlg.show();
		} catch (JSONException e) {

		}
		try {
			JSONArray urls;
			JSONObject root = new JSONObject(p.getData());
			JSONObject elements = root.getJSONObject("elements");
			JSONObject element = elements.getJSONObject(elementId);
			JSONObject actionClick = element.getJSONObject("actionClick");
			JSONObject httpRequest = actionClick.getJSONObject("httpRequest");
			urls = httpRequest.getJSONArray("url");
			for (int i = 0; i < urls.length(); i++) {
				String url = urls.get(i).toString();
				if (url.contains("{rd}")) {
					url = url.replace("{rd}", randomUuid());
				}
				if (url.contains("{hotspotId}")) {
					url = url.replace("{hotspotId}", elementId);
				}
				requestUrl = url;
				Thread sync = new Thread(new StatsPostTask());
				sync.start();
			}
		} catch (JSONException e) {
			
		}
	}

	/**
	 * Builds the share payload from elements → element id → actionClick → share type and hands it
	 * to the listener; a missing key means nothing is shared.
	 */
	private void shareContent(Page p, String elementId, String shareType) {
		try {
			ShareData share = new ShareData();
			JSONObject root = new JSONObject(p.getData());
			JSONObject elements = root.getJSONObject("elements");
			JSONObject element = elements.getJSONObject(elementId);
			JSONObject actionClick = element.getJSONObject("actionClick");
			JSONObject sharedata = actionClick.getJSONObject(shareType);
			share.type = shareType;
			share.content = sharedata.getString("content");
			share.pic = sharedata.getString("pic");
			listener.on_share_to_app(share);
		} catch (JSONException e) {

		}
	}

	/**
	 * Fires the component's actionShow stats, binds it to hotspotLayer for slide-up gestures if it
	 * has slide-up actions, then renders its page matching currentStatus into container with
	 * elements centered on screen. Portal elements render their linked component into a sub-frame
	 * through renderScaledComponent. Always returns true.
	 */
	final boolean renderComponent(Component ac, Page hostPage, FrameLayout container, PopupWindow parentWindow) {
		
		try {
			JSONArray urls;
			JSONObject root = new JSONObject(hostPage.getData());
			JSONObject components = root.getJSONObject("components");
			JSONObject config = components.getJSONObject(ac.getConfigId());
			JSONObject actionShow = config.getJSONObject("actionShow");
			JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
			urls = httpRequest.getJSONArray("url");
			for (int i = 0; i < urls.length(); i++) {
				String url = urls.get(i).toString();
				if (url.contains("{rd}")) {
					url = url.replace("{rd}", randomUuid());
				}
				if (url.contains("{hotspotId}")) {
					// Here {hotspotId} becomes the host page's component id.
					url = url.replace("{hotspotId}", hostPage.getComponentId());
				}
				requestUrl = url;
				Thread sync = new Thread(new StatsPostTask());
				sync.start();
			}
		} catch (JSONException e) {

		}
		// Only components with slide-up actions are bound, so the layer keeps the previous binding
		// otherwise.
		if (ac.getSlideUpActions().size() > 0) {
			hotspotLayer.bindData(ac, hostPage);
		}
		for (int componentIdx = 0; componentIdx < ac.getPages().size(); componentIdx ++) {
			if (ac.getPages().get(componentIdx).getPageIndex().equals(currentStatus)) {
				ComponentPage componentPage = ac.getPages().get(componentIdx);
				int minX = 0;
				int minY = 0;
				for (int componentPageElementIdx = componentPage.getElements().size()-1; componentPageElementIdx >= 0; componentPageElementIdx --) {
					int offsetX = componentPage.getElements().get(componentPageElementIdx).getOffsetX();
					int offsetY = componentPage.getElements().get(componentPageElementIdx).getOffsetY();
					minX = offsetX < minX ? offsetX : minX;
					minY = offsetY < minY ? offsetY : minY;
				}
				// Same centering as showHotspot: basis = (screen size − page size × scale) / 2.
				int componentPageBasisX = (int) ((screenWidth - componentPage.getWidth() * scaleX) / 2);
				int componentPageBasisY = (int) ((screenHeight - componentPage.getHeight() * scaleY) / 2);
				for (int elementIdx = componentPage.getElements().size()-1; elementIdx >= 0; elementIdx --) {
					double originX = componentPageBasisX + (componentPage.getElements().get(elementIdx).getOffsetX() - minX/2) * scaleX;
					double originY = componentPageBasisY + (componentPage.getElements().get(elementIdx).getOffsetY() - minY/2) * scaleY;
					double width = componentPage.getElements().get(elementIdx).getWidth() * scaleX;
					double height = componentPage.getElements().get(elementIdx).getHeight() * scaleY;
					if (componentPage.getElements().get(elementIdx).getElementType().equals("image")) {
						ImageView imgView = new ImageView(activity);
						String url = componentPage.getElements().get(elementIdx).getUrl();
						// An empty url falls back to the url in the host page's elements entry for
						// this element.
						if (url.equals("")) {
							try {
								JSONObject root = new JSONObject(hostPage.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								url = element.getString("url");
								AsyncImageLoader imageLoader = new AsyncImageLoader(url);
								if (imageLoader.getBitmap() != null) {
									Matrix matrix = new Matrix();
									matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
											(float)height / imageLoader.getBitmap().getHeight());
									Bitmap source = imageLoader.getBitmap();
									Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
											source.getWidth(), source.getHeight(), matrix, true);
									imgView.setImageBitmap(newbm);
								}
							} catch (Exception e) {

							}
						} else {
							AsyncImageLoader imageLoader = new AsyncImageLoader(url);
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
										source.getWidth(), source.getHeight(), matrix, true);
								imgView.setImageBitmap(newbm);
							}
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.gravity=Gravity.LEFT|Gravity.TOP;
						elementPrompterParams.leftMargin=(int)originX;
						elementPrompterParams.topMargin=(int)originY;
						container.addView(imgView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("button")) {
						// Besides the click actions, the button listener gets the component's
						// close actions and the parent window so it can act on the popup.
						final List<String> actionClicks = componentPage.getElements().get(elementIdx).getClickActions();
						final List<String> actionSlide = ac.getCloseActions();
						final String elementId = componentPage.getElements().get(elementIdx).getElementId();
						final TextView buttonView = new TextView(activity);
						if (!componentPage.getElements().get(elementIdx).getImageDefault().equals("")) {
							AsyncImageLoader imageLoader = new AsyncImageLoader(componentPage.getElements().get(elementIdx).getImageDefault());
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), 
										source.getHeight(), matrix, true);
								Drawable d=new BitmapDrawable(newbm);
								buttonView.setBackgroundDrawable(d);
							}
						}
						final Component finalComponent = ac;
						final Page finalPage = hostPage;
						FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementContainerParams.leftMargin=(int)originX;
						elementContainerParams.topMargin=(int)originY;
						buttonView.setOnClickListener(new ComponentButtonClickListener(this, finalPage, elementId, actionClicks, parentWindow, finalComponent, actionSlide));
						elementContainerParams.gravity=Gravity.LEFT|Gravity.TOP;
						container.addView(buttonView, elementContainerParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("text")) {
						TextView textView = new TextView(activity);
						if (componentPage.getElements().get(elementIdx).isStaticElement()) {
							textView.setText(componentPage.getElements().get(elementIdx).getText());
						}
						else {
							try {
								JSONObject root = new JSONObject(hostPage.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								textView.setText(element.getString("text"));
							} catch (Exception e) {
								
							}
						}
						// Font size is scaled by scaleX only, for both axes.
						if (componentPage.getElements().get(elementIdx).getFontSize() > 0) {
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (componentPage.getElements().get(elementIdx).getFontSize() * scaleX));
						}
						if (componentPage.getElements().get(elementIdx).isBold()) {
							textView.getPaint().setFakeBoldText(true);
						}
						if (componentPage.getElements().get(elementIdx).isUnderline()) {
							textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
						}
						if (componentPage.getElements().get(elementIdx).isItalic()) {
							textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
						}
						if (!componentPage.getElements().get(elementIdx).getFontColor().equals("")) {
							textView.setTextColor(Color.parseColor(componentPage.getElements().get(elementIdx).getFontColor()));
						}
						// Single-line text is limited to one line; multi-line text wraps inside
						// the element size.
						if (!componentPage.getElements().get(elementIdx).isMultiLine()) {
							textView.setLines(1);
						}
						if (componentPage.getElements().get(elementIdx).getAlign().equals("left")) {
							textView.setGravity(Gravity.LEFT);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("center")) {
							textView.setGravity(Gravity.CENTER);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("right")) {
							textView.setGravity(Gravity.RIGHT);
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.leftMargin = (int)originX;
						elementPrompterParams.topMargin = (int)originY;
						elementPrompterParams.gravity = Gravity.LEFT|Gravity.TOP;
						container.addView(textView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("portal")) {
						try {
							JSONObject root = new JSONObject(hostPage.getData());
							String rootString = root.getString("elements");
							JSONObject elements = new JSONObject(rootString);
							String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
							JSONObject element = new JSONObject(elementString);
							// Only the first block id in the portal's array is used; its component
							// and page are looked up as in preloadAssets.
							JSONArray portalBlockIds = new JSONArray(element.getString("blockId"));
							if (portalBlockIds.length() > 0) {
								FrameLayout subcontainer = new FrameLayout(activity);
								String portalBlockId = portalBlockIds.get(0).toString();
								String portalComponentId = "";
								Component portalComponent = new Component();
								Page portalPage = new Page();
								Block portalHotspot = new Block();
								for (Block hotspot : blocks) {
									if (hotspot.getConfigId().equals(portalBlockId)) {
										portalComponentId = hotspot.getComponentId();
										portalHotspot = hotspot;
										break;
									}
								}
								for (Component component : components) {
									if (component.getConfigId().equals(portalComponentId)) {
										portalComponent = component;
										break;
									}
								}
								for (Page page : pages) {
									if (page.getComponentId().equals(portalHotspot.getExternalId())) {
										portalPage = page;
										break;
									}
								}
								FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
								elementContainerParams.leftMargin = (int)originX;
								elementContainerParams.topMargin = (int)originY;
								elementContainerParams.gravity = Gravity.LEFT|Gravity.TOP;
								container.addView(subcontainer, elementContainerParams);
								// The portal's scaled width and height are passed on so a scaled
								// linked block can fill the whole portal.
								renderScaledComponent(portalComponent, portalPage, subcontainer, parentWindow, portalHotspot.isScaled(), width, height);
							}
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Renders page "0" of a linked component into a portal's sub-frame, with positions relative to
	 * that frame and no screen centering. When vpIsScaled is true every element takes the portal's
	 * full size, for example 300x150 for a 300x150 portal. Nested portals recurse with their own
	 * sizes.
	 */
	private boolean renderScaledComponent(Component ac, Page hostPage, FrameLayout container, PopupWindow parentWindow, boolean vpIsScaled, double vpScaledWidth, double vpScaledHeight) {
		try {
			JSONArray urls;
			JSONObject root = new JSONObject(hostPage.getData());
			JSONObject components = root.getJSONObject("components");
			JSONObject config = components.getJSONObject(ac.getConfigId());
			JSONObject actionShow = config.getJSONObject("actionShow");
			JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
			urls = httpRequest.getJSONArray("url");
			for (int i = 0; i < urls.length(); i++) {
				String url = urls.get(i).toString();
				if (url.contains("{rd}")) {
					url = url.replace("{rd}", randomUuid());
				}
				if (url.contains("{hotspotId}")) {
					url = url.replace("{hotspotId}", hostPage.getComponentId());
				}
				requestUrl = url;
				Thread sync = new Thread(new StatsPostTask());
				sync.start();
			}
		} catch (JSONException e) {

		}
		for (int componentIdx = 0; componentIdx < ac.getPages().size(); componentIdx ++) {
			if (ac.getPages().get(componentIdx).getPageIndex().equals("0")) {
				ComponentPage componentPage = ac.getPages().get(componentIdx);
				int minX = 0;
				int minY = 0;
				for (int componentPageElementIdx = componentPage.getElements().size()-1; componentPageElementIdx >= 0; componentPageElementIdx --) {
					int offsetX = componentPage.getElements().get(componentPageElementIdx).getOffsetX();
					int offsetY = componentPage.getElements().get(componentPageElementIdx).getOffsetY();
					minX = offsetX < minX ? offsetX : minX;
					minY = offsetY < minY ? offsetY : minY;
				}
				for (int elementIdx = componentPage.getElements().size()-1; elementIdx >= 0; elementIdx --) {
					// No basis is added because the sub-frame is already placed at the portal's
					// position; offset 40 with minX -10 and scaleX 2 gives (40 + 5) × 2 = 90.
					double originX = (componentPage.getElements().get(elementIdx).getOffsetX() - minX/2) * scaleX;
					double originY = (componentPage.getElements().get(elementIdx).getOffsetY() - minY/2) * scaleY;
					double width = componentPage.getElements().get(elementIdx).getWidth() * scaleX;
					double height = componentPage.getElements().get(elementIdx).getHeight() * scaleY;
					if (vpIsScaled) {
						width = vpScaledWidth;
						height = vpScaledHeight;
					}
					if (componentPage.getElements().get(elementIdx).getElementType().equals("image")) {
						ImageView imgView = new ImageView(activity);
						String url = componentPage.getElements().get(elementIdx).getUrl();
						if (url.equals("")) {
							try {
								JSONObject root = new JSONObject(hostPage.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								url = element.getString("url");
								AsyncImageLoader imageLoader = new AsyncImageLoader(url);
								if (imageLoader.getBitmap() != null) {
									Matrix matrix = new Matrix();
									matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
											(float)height / imageLoader.getBitmap().getHeight());
									Bitmap source = imageLoader.getBitmap();
									Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
											source.getWidth(), source.getHeight(), matrix, true);
									imgView.setImageBitmap(newbm);
								}
							} catch (Exception e) {

							}
						} else {
							AsyncImageLoader imageLoader = new AsyncImageLoader(url);
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
										source.getWidth(), source.getHeight(), matrix, true);
								imgView.setImageBitmap(newbm);
							}
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.gravity=Gravity.LEFT|Gravity.TOP;
						elementPrompterParams.leftMargin=(int)originX;
						elementPrompterParams.topMargin=(int)originY;
						container.addView(imgView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("button")) {
						final List<String> actionClicks = componentPage.getElements().get(elementIdx).getClickActions();
						final String elementId = componentPage.getElements().get(elementIdx).getElementId();
						final TextView buttonView = new TextView(activity);
						if (!componentPage.getElements().get(elementIdx).getImageDefault().equals("")) {
							AsyncImageLoader imageLoader = new AsyncImageLoader(componentPage.getElements().get(elementIdx).getImageDefault());
							if (imageLoader.getBitmap() != null) {
								Matrix matrix = new Matrix();
								matrix.postScale((float)width / imageLoader.getBitmap().getWidth(), 
										(float)height / imageLoader.getBitmap().getHeight());
								Bitmap source = imageLoader.getBitmap();
								Bitmap newbm = Bitmap.createBitmap(source, 0, 0, source.getWidth(), 
										source.getHeight(), matrix, true);
								Drawable d=new BitmapDrawable(newbm);
								buttonView.setBackgroundDrawable(d);
							}
						}
						final Page finalPage = hostPage;
						FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementContainerParams.leftMargin=(int)originX;
						elementContainerParams.topMargin=(int)originY;
						// Scaled buttons get ScaledButtonClickListener, with no component close
						// actions.
						buttonView.setOnClickListener(new ScaledButtonClickListener(this, finalPage, elementId, actionClicks, parentWindow));
						elementContainerParams.gravity=Gravity.LEFT|Gravity.TOP;
						container.addView(buttonView, elementContainerParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("text")) {
						TextView textView = new TextView(activity);
						if (componentPage.getElements().get(elementIdx).isStaticElement()) {
							textView.setText(componentPage.getElements().get(elementIdx).getText());
						}
						else {
							try {
								JSONObject root = new JSONObject(hostPage.getData());
								String rootString = root.getString("elements");
								JSONObject elements = new JSONObject(rootString);
								String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
								JSONObject element = new JSONObject(elementString);
								textView.setText(element.getString("text"));
							} catch (Exception e) {
								
							}
						}
						if (componentPage.getElements().get(elementIdx).getFontSize() > 0) {
							textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (componentPage.getElements().get(elementIdx).getFontSize() * scaleX));
						}
						if (componentPage.getElements().get(elementIdx).isBold()) {
							textView.getPaint().setFakeBoldText(true);
						}
						if (!componentPage.getElements().get(elementIdx).isMultiLine()) {
							textView.setLines(1);
						}
						if (componentPage.getElements().get(elementIdx).isUnderline()) {
							textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
						}
						if (componentPage.getElements().get(elementIdx).isItalic()) {
							textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
						}
						if (!componentPage.getElements().get(elementIdx).getFontColor().equals("")) {
							textView.setTextColor(Color.parseColor(componentPage.getElements().get(elementIdx).getFontColor()));
						}
						if (componentPage.getElements().get(elementIdx).getAlign().equals("left")) {
							textView.setGravity(Gravity.LEFT);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("center")) {
							textView.setGravity(Gravity.CENTER);
						}
						else if (componentPage.getElements().get(elementIdx).getAlign().equals("right")) {
							textView.setGravity(Gravity.RIGHT);
						}
						FrameLayout.LayoutParams elementPrompterParams = new FrameLayout.LayoutParams((int)width, (int)height);
						elementPrompterParams.leftMargin = (int)originX;
						elementPrompterParams.topMargin = (int)originY;
						elementPrompterParams.gravity = Gravity.LEFT|Gravity.TOP;
						container.addView(textView, elementPrompterParams);
					}
					else if (componentPage.getElements().get(elementIdx).getElementType().equals("portal")) {
						try {
							JSONObject root = new JSONObject(hostPage.getData());
							String rootString = root.getString("elements");
							JSONObject elements = new JSONObject(rootString);
							String elementString = elements.getString(componentPage.getElements().get(elementIdx).getElementId());
							JSONObject element = new JSONObject(elementString);
							JSONArray portalBlockIds = new JSONArray(element.getString("blockId"));
							if (portalBlockIds.length() > 0) {
								FrameLayout subcontainer = new FrameLayout(activity);
								String portalBlockId = portalBlockIds.get(0).toString();
								String portalComponentId = "";
								Component portalComponent = new Component();
								Page portalPage = new Page();
								Block portalHotspot = new Block();
								for (Block hotspot : blocks) {
									if (hotspot.getConfigId().equals(portalBlockId)) {
										portalComponentId = hotspot.getComponentId();
										portalHotspot = hotspot;
										break;
									}
								}
								for (Component component : components) {
									if (component.getConfigId().equals(portalComponentId)) {
										portalComponent = component;
										break;
									}
								}
								for (Page page : pages) {
									if (page.getComponentId().equals(portalHotspot.getExternalId())) {
										portalPage = page;
										break;
									}
								}
								FrameLayout.LayoutParams elementContainerParams = new FrameLayout.LayoutParams((int)width, (int)height);
								elementContainerParams.leftMargin = (int)originX;
								elementContainerParams.topMargin = (int)originY;
								elementContainerParams.gravity = Gravity.LEFT|Gravity.TOP;
								container.addView(subcontainer, elementContainerParams);
								renderScaledComponent(portalComponent, portalPage, subcontainer, parentWindow, portalHotspot.isScaled(), width, height);
							}
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Appends type, system, model, vendor and id parameters, URL-encoding the given values.
	 * Example: device "tablet", user "u1" gives
	 * baseUrl?type=2&system=android&model=tablet&vendor=demovendor&id=u1. device and userId must
	 * not be null, since URLEncoder.encode does not accept null.
	 */
	public String buildUrl(String device, String userId, String appId) {
		String url = baseUrl;
		try {
			url += "?type=2";
			url += "&system=android";
			url += "&model=" + URLEncoder.encode(device, "UTF-8");
			url += "&vendor=" + URLEncoder.encode("demovendor", "UTF-8");
			url += "&id=" + URLEncoder.encode(userId, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			
		}
		return url;
	}

	/**
	 * One-time setup under the object lock: a second call after success returns AVDNoError and
	 * changes nothing. Stores the activity and callback, resets the style image flags, reads
	 * screen metrics, records device details, creates the full-screen popup and starts the rules
	 * fetch. If the callback's screen rectangle is null it returns AVDInvalidPosition with the
	 * state still inactivated, so init can be called again.
	 */
	public AVDReturn init(Activity act, AdCallback callback, String key, String navUrl, PlayerEventListener eventSink) {
		synchronized (this) {
			int apiLevel = Build.VERSION.SDK_INT;
			if (state != PlayerState.inactivated) {
				return AVDReturn.AVDNoError;
			}
			else {
				activity = act;
				SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
				// True until something stores the "mbfirstdefault" key, which chooses the
				// first-run control style.
				boolean isFirst = sp.getBoolean("mbfirstdefault", true);
				SharedPreferences.Editor editor = sp.edit();
				// All six style image flags are reset to false, so each session checks again that
				// the control images load before assetsCached can become true.
				editor.putBoolean("mbdefault_img", false);
				editor.putBoolean("mbsimple_img", false);
				editor.putBoolean("mbhide_img", false);
				editor.putBoolean("mbfirstdefault_img", false);
				editor.putBoolean("mbfirstsimple_img", false);
				editor.putBoolean("mbfirsthide_img", false);
				editor.commit();
				if (isFirst) {
					styleKey = "mbfirstdefault";
				}
				else {
					styleKey = "mbdefault";
				}
				rootView = act.findViewById(android.R.id.content);
				screenRect = callback.screenRect;
				adCallback = callback;
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage("请稍等。。。");
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				this.screenWidth = screenWidth;
				this.screenHeight = screenHeight;
				// The screen size is shared with JsonUtils for the parsing it does.
				JsonUtils.setScreenWidth(this.screenWidth);
				JsonUtils.setScreenHeight(this.screenHeight);
				if (screenRect == null) {
					return AVDReturn.AVDInvalidPosition;
				}
				// The navUrl argument doubles as the device type sent in stats and as the model
				// parameter of the rules URL.
				deviceType = navUrl;
				deviceSystem = "android";
				systemVersion = android.os.Build.VERSION.RELEASE;
				deviceModel = android.os.Build.MODEL;
				deviceUdid = buildDeviceId();
				listener = eventSink;
				accessKey = key;
				rulesUrl = buildUrl(navUrl, callback.userId, callback.appId);
				state = PlayerState.disabled;
				hotspotLayer = this.new GestureFrameLayout(activity);
				// Black at alpha 0x99, about 60 percent opaque, dims the video behind the
				// full-screen popup.
				hotspotLayer.setBackgroundColor(0x99000000);
				popupWindow = new PopupWindow(hotspotLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
				// The animation style is looked up by name in the host app's resources;
				// getIdentifier returns 0 when it is missing.
				int popupAnimStyle = activity.getResources().getIdentifier("mypopwindow_anim_style", "style", activity.getPackageName()); 
				popupWindow.setAnimationStyle(popupAnimStyle);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.setOutsideTouchable(false);
				popupWindow.setFocusable(false);
				
				popupWindow.setOnDismissListener(new PopupDismissListener(this));
				
				// Started last, after every field the fetch result path may use has been set.
				startRulesFetch();
				return AVDReturn.AVDSuccess;
			}
		}
	}

	/**
	 * Moves disabled to enabled and re-enables both ad paths; returns AVDNoError before init and
	 * AVDInvalidVideoID while inactivated.
	 */
	public AVDReturn activate(){
		synchronized (this){
			if (activity == null){
				return AVDReturn.AVDNoError;
			}
			if (state == PlayerState.inactivated) {
				return AVDReturn.AVDInvalidVideoID;
			}
			if (state == PlayerState.disabled){
				state = PlayerState.enabled;
				showEnabled = true;
				timelineEnabled = true;
			}
		}
		return AVDReturn.AVDSuccess;
	}

	/**
	 * Only reports whether init has succeeded; timeInterval is not used.
	 */
	public AVDReturn checkState(Float timeInterval){
		synchronized (this) {
			if (state == PlayerState.inactivated){
				return AVDReturn.AVDInvalidVideoID;
			}
			return AVDReturn.AVDSuccess;
		}
	}

	/**
	 * Moves enabled to disabled, dismisses open overlay windows and, only when there were some,
	 * the timed popup as well.
	 */
	public AVDReturn deactivate(){
		synchronized (this){
			if (state == PlayerState.inactivated){
				return AVDReturn.AVDInvalidVideoID;
			}
			if (state == PlayerState.enabled){
				state = PlayerState.disabled;
			}
			if (shownAds != null && shownAds.size() > 0) {
				for (Ad ad : shownAds) {
					ad.getWindow().dismiss();
				}
				shownAds.clear();
				if (hotspotPopup != null) {
					hotspotPopup.dismiss();
				}
			}
		}
		return AVDReturn.AVDSuccess;
	}

	/**
	 * Dismisses overlay windows and the full-screen popup without changing state; shownAds is
	 * emptied, so the next updateAds can open any overlay whose time window still covers the
	 * playback time.
	 */
	public AVDReturn pause(){
		if (state == PlayerState.inactivated) {
			return AVDReturn.AVDInvalidVideoID;
		}
		if (shownAds != null && shownAds.size() > 0) {
			for (Ad ad : shownAds) {
				ad.getWindow().dismiss();
			}
			shownAds.clear();
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		return AVDReturn.AVDSuccess;
	}

	/**
	 * Dismisses windows and empties every ad and config list, so later ticks have nothing to show;
	 * state and loaded are left as they are. Returns AVDEndAdRun unless never initialized.
	 */
	public AVDReturn stop(AVDExitCode exitCode){
		if (state == PlayerState.inactivated) {
			return AVDReturn.AVDInvalidVideoID;
		}
		if (shownAds != null && shownAds.size() > 0) {
			for (Ad ad : shownAds) {
				ad.getWindow().dismiss();
			}
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		blocks.clear();
		pages.clear();
		hotspots.clear();
		components.clear();
		delayedAds.clear();
		shownAds.clear();
		timedShownAds.clear();
		timedCachedAds.clear();
		customAds.clear();
		return AVDReturn.AVDEndAdRun;
	}

	/**
	 * Replaces the video rectangle, re-reads the screen size and recomputes the scale factors.
	 * Before a config is loaded designWidth is 0, and double division by 0 gives Infinity instead
	 * of throwing.
	 */
	public AVDReturn updateBounds(Rect newBounds){
		synchronized (this) {
			if (state == PlayerState.inactivated){
				return AVDReturn.AVDInvalidVideoID;
			}
			screenRect = newBounds;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			JsonUtils.setScreenWidth(this.screenWidth);
			JsonUtils.setScreenHeight(this.screenHeight);
			scaleX = ((double) screenRect.width() / designWidth);
			scaleY = ((double) screenRect.height() / designHeight);
			return AVDReturn.AVDSuccess;
		}
	}
	
	/**
	 * Reads "video" and "sysVersion" from the rules response and accepts only sdkVersion or
	 * "2.1.3" before decoding and applying the config. If parsing fails, ver stays empty, so the
	 * listener gets both a no-content and a version-incompatible quit.
	 */
	public void loadConfig(String config) {
		String ver = "";
		try {
			JSONObject configData = new JSONObject(config);
			videoId = configData.getString("video");
			ver = configData.getString("sysVersion");
		} catch (JSONException e) {
			listener.quit(AVDExitCode.AVDExitNoContent);
		}
		if (ver.equals(sdkVersion) || ver.equals("2.1.3")) {
			if (parseConfigJson()) {
				applyConfig();
			}
		} else {
			listener.quit(AVDExitCode.AVDExitSystemVersionIncompatible);
		}
	}

	/**
	 * For each custom ad, works out a show and hide time in milliseconds; when playback time is
	 * inside that window it fades the timed popup after 3 s, opens the popup once per block when
	 * all style images have loaded, or shows the existing popup again at its saved position.
	 */
	public void showTimedAds(int totalTime) {
		if (timelineEnabled && customAds.size() > 0) {
			for (Ad ad : customAds) {
				Ad copy = new Ad(ad);
				String showTimeReference = copy.getHotspot().getShowTimeReference();
				String hideTimeReference = copy.getHotspot().getHideTimeReference();
				float showTime = 0f;
				float hideTime = 0f;
				// Show time depends on its reference: "hotspotstart" with step start "12.5" and
				// offset 2 gives 14500 ms; "moviestart" uses the offset alone; "movieend" adds the
				// offset to the video duration.
				if (showTimeReference.equals("hotspotstart")) {
					showTime = Float.parseFloat(ad.getStep().getStartTime())*1000 + ad.getHotspot().getShowTimeOffset()*1000;
				} else if (showTimeReference.equals("hotspotend")) {
					showTime = Float.parseFloat(ad.getStep().getEndTime())*1000 + ad.getHotspot().getShowTimeOffset()*1000;
				} else if (showTimeReference.equals("moviestart")) {
					showTime = ad.getHotspot().getShowTimeOffset()*1000;
				} else if (showTimeReference.equals("movieend")) {
					showTime = (adCallback.duration + ad.getHotspot().getShowTimeOffset()) * 1000L;
				}
				// Hide time follows the same rules, and "none" means the end of the video; an
				// unrecognized reference leaves 0.
				if (hideTimeReference.equals("hotspotstart")) {
					hideTime = Float.parseFloat(ad.getStep().getStartTime())*1000 + ad.getHotspot().getHideTimeOffset()*1000;
				} else if (hideTimeReference.equals("hotspotend")) {
					hideTime = Float.parseFloat(ad.getStep().getEndTime())*1000 + ad.getHotspot().getHideTimeOffset()*1000;
				} else if (hideTimeReference.equals("moviestart")) {
					hideTime = ad.getHotspot().getHideTimeOffset()*1000;
				} else if (hideTimeReference.equals("movieend")) {
					hideTime = (adCallback.duration + ad.getHotspot().getHideTimeOffset()) * 1000L;
				} else if (hideTimeReference.equals("none")) {
					hideTime = adCallback.duration * 1000L;
				}
				if (showTime <= totalTime && hideTime >= totalTime) {
					// After more than 3000 ms of showing, for example opened at 10000 and now
					// 13100, fade to 0.5 when overlay ads are open or to 0.3 when none are, over
					// 2000 ms with fill-after keeping the result.
					if (popupShown) {
						fadeReset = false;
						if (totalTime - this.lastTime > 3000) {
							if (shownAds.size() > 0) {
								contentLayer.clearAnimation();
								AlphaAnimation alpha = new AlphaAnimation(popupAlpha, 0.5f);
								popupAlpha = 0.5f;
								alpha.setDuration(2000);
								alpha.setFillAfter(true);
								alpha.setFillEnabled(true);
								contentLayer.startAnimation(alpha);
								alpha.setAnimationListener(new TimedFadeHalfListener(this));
							}
							else {
								contentLayer.clearAnimation();
								AlphaAnimation alpha = new AlphaAnimation(popupAlpha, 0.3f);
								popupAlpha = 0.3f;
								alpha.setDuration(2000);
								alpha.setFillAfter(true);
								alpha.setFillEnabled(true);
								contentLayer.startAnimation(alpha);
								alpha.setAnimationListener(new TimedFadeDimListener(this));
							}
							// Cleared so the fade starts once per opening.
							popupShown = false;
						}
					} else {
						// Popup not in its just-opened phase, so showOverlayAds may now adjust its
						// alpha.
						fadeReset = true;
					}
					// Only the first ad of each block opens a timed popup; later ticks for that
					// block take the else branch below.
					if (isNotShownInGroup(timedShownAds, copy)) {
						contentLayer = new FrameLayout(activity);
						popupContainer = new FrameLayout(activity);
						List<ContentEntry> contentEntries = new LinkedList<ContentEntry>();
						for (int idx = 0; idx < copy.getActionConfig().getPages().size(); idx ++) {
							// Only mbcontrol configs add entries, taken from the page whose index
							// equals styleKey and placed at step position plus prompter offset.
							if (copy.getActionConfig().getConfigType().equals("mbcontrol")) {
								if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals(styleKey)) {
									ComponentPage page = copy.getActionConfig().getPages().get(idx);
									for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
										int x = copy.getStep().getPrompter().getOffsetX() + copy.getStep().getPosition().getOffsetX();
										int y = copy.getStep().getPrompter().getOffsetY() + copy.getStep().getPosition().getOffsetY();
										contentEntries.add(new ContentEntry(x, y, 9999, page.getElements().get(eidx)));
										if (!page.getElements().get(eidx).getUrl().equals("")) {
											AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
										}
									}
								}
								// Until assets are cached, each style page that has any element
								// bitmap already loaded sets its flag in the "avd" preferences.
								if (!assetsCached) {
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbdefault")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbdefault_img", true);
													editor.commit();
												}
											}
										}
									}
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbsimple")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbsimple_img", true);
													editor.commit();
												}
											}
										}
									}
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbhide")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbhide_img", true);
													editor.commit();
												}
											}
										}
									}
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbfirstdefault")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbfirstdefault_img", true);
													editor.commit();
												}
											}
										}
									}
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbfirstsimple")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbfirstsimple_img", true);
													editor.commit();
												}
											}
										}
									}
									if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("mbfirsthide")) {
										ComponentPage page = copy.getActionConfig().getPages().get(idx);
										for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
											if (!page.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
												if (imageLoader.getBitmap() != null) {
													SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putBoolean("mbfirsthide_img", true);
													editor.commit();
												}
											}
										}
									}
								}
							}
							copy.setEntries(contentEntries);
						}
						// Nothing is shown while any of the six flags is false, and the ad is not
						// added to timedShownAds, so the next tick tries again; even when the
						// flags become true, the popup opens on a later tick.
						if (!assetsCached) {
							// the control is shown only once all of its images are cached
							SharedPreferences sp = activity.getSharedPreferences("avd", Context.MODE_PRIVATE);
							boolean flag1 = sp.getBoolean("mbdefault_img", false);
							boolean flag2 = sp.getBoolean("mbsimple_img", false);
							boolean flag3 = sp.getBoolean("mbhide_img", false);
							boolean flag4 = sp.getBoolean("mbfirstdefault_img", false);
							boolean flag5 = sp.getBoolean("mbfirstsimple_img", false);
							boolean flag6 = sp.getBoolean("mbfirsthide_img", false);
							if (flag1 && flag2 && flag3 && flag4 && flag5 && flag6) {
								assetsCached = true;
							}
						}
						else {
							FrameLayout.LayoutParams totalParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							popupContainer.addView(contentLayer, totalParams);
							// actionShow stats are fired only when the popup actually opens;
							// {hotspotId} becomes the step id.
							try {
								JSONArray urls;
								JSONObject root = new JSONObject(copy.getComponent().getData());
								JSONObject components = root.getJSONObject("components");
								JSONObject config = components.getJSONObject(copy.getActionConfig().getConfigId());
								JSONObject actionShow = config.getJSONObject("actionShow");
								JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
								urls = httpRequest.getJSONArray("url");
								for (int i = 0; i < urls.length(); i++) {
									String url = urls.get(i).toString();
									if (url.contains("{rd}")) {
										url = url.replace("{rd}", randomUuid());
									}
									if (url.contains("{hotspotId}")) {
										url = url.replace("{hotspotId}", copy.getStep().getStepId());
									}
									requestUrl = url;
									Thread sync = new Thread(new StatsPostTask());
									sync.start();
								}
							} catch (JSONException e) {

							}
							hotspotPopup = new PopupWindow(popupContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
							hotspotPopup.setBackgroundDrawable(new BitmapDrawable());
							hotspotPopup.setOutsideTouchable(false);
							hotspotPopup.setFocusable(false);
							
							int lt = 0;
							int tp = 0;
							int maxWidth = 0;
							int maxHeight = 0;
							
							// Largest element width and height in design units, used to pull the
							// popup back by half or all of its size for center and right or bottom
							// alignment.
							for (int eidx = copy.getEntries().size()-1; eidx >= 0; eidx --) {
								ContentEntry Entry = copy.getEntries().get(eidx);
								int elementWidth = Entry.getElement().getWidth();
								int elementHeight = Entry.getElement().getHeight();
								maxWidth = elementWidth > maxWidth ? elementWidth : maxWidth;
								maxHeight = elementHeight > maxHeight ? elementHeight : maxHeight;
							}
							
							int popupOriginX = 0;
							int popupOriginY = 0;
							if (copy.getHotspot().getPosition().getHorizontalAlign().equals("left")) {
								if (copy.getHotspot().getPosition().getVerticalAlign().equals("top")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									// Left/top: scaled offset plus letterbox gap; a 1920 px screen
									// and 1600 px video give a gap of 160, so offset 20 at scale 2
									// lands at 200.
									int deltaX = (int) ((screenWidth - screenRect.width()) / 2);
									int deltaY = (int) ((screenHeight - screenRect.height()) / 2);
									popupOriginX = popupOriginX + deltaX;
									popupOriginY = popupOriginY + deltaY;
								} 
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("center")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									int deltaX = (int) ((screenWidth - screenRect.width()) / 2);
									popupOriginX = popupOriginX + deltaX;
									popupOriginY = popupOriginY + screenHeight/2;
									popupOriginY = popupOriginY - maxHeight/2;
								}
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("bottom")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									int deltaX = (int) ((screenWidth - screenRect.width()) / 2);
									popupOriginX = popupOriginX + deltaX;
									// Bottom alignment measures from the video's bottom edge,
									// (screen height + video height) / 2, minus the popup height.
									int deltaY = (int) ((screenHeight + screenRect.height()) / 2);
									popupOriginY = popupOriginY + deltaY;
									popupOriginY = popupOriginY - maxHeight;
								}
							} 
							else if (copy.getHotspot().getPosition().getHorizontalAlign().equals("center")) {
								// Center alignment places the popup around the screen's middle,
								// minus half its width.
								if (copy.getHotspot().getPosition().getVerticalAlign().equals("top")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									popupOriginX = popupOriginX + screenWidth/2;
									popupOriginX = popupOriginX - maxWidth/2;
									int deltaY = (int) ((screenHeight - screenRect.height()) / 2);
									popupOriginY = popupOriginY + deltaY;
								} 
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("center")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									popupOriginX = popupOriginX + screenWidth/2;
									popupOriginX = popupOriginX - maxWidth/2;
									popupOriginY = popupOriginY + screenHeight/2;
									popupOriginY = popupOriginY - maxHeight/2;
								}
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("bottom")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									popupOriginX = popupOriginX + screenWidth/2;
									popupOriginX = popupOriginX - maxWidth/2;
									int deltaY = (int) ((screenHeight + screenRect.height()) / 2);
									popupOriginY = popupOriginY + deltaY;
									popupOriginY = popupOriginY - maxHeight;
								}
							}
							else if (copy.getHotspot().getPosition().getHorizontalAlign().equals("right")) {
								if (copy.getHotspot().getPosition().getVerticalAlign().equals("top")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									// Right alignment measures from the video's right edge: (1920
									// + 1600) / 2 = 1760, minus maxWidth 200 and plus offset −10 ×
									// 2 gives 1540.
									int deltaX = (int) ((screenWidth + screenRect.width()) / 2);
									popupOriginX = popupOriginX + deltaX;
									popupOriginX = popupOriginX - maxWidth;
									int deltaY = (int) ((screenHeight - screenRect.height()) / 2);
									popupOriginY = popupOriginY + deltaY;
								} 
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("center")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									int deltaX = (int) ((screenWidth + screenRect.width()) / 2);
									popupOriginX = popupOriginX + deltaX;
									popupOriginX = popupOriginX - maxWidth;
									popupOriginY = popupOriginY + screenHeight/2;
									popupOriginY = popupOriginY - maxHeight/2;
								}
								else if (copy.getHotspot().getPosition().getVerticalAlign().equals("bottom")) {
									popupOriginX = (int) (copy.getHotspot().getPosition().getOffsetX() * scaleX);
									popupOriginY = (int) (copy.getHotspot().getPosition().getOffsetY() * scaleY);
									int deltaX = (int) ((screenWidth + screenRect.width()) / 2);
									popupOriginX = popupOriginX + deltaX;
									popupOriginX = popupOriginX - maxWidth;
									int deltaY = (int) ((screenHeight + screenRect.height()) / 2);
									popupOriginY = popupOriginY + deltaY;
									popupOriginY = popupOriginY - maxHeight;
								}
							}
							// The position is saved so the else branch can show the popup again at
							// the same spot.
							hotspotPopup.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP, popupOriginX, popupOriginY);
							popupX = popupOriginX;
							popupY = popupOriginY;
							copy.setWindow(hotspotPopup);
							// Starting point for the 3000 ms fade delay.
							lastTime = totalTime;
							popupShown = true;
							// For mbcontrol popups the whole content layer is clickable through
							// ControlClickListener, which gets the ad and the time it opened.
							if (copy.getActionConfig().getConfigType().equals("mbcontrol")) {
								contentLayer.setOnClickListener(new ControlClickListener(this, copy, totalTime));
							}
							// lt and tp are the most negative offsets, subtracted below so no
							// element gets a negative margin.
							for (int i = copy.getEntries().size()-1; i >= 0; i --) {
								ContentEntry Entry = copy.getEntries().get(i);
								int elementOriginX = Entry.getElement().getOffsetX();
								int elementOriginY = Entry.getElement().getOffsetY();
								lt = elementOriginX < lt ? elementOriginX : lt;
								tp = elementOriginY < tp ? elementOriginY : tp;
							}
							for (int idx = copy.getEntries().size()-1; idx >= 0; idx--) {
								ContentEntry Entry = copy.getEntries().get(idx);
								int elementWidth = Entry.getElement().getWidth();
								int elementHeight = Entry.getElement().getHeight();
								int elementOriginX = Entry.getElement().getOffsetX() - lt;
								int elementOriginY = Entry.getElement().getOffsetY() - tp;
								if (Entry.getElement().getElementType().equals("image")) {
									ImageView imgView = new ImageView(activity);
									String imgUrl = Entry.getElement().getUrl();
									AsyncImageLoader imageLoader = new AsyncImageLoader(imgUrl);
									if (imageLoader.getBitmap() != null) {
										imgView.setImageBitmap(imageLoader.getBitmap());
									}
									// Sizes are scaled but margins are prompter offset plus
									// shifted element offset in design units.
									FrameLayout.LayoutParams imgViewParams = new FrameLayout.LayoutParams((int) (elementWidth * scaleX), (int) (elementHeight * scaleY));
									imgViewParams.leftMargin = ad.getStep().getPrompter().getOffsetX() + elementOriginX;
									imgViewParams.topMargin = ad.getStep().getPrompter().getOffsetY() + elementOriginY;
									contentLayer.addView(imgView, imgViewParams);
								}
								else if (Entry.getElement().getElementType().equals("text")) {
									TextView textView = new TextView(activity);
									if (Entry.getElement().isStaticElement()) {
										textView.setText(Entry.getElement().getText());
									}
									else {
										try {
											JSONObject root = new JSONObject(copy.getComponent().getData());
											String rootString = root.getString("elements");
											JSONObject elements = new JSONObject(rootString);
											String elementString = elements.getString(Entry.getElement().getElementId());
											JSONObject element = new JSONObject(elementString);
											textView.setText(element.getString("text"));
										} catch (Exception e) {
											
										}
									}
									if (Entry.getElement().getFontSize() > 0) {
										// Timed popup text uses the font size as raw pixels, with
										// no scaling.
										textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Entry.getElement().getFontSize());
									}
									if (Entry.getElement().isBold()) {
										textView.getPaint().setFakeBoldText(true);
									}
									if (!Entry.getElement().isMultiLine()) {
										textView.setLines(1);
									}
									if (Entry.getElement().isUnderline()) {
										textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
									}
									if (Entry.getElement().isItalic()) {
										textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
									}
									if (Entry.getElement().getAlign().equals("left")) {
										textView.setGravity(Gravity.LEFT);
									}
									else if (Entry.getElement().getAlign().equals("center")) {
										textView.setGravity(Gravity.CENTER);
									}
									else if (Entry.getElement().getAlign().equals("right")) {
										textView.setGravity(Gravity.RIGHT);
									}
									FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams((int) (elementWidth * scaleX), (int) (elementHeight * scaleY));
									textViewParams.leftMargin = ad.getStep().getPrompter().getOffsetX() + elementOriginX;
									textViewParams.topMargin = ad.getStep().getPrompter().getOffsetY() + elementOriginY;
									textViewParams.gravity = Gravity.LEFT|Gravity.TOP;
									contentLayer.addView(textView, textViewParams);
								}
							}
							// Recorded so later ticks for this block only show the popup again
							// instead of rebuilding it.
							timedShownAds.add(copy);
						}
					}
					else {
						// A 100 ms animation from the current alpha to itself applies the saved
						// alpha again before the popup is shown again at its saved spot.
						contentLayer.clearAnimation();
						AlphaAnimation alpha = new AlphaAnimation(popupAlpha, popupAlpha);
						alpha.setDuration(100);
						alpha.setFillAfter(true);
						contentLayer.startAnimation(alpha);
						hotspotPopup.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP, popupX, popupY);
					}
				}
			}
		}
	}

	/**
	 * Adjusts the timed popup's alpha to match whether overlays are open, then opens a window for
	 * every delayed ad whose step time window covers the playback time and is not already open.
	 */
	public void showOverlayAds(int totalTime) {
		if (showEnabled && delayedAds.size() > 0) {
			if (shownAds.size() > 0) {
				// With overlays open, a popup faded to 0.3 rises to 0.5; with none, one at 0.5
				// drops to 0.3. Both need fadeReset, which keeps this from running during the
				// timed popup's own fade.
				if (fadeReset && popupAlpha == 0.3f) {
					fadeReset = false;
					contentLayer.clearAnimation();
					AlphaAnimation alpha = new AlphaAnimation(popupAlpha, 0.5f);
					popupAlpha = 0.5f;
					alpha.setDuration(2000);
					alpha.setFillAfter(true);
					alpha.setFillEnabled(true);
					contentLayer.startAnimation(alpha);
					alpha.setAnimationListener(new OverlayFadeHalfListener(this));
				}
			} else {
				if (fadeReset && popupAlpha == 0.5f) {
					fadeReset = false;
					contentLayer.clearAnimation();
					AlphaAnimation alpha = new AlphaAnimation(popupAlpha, 0.3f);
					popupAlpha = 0.3f;
					alpha.setDuration(2000);
					alpha.setFillAfter(true);
					alpha.setFillEnabled(true);
					contentLayer.startAnimation(alpha);
					alpha.setAnimationListener(new OverlayFadeDimListener(this));
				}
			}
			for (int adIdx = 0; adIdx < delayedAds.size(); adIdx ++) {
				Ad ad = delayedAds.get(adIdx);
				Ad copy = new Ad(ad);
				// Step times are in seconds: "3.2" becomes 3200 ms.
				float showTime = Float.parseFloat(ad.getStep().getStartTime()) * 1000;
				float hideTime = Float.parseFloat(ad.getStep().getEndTime()) * 1000;
				if (showTime <= totalTime && hideTime >= totalTime) {
					// Matched by step id, so each step opens one window at a time.
					if (isNotShown(shownAds, copy)) {
						FrameLayout container = new FrameLayout(activity);
						List<ContentEntry> contentEntries = new LinkedList<ContentEntry>();
						// actionShow stats fire each time the window is created; {hotspotId}
						// becomes the step id.
						try {
							JSONArray urls;
							JSONObject root = new JSONObject(copy.getComponent().getData());
							JSONObject components = root.getJSONObject("components");
							JSONObject config = components.getJSONObject(copy.getActionConfig().getConfigId());
							JSONObject actionShow = config.getJSONObject("actionShow");
							JSONObject httpRequest = actionShow.getJSONObject("httpRequest");
							urls = httpRequest.getJSONArray("url");
							for (int i = 0; i < urls.length(); i++) {
								String url = urls.get(i).toString();
								if (url.contains("{rd}")) {
									url = url.replace("{rd}", randomUuid());
								}
								if (url.contains("{hotspotId}")) {
									url = url.replace("{hotspotId}", copy.getStep().getStepId());
								}
								requestUrl = url;
								Thread sync = new Thread(new StatsPostTask());
								sync.start();
							}
						} catch (JSONException e) {

						}
						String currentModeTemplate = copy.getDefaultLocation();
						// Mode 0 forces "default" corner templates and any other mode forces
						// "simple" ones, keeping the corner.
						if (mode == 0) {
							if (currentModeTemplate.equals("simplelefttop")) {
								currentModeTemplate = "defaultlefttop";
							} else if (currentModeTemplate.equals("simplerighttop")) {
								currentModeTemplate = "defaultrighttop";
							} else if (currentModeTemplate.equals("simpleleftbottom")) {
								currentModeTemplate = "defaultleftbottom";
							} else if (currentModeTemplate.equals("simplerightbottom")) {
								currentModeTemplate = "defaultrightbottom";
							}
						} else {
							if (currentModeTemplate.equals("defaultlefttop")) {
								currentModeTemplate = "simplelefttop";
							} else if (currentModeTemplate.equals("defaultrighttop")) {
								currentModeTemplate = "simplerighttop";
							} else if (currentModeTemplate.equals("defaultleftbottom")) {
								currentModeTemplate = "simpleleftbottom";
							} else if (currentModeTemplate.equals("defaultrightbottom")) {
								currentModeTemplate = "simplerightbottom";
							}
						}
						// Entries are rebuilt only when the template changed; otherwise the
						// entries prepareHotspotAds chose are kept.
						if (!currentModeTemplate.equals(copy.getDefaultLocation())) {
							for (int idx = 0; idx < copy.getActionConfig().getPages().size(); idx ++) {
								if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals(currentModeTemplate)) {
									ComponentPage page = copy.getActionConfig().getPages().get(idx);
									for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
										int x = copy.getStep().getPrompter().getOffsetX() + copy.getStep().getPosition().getOffsetX();
										int y = copy.getStep().getPrompter().getOffsetY() + copy.getStep().getPosition().getOffsetY();
										// Entry id is adIdx × 100 + idx × 10 + eidx, for example
										// ad 2, page 1, element 3 gives 213; the container's tag
										// ends as the last entry's id.
										contentEntries.add(new ContentEntry(x, y, adIdx*100 + idx*10 + eidx, page.getElements().get(eidx)));
										container.setTag(adIdx*100 + idx*10 + eidx);
										if (!page.getElements().get(eidx).getUrl().equals("")) {
											AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
										}
									}
								}
							}
							copy.setEntries(contentEntries);
						}
						// Cleared when any image or background bitmap has not loaded yet, which
						// keeps the window closed and out of shownAds so the next tick tries
						// again.
						boolean isShowable = true;
						PopupWindow containerWindow = new PopupWindow(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
						containerWindow.setBackgroundDrawable(new BitmapDrawable());
						containerWindow.setOutsideTouchable(false);
						containerWindow.setFocusable(false);

						int lt = 0;
						int tp = 0;
						int xoffset = 0;
						int yoffset = 0;

						for (int eidx = copy.getEntries().size()-1; eidx >= 0; eidx --) {
							ContentEntry Entry = copy.getEntries().get(eidx);
							int elementOriginX = Entry.getElement().getOffsetX();
							int elementOriginY = Entry.getElement().getOffsetY();
							lt = elementOriginX < lt ? elementOriginX : lt;
							tp = elementOriginY < tp ? elementOriginY : tp;
						}

						// (position + prompter) × scale plus letterbox gap plus lt: position 100,
						// prompter 10, scale 1.5, gap 160 and lt −20 give 305.
						int realX = (int) ((ad.getStep().getPosition().getOffsetX() + copy.getStep().getPrompter().getOffsetX()) * scaleX);
						int realY = (int) ((ad.getStep().getPosition().getOffsetY() + copy.getStep().getPrompter().getOffsetY()) * scaleY);
						int deltaX = (int) ((screenWidth - screenRect.width()) / 2);
						int deltaY = (int) ((screenHeight - screenRect.height()) / 2);
						realX = realX + deltaX + lt;
						realY = realY + deltaY + tp;
						copy.setWindow(containerWindow);

						for (int idx = copy.getEntries().size()-1; idx >= 0; idx--) {

							ContentEntry Entry = copy.getEntries().get(idx);
							int elementWidth = Entry.getElement().getWidth();
							int elementHeight = Entry.getElement().getHeight();
							int elementOriginX = (int) ((Entry.getElement().getOffsetX() - lt) * scaleX);
							int elementOriginY = (int) ((Entry.getElement().getOffsetY() - tp) * scaleY);

							// keep the popup inside the screen
							if (elementOriginX + elementWidth + realX > screenWidth) {
								// Overflow uses the unscaled element width; the largest overflow
								// pulls the window back, for example 0 + 300 + 1700 on a 1920
								// screen moves it left by 80.
								int width = elementOriginX + elementWidth + realX - screenWidth;
								xoffset = xoffset < width ? width : xoffset;
							}
							if (elementOriginY + elementHeight + realY > screenHeight) {
								int height = elementOriginY + elementHeight + realY - screenHeight;
								yoffset = yoffset < height ? height : yoffset;
							}

							if (Entry.getElement().getElementType().equals("image")) {
								ImageView imgView = new ImageView(activity);
								String imgUrl = Entry.getElement().getUrl();
								AsyncImageLoader imageLoader = new AsyncImageLoader(imgUrl);
								if (imageLoader.getBitmap() != null) {
									imgView.setImageBitmap(imageLoader.getBitmap());
									FrameLayout.LayoutParams imgViewParams = new FrameLayout.LayoutParams
											((int) (elementWidth * scaleX), (int) (elementHeight * scaleY));
									imgViewParams.leftMargin = elementOriginX;
									imgViewParams.topMargin = elementOriginY;
									container.addView(imgView, imgViewParams);
								} else {
									isShowable = false;
								}
								// Elements are clickable only when the ad has an alternate config
								// with pages to open.
								if (copy.getAltActionConfig().getPages().size() > 0) {
									imgView.setOnClickListener(new OverlayImageClickListener(this, copy));
								}
							}
							else if (Entry.getElement().getElementType().equals("text")) {
								// Text without a scale9 background is a plain TextView; with one
								// it is wrapped in a tiled grid built from that image.
								String bgUrl = Entry.getElement().getScale9Background();
								
								if (bgUrl.equals("")) {
									TextView textView = new TextView(activity);
									if (copy.getAltActionConfig().getPages().size() > 0) {
										textView.setOnClickListener(new OverlayTextClickListener(this, copy));
									}
									if (Entry.getElement().isStaticElement()) {
										textView.setText(Entry.getElement().getText());
									}
									else {
										try {
											JSONObject root = new JSONObject(copy.getComponent().getData());
											String rootString = root.getString("elements");
											JSONObject elements = new JSONObject(rootString);
											String elementString = elements.getString(Entry.getElement().getElementId());
											JSONObject element = new JSONObject(elementString);
											textView.setText(element.getString("text"));
										} catch (Exception e) {
											
										}
									}
									if (Entry.getElement().getFontSize() > 0) {
										// Font size is scaled by the diagonal factor √(scaleX² +
										// scaleY²); at scale 1 on both axes that is about 1.41
										// times the design size.
										textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (Entry.getElement().getFontSize() * Math.sqrt(scaleX * scaleX + scaleY * scaleY)));
									}
									if (Entry.getElement().isBold()) {
										textView.getPaint().setFakeBoldText(true);
									}
									if (!Entry.getElement().isMultiLine()) {
										textView.setLines(1);
									}
									if (Entry.getElement().isUnderline()) {
										textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
									}
									if (Entry.getElement().isItalic()) {
										textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
									}
									if (!Entry.getElement().getFontColor().equals("")) {
										textView.setTextColor(Color.parseColor(Entry.getElement().getFontColor()));
									}
									if (Entry.getElement().getAlign().equals("left")) {
										textView.setGravity(Gravity.LEFT);
									}
									else if (Entry.getElement().getAlign().equals("center")) {
										textView.setGravity(Gravity.CENTER);
									}
									else if (Entry.getElement().getAlign().equals("right")) {
										textView.setGravity(Gravity.RIGHT);
									}
									FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams
											((int) (elementWidth * scaleX), (int) (elementHeight * scaleY));
									textViewParams.leftMargin = elementOriginX;
									textViewParams.topMargin = elementOriginY;
									textViewParams.gravity = Gravity.LEFT|Gravity.TOP;
									container.addView(textView, textViewParams);
								} else {
									TextView textView = new TextView(activity);
									if (Entry.getElement().isStaticElement()) {
										textView.setText(Entry.getElement().getText());
									}
									else {
										try {
											JSONObject root = new JSONObject(copy.getComponent().getData());
											String rootString = root.getString("elements");
											JSONObject elements = new JSONObject(rootString);
											String elementString = elements.getString(Entry.getElement().getElementId());
											JSONObject element = new JSONObject(elementString);
											textView.setText(element.getString("text"));
										} catch (Exception e) {
											
										}
									}
									if (Entry.getElement().isMultiLine()) {
										textView.setWidth(elementWidth);
									} else {
										textView.setLines(1);
									}
									if (Entry.getElement().getFontSize() > 0) {
										// With a scale9 background, any positive font size becomes
										// a fixed 13 dip.
										textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
									}
									if (Entry.getElement().isBold()) {
										textView.getPaint().setFakeBoldText(true);
									}
									if (Entry.getElement().isUnderline()) {
										textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
									}
									if (Entry.getElement().isItalic()) {
										textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
									}
									if (!Entry.getElement().getFontColor().equals("")) {
										textView.setTextColor(Color.parseColor(Entry.getElement().getFontColor()));
									}
									if (Entry.getElement().getAlign().equals("left")) {
										textView.setGravity(Gravity.LEFT);
									}
									else if (Entry.getElement().getAlign().equals("center")) {
										textView.setGravity(Gravity.CENTER);
									}
									else if (Entry.getElement().getAlign().equals("right")) {
										textView.setGravity(Gravity.RIGHT);
									}
									final int top = Entry.getElement().getScale9TopMargin();
									final int left = Entry.getElement().getScale9LeftMargin();
									final int bottom = Entry.getElement().getScale9BottomMargin();
									final int right = Entry.getElement().getScale9RightMargin();
									AsyncImageLoader imageLoader = new AsyncImageLoader(bgUrl);
									if (imageLoader.getBitmap() != null) {
										TiledGridBuilder builder = new TiledGridBuilder(activity);
										Matrix matrix = new Matrix();
										// The background bitmap is scaled to the element size
										// times the screen scale: 50 px wide, element 100 and
										// scaleX 1.5 give a factor of 3.
										float widthScale = (float) ((float) elementWidth / imageLoader.getBitmap().getWidth());
										float heightScale = (float) ((float) elementHeight / imageLoader.getBitmap().getHeight());
										widthScale = (float) (widthScale * scaleX);
										heightScale = (float) (heightScale * scaleY);
										matrix.postScale(widthScale, heightScale);
										Bitmap source = imageLoader.getBitmap();
										Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
												source.getWidth(), source.getHeight(), matrix, true);
										// The nine-patch margins are scaled like the image: top
										// and bottom by scaleY, left and right by scaleX.
										GridLayout background = builder.buildTiledGrid(newbm, textView, 
												newbm.getWidth(), newbm.getHeight(),
												(int) (top * scaleY), 
												(int) (left * scaleX), 
												(int) (bottom * scaleY), 
												(int)(right * scaleX));
										FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams
												(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										backgroundParams.leftMargin = elementOriginX;
										backgroundParams.topMargin = elementOriginY;
										backgroundParams.gravity = Gravity.LEFT|Gravity.TOP;
										container.addView(background, backgroundParams);
										if (copy.getAltActionConfig().getPages().size() > 0) {
											background.setOnClickListener(new OverlayGridClickListener(this, copy));
										}
									} else {
										isShowable = false;
									}
								}
							}
						}

						// Opened at the pulled-back position and recorded by its copy, which also
						// holds the window for later dismissal.
						if (isShowable) {
							containerWindow.showAtLocation(rootView, Gravity.LEFT|Gravity.TOP, realX - xoffset, realY - yoffset);
							shownAds.add(copy);
						}
					}
				}
			}
		}
	}

	/**
	 * For each open overlay with keyframes, interpolates its position from the bracketing
	 * keyframes at this time, then either moves the window or, when a different corner template
	 * fits, rebuilds its content for that template.
	 */
	public void updateMovingAds(int totalTime) {
		for (Ad ad : shownAds) {
			Ad copy = new Ad(ad);
			if (copy.getStep().getPosition().getKeyframes().size() > 0) {
				Keyframe nextFrame = new Keyframe();
				Keyframe prevFrame = new Keyframe();
				float showTime = Float.parseFloat(ad.getStep().getStartTime()) * 1000;
				float hideTime = Float.parseFloat(ad.getStep().getEndTime()) * 1000;
				int startX = ad.getStep().getPosition().getOffsetX();
				int startY = ad.getStep().getPosition().getOffsetY();
				// The step's start time and position act as the keyframe before the first one.
				prevFrame.setTime(ad.getStep().getStartTime());
				prevFrame.setX(startX);
				prevFrame.setY(startY);
				// find the keyframes around the current time
				int frameIdx = 0;
				// Advances past every keyframe at or before now; the first later one becomes
				// nextFrame and the one before it prevFrame. When all have passed, both end as the
				// last keyframe.
				while (frameIdx < copy.getStep().getPosition().getKeyframes().size()) {
					nextFrame = copy.getStep().getPosition().getKeyframes().get(frameIdx);
					if (!(totalTime < Float.parseFloat(nextFrame.getTime()) * 1000)) {
						frameIdx ++;
						prevFrame = nextFrame;
						continue;
					}
					if (frameIdx > 0) {
						List<Keyframe> frames = copy.getStep().getPosition().getKeyframes();
						frameIdx --;
						prevFrame = frames.get(frameIdx);
					}
					break;
				}
				// A zero duration, as after the last keyframe, skips the move and leaves the
				// window where it is.
				int frameDuration = (int) ((Float.parseFloat(nextFrame.getTime()) - Float.parseFloat(prevFrame.getTime())) * 1000);
				if (frameDuration != 0) {
					int frameElapsed = totalTime - (int) (Float.parseFloat(prevFrame.getTime()) * 1000);
					// Linear interpolation relative to the start point: start 2 s at x 100,
					// keyframe 4 s at x 200, now 3000 ms gives 0 + 100 × 1000 / 2000 = 50; integer
					// division truncates toward zero.
					int moveX = prevFrame.getX() - startX + (nextFrame.getX() - prevFrame.getX()) * frameElapsed / frameDuration;
					int moveY = prevFrame.getY() - startY + (nextFrame.getY() - prevFrame.getY()) * frameElapsed / frameDuration;
					// Most negative offsets of the defaultlefttop page, used to predict where the
					// content starts on screen.
					int minY = 0;
					String currentTemplate = copy.getDefaultLocation();
					int minX = 0;
					for (int idx = 0; idx < copy.getActionConfig().getPages().size(); idx ++) {
						if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("defaultlefttop")) {
							ComponentPage componentPage = copy.getActionConfig().getPages().get(idx);
							for (int eidx = 0; eidx < componentPage.getElements().size(); eidx ++) {
								int offsetX = componentPage.getElements().get(eidx).getOffsetX();
								int offsetY = componentPage.getElements().get(eidx).getOffsetY();
								if (offsetX < minX) {
									minX = offsetX;
								}
								if (offsetY < minY) {
									minY = offsetY;
								}
							}
						}
					}
					int realX = (int) ((ad.getStep().getPosition().getOffsetX() + copy.getStep().getPrompter().getOffsetX() + moveX) * scaleX) + (screenWidth - screenRect.width()) / 2 + minX;
					int realY = (int) ((ad.getStep().getPosition().getOffsetY() + copy.getStep().getPrompter().getOffsetY() + moveY) * scaleY) + (screenHeight - screenRect.height()) / 2 + minY;
					String newTemplate = currentTemplate;
					// Each element of the defaultlefttop page overwrites newTemplate from its own
					// overflow test, so the page's last element decides the template.
					for (int idx = 0; idx < copy.getActionConfig().getPages().size(); idx ++) {
						if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals("defaultlefttop")) {
							ComponentPage componentPage = copy.getActionConfig().getPages().get(idx);
							for (int eidx = 0; eidx < componentPage.getElements().size(); eidx ++) {
								int offsetX = componentPage.getElements().get(eidx).getOffsetX();
								int offsetY = componentPage.getElements().get(eidx).getOffsetY();
								int mWidth = componentPage.getElements().get(eidx).getWidth();
								int mHeight = componentPage.getElements().get(eidx).getHeight();
								String horizontalTemplate;
								if (offsetX + mWidth + realX > screenWidth) {
									horizontalTemplate = "defaultrighttop";
								} else {
									horizontalTemplate = "defaultlefttop";
								}
								newTemplate = offsetY + mHeight + realY > screenHeight
										? horizontalTemplate.equals("defaultrighttop") ? "defaultrightbottom" : "defaultleftbottom"
										: horizontalTemplate.equals("defaultrighttop") ? "defaultrighttop" : "defaultlefttop";
							}
						}
					}
					// Same template: only the window moves, with the same pull-back rule as
					// showOverlayAds.
					if (newTemplate.equals(currentTemplate)) {
						// same layout, only move the popup
						int lt = 0;
						int tp = 0;
						for (int eidx = copy.getEntries().size()-1; eidx >= 0; eidx --) {
							ContentEntry Entry = copy.getEntries().get(eidx);
							int elementOriginX = Entry.getElement().getOffsetX();
							int elementOriginY = Entry.getElement().getOffsetY();
							lt = elementOriginX < lt ? elementOriginX : lt;
							tp = elementOriginY < tp ? elementOriginY : tp;
						}
						int originX = (int) ((ad.getStep().getPosition().getOffsetX() + copy.getStep().getPrompter().getOffsetX() + moveX) * scaleX) + (screenWidth - screenRect.width()) / 2 + lt;
						int originY = (int) ((ad.getStep().getPosition().getOffsetY() + copy.getStep().getPrompter().getOffsetY() + moveY) * scaleY) + (screenHeight - screenRect.height()) / 2 + tp;
						int xoffset = 0;
						int yoffset = 0;
						for (int eidx = copy.getEntries().size()-1; eidx >= 0; eidx --) {
							ContentEntry Entry = copy.getEntries().get(eidx);
							int elementWidth = Entry.getElement().getWidth();
							int elementHeight = Entry.getElement().getHeight();
							int elementOriginX = (int) ((Entry.getElement().getOffsetX() - lt) * scaleX);
							int elementOriginY = (int) ((Entry.getElement().getOffsetY() - tp) * scaleY);
							if (elementOriginX + elementWidth + originX > screenWidth) {
								int width = elementOriginX + elementWidth + originX - screenWidth;
								xoffset = xoffset < width ? width : xoffset;
							}
							if (elementOriginY + elementHeight + originY > screenHeight) {
								int height = elementOriginY + elementHeight + originY - screenHeight;
								yoffset = yoffset < height ? height : yoffset;
							}
						}
						// Moves the open window without rebuilding its views.
						ad.getWindow().update(originX - xoffset, originY - yoffset, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						continue;
					}
					boolean isShowable = true;
					// Template changed: the window's content is cleared and rebuilt from the new
					// template's page.
					FrameLayout contentView = (FrameLayout) ad.getWindow().getContentView();
					contentView.removeAllViews();
					List<ContentEntry> contentEntries = new LinkedList<ContentEntry>();
					for (int idx = 0; idx < copy.getActionConfig().getPages().size(); idx ++) {
						if (copy.getActionConfig().getPages().get(idx).getPageIndex().equals(newTemplate)) {
							ComponentPage page = copy.getActionConfig().getPages().get(idx);
							for (int eidx = 0; eidx < page.getElements().size(); eidx ++) {
								int x = copy.getStep().getPrompter().getOffsetX() + copy.getStep().getPosition().getOffsetX();
								int y = copy.getStep().getPrompter().getOffsetY() + copy.getStep().getPosition().getOffsetY();
								// Entry id here is idx × 10 + eidx, with no ad index.
								contentEntries.add(new ContentEntry(x, y, idx*10 + eidx, page.getElements().get(eidx)));
								if (!page.getElements().get(eidx).getUrl().equals("")) {
									AsyncImageLoader imageLoader = new AsyncImageLoader(page.getElements().get(eidx).getUrl());
								}
							}
						}
						copy.setEntries(contentEntries);
					}
					int lt = 0;
					int tp = 0;
					for (int eidx = copy.getEntries().size()-1; eidx >= 0; eidx --) {
						ContentEntry Entry = copy.getEntries().get(eidx);
						int elementOriginX = Entry.getElement().getOffsetX();
						int elementOriginY = Entry.getElement().getOffsetY();
						lt = elementOriginX < lt ? elementOriginX : lt;
						tp = elementOriginY < tp ? elementOriginY : tp;
					}
					int originX = (int) ((ad.getStep().getPosition().getOffsetX() + copy.getStep().getPrompter().getOffsetX() + moveX) * scaleX) + (screenWidth - screenRect.width()) / 2 + lt;
					int originY = (int) ((ad.getStep().getPosition().getOffsetY() + copy.getStep().getPrompter().getOffsetY() + moveY) * scaleY) + (screenHeight - screenRect.height()) / 2 + tp;
					int xoffset = 0;
					int yoffset = 0;
					for (int idx = copy.getEntries().size()-1; idx >= 0; idx--) {
						ContentEntry Entry = copy.getEntries().get(idx);
						int elementWidth = Entry.getElement().getWidth();
						int elementHeight = Entry.getElement().getHeight();
						int elementOriginX = (int) ((Entry.getElement().getOffsetX() - lt) * scaleX);
						int elementOriginY = (int) ((Entry.getElement().getOffsetY() - tp) * scaleY);
						if (elementOriginX + elementWidth + originX > screenWidth) {
							int width = elementOriginX + elementWidth + originX - screenWidth;
							xoffset = xoffset < width ? width : xoffset;
						}
						if (elementOriginY + elementHeight + originY > screenHeight) {
							int height = elementOriginY + elementHeight + originY - screenHeight;
							yoffset = yoffset < height ? height : yoffset;
						}
						if (Entry.getElement().getElementType().equals("image")) {
							ImageView imgView = new ImageView(activity);
							String imgUrl = Entry.getElement().getUrl();
							AsyncImageLoader imageLoader = new AsyncImageLoader(imgUrl);
							if (imageLoader.getBitmap() != null) {
								imgView.setImageBitmap(imageLoader.getBitmap());
								// In this rebuild path sizes and text sizes are left unscaled.
								FrameLayout.LayoutParams imgViewParams = new FrameLayout.LayoutParams(elementWidth, elementHeight);
								imgViewParams.leftMargin = elementOriginX;
								imgViewParams.topMargin = elementOriginY;
								contentView.addView(imgView, imgViewParams);
							} else {
								isShowable = false;
							}
							if (copy.getAltActionConfig().getPages().size() > 0) {
								imgView.setOnClickListener(new MovingImageClickListener(this, copy));
							}
						}
						else if (Entry.getElement().getElementType().equals("text")) {
							String bgUrl = Entry.getElement().getScale9Background();
							if (bgUrl.equals("")) {
								TextView textView = new TextView(activity);
								if (copy.getAltActionConfig().getPages().size() > 0) {
									textView.setOnClickListener(new MovingTextClickListener(this, copy));
								}
								if (Entry.getElement().isStaticElement()) {
									textView.setText(Entry.getElement().getText());
								}
								else {
									try {
										JSONObject root = new JSONObject(copy.getComponent().getData());
										String rootString = root.getString("elements");
										JSONObject elements = new JSONObject(rootString);
										String elementString = elements.getString(Entry.getElement().getElementId());
										JSONObject element = new JSONObject(elementString);
										textView.setText(element.getString("text"));
									} catch (Exception e) {

									}
								}
								if (Entry.getElement().getFontSize() > 0) {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Entry.getElement().getFontSize());
								}
								if (Entry.getElement().isBold()) {
									textView.getPaint().setFakeBoldText(true);
								}
								if (!Entry.getElement().isMultiLine()) {
									textView.setLines(1);
								}
								if (Entry.getElement().isUnderline()) {
									textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
								}
								if (Entry.getElement().isItalic()) {
									textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
								}
								if (Entry.getElement().getAlign().equals("left")) {
									textView.setGravity(Gravity.LEFT);
								}
								else if (Entry.getElement().getAlign().equals("center")) {
									textView.setGravity(Gravity.CENTER);
								}
								else if (Entry.getElement().getAlign().equals("right")) {
									textView.setGravity(Gravity.RIGHT);
								}
								FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(elementWidth, elementHeight);
								textViewParams.leftMargin = elementOriginX;
								textViewParams.topMargin = elementOriginY;
								textViewParams.gravity = Gravity.LEFT|Gravity.TOP;
								contentView.addView(textView, textViewParams);
							} else {
								TextView textView = new TextView(activity);
								if (Entry.getElement().isStaticElement()) {
									textView.setText(Entry.getElement().getText());
								}
								else {
									try {
										JSONObject root = new JSONObject(copy.getComponent().getData());
										String rootString = root.getString("elements");
										JSONObject elements = new JSONObject(rootString);
										String elementString = elements.getString(Entry.getElement().getElementId());
										JSONObject element = new JSONObject(elementString);
										textView.setText(element.getString("text"));
									} catch (Exception e) {

									}
								}
								if (Entry.getElement().isMultiLine()) {
									textView.setWidth(elementWidth);
								} else {
									textView.setLines(1);
								}
								if (Entry.getElement().getFontSize() > 0) {
									textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Entry.getElement().getFontSize());
								}
								if (Entry.getElement().isBold()) {
									textView.getPaint().setFakeBoldText(true);
								}
								if (Entry.getElement().isUnderline()) {
									textView.getPaint().setFlags (Paint.UNDERLINE_TEXT_FLAG);
								}
								if (Entry.getElement().isItalic()) {
									textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
								}
								if (Entry.getElement().getAlign().equals("left")) {
									textView.setGravity(Gravity.LEFT);
								}
								else if (Entry.getElement().getAlign().equals("center")) {
									textView.setGravity(Gravity.CENTER);
								}
								else if (Entry.getElement().getAlign().equals("right")) {
									textView.setGravity(Gravity.RIGHT);
								}
								final int top = Entry.getElement().getScale9TopMargin();
								final int left = Entry.getElement().getScale9LeftMargin();
								final int bottom = Entry.getElement().getScale9BottomMargin();
								final int right = Entry.getElement().getScale9RightMargin();
								AsyncImageLoader imageLoader = new AsyncImageLoader(bgUrl);
								if (imageLoader.getBitmap() != null) {
									TiledGridBuilder builder = new TiledGridBuilder(activity);
									Matrix matrix = new Matrix();
									float widthScale = (float) ((float) elementWidth / imageLoader.getBitmap().getWidth());
									float heightScale = (float) ((float) elementHeight / imageLoader.getBitmap().getHeight());
									widthScale = (float) (widthScale * scaleX);
									heightScale = (float) (heightScale * scaleY);
									matrix.postScale(widthScale, heightScale);
									Bitmap source = imageLoader.getBitmap();
									Bitmap newbm = Bitmap.createBitmap(source, 0, 0, 
											source.getWidth(), source.getHeight(), matrix, true);
									// Nine-patch margins are also left unscaled in this path.
									GridLayout background = builder.buildTiledGrid(newbm, textView, 
											newbm.getWidth(), newbm.getHeight(), top, left, bottom, right);
									FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams
											(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									backgroundParams.leftMargin = elementOriginX;
									backgroundParams.topMargin = elementOriginY;
									backgroundParams.gravity = Gravity.LEFT|Gravity.TOP;
									contentView.addView(background, backgroundParams);
									if (copy.getAltActionConfig().getPages().size() > 0) {
										background.setOnClickListener(new MovingGridClickListener(this, copy));
									}
								} else {
									isShowable = false;
								}
							}
						}
					}
					// The window moves only when every bitmap has loaded; otherwise its cleared
					// content stays at the old position.
					if (isShowable) {
						ad.getWindow().update(originX - xoffset, originY - yoffset, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					}
				}
			}
		}
	}

	/**
	 * Per-tick entry point with playback time in milliseconds. It always stores the time; it runs
	 * the timed, overlay and moving passes only after the config is loaded and while enabled, then
	 * prunes open overlays outside their step window.
	 */
	public void updateAds(int totalTime) {
		currentTime = totalTime;
		if (loaded && state == PlayerState.enabled) {
			showTimedAds(totalTime);
			showOverlayAds(totalTime);
			updateMovingAds(totalTime);
		}
		// Pruning runs in every state, so seeking outside a step's window removes its ad from
		// shownAds and it can open again if playback returns: a step of 5–8 s is pruned at 8200
		// ms.
		for (Iterator<Ad> iter = shownAds.iterator(); iter.hasNext(); ) {
			Ad ad = iter.next();
			float endTime = Float.parseFloat(ad.getStep().getEndTime()) * 1000;
			float startTime = Float.parseFloat(ad.getStep().getStartTime()) * 1000;
			if (endTime < totalTime || startTime > totalTime) {
				for (ContentEntry entry : ad.getEntries()) {
					ad.getWindow().dismiss();
				}
				// Removing through the iterator lets the list change while it is walked.
				iter.remove();
			}
		}
	}

	/**
	 * True when no ad in the list has the same step id.
	 */
	public boolean isNotShown(List<Ad> adList, Ad ad) {
		if (adList.size() > 0) {
			for (Ad obj : adList) {
				if (obj.getStep().getStepId() == ad.getStep().getStepId()) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * True when no ad in the list has the same block config id, which keeps one timed popup per
	 * block.
	 */
	public boolean isNotShownInGroup(List<Ad> adList, Ad ad) {
		if (adList.size() > 0) {
			for (Ad obj : adList) {
				if (obj.getHotspot().getConfigId() == ad.getHotspot().getConfigId()) {
					return false;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	/**
	 * Turns each "hotspot" block into one overlay ad per step listed in its hotspot ids, with its
	 * page, component, corner template, entries and alternate block taken from callOthers; each
	 * "custom" block becomes one ad in customAds. Needs blocks, pages, hotspots, components and
	 * the scale factors already set.
	 */
	public void prepareHotspotAds() {
		List<ContentEntry> contentEntries;
		for (Block hotspot : blocks) {
			if (hotspot.getReference().equals("hotspot")) {
				String layoutTemplate;
				String blockId = null;
				String pageConfig = null;
				Block hotspot2 = new Block();
				Component component = new Component();
				Page page = new Page();
				new Component();

				if (!hotspot.getExternalId().equals("")) {
					// No break, so the last page whose component id matches the block's externalId
					// wins; its "components" text is kept for the callOthers lookup.
					for (Page ac : pages) {
						if (ac.getComponentId().equals(hotspot.getExternalId())) {
							String pageData = ac.getData();
							try {
								pageConfig = new JSONObject(pageData).getString("components");
							} catch (JSONException e) {

							}
							page = ac;
						}
					}
				}

				if (!hotspot.getComponentId().equals("")) {
					blockId = null;
					for (Component ac : components) {
						if (ac.getConfigId().equals(hotspot.getComponentId())) {
							try {
								// The alternate block id comes from the page's components →
								// component id → actionClick → callOthers → blockId; any failure,
								// including no matching page, leaves it null.
								String componentConfig = new JSONObject(pageConfig).getString(ac.getConfigId());
								String actionClick = new JSONObject(componentConfig).getString("actionClick");
								String callOthers = new JSONObject(actionClick).getString("callOthers");
								blockId = new JSONObject(callOthers).getString("blockId");
							} catch (Exception e) {

							}
							component = ac;
						}
					}
				}

				if (hotspot.getHotspotIds() != null) {
					for (int hsIdx = 0; hsIdx < hotspots.size(); hsIdx ++) {
						// One ad is built for each step whose id is in the block's hotspot id
						// list.
						if (hotspot.getHotspotIds().contains(hotspots.get(hsIdx).getStepId())) {
							Ad newAd = new Ad();
							newAd.setActionConfig(component);
							newAd.setComponent(page);
							newAd.setHotspot(hotspot);
							newAd.setStep(hotspots.get(hsIdx));
							int minY = 0;
							int minX = 0;
							// Most negative offsets of the defaultlefttop page, added to the
							// predicted screen position below.
							for (int idx = 0; idx < component.getPages().size(); idx ++) {
								if (component.getPages().get(idx).getPageIndex().equals("defaultlefttop")) {
									ComponentPage componentPage = component.getPages().get(idx);
									for (int eidx = 0; eidx < componentPage.getElements().size(); eidx ++) {
										int offsetX = componentPage.getElements().get(eidx).getOffsetX();
										int offsetY = componentPage.getElements().get(eidx).getOffsetY();
										if (offsetX < minX) {
											minX = offsetX;
										}
										if (offsetY < minY) {
											minY = offsetY;
										}
									}
								}
							}
							int positionX = hotspots.get(hsIdx).getPosition().getOffsetX();
							// Predicted left edge: (prompter + position) × scale plus letterbox
							// gap plus minX.
							int realX = (int) ((hotspots.get(hsIdx).getPrompter().getOffsetX() + positionX) * scaleX) + (screenWidth - screenRect.width()) / 2 + minX;
							int positionY = hotspots.get(hsIdx).getPosition().getOffsetY();
							int realY = (int) ((hotspots.get(hsIdx).getPrompter().getOffsetY() + positionY) * scaleY) + (screenHeight - screenRect.height()) / 2 + minY;
							// switch the template when the popup would leave the screen
							layoutTemplate = "defaultlefttop";
							// A right overflow picks "defaultrighttop" and a bottom overflow picks
							// the matching bottom template: realX 1800, offset 0, width 200 on a
							// 1920 screen gives 2000 > 1920.
							for (int idx = 0; idx < component.getPages().size(); idx ++) {
								if (component.getPages().get(idx).getPageIndex().equals("defaultlefttop")) {
									ComponentPage componentPage = component.getPages().get(idx);
									for (int eidx = 0; eidx < componentPage.getElements().size(); eidx ++) {
										int offsetX = componentPage.getElements().get(eidx).getOffsetX();
										int offsetY = componentPage.getElements().get(eidx).getOffsetY();
										int mWidth = componentPage.getElements().get(eidx).getWidth();
										int mHeight = componentPage.getElements().get(eidx).getHeight();
										if (offsetX+mWidth+realX > screenWidth) {
											layoutTemplate = "defaultrighttop";
										}
										if (offsetY+mHeight+realY > screenHeight) {
											if (layoutTemplate.equals("defaultrighttop")) {
												layoutTemplate = "defaultrightbottom";
											} else {
												layoutTemplate = "defaultleftbottom";
											}
										}
									}
								}
							}
							contentEntries = new LinkedList<ContentEntry>();
							for (int idx = 0; idx < component.getPages().size(); idx ++) {
								if (component.getPages().get(idx).getPageIndex().equals(layoutTemplate)) {
									ComponentPage componentPage = component.getPages().get(idx);
									for (int eidx = 0; eidx < componentPage.getElements().size(); eidx ++) {
										int x = hotspots.get(hsIdx).getPosition().getOffsetX() + hotspots.get(hsIdx).getPrompter().getOffsetX();
										int y = hotspots.get(hsIdx).getPosition().getOffsetY() + hotspots.get(hsIdx).getPrompter().getOffsetY();
										// Entry id is step index × 100 + page index × 10 + element
										// index.
										contentEntries.add(new ContentEntry(x, y, hsIdx*100 + idx*10 + eidx, componentPage.getElements().get(eidx)));
										if (!componentPage.getElements().get(eidx).getUrl().equals("")) {
											final AsyncImageLoader imageLoader = new AsyncImageLoader(componentPage.getElements().get(eidx).getUrl());
										}
									}
								}
							}
							newAd.setDefaultLocation(layoutTemplate);
							newAd.setEntries(contentEntries);
							// The alternate block is the one named by callOthers; the alternate
							// config is that block's component, and images on all of its pages are
							// loaded ahead.
							for (Block block : blocks) {
								if (block.getConfigId().equals(blockId)) {
									newAd.setAltHotspot(block);
									hotspot2 = block;
								}
							}
							for (Component config : components) {
								if (config.getConfigId().equals(hotspot2.getComponentId())) {
									newAd.setAltActionConfig(config);
									for (int idx = 0; idx < config.getPages().size(); idx ++) {
										ComponentPage configPage = config.getPages().get(idx);
										for (int eidx = 0; eidx < configPage.getElements().size(); eidx ++) {
											if (!configPage.getElements().get(eidx).getUrl().equals("")) {
												AsyncImageLoader imageLoader = new AsyncImageLoader(configPage.getElements().get(eidx).getUrl());
											}
										}
									}
								}
							}
							// Each built ad waits in delayedAds until showOverlayAds finds its
							// step window.
							delayedAds.add(newAd);
						}
					}
				}
			} else if (hotspot.getReference().equals("custom")) {
				// Custom ads keep only the block, its page and its component; showTimedAds works
				// out their timing from the block's references.
				Ad newAd = new Ad();
				newAd.setHotspot(hotspot);
				new Component();
				new Page();
				if (!hotspot.getExternalId().equals("")) {
					for (Page pageObj : pages) {
						if (pageObj.getComponentId().equals(hotspot.getExternalId())) {
							newAd.setComponent(pageObj);
						}
					}
				}
				if (!hotspot.getComponentId().equals("")) {
					for (Component componentObj : components) {
						if (componentObj.getConfigId().equals(hotspot.getComponentId())) {
							newAd.setActionConfig(componentObj);
						}
					}
				}
				customAds.add(newAd);
			}
		}
	}
}
