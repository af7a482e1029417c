/*
 * Carries one sentence's evaluation from the scorer to the review list and on into
 * VlogReviewComplete. It is a plain getter/setter bean, and every field stays 0 or null until it
 * is set.
 */
package com.cyvonex.vipenglish.h5media.bean;

import com.cyvonex.libraryeva.model.EvResult;

import java.util.List;

/**
 * One read-aloud sentence's score for the vlog review: overall score, accuracy, fluency,
 * integrity, the uploaded audio and the per-word scores.
 */
public class SpeechDetailsBean {
    /**
     * Whole number, while the three sub-scores below are floats, so they keep fractions the
     * overall score drops.
     */
    private int score;
    private float accuracy;
    private float fluency;
    private float integrity;
    private String audioUrl;
    /**
     * Per-word results in the evaluation library's own type, kept as returned; null until a
     * sentence is scored.
     */
    private List<EvResult.Item> details;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getFluency() {
        return fluency;
    }

    public void setFluency(float fluency) {
        this.fluency = fluency;
    }

    public float getIntegrity() {
        return integrity;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public List<EvResult.Item> getDetails() {
        return details;
    }

    public void setDetails(List<EvResult.Item> details) {
        this.details = details;
    }
}
