/*
 * Used by the help bar and help list; canSelectIssue turns false while a help request is pending.
 */
package cn.com.cyvonex.lightning.Services.Help.presenter;

import java.util.Set;

/**
 * The room's help: the help switch and the issues the student picks.
 */
public interface VKIRoomHelpPresenter {
    void OnClickSwitch();

    boolean canSelectIssue();

    Set<String> getIssue();

    void addIssue(String id);

    void removeIssue(String id);
}
