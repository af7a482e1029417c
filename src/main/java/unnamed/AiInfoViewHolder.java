/*
 * Row holder for the energy centre's header: initView finds the count view and the empty-notice
 * view once, then bindData fills them from each EnergyCenterBean.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.vipenglish.aichat.R;

/**
 * First row of the energy centre: the student's energy; with no records, the empty notice below.
 */
public class AiInfoViewHolder extends ItemViewHolder<EnergyCenterBean> {

    public final Context context;
    public TextView energyText;
    public View emptyView;

    public AiInfoViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_ai_info;
    }

    @Override
    public void initView(View view) {
        energyText = view.findViewById(R.id.energy_ai_info_num);
        emptyView = view.findViewById(R.id.energy_list_empty);
    }

    @Override
    public void bindData(EnergyCenterBean data, int position) {
        // String.valueOf is needed because setText with a bare int would look up a string
        // resource; e.g. 35 shows "35".
        energyText.setText(String.valueOf(data.aiInfoBean.energyNum));
        // isEmpty alone decides whether the notice shows or is removed from the layout.
        emptyView.setVisibility(data.isEmpty ? View.VISIBLE : View.GONE);
    }
}
