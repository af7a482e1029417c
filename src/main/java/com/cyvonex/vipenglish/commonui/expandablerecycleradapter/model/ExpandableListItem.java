/*
 * Interface for a row that can open: its children, its open flag, and a setter that
 * BaseExpandableAdapter and AbsBaseExpandableHolder use to flip the flag.
 */
package com.cyvonex.vipenglish.commonui.expandablerecycleradapter.model;

import java.util.List;

/**
 * A row that can open to show its children right below it.
 */
public interface ExpandableListItem {

    /**
     * BaseExpandableAdapter treats a null list like an empty one and finds children in its rows by
     * identity, so this should return the same objects every time.
     */
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean expanded);
}
