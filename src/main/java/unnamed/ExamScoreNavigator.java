package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvonex.aichat.base.bean.practice.StudyExamScoreBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.List;

/**
 * The study exam's score list: the questions answered so far; a picked one opens its score
 * (MarkDialog).
 */
public class ExamScoreNavigator {

    public static void open(Activity activity, List<StudyExamScoreBean> scores) {
        String[] names = new String[scores.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = scores.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    MarkDialog markDialog = new MarkDialog(activity, R.style.CommonDialogTheme);
                    markDialog.show();
                    markDialog.open(scores.get(which).id);
                })
                .show();
    }
}
