/*
 * Keeps each stream statistic as the text the room pushes, unit included, with one getter and one
 * setter per field and no checks. To get a number, pass the text and its unit to
 * ReportUtil.getRealValue, or use percentToDouble for the loss rate; read that way, a null field
 * gives 0.
 */
package com.cyvonex.appengine.reportservice.entity;

/**
 * Stream statistics as the room pushes them: values with their units ("512Kbps", "15fps", "30ms", "1.5%").
 */
public class VMPushVideoInfoBean {
    /**
     * Copied as is; unlike the other fields, uid carries no unit.
     */
    private String uid;
    /**
     * The six bit-rate fields end in Kbps: "512Kbps" read with unit "Kbps" gives 512. Read with
     * "kbps" it gives 0, because endsWith is case-sensitive and the suffix stays in the text.
     */
    private String audioSendBitKbps;
    private String audioReciBitKbps;
    private String videoSendBitKbps;
    private String videoReciBitKbps;
    private String videoEncodeBitKbps;
    private String videoDecodeBitKbps;
    /**
     * The four frame-rate fields end in fps: "15fps" read with unit "fps" gives 15.
     */
    private String videoEncodeFps;
    private String videoDecodeFps;
    private String videoCaptureFps;
    private String videoRenderFps;
    /**
     * Time fields such as rtt end in ms: "30ms" read with unit "ms" gives 30, and a space before
     * the unit is trimmed, so "30 ms" also gives 30.
     */
    private String clientABRTT;
    private String rtt;
    /**
     * Comes as a percent: "1.5%" through percentToDouble gives 0.015, and "1.5" without the sign
     * also gives 0.015.
     */
    private String videoReciLostRate;
    private String EPCPRTT;
    private String clientEPRTT;

    public String getUid() {
        return uid;
    }

    /**
     * Setters store the text unchecked, so a malformed value only shows up as 0 when read through
     * ReportUtil.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAudioSendBitKbps() {
        return audioSendBitKbps;
    }

    public void setAudioSendBitKbps(String audioSendBitKbps) {
        this.audioSendBitKbps = audioSendBitKbps;
    }

    public String getAudioReciBitKbps() {
        return audioReciBitKbps;
    }

    public void setAudioReciBitKbps(String audioReciBitKbps) {
        this.audioReciBitKbps = audioReciBitKbps;
    }

    public String getVideoSendBitKbps() {
        return videoSendBitKbps;
    }

    public void setVideoSendBitKbps(String videoSendBitKbps) {
        this.videoSendBitKbps = videoSendBitKbps;
    }

    public String getVideoReciBitKbps() {
        return videoReciBitKbps;
    }

    public void setVideoReciBitKbps(String videoReciBitKbps) {
        this.videoReciBitKbps = videoReciBitKbps;
    }

    public String getVideoEncodeBitKbps() {
        return videoEncodeBitKbps;
    }

    public void setVideoEncodeBitKbps(String videoEncodeBitKbps) {
        this.videoEncodeBitKbps = videoEncodeBitKbps;
    }

    public String getVideoDecodeBitKbps() {
        return videoDecodeBitKbps;
    }

    public void setVideoDecodeBitKbps(String videoDecodeBitKbps) {
        this.videoDecodeBitKbps = videoDecodeBitKbps;
    }

    public String getVideoEncodeFps() {
        return videoEncodeFps;
    }

    public void setVideoEncodeFps(String videoEncodeFps) {
        this.videoEncodeFps = videoEncodeFps;
    }

    public String getVideoDecodeFps() {
        return videoDecodeFps;
    }

    public void setVideoDecodeFps(String videoDecodeFps) {
        this.videoDecodeFps = videoDecodeFps;
    }

    public String getVideoCaptureFps() {
        return videoCaptureFps;
    }

    public void setVideoCaptureFps(String videoCaptureFps) {
        this.videoCaptureFps = videoCaptureFps;
    }

    public String getVideoRenderFps() {
        return videoRenderFps;
    }

    public void setVideoRenderFps(String videoRenderFps) {
        this.videoRenderFps = videoRenderFps;
    }

    public String getClientABRTT() {
        return clientABRTT;
    }

    public void setClientABRTT(String clientABRTT) {
        this.clientABRTT = clientABRTT;
    }

    public String getRtt() {
        return rtt;
    }

    public void setRtt(String rtt) {
        this.rtt = rtt;
    }

    public String getVideoReciLostRate() {
        return videoReciLostRate;
    }

    public void setVideoReciLostRate(String videoReciLostRate) {
        this.videoReciLostRate = videoReciLostRate;
    }

    public String getEPCPRTT() {
        return EPCPRTT;
    }

    public void setEPCPRTT(String EPCPRTT) {
        this.EPCPRTT = EPCPRTT;
    }

    public String getClientEPRTT() {
        return clientEPRTT;
    }

    public void setClientEPRTT(String clientEPRTT) {
        this.clientEPRTT = clientEPRTT;
    }

}
