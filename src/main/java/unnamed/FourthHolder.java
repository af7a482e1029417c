/*
 * Binds a level-4 question of the KET/PET chooser, where the holder's expanded state stands for
 * the selection. bindData fills the name and done mark, shows the check through
 * applyExpandedState, and sets a click handler that toggles the state and then reports the
 * question to the shared KetPetChooseAdapter listener with its index in items.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.KetPetChooseAdapter;
import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

import java.util.List;

/**
 * Level-4 row of the KET/PET chooser: a question, chosen or not by a tap (the check shows it);
 * a done question (status 1) shows its done mark. The listener hears the state after the tap.
 */
public class FourthHolder extends AbsBaseExpandableHolder {

    public final Context context;
    public final List<Object> items;
    public final KetPetChooseAdapter.OnItemClickListener clickListener;
    public View rootView;
    public TextView nameView;
    public ImageView checkView;
    public View doneView;

    public FourthHolder(Context context, List<Object> items, KetPetChooseAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_fourth_item;
    }

    @Override
    public void initView(View view) {
        rootView = view;
        nameView = view.findViewById(R.id.item_fourth_text_name);
        checkView = view.findViewById(R.id.item_fourth_img_check);
        doneView = view.findViewById(R.id.item_fourth_text_done);
    }

    @Override
    public void bindData(Object data, int position) {
        // Runs before the type check, so the base binding happens for any data.
        super.bindData(data, position);
        if (!(data instanceof KetPetChooseBean.KetPetFourthChooseBean)) {
            return;
        }
        KetPetChooseBean.KetPetFourthChooseBean model = (KetPetChooseBean.KetPetFourthChooseBean) data;
        nameView.setText(model.name);
        doneView.setVisibility(model.status == 1 ? View.VISIBLE : View.GONE);
        // The check follows the model's state on each bind, not whatever the view last showed.
        applyExpandedState(model.isExpanded());
        rootView.setOnClickListener(v -> {
            // Toggling first lets isExpanded() below report the new state; with the order swapped
            // the listener would get the old one.
            toggleExpanded();
            if (clickListener != null) {
                // 4 is the chooser level; items.indexOf finds the model by equals and gives -1
                // when it is not in the list.
                clickListener.getMode(model.id, 4, items.indexOf(model), model.kind, model.isExpanded(), model.examFormat);
            }
        });
    }

    @Override
    public void applyExpandedState(boolean isExpanded) {
        // INVISIBLE rather than GONE keeps the check's space, so the row does not shift when it is
        // selected.
        checkView.setVisibility(isExpanded ? View.VISIBLE : View.INVISIBLE);
    }
}
