package com.cyvonex.libraryeva.model;

import java.io.File;
import java.util.List;

/**
 * Stand-in (libraryeva speech-evaluation SDK, not served): one evaluation's result. The stand-in
 * engine has no scorer, so its scores are 0 (see EvaluateService); the recording, its audio URL
 * and the evaluated words are real.
 */
public class EvResult {
    private float score;
    private List<Item> details;
    private String audioUrl;
    private String longTermUrl;
    private String serverResult;
    private String tips;
    private String scoreID;
    private boolean last;
    private ChivoxResult chivoxResult;
    // files are not part of the result's JSON
    private transient File recordFile;
    private transient File wavFile;

    public EvResult(List<Item> details, String audioUrl, String serverResult, String scoreID, ChivoxResult chivoxResult,
                    File recordFile, File wavFile, boolean last) {
        this.details = details;
        this.audioUrl = audioUrl;
        this.longTermUrl = audioUrl;
        this.serverResult = serverResult;
        this.tips = "";
        this.scoreID = scoreID;
        this.chivoxResult = chivoxResult;
        this.recordFile = recordFile;
        this.wavFile = wavFile;
        this.last = last;
        this.score = chivoxResult.result.overall;
    }

    public float getScore() {
        return score;
    }

    public List<Item> getDetails() {
        return details;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public String getServerResult() {
        return serverResult;
    }

    public File getRecordFile() {
        return recordFile;
    }

    public File getWavFile() {
        return wavFile;
    }

    public boolean isLast() {
        return last;
    }

    /** One evaluated word. */
    public static class Item {
        private String word;
        private float score;

        public Item() {
        }

        public Item(String word, float score) {
            this.word = word;
            this.score = score;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public float getScore() {
            return score;
        }
    }

    /** The scoring engine's own result: result{overall, integrity, accuracy, info{tipId}}. */
    public static class ChivoxResult {
        public Result result = new Result();

        public static class Result {
            public float overall;
            public float integrity;
            public float accuracy;
            public Info info = new Info();
        }

        public static class Info {
            public int tipId;
        }
    }
}
