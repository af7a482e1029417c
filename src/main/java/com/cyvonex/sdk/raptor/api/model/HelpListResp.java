/*
 * Holds the help issues grouped by help type, with a status code and a hasHelped flag. JKPresenter
 * passes it to initHelpView only when code is 0 and data is non-null. Unlike the other answers it
 * has setters, so the panel can change hasHelped and each issue's flags on the parsed objects
 * after parsing.
 */
package com.cyvonex.sdk.raptor.api.model;

import java.util.List;

/**
 * Help issues the parent can raise, by help type; the panel keeps its picks in the beans.
 */
public class HelpListResp {

    private int code;
    private List<DataBean> data;
    private boolean hasHelped;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public boolean isHasHelped() {
        return hasHelped;
    }

    public void setHasHelped(boolean hasHelped) {
        this.hasHelped = hasHelped;
    }

    public static class DataBean {
        private String helpType;
        private List<IssueListBean> issueList;

        public String getHelpType() {
            return helpType;
        }

        public List<IssueListBean> getIssueList() {
            return issueList;
        }

        public static class IssueListBean {
            private int id;
            private String cnIssue;
            /**
             * Both flags are false unless the JSON sets them, as Java booleans start false. The
             * setters change them on this parsed object, so a change lasts only as long as this
             * response is kept.
             */
            private boolean clicked;
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getCnIssue() {
                return cnIssue;
            }

            public boolean isClicked() {
                return clicked;
            }

            public void setClicked(boolean clicked) {
                this.clicked = clicked;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
