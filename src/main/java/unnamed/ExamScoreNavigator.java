/*
 * Shows the study exam's score list in a StudyMarkDialog, handing it a new ArrayList built from
 * the given scores.
 */
package unnamed;

import android.app.Activity;

import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The study exam's score list: the questions answered so far with their reports (StudyMarkDialog).
 */
public class ExamScoreNavigator {

    public static void open(Activity activity, List<StudyExamScoreBean> scores) {
        new StudyMarkDialog(activity, new ArrayList<>(scores)).show();
    }
}
