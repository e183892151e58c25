/*
 * Holds the tracking values for one video play, the same kinds of values createVideoPlay sets on a
 * VideoPlay; all fields are public and can be changed after construction.
 */
package app.analytics;

import com.letv.tracker2.enums.NetworkModel;
import com.letv.tracker2.enums.PlayType;
import com.letv.tracker2.enums.StreamType;

public class PlayRecord {
    public PlayType playType;
    public NetworkModel networkModel;
    public String url;
    public String channelId;
    public String albumId;
    public String subjectId;
    public String bitStream;
    public String pushType;
    public StreamType streamType;
    public int videoLength;
    public int adCount;
    public int invokePlayType;

    /**
     * Copies each argument into the field of the same name without any checks, so null strings or
     * enums and any int values, zero or negative, are stored exactly as given.
     */
    public PlayRecord(PlayType playType, NetworkModel networkModel, String url,
                       String channelId, String albumId, String subjectId,
                       String bitStream, String pushType,
                       StreamType streamType, int videoLength, int adCount,
                       int invokePlayType) {
        this.playType = playType;
        this.networkModel = networkModel;
        this.url = url;
        this.channelId = channelId;
        this.albumId = albumId;
        this.subjectId = subjectId;
        this.bitStream = bitStream;
        this.pushType = pushType;
        this.streamType = streamType;
        this.videoLength = videoLength;
        this.adCount = adCount;
        this.invokePlayType = invokePlayType;
    }
}
