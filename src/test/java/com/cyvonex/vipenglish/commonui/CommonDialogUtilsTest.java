/*
 * Shows dialogs through CommonDialogUtils on a set-up activity and reads the result back from the
 * dialog's views and the config objects. The first test checks that each text field lands in its
 * view, that the card keeps its fixed width, and that confirm both closes the dialog and calls
 * back once. The second test checks that the never-show checkbox starts from the config flag and
 * writes each change back into it.
 */
package com.cyvonex.vipenglish.commonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.vipenglish.commonui.dialog.CommonDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialogConfig;
import unnamed.NeverDialogConfig;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogUtilsTest {

    @Test
    public void simpleDialogShowsConfiguredTextAndCallsBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        CommonDialogConfig config = new CommonDialogConfig();
        config.title = "Exit?";
        config.content = "Your answers are lost";
        config.cancelText = "Stay";
        config.confirmText = "Leave";
        config.confirmListener = v -> clicks.add("confirm");

        Dialog dialog = CommonDialogUtils.showSimpleDialog(activity, config);
        assertTrue(dialog.isShowing());
        // inflated with no parent, the card still keeps its 280dp width
        shadowOf(Looper.getMainLooper()).idle();
        // 280dp is converted to pixels with the screen density, so density 2 expects 560 px; the
        // 0.5 tolerance absorbs rounding.
        assertEquals(280 * activity.getResources().getDisplayMetrics().density, dialog.findViewById(R.id.dialog_content_parent).getWidth(), 0.5f);
        assertEquals("Exit?", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Your answers are lost", ((TextView) dialog.findViewById(R.id.dialog_common_desc)).getText().toString());
        TextView left = dialog.findViewById(R.id.dialog_left_btn);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("Stay", left.getText().toString());
        TextView right = dialog.findViewById(R.id.dialog_right_btn);
        assertEquals("Leave", right.getText().toString());

        right.performClick();
        // One click on the right button both closes the dialog and records exactly one confirm.
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), clicks);
    }

    @Test
    public void neverDialogRecordsTheBoxChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NeverDialogConfig config = new NeverDialogConfig();
        config.message = "Quit the chat?";
        config.confirmText = "OK";
        config.neverShowFlag = true;
        Dialog dialog = CommonDialogUtils.showNeverDialog(activity, config);
        CheckBox box = dialog.findViewById(R.id.dialog_common_never);
        // The box shows the flag's value at the moment the dialog is shown.
        assertTrue(box.isChecked());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_left_btn).getVisibility());

        box.performClick();
        // Clicking unchecks the box, and the dialog writes that into the same config object, so
        // the caller reads the choice from config.
        assertFalse(config.neverShowFlag);
    }
}
