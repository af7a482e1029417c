/*
 * Binds a list of image URLs to full-size page items, one item per URL, each showing its image and
 * a page counter that starts at 1.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The pages of a static courseware: one image per page with its number ("i/n").
 */
public class VKPreStaticCourseAdapter extends RecyclerView.Adapter<VKPreStaticCourseAdapter.PageHolder> {
    private final Context context;
    private final ArrayList<String> imageUrls;

    public VKPreStaticCourseAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        // A null list becomes empty, giving zero pages. A given list is kept by reference, so
        // later changes to it show only after the adapter is notified.
        this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VKPreStaticCourseItemView item = new VKPreStaticCourseItemView(context);
        // Each item fills the list's width and height, so exactly one page shows at a time.
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.item.setImageUrl(imageUrls.get(position));
        // Positions start at 0, so position 0 of five images shows "1/5".
        holder.item.setPagerString((position + 1) + "/" + imageUrls.size());
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * Keeps the item typed, so binding calls its setters without a lookup or cast.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final VKPreStaticCourseItemView item;

        PageHolder(VKPreStaticCourseItemView item) {
            super(item);
            this.item = item;
        }
    }
}
