/*
 * Shows a centred horizontal row of five stars from the inflated layout. It lights the first N of
 * them by setting the selected state of each star's inner icon.
 */
package cn.com.cyvonex.majorplayback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.cyvonex.majorplayback.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;

@Instrumented
public class VKMajorPbStarView extends LinearLayout {

    private Context context;
    private ArrayList<View> stars;

    public VKMajorPbStarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VKMajorPbStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VKMajorPbStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        XMLParseInstrumentation.inflate(LayoutInflater.from(context), R.layout.vk_major_pb_star_layout, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        stars = new ArrayList<>();
        // List order fixes which star lights first. Each entry is a container whose iv_room_star
        // child carries the selected state.
        stars.add(this.findViewById(R.id.title_star1));
        stars.add(this.findViewById(R.id.title_star2));
        stars.add(this.findViewById(R.id.title_star3));
        stars.add(this.findViewById(R.id.title_star4));
        stars.add(this.findViewById(R.id.title_star5));
    }

    public void setStarCount(int starCount) {
        // Every star is cleared first, so lowering the count from 4 to 2 turns off stars 3 and 4.
        for (int i =0; i<stars.size(); i++) {
            View star = stars.get(i);
            star.findViewById(R.id.iv_room_star).setSelected(false);
        }
        // Zero or negative counts leave all five stars off.
        if(starCount <=0){
            return;
        }
        // The loop indexes stars directly, so starCount must not exceed stars.size(), which is
        // five. For 3, stars 1 to 3 are selected.
        for (int i =0; i<starCount; i++) {
            View star = stars.get(i);
            star.findViewById(R.id.iv_room_star).setSelected(true);
        }
    }
}
