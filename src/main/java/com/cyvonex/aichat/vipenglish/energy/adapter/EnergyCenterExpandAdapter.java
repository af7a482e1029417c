/*
 * Maps a mixed list of energy-center rows to view holders for an expandable list. getItemViewType
 * inspects each element of the inherited dataList and returns a type code, and createViewHolder
 * turns that code into the matching holder, passing the shared Context. A top-level
 * EnergyCenterBean becomes an AI-info header, a footer or a dated item. An ExchangeChildBean
 * becomes a child row that also receives the whole dataList.
 */
package com.cyvonex.aichat.vipenglish.energy.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.vipenglish.energy.bean.EnergyCenterBean;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import unnamed.AiInfoViewHolder;
import unnamed.ExchangeChildViewHolder;
import unnamed.EmptyViewHolder;
import unnamed.EnergyDateViewHolder;
import unnamed.FooterViewHolder;
import unnamed.ItemViewHolder;

public class EnergyCenterExpandAdapter extends BaseExpandableAdapter {

    public final Context context;

    public static final int TYPE_AI_INFO = 0;

    public static final int TYPE_FOOTER = 1;

    public static final int TYPE_ITEM = 2;

    public static final int TYPE_EXCHANGE_CHILD = 3;

    public EnergyCenterExpandAdapter(Context context, List<Object> data) {
        super(data);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // aiInfoBean is checked before isFooter, so a bean with both set is shown as the AI-info
        // row. Any element that is neither bean class yields -1.
        Object bean = dataList.get(position);

        int viewType = -1;
        if (bean instanceof EnergyCenterBean) {
            EnergyCenterBean data = (EnergyCenterBean) bean;
            viewType = data.aiInfoBean != null ? TYPE_AI_INFO : data.isFooter ? TYPE_FOOTER : TYPE_ITEM;
        } else if (bean instanceof EnergyCenterBean.ExchangeChildBean) {
            viewType = TYPE_EXCHANGE_CHILD;
        }
        return viewType;
    }

    @NonNull
    @Override
    public ItemViewHolder<Object> createViewHolder(int viewType) {

        if (viewType == TYPE_AI_INFO) {

            return (ItemViewHolder) new AiInfoViewHolder(context);

        } else if (viewType == TYPE_ITEM) {

            return (ItemViewHolder) new EnergyDateViewHolder(context);

        } else if (viewType == TYPE_FOOTER) {

            return (ItemViewHolder) new FooterViewHolder(context);

        } else if (viewType == TYPE_EXCHANGE_CHILD) {

            return (ItemViewHolder) new ExchangeChildViewHolder(context, dataList);

        }

        // Reached for -1 or any unknown code, so an element of an unrecognised class still gets a
        // holder instead of failing.
        return (ItemViewHolder) new EmptyViewHolder();
    }


}
