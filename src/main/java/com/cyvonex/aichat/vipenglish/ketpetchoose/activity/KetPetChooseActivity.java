/*
 * Lets the learner pick a speaking test from an expandable directory and then launches the exam
 * screen. initData reads the exam type from the intent and asks the presenter for the top-level
 * directory. The presenter answers through the KetPetChooseInter callbacks, which fill the shared
 * items list and the KetPetChooseAdapter. Item clicks go to onItemSelected, which records the
 * chosen ids and mode, enables the enter button only on a selectable leaf, and lazily requests
 * part data for a branch with no children. The enter button starts the exam directly, except in
 * mode 2, where a student-energy check and possibly a warning dialog come first.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.base.DKBaseThemeActivity;
import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.KetPetChooseAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChoosePartBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.PartStatusBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.StudentEnergyBean;
import com.cyvonex.aichat.vipenglish.ketpetchoose.inter.KetPetChooseInter;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.commonui.view.CommonTitleView;
import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.CommonDialogConfig;
import unnamed.ExamTrackUtils;
import unnamed.KetPetChoosePresenter;
import unnamed.LoadingDialogUtils2;
import unnamed.NetworkUtils5;
import unnamed.SpUtils;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

@Route(path = "/app/choose")
public class KetPetChooseActivity extends DKBaseThemeActivity<KetPetChooseInter, KetPetChoosePresenter> implements KetPetChooseInter {

    public TextView enterButton;
    public RecyclerView recyclerView;
    public KetPetChooseAdapter adapter;
    public CommonTitleView titleView;
    public CommonErrorView errorView;

    /**
     * Flattened rows shown by the adapter; directory beans are appended here on load, so initData
     * must create the list before getData runs.
     */
    public List<Object> items;
    public long examTypeId;
    public long editionId;
    public long testId;
    /**
     * -1 means no label; onItemSelected resets it to -1 on every level-2 click and sets it to the
     * clicked id only in mode 3, and startExam forwards it.
     */
    public long labelId = -1;
    public long partId;
    /**
     * Id of the selected leaf, 0 when nothing is selected; onResume uses it to refresh that leaf's
     * status, and startExam forwards it.
     */
    public long questionId;
    public int childPosition;
    /**
     * Adapter row of the branch whose part data was last requested; getExamPartDataSuccess writes
     * the children into this row, so it must still point there when the response arrives.
     */
    public int parentPosition;
    /**
     * Mode of the last chosen item; 2 routes the enter button through the energy check, and
     * startExam maps it to practice or mock.
     */
    public int examMode;
    public String examTypeName;
    public String examFormat;
    public String examModel;

    public RelativeLayout dataLayout;
    public LoadingDialogUtils2 loadingDialog;
    public String energyWarnText;

    @Override
    public KetPetChoosePresenter createPresenter() {
        return new KetPetChoosePresenter();
    }

    @Override
    public void registerEventBus() {
        ActivityLifecycleHelper.register(this);
        super.registerEventBus();
    }

    /**
     * Sends the stored edition, test, mode and label ids, so callers set testId, examMode and
     * parentPosition before calling it.
     */
    public final void requestExamPart() {
        this.presenter.getExamPartData(this.editionId, this.testId, this.examMode, this.labelId);
    }

    public final void readIntentExtras() {
        // Needs titleView, so it can run only after initView; a missing examTypeChoose extra makes
        // the title begin with "null".
        this.examTypeName = this.getIntent().getStringExtra("examTypeChoose");
        this.examTypeId = this.getIntent().getLongExtra("examTypeId", 0L);
        this.titleView.setTitle(this.examTypeName + "口语");
    }

    /**
     * Routes every item click, with its id, tree level, row position, mode, selection state and
     * format, to onItemSelected.
     */
    public void bindAdapterListener() {
        this.adapter.setOnItemClickListener((id, level, position, mode, selected, format) -> this.onItemSelected(id, level, position, mode, selected, format));
    }

    public final void startExam() {
        // Example: examMode 1 or 3 gives "practice"; 2, or any other value such as the initial 0,
        // gives "mock".
        if (this.examMode == 1 || this.examMode == 3) {
            this.examModel = "practice";
        } else {
            this.examModel = "mock";
        }
        // examFormat is set only by level-4 clicks, so for other leaves it keeps its last value or
        // stays null.
        UrlRouter.getInstance().build("/app/aiExam").withString("examModel", this.examModel)
                .withString("examType", this.examTypeName).withString("chat_from", "chat_from_home")
                .withString("format", this.examFormat).withLong("labelId", this.labelId).withLong("questionId", this.questionId).navigation();
    }

    public void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public final void showEnergyWarningDialog() {
        CommonDialogConfig dialogConfig = new CommonDialogConfig();
        // Shows the server-supplied warning text; only the right button is wired here, and it
        // starts the exam through onStartExamClick.
        dialogConfig.cancelable = false;
        dialogConfig.content = this.energyWarnText;
        dialogConfig.leftText = "晚点再考";
        dialogConfig.rightText = "继续模考";
        dialogConfig.rightClickListener = (view) -> this.onStartExamClick(view);
        CommonDialogUtils.showSimpleDialog(this, dialogConfig);
    }

    public final void getData() {
        // One loading dialog is reused across requests; dismissLoading hides it from the success
        // or failure callback.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialogUtils2();
        }

        this.loadingDialog.show(this);
        this.presenter.getKetChooseData(this.examTypeId);
    }

    @Override
    public void getDataField() {
        // Example: a failed load while connected shows error type 0, and a failed load with no
        // network shows type 2; the retry button reloads through onRetryClick.
        if (NetworkUtils5.isNetworkConnected(this)) {
            this.errorView.setCommonType(0);
        } else {
            this.errorView.setCommonType(2);
        }

        this.dismissLoading();
        this.errorView.setVisibility(View.VISIBLE);
        this.errorView.setRightClickListener((view) -> this.onRetryClick(view)).build();
    }

    @Override
    public void getDataSuccess(List<KetPetChooseBean> list) {
        this.dismissLoading();
        this.dataLayout.setVisibility(View.VISIBLE);
        // The hint toast appears only on the first successful load, since the stored flag defaults
        // to true and is then saved as false.
        if (SpUtils.getBoolean(this, "isKetPetHintShow", true)) {
            ToastUtils.show(this, "请选择你想练习的考试和题目");
            SpUtils.putBoolean(this, "isKetPetHintShow", false);
        }

        // New beans are appended, not swapped in; the adapter is built once around this same list,
        // so later loads reach it through the shared reference.
        this.items.addAll(list);
        if (this.adapter == null) {
            this.adapter = new KetPetChooseAdapter(this, this.items);
            this.adapter.setExpandEnabled(true);
        }

        this.recyclerView.setAdapter(this.adapter);
        this.bindAdapterListener();
    }

    @Override
    public void getExamPartDataField() {
        ToastUtils.show(this, "哟，出了点小问题");
    }

    @Override
    public void getExamPartDataSuccess(KetPetChoosePartBean partBean) {
        // A null or empty part list leaves the tree untouched and shows no message.
        if (partBean.partList != null && partBean.partList.size() != 0) {
            // When the response's edition and test ids match the stored ones, the requested row is
            // treated as a third-level branch and receives the part list as its children.
            // Otherwise it is treated as a second-level branch, and its children are built from
            // the parts.
            if (this.editionId == partBean.editionId && this.testId == partBean.testId) {
                Object item = this.adapter.getItemList().get(this.parentPosition);
                // If the row at parentPosition is not the expected bean type, the response is
                // dropped without notice.
                if (item instanceof KetPetChooseBean.KetPetThridChooseBean) {
                    ((KetPetChooseBean.KetPetThridChooseBean) item).children = partBean.partList;
                    this.adapter.setExpanded(this.parentPosition, true);
                    this.adapter.onParentListItemExpanded(this.parentPosition);
                }
            } else {
                Object item = this.adapter.getItemList().get(this.parentPosition);
                if (item instanceof KetPetChooseBean.KetPetSecondChooseBean) {
                    KetPetChooseBean.KetPetSecondChooseBean secondBean = (KetPetChooseBean.KetPetSecondChooseBean) item;
                    // Each part is copied field by field into a new third-level bean, so the
                    // branch gets a fresh child list the same length as partList.
                    secondBean.children = new ArrayList<>();

                    for (int index = 0; index < partBean.partList.size(); ++index) {
                        KetPetChooseBean.KetPetThridChooseBean thirdBean = new KetPetChooseBean.KetPetThridChooseBean();
                        thirdBean.id = partBean.partList.get(index).id;
                        thirdBean.name = partBean.partList.get(index).name;
                        thirdBean.examFormat = partBean.partList.get(index).examFormat;
                        thirdBean.kind = partBean.partList.get(index).kind;
                        thirdBean.level = partBean.partList.get(index).level;
                        thirdBean.status = partBean.partList.get(index).status;
                        thirdBean.remark = partBean.partList.get(index).remark;
                        secondBean.children.add(thirdBean);
                    }

                    this.adapter.setExpanded(this.parentPosition, true);
                    this.adapter.onParentListItemExpanded(this.parentPosition);
                }
            }

        }
    }

    @Override
    public void getPartStatusSuccess(PartStatusBean statusBean) {
        // Status 0 is ignored. Otherwise the first fourth- or third-level row whose id matches the
        // response id takes the new status, only that row is redrawn, and the scan stops.
        if (statusBean.status != 0) {
            if (this.adapter.getItemList() != null && this.adapter.getItemList().size() != 0) {
                for (int index = 0; index < this.adapter.getItemList().size(); ++index) {
                    Object item = this.adapter.getItemList().get(index);
                    if (item instanceof KetPetChooseBean.KetPetFourthChooseBean) {
                        KetPetChooseBean.KetPetFourthChooseBean fourthBean = (KetPetChooseBean.KetPetFourthChooseBean) item;
                        if (fourthBean.id == statusBean.id) {
                            fourthBean.status = statusBean.status;
                            this.adapter.notifyItemChanged(index);
                            return;
                        }
                    } else if (item instanceof KetPetChooseBean.KetPetThridChooseBean) {
                        KetPetChooseBean.KetPetThridChooseBean thirdBean = (KetPetChooseBean.KetPetThridChooseBean) item;
                        if (thirdBean.id == statusBean.id) {
                            thirdBean.status = statusBean.status;
                            this.adapter.notifyItemChanged(index);
                            return;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void getStudentEnergyField() {
        // A failed energy check only hides the loading dialog; the exam is not started.
        this.dismissLoading();
    }

    @Override
    public void getStudentEnergySuccess(StudentEnergyBean energyBean) {
        this.dismissLoading();
        // When the server raises the warning flag, its text is kept for the dialog and the exam
        // starts only from the dialog's right button; otherwise the exam starts at once.
        if (energyBean.kp_mock_energyWarnFlag) {
            this.energyWarnText = energyBean.kp_mock_energyWarnText;
            this.showEnergyWarningDialog();
        } else {
            this.startExam();
        }
    }

    /**
     * Level is the tree depth of the clicked row, and selected is its state as reported by the
     * adapter. Level-2 and level-3 rows act as selectable leaves or as expandable branches
     * depending on mode, and level-4 rows are always leaves. Selecting a leaf stores its id as
     * questionId and enables the enter button; deselecting sets questionId to 0 and childPosition
     * to -1.
     */
    private void onItemSelected(long id, int level, int position, int mode, boolean selected, String format) {
        if (level == 2) {
            this.editionId = id;
            // Any level-2 click drops a label chosen earlier, so a mode-3 branch is the only
            // level-2 row that sets one.
            this.labelId = -1L;
            if (mode == 2) {
                if (selected) {
                    this.examMode = mode;
                    this.questionId = id;
                    this.childPosition = position;
                    this.enterButton.setEnabled(true);
                } else {
                    this.questionId = 0L;
                    this.childPosition = -1;
                    this.enterButton.setEnabled(false);
                }
            } else if (mode == 3) {
                this.labelId = id;
                // Part data is fetched only when the branch is not selected and has no children
                // yet, so reopening a branch that already has children sends no request.
                if (!selected) {
                    Object item = this.adapter.getItemList().get(position);
                    if (item instanceof KetPetChooseBean.KetPetSecondChooseBean) {
                        List<KetPetChooseBean.KetPetThridChooseBean> children = ((KetPetChooseBean.KetPetSecondChooseBean) item).children;
                        // 子项为空时请求 part 数据
                        if (children == null || children.size() == 0) {
                            this.parentPosition = position;
                            this.testId = id;
                            this.examMode = mode;
                            this.requestExamPart();
                        }
                    }
                }

                // A branch is never an exam target, so the button stays disabled after a branch
                // click.
                this.enterButton.setEnabled(false);
            }
        } else if (level == 3) {
            if (mode == 3) {
                if (selected) {
                    this.examMode = mode;
                    this.questionId = id;
                    this.childPosition = position;
                    this.enterButton.setEnabled(true);
                } else {
                    this.questionId = 0L;
                    this.childPosition = -1;
                    this.enterButton.setEnabled(false);
                }
            } else {
                if (!selected) {
                    Object item = this.adapter.getItemList().get(position);
                    if (item instanceof KetPetChooseBean.KetPetThridChooseBean) {
                        List<KetPetChooseBean.KetPetFourthChooseBean> children = ((KetPetChooseBean.KetPetThridChooseBean) item).children;
                        if (children == null || children.size() == 0) {
                            this.parentPosition = position;
                            // testId takes this row's id, while editionId keeps the value from the
                            // last level-2 click; getExamPartDataSuccess compares both against the
                            // response.
                            this.testId = id;
                            this.examMode = mode;
                            this.requestExamPart();
                        }
                    }
                }

                this.enterButton.setEnabled(false);
            }
        } else if (level == 4) {
            // partId and examMode are updated even on deselection, so the last touched level-4 row
            // decides the enter button's path.
            this.partId = id;
            this.examMode = mode;
            if (selected) {
                this.questionId = id;
                this.childPosition = position;
                this.examFormat = format;
                this.enterButton.setEnabled(true);
            } else {
                this.questionId = 0L;
                this.childPosition = -1;
                this.examFormat = "";
                this.enterButton.setEnabled(false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, such as coming back from the exam, and refreshes
        // the selected item's status; 0 means nothing is selected.
        if (this.questionId != 0L) {
            this.presenter.getPartStatus(this.questionId);
        }

    }

    @Override
    public void initView() {
        RelativeLayout rootLayout = this.findViewById(R.id.ket_choose_rela);
        this.titleView = this.findViewById(R.id.ket_choose_titleview);
        this.recyclerView = this.findViewById(R.id.key_choose_recyclerview);
        this.enterButton = this.findViewById(R.id.ket_choose_text);
        this.dataLayout = this.findViewById(R.id.ket_choose_data);
        this.errorView = this.findViewById(R.id.ket_choose_empty);
        rootLayout.setPadding(0, 0, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ket_pet_choose;
    }

    @Override
    public void initData() {
        this.readIntentExtras();
        this.items = new ArrayList<>();
        this.examTypeId = this.getIntent().getLongExtra("examTypeId", 0L);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.getData();
        this.enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, KetPetChooseActivity.class);
                // The KET event is tracked only for an exact "KET" type name; any other name,
                // including null, is tracked as PET.
                if (TextUtils.equals("KET", KetPetChooseActivity.this.examTypeName)) {
                    ExamTrackUtils.trackKetClick(KetPetChooseActivity.this.examMode);
                } else {
                    ExamTrackUtils.trackPetClick(KetPetChooseActivity.this.examMode);
                }

                // Mode 2 needs an energy check first; the result arrives in
                // getStudentEnergySuccess or getStudentEnergyField, and both hide this loading
                // dialog.
                if (KetPetChooseActivity.this.examMode == 2) {
                    if (KetPetChooseActivity.this.loadingDialog == null) {
                        KetPetChooseActivity.this.loadingDialog = new LoadingDialogUtils2();
                    }

                    KetPetChooseActivity.this.loadingDialog.show(KetPetChooseActivity.this);
                    KetPetChooseActivity.this.presenter.getStudentEnergy();
                } else {
                    KetPetChooseActivity.this.startExam();
                }
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    //region lambda
    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        this.getData();
        // Hides both the error and data views while the reload runs; getDataSuccess or
        // getDataField then shows one of them again.
        this.errorView.setVisibility(View.GONE);
        this.dataLayout.setVisibility(View.GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStartExamClick(View view) {
        this.startExam();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //endregion
}
