/*
 * A help-request panel: a grid of issues grouped into sections, with a submit button and a cancel
 * button. Each issue carries two flags: clicked, meaning picked but not yet sent, and selected,
 * meaning already submitted. mData's hasHelped marks a request as pending. Taps on items update
 * clickCount, which enables submitting; help() sends the clicked ids and, on success, turns them
 * into selected ones, and helpCancel sends the selected ids and, on success, clears everything.
 * Server state pushed through refreshDataFromGossip changes the same flags. setData must run
 * before any method that reads mData or mAdapter, and refreshView redraws after flag changes.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.sdk.raptor.api.model.GossipResp;
import com.cyvonex.sdk.raptor.api.model.HelpListResp;
import com.cyvonex.sdk.raptor.api.model.HelpResp;
import com.cyvonex.sdk.raptor.jk.adapter.SectionedAdapter;
import com.cyvonex.sdk.raptor.utils.MToast;
import com.cyvonex.sdk.raptor.utils.ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 教室内，求助弹窗
 */
@Instrumented
public class HelpView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private ImageView iv_cancel;
    private Button btn_help, btn_cancel;

    /**
     * 求助数据
     */
    private HelpListResp mData;

    /**
     * 求助适配器
     */
    private SectionedAdapter mAdapter;

    /**
     * When null, help and helpCancel only hide the panel and send nothing.
     */
    private OnSubmitClickListener onSubmitClickListener;

    /**
     * 取消求助对话框
     */
    private AlertDialog cancelDialog;

    private RecyclerView mRecycleHelp;

    /**
     * How many issues are currently picked. The adapter callbacks raise and lower it, setData and
     * refreshView reset it to 0, and refreshHelpButton reads it to enable or disable submitting.
     */
    private int clickCount;

    public HelpView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /***
     * 根据直播间数据刷新学生端的求助状态
     */
    public void refreshDataFromGossip(GossipResp.HelpBean help) {
        // When the student has an open problem, it sets hasHelped and marks as selected each issue
        // whose id appears in help.STUDENT. It never unselects others and does not redraw, so
        // refreshView is needed to show the change. A cancel or resolve status clears every flag,
        // and any other status leaves the data untouched.
        if (help.IS_STUDENT && help.STUDENT_STATUS.equals("StudentHavingProblem")) {
            List<HelpListResp.DataBean> dataBeans = mData.getData();
            mData.setHasHelped(true);
            for (int x = 0; x < dataBeans.size(); x++) {
                List<HelpListResp.DataBean.IssueListBean> list = dataBeans.get(x).getIssueList();
                for (int i = 0; i < list.size(); i++) {
                    int id = list.get(i).getId();
                    // Ids are compared as ints across every section, issue and student entry; an
                    // id listed twice just sets the flag again.
                    for (int y = 0; y < help.STUDENT.size(); y++) {
                        if (id == help.STUDENT.get(y).id) {
                            list.get(i).setSelected(true);
                        }
                    }
                }
            }
        } else if (help.STUDENT_STATUS.equals("StudentCancel") || help.STUDENT_STATUS.equals("StudentResolved")) {
            clearHelpData();
        }

    }

    /**
     * 求助成功
     */
    public void refreshDataFromHelped() {
        // Runs after a successful submit: each clicked issue becomes selected and loses its
        // clicked flag, and issues selected earlier stay selected. clickCount and the adapter are
        // left for refreshView.
        List<HelpListResp.DataBean> dataBeans = mData.getData();
        mData.setHasHelped(true);
        for (int x = 0; x < dataBeans.size(); x++) {
            List<HelpListResp.DataBean.IssueListBean> list = dataBeans.get(x).getIssueList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isClicked()) {
                    list.get(i).setSelected(true);
                    list.get(i).setClicked(false);
                }
            }
        }
    }

    /**
     * 取消求助
     */
    private void clearHelpData() {
        // Resets the request entirely: hasHelped goes false and both flags are cleared on every
        // issue.
        List<HelpListResp.DataBean> dataBeans = mData.getData();
        mData.setHasHelped(false);
        for (int x = 0; x < dataBeans.size(); x++) {
            List<HelpListResp.DataBean.IssueListBean> list = dataBeans.get(x).getIssueList();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setClicked(false);
                list.get(i).setSelected(false);

            }
        }
    }

    private void init() {
        // The layout is attached to this view, so the lookups that follow find its children.
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.jk_layout_fireman, this);
        mRecycleHelp = findViewById(R.id.mRecycleHelp);
        iv_cancel = findViewById(R.id.iv_cancel);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_help = findViewById(R.id.btn_help);
        setListener();
    }

    /**
     * 刷新求助按钮
     */
    private void refreshHelpButton() {
        // With nothing picked, the submit button is drawn unselected and ignores taps. A negative
        // count matches neither branch and leaves the button as it was.
        if (clickCount == 0) {
            btn_help.setSelected(false);
            btn_help.setClickable(false);
        } else if (clickCount > 0) {
            btn_help.setSelected(true);
            btn_help.setClickable(true);
        }
    }

    private void refreshSubmitButton() {
        // A pending request shows only the cancel button; otherwise only the submit button shows,
        // with its state taken from clickCount.
        if (mData.isHasHelped()) {
            btn_help.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_help.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            refreshHelpButton();
        }

    }

    private void setAdapter(HelpListResp data) {
        mAdapter = new SectionedAdapter(getContext());
        mAdapter.setData(data);
        mRecycleHelp.setAdapter(mAdapter);
        // Three columns; the span lookup stretches section headers and footers across the full
        // row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, gridLayoutManager));
        mRecycleHelp.setLayoutManager(gridLayoutManager);
        mAdapter.setOnItemClickListener(new SectionedAdapter.OnItemClickListener() {
            @Override
            public void selected(int section, int position) {
                // section and position index the section list and that section's issue list, so
                // the adapter must use the same order as mData.
                clickCount++;
                mData.getData().get(section).getIssueList().get(position).setClicked(true);
                refreshHelpButton();
            }

            @Override
            public void selectedCancel(int section, int position) {
                clickCount--;
                mData.getData().get(section).getIssueList().get(position).setClicked(false);
                refreshHelpButton();
            }
        });
    }

    private void setListener() {
        btn_help.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
    }

    private void showCancelDialog() {
        // Of the two button handlers, only the second runs helpCancel; the first only records the
        // dialog click. The dismiss listener does nothing.
        cancelDialog = DialogUtils.createAndShowChooseDialog(context, getResources().getString(R.string.jk_help_tip),
                getResources().getString(R.string.jk_cancel_help), getResources().getString(R.string.jk_once_more),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                },
                getResources().getString(R.string.jk_confirm_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        helpCancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }

                });
    }

    /**
     * Hides the panel and closes the cancel confirmation if one was created.
     */
    public void dismiss() {
        setVisibility(View.GONE);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    /**
     * Each call builds a new adapter and grid layout manager and forgets any earlier picks in
     * clickCount.
     */
    public void setData(HelpListResp data) {
        mData = data;
        clickCount = 0;
        setAdapter(data);
    }

    /**
     * Clears only the clicked flags; submitted (selected) issues are kept.
     */
    public void setClickedDefault() {
        List<HelpListResp.DataBean> dataBeans = mData.getData();
        for (int x = 0; x < dataBeans.size(); x++) {
            List<HelpListResp.DataBean.IssueListBean> list = dataBeans.get(x).getIssueList();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setClicked(false);
            }
        }
    }

    /**
     * The adapter redraws from mData, then the count goes back to 0 so the submit button shows
     * disabled, and last the picked flags are cleared to match that zero count.
     */
    public void refreshView() {
        mAdapter.setData(mData);
        mAdapter.notifyDataSetChanged();
        clickCount = 0;
        refreshSubmitButton();
        setClickedDefault();
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, HelpView.class);
        // One listener serves all three controls, and the view id picks the action: close the
        // panel, submit, or ask to confirm cancelling.
        if (v.getId() == R.id.iv_cancel) {
            setVisibility(GONE);
        } else if (v.getId() == R.id.btn_help) {
            help();
        } else if (v.getId() == R.id.btn_cancel) {
            showCancelDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void help() {
        // The panel closes before the request is sent, whatever the outcome.
        setVisibility(GONE);
        if (onSubmitClickListener == null) {
            return;
        }
        // Picked ids are sent, for example ["3", "7"] when issues 3 and 7 were tapped.
        List<String> list = getHelpList(false);
        onSubmitClickListener.onHelp(list, new IReqCallback<HelpResp>() {
            @Override
            public void onResponse(HelpResp resp) {
                // Only a non-null response with code 0 counts as success. Anything else, or
                // onError, shows the failure toast and leaves the flags unchanged.
                if (resp != null && resp.getCode() == 0) {
                    refreshDataFromHelped();
                    MToast.showToast(context, "提交成功");
                } else {
                    MToast.showToast(context, "提交失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                MToast.showToast(context, "提交失败");
            }
        });
    }

    private void helpCancel() {
        setVisibility(GONE);
        if (onSubmitClickListener == null) {
            return;
        }
        // Sends the submitted (selected) ids.
        List<String> list = getHelpList(true);
        onSubmitClickListener.onHelpCancel(list, new IReqCallback<HelpResp>() {
            @Override
            public void onResponse(HelpResp resp) {
                // On success every flag and hasHelped are cleared; on failure the submitted issues
                // stay selected.
                if (resp != null && resp.getCode() == 0) {
                    clearHelpData();
                    MToast.showToast(context, "取消成功");
                } else {
                    MToast.showToast(context, "取消失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                MToast.showToast(context, "取消失败");
            }
        });
    }

    /***
     * 获取已选择的求助原因 id
     */
    private List<String> getHelpList(boolean submitted) {
        // Ids are sent as strings, in section order and then issue order: the submitted (selected)
        // ones, or else the picked (clicked) ones. The list is empty when there are none.
        List<String> list = new ArrayList<>();
        List<HelpListResp.DataBean> dataBeans = mData.getData();
        for (int i = 0; i < dataBeans.size(); i++) {
            List<HelpListResp.DataBean.IssueListBean> issueList = dataBeans.get(i).getIssueList();
            for (int j = 0; j < issueList.size(); j++) {
                if (submitted ? issueList.get(j).isSelected() : issueList.get(j).isClicked()) {
                    list.add(String.valueOf(issueList.get(j).getId()));
                }
            }
        }
        return list;
    }

    /**
     * The implementer performs the request and reports back through the callback; HelpView updates
     * its flags only from that callback.
     */
    public interface OnSubmitClickListener {
        void onHelp(List<String> list, IReqCallback<HelpResp> callback);

        void onHelpCancel(List<String> list, IReqCallback<HelpResp> callback);
    }

    /**
     * Gives section headers and footers the whole row and each issue one cell. With three columns,
     * issues fill rows of three and every section starts on a new row.
     */
    public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        public SectionedAdapter adapter;
        public GridLayoutManager layoutManager;

        public SectionedSpanSizeLookup(SectionedAdapter adapter, GridLayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
        }

        @Override
        public int getSpanSize(int position) {
            boolean isHeader = adapter.isSectionHeaderPosition(position);
            boolean isFooter = adapter.isSectionFooterPosition(position);
            return isHeader || isFooter ? layoutManager.getSpanCount() : 1;
        }
    }
}
