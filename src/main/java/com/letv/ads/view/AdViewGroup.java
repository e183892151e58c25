/*
 * Shows a composite ad (mediaFileType 5) across several AdView hosts. For each host at position i,
 * it builds a view of the type in HALF_PIC_ADS[i] by reflection and gives that view the host's
 * context and attributes. It then hands the view the ad and adds it at index 0 of that host. The
 * group then keeps the ad as its own tag and handles clicks on itself. The click goes to the same
 * internal web or APK handling first, then to the ClientListener, and is reported to
 * AdStatusManager. setClientListener reaches the hosts stored by the last showComplexAD call, so
 * it must be called after that call to affect them.
 */
package com.letv.ads.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.AdsManager;
import com.letv.ads.util.AdsUtils;
import com.letv.ads.util.LogInfo;

public class AdViewGroup extends RelativeLayout implements View.OnClickListener{

	private static final String TAG = "AdViewGroup";
	/**显示广告的View*/
	private AdView[] mAdViews;
	private AdView.ClientListener mClientListener;
	
	/**
	 * Position in this array matches the host's position in the varargs. A fourth or later host
	 * throws on lookup, the catch leaves adView null, and that host gets no child.
	 */
	private static final Class<?>[] HALF_PIC_ADS = new Class<?>[] {AdImgaeView.class, AdTextView.class, AdTextView.class};

	public AdViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public void showComplexAD(AdElementMime adElementMime, AdView... adViews) {
		if(adViews == null || adViews.length > 0) {
			mAdViews = adViews;
			switch (adElementMime.mediaFileType) {
				case 5:
					IAdView adView = null;
					for (int i = 0, len = adViews.length; i < len; ++i) {
						if (adViews[i] instanceof AdView) {
							AdView adViewItem=null;
							try {
								adViewItem = adViews[i];
								// Any failure to find or run the (Context, AttributeSet)
								// constructor is caught and leaves that host empty.
								adView = (IAdView) HALF_PIC_ADS[i].getConstructor(
											new Class[] {Context.class, AttributeSet.class}
										).newInstance(new Object[] {adViews[i].getContext(), adViews[i].getAttributeSet()});
							} catch (Exception e) {
								adView = null;
							}
							if (adView != null && adViewItem!=null) {
								adView.showAD(adElementMime);
								FrameLayout.LayoutParams rules = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
								rules.gravity = Gravity.CENTER;
								// The child is added to its host, not to this group, and only if
								// it has no parent yet.
								if (adView instanceof View && ((View) adView).getParent() == null) {
									LogInfo.log(TAG, "showComplexAD add view mAdview=" + adView);
									adViewItem.addView((View) adView, 0, rules);
								}
							}
						}
					}
					break;
				default:
					LogInfo.log(TAG, "showAD default type=" + adElementMime.mediaFileType);
					break;
			}
			// The tag and click listener are set for every media type, so clicks on the group
			// still work when no children were built.
			setTag(adElementMime);
			setOnClickListener(this);
		}
	}
	
	private boolean handleADClick(AdElementMime adInfo) {
		boolean isHandled = true;
		if (adInfo != null) {
			switch (adInfo.clickShowType) {
			case 1:
			case 2:
				clickGotoWeb(adInfo);
				break;
			case 5:
				AdsManager.getInstance().downloadAndInstallApk(adInfo.getClickThrough(), adInfo.text);
				break;
			default:
				isHandled = false;
				break;
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}
	
	/**
	 * 点击后跳转到广告的网页
	 * 
	 * @param adInfo
	 */
	private void clickGotoWeb(AdElementMime adInfo) {
		String clickThrough = adInfo.getClickThrough();
		LogInfo.log(TAG, "clickGotoWeb() clickThrough=" + clickThrough);
		if (!TextUtils.isEmpty(clickThrough)) {
			AdsUtils.gotoWeb(getContext(), adInfo);
		}
	}
	public void setClientListener(AdView.ClientListener clientListener) {
		mClientListener = clientListener;
		// Only hosts from a prior showComplexAD call receive the listener. Before that, it is only
		// stored for the group's own clicks.
		if (mAdViews != null && mAdViews.length > 0) {
			for (int i = 0; i < mAdViews.length; ++i) {
				mAdViews[i].setClientListener(mClientListener);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Only the group registers this listener, so the tag read here is the ad stored by
		// showComplexAD. A missing or foreign tag ignores the click.
		Object obj = v.getTag();
		AdElementMime adElementMime = obj instanceof AdElementMime ? (AdElementMime)obj : null;
		if(adElementMime != null) {
			boolean isHandled = handleADClick(adElementMime);
			if (!isHandled && mClientListener != null) {
				mClientListener.handleADClick(adElementMime);
			}
			new AdStatusManager(adElementMime).onAdClicked();
		}
	}
}
