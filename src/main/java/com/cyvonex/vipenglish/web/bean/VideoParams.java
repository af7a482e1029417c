/*
 * Carries one audio or video control command as a plain mutable bean. The code field selects the
 * command, and only the fields that command needs are filled in; the rest keep Java defaults
 * (null, false, 0). AudioClass builds instances with the no-arg constructor and setters, then
 * posts them on the EventBus default bus. A receiver must read code first to know which fields
 * mean anything.
 */
package com.cyvonex.vipenglish.web.bean;

import com.cyvonex.study.baseelement.VideoParamType;
import com.cyvonex.vipenglish.web.base.BaseJsMethodType;

public class VideoParams extends BaseJsMethodType {

    private String videoUrl;                   //视频url
    private String audioUrl;                   //音频url
    private boolean audioAutoPlay;             //音频自动播放控制
    private float videoSeektime;              //时间，控制在多少秒进行跳转播放
    private float videoRate;                   //视频播放速率
    private float audioRate;                   //音频播放速率
    /**
     * Selects the command this instance carries. It stays null if the no-arg constructor is used
     * and setCode is never called.
     */
    private VideoParamType code;
    /**
     * Neither constructor sets this and toString leaves it out. It is 0.0 unless setTime is
     * called.
     */
    private double time;
    public VideoParams() {
    }

    /**
     * Fills every field except audioRate and time, which stay at 0.
     */
    public VideoParams(String videoUrl,String audioUrl,boolean audioAutoPlay,float videoSeektime,float videoRate,VideoParamType code) {
        this.videoUrl = videoUrl;
        this.audioUrl=audioUrl;
        this.audioAutoPlay=audioAutoPlay;
        this.videoSeektime = videoSeektime;
        this.videoRate = videoRate;
        this.code = code;
    }

    public float getAudioRate() {
        return audioRate;
    }

    public String getAudioUrl() {
        return audioUrl;
    }


    public VideoParamType getCode() {
        return code;
    }

    public double getTime() {
        return time;
    }

    public float getVideoRate() {
        return videoRate;
    }

    public float getVideoSeektime() {
        return videoSeektime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAudioAutoPlay() {
        return audioAutoPlay;
    }

    public void setAudioAutoPlay(boolean audioAutoPlay) {
        this.audioAutoPlay = audioAutoPlay;
    }

    public void setAudioRate(float audioRate) {
        this.audioRate = audioRate;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCode(VideoParamType code) {
        this.code = code;
    }

    public void setTime(double time) {
        this.time = time;
    }

    public void setVideoRate(float videoRate) {
        this.videoRate = videoRate;
    }

    public void setVideoSeektime(float videoSeektime) {
        this.videoSeektime = videoSeektime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints videoSeektime under the label time and videoRate under rate. audioRate, code and
        // the time field are left out, so this output does not show which command the instance
        // carries.
        return "VideoParams{" +
                "videoUrl='" + videoUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", autoPlay=" + audioAutoPlay +
                ", time=" + videoSeektime +
                ", rate=" + videoRate +
                '}';
    }
}
