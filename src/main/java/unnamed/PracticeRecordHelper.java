/*
 * A countdown of config.maxDuration seconds wrapped around one PracticeRecorder: start begins
 * both, the countdown's end finishes the recording and hands it to the listener, and cancel stops
 * both.
 */
package unnamed;

import android.app.Activity;

/**
 * Records one exam answer: the recording runs for the question's longest answer time, counted
 * down, then is handed to the config's listener.
 */
public class PracticeRecordHelper extends CountdownHelper {
    private final PracticeRecorder recorder;

    public PracticeRecordHelper(Activity activity, PracticeRecordConfig config, ChatPresenter presenter) {
        // The countdown uses the same maxDuration that caps the recorder's byte count.
        super(config.maxDuration);
        this.recorder = new PracticeRecorder(activity, config);
    }

    @Override
    public void start() {
        // The countdown's start cancels first, which would also cancel a running recorder.
        super.start();
        recorder.start();
    }

    @Override
    protected void onFinish() {
        // Finishing scores the recording and reports it through the config's listener.
        recorder.finish();
    }

    @Override
    public void cancel() {
        // The countdown stops first, so onFinish cannot run after the recorder is cancelled.
        super.cancel();
        recorder.cancel();
    }
}
