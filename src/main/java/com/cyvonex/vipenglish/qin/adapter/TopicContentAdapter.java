/*
 * Shows topic course cards, each with a rounded cover, English and Chinese titles, a status
 * overlay chosen from unlockStatus and a coloured difficulty label. A tap records the course id,
 * opens the course detail URL through UrlRouter and then passes the bean to the optional
 * OnClickItemListener. setItems replaces the list and addItems appends to it. getItems exposes the
 * backing list itself.
 */
package com.cyvonex.vipenglish.qin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.vipenglish.qin.R;
import com.cyvonex.vipenglish.qin.bean.TopicCourseBean;

import java.util.ArrayList;
import java.util.List;

import net.center.blurview.ShapeBlurView;

import unnamed.AnalyticsTracker;
import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.ImageTransform;
import unnamed.RoundedCornersTransform;
import unnamed.UrlRouter;

public class TopicContentAdapter extends RecyclerView.Adapter<TopicContentAdapter.TopicContentHolder> {
    public Context context;
    public List<TopicCourseBean> items;
    public OnClickItemListener listener;

    public TopicContentAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @NonNull
    @Override
    public TopicContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_topic_recy_content_item, parent, false);
        return new TopicContentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicContentHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TopicContentHolder extends RecyclerView.ViewHolder {
        public final ImageView coverImage;
        public final ImageView finishImage;
        public final ShapeBlurView blurView;
        public final TextView studyText;
        public final TextView levelText;
        public final TextView titleText;
        public final TextView translateText;

        public TopicContentHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.all_topic_content_item_image_icon);
            finishImage = itemView.findViewById(R.id.all_topic_content_item_image_finish);
            blurView = itemView.findViewById(R.id.all_topic_content_item_blur_study);
            studyText = itemView.findViewById(R.id.all_topic_content_item_text_study);
            levelText = itemView.findViewById(R.id.all_topic_content_item_text_level);
            titleText = itemView.findViewById(R.id.all_topic_content_item_text_title);
            translateText = itemView.findViewById(R.id.all_topic_content_item_text_translate);
        }

        public void bind(Context context, TopicCourseBean courseBean, int position) {
            // The cover goes through ImageTransform and then rounded corners whose radius is 12 dp
            // converted to pixels for the device density.
            Glide.with(TopicContentAdapter.this.context).load(courseBean.courseTitlePagePic)
                    .transform(new ImageTransform(), new RoundedCornersTransform(DensityUtils.dp2px(context, 12.0F)))
                    .into(coverImage);
            titleText.setText(courseBean.courseEnglishTitle);
            translateText.setText(courseBean.courseChiniseTitle);

            // All three overlays are hidden before the status check because holders are recycled;
            // without this a card could keep the overlay of the course it showed before.
            finishImage.setVisibility(View.GONE);
            studyText.setVisibility(View.GONE);
            blurView.setVisibility(View.GONE);

            // Status 2 shows the study label over the blur view and status 3 shows the finish
            // image; any other value leaves all three hidden.
            if (courseBean.unlockStatus == 2) {
                studyText.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
            } else if (courseBean.unlockStatus == 3) {
                finishImage.setVisibility(View.VISIBLE);
            }

            // The label appears only when both level names are non-empty, and it reads as the
            // Chinese name followed by the other name in parentheses.
            if (TextUtils.isEmpty(courseBean.difficultyLevelName) || TextUtils.isEmpty(courseBean.difficultyLevelChineseName)) {
                levelText.setVisibility(View.GONE);
            } else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(courseBean.difficultyLevelChineseName + "(" + courseBean.difficultyLevelName + ")");
                // The colour is picked by substring, checked in order: a name containing "C1" is
                // orange, one containing "B1" or "B2" is green, and anything else, such as "A2" or
                // "C2", is blue.
                if (courseBean.difficultyLevelName.contains("C1")) {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_orange_bg);
                } else if (courseBean.difficultyLevelName.contains("B1") || courseBean.difficultyLevelName.contains("B2")) {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_green_bg);
                } else {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_blue_bg);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking and navigation run before the listener, and navigation happens even
                    // when no listener is set.
                    AnalyticsTracker.trackCourseClick(courseBean.courseId);
                    UrlRouter.openUrl(courseBean.courseDetailUrl, context);
                    if (listener != null) {
                        listener.getBean(courseBean);
                    }
                }
            });
        }
    }

    public void addItems(List<TopicCourseBean> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
        // Appending still calls notifyDataSetChanged, so every visible card is rebound, not only
        // the new ones.
        notifyDataSetChanged();
    }

    public void setItems(List<TopicCourseBean> items) {
        // Null or empty input is ignored here as in addItems, so neither method can clear the
        // cards.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<TopicCourseBean> getItems() {
        // Returns the adapter's own list, not a copy; changes made through it are not followed by
        // any notify call.
        return items;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        void getBean(TopicCourseBean bean);
    }
}
