/*
 * The page's vlog review command, naming the round to load.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * EventBus event from the JS module vlogReview: code 0 opens the review of roundId, 1 removes it.
 */
public class VLogReviewBean {
    public int code;
    public String roundId;
}
