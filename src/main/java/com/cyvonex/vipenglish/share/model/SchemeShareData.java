/*
 * Pairs a share payload with the responseId it belongs to.
 */
package com.cyvonex.vipenglish.share.model;

public class SchemeShareData {

    public String responseId;
    public ShareDataBean dataBean;  // 分享数据

}
