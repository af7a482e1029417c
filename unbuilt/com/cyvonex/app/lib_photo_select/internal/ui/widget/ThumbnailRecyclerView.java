/*
 * Shows the selected items as a horizontal strip of thumbnails and outlines the one whose uri
 * matches the current item. setData supplies the selection and the current item, toggles
 * visibility and refreshes the adapter. On every bind, the adapter rereads the item list from the
 * selection's bundle. Taps are forwarded, with the adapter position, to the registered
 * OnItemClickListener.
 */
package com.cyvonex.app.lib_photo_select.internal.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.lib_photo_select.R;
import com.cyvonex.app.lib_photo_select.internal.entity.Item;
import com.cyvonex.app.lib_photo_select.internal.model.SelectedItemCollection;

import java.util.ArrayList;

import unnamed.hg2;

public class ThumbnailRecyclerView extends RecyclerView {

    private Context mContext;
    private SelectedItemCollection mSelectedCollection;
    private Uri mCurrentSelectedUri;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

    /**
     * The constructors chain into the three-argument one, the only place initRecyclerView runs.
     */
    public ThumbnailRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    private void initRecyclerView(Context context) {
        mContext = context;
        LinearLayoutManager manager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(manager);
        // adapter is an instance field initializer, which Java runs after super() returns and
        // before the constructor body calls this method, so it is already non-null here.
        setAdapter(adapter);
    }

    /**
     * currentSelection must not be null because its uri is read here, and this must run before any
     * bind compares against mCurrentSelectedUri. An empty selection hides the strip;
     * notifyDataSetChanged rebinds every shown thumbnail so the outline moves to the new current
     * item.
     */
    public void setData(SelectedItemCollection selectedCollection, Item currentSelection) {
        if (selectedCollection.count() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        this.mSelectedCollection = selectedCollection;
        mCurrentSelectedUri = currentSelection.uri;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ThumbnailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView(context);
    }

    public Adapter adapter = new Adapter() {
        @Override
        public int getItemCount() {
            // Reports zero until setData has run, so onBindViewHolder is never reached while the
            // collection is null.
            return mSelectedCollection == null ? 0 : mSelectedCollection.count();
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.lib_photo_select_thumbnail_recyclerview_item, viewGroup, false)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.lib_photo_select_thumbnail_recyclerview_item, viewGroup, false);
            return new ViewHolder(view) {};
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            Bundle data = mSelectedCollection.getDataWithBundle();
            // The item list is looked up under this key in the selection's bundle; if it is
            // missing, the holder is left unbound.
            final ArrayList<Item> items = data.getParcelableArrayList("state_selection");
            if(items == null){
                return;
            }
            Item item = items.get(position);
            final Uri uri = item.uri;
            final ImageView imageView = viewHolder.itemView.findViewById(R.id.img_thumbnail);
            // The thumbnail is requested at the media grid size, converted to pixels, for this
            // holder's image view and the item's uri.
            hg2.b().p.loadThumbnail(
                    mContext,
                    getResources().getDimensionPixelSize(R.dimen.media_grid_size),
                    null,
                    imageView,
                    uri);

            final View strokeView = viewHolder.itemView.findViewById(R.id.thumbnail_stroke);
            // The selected state is set in both branches because holders are recycled and would
            // otherwise keep an earlier item's outline.
            if (mCurrentSelectedUri.equals(uri)) {
                strokeView.setSelected(true);
            } else {
                strokeView.setSelected(false);
            }
            // The click listener is replaced on each bind so the captured position matches the
            // item this holder now shows.
            viewHolder.itemView.setOnClickListener(v -> performItemClick(position, v));
        }

        @SensorsDataInstrumented
        private void performItemClick(int position, View v) {
            // Without a listener, the tap is still reported to the analytics helper.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
