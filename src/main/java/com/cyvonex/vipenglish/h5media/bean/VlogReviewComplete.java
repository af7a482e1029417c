/*
 * Result object passed to IClassCallback.vlogReviewComplete.
 */
package com.cyvonex.vipenglish.h5media.bean;

import java.util.List;

/**
 * Scores of a finished vlog review, handed to the page: the role read and one entry per sentence
 * the child read aloud.
 */
public class VlogReviewComplete {
    /**
     * Strings here even though the review data keeps role and sentence ids as longs, so callers
     * convert on the way out.
     */
    public String roleId;
    public List<VlogReviewCompleteItem> info;

    public static class VlogReviewCompleteItem {
        public String id;
        public int score;
        public String url;
        /**
         * The integrity score as evaluated, under the name the page expects.
         */
        public float completeness;
        public float fluency;
        public float accuracy;
    }
}
