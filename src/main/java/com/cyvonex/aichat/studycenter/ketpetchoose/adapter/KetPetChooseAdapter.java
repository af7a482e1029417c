/*
 * Feeds a four-level expandable choice list. The class of each data object picks its view type:
 * the top-level bean is level 1 and its three nested bean types are levels 2 to 4.
 * createViewHolder turns that type into the matching holder. Holders for levels 2 to 4 get the
 * shared data list and the listener held at the moment they are created. setOnItemClickListener
 * must therefore be called before holders are made, or those holders keep a null or stale
 * listener.
 */
package com.cyvonex.aichat.studycenter.ketpetchoose.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import unnamed.BaseChooseHolder;
import unnamed.FourthHolder;
import unnamed.KetPetFirstItemHolder;
import unnamed.KetPetSecondChooseHolder;
import unnamed.KetPetThirdViewHolder;

public class KetPetChooseAdapter extends BaseExpandableAdapter {

    public final int typeChoose = 1;
    public final int typeSecond = 2;
    public final int typeThird = 3;
    public final int typeFourth = 4;

    public Context context;
    public OnItemClickListener listener;

    public KetPetChooseAdapter(Context context, List<Object> objectList) {
        super(objectList);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are tested from the outer bean inward; any other object maps to -1.
        Object object = data.get(position);
        if (object instanceof KetPetChooseBean) {
            return typeChoose;
        } else if (object instanceof KetPetChooseBean.KetPetSecondChooseBean) {
            return typeSecond;
        } else if (object instanceof KetPetChooseBean.KetPetThridChooseBean) {
            return typeThird;
        } else if (object instanceof KetPetChooseBean.KetPetFourthChooseBean) {
            return typeFourth;
        } else {
            return -1;
        }
    }

    @NonNull
    @Override
    public BaseChooseHolder<Object> createViewHolder(int viewType) {
        BaseChooseHolder holder = null;
        // The level-1 holder gets only the context, so it receives no listener.
        if (viewType == typeChoose) {// 第1级
            holder = new KetPetFirstItemHolder(context);
        } else if (viewType == typeSecond) {//第2级
            holder = new KetPetSecondChooseHolder(context, data, listener);
        } else if (viewType == typeThird) {//第3级
            holder = new KetPetThirdViewHolder(context, data, listener);
        } else if (viewType == typeFourth) {//第4级
            holder = new FourthHolder(context, data, listener);
        } else {
            // Unknown view types, such as -1, fall back to the level-4 holder.
            holder = new FourthHolder(context, data, listener);
        }
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // This only stores the listener for holders created afterwards; existing holders keep the
        // one they were built with.
        this.listener = listener;
    }

    public interface OnItemClickListener extends com.cyvonex.aichat.vipenglish.ketpetchoose.adapter.KetPetChooseAdapter.OnItemClickListener {
        /**
         * Called with the picked item's id, level, position, mode, chosen state and format.
         */
        void getMode(long id, int level, int position, int mode, boolean selected, String format);
    }
}
