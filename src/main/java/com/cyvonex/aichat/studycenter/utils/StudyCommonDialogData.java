/*
 * A mutable holder that the caller fills and passes to StudyDialogHelper.showCommonDialog. Nothing
 * is checked here, so texts and listeners left unset stay null.
 */
package com.cyvonex.aichat.studycenter.utils;

import android.view.View;

/**
 * What the study-centre common dialog shows (StudyDialogHelper): a text title or a smiling/crying
 * picture title, the message, two buttons (each a listener or else a link to open), a close
 * button.
 */
public class StudyCommonDialogData {

    public enum DialogType {
        SHOW_TEXT, SHOW_IMG, SHOW_IMG_CRY
    }

    public String title;
    public String desc;
    public String leftBtnText;
    public String rightBtnText;
    public String leftLink;
    public String rightLink;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener closeListener;
    /**
     * dismissOnClick and cancelable start true, while showClose and needSetupWindow start false.
     */
    public boolean dismissOnClick = true;
    public boolean cancelable = true;
    public boolean showClose;
    public boolean needSetupWindow;
    public DialogType dialogType = DialogType.SHOW_TEXT;
}
