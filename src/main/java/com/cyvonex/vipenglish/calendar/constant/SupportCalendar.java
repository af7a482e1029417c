/*
 * Names the two calendar kinds a sync can target, each carrying a lowercase string type.
 */
package com.cyvonex.vipenglish.calendar.constant;

public enum SupportCalendar {

    COMMON("common"),
    COURSE("course");

    private String type;

    SupportCalendar(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
