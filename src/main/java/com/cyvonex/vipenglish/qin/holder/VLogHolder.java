/*
 * Binds one video log card from a record. It shows the recommend badge, the English and Chinese
 * titles only when non-empty, a cover image through ImageTransform with a placeholder, and a
 * difficulty tag. Every bind replaces the row's click listener, which captures the record, the
 * whole list and the position. A logged-in tap passes the records from this position to the end of
 * the list to the video log list page; a guest tap goes to the login page.
 */
package com.cyvonex.vipenglish.qin.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.rennoria.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.commonbus.bean.VLogItemBean;
import com.cyvonex.vipenglish.qin.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.PageRouter;
import unnamed.StringUtils;
import unnamed.ImageTransform;
import unnamed.UrlRouter;
import com.bumptech.glide.Glide;

public class VLogHolder extends RecyclerView.ViewHolder {


    public final RelativeLayout itemLayout;
    public final RoundedImageView coverImage;
    public final ImageView recommendBadge;
    public final ImageView playIcon;
    public final TextView englishTitle;
    public final TextView chineseTitle;
    public final TextView levelText;

    public VLogHolder(@NonNull View itemView) {
        super(itemView);

        itemLayout = itemView.findViewById(R.id.qin_item_child_vlog_rela);
        coverImage = itemView.findViewById(R.id.qin_item_child_vlog_image_icon);
        recommendBadge = itemView.findViewById(R.id.qin_item_child_vlog_image_recommend);
        playIcon = itemView.findViewById(R.id.qin_item_child_vlog_image_play);
        englishTitle = itemView.findViewById(R.id.qin_item_child_vlog_text_english_title);
        chineseTitle = itemView.findViewById(R.id.qin_item_child_vlog_text_chinese_title);
        levelText = itemView.findViewById(R.id.topic_history_content_item_text_level);
    }

    /**
     * Measures the view with UNSPECIFIED constraints in both directions and returns the height it
     * wants when unconstrained, ignoring any parent size.
     */
    public final int measureHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public void bind(Context context, VLogItemBean.RecordsBean item, List<VLogItemBean.RecordsBean> list, int position) {
        if (item.isRecommend) {
            recommendBadge.setVisibility(View.VISIBLE);
        } else {
            recommendBadge.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(item.englishName)) {
            englishTitle.setVisibility(View.GONE);
        } else {
            englishTitle.setVisibility(View.VISIBLE);
            englishTitle.setText(item.englishName);
        }
        if (StringUtils.isEmpty(item.chineseName)) {
            chineseTitle.setVisibility(View.GONE);
        } else {
            chineseTitle.setVisibility(View.VISIBLE);
            chineseTitle.setText(item.chineseName);
        }

        Glide.with(context).load(item.picUrl).placeholder(R.drawable.qin_item_child_vlog_image_icon_place_bg)
                .transform(new ImageTransform()).into(coverImage);

        // Set on itemView rather than itemLayout, and replaced on each bind so the captured
        // position and list belong to the current record.
        itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, VLogHolder.class);
                if (AccountAccessor.getInstance().hasToken()) {
                    // Copies list from position to the end. Example: position 3 in a list of 10
                    // gives records 3 to 9, seven items, passed under extra_vlog_data.
                    List<VLogItemBean.RecordsBean> listLog = new ArrayList<>();
                    for (int i = position; i < list.size(); i++) {
                        listLog.add(list.get(i));
                    }
                    UrlRouter.getRouter().build("/app/vloglist").withObject("extra_vlog_data", listLog).navigation(context);
                    AnalyticsTracker.trackVLogClick(item.sectionDataId);
                } else {
                    PageRouter.getInstance().build("/app/oneLogin")
                            .withBoolean("jump_next", true)
                            .navigation(context);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        String en = item.difficultyLevelName;
        String ch = item.difficultyLevelChineseName;

        // The tag needs both names; it shows the Chinese name followed by the English name in
        // parentheses.
        if (!TextUtils.isEmpty(en) && !TextUtils.isEmpty(ch)) {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(String.format("%s(%s)", ch, en));

            // The style is chosen by substring of the English name: C1 gets the first style, B1 or
            // B2 the second, and anything else the third. Example: C2 does not contain C1, so it
            // falls to the third style, as does A2.
            if (en.contains("C1")) {
                levelText.setBackgroundResource(R.drawable.qin_scene_child_level_bg_f0ebfa);
                levelText.setTextColor(context.getColor(R.color.color_ab8efe));
            } else if (en.contains("B1") || en.contains("B2")) {
                levelText.setBackgroundResource(R.drawable.qin_scene_child_level_bg_faede1);
                levelText.setTextColor(context.getColor(R.color.color_f5903b));
            } else {
                levelText.setBackgroundResource(R.drawable.qin_scene_child_level_bg_e3e9fa);
                levelText.setTextColor(context.getColor(R.color.color_27bdd8));
            }
        } else {
            levelText.setVisibility(View.GONE);
        }
    }
}
