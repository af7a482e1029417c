/*
 * Binds the exchange page's header row from an EnergyCenterBean. It shows the course name and
 * energy price from the bean's exchangeInfoBean, and shows the empty notice only when isEmpty is
 * set. The confirm button passes that price to the listener the adapter handed in. With a null
 * listener, a click does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvonex.aichat.vipenglish.energy.adapter.EnergyExchangeExpandAdapter;
import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.aichat.vipenglish.energy.bean.ExchangeInfoBean;
import com.cyvonex.vipenglish.aichat.R;

/**
 * First row of the exchange page: the course the energy buys and its price; the button confirms
 * the exchange through the adapter's listener. With no records, the empty notice shows below.
 */
public class ExchangeInfoViewHolder extends ItemViewHolder<EnergyCenterBean> {

    public final Context context;
    public final EnergyExchangeExpandAdapter.OnConfirmExcahngeListener listener;
    public TextView courseText;
    public TextView energyText;
    public View confirmButton;
    public View emptyView;

    public ExchangeInfoViewHolder(Context context, EnergyExchangeExpandAdapter.OnConfirmExcahngeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ai_chat_energy_exchange_info;
    }

    @Override
    public void initView(View view) {
        courseText = view.findViewById(R.id.energy_exchange_course);
        energyText = view.findViewById(R.id.energy_exchange_num);
        confirmButton = view.findViewById(R.id.energy_exchange_confirm);
        emptyView = view.findViewById(R.id.energy_list_empty);
    }

    @Override
    public void bindData(EnergyCenterBean data, int position) {
        // exchangeInfoBean must be non-null here, because its fields are read at once.
        ExchangeInfoBean info = data.exchangeInfoBean;
        courseText.setText(info.courseName);
        // String.valueOf makes setText receive text, so a numeric price is shown as a number
        // rather than taken as a resource id.
        energyText.setText(String.valueOf(info.aiEnergyNum));
        emptyView.setVisibility(data.isEmpty ? View.VISIBLE : View.GONE);
        // A new click listener is set on every bind and captures this bind's info. A recycled row
        // therefore always confirms the price of the data last bound to it.
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.confirmExchange(info.aiEnergyNum);
            }
        });
    }
}
