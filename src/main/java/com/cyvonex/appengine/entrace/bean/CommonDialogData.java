/*
 * A plain holder with public fields that callers fill directly; the booleans default to false, and
 * the listeners, texts and type to null.
 */
package com.cyvonex.appengine.entrace.bean;

import android.view.View;

/**
 * What the engine's common dialog shows: title, text, left/right buttons with their actions, an
 * optional close button, its picture type and size (big, full window), and whether it cancels.
 */
public class CommonDialogData {
    /**
     * SHOW_IMG and SHOW_IMG_CRY are the only values, and type may also be left null.
     */
    public enum DialogType {
        SHOW_IMG, SHOW_IMG_CRY
    }

    public boolean canCancel;
    public boolean showClose;
    public View.OnClickListener closeClick;
    public View.OnClickListener leftClick;
    public View.OnClickListener rightClick;
    public String left;
    public String right;
    public String content;
    public String title;
    public boolean isBig;
    public boolean isFullWindow;
    public DialogType type;
}
