/*
 * Binds one level-3 KetPetThridChooseBean row of an expandable list and reacts to taps on it.
 * bindData first works out from the shared items list whether the row is the last one before the
 * next KetPetChooseBean or the end of the list. It then sets the name and calls
 * applyExpandedState, which picks text color, divider and background from the expanded flag and
 * isLastItem. A tap reports the row to the optional listener and then toggles expansion when the
 * row has children.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aichat.studycenter.ketpetchoose.adapter.KetPetChooseAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

public class KetPetThirdViewHolder extends AbsBaseExpandableHolder {
    public Context context;
    /**
     * bindData reads index position + 1 from this list, so its indices must line up with the
     * adapter positions passed to bindData.
     */
    public List<Object> items;
    public KetPetChooseAdapter.OnItemClickListener clickListener;
    public View rootView;
    public TextView nameView;
    public View lineView;
    //通过此变量，改变最后一条数据的ui
    public boolean isLastItem;

    public KetPetThirdViewHolder(Context context, List<Object> items, KetPetChooseAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_third_item;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        nameView = rootView.findViewById(R.id.item_third_text_name);
        lineView = rootView.findViewById(R.id.item_third_view_line);
    }

    @Override
    public void resetState() {

    }

    @Override
    public void bindData(Object item, int position) {
        super.bindData(item, position);
        // Items of any other type, or of a level other than 3, return early and leave the views as
        // they were last bound.
        if (!(item instanceof KetPetChooseBean.KetPetThridChooseBean))
            return;
        KetPetChooseBean.KetPetThridChooseBean model = ((KetPetChooseBean.KetPetThridChooseBean) item);
        if (model.level != 3)
            return;

        isLastItem = false;
        // Example: with 5 items, position 4 gives 5 <= 5, so the row is last; at position 2 it is
        // last only if items.get(3) is a KetPetChooseBean.
        if (items.size() <= (position + 1) || items.get(position + 1) instanceof KetPetChooseBean) {
            isLastItem = true;
        } else {
            isLastItem = false;
        }

        nameView.setText(model.name);
        // isLastItem must be set before this call, because applyExpandedState reads it to choose the divider and
        // background.
        applyExpandedState(model.isExpanded());

        // The lambda captures this bind's model and position, so each rebind replaces the earlier
        // listener.
        rootView.setOnClickListener(v -> {
            onItemClick((model), position, v);
        });
        resetState();

    }

    @Override
    public void applyExpandedState(boolean isExpanded) {
        // An expanded row always hides the divider and uses the center background, whatever
        // isLastItem is; INVISIBLE keeps the divider's layout space.
        if (isExpanded) {
            nameView.setTextColor(context.getResources().getColor(R.color.color_5982eb));
            rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
            lineView.setVisibility(View.INVISIBLE);
        } else {
            nameView.setTextColor(context.getResources().getColor(R.color.color_475569));
            if (isLastItem) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            if (isLastItem) {
                rootView.setBackgroundResource(R.drawable.ai_chat_bottom_radius_12_white_bg);
            } else {
                rootView.setBackgroundResource(R.drawable.ai_chat_energy_list_center_bg);
            }
        }
    }


    @SensorsDataInstrumented
    private void onItemClick(KetPetChooseBean.KetPetThridChooseBean model, int position, View rootView) {
        if (clickListener != null) {
            // The listener sees the expanded state as it is before toggleExpanded() runs below.
            clickListener.getMode(model.id, model.level, position, model.kind, model.isExpanded(), model.examFormat);
        }
        // toggleExpanded() is called only when the child list is non-null and non-empty.
        if (model.getChildItemList() != null && model.getChildItemList().size() != 0)
            toggleExpanded();

        // Runs after the listener call and any toggle, and runs whether or not clickListener is
        // null.
        SensorsDataAutoTrackHelper.trackViewOnClick(rootView);
    }

}
