/*
 * Holds a report's title, status, oral grade and oral score, written feedback, and overall stars
 * as text. It also has one int per skill: vocabulary and grammar combined and separately, logic,
 * pronunciation and interaction.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

/**
 * Score report of an exam or part (status -1 failed, 1 done, other: still marking).
 */
@Keep
public class ReportMarkBean {
    public String title;
    public int status;
    public String oralGrade;
    public int oral;
    public String overallPerformance;
    /** Overall stars, e.g. "3.5". */
    public String overallPerformanceStar;
    public String specificFeedback;
    public int vocabularyAndGrammar;
    public int vocabulary;
    public int grammar;
    public int logic;
    public int pronunciation;
    public int interaction;
}
