package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.aichat.R;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.viewholder.AbsBaseExpandableHolder;

/**
 * Level-1 row of the KET/PET chooser: the edition's name and remark (its tests show below it).
 */
public class GroupHolder extends AbsBaseExpandableHolder {

    public final Context context;
    public TextView nameText;
    public TextView hintText;

    public GroupHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_ket_pet_first_item;
    }

    @Override
    public void initView(View view) {
        nameText = view.findViewById(R.id.item_first_text_name);
        hintText = view.findViewById(R.id.item_first_text_hint);
    }

    @Override
    public void bindData(Object data, int position) {
        super.bindData(data, position);
        if (!(data instanceof KetPetChooseBean)) {
            return;
        }
        KetPetChooseBean bean = (KetPetChooseBean) data;
        nameText.setText(bean.name);
        hintText.setText(bean.remark);
    }
}
