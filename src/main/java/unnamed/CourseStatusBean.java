/*
 * Holds a classroom's status, its AuthInfo and its RoomDetail. Every field has a getter, and
 * nothing in the class sets one.
 */
package unnamed;

/**
 * A third-party (DBY) classroom's status: whether its recording can be replayed, the stream ids of
 * its recording, and its room (time range, dynamic slide page).
 */
public class CourseStatusBean {

    /**
     * A boxed Long, so it can be null when no status was provided.
     */
    private Long status;
    private AuthInfo authInfo;
    private RoomDetail roomDetail;

    public Long getStatus() {
        return status;
    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public RoomDetail getRoomDetail() {
        return roomDetail;
    }

    public static class RoomDetail {
        /**
         * Plain longs, so an absent time reads as 0.
         */
        private long startTs;
        private long endTs;
        private String pageUrl;

        public long getStartTs() {
            return startTs;
        }

        public long getEndTs() {
            return endTs;
        }

        public String getPageUrl() {
            return pageUrl;
        }
    }

    @Override
    public String toString() {
        return "CourseStatusBean{status=" + status + ", authInfo=" + authInfo + "}";
    }
}
