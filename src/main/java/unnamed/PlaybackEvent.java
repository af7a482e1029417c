package unnamed;

import org.json.JSONObject;

/**
 * One event of a DBY recording (slide, drawing, quick answer, raw data, …), ordered by id.
 */
public class PlaybackEvent implements Comparable<PlaybackEvent> {

    public long id;
    public String type;
    public long timestamp;

    @Override
    public int compareTo(PlaybackEvent other) {
        return Long.compare(id, other.id);
    }

    /**
     * Builds the event for one JSON entry: "rawData" entries keep their data, "quickAnswer" entries
     * their state and user; null for a missing entry.
     */
    public static class Parser {

        public PlaybackEvent parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            String type = json.optString("type");
            PlaybackEvent event;
            if ("rawData".equals(type)) {
                RawDataEvent raw = new RawDataEvent();
                raw.data = json.opt("data");
                event = raw;
            } else if ("quickAnswer".equals(type)) {
                QuickAnswerEvent answer = new QuickAnswerEvent();
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    answer.state = data.optInt("state");
                    answer.userId = data.optString("userId", null);
                }
                event = answer;
            } else {
                event = new PlaybackEvent();
            }
            event.id = json.optLong("id");
            event.type = type;
            event.timestamp = json.optLong("timestamp");
            return event;
        }
    }
}
