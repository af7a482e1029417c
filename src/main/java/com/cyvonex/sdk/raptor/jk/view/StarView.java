/*
 * Shows a row of five star images and lights a given number of them by setting their selected
 * state. The constructor inflates the star layout into this view and collects the five stars in
 * order, so index 0 is the first star.
 */
package com.cyvonex.sdk.raptor.jk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.raptor.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class StarView extends RelativeLayout {

    private ImageView star_01;
    private ImageView star_02;
    private ImageView star_03;
    private ImageView star_04;
    private ImageView star_05;

    private List<ImageView> starViews = new ArrayList<>();

    private Context context;

    public StarView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.jk_layout_star, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.jk_layout_star, this);
        }
        star_01 = findViewById(R.id.star_01);
        star_02 = findViewById(R.id.star_02);
        star_03 = findViewById(R.id.star_03);
        star_04 = findViewById(R.id.star_04);
        star_05 = findViewById(R.id.star_05);
        starViews.add(star_01);
        starViews.add(star_02);
        starViews.add(star_03);
        starViews.add(star_04);
        starViews.add(star_05);
    }

    public void setAllStarDefault(){
        for (int i=0;i<starViews.size();i++){
            starViews.get(i).setSelected(false);
        }
    }

    /**
     * A count above five leaves every star unchanged. Otherwise all stars are cleared and the
     * first lightCount are selected, so 3 selects stars 1 to 3 and clears 4 and 5, while zero or a
     * negative count clears them all.
     */
    public void setStarLightCount(int lightCount){
        if (lightCount > starViews.size()){
            return;
        }
        setAllStarDefault();
        for (int i=0;i<lightCount;i++){
            starViews.get(i).setSelected(true);
        }
    }
}
