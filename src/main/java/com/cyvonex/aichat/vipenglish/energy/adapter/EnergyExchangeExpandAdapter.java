/*
 * Maps rows to holders in the same way as the energy-center list, but for the exchange screen.
 * getItemViewType classifies each dataList element, and createViewHolder builds the holder for
 * that code. The header row is driven by exchangeInfoBean. It also receives the confirm listener,
 * so a confirm on that row can report an energy amount back to whoever registered the listener.
 */
package com.cyvonex.aichat.vipenglish.energy.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import unnamed.EmptyViewHolder;
import unnamed.EnergyDateViewHolder;
import unnamed.ExchangeChildViewHolder;
import unnamed.ExchangeInfoViewHolder;
import unnamed.FooterViewHolder;
import unnamed.ItemViewHolder;

public class EnergyExchangeExpandAdapter extends BaseExpandableAdapter {

    public final Context context;

    public static final int TYPE_EXCHANGE_INFO = 0;

    public static final int TYPE_FOOTER = 1;

    public static final int TYPE_ITEM = 2;

    public static final int TYPE_EXCHANGE_CHILD = 3;

    /**
     * createViewHolder passes the value current at that moment, so set it before the exchange-info
     * holder is built. Reassigning this field later cannot change the argument already handed to a
     * holder that exists.
     */
    public OnConfirmExcahngeListener listener;

    public interface OnConfirmExcahngeListener {

        /**
         * Receives the AI energy amount as a long.
         */
        void confirmExchange(long aiEnergyNum);

    }

    public EnergyExchangeExpandAdapter(Context context, List<Object> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object bean = dataList.get(position);

        int viewType = -1;
        if (bean instanceof EnergyCenterBean) {
            EnergyCenterBean data = (EnergyCenterBean) bean;
            // exchangeInfoBean takes priority over isFooter. An element of any other class maps to
            // -1 and falls through to the empty holder.
            viewType = data.exchangeInfoBean != null ? TYPE_EXCHANGE_INFO : data.isFooter ? TYPE_FOOTER : TYPE_ITEM;
        } else if (bean instanceof EnergyCenterBean.ExchangeChildBean) {
            viewType = TYPE_EXCHANGE_CHILD;
        }
        return viewType;
    }

    @NonNull
    @Override
    public ItemViewHolder<Object> createViewHolder(int viewType) {

        if (viewType == TYPE_EXCHANGE_INFO) {

            return (ItemViewHolder) new ExchangeInfoViewHolder(context, listener);

        } else if (viewType == TYPE_ITEM) {

            return (ItemViewHolder) new EnergyDateViewHolder(context);

        } else if (viewType == TYPE_FOOTER) {

            return (ItemViewHolder) new FooterViewHolder(context);

        } else if (viewType == TYPE_EXCHANGE_CHILD) {

            return (ItemViewHolder) new ExchangeChildViewHolder(context, dataList);

        }

        return (ItemViewHolder) new EmptyViewHolder();
    }

    public void setOnConfirmExcahngeListener(OnConfirmExcahngeListener listener) {
        this.listener = listener;
    }
}
