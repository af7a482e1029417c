/*
 * Feeds a four-level expandable list. getItemViewType maps each object in the base adapter's data
 * list to a view type by its bean class, and createViewHolder turns that type into a holder. The
 * second-, third- and fourth-level holders are given the data list and the click listener.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyvonex.aichat.vipenglish.ketpetchoose.bean.KetPetChooseBean;
import com.cyvonex.vipenglish.commonui.expandablerecycleradapter.adapter.BaseExpandableAdapter;

import java.util.List;

import unnamed.ExpandableViewHolder;
import unnamed.FourthHolder;
import unnamed.KetPetFirstItemHolder;
import unnamed.KetPetSecondChooseHolder;
import unnamed.ThirdHolder;

public class KetPetChooseAdapter extends BaseExpandableAdapter {
	public Context context;
	/**
	 * TYPE_GROUP is for KetPetChooseBean itself; the other three are for its nested second-,
	 * third- and fourth-level beans.
	 */
	public final int TYPE_GROUP = 1,TYPE_SECOND = 2,TYPE_THIRD =3,TYPE_FOURTH =4;
	/**
	 * Handed to holders when they are created, so setOnItemClickListener must be called before
	 * holders are built; holders made earlier keep the listener they received, which may be null.
	 */
	public OnItemClickListener itemClickListener;

	public KetPetChooseAdapter(Context context, List<Object> datas) {
		super(datas);
		this.context= context;
	}

	@Override
	public int getItemViewType(int position) {
		Object obj = data.get(position);
		if (obj instanceof KetPetChooseBean) {
			return TYPE_GROUP;
		} else if (obj instanceof KetPetChooseBean.KetPetSecondChooseBean) {
			return TYPE_SECOND;
		} else if (obj instanceof KetPetChooseBean.KetPetThridChooseBean) {
			return TYPE_THIRD;
		} else if (obj instanceof KetPetChooseBean.KetPetFourthChooseBean) {
			return TYPE_FOURTH;
		} else {
			// Any other object gets -1, and createViewHolder serves that type with a FourthHolder.
			return -1;
		}
	}

	@NonNull
	@Override
	public ExpandableViewHolder<Object> createViewHolder(int viewType) {
		if (viewType == TYPE_GROUP) {
			return new KetPetFirstItemHolder(context);
		} else if (viewType == TYPE_SECOND) {
			return new KetPetSecondChooseHolder(context,data,itemClickListener);
		} else if (viewType == TYPE_THIRD) {
			return new ThirdHolder(context,data,itemClickListener);
		}else if (viewType == TYPE_FOURTH) {
			return new FourthHolder(context,data,itemClickListener);
		}else {
			return new FourthHolder(context,data,itemClickListener);
		}
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * The adapter itself never calls this; it only passes the listener to the holders it creates.
	 */
	public interface OnItemClickListener {
		void getMode(long id,int level ,int position,int mode ,boolean selected,String format);
	}
}
