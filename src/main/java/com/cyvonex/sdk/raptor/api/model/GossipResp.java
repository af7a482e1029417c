/*
 * Carries one gossip answer, and JKPresenter.showGossip reads help directly through these public
 * fields. A non-empty TEACHER list shows the teacher's help notice, and a non-null STUDENT_STATUS
 * refreshes the help panel.
 */
package com.cyvonex.sdk.raptor.api.model;

import java.util.List;

/**
 * Live-room state polled every 5 s: the help state of the student and the teacher's help notices.
 */
public class GossipResp {

    public int code;
    public HelpBean help;

    public HelpBean getHelp() {
        return help;
    }

    public static class HelpBean {
        public boolean IS_STUDENT;
        public String STUDENT_STATUS;
        public List<STUDENTBean> STUDENT;
        public List<TEACHERBean> TEACHER;

        public static class STUDENTBean {
            public int id;
            public String cnIssue;
        }

        public static class TEACHERBean {
            public int id;
            public String cnIssue;
        }
    }
}
