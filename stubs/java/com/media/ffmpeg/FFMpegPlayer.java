// Stand-in for the native FFmpeg player of Letv's player SDK (not available here). The code names
// only its callback types; the stand-in player (LetvVideoViewBuilder) calls them with no player.
package com.media.ffmpeg;

public class FFMpegPlayer {

    public interface OnBlockListener {
        void onBlock(FFMpegPlayer player, int what);
    }

    public interface OnCacheListener {
        void onCache(FFMpegPlayer player, int what, int extra, long time);
    }

    public interface OnFirstPlayLitener {
        void onFirstPlay(FFMpegPlayer player);
    }

    public interface OnHardDecodeErrorListner {
        void onError(FFMpegPlayer player, int what, int extra);
    }
}
