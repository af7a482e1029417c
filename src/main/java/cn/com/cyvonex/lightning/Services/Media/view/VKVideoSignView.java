/*
 * Shows a row of five volume lamps and sets each to a lit or idle image to match the count passed
 * to showVolumeLightCount. Construction inflates the layout and collects the lamp views in display
 * order. Later calls repaint only the lamps between the old count, held in curCount, and the new
 * one.
 */
package cn.com.cyvonex.lightning.Services.Media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.cyvonex.lightning.R;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 音量显示
 **/
@Instrumented
public class VKVideoSignView extends RelativeLayout {
    private Context context;
    /**
     * Lamp views in display order, index 0 being the first lamp; filled once by init.
     */
    private List<ImageView> volumeViews = new ArrayList<>();
    /**
     * Starts at 0, meaning no lamp lit. It stores the requested count even when that is above
     * volumeSize, and later calls compare against that stored value.
     */
    private int curCount;//当前亮的灯
    private int volumeSize;

    /**
     * Repaints only the lamps whose state changes. Going up, the loop starts one below the old
     * count, so going from 2 to 4 sets indices 1, 2 and 3; starting from 0, index -1 is skipped by
     * the bounds check. Indices at or past volumeSize are skipped, so a count of 7 lights five
     * lamps but stores 7.
     */
    public void showVolumeLightCount(int cur) {
        if (curCount == cur) {
            return;
        }

        if (curCount < cur) {
            for (int i = curCount - 1; i < cur; i++) {
                if (i >= 0 && i < volumeSize) {
                    volumeViews.get(i).setImageResource(R.drawable.vk_volum_light);
                }
            }
            curCount = cur;
        } else {
            // From 4 to 2, lamps 2..3 (the third and fourth) are dimmed.
            for (int i = cur; i < curCount; i++) {
                if (i >= 0 && i < volumeSize) {
                    volumeViews.get(i).setImageResource(R.drawable.vk_volum_idle);
                }
            }
            curCount = cur;
        }
    }

    public void setWifiVisible(String networkName) {
    }

    public void resetWeakNetWorkCount() {
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.vk_video_sign_layout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.vk_video_sign_layout, this);
        }

        ImageView iv01 = findViewById(R.id.iv_volume_01);
        ImageView iv02 = findViewById(R.id.iv_volume_02);
        ImageView iv03 = findViewById(R.id.iv_volume_03);
        ImageView iv04 = findViewById(R.id.iv_volume_04);
        ImageView iv05 = findViewById(R.id.iv_volume_05);
        volumeViews.add(iv01);
        volumeViews.add(iv02);
        volumeViews.add(iv03);
        volumeViews.add(iv04);
        volumeViews.add(iv05);
        volumeSize = volumeViews.size();
    }

    public VKVideoSignView(Context context) {
        super(context);
        // The field is assigned before init because init inflates the layout with it.
        this.context = context;
        init();
    }

    public VKVideoSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public VKVideoSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }
}
