/*
 * Callback used by the menu dialog's item list.
 */
package com.cyvonex.vipenglish.h5media.dialog.menu;

import unnamed.MenuItem;

/** A tap on a menu item (position counts from 0). */
public interface OnItemClickListener {
    void onItemClick(MenuItem item, int position);
}
