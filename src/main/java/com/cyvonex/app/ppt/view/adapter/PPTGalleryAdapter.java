/*
 * Supplies slide thumbnails to a RecyclerView, one numbered item for each imageUrls entry. The
 * item at currentPosition is bound with its own layout and holder type. setCurrentPosition only
 * stores the value, so rows change only after the adapter is notified. Each thumbnail loads from
 * imageUrls through Glide and, on failure, from the same position in urlList. Clicks go to the
 * optional item listener along with the item view and its position.
 */
package com.cyvonex.app.ppt.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.ppt.R;

import java.util.List;

import unnamed.DrawableTarget;
import com.bumptech.glide.Glide;
import unnamed.ImageTransform;

@Instrumented
public class PPTGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_CURRENT = 0;
    public static final int VIEW_TYPE_NORMAL = 1;

    public Context context;
    public LayoutInflater inflater;

    /**
     * imageUrls must be non-null because its size is the item count. urlList may be null;
     * otherwise it needs an entry at every position whose primary load fails.
     */
    public List<String> imageUrls;
    public List<String> urlList;
    /**
     * Starts at 0, so until setCurrentPosition is called the first item is the current one.
     */
    public int currentPosition = 0;

    public PPTGalleryAdapter(Context context, List<String> imageUrls, List<String> urlList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;

        this.urlList = urlList;

    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // With currentPosition 2, position 2 gets VIEW_TYPE_CURRENT and positions 0, 1 and 3 get
        // VIEW_TYPE_NORMAL.
        return position == currentPosition ? VIEW_TYPE_CURRENT : VIEW_TYPE_NORMAL;
    }

    public static class CurrentViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView indexText;

        public CurrentViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView indexText;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CURRENT) {
            View view;
            // The field is declared as LayoutInflater, so a non-null inflater always goes through
            // XMLParseInstrumentation.inflate. attachToRoot is false because RecyclerView attaches
            // item views itself.
            if (!(inflater instanceof LayoutInflater)) {
                view = inflater.inflate(R.layout.m_ppt_item_ppt_gallery_current, parent,
                        false);
            } else {
                view = XMLParseInstrumentation.inflate(inflater, R.layout.m_ppt_item_ppt_gallery_current, parent,
                        false);
            }
            CurrentViewHolder viewHolder = new CurrentViewHolder(view);
            // Both layouts use the same image and text ids, so the two holder types are filled the
            // same way.
            viewHolder.image = view
                    .findViewById(R.id.id_index_gallery_item_image);
            viewHolder.indexText = view
                    .findViewById(R.id.id_index_gallery_item_text);

            return viewHolder;
        }

        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.m_ppt_item_ppt_gallery, parent,
                    false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.m_ppt_item_ppt_gallery, parent,
                    false);
        }
        NormalViewHolder viewHolder = new NormalViewHolder(view);
        viewHolder.image = view
                .findViewById(R.id.id_index_gallery_item_image);
        viewHolder.indexText = view
                .findViewById(R.id.id_index_gallery_item_text);

        return viewHolder;
    }

    /**
     * No alternate list, or an empty or null URL, leaves the image as it is.
     */
    public final void loadSlideImage(final int position, final ImageView image) {
        if (urlList == null) {
            return;
        }
        // urlList.get throws if urlList has fewer than position + 1 entries.
        String url = urlList.get(position);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // On success the drawable goes straight into the given ImageView, and onLoadCleared leaves
        // the image untouched.
        Glide.with(context)
                .load(url)
                .transform(new ImageTransform(context, 11))
                .placeholder(R.drawable.m_ppt_small_ppt_holder)
                .error(R.drawable.m_ppt_small_ppt_holder)
                .into(new DrawableTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    // On failure the image is loaded once more through loadSlideImage
    public final void loadImageFromList(final ImageView image, final int position) {
        // Uses the same transform and placeholder as the fallback load, so both sources look alike
        // in the strip.
        Glide.with(context)
                .load(imageUrls.get(position))
                .transform(new ImageTransform(context, 11))
                .placeholder(R.drawable.m_ppt_small_ppt_holder)
                .error(R.drawable.m_ppt_small_ppt_holder)
                .into(new DrawableTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        image.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // This runs only after the primary URL fails, so urlList is never read for
                        // thumbnails that load.
                        loadSlideImage(position, image);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Branching on the same view type as onCreateViewHolder keeps each cast matched to the
        // holder class that was created.
        if (getItemViewType(position) == VIEW_TYPE_CURRENT) {
            CurrentViewHolder holder = (CurrentViewHolder) viewHolder;

            loadImageFromList(holder.image, position);

            // Numbers display 1-based, so position 0 shows "1".
            holder.indexText.setText(String.valueOf(position + 1));
            // The listener is read at bind time, so rows bound while it is null get no new click
            // handler until they are bound again.
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The instrumentation enter and end calls bracket both the listener call
                        // and the tracking call.
                        MethodInfo.onClickEventEnter(v, PPTGalleryAdapter.class);
                        // position is the value captured at bind time, not looked up when the
                        // click happens.
                        onItemClickListener.onItemClick(viewHolder.itemView, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
            return;
        }

        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        loadImageFromList(holder.image, position);

        holder.indexText.setText(String.valueOf(position + 1));
        if (onItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, PPTGalleryAdapter.class);
                    onItemClickListener.onItemClick(viewHolder.itemView, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Callback for item clicks; it receives the clicked item view and its adapter position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public OnItemClickLitener onItemClickListener;

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
