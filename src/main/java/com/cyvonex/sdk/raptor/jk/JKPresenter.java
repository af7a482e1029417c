/*
 * Drives the parent live panel for one class. enterClass stores the ids and an application
 * context, then starts the class info, help list, PD and gossip requests together, and each one
 * writes its own part of the view from its callback. The gossip loop keeps running while inClass
 * is true, so exitClass clears that flag before stopping the manager and leaving the room.
 * postHelpRequest and postHelpCancelRequest depend on the context, classId and studentId that
 * enterClass stored.
 */
package com.cyvonex.sdk.raptor.jk;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.sdk.raptor.api.GossipManager;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.VKRoomReq;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpReqBody;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.api.model.PDResp;
import com.cyvonex.sdk.raptor.api.model.StartResp;
import com.cyvonex.sdk.raptor.base.BaseJKPresenter;
import com.cyvonex.sdk.raptor.utils.L;

import java.util.List;

/**
 * Presenter of the parent live panel: class info, help list, the student's PD, and the gossip
 * poll (teacher help notices, the student's help state, stars) while the class runs; help
 * requests and their cancels go to the help status endpoint.
 */
public class JKPresenter extends BaseJKPresenter<JKView> {

    /** Help list of the parent side. */
    private static final String ROLE_PARENT = "parent";
    /**
     * Path values of the help status endpoint: the first raises help and the second cancels it.
     */
    private static final String STATUS_HELP = "StudentHavingProblem";
    private static final String STATUS_CANCEL = "StudentCancel";

    private Context context;
    private String classId;
    private String studentId;
    private boolean inClass;
    /**
     * True while the teacher's help notice is up. The notice is then hidden once when the list
     * empties, not on every later poll.
     */
    private boolean teacherHelpShown;

    public void enterClass(Context context, String token, String classId, String parentId, String studentId,
                           int vendor, int lineCode, int containerType) {
        this.context = context.getApplicationContext();
        this.classId = classId;
        this.studentId = studentId;
        // Set before the gossip starts, because the gossip loop check reads this flag.
        inClass = true;
        loadClassInfo(token, classId, parentId);
        VKRoomReq.getHelpList(this.context, parentId, ROLE_PARENT, new IReqCallback<HelpListResp>() {
            @Override
            public void onResponse(HelpListResp resp) {
                if (resp != null && resp.getCode() == 0 && resp.getData() != null) {
                    view.initHelpView(resp);
                }
            }

            @Override
            public void onError(int code, String msg) {
                L.e("help list failed: " + msg);
            }
        });
        VKRoomReq.getStudentPD(this.context, classId, studentId, new IReqCallback<PDResp>() {
            @Override
            public void onResponse(PDResp resp) {
                // A null answer, missing data or an empty URL hides the button, and so does a
                // failed request.
                if (resp != null && resp.getData() != null && !TextUtils.isEmpty(resp.getData().getPdUrl())) {
                    view.showPDButton(resp.getData().getPdUrl());
                } else {
                    view.gonePDButton();
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.gonePDButton();
            }
        });
        // The star callback and the IGossip loop check travel with the gossip callback, and errors
        // from both calls are ignored.
        GossipManager.getInstance().gossip(this.context, studentId, classId, parentId, vendor, lineCode, containerType,
                new IReqCallback<GossipResp>() {
                    @Override
                    public void onResponse(GossipResp resp) {
                        showGossip(resp);
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, new IReqCallback<StartResp>() {
                    @Override
                    public void onResponse(StartResp resp) {
                        if (resp != null && resp.getData() != null) {
                            view.showStar(resp.getData().getStar());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                }, new GossipManager.IGossip() {
                    @Override
                    public boolean loop() {
                        return inClass;
                    }
                });
    }

    private void showGossip(GossipResp resp) {
        GossipResp.HelpBean help = resp == null ? null : resp.getHelp();
        if (help == null) {
            return;
        }
        // For example, a poll with TEACHER [a] shows the notice and sets the flag. The next poll
        // with an empty list hides it and clears the flag, and a third empty poll does nothing.
        if (help.TEACHER != null && !help.TEACHER.isEmpty()) {
            teacherHelpShown = true;
            view.showTeacherHelp(help.TEACHER);
        } else if (teacherHelpShown) {
            // The teacher's notices are gone: the notice goes away.
            teacherHelpShown = false;
            view.hideTeacherHelpView("");
        }
        // The help panel refreshes only when the answer carries a student status; a null status
        // leaves it as it was.
        if (help.STUDENT_STATUS != null) {
            view.refreshHelpView(help);
        }
    }

    public void postHelpRequest(List<String> issueIds, IReqCallback<HelpResp> callback) {
        // Uses the context, classId and studentId saved by enterClass; before that call all three
        // are null.
        VKRoomReq.postHelpStatus(context, classId, STATUS_HELP, new HelpReqBody(studentId, issueIds), callback);
    }

    public void postHelpCancelRequest(List<String> issueIds, IReqCallback<HelpResp> callback) {
        VKRoomReq.postHelpStatus(context, classId, STATUS_CANCEL, new HelpReqBody(studentId, issueIds), callback);
    }

    /** Ends the gossip poll, leaves the live room and clears the chat and the help panel. */
    public void exitClass() {
        // Cleared first, so a loop check made during the stop sees false and the poll ends.
        inClass = false;
        GossipManager.getInstance().stop();
        exitRoom();
        // The view is cleared after the room is left, so this class's chat and help do not carry
        // into the next.
        view.clearChat();
        view.clearHelp();
    }
}
