/*
 * Paints the class room's background onto the given layout: colours go on the layout itself, and
 * an image goes in one ImageView kept behind the other children, so with FIT_CENTER the colour
 * still shows around the image.
 */
package com.cyvonex.appengine.module_universal;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.cyvonex.appengine.module_universal.bean.Background;

import java.util.List;

/**
 * Paints the AI class room's background (the layout behind the page): a colour, a top-to-bottom
 * gradient, or an image (fill mode 1 crops, else fits) laid at the back of the layout.
 */
public class AiCourseBasePresenter {
    protected final RelativeLayout views;
    private ImageView bgImage;

    public AiCourseBasePresenter(RelativeLayout views) {
        this.views = views;
    }

    public void setBackground(Background background) {
        // A null background or layout leaves everything as it is.
        if (background == null || views == null) return;
        List<String> gradual = background.getGradualColor();
        // One unreadable colour drops the whole gradient and also skips bgColor, because both
        // share this try.
        try {
            // A gradient needs two or more colours; a list with one entry falls back to bgColor.
            if (gradual != null && gradual.size() > 1) {
                int[] colors = new int[gradual.size()];
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = Color.parseColor(gradual.get(i));
                }
                views.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
            } else if (!TextUtils.isEmpty(background.getBgColor())) {
                views.setBackgroundColor(Color.parseColor(background.getBgColor()));
            }
        } catch (IllegalArgumentException ignored) {
            // colour not readable: keep the current background colour
        }
        Background.Image image = background.getImage();
        if (image != null && !TextUtils.isEmpty(image.getResUrl())) {
            // The view is made once and reused, so later calls only change its scale type and
            // picture; index 0 puts it behind every other child.
            if (bgImage == null) {
                bgImage = new ImageView(views.getContext());
                views.addView(bgImage, 0, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            bgImage.setScaleType(image.getFillMode() == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
            // Loads with the application context, so the load is not tied to an Activity's
            // lifecycle.
            Glide.with(views.getContext().getApplicationContext()).load(image.getResUrl()).into(bgImage);
        }
    }
}
