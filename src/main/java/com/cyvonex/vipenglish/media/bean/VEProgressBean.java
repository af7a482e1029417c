/*
 * Public fields and no logic. Because -1, "" and #FF000000 mark a field as not given, a real value
 * equal to one of them, such as a progress of -1 or an opaque black colour, reads as not given.
 */
package com.cyvonex.vipenglish.media.bean;

/**
 * The page's vlog progress bar, posted on EventBus. Fields the page leaves out keep their
 * "not given" defaults (-1, "", #FF000000), so a later bean merges into an earlier one.
 */
public class VEProgressBean {
    public float top = -1;
    public int progress = -1;
    public int totalNode = -1;
    public int backType = -1;
    public int showProgress = -1;
    public int showCloseAlert = -1;
    public int showRightIcon = -1;
    public String alertMsg = "";
    public String alertLeftBtn = "";
    public String alertRightBtn = "";
    public String fgStartColor = "#FF000000";
    public String fgEndColor = "#FF000000";
    public String fgNodeColor = "#FF000000";
    public String bgNodeColor = "#FF000000";
    public String bgColor = "#FF000000";
}
