/*
 * Shows short toasts, either a plain text toast or one built from the jk_layout_toast layout,
 * reusing one static Toast per kind across calls. A later message is set on that same toast object
 * rather than on a new one, and the first caller's context stays held by each cached toast.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.sdk.raptor.R;

@Instrumented
public class MToast {
    private static Toast toast;
    private static Toast toastCustom;

    private MToast() {
    }

    public static void showToast(Context context, String message) {
        // Only the first call creates the toast; later calls only change its text and show it
        // again.
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }

    public static void showToastCustom(Context context, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh view is inflated on every call and swapped into the cached custom toast, so the
        // text is never reused between calls.
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.jk_layout_toast, null);
        TextView textView = view.findViewById(R.id.tv_toast);
        textView.setText(message);

        if (toastCustom == null) {
            toastCustom = new Toast(context);
        }
        toastCustom.setView(view);
        toastCustom.setDuration(Toast.LENGTH_SHORT);
        toastCustom.show();
        toastCustom.setGravity(Gravity.CENTER, 0, 0);
    }
}
