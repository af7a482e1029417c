/*
 * A single helping flag decides which dialog a tap opens. Both dialogs reuse dialog id 4070 and a
 * new list view bound to this presenter, so picks land in issues through addIssue and removeIssue.
 * Asking sets the flag and shows the notice; withdrawing clears the flag, the picks and the
 * notice.
 */
package cn.com.cyvonex.lightning.Services.Help.presenter;

import android.content.Context;

import cn.com.cyvonex.lightning.Services.Help.view.VKHelpListView;
import cn.com.cyvonex.lightning.Services.Help.view.VKIRoomHelpView;

import com.cn.cyvonex.vkmessage.utils.VKMessageClickCallBack;
import com.cn.cyvonex.vkmessage.utils.VKMessageToastBean;
import com.cn.cyvonex.vkmessage.utils.VKMessageUtils;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The room's help switch: the first tap shows the help list on the message layer, where the student
 * picks the issues and asks for help; while help is asked a notice says so, and the next tap shows
 * the picks (read only) with the choice to take the request back.
 */
public class VKRoomHelpPresenter implements VKIRoomHelpPresenter {
    /** Id of the help dialog on the message layer. */
    public static final int HELP_DIALOG_ID = 4070;
    /** The help notice is the top strip of the message layer. */
    public static final int HELP_NOTICE_TYPE = 101;

    private final Context context;
    private VKIRoomHelpView view;
    /**
     * May be null if setHelpList was never called; it is passed to the list view as it is.
     */
    private HelpListResp helpList;
    /**
     * Keeps insertion order and ignores duplicates, so an id added twice is stored once.
     */
    private final Set<String> issues = new LinkedHashSet<>();
    private boolean helping;

    public VKRoomHelpPresenter(Context context, VKIRoomHelpView view) {
        this.context = context;
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    /** The issues the student can pick, by help type. */
    public void setHelpList(HelpListResp helpList) {
        this.helpList = helpList;
    }

    @Override
    public void OnClickSwitch() {
        // Built fresh on each tap so that it reflects the current picks and canSelectIssue.
        VKHelpListView list = new VKHelpListView(context, helpList, this);
        if (!helping) {
            VKMessageUtils.showDialog(context, HELP_DIALOG_ID, true, "取消", "求助", list, new VKMessageClickCallBack() {
                @Override
                public void OnclickLift() {
                    // Cancel and close both drop the picks, so the next ask starts empty.
                    issues.clear();
                }

                @Override
                public void OnclickRight() {
                    // Example: asking with nothing picked shows a 3000 ms toast of background type
                    // 302 and leaves helping false.
                    if (issues.isEmpty()) {
                        VKMessageToastBean toast = new VKMessageToastBean();
                        toast.setDelay(3000);
                        toast.setBgType(302);
                        toast.setMsg("请选择遇到的问题");
                        view.showToast(toast);
                        return;
                    }
                    // The picks are kept while helping, so the second dialog can show them.
                    helping = true;
                    view.showNotice(HELP_NOTICE_TYPE, "已通知老师，请稍等~");
                }

                @Override
                public void OnclickClose() {
                    issues.clear();
                }
            });
        } else {
            VKMessageUtils.showDialog(context, HELP_DIALOG_ID, true, "返回", "取消求助", list, new VKMessageClickCallBack() {
                @Override
                public void OnclickLift() {
                }

                @Override
                public void OnclickRight() {
                    // Withdrawing resets everything the ask set; Back and close keep the help
                    // request pending.
                    helping = false;
                    issues.clear();
                    view.hideNotice(HELP_NOTICE_TYPE);
                }

                @Override
                public void OnclickClose() {
                }
            });
        }
    }

    @Override
    public boolean canSelectIssue() {
        return !helping;
    }

    @Override
    public Set<String> getIssue() {
        // Returns the live set, not a copy, so the caller's changes alter the picks.
        return issues;
    }

    @Override
    public void addIssue(String id) {
        issues.add(id);
    }

    @Override
    public void removeIssue(String id) {
        issues.remove(id);
    }
}
