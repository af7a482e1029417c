/*
 * Four nested classes model the chooser tree, each implementing the expandable list interface.
 * getChildItemList returns the next level's list as it is, and the expanded flag lives in
 * mExpanded, which the list reads and sets. Only the top level sets mExpanded to true. The lower
 * levels start collapsed because a boolean field defaults to false. The row's level is carried in
 * the level field, not by its class.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

/**
 * One edition of the exam directory tree (edition, tests, parts, questions). Every level opens to
 * show the next one (an edition is open from the start); on a leaf, "expanded" is the chosen state. level is the row's depth (1-4),
 * kind the exam mode the row belongs to (1 practice, 2 mock, 3 topic practice).
 */
@Keep
public class KetPetChooseBean implements ExpandableListItem {
    public long id;
    public String name;
    public String remark;
    public int level;
    /**
     * Returned uncopied by getChildItemList, so changes to this list change the edition's rows.
     */
    public List<KetPetSecondChooseBean> children;
    /** An edition shows its tests from the start. */
    public boolean mExpanded = true;

    @Override
    public List<?> getChildItemList() {
        return children;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Keep
    public static class KetPetSecondChooseBean implements ExpandableListItem {
        public long id;
        public String name;
        public String examFormat;
        public int kind;
        public int level;
        public int status;
        /**
         * The third-level rows shown when this test is opened.
         */
        public List<KetPetThridChooseBean> children;
        public boolean mExpanded;

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }
    }

    @Keep
    public static class KetPetThridChooseBean implements ExpandableListItem {
        public long id;
        public String name;
        public String examFormat;
        public int kind;
        public int level;
        public int status;
        public String remark;
        /**
         * The leaf rows shown when this row is opened.
         */
        public List<KetPetFourthChooseBean> children;
        public boolean mExpanded;

        @Override
        public List<?> getChildItemList() {
            return children;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }
    }

    /** A question (or a part, when the server sends parts): the leaf of the tree. */
    @Keep
    public static class KetPetFourthChooseBean implements ExpandableListItem {
        public long id;
        public String name;
        public String examFormat;
        public int kind;
        public int level;
        public int status;
        public String remark;
        /**
         * Starts false, so no leaf is chosen at first.
         */
        public boolean mExpanded;

        @Override
        public List<?> getChildItemList() {
            // Always null, so a leaf has no rows to open beneath it.
            return null;
        }

        @Override
        public boolean isExpanded() {
            return mExpanded;
        }

        @Override
        public void setExpanded(boolean expanded) {
            mExpanded = expanded;
        }
    }
}
