/*
 * Binds third-level rows of the expandable KET/PET chooser list and handles their taps. bindData
 * reads the row's data item, checks the next list item to see whether the row ends its group, and
 * draws the expanded or collapsed look. A tap toggles expansion when allowed and then tells the
 * listener. The flat items list passed in serves both the neighbour check and the index lookup.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.KetPetChooseAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

/**
 * Level-3 row of the KET/PET chooser: a part. In topic practice (kind 3) it is the question
 * chosen by a tap; otherwise it opens to its questions once they are loaded. The listener hears
 * the state after the tap.
 */
public class ThirdHolder extends AbsBaseExpandableHolder {

    public final Context context;
    public final List<Object> items;
    public final KetPetChooseAdapter.OnItemClickListener clickListener;
    public View rootView;
    public TextView nameView;
    public View lineView;
    public boolean isLastItem;

    public ThirdHolder(Context context, List<Object> items, KetPetChooseAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_third_item;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        nameView = view.findViewById(R.id.item_third_text_name);
        lineView = view.findViewById(R.id.item_third_view_line);
    }

    @Override
    public void bindData(Object data, int position) {
        super.bindData(data, position);
        if (!(data instanceof KetPetChooseBean.KetPetThridChooseBean)) {
            return;
        }
        KetPetChooseBean.KetPetThridChooseBean model = (KetPetChooseBean.KetPetThridChooseBean) data;
        // The row ends its group when it is the last item, or when the next item is a
        // KetPetChooseBean or a KetPetSecondChooseBean. This must be known before
        // applyExpandedState draws the divider and background.
        isLastItem = items.size() <= position + 1 || items.get(position + 1) instanceof KetPetChooseBean
                || items.get(position + 1) instanceof KetPetChooseBean.KetPetSecondChooseBean;
        nameView.setText(model.name);
        applyExpandedState(model.isExpanded());
        rootView.setOnClickListener(v -> onItemClick(model, v));
    }

    @Override
    public void applyExpandedState(boolean isExpanded) {
        nameView.setTextColor(context.getResources().getColor(isExpanded ? R.color.color_5982eb : R.color.color_475569));
        // The divider shows only under a collapsed row that has another row of its kind below it.
        lineView.setVisibility(isExpanded || isLastItem ? View.INVISIBLE : View.VISIBLE);
        // A collapsed last row takes the rounded-bottom background; every other case uses the
        // centre one.
        rootView.setBackgroundResource(!isExpanded && isLastItem
                ? R.drawable.ai_chat_bottom_radius_12_white_bg : R.drawable.ai_chat_energy_list_center_bg);
    }

    private void onItemClick(KetPetChooseBean.KetPetThridChooseBean model, View v) {
        // Kind 3 always toggles; other kinds toggle only when they have children, so a row whose
        // children are not loaded stays collapsed.
        if (model.kind == 3 || (model.children != null && !model.children.isEmpty())) {
            toggleExpanded();
        }
        if (clickListener != null) {
            // Sent after any toggle, so isExpanded reports the new state; the index is that of the
            // first equal item in the list.
            clickListener.getMode(model.id, model.level, items.indexOf(model), model.kind, model.isExpanded(), model.examFormat);
        }
    }
}
