/*
 * Public-field entry. markBean is null by default, so a row that reads it has to handle null.
 */
package com.cyvonex.aichat.base.bean.practice;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.ReportMarkBean;

/**
 * One answered exam question: its id and the label shown in the score list, and its score report
 * once the score dialog (StudyMarkDialog) has loaded one.
 */
public class StudyExamScoreBean {
    public int id;
    public String name;
    public ReportMarkBean markBean;
}
