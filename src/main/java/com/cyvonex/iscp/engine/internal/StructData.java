/*
 * Plain mutable holder for one queue item, in which status decides which of the other two fields
 * is meaningful.
 */
package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

/**
 * One item of SocketWorker's send queue: the init parameters, a chunk of audio, the last chunk,
 * or the end of the queue.
 */
public class StructData {
    /**
     * init carries initParams, voice and last carry audioData, and clear carries neither.
     */
    public enum DataStatus {init, voice, last, clear}

    public DataStatus status;
    public byte[] audioData;
    public JSONObject initParams;

    public StructData(DataStatus status, byte[] audioData, JSONObject initParams) {
        this.status = status;
        this.audioData = audioData;
        this.initParams = initParams;
    }
}
