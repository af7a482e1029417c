package com.cyvonex.aichat.base.bean.practice;

/**
 * One answered exam question: its id and the label shown in the score list.
 */
public class StudyExamScoreBean {
    public int id;
    public String name;
}
