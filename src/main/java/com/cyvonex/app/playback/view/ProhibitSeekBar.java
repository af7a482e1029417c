/*
 * A SeekBar that accepts a progress change only when it lies within 3 of the last accepted value,
 * and sets the bar back to that value otherwise, so a tap far along the bar cannot jump playback.
 * Each constructor calls init, which installs the bar's own change listener. Callers subscribe
 * through setOnSeekBarListener and receive only accepted changes plus touch start and stop.
 * Calling setOnSeekBarChangeListener directly would replace the filtering.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProhibitSeekBar extends SeekBar {

    private OnSeekBarListener onSeekBarListener;

    /**
     * The last accepted progress; it starts at 0 and is the baseline for the plus-or-minus 3
     * window.
     */
    private int lastProgress;
    private Context context;

    public interface OnSeekBarListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }


    private void init() {
        //此处屏蔽用户滑动改变执行函数效果
        this.setOnSeekBarChangeListener(new

                                                OnSeekBarChangeListener() {

                                                    // The check ignores fromUser, so a setProgress from
                                                    // code that jumps more than 3 from lastProgress is
                                                    // reverted too.
                                                    @Override
                                                    public void onProgressChanged(
                                                            SeekBar seekBar,
                                                            int progress, boolean fromUser) {
                                                        // For example, with lastProgress at 10, progress 14 is
                                                        // reverted to 10, while 13 is accepted. The revert
                                                        // calls back with 10, which is in range, so the
                                                        // recursion ends there.
                                                        if (progress > lastProgress + 3
                                                                || progress < lastProgress - 3) {
                                                            seekBar.setProgress(lastProgress);
                                                            return; //lastProgress的作用是还原最后一次执行的值
                                                        }
                                                        seekBar.setProgress(progress);
                                                        // Only accepted values move the baseline and reach
                                                        // the outer listener.
                                                        lastProgress = progress;
                                                        if (onSeekBarListener != null) {
                                                            onSeekBarListener.onProgressChanged(seekBar, progress, fromUser);
                                                        }
                                                    }

                                                    @Override
                                                    public void onStartTrackingTouch(
                                                            SeekBar seekBar) {
                                                        // When a drag begins, the thumb is set back to the
                                                        // last accepted value.
                                                        seekBar.setProgress(lastProgress);
                                                        if (onSeekBarListener != null) {
                                                            onSeekBarListener.onStartTrackingTouch(seekBar);
                                                        }
                                                    }

                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onStopTrackingTouch(
                                                            SeekBar seekBar) {
                                                        if (onSeekBarListener != null) {
                                                            onSeekBarListener.onStopTrackingTouch(seekBar);
                                                        }
                                                        // After the outer listener, the end of a touch is
                                                        // recorded as a view click for analytics.
                                                        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                                                    }

                                                }

        );
    }

    /**
     * The listener may be null; each callback checks for null before forwarding.
     */
    public void setOnSeekBarListener(OnSeekBarListener onSeekBarListener) {
        this.onSeekBarListener = onSeekBarListener;
    }

    public ProhibitSeekBar(Context context) {
        super(context);
        init();
    }

    public ProhibitSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProhibitSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
