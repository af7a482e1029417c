/*
 * A PracticeRecordDialog under another name: the constructor passes activity and config through
 * and does not keep the presenter.
 */
package unnamed;

import android.app.Activity;

/**
 * The record panel of partner and class practice (over the record button): the free-chat panel,
 * {@link PracticeRecordDialog}, opened with the chat's presenter.
 */
public class PracticeRecordPopup extends PracticeRecordDialog {

    public PracticeRecordPopup(Activity activity, PracticeRecordConfig config, ChatPresenter presenter) {
        super(activity, config);
    }
}
