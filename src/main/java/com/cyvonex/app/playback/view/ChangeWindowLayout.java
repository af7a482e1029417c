/*
 * Lets the user choose which of three windows (PPT, teacher or student) is the main view, keeps
 * the current choice and reports switches through OnMainWindowChange. The constructors only store
 * the context. init must then run to inflate the buttons, size the panel and wire the clicks,
 * before any other method that touches the buttons. Button taps and clickTeacher update
 * currentSelect and the selected highlight and pass needChange true. changePPT and changeRecovery
 * notify with needChange false and leave the stored choice unchanged.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.playback.R;
import com.cyvonex.app.playback.view.utils.TranslationView;

/**
 * Desc: 老师, PPT, 学生切换
 */
@Instrumented
public class ChangeWindowLayout extends TranslationView {

    private View view;
    private Button teacher;
    private Button ppt;
    private Button student;
    /**
     * These values are passed as position to onChange and kept in currentSelect.
     */
    public static final int PPT_MAIN = 0;   //  当前主界面为PPT
    public static final int TEASHER_MAIN = 1;   //  当前主界面为老师
    public static final int STUDENT_MAIN = 2;   //  当前主界面为学生

    private Context context;
    /**
     * Starts at PPT, matching the PPT button being selected in initView.
     */
    private int currentSelect = PPT_MAIN;

    private OnMainWindowChange onMainWindowChange;

    public ChangeWindowLayout(Context context) {
        super(context);
        this.context = context;
    }

    public ChangeWindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChangeWindowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Must run once before use, because the buttons stay null until initView finds them.
     */
    public void init(int parentWidth, int parentHeight) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int m_playback_change_window_layout = R.layout.m_playback_change_window_layout;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(m_playback_change_window_layout, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, m_playback_change_window_layout, null);
        }
        setContentView(view);
        // The width is parentWidth times 285 divided by 667, with integer division after the
        // multiply, e.g. a 1334 by 750 parent gives 570 by 750; the parent size is passed along
        // too.
        setSize(285 * parentWidth / 667, parentHeight, parentWidth, parentHeight);
        initView();
    }

    private void initView() {
        teacher = view.findViewById(R.id.btn_change_teacher);
        ppt = view.findViewById(R.id.btn_change_ppt);
        student = view.findViewById(R.id.btn_change_student);

        teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeWindowLayout.class);
                teacherMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Initial highlight on PPT, matching the starting value of currentSelect.
        ppt.setSelected(true);
        ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeWindowLayout.class);
                pptMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        student.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ChangeWindowLayout.class);
                studentMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Acts only when a listener is set and PPT is not already current; without a listener a tap
     * changes neither the state nor the highlight.
     */
    private void pptMain(){
        if(onMainWindowChange != null && currentSelect != PPT_MAIN) {
            onMainWindowChange.onChange(PPT_MAIN, true);
            currentSelect = PPT_MAIN;
            teacher.setSelected(false);
            student.setSelected(false);
            ppt.setSelected(true);
        }
    }

    /**
     * Asks the host to show PPT without marking it selected here: currentSelect and the highlights
     * stay as they were, so changeRecovery can later restore the earlier choice.
     */
    public void changePPT() {
        if(onMainWindowChange != null && currentSelect != PPT_MAIN) {
            onMainWindowChange.onChange(PPT_MAIN, false);
        }
    }

    private void studentMain() {
        if(onMainWindowChange != null && currentSelect != STUDENT_MAIN) {
            onMainWindowChange.onChange(STUDENT_MAIN, true);
            currentSelect = STUDENT_MAIN;
            teacher.setSelected(false);
            ppt.setSelected(false);
            student.setSelected(true);
        }
    }

    private void teacherMain() {
        if (onMainWindowChange != null && currentSelect != TEASHER_MAIN) {
            onMainWindowChange.onChange(TEASHER_MAIN, true);
            currentSelect = TEASHER_MAIN;
            ppt.setSelected(false);
            student.setSelected(false);
            teacher.setSelected(true);
        }
    }

    /**
     * Clears the highlight only; currentSelect is unchanged, so a later tap on the same window is
     * still ignored.
     */
    public void setSelectFalse() {
        teacher.setSelected(false);
        ppt.setSelected(false);
        student.setSelected(false);
    }

    /**
     * Sends the stored choice again with needChange false, e.g. TEASHER_MAIN after teacherMain;
     * nothing is sent while PPT is the choice.
     */
    public void changeRecovery() {
        if (onMainWindowChange != null && currentSelect != PPT_MAIN) {
            onMainWindowChange.onChange(currentSelect, false);
        }
    }

    /**
     * Takes the same path as a tap on the teacher button, including the listener and duplicate
     * checks.
     */
    public void clickTeacher() {
        teacherMain();
    }


    public void setOnMainWindowChange(OnMainWindowChange onMainWindowChange) {
        this.onMainWindowChange = onMainWindowChange;
    }

    public interface OnMainWindowChange {
        void onChange(int position, boolean needChange);
    }
}
