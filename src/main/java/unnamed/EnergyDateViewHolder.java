/*
 * Binds a date header row in an expandable list. It finds a date label and an arrow in its layout,
 * shows the date string from an EnergyCenterBean, and turns the arrow to match whether the row's
 * group is expanded. A click anywhere on the row runs the base class's item-click handling and
 * then reports the click to the analytics helper.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

public class EnergyDateViewHolder extends AbsBaseExpandableHolder {
    
    public Context context;
    
    public TextView dateText;
    
    public View arrowView;
    
    public EnergyDateViewHolder(@NonNull Context context) {
        this.context = context;
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_list_date;
    }
    
    @Override
    public void initView(View view) {
        dateText = view.findViewById(R.id.energy_list_item_date);
        arrowView = view.findViewById(R.id.energy_arrow);
        view.setOnClickListener(this::onArrowClick);
    }
    
    @Override
    public void bindData(Object data, int position) {
        // Data of any other type is ignored, so the row keeps whatever it showed before.
        if (!(data instanceof EnergyCenterBean)) {
            return;
        }

        super.bindData(data, position);
        resetState();
        // The arrow is set from the expandable item's current state, so it matches this item
        // rather than the last one bound.
        rotateArrow(getExpandableItem().isExpanded());
        EnergyCenterBean bean = (EnergyCenterBean) data;
        dateText.setText(bean.dateStr);
    }
    
    @SensorsDataInstrumented
    private void onArrowClick(View view) {
        onItemClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    @Override
    public void rotateArrow(boolean expand) {
        // Expanded ends at 0 degrees and collapsed ends at 180 degrees.
        float from = expand ? 180 : 0;
        float to = expand ? 0 : 180;
        // Zero duration: the arrow jumps straight to its end angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, View.ROTATION, from, to);
        animator.setDuration(0);
        animator.start();
    }
    
    @Override
    public void resetState() {
    }
}
