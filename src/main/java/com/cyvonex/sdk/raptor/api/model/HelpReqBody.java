/*
 * Builds the body of a help status post from the student id and the chosen issue ids. studentId is
 * set only by the constructor and has no getter.
 */
package com.cyvonex.sdk.raptor.api.model;

import java.util.List;

/**
 * Body of a help request: the chosen issue ids.
 */
public class HelpReqBody {

    private String studentId;
    private List<String> issueIds;

    public HelpReqBody(String studentId, List<String> issueIds) {
        this.studentId = studentId;
        this.issueIds = issueIds;
    }

    public List<String> getIssueIds() {
        return issueIds;
    }
}
