/*
 * Shows a guide overlay whose image is pushed down by a caller-given top margin and which closes
 * on a tap.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.util.BaseViewDialog;

public class ExamTitleGuideDialog  extends BaseViewDialog<ExamTitleGuideDialog.GuideConfig> {
    public static class GuideConfig {
        public int topMargin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_exam_title_guide;
    }

    @Override
    public void onBindView(Context context, GuideConfig config, OnDismissListener listener) {
        // The cast requires the image's parent layout to use margin layout params; the margin is
        // changed on the existing params object.
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) rootView.findViewById(R.id.ai_exam_guide_img).getLayoutParams();
        layoutParam.topMargin = config.topMargin;
        // The listener sits on the root view, so a tap anywhere on the overlay closes it.
        rootView.setOnClickListener((view) -> {
            onGuideClicked(listener, view);
        });
    }

    @SensorsDataInstrumented
    private void onGuideClicked(OnDismissListener listener, View v) {
        // The view is dismissed first, then the click is passed to the analytics tracker.
        dismissView(listener);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
