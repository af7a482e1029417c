/*
 * Checks playback times against the start and end ranges of a PPT list, treating both bounds as
 * inclusive.
 */
package cn.com.cyvonex.openplayback.utils;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

public class PptTimeUtils {

    /**
     * Stops at the first range that covers time. An empty list gives false, and a null list throws
     * NullPointerException.
     */
    public static boolean containsTime(List<PPTInfo> pptList, long time) {
        boolean containsTime = false;

        for (PPTInfo pptInfo : pptList) {
            if (time >= pptInfo.getStart() && time <= pptInfo.getEnd()) {
                containsTime = true;
                break;
            }
        }
        return containsTime;
    }
    /**
     * Snaps a time inside a range to that range's start: with a range of 60 to 90, time 75 returns
     * 60. The first matching range wins, and a time outside every range comes back unchanged.
     */
    public static int clampToPptStart(List<PPTInfo> pptList, int time) {
        for (PPTInfo pptInfo : pptList) {
            if (time >= pptInfo.getStart() && time <= pptInfo.getEnd()) {
                return pptInfo.getStart();
            }
        }
        return time;
    }
}
