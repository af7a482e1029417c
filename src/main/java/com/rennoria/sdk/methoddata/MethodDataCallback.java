package com.rennoria.sdk.methoddata;

/**
 * Receives each MethodData record; implementations decide what to do with it.
 */
public interface MethodDataCallback {


    /**
     * 处理methodData
     *
     * @param methodData 方法数据
     */
    void onMethodData(MethodData methodData);
}
