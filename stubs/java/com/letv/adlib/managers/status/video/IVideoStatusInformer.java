// Stand-in for the ad SDK's video status interface (Letv's ad service is not available here):
// the player tells the ad layer what the video does.
package com.letv.adlib.managers.status.video;

import android.graphics.Rect;

public interface IVideoStatusInformer {

    void OnVideoStart(boolean fromAd);

    void OnVideoPause(boolean fromAd);

    void OnVideoResume(boolean fromAd);

    void OnVideoResize(Rect rect);

    void OnVideoComplate();

    void onVideoError();

    void OnActivityPause();

    void OnActivityResume();

    void OnActivityExit();
}
