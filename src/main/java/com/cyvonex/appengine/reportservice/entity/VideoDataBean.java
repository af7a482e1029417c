/*
 * Holds one sample as numbers already read from text, with one getter and one setter per field; ts
 * and uid tag the sample. Every number defaults to 0, which is also what ReportUtil returns for a
 * missing or unreadable value, so a 0 can mean either.
 */
package com.cyvonex.appengine.reportservice.entity;

/**
 * One stream-statistics sample of a user (rates in Kbps, frame rates, round trips in ms, loss as a fraction).
 */
public class VideoDataBean {
    /**
     * A long set by setTs, 0 until then; no unit is fixed here.
     */
    private long ts;
    private String uid;
    /**
     * The six Kbps fields hold plain rates, for example 512 for "512Kbps".
     */
    private double asKbps;
    private double arKbps;
    private double vsKbps;
    private double vrKbps;
    private double veKbps;
    private double vdKbps;
    /**
     * Frame-rate fields, for example 15 for "15fps".
     */
    private double veFps;
    private double vdFps;
    private double vcFps;
    private double vrFps;
    /**
     * Round-trip fields in ms, for example 30 for "30ms".
     */
    private double cabrtt;
    private double rtt;
    /**
     * A fraction, not a percent: 0.015 stands for 1.5%, as percentToDouble produces it.
     */
    private double vrLostRate;
    private double epcprtt;
    private double ceprtt;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public double getAsKbps() {
        return asKbps;
    }

    public void setAsKbps(double asKbps) {
        this.asKbps = asKbps;
    }

    public double getArKbps() {
        return arKbps;
    }

    public void setArKbps(double arKbps) {
        this.arKbps = arKbps;
    }

    public double getVsKbps() {
        return vsKbps;
    }

    public void setVsKbps(double vsKbps) {
        this.vsKbps = vsKbps;
    }

    public double getVrKbps() {
        return vrKbps;
    }

    public void setVrKbps(double vrKbps) {
        this.vrKbps = vrKbps;
    }

    public double getVeKbps() {
        return veKbps;
    }

    public void setVeKbps(double veKbps) {
        this.veKbps = veKbps;
    }

    public double getVdKbps() {
        return vdKbps;
    }

    public void setVdKbps(double vdKbps) {
        this.vdKbps = vdKbps;
    }

    public double getVeFps() {
        return veFps;
    }

    public void setVeFps(double veFps) {
        this.veFps = veFps;
    }

    public double getVdFps() {
        return vdFps;
    }

    public void setVdFps(double vdFps) {
        this.vdFps = vdFps;
    }

    public double getVcFps() {
        return vcFps;
    }

    public void setVcFps(double vcFps) {
        this.vcFps = vcFps;
    }

    public double getVrFps() {
        return vrFps;
    }

    public void setVrFps(double vrFps) {
        this.vrFps = vrFps;
    }

    public double getCabrtt() {
        return cabrtt;
    }

    public void setCabrtt(double cabrtt) {
        this.cabrtt = cabrtt;
    }

    public double getRtt() {
        return rtt;
    }

    public void setRtt(double rtt) {
        this.rtt = rtt;
    }

    public double getVrLostRate() {
        return vrLostRate;
    }

    /**
     * Takes any double, including negative values or NaN; no range is kept here.
     */
    public void setVrLostRate(double vrLostRate) {
        this.vrLostRate = vrLostRate;
    }

    public double getEpcprtt() {
        return epcprtt;
    }

    public void setEpcprtt(double epcprtt) {
        this.epcprtt = epcprtt;
    }

    public double getCeprtt() {
        return ceprtt;
    }

    public void setCeprtt(double ceprtt) {
        this.ceprtt = ceprtt;
    }

}
