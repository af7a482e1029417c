/*
 * Binds each page Bitmap from a shared list into an ImageView row and sizes the row so the page
 * fills the screen width. PdfPreView owns the list and calls notifyDataSetChanged after adding
 * pages, while the adapter only reads it.
 */
package com.cyvonex.app.uicomponents.view.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;

import java.util.List;

import unnamed.DeviceUtils;

/**
 * @TODO: pdf文件预览数据适配器
 */
@Instrumented
public class PdfViewAdapter extends RecyclerView.Adapter<PdfViewAdapter.PageViewHolder>{

    /**
     * The same list object that the view fills; its size is the item count.
     */
    public List<Bitmap> bitmaps;
    public Context context;

    public PdfViewAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.context = context;
    }

    @Override public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        // Row height keeps the page's aspect ratio at screen width: a 600x800 bitmap on a
        // 1080-wide screen gives (int)(1080*800/600.0) = 1440, so narrow pages are stretched in
        // the layout.
        int imageHeight = (int)(unnamed.DeviceUtils.getScreenSize(context)[0] * (bitmap.getHeight() / (double) bitmap.getWidth()));
        ViewGroup.LayoutParams layoutParams = holder.pageImage.getLayoutParams();
        layoutParams.height = imageHeight;
        holder.pageImage.setLayoutParams(layoutParams);
        holder.pageImage.setImageBitmap(bitmap);
    }

    @NonNull @Override public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_pdf_view_item, parent, false);
        return new PageViewHolder(view);
    }

    @Override public int getItemCount() {
        return bitmaps.size();
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {
        public ImageView pageImage;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            pageImage = itemView.findViewById(R.id.iv_pdf_view);
        }
    }
}
