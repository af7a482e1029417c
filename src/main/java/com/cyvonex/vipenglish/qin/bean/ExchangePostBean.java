/*
 * Pairs a student id with a class id, both given to the constructor in that order.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

@Keep
public class ExchangePostBean {

    public long studentId;
    public long classId;

    public ExchangePostBean(long studentId, long classId) {
        this.studentId = studentId;
        this.classId = classId;
    }
}
