package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The record panel of partner and class practice (over the record button). It records at once with the tips of the last question shown; tapping
 * it ends the recording, dismissing it drops the recording.
 */
public class PracticeRecordPopup {
    private final Activity activity;
    private final PracticeRecordConfig config;
    private final PracticeRecorder recorder;
    private Dialog dialog;

    public PracticeRecordPopup(Activity activity, PracticeRecordConfig config, ChatPresenter presenter) {
        this.activity = activity;
        this.config = config;
        this.recorder = new PracticeRecorder(activity, config);
    }

    public void showRecord() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        for (String tip : new String[]{config.keySentenceTip, config.keywordTip, config.suggestion}) {
            if (!TextUtils.isEmpty(tip)) {
                TextView text = new TextView(activity);
                text.setText(tip);
                content.addView(text);
            }
        }
        TextView stop = new TextView(activity);
        stop.setText("点击结束录音");
        content.addView(stop);
        content.setOnClickListener(v -> {
            recorder.finish();
            dismiss();
        });
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.setOnCancelListener(d -> recorder.cancel());
        dialog.show();
        recorder.start();
    }

    public void cancel() {
        recorder.cancel();
        dismiss();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
