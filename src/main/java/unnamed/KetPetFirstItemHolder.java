/*
 * View holder for first-level rows of an expandable list: it uses a fixed layout, finds a name and
 * a hint text view in initView, and fills them from a KetPetChooseBean in bindData.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

public class KetPetFirstItemHolder extends AbsBaseExpandableHolder {


    public Context context;

    public KetPetFirstItemHolder(Context context) {
        this.context = context;
    }

    public TextView nameText;
    public TextView hintText;

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_first_item;
    }

    @Override
    public void onExpandStateChanged(boolean isExpand) {

    }

    @Override
    public void initView(View contentView) {
        nameText = contentView.findViewById(R.id.item_first_text_name);
        hintText = contentView.findViewById(R.id.item_first_text_hint);
    }

    @Override
    public void bindData(Object data, int position) {
        // Data that is not a KetPetChooseBean, or a bean whose level is not 1, is ignored, so the
        // views keep their old text and the base binding never runs for it.
        if (!(data instanceof KetPetChooseBean)) {
            return;
        }
        KetPetChooseBean bean = (KetPetChooseBean) data;
        if (bean.level != 1) {
            return;
        }

        super.bindData(data, position);
        refreshView();
        nameText.setText(bean.name);
        hintText.setText(bean.remark);
    }

    @Override
    public void refreshView() {

    }
}
