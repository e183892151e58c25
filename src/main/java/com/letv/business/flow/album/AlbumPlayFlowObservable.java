package com.letv.business.flow.album;

import com.letv.core.bean.AlbumNew;

import java.util.Observable;

/**
 * Tells the play screen's parts what the play flow did.
 */
public class AlbumPlayFlowObservable extends Observable {

    /** A video starts to load. */
    public static final String ON_START_FETCHING = "PlayAlbumFlowObservable1";
    /** The streams of the video are known. */
    public static final String ON_STREAM_INIT = "PlayAlbumFlowObservable4";
    /** Whether the video may play in a small window changed. */
    public static final String ON_UPDATE_WINDOW_PLAY = "PlayAlbumFlowObservable6";
    /** The video could not be had: the controls go idle. */
    public static final String ON_REQUEST_ERROR = "PlayAlbumFlowObservable14";

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    public static class PlayErrorCodeNotify {
        public String errorCode;
        public boolean shouldShow;

        public PlayErrorCodeNotify(String errorCode, boolean shouldShow) {
            this.errorCode = errorCode;
            this.shouldShow = shouldShow;
        }
    }

    public static class InitDownloadBtnNotify {
        public AlbumNew albumNew;

        public InitDownloadBtnNotify(AlbumNew albumNew) {
            this.albumNew = albumNew;
        }
    }

    public static class VideoTitleNotify {
        public String title;

        public VideoTitleNotify(String title) {
            this.title = title;
        }
    }
}
