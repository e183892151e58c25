package com.letv.android.client.episode.callback;

import android.os.Bundle;

/**
 * A view beside the player that PlayAlbumController tells about its state (7 loaded, 9 a new
 * video plays, ...) or hands data in a Bundle.
 */
public interface PlayAlbumControllerCallBack {

    void notify(int state);

    void notify(Bundle bundle);
}
