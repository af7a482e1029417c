/*
 * Plain public fields with no defaults: unset strings stay null, the icon id stays 0 and the
 * listener stays null.
 */
package com.cyvonex.study.baseelement.view;

import android.view.View;

/**
 * What an EmptyView built in code shows: icon, title, button text (no button when empty) and the
 * button's click listener.
 */
public class BaseEmptyViewBuilder {
    public int emptyIconRes;
    public String title;
    public String btnDes;
    public View.OnClickListener emptyOnclick;
}
