/*
 * Drives the newer live panel through the base presenter: entering loads the class info, and
 * exiting leaves the room and then empties the view's chat.
 */
package com.cyvonex.sdk.raptor.jknew;

import com.cyvonex.sdk.raptor.base.BaseJKPresenter;

/**
 * Presenter of the newer parent live panel: the class info, then the room's chat and avatar
 * signals. This panel has no help, stars or PD.
 */
public class JKNewPresenter extends BaseJKPresenter<JKNewView> {

    public void enterClass(String token, String classId, String parentId) {
        loadClassInfo(token, classId, parentId);
    }

    public void exitClass() {
        exitRoom();
        view.clearChat();
    }
}
