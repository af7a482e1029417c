package com.cyvonex.vipenglish.shen.preview.data;

import androidx.annotation.Keep;

/**
 * Kept so code shrinking does not rename or strip these fields.
 */
@Keep
public class WorkOperationData {

    public String serialNumber; // String 资源serialNumber
    public String title; // String  作业标题
    public String jumplink; // String  跳转链接
}
