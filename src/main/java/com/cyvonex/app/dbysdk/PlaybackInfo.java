/*
 * Builds and holds what a replay needs from one server response: video and audio tracks grouped by
 * stream id, the parsed event list, and raw-data payloads split out into one JSON string. create
 * reads the "videos", "audios" and "events" arrays. It routes each media name through
 * PlaybackHostManager.parseMediaInfo into the MediaGroup with the matching stream id, then parses
 * events and pulls out RawDataEvent data. The constructor sorts tracks and events and derives the
 * replay's start and end from the tracks. seek and setOffset adjust the playable window later.
 */
package com.cyvonex.app.dbysdk;

import android.text.TextUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthInfo;
import unnamed.CourseStatusBean;
import unnamed.PlaybackEvent;
import unnamed.QuickAnswerEvent;
import unnamed.RawDataEvent;

/**
 * 用来存储回放sdk需要的所有数据,用来(computed)回放相关的参数.
 */
@Instrumented
public class PlaybackInfo {
    public static final String TAG = "PlaybackInfo";
    public CourseStatusBean classRoomInfo;
    public MediaGroup videoGroup;
    public MediaGroup audioGroup;
    /**
     * computeRange sets these to the earliest track start and the latest track end across both
     * groups; seek can only move startPosition forward inside that range.
     */
    public long startPosition;
    public long endPosition;
    public long offset;
    public ArrayList<PlaybackEvent> events;
    public JSONArray audioArray;
    public JSONArray videoArray;
    public String eventsJson;
    public String sessionId;

    /**
     * videoGroup and audioGroup must not be null, because their tracks are sorted here. Sorting
     * must come before computeRange, which reads only the first and last track of each list.
     */
    public PlaybackInfo(CourseStatusBean classRoomInfo, MediaGroup videoGroup, MediaGroup audioGroup,
                         ArrayList<PlaybackEvent> events, JSONArray videoArray, JSONArray audioArray, String eventsJson) {
        this.offset = 0;
        this.classRoomInfo = classRoomInfo;
        if (classRoomInfo != null) {
            new StringBuilder().append("classRoomInfo=").append(classRoomInfo.toString());
        }

        this.videoGroup = videoGroup;
        this.audioGroup = audioGroup;
        this.audioArray = audioArray;
        this.videoArray = videoArray;

        this.videoGroup.sortTracks();
        this.audioGroup.sortTracks();

        this.eventsJson = eventsJson;
        this.events = events;
        if (events != null) {
            Collections.sort(events);
        }

        computeRange();
    }

    /**
     * 通过服务器返回的数据(videos/audios/events..),构建PlaybackInfo
     */
    public static PlaybackInfo create(CourseStatusBean classRoomInfo, JSONObject json) {

        // classRoomInfo and its auth info must not be null.
        AuthInfo auth = classRoomInfo.getAuthInfo();
        String videoStreamId = auth.getVideoStreamId();
        String audioStreamId = auth.getAudioStreamId();
        String appId = auth.getAppId();

        // One group per stream id from the auth info; media names whose stream id matches neither
        // group are dropped.
        MediaGroup videoGroup = new MediaGroup(videoStreamId);
        MediaGroup audioGroup = new MediaGroup(audioStreamId);

        JSONArray videoArray = json.optJSONArray("videos");
        JSONArray audioArray = json.optJSONArray("audios");
        JSONArray eventsArray = json.optJSONArray("events");

        // Both arrays go through the same routing, and the track type comes from the name, not
        // from the array; a name listed under "videos" that parses as audio lands in an audio
        // list.
        addMediaInfos(videoArray, appId, videoGroup, audioGroup);
        addMediaInfos(audioArray, appId, videoGroup, audioGroup);

        ArrayList<PlaybackEvent> events = parseEvents(eventsArray);
        // Must run after parseEvents: it removes raw-data events from the same list that the
        // constructor stores.
        String eventsJson = extractEventsJson(events);

        return new PlaybackInfo(classRoomInfo, videoGroup, audioGroup, events, videoArray, audioArray, eventsJson);
    }

    /**
     * Returns a JSON object keyed by event id as a string, holding each RawDataEvent's data, e.g.
     * {"17": ...}. Those events are removed from the list and their data set to null. Returns ""
     * for a null or empty list, and an empty object's text when the list has no raw-data events.
     * If two events share an id, the later one's data wins.
     */
    public static String extractEventsJson(ArrayList<PlaybackEvent> events) {
        String eventsJson = "";
        // 把原始数据事件的数据移到单独的json中,并从事件列表中移除这些事件.
        if (events != null && events.size() > 0) {
            JSONObject eventsJsonObj = new JSONObject();
            Iterator<PlaybackEvent> iterator = events.iterator();
            while (iterator.hasNext()) {
                PlaybackEvent event = iterator.next();
                if (event != null && event instanceof RawDataEvent) {
                    try {
                        eventsJsonObj.put(String.valueOf(event.id), ((RawDataEvent)event).data);
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that list.remove would cause during iteration.
                        iterator.remove();
                        ((RawDataEvent)event).data = null;
                    } catch (JSONException e) {
                        // If put fails, the event stays in the list with its data.
                        e.printStackTrace();
                    }
                }
            }
            return JSONObjectInstrumentation.toString(eventsJsonObj);
        }
        return eventsJson;
    }

    /**
     * Returns null, not an empty list, when the array is missing; entries for which the parser
     * returns null are skipped.
     */
    public static ArrayList<PlaybackEvent> parseEvents(JSONArray eventsArray) {
        ArrayList<PlaybackEvent> events = null;
        if (eventsArray != null) {
            int length = eventsArray.length();
            events = new ArrayList<>(length);
            PlaybackEvent.Parser parser = new PlaybackEvent.Parser();
            for (int idx = 0; idx < length; idx++) {
                PlaybackEvent event = parser.parse(eventsArray.optJSONObject(idx));
                if (event != null) {
                    events.add(event);
                }
            }
        }
        return events;
    }

    /**
     * 分拣视频音频url.
     *
     * @param mediaNames 视频/音频url
     * @param appId       sdk app id
     * @param groups     媒体组
     */
    public static void addMediaInfos(JSONArray mediaNames, String appId,
                                      MediaGroup... groups) {
        if (mediaNames == null) {
            return;
        }
        int length = mediaNames.length();
        for (int idx = 0; idx < length; idx++) {
            try {
                PlaybackMediaInfo mediaInfo = PlaybackHostManager.parseMediaInfo(appId, mediaNames.getString(idx));
                if (mediaInfo != null) {
                    // The first group with an equal stream id wins, so if the video and audio
                    // stream ids are equal, every track goes into the first group passed.
                    for (MediaGroup mediaGroup : groups) {
                        if (TextUtils.equals(mediaGroup.streamId, mediaInfo.streamId)) {
                            if (mediaInfo.type == PlaybackMediaInfo.Type.AUDIO) {
                                mediaGroup.audioTracks.add(mediaInfo);
                            } else {
                                mediaGroup.videoTracks.add(mediaInfo);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // A failing entry is logged and skipped; the remaining names are still processed.
                e.printStackTrace();
            }
        }
    }

    public JSONArray getAudioArray() {
        return audioArray;
    }

    public CourseStatusBean getClassRoomInfo() {
        return classRoomInfo;
    }

    public String getEventsJson() {
        return eventsJson;
    }

    public ArrayList<PlaybackEvent> getEvents() {
        return events;
    }

    public long getOffset() {
        return offset;
    }

    public MediaGroup getAudioGroup() {
        return audioGroup;
    }

    public MediaGroup getVideoGroup() {
        return videoGroup;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONArray getVideoArray() {
        return videoArray;
    }

    /**
     * Takes each list's first start and last end, so it relies on the order sortTracks gives. With
     * no tracks, start stays Long.MAX_VALUE and end is 0. Example: video 100..500 and audio
     * 80..450 give 80..500.
     */
    public final void computeRange() {
        long audioStart = audioGroup.getEarliestStart();
        long videoStart = videoGroup.getEarliestStart();
        startPosition = Math.min(videoStart, audioStart);

        long videoEnd = videoGroup.getLatestEnd();
        long audioEnd = audioGroup.getLatestEnd();
        endPosition = Math.max(videoEnd, audioEnd);
    }

    // 是否有状态为0且带用户id的抢答事件.
    public boolean hasPendingEvent() {
        boolean hasPending = false;
        if (events != null) {
            Iterator<PlaybackEvent> iterator = events.iterator();
            while (iterator.hasNext()) {
                PlaybackEvent event = iterator.next();
                if (event != null && event instanceof QuickAnswerEvent) {
                    QuickAnswerEvent pending = (QuickAnswerEvent) event;
                    if (pending.state == 0 && !TextUtils.isEmpty(pending.userId)) {
                        hasPending = true;
                        break;
                    }
                }
            }
        }
        return hasPending;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setAudioGroup(MediaGroup audioGroup) {
        this.audioGroup = audioGroup;
    }

    public void setVideoGroup(MediaGroup videoGroup) {
        this.videoGroup = videoGroup;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Only timestamps strictly inside the current range move startPosition, and the range never
     * widens back. Example: with range 80..500, seek(300) gives 300..500, then seek(200) does
     * nothing.
     */
    public void seek(long timestamp){
        if (timestamp > this.startPosition && timestamp < this.endPosition) {
            this.startPosition = timestamp;
        }
    }

    /**
     * 把不同的流分组
     */
    public static class MediaGroup {
        /**
         * Stream id this group accepts in addMediaInfos; one group can hold both video and audio
         * tracks.
         */
        public String streamId;
        public ArrayList<PlaybackMediaInfo> videoTracks = new ArrayList<>();
        public ArrayList<PlaybackMediaInfo> audioTracks = new ArrayList<>();

        public MediaGroup(String streamId) {
            this.streamId = streamId;
        }

        /**
         * An empty group returns 0, and negative end times count as 0.
         */
        public long getLatestEnd() {
            int videoSize = videoTracks.size();
            long videoEnd = 0;
            if (videoSize > 0) {
                videoEnd = Math.max(videoTracks.get(videoTracks.size() - 1).endTime, 0);
            }

            int audioSize = audioTracks.size();
            long audioEnd = 0;
            if (audioSize > 0) {
                audioEnd = Math.max(audioTracks.get(audioTracks.size() - 1).endTime, 0);
            }

            return Math.max(videoEnd, audioEnd);
        }

        /**
         * An empty group returns Long.MAX_VALUE, so Math.min in computeRange ignores it.
         */
        public long getEarliestStart() {
            int videoSize = videoTracks.size();
            long videoStart = Long.MAX_VALUE;
            if (videoSize > 0) {
                videoStart = Math.min(videoTracks.get(0).startTime, Long.MAX_VALUE);
            }

            int audioSize = audioTracks.size();
            long audioStart = Long.MAX_VALUE;
            if (audioSize > 0) {
                audioStart = Math.min(audioTracks.get(0).startTime, Long.MAX_VALUE);
            }
            return Math.min(videoStart, audioStart);
        }

        public void sortTracks() {
            Collections.sort(videoTracks);
            Collections.sort(audioTracks);
        }
    }
}
