/*
 * Checks under Robolectric how CommonErrorView changes its message and button row by type. The
 * network-error type shows only the right button, with the refresh label, and the empty-data type
 * hides the whole row. Setting both button texts and then calling build brings the row back.
 */
package com.cyvonex.vipenglish.commonui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.vipenglish.commonui.widget.CommonErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonErrorViewTest {

    @Test
    public void showsButtonsByType() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonErrorView view = new CommonErrorView(activity);
        // Setting the view as content attaches it to a live window while its visibility changes
        // are read back.
        activity.setContentView(view);
        View buttons = view.findViewById(R.id.common_button_container);
        TextView left = view.findViewById(R.id.common_error_left_button);
        TextView right = view.findViewById(R.id.common_error_right_button);
        TextView text = view.findViewById(R.id.common_empty_textView);

        view.setCommonType(CommonErrorView.TYPE_NET_ERROR);
        assertEquals(activity.getString(R.string.common_ui_network_error), text.getText().toString());
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(activity.getString(R.string.common_ui_refresh), right.getText().toString());

        view.setCommonType(CommonErrorView.TYPE_DATA_NULL);
        assertEquals(View.GONE, buttons.getVisibility());

        // After TYPE_DATA_NULL hid the row, the chained setters followed by build must show it
        // again, with the left button's text applied.
        view.setLeftBtnText("back").setRightBtnText("retry").build();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals("back", left.getText().toString());
    }
}
