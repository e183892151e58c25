package com.letv.android.client.constant;

/**
 * Tags of the fragments the play screens add (see LetvFragmentListener.getTagName).
 */
public class FragmentConstant {

    public static final String TAG_FRAGMENT_TABS = "TabsFragment";

    public static final String TAG_FRAGMENT_AD = "AlbumFragmentAd";

    public static final String[] ALBUM_FRAGMENT_TAG_ARRAY = {TAG_FRAGMENT_TABS, TAG_FRAGMENT_AD};
}
