/*
 * Shows course cards for a history list with the same card rules as the topic content list, but
 * with its own layout and view ids. Each card loads a rounded cover, fills both titles, and shows
 * a study or finish overlay from unlockStatus plus a coloured difficulty label. A tap opens the
 * course detail URL, then hands the course to the optional OnClickItemListener, with no analytics
 * call. setItems replaces the data, addItems appends, and both rebind the whole list.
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

import com.melderio.cyvonex.engine.utils.DensityUtils;
import com.bumptech.glide.Glide;
import unnamed.ImageTransform;
import unnamed.RoundedCornersTransform;
import unnamed.UrlRouter;

public class TopicHistoryAdapter extends RecyclerView.Adapter<TopicHistoryAdapter.TopicHistoryHolder> {
    public Context context;
    public List<TopicCourseBean> items;
    public OnClickItemListener listener;

    public TopicHistoryAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public class TopicHistoryHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder in the constructor and reused on every bind of a
         * recycled row.
         */
        public final ImageView coverImage;
        public final ImageView finishImage;
        public final ShapeBlurView blurView;
        public final TextView studyText;
        public final TextView levelText;
        public final TextView titleText;
        public final TextView translateText;

        public TopicHistoryHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.topic_history_content_item_image_icon);
            finishImage = itemView.findViewById(R.id.topic_history_content_item_image_finish);
            blurView = itemView.findViewById(R.id.topic_history_content_item_blur_study);
            studyText = itemView.findViewById(R.id.topic_history_content_item_text_study);
            levelText = itemView.findViewById(R.id.topic_history_content_item_text_level);
            titleText = itemView.findViewById(R.id.topic_history_content_item_text_title);
            translateText = itemView.findViewById(R.id.topic_history_content_item_text_translate);
        }

        public void bind(Context context, TopicCourseBean item, int position) {
            // The cover is loaded with the adapter's context and cropped by ImageTransform, then
            // rounded with a 12 dp radius converted to pixels.
            Glide.with(TopicHistoryAdapter.this.context).load(item.courseTitlePagePic)
                    .transform(new ImageTransform(), new RoundedCornersTransform(DensityUtils.dp2px(context, 12.0F)))
                    .into(coverImage);
            titleText.setText(item.courseEnglishTitle);
            translateText.setText(item.courseChiniseTitle);

            // Overlays are reset to hidden on every bind so that a recycled card does not carry
            // the study or finish state of its previous course.
            finishImage.setVisibility(View.GONE);
            studyText.setVisibility(View.GONE);
            blurView.setVisibility(View.GONE);

            // unlockStatus 2 reveals the study text and blur view together and 3 reveals only the
            // finish image; other values show none of them.
            if (item.unlockStatus == 2) {
                studyText.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
            } else if (item.unlockStatus == 3) {
                finishImage.setVisibility(View.VISIBLE);
            }

            // An empty value in either level name hides the label; otherwise it shows the Chinese
            // name with the other name in parentheses.
            if (TextUtils.isEmpty(item.difficultyLevelName) || TextUtils.isEmpty(item.difficultyLevelChineseName)) {
                levelText.setVisibility(View.GONE);
            } else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(item.difficultyLevelChineseName + "(" + item.difficultyLevelName + ")");
                // Checks run in order on the level name: "C1" anywhere gives orange, then "B1" or
                // "B2" gives green, so "B2" ends green and a name such as "A1" falls through to
                // blue.
                if (item.difficultyLevelName.contains("C1")) {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_orange_bg);
                } else if (item.difficultyLevelName.contains("B1") || item.difficultyLevelName.contains("B2")) {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_green_bg);
                } else {
                    levelText.setBackgroundResource(R.drawable.qin_scene_child_level_blue_bg);
                }
            }

            // The click captures this bind's item, so the URL opened and the bean passed on belong
            // to the course the card shows at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(item.courseDetailUrl, context);
                    if (listener != null) {
                        listener.getBean(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public TopicHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_history_recy_content_item, parent, false);
        return new TopicHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicHistoryHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<TopicCourseBean> items) {
        // Null or empty input returns without change and without a notify call.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
        // Even an append rebinds every visible card, because the whole data set is reported as
        // changed.
        notifyDataSetChanged();
    }

    public void setItems(List<TopicCourseBean> items) {
        // Same guard as addItems: an empty page cannot clear the history, since the clear happens
        // only after the check passes.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<TopicCourseBean> getItems () {
        // Returns the live backing list, so edits made through it change the adapter's data
        // without a refresh.
        return items;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        /**
         * Called with the tapped course after its detail URL has been opened.
         */
        void getBean(TopicCourseBean item);
    }
}
