/*
 * Read-only holder of a classroom recording's video and audio stream ids and app id, with a
 * toString that lists all three.
 */
package unnamed;

/**
 * Stream ids and app id of a DBY classroom's recording.
 */
public class AuthInfo {

    /**
     * There are only getters, so nothing in this class changes these values.
     */
    private String videoStreamId;
    private String audioStreamId;
    private String appId;

    public String getVideoStreamId() {
        return videoStreamId;
    }

    public String getAudioStreamId() {
        return audioStreamId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "AuthInfo{videoStreamId=" + videoStreamId + ", audioStreamId=" + audioStreamId + ", appId=" + appId + "}";
    }
}
