package com.cyvonex.vipenglish.web.bean;

import java.util.List;

/**
 * Evaluation result as the page gets it (the "result" of speecheva's result event).
 */
public class SpeechResult {
    public String longTermUrl;
    public String aid;
    public String url;
    public String tips;
    public String rid;
    public int tipId;
    public String wavPath;
    public String wavUrl;
    public ExtraInfoBean extraInfo;
    public List<WordDetailsBean> wordDetails;
    public float score;

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public String getWavPath() {
        return wavPath;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<WordDetailsBean> getWordDetails() {
        return wordDetails;
    }

    public void setWordDetails(List<WordDetailsBean> wordDetails) {
        this.wordDetails = wordDetails;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public static class ExtraInfoBean {
        public float integrity;
        public float accuracy;
        public FluencyBean fluency;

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

        public FluencyBean getFluency() {
            return fluency;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public static class FluencyBean {
            public float overall;

            public float getOverall() {
                return overall;
            }

            public void setOverall(float overall) {
                this.overall = overall;
            }

        }
    }

    public static class WordDetailsBean {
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
}
