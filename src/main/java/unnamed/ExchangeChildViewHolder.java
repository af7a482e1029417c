/*
 * Binds one energy record row: its title, energy amount and creation time, plus a divider. The
 * holder shares the adapter's mixed list of rows so it can look at the item after its own
 * position. The divider is hidden when this record is the last item, or when the next item is not
 * a record, such as a date row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.vipenglish.aichat.R;

import java.util.List;

/**
 * Record row of the energy centre and the exchange page (under its date): what the energy was for, how much, when.
 * The last record of a date (the next row is no record) has no divider.
 */
public class ExchangeChildViewHolder extends ItemViewHolder<EnergyCenterBean.ExchangeChildBean> {

    public final Context context;
    public final List<Object> dataList;
    public TextView titleText;
    public TextView numText;
    public TextView timeText;
    public View lineView;

    public ExchangeChildViewHolder(Context context, List<Object> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_list_child;
    }

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.energy_child_title);
        numText = view.findViewById(R.id.energy_child_num);
        timeText = view.findViewById(R.id.energy_child_time);
        lineView = view.findViewById(R.id.energy_child_line);
    }

    @Override
    public void bindData(EnergyCenterBean.ExchangeChildBean data, int position) {
        titleText.setText(data.title);
        numText.setText(data.energyNum);
        timeText.setText(data.createTime);
        // Example: in [date, record, record, date], position 1 shows its line and position 2 hides
        // it because position 3 is a date. INVISIBLE keeps the divider's space, so rows stay the
        // same height.
        boolean last = position + 1 >= dataList.size()
                || !(dataList.get(position + 1) instanceof EnergyCenterBean.ExchangeChildBean);
        lineView.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
    }
}
