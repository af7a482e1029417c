/*
 * Plain data record for one playback entry: its URL, role, timestamp and title.
 */
package cn.com.cyvonex.openplayback.model;

public class PlaybackItem {

    public   enum Role2 {
        TEACHER,STUDENT,ASSISTANT
    }

    public String url;
    public Role2 role;
    public long timestamp;
    public String title;

}
