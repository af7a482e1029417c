package com.melderio.cyvonex.engine.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * A flexible {@link BaseRecyclerAdapter} extends {@link RecyclerView.Adapter} to
 * build specific scenarios
 *
 * @param <T> item type
 * @param <V> view holder type
 */
@Instrumented
public abstract class BaseRecyclerAdapter<T, V extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * inflater for item layouts
   */
  public LayoutInflater inflater;
  /**
   * data source
   */
  public ArrayList<T> data;

  public BaseRecyclerAdapter(Context context) {
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public BaseRecyclerAdapter(Context context, boolean hasStableIds) {
    setHasStableIds(hasStableIds);
    inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // With no payloads, the call falls through to the full bind; otherwise it is a partial update.
    // Holders must implement BaseViewHolderUpdateListener or the cast fails.
    if (CollectionUtils.isEmpty(payloads, true)) {
      super.onBindViewHolder(holder,position, payloads);
    }else {
      ((BaseViewHolderUpdateListener)holder).updatePartData(payloads, position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    T item = data.get(position);
    ((BaseViewHolderUpdateListener) holder).updateData(item, position);
  }

  public abstract V newViewHolder(View view, int viewType);

  public abstract int getItemLayoutId(int viewType);


  @Override
  public V onCreateViewHolder(ViewGroup parent, int viewType) {
    return newViewHolder(XMLParseInstrumentation.inflate(inflater, getItemLayoutId(viewType),
        parent, false), viewType);
  }
  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    ((BaseViewHolderUpdateListener) holder).onViewRecycled(holder);
    super.onViewRecycled(holder);
  }

  /**
   * add one <T>t to the data container
   *
   * @param t
   */
  public final void appendItem(T t) {
    if (this.data == null) {
      // The list is created lazily; every mutator either checks it or creates it first.
      this.data = new ArrayList<T>(1);
    }
    this.data.add(t);
  }

  public final void appendAllItems(ArrayList<T> ts) {
    int newSize = ts.size();
    if (this.data == null) {
      this.data = new ArrayList<T>(newSize);
    }
    for (int i = 0; i < newSize; i++) {
      this.data.add(ts.get(i));
    }
  }

  public T getItem(int position) {
    return data.get(position);
  }

  /**
   * to return the Item count
   */
  @Override public int getItemCount() {
    if(data == null || data.size() == 0) {
      return 0;
    }
    T firstObj = data.get(0);
    // When the first element is a String[], the count is that array's length, not the list size.
    // Such an adapter binds data.get(position), which fails past the list's own size.
    if(firstObj instanceof String[]) {
      return ((String[])firstObj).length;
    }
    return data.size();
  }

  /**
   * insert data one by one
   *
   * @param t
   * @param position
   */
  public final void insertItem(T t, int position) {
    if (this.data == null) {
      this.data = new ArrayList<T>(1);
    }
    this.data.add(position, t);
  }

  /**
   * clear all data
   */
  public void clearItems() {
    if (this.data != null && !this.data.isEmpty()) {
      this.data.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * get all data
   */
  public ArrayList<T> getItems() {
    return data;
  }

  /**
   * add one data to the end
   *
   * @param t
   */
  public void addItem(T t) {
    if (t == null) {
      return;
    }
    appendItem(t);
    notifyDataSetChanged();
  }

  /**
   * add to a certain position one by one
   */
  public void addItemAt(T t, int position) {
    if (t == null) {
      return;
    }
    insertItem(t, position);
    notifyDataSetChanged();
  }


  /**
   * add one data to the first
   */
  public void addItemFirst(T t) {
    if (t == null) {
      return;
    }
    if (this.data == null || this.data.size() == 0) {
      appendItem(t);
    } else {
      this.data.add(0, t);
    }
    notifyDataSetChanged();
  }

  /**
   * append data list to the end
   */
  public void appendItems(ArrayList<T> newList) {
    if (newList == null || newList.isEmpty()) {
      return;
    }
    int position = 0;
    if (this.data != null && this.data.size() != 0) {
      // The new rows start after the old last item, or at 0 when the list was empty.
      position = this.data.size();
    }
    appendAllItems(newList);
    notifyItemRangeInserted(position, newList.size());
  }

  /**
   * append data list to the first
   */
  public void prependItems(ArrayList<T> newList) {
    if (newList == null || newList.isEmpty()) {
      return;
    }
    if (this.data != null && this.data.size() != 0) {
      this.data.addAll(0, newList);
    } else {
      appendAllItems(newList);
    }
    notifyDataSetChanged();
  }

  /**
   * remove the data from the data container by certain location
   */
  public void removeItemAt(int position) {
    if (this.data == null || position < 0 || position >= this.data.size()) {
      return;
    }
    this.data.remove(position);
    notifyItemRemoved(position);
    // Positions after the removed row shift down, so all rows are rebound to refresh
    // position-dependent views.
    notifyItemRangeChanged(0, getItemCount());
  }

  /**
   * remove the data from the data container
   */
  public void removeItem(T t) {
    if (this.data == null || this.data.size() == 0) {
      return;
    }
    // Only the first equal element is removed.
    if (!this.data.contains(t)) {
      return;
    }
    int position = this.data.indexOf(t);
    this.data.remove(position);
    notifyItemRemoved(position);
    notifyItemRangeChanged(0, getItemCount());
  }

  /**
   * set certain data by certain location
   */
  public void setItemAt(T t, int position) {
    if (this.data == null || this.data.isEmpty()) {
      return;
    }
    // An out-of-range position is ignored rather than thrown.
    if (this.data.size() <= position) {
      return;
    }
    this.data.remove(position);
    this.data.add(position, t);
    notifyDataSetChanged();
  }

  /**
   * add one data to the end if it is not contained yet
   */
  public void addItemIfAbsent(T t) {
    if (t == null) {
      return;
    }
    boolean success = false;
    if (this.data == null || this.data.isEmpty()) {
      success = true;
    } else {
      success = !this.data.contains(t);
    }
    if (success) {
      appendItem(t);
      notifyDataSetChanged();
    }
  }

  /**
   * replace data
   *
   * @param newList
   */
  public void resetItems(ArrayList<T> newList) {
    // An empty or null list is ignored, so old data stays; use clearItems to empty the adapter.
    if (newList == null || newList.isEmpty()) {
      return;
    }
    if (this.data != null && !this.data.isEmpty()) {
      this.data.clear();
    }
    appendAllItems(newList);
    notifyDataSetChanged();
  }

  public void updateItem(final T item, int index) {
    if (item == null || CollectionUtils.isEmpty(data, false) || index >= data.size()
        || index < 0) {
      return;
    }
    data.set(index, item);
    notifyItemChanged(index);
  }

  public void updateItemWithPayload(final T item, int index) {
    // Unlike updateItem, this has no null check on data, so calling it before any data is set
    // throws.
    if (item == null || index >= data.size()
        || index < 0) {
      return;
    }
    data.set(index, item);
    // The item itself is passed as the payload, which routes to updatePartData.
    notifyItemChanged(index, item);
  }

  @Override public long getItemId(int position) {
    // The id is the position, so stable ids do not follow an item after an insert or remove.
    return position;
  }
}
