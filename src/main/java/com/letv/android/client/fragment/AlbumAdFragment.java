/*
 * Supplies an ad-playing fragment with its tag, its container view id and a disappear flag, and
 * logs to the "test" tag when shown or hidden; all other ad behaviour comes from ADPlayFragment.
 */
package com.letv.android.client.fragment;

import com.letv.ads.ADPlayFragment;
import com.letv.android.client.constant.FragmentConstant;
import com.letv.android.young.client.R;
import com.letv.core.utils.LogInfo;

public class AlbumAdFragment extends ADPlayFragment implements LetvFragmentListener {

    @Override
    public String getTagName() {
        return FragmentConstant.TAG_FRAGMENT_AD;
    }

    @Override
    public int getContainerId() {
        return R.id.play_album_ad_contain;
    }

    @Override
    public int getDisappearFlag() {
        return 2;
    }

    @Override
    public void onShow() {
        LogInfo.log("test", "ad fragment onshow");
    }

    @Override
    public void onHide() {
        LogInfo.log("test", "ad fragment onhide");
    }

}
