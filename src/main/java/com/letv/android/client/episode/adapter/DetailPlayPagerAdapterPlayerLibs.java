/*
 * Feeds a ViewPager with half-screen play tabs. setParams picks the tab-title array from resources
 * and builds a fresh DetailPlayFragmentMannager in the chosen mode. getItem then delegates
 * fragment creation to that manager by position, while getPageTitle and getCount read the titles.
 * setParams must run before the pager asks for items, because the manager field stays null until
 * then.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.letv.android.client.episode.DetailPlayFragmentMannager;
import com.letv.android.young.client.R;

/**
 * 详情半屏播放Adapter
 * 
 * 
 */
public class DetailPlayPagerAdapterPlayerLibs extends FragmentStatePagerAdapter {
    private Context context;
    private FragmentManager fm;
    public static String FORTH_VIP_MEMBER; // 会员点播Tab名称
    public static String FORTH_INIT_TITLE;                    //加载默认的标题
    private boolean isVideoNormal = true;
    private DetailPlayFragmentMannager fragmentMannager;

    /**
     * Static, so titles set through one adapter instance are what every instance reads in
     * getPageTitle and getCount.
     */
    protected static String[] TEXTS;

    public DetailPlayPagerAdapterPlayerLibs(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.fm = fm;
    }

    /**
     * indexType picks the title array in normal mode: 0, 1, 2 and 3 each map to their own array,
     * and any other value uses the unnormal array. Each call also replaces the fragment manager,
     * so its fragment cache starts empty.
     */
    public void setParams(boolean isVideoNormal, int indexType, boolean isVipPage) {
        this.isVideoNormal = isVideoNormal;
        TEXTS = null;
        if (isVideoNormal) {
            try {
                if (indexType == 0) {// 点播
                    TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_normal);
                } else if (indexType == 1) {// 选集
                    TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_normal_two);
                } else if (indexType == 2) {// 专辑
                    TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_normal_three);
                } else if (indexType == 3) {// 专辑  会员模式
                    TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_normal_vip);
                } else {//非点播
                    TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_unnormal);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // 会员页面时第三个Tab显示会员标签
            if (isVipPage) {
                // Overwrites the third title, so the array chosen for this case needs at least
                // three entries.
                TEXTS[2] = context.getResources().getString(R.string.vip_tag);
            }
        } else {
            TEXTS = context.getResources().getStringArray(R.array.detailplay_half_tabs_unnormal);
        }

        // Built from this.isVideoNormal so the fragment slots match the title count for the same
        // mode.
        fragmentMannager = new DetailPlayFragmentMannager(fm, this.isVideoNormal);

    }

    // 根据position返回相应的Fragment
    @Override
    public Fragment getItem(int position) {
        return fragmentMannager.newInstance(position);
    }

    // 此方法用来显示tab上的名字
    @Override
    public CharSequence getPageTitle(int position) {
        return TEXTS[position];
    }

    @Override
    public int getCount() {
        // Zero while no titles are loaded, so the pager shows no tabs before setParams.
        return TEXTS == null ? 0 : TEXTS.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as gone on notifyDataSetChanged, so
        // all pages are rebuilt through getItem and pick up the new manager.
        return super.POSITION_NONE;
    }

}
