/*
 * Binds one list row that gathers four optional sections from a single record: learning totals, a
 * difficulty class card, a free-learning banner and a horizontal topic list. bind copies the
 * record's beans into fields and then fills each section, hiding any section whose data is missing
 * or empty. bindDifficulty also stores the first class and its difficulty in currentClass and
 * currentDifficulty, which the click and dialog paths later read, so those paths rely on an
 * earlier bind that had classes. Starting a class branches on exchange status, login and grading
 * flags into opening the study map, a bean exchange, a grade dialog or a login prompt.
 */
package com.cyvonex.vipenglish.qin.holder;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonbus.bean.DifficultyBean;
import com.cyvonex.vipenglish.commonbus.bean.FreeLearnBean;
import com.cyvonex.vipenglish.commonbus.bean.StudyDataBean;
import com.cyvonex.vipenglish.commonbus.bean.TopicChildBean;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;
import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.adapter.TopicChildAdapter;
import com.cyvonex.vipenglish.qin.inter.ExchangeInter;
import com.cyvonex.vipenglish.qin.view.NumberTextView;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CommonDialogConfig;
import unnamed.PageRouter;
import unnamed.CommonDialogParams;
import unnamed.ImageUrlHelper;
import unnamed.UrlRouter;
import unnamed.ToastUtils;
import com.bumptech.glide.Glide;
import unnamed.NumberFormatter;
import unnamed.ExchangeController;

/**
 * Acts as its own click listener: the constructor registers this holder on the banner, the
 * introduce button, both action texts and the difficulty card, and onClick routes each tap by view
 * id.
 */
@Instrumented
public class StudyDataHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Counts binds that showed the totals section. setStatNumber sets text directly when this is
     * 1, so the first display skips setNumberString; later binds hand it the old and new text.
     */
    public int studyShownCount = 0;
    public StudyDataBean studyData;
    public DifficultyBean difficulty;
    public List<TopicChildBean> topicChildren;
    public FreeLearnBean freeLearn;


    public LinearLayoutCompat studyDataLayout;
    public NumberTextView dayView;
    public NumberTextView timeView;
    public NumberTextView lessonNumView;
    public TextView emptyView;

    public final ImageView bannerImage;
    public final LinearLayoutCompat topicLayout;
    public final RecyclerView topicRecycler;
    public TopicChildAdapter topicAdapter;

    public ConstraintLayout difficultyLayout;
    public ImageView classImage;
    public TextView titleView;
    public ImageView introduceButton;
    public TextView againView;
    public TextView startView;

    /**
     * Set by bindDifficulty to the first class of the bound difficulty, and read by startStudy,
     * exchange, openStudyMap and the dialogs. A bind without classes returns early and leaves the
     * earlier values in place.
     */
    public DifficultyBean.ClassesBean currentClass;
    public DifficultyBean currentDifficulty;

    public Context context;
    /**
     * Scratch output of setStatNumber holding the formatted target text; it is not updated when a
     * capped 999+ or 9999+ label is shown.
     */
    public String numberText;
    /**
     * Used by exchange; when null, an exchange request does nothing, neither opening the map nor
     * showing a toast.
     */
    public ExchangeController exchanger;
    public int position;


    public StudyDataHolder(@NonNull View itemView) {
        super(itemView);

        studyDataLayout = itemView.findViewById(R.id.qin_item_include_study_data);
        dayView = itemView.findViewById(R.id.qin_study_text_day);
        timeView = itemView.findViewById(R.id.qin_study_text_time);
        lessonNumView = itemView.findViewById(R.id.qin_study_text_num);
        emptyView = itemView.findViewById(R.id.qin_item_include_study_empty);

        bannerImage = itemView.findViewById(R.id.qin_item_study_img_bannar);
        topicLayout = itemView.findViewById(R.id.qin_item_include_topic_linear);
        topicRecycler = itemView.findViewById(R.id.qin_item_include_topic_recy);

        difficultyLayout = itemView.findViewById(R.id.qin_item_include_difficulty_layout);
        classImage = itemView.findViewById(R.id.qin_difficulty_image_class);
        titleView = itemView.findViewById(R.id.qin_difficulty_data_text_title);
        introduceButton = itemView.findViewById(R.id.qin_difficulty_data_image_introduce);
        againView = itemView.findViewById(R.id.qin_difficulty_data_text_again);
        startView = itemView.findViewById(R.id.qin_difficulty_data_text_start);


        bannerImage.setOnClickListener(this);
        introduceButton.setOnClickListener(this);
        againView.setOnClickListener(this);
        startView.setOnClickListener(this);
        difficultyLayout.setOnClickListener(this);
    }

    /**
     * Decides what a start or continue tap does. An exchangeStatus of 1 opens the map. A logged-in
     * user gets the level dialog when isIfGrade is false and the bean exchange dialog when it is
     * true. A guest opens the map only if the difficulty allows guest exchange, and otherwise gets
     * the login prompt. Example: exchangeStatus 0, token present and isIfGrade true lead to
     * showBeanExchangeDialog.
     */
    public final void startStudy() {
        if (currentClass.getExchangeStatus() == 1) {
            openStudyMap();
        } else {
            //有登录未兑换
            if (AccountAccessor.getInstance().hasToken()) {
                if (!currentDifficulty.isIfGrade()) {
                    showLevelDialog();
                } else {
                    showBeanExchangeDialog();
                }
            } else {
                //无登录不能兑换
                if (currentDifficulty.isGuestExchangeFlag()) {
                    openStudyMap();
                } else {
                    showGuestLoginDialog();
                }
            }
        }
    }

    /**
     * Asks the exchanger to redeem currentClass by its id. On success it opens the study map and
     * then records the exchange event with the class name; on failure it shows the returned error
     * message as a toast.
     */
    public final void exchange() {
        if (exchanger != null) {
            exchanger.exchange(currentClass.getId(), new ExchangeInter() {

                @Override
                public void exchangeSuccess() {
                    openStudyMap();
                    AnalyticsTracker.trackExchangeSuccess(currentClass.getName());
                }

                @Override
                public void exchangeSuccessFailed(@Nullable String errorMsg) {
                    ToastUtils.show(context, errorMsg);
                }
            });
        }
    }

    /**
     * Opens the class study map URL through the browser route and records the event. With an empty
     * or null URL it shows a load-failure toast and records nothing.
     */
    public final void openStudyMap() {
        if (!TextUtils.isEmpty(currentClass.getStudyMapUrl())) {
            PageRouter.getInstance().build("/app/browser")
                    .withString("url", currentClass.getStudyMapUrl())
                    .navigation(context);
            AnalyticsTracker.trackStudyMapOpen(currentClass.getName());
        } else {
            ToastUtils.show(context, "页面加载失败，请稍后再试");
        }
    }

    /**
     * Formats value into textView. With isDecimals the value is treated as minutes and divided by
     * 60 through NumberFormatter.divide with scale argument 1, and capped at 999+ when the result
     * is above 999. Otherwise the value is shown whole and capped at 9999+ above 9999. The caps
     * use smaller text sizes (18 and 16) and return before numberText changes; normal values use
     * size 22. Example: value 12000 without decimals prints 9999+ at size 16.
     */
    public void setStatNumber(NumberTextView textView, int value, boolean isDecimals) {
        if (isDecimals) {
            double hours = NumberFormatter.divide(value, 60, 1);
            if (hours > 999) {
                textView.setTextSize(18);
                textView.setText("999+");
                return;
            } else {
                textView.setTextSize(22);
                numberText = NumberFormatter.formatDecimal(String.valueOf(hours));
            }
        } else {
            if (value > 9999) {
                textView.setTextSize(16);
                textView.setText("9999+");
                return;
            }
            textView.setTextSize(22);
            numberText = String.valueOf(value);
        }

        // Sets the text directly on the first shown bind or when the text already matches.
        // Otherwise it passes the current text as the start and numberText as the target to
        // setNumberString.
        if (studyShownCount == 1 || TextUtils.equals(textView.getText().toString(), numberText)) {
            textView.setText(numberText);
        } else {
            // The -- placeholder is not a number, so the transition starts from 0 instead.
            if (TextUtils.equals("--", textView.getText().toString())) {
                textView.setNumberString("0", numberText);
            } else {
                textView.setNumberString(textView.getText().toString(), numberText);
            }
        }
    }

    /**
     * Stores context and exchanger before the section binds, because bindDifficulty and
     * bindFreeLearn load images with context and later taps use both. The four section binds each
     * touch separate views.
     */
    public void bind(Context context, VLogItemBean.RecordsBean item, ExchangeController exchanger, int position) {
        this.context = context;
        this.exchanger = exchanger;
        this.studyData = item.studyDataBean;
        this.difficulty = item.difficultyBean;
        this.freeLearn = item.freeLearnBean;
        this.topicChildren = item.topicChildBeanList;

        bindStudyData();

        bindDifficulty();

        bindFreeLearn();

        bindTopicList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // MethodInfo enter and end calls bracket the handler, and the Sensors click tracking runs
        // after whichever branch matched.
        MethodInfo.onClickEventEnter(view, StudyDataHolder.class);
        if (view.getId() == R.id.qin_item_include_difficulty_layout) {
            // A tap on the card itself opens the map without checking exchange status, unlike the
            // action texts, which go through startStudy.
            openStudyMap();
        } else if (view.getId() == R.id.qin_difficulty_data_text_again || view.getId() == R.id.qin_difficulty_data_text_start) {
            startStudy();
        } else if (view.getId() == R.id.qin_difficulty_data_image_introduce) {
            showIntroduceDialog();
        } else if (view.getId() == R.id.qin_item_study_img_bannar) {
            AnalyticsTracker.trackFreeLearnBannerClick();
            // The banner is visible only when freeLearn is non-null with a non-empty URL, as
            // bindFreeLearn sets it, so this read follows that check.
            UrlRouter.open(ImageUrlHelper.formatUrl(freeLearn.freeLearnUrl));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Shows only the first class of the difficulty. The introduce button appears only when that
     * class has introduce text, and the action area gets one of three states from exchange status
     * and login.
     */
    public final void bindDifficulty() {
        if (difficulty == null) {
            difficultyLayout.setVisibility(View.GONE);
            return;
        }
        // With no classes, the layout is hidden, so no click can act on an earlier or missing
        // class.
        if (difficulty.getClasses() == null || difficulty.getClasses().size() == 0) {
            difficultyLayout.setVisibility(View.GONE);
            return;
        }
        difficultyLayout.setVisibility(View.VISIBLE);

        final DifficultyBean.ClassesBean firstClass = difficulty.getClasses().get(0);
        currentClass = firstClass;
        currentDifficulty = difficulty;
        if (TextUtils.isEmpty(firstClass.getIntroduce())) {
            introduceButton.setVisibility(View.GONE);
        } else {
            introduceButton.setVisibility(View.VISIBLE);
        }
        Glide.with(context).asBitmap().load(firstClass.getCoverUrl()).into(classImage);
        //显示主题名称
        titleView.setText(firstClass.getName());
        // Exchanged classes show the continue label on againView. Unexchanged classes show
        // startView with the bean count for logged-in users, or the try label on againView for
        // guests. In every branch exactly one of againView and startView ends up visible.
        if (firstClass.getExchangeStatus() == 1) {
            setActionText("继续学习");
        } else {
            if (AccountAccessor.getInstance().hasToken()) {
                againView.setVisibility(View.GONE);
                startView.setVisibility(View.VISIBLE);
                startView.setText("  " + firstClass.getBeansNum() + "开启学习");
            } else {
                setActionText("立即体验");
            }
        }
    }

    /**
     * Shows the banner only when freeLearn is non-null, its URL is non-empty and
     * isFreeLearnPageShow is true. The picture loads as a GIF, and a show event is recorded on
     * every bind that displays it.
     */
    public final void bindFreeLearn() {
        if (freeLearn != null && !TextUtils.isEmpty(freeLearn.freeLearnUrl)) {
            if (freeLearn.isFreeLearnPageShow) {
                Glide.with(context).asGif().load(freeLearn.freeLearnPicUrl).into(bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
                AnalyticsTracker.trackFreeLearnBannerShow();
            } else {
                bannerImage.setVisibility(View.GONE);
            }
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the totals only for a logged-in user whose studyData has at least one non-zero total;
     * otherwise the empty view replaces them. Each zero total shows --, while non-zero totals go
     * through setStatNumber, with minutes using hour formatting. Example: days 0, minutes 90 and
     * lessons 3 show --, the hour value for 90 minutes, and 3.
     */
    public final void bindStudyData() {
        if (AccountAccessor.getInstance().hasToken() &&
                studyData != null && (studyData.getTotalDaysLearned() != 0 || studyData.getTotalLessonCount() != 0 || studyData.getTotalMinutesLearned() != 0)) {
            // Incremented before the setStatNumber calls, so the first displaying bind sees 1 and
            // sets text directly.
            studyShownCount++;
            emptyView.setVisibility(View.GONE);
            studyDataLayout.setVisibility(View.VISIBLE);
            if (studyData.getTotalDaysLearned() == 0) {
                dayView.setText("--");
            } else {
                setStatNumber(dayView, studyData.getTotalDaysLearned(), false);
            }
            if (studyData.getTotalMinutesLearned() == 0) {
                timeView.setText("--");
            } else {
                setStatNumber(timeView, studyData.getTotalMinutesLearned(), true);
            }
            if (studyData.getTotalLessonCount() == 0) {
                lessonNumView.setText("--");
            } else {
                setStatNumber(lessonNumView, studyData.getTotalLessonCount(), false);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            studyDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows againView with the given label and hides startView, so only one action text is
     * visible.
     */
    public void setActionText(String text) {
        againView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        againView.setText(text);
    }

    /**
     * Shows the topic row only for a non-empty list. A fresh two-span horizontal staggered layout
     * manager is set on each bind, while the adapter is created once and afterwards only receives
     * the new items.
     */
    public final void bindTopicList() {
        if (topicChildren == null || topicChildren.size() == 0) {
            topicLayout.setVisibility(View.GONE);
            return;
        }

        topicLayout.setVisibility(View.VISIBLE);
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL);
        // GAP_HANDLING_NONE stops the staggered manager from moving items to fill gaps between
        // spans.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        topicRecycler.setLayoutManager(layoutManager);

        if (topicAdapter == null) {
            topicAdapter = new TopicChildAdapter(context);
            topicRecycler.setAdapter(topicAdapter);
        }
        topicAdapter.setItems(topicChildren);
    }

    /**
     * Confirm handler of the bean exchange dialog; it starts the exchange and records the click,
     * without dismissing the dialog itself.
     */
    @SensorsDataInstrumented
    private void onExchangeConfirm(View view) {
        exchange();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Confirm handler of the guest dialog; it routes to the login page with jump_next set to true.
     */
    @SensorsDataInstrumented
    private void jumpToLogin(View view) {
        PageRouter.getInstance().build("/app/oneLogin")
                .withBoolean("jump_next", true)
                .navigation(context);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Left button of the level dialog; it starts the exchange and then dismisses the dialog.
     */
    @SensorsDataInstrumented
    private void onExchangeDialogConfirm(Dialog dialog, View view) {
        exchange();
        CommonDialogUtils.dismissDialog(context, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Right button of the level dialog; it opens the difficulty's grade URL, or shows the
     * load-failure toast when that URL is empty, and dismisses the dialog in both cases.
     */
    @SensorsDataInstrumented
    private void onGradeDialogConfirm(Dialog dialog, View view) {
        if (!TextUtils.isEmpty(currentDifficulty.getGradeUrl())) {
            UrlRouter.open(currentDifficulty.getGradeUrl());
        } else {
            ToastUtils.show(context, "页面加载失败，请稍后再试");
        }
        CommonDialogUtils.dismissDialog(context, dialog);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the current class name and introduce text in a detail dialog with a single acknowledge
     * button.
     */
    public final void showIntroduceDialog() {
        CommonDialogParams params = new CommonDialogParams();
        params.title = currentClass.getName();
        params.content = currentClass.getIntroduce();
        params.buttonText = "知道了";

        CommonDialogUtils.showDetailDialog(context, params);
    }

    /**
     * Confirmation dialog quoting the class's bean cost; confirming calls onExchangeConfirm.
     */
    public final void showBeanExchangeDialog() {
        CommonDialogConfig config = new CommonDialogConfig();
        config.title = currentClass.getName();
        config.content = "用" + currentClass.getBeansNum() + "咖啡豆开启当前主题的学习";
        config.cancelText = "取消";
        config.confirmText = "确认";
        config.confirmListener = this::onExchangeConfirm;
        CommonDialogUtils.showSimpleDialog(context, config);
    }

    /**
     * Shown to guests when the difficulty disallows guest exchange; confirming calls jumpToLogin.
     */
    public final void showGuestLoginDialog() {
        CommonDialogConfig config = new CommonDialogConfig();
        config.title = currentClass.getName();
        config.content = "你已经免费体验了一个关卡，去登录可以解锁更多关卡哦";
        config.cancelText = "取消";
        config.confirmText = "去登录";
        config.confirmListener = this::jumpToLogin;
        CommonDialogUtils.showSimpleDialog(context, config);
    }

    /**
     * Inflates the level dialog without a parent and fills its description with the bean cost and
     * the class default level. It wires the left button to the exchange and the right button to
     * the grade page.
     */
    @SuppressLint("SetTextI18n")
    public final void showLevelDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.qin_dialog_level;
        final View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(layoutId, null, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutId, null, false);
        }
        final Dialog dialog = CommonDialogUtils.showDefaultDialog(context, view);
        ((TextView) view.findViewById(R.id.dialog_common_desc))
                .setText("直接用" + currentClass.getBeansNum() + "咖啡豆开启该主题" + currentClass.getDefaultLevel() + "级别的学习");
        view.findViewById(R.id.dialog_left_btn).setOnClickListener(v -> onExchangeDialogConfirm(dialog, v));
        view.findViewById(R.id.dialog_right_btn).setOnClickListener(v -> onGradeDialogConfirm(dialog, v));
    }
}
