package com.cyvonex.libraryeva.model;

/** Stand-in (libraryeva speech-evaluation SDK, not served): the options of one evaluation. */
public class EvaluateParam {
    private final String refText;
    private int textMode;
    private String keyWords;
    private boolean willFeedAudio;
    private boolean useMp3;
    private long maxRecordTime;
    private RefTextType refTextType;
    private boolean useVAD;
    private long headEndInterval;
    private long tailBeginInterval;
    private long backwardInterval;

    public EvaluateParam(String refText) {
        this.refText = refText;
    }

    public String getRefText() {
        return refText;
    }

    public void setTextMode(int textMode) {
        this.textMode = textMode;
    }

    public int getTextMode() {
        return textMode;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public void setWillFeedAudio(boolean willFeedAudio) {
        this.willFeedAudio = willFeedAudio;
    }

    public boolean isWillFeedAudio() {
        return willFeedAudio;
    }

    public void setUseMp3(boolean useMp3) {
        this.useMp3 = useMp3;
    }

    public boolean isUseMp3() {
        return useMp3;
    }

    /** In milliseconds. */
    public void setMaxRecordTime(long maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public long getMaxRecordTime() {
        return maxRecordTime;
    }

    public void setRefTextType(RefTextType refTextType) {
        this.refTextType = refTextType;
    }

    public RefTextType getRefTextType() {
        return refTextType;
    }

    public void setUseVAD(boolean useVAD) {
        this.useVAD = useVAD;
    }

    public boolean isUseVAD() {
        return useVAD;
    }

    public void setVadParams(long headEndInterval, long tailBeginInterval, long backwardInterval) {
        this.headEndInterval = headEndInterval;
        this.tailBeginInterval = tailBeginInterval;
        this.backwardInterval = backwardInterval;
    }
}
