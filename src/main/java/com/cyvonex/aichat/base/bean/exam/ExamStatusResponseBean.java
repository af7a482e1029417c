/*
 * Same shape as PracticeStatusResponseBean: id, label, status code and score.
 */
package com.cyvonex.aichat.base.bean.exam;

/**
 * Scoring state of one exam question for the score popup.
 */
public class ExamStatusResponseBean {
    public int id;
    public String name;
    public int status;
    public double score;
}
