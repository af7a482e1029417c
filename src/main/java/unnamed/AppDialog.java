/*
 * AlertDialog subclass with two builders. One collects the title, message, buttons and dismiss
 * listener and applies them in create; the other wraps a custom view. The builders only store
 * values, so nothing touches a dialog until create or build, and each of those calls makes a new
 * dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog, built by DialogHelper: title, message, up to two buttons.
 */
public class AppDialog extends AlertDialog {

    protected AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Setters return this for chaining; a later call to the same setter replaces the earlier
     * value.
     */
    public static class AppDialogBuilder {
        private final Context context;
        private final int style;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public AppDialogBuilder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public AppDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AppDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AppDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AppDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AppDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AppDialog create() {
            AppDialog dialog = new AppDialog(context, style);
            // A null title is skipped, leaving the dialog without one; the message is set even
            // when it is null.
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            // A button appears only when it has text; a null listener still gives a button, and
            // clicking it closes the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Set even when null, which leaves the new dialog without a dismiss listener.
            dialog.setOnDismissListener(dismissListener);
            return dialog;
        }
    }

    public static class AppCustomDialogBuilder {
        private final Context context;
        private final int style;
        private View view;

        public AppCustomDialogBuilder(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        public AppCustomDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public AppDialog build() {
            AppDialog dialog = new AppDialog(context, style);
            // The view has to be set before the dialog is shown, and build does that before
            // returning.
            dialog.setView(view);
            return dialog;
        }
    }
}
