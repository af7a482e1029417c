/*
 * Three study counters that only getters expose; any that is not filled from outside reads as 0.
 */
package com.cyvonex.vipenglish.commonbus.bean;

import androidx.annotation.Keep;

/**
 * The child's study totals shown on the feed's stats card.
 */
@Keep
public class StudyDataBean {
    private int totalDaysLearned;
    private int totalLessonCount;
    private int totalMinutesLearned;

    public int getTotalDaysLearned() {
        return totalDaysLearned;
    }

    public int getTotalLessonCount() {
        return totalLessonCount;
    }

    public int getTotalMinutesLearned() {
        return totalMinutesLearned;
    }
}
