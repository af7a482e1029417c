/*
 * Holds the string fields shared by every class-quality report record: user, classroom, product,
 * device, collection time, product ability, course duration, app name, trace_id and videotm. It
 * only stores values. Every field starts null, and each setter overwrites its field without
 * checks, so the caller must fill in whatever the receiver needs. OpenQualityReqEventInfo and
 * OpenQualityReqHeartbeatInfo extend it, and OpenQualityReqBody wraps one instance as its single
 * record.
 */
package cn.com.cyvonex.openplayback.net.bean.req;

import androidx.annotation.Keep;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the
 * snake_case field names stay exactly as written if the object is serialized by reflection.
 */
@Keep
public class OpenQualityReqBaseInfo {
    //用户id
    private String user_id;

    //上课教室 ID
    private String classroom;

    //上课产品
    private String product;

    //上课设备
    private String device;

    //数据采集发生时间
    private String tm;

    //上课产品能力
    private String item_type;

    //课程/课件时长
    private String videodur;

    //app端的标识
    private String app_name;
    private String trace_id;

    private String videotm;

    public String getApp_name() {
        return app_name;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getDevice() {
        return device;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getProduct() {
        return product;
    }

    public String getTm() {
        return tm;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideodur() {
        return videodur;
    }

    public String getVideotm() {
        return videotm;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVideodur(String videodur) {
        this.videodur = videodur;
    }

    public void setVideotm(String videotm) {
        this.videotm = videotm;
    }
}
