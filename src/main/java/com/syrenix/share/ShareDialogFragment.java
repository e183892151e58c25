/*
 * Shows a share sheet at the bottom of the screen and sends each of its four buttons to a
 * ShareHelper call for WeChat timeline, WeChat chat, Weibo or QQ. A factory puts the share data in
 * the argument Bundle, onCreate copies it into fields, and onCreateView wires the buttons and
 * sizes the window. onClick then reads those fields once a network check passes. onClick only sees
 * values that were in the Bundle, so instances come from the factories.
 */
package com.syrenix.share;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import com.letv.android.young.client.R;

/**
 * 分享
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ShareDialogFragment extends DialogFragment implements
        View.OnClickListener {

    public static final String ARG_IMG_URL = "share_img_url";
    /**
     * Unlike the other keys this one is private, so a URL can arrive only through the two factory
     * methods.
     */
    private static final String ARG_URL = "share_url";
    public static final String ARG_TITLE = "share_title";
    public static final String ARG_CONTENT = "share_content";
    public static final String ARG_IMG_PATH = "share_img_path";

    private String imgUrl;
    private String content;
    private String title;
    private String url;
    private String imgPath;

    /**
     * Arguments are stored as given, nulls included, and the image path key is not set, so WeChat
     * and Weibo shares from such an instance get a null path.
     */
    public static ShareDialogFragment newInstance(String imgUrl,
            String content, String title, String url) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMG_URL, imgUrl);
        args.putString(ARG_CONTENT, content);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static ShareDialogFragment newInstanceWithImagePath(String imgUrl,
            String content, String title, String url, String imgPath) {
        ShareDialogFragment fragment = newInstance(imgUrl, content, title, url);
        // getArguments returns the Bundle that newInstance has just set, so the path joins the
        // other four values in it.
        fragment.getArguments().putString(ARG_IMG_PATH, imgPath);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_bottom);
        Bundle args = getArguments();
        // Without arguments every field stays null, and each ShareHelper call in onClick then
        // receives null values.
        if (args != null) {
            imgUrl = args.getString(ARG_IMG_URL);
            content = args.getString(ARG_CONTENT);
            title = args.getString(ARG_TITLE);
            url = args.getString(ARG_URL);
            imgPath = args.getString(ARG_IMG_PATH);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        View convertView = inflater.inflate(R.layout.share_dialog, container,
                false);
        convertView.findViewById(R.id.timeline_share).setOnClickListener(this);
        convertView.findViewById(R.id.weixin_share).setOnClickListener(this);
        convertView.findViewById(R.id.weibo_share).setOnClickListener(this);
        convertView.findViewById(R.id.qqfriend_share).setOnClickListener(this);
        // The window's attribute object is edited in place. Gravity pins the dialog to the bottom,
        // and the height is 143 dp converted to pixels for the current screen.
        final WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = DensityUtils.dip2px(getActivity(), 143.0F);
        return convertView;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // The network check runs first, so with no connection only the error toast appears and no
        // share starts.
        if (!NetworkUtils2.isNetworkAvailable(getActivity())){
            ToastUtils.showToastRes(R.string.net_error);
            return;
        }
        switch (v.getId()) {
        case R.id.timeline_share:
            // With an empty title and description, shareWebpageWithImagePathToWeixin sends the
            // decoded image itself instead of a webpage card whenever imgPath exists and decodes.
            ShareHelper.shareWebpageWithImagePathToWeixin(url, "", "", imgPath, true);
            break;
        case R.id.weixin_share:
            ShareHelper.shareWebpageWithImagePathToWeixin(url, getResources().getString(R.string.weixin_share_title), buildWeixinText(title), imgPath, false);
            break;
        case R.id.weibo_share:
            // Weibo gets the formatted title with the URL appended, plus the local image path.
            ShareHelper.shareToWeibo(getActivity(), buildWeiboText(title, url), imgPath);
            break;
        case R.id.qqfriend_share:
            // QQ takes positional values (title, summary, target URL, image URL) and is given the
            // remote imgUrl rather than imgPath.
            ShareHelper.shareToQQ(getActivity(), getResources().getString(R.string.weixin_share_title), buildWeixinText(title), url, imgUrl);
        }
    }

    private String buildWeiboText(String title, String url) {
        // The title fills the format string, and the raw URL is then appended with no separator.
        return String.format(getResources().getString(R.string.sina_share_des), title) + url;
    }

    private String buildWeixinText(String title) {
        return String.format(getResources().getString(R.string.weixin_share_des), title);
    }

}
