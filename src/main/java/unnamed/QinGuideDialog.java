/*
 * Inflates qin_dialog_guide and closes on a tap on its root or outside the window. show writes
 * qin_guide = true through SpUtils right after the window appears, so the flag is set even if the
 * user never taps.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.cyvonex.vipenglish.qin.R;

/**
 * One-time guide over the "Qin" feed. Once shown it records "qin_guide" in the app's preferences,
 * so the feed does not show it again; a tap anywhere closes it.
 */
public class QinGuideDialog extends Dialog {

    public QinGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qin_dialog_guide);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.qin_guide_root).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Written on every show, not on dismiss; a second show writes the same true value.
        SpUtils.putBoolean(getContext(), "qin_guide", true);
    }
}
