/*
 * Static helpers for the app's screens: a login prompt, user-level and card icons, photo file
 * names, count formatting, tag colors, and opening a home card by its type followed by a click
 * report. handleCardClick and reportCardClick both fill a string map of parameters for
 * StatsReporter.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.analytics.StatsReporter;
import app.listeners.DialogCallback;
import com.syrenix.activity.SyrenixChannelsActivity;
import com.syrenix.activity.SyrenixTagsActivity;
import com.syrenix.activity.UserLoginActivity;
import com.syrenix.activity.base.SyrenixWebViewActivity;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.fragment.CommonDialogFragment;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class SyrenixUtils {

	public static String	cacheDir	= Environment.getExternalStorageDirectory() + "/.LETV/.cache/";

	/**
	 * The positive button opens the login screen; dismiss and the negative button do nothing.
	 */
	public static void showLoginDialog(final FragmentActivity activity) {
		CommonDialogFragment.newInstance(1, "该功能需要登录,\n大王穿上马甲再继续吧？", "登录", "取消",
				new DialogCallback() {

					@Override
					public void onDismiss() {
					}

					@Override
					public void onClickPositive(View v) {
						final Intent i = new Intent(activity, UserLoginActivity.class);
						activity.startActivity(i);
					}

					@Override
					public void onClickNegative(View v) {
					}
				}).showDialog(activity.getSupportFragmentManager());
	}

	public static void showLoginDialog(final FragmentActivity activity, DialogCallback dialogCallback) {
		CommonDialogFragment.newInstance(1, "该功能需要登录,\n大王穿上马甲再继续吧？", "登录", "取消", dialogCallback)
				.showDialog(activity.getSupportFragmentManager());
	}

	/**
	 * Only "1" and "2" map to special icons, and any other string gets the normal icon; a null
	 * userLevel throws.
	 */
	public static int getUserLevelIcon(String userLevel) {
		if (userLevel.equals("1")) {
			return R.drawable.user_level_biggod;
		} else if (userLevel.equals("2")) {
			return R.drawable.user_level_authority;
		} else {
			return R.drawable.profile_user_level_normal;
		}

	}

	public static String createPhotoFileName() {

		String fileName = "";
		Date date = new Date(System.currentTimeMillis()); // 系统当前时间
		// The name resolves only to the second, so two photos taken in the same second get the
		// same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		fileName = "IMG_" + dateFormat.format(date) + ".jpg";

		return fileName;
	}

	/**
	 * Rounds to one decimal with DecimalFormat's default half-even mode and no grouping, e.g.
	 * "1.25" gives "1.2" and "3" gives "3.0"; a non-numeric string throws.
	 */
	public static String formatDecimal(String num) {
		BigDecimal bigDecimal = new BigDecimal(num);
		DecimalFormat format = new DecimalFormat("#############0.0");
		return format.format(bigDecimal);
	}

	/**
	 * Below 10000 the plain count is returned. Below 100000000 it is given in units of ten
	 * thousand with 万, and otherwise in units of hundred million with 亿. For example, 123456
	 * becomes 12.3456f, whose string formatDecimal turns into "12.3万".
	 */
	public static String formatCount(long count) {
		if (count < 10000) {
			return count + "";
		} else if (count < 100000000) {

			float playTimes = count / 10000f;

			return formatDecimal(playTimes + "") + "万";
		} else {
			float playTimes = count / 100000000f;

			return formatDecimal(playTimes + "") + "亿";
		}
	}

	/**
	 * A null card does nothing. Otherwise the stats map gets the album and room ids when present,
	 * the screen is chosen by card.type, and the click is reported only when fragType is
	 * non-empty, including for types with no screen.
	 */
	public static void handleCardClick(Activity activity, SyrenixChoiceCardBean card, String fragType) {
		if (card != null) {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("fragId", fragType);
			params.put(Key.Type.name(), "homepageCard");
			if (card.simple_album != null && !TextUtils.isEmpty(card.simple_album.album_id)) {
				params.put("albumId", card.simple_album.album_id);
			}
			if (card.room != null && !TextUtils.isEmpty(card.room.id)) {
				params.put("roomId", card.room.id);
			}
			// Types 1 and 2 play through the SDK with video id 0 and pass the card. Type 3 needs a
			// room id and adds two flags when the room's user id equals the stored uid. Type 5
			// opens the room plainly. Types 4 and 8 open the channel and tag screens, and type 6
			// opens a web view.
			switch (card.type) {
			case 1:
			case 2:

				IVideo iVideo = new IVideo();
				iVideo.setmVid(0);
				LetvSDK.getInstance().play(activity, iVideo, false, card);
				break;
			case 3:
				if (card.room != null && card.room.id != null) {
					IVideo iVideo3 = new IVideo();
					iVideo3.setmVid(0);
					if (card.room.user.id.equals(UserPrefs.getUid())) {
						LetvSDK.getInstance().playRoom(activity, iVideo3, card.room, true, false);
					} else {
						LetvSDK.getInstance().playRoom(activity, iVideo3, card.room);
					}
				}
				break;
			case 4:
				Intent intent = new Intent(activity, SyrenixChannelsActivity.class);
				intent.putExtra("card_id", card);
				activity.startActivity(intent);
				// Added before the report at the end, so the click event carries the card title as
				// its tag name.
				params.put("tagName", card.title);
				activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case 5:
				IVideo iVideo4 = new IVideo();
				iVideo4.setmVid(0);
				LetvSDK.getInstance().playRoom(activity, iVideo4, card.room);
				break;
			case 6:
				openWebView(card.url, activity);
				break;
			case 8:
				Intent attentionintent = new Intent(activity, SyrenixTagsActivity.class);
				attentionintent.putExtra(Constants.KEY_ID, card.media);
				activity.startActivity(attentionintent);
				break;
			default:
				break;
			}
			if(!TextUtils.isEmpty(fragType))
				StatsReporter.reportEvent("001",EventType.Click,params);
		}

	}

	public static int randomIndex() {
		Random random = new Random();
		int index = random.nextInt(20);
		return index + 1;
	}

	public static void setRandomCardIcon(ImageView icon) {
		if (icon != null) {
			int randomIndex = SyrenixUtils.randomIndex();
			// Values 1..20 taken mod 5 give 0..4 four times each, so the five icons are equally
			// likely and the default branch cannot be reached.
			randomIndex = randomIndex % 5;
			switch (randomIndex) {
			case 0:
				icon.setImageResource(R.drawable.card_icon01);
				break;
			case 1:
				icon.setImageResource(R.drawable.card_icon02);
				break;
			case 2:
				icon.setImageResource(R.drawable.card_icon03);
				break;
			case 3:
				icon.setImageResource(R.drawable.card_icon04);
				break;
			case 4:
				icon.setImageResource(R.drawable.card_icon05);
				break;
			default:
				icon.setImageResource(R.drawable.card_icon01);
				break;
			}
		}

	}

	private static TypedArray tagColors;

	public static int getRandomTagColor(Context context) {
		if (tagColors == null) {
			tagColors = context.getResources().obtainTypedArray(R.array.mainhome_tag_colors);
		}

		Random random = new Random();

		// The index is nextInt(20) modulo the array length, e.g. with 6 colors, indexes 0 and 1
		// come up in 4 of 20 draws and the others in 3.
		return tagColors.getColor(random.nextInt(20) % tagColors.length(), R.color.color_B4D9FF);
	}

	public static void reportCardClick(String fragType, SyrenixChoiceCardBean data) {
		HashMap<String,String> params = new HashMap<String,String>();
		if (data != null && !TextUtils.isEmpty(data.link)) {
			String link = data.link;
			String albumId = link.replaceAll("app://medias/", "");
			albumId = albumId.indexOf("/") >= 0 ? albumId.substring(0, albumId.indexOf("/")) : albumId;
			String videoId = data.link.substring(data.link.lastIndexOf("/") + 1, data.link.length());
			if (data.type == 2 && !TextUtils.isEmpty(albumId)) {
				params.put("albumId", albumId);
			} else if (data.type == 1 && !TextUtils.isEmpty(videoId)) {
				params.put("videoid", videoId);
			}

		}
		StatsReporter.reportEvent(fragType, EventType.Click,params);
	}

	/**
	 * position must parse as an integer, or valueOf throws. Its remainder mod 3 picks the color,
	 * e.g. "7" gives 1. A negative position gives a negative remainder and falls to the default.
	 */
	public static String colorizeText(String position, String s) {
		String rest = "";
		switch (Integer.valueOf(position) % 3) {
		case 0:
			// #D271D4
			rest = "<font color='#D271D4'>" + s + "</font>";
			break;
		case 1:
			// # 48B1D9
			rest = "<font color='#48B1D9'>" + s + "</font>";
			break;
		case 2:
			// #648FEA
			rest = "<font color='#648FEA'>" + s + "</font>";
			break;
		default:
			rest = "<font color='#D271D4'>" + s + "</font>";
			break;
		}
		return rest;
	}

	/**
	 * The URL travels inside a Bundle stored under the extra "intentData", not as a direct extra.
	 */
	public static void openWebView(String url, Context context) {
		Intent intent = new Intent(context, SyrenixWebViewActivity.class);
		Bundle data = new Bundle();
		data.putString(Constants.KEY_URL, url);
		intent.putExtra("intentData", data);
		context.startActivity(intent);
	}

}
