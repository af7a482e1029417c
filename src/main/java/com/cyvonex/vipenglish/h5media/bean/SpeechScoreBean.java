/*
 * Parsed from the evaluation server's reply; only the view object is mapped, so other keys in the
 * reply are ignored.
 */
package com.cyvonex.vipenglish.h5media.bean;

/**
 * The evaluation server's result (Gson): its "view" holds accuracy, fluency and integrity.
 */
public class SpeechScoreBean {
    public ViewBean view;

    /**
     * integrity has no setter; Gson fills the fields by reflection, so a parse sets it anyway.
     * Code can only read it.
     */
    public static class ViewBean {
        private float accuracy;
        private float fluency;
        private float integrity;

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
    }
}
