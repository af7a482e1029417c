package com.cyvonex.vipenglish.web.bean;

import java.util.List;

/**
 * The evaluator's result (EvResult) as JSON, read back: audio URL, tips, score id, overall score,
 * word details and the engine's own result (chivoxResult.result: overall, integrity, accuracy,
 * info.tipId).
 */
public class OriginSpeechResult {
    public String audioUrl;
    public String tips;
    public String scoreID;
    public float score;
    public List<DetailBean> details;
    public ChivoxResultBean chivoxResult;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getScoreID() {
        return scoreID;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<DetailBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailBean> details) {
        this.details = details;
    }

    public ChivoxResultBean getChivoxResult() {
        return chivoxResult;
    }

    public void setChivoxResult(ChivoxResultBean chivoxResult) {
        this.chivoxResult = chivoxResult;
    }

    public static class DetailBean {
        public String word;
        public float score;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

    }

    public static class ChivoxResultBean {
        public ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

    }

    public static class ResultBean {
        public float overall;
        public float integrity;
        public float accuracy;
        public InfoBean info;

        public float getOverall() {
            return overall;
        }

        public void setOverall(float overall) {
            this.overall = overall;
        }

        public float getIntegrity() {
            return integrity;
        }

        public void setIntegrity(float integrity) {
            this.integrity = integrity;
        }

        public float getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

    }

    public static class InfoBean {
        public int tipId;

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }

    }
}
