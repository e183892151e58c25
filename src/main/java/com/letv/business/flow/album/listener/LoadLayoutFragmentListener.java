/*
 * Declares, with no state or default methods, the calls that show loading and the request, jump
 * and IP error states, and that ask whether loading or an error tag is showing. jumpError and
 * ipError each come in two overloads.
 */
package com.letv.business.flow.album.listener;

import com.letv.core.bean.VideoBean;

/**
 * The loading and error layer as the play flow drives it.
 */
public interface LoadLayoutFragmentListener {

    void loading(boolean isCache);

    boolean isLoadingShow();

    boolean isErrorTagShow();

    int getErrState();

    void finish();

    void noPlay();

    void requestError(String msg, String code);

    void loadingVideo(String url);

    void loadingStart(String msg, String code);

    void jumpError(int code);

    void jumpError(String videoName, String msg, boolean b);

    void ipError(String state);

    void ipError(String requestId, boolean isBlackIp);

    void autoJumpWeb(VideoBean video);

    void dismissDialog();
}
