/*
 * Holds one parsed playback record: the classroom and course URL, one MediaBean per recorded
 * stream, and timed mic-status and chat events. parse builds a new Gson and maps the whole JSON
 * text onto these public fields by name, and fills the nested beans the same way. PlaybackManager
 * adds the play position to the first MediaBean's startTime and compares the sum with event
 * timestamps, so all of these values must use one clock.
 */
package com.cyvonex.playbacksdk.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.cyvonex.playbacksdk.proguard.IKeep;

import java.util.List;

@Instrumented
public class MediaInfo implements IKeep {

    /**
     * role : teacher
     * width : 1280
     * height : 720
     * startTime : 1526367571584
     * endTime : 1526367670380
     */

    public String classroom;
    public String courseUrl;
    public List<MediaBean> media;
    /**
     * micStatus : open
     * role : teacher
     * timestamp : 1526367571584
     */
    public List<MicInfoBean> micInfo;
    /**
     * role : teacher
     * message : hello、user1(Welcome)
     * imageurl :
     * timestamp : 1526367577764
     * username :
     */
    public List<ChatsBean> chats;

    public static class MediaBean implements IKeep {
        public String role;
        public String uid;
        public int width;
        public int height;
        public long startTime;
        public long endTime;
        public List<String> url;

    }

    public static class MicInfoBean implements IKeep {
        public String micStatus;
        public String uid;
        public String role;
        public long timestamp;
        public String username;
    }

    public static class ChatsBean implements IKeep {
        public String role;
        public String uid;
        public String message;
        public String imageurl;
        public long timestamp;
        public String username;
    }

    public static MediaInfo parse(String jsonData) {
        Gson gson = new GsonBuilder().create();
        // gson is a newly built, non-null Gson, so the instanceof test is true and the
        // GsonInstrumentation.fromJson branch is the one taken; malformed JSON fails inside that
        // call.
        return !(gson instanceof Gson) ? gson.fromJson(jsonData, MediaInfo.class) : GsonInstrumentation.fromJson(gson, jsonData, MediaInfo.class);
    }

}
