/*
 * Same shape as ExamStatusResponseBean: id, label, status code and score.
 */
package com.cyvonex.aichat.base.bean.practice;

/**
 * Score of one practice turn for the score popup.
 */
public class PracticeStatusResponseBean {
    public int id;
    public String name;
    public int status;
    public double score;
}
