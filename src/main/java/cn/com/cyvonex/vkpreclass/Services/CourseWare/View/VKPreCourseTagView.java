/*
 * Builds two layers per tag: a normal tag in a bottom-aligned horizontal row, and a raised
 * selected tag placed over the same spot by a left margin equal to the widths of the tags before
 * it. Widths are fixed in dp, wider for middle tags, and onMeasure shrinks them all by one ratio
 * when the bar is too narrow. Selecting only toggles the state of every tag pair. A user's tap
 * selects the tag first and then passes its index to the callback.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.cyvonex.vkpreclass.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag bar: a row of normal tags (first and last with their own backgrounds), and over the
 * selected one its raised selected tag. Picking a normal tag selects it and tells the callback
 * its index.
 */
public class VKPreCourseTagView extends RelativeLayout implements IVKPreCourseTagView {
    /**
     * End tags are 168 dp wide and middle tags 186 dp, so three tags need 168 + 186 + 168 = 522 dp
     * before any scaling.
     */
    private static final int END_WIDTH_DP = 168;
    private static final int MIDDLE_WIDTH_DP = 186;

    private final LinearLayout row;
    private final List<VKPreCourseTagItemView> normalTags = new ArrayList<>();
    private final List<VKPreCourseSelectedTagItemView> selectedTags = new ArrayList<>();
    /**
     * Unscaled pixel width of each tag, index-aligned with both tag lists. onMeasure scales from
     * these values rather than from the last measured widths, so repeated measures never shrink
     * the tags further.
     */
    private final List<Integer> widths = new ArrayList<>();
    private VKPreCourseTagItemView.onTagSelectCallback callback;

    public VKPreCourseTagView(Context context) {
        this(context, null);
    }

    public VKPreCourseTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(row, rowParams);
    }

    @Override
    public void setTags(List<String> imageUrls, List<String> names) {
        // Both layers are emptied before building, so calling again replaces the tags rather than
        // appending to them.
        row.removeAllViews();
        for (VKPreCourseSelectedTagItemView selected : selectedTags) {
            removeView(selected);
        }
        normalTags.clear();
        selectedTags.clear();
        widths.clear();
        // The names decide the count; a missing or shorter image list gives null images to the
        // extra tags.
        int count = names == null ? 0 : names.size();
        int left = 0;
        for (int i = 0; i < count; i++) {
            String image = imageUrls != null && i < imageUrls.size() ? imageUrls.get(i) : null;
            boolean first = i == 0;
            // A single tag is both first and last, so it gets both end treatments and the end
            // width.
            boolean last = i == count - 1;
            int width = DisplayUtils.dip2px(getContext(), first || last ? END_WIDTH_DP : MIDDLE_WIDTH_DP);

            VKPreCourseTagItemView normal = new VKPreCourseTagItemView(getContext());
            normal.setTagInfo(image, names.get(i), first, last);
            // The highlight moves before the callback runs, so a listener already sees the new
            // selection.
            normal.setSelectCallback(index -> {
                selectTag(index);
                if (callback != null) {
                    callback.onTagClick(index);
                }
            });
            row.addView(normal, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
            normalTags.add(normal);

            VKPreCourseSelectedTagItemView selected = new VKPreCourseSelectedTagItemView(getContext());
            // The selected tag is added to this RelativeLayout, above the row, before its layout
            // params are read; the cast relies on addView having given it this layout's
            // LayoutParams.
            addView(selected);
            selected.setTagInfo(image, names.get(i), first, last);
            LayoutParams params = (LayoutParams) selected.getLayoutParams();
            // The left margin is the sum of the earlier widths; for example, the third of three
            // tags starts at 168 + 186 = 354 dp.
            params.leftMargin = left;
            selected.setLayoutParams(params);
            selectedTags.add(selected);
            widths.add(width);
            left += width;
        }
        // With no names the bar stays empty and nothing is selected.
        if (count > 0) {
            selectTag(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a bar narrower than the row (a phone) shrinks every tag alike, the raised tags with them
        int full = 0;
        for (int width : widths) {
            full += width;
        }
        int space = MeasureSpec.getSize(widthMeasureSpec);
        // Scales only when the row would overflow and the parent gives a real limit. Example: 522
        // dp of tags in 400 dp gives a scale of about 0.766, so a 168 dp tag becomes about 128 dp.
        float scale = full > space && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? space / (float) full : 1f;
        int left = 0;
        for (int i = 0; i < widths.size(); i++) {
            // Truncating each width can leave the row a few pixels short of the space.
            int width = (int) (widths.get(i) * scale);
            normalTags.get(i).getLayoutParams().width = width;
            LayoutParams params = (LayoutParams) selectedTags.get(i).getLayoutParams();
            params.width = width;
            // Margins are rebuilt from the scaled widths, so each raised tag stays over its normal
            // tag.
            params.leftMargin = left;
            left += width;
        }
        // The params change before super measures, so this same pass already uses the new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void selectTag(int index) {
        // An index out of range, such as -1, clears every highlight.
        for (int i = 0; i < selectedTags.size(); i++) {
            selectedTags.get(i).setSelectState(i == index);
            // the divider right of a tag hides when it or the next one is selected
            normalTags.get(i).setSelectState(i == index || i + 1 == index);
        }
    }

    @Override
    public void setOnTagSelectCallback(VKPreCourseTagItemView.onTagSelectCallback callback) {
        this.callback = callback;
    }
}
