/*
 * Watches global layout on the activity's decor view and compares the view's height with the
 * visible display frame to decide whether the keyboard is up. Listeners are notified only when
 * that state flips. init must run before any event can reach a listener. keyboardShown starts
 * false, so a keyboard already open at the first layout is reported as a show. The static helpers
 * show or hide the input method for a given view.
 */
package com.cyvonex.aichat.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes (the visible window shrinks by more than a fifth of
 * the screen), and opens/closes it for a view.
 */
public class SoftKeyBoardHelper {

    public interface OnSoftKeyboardChangeListener {
        void keyBoardShow();

        void keyBoardHide();
    }

    /**
     * Registered callbacks, kept free of duplicates by addListener.
     */
    private final List<OnSoftKeyboardChangeListener> listeners = new ArrayList<>();
    /**
     * The last state reported. Repeated layouts with the keyboard still up send only one
     * keyBoardShow.
     */
    private boolean keyboardShown;

    public void init(Activity activity) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int height = root.getHeight();
                // Example: a decor height of 2000 and a visible frame of 1300 leave 700 covered,
                // which is more than 400, so the keyboard counts as shown. A 100 px gap stays
                // below the limit. A height of 0 before the first layout counts as hidden.
                boolean shown = height > 0 && height - visibleFrame.height() > height / 5;
                if (shown != keyboardShown) {
                    keyboardShown = shown;
                    // Iterates over a copy, so a callback can add or remove listeners without a
                    // ConcurrentModificationException.
                    for (OnSoftKeyboardChangeListener listener : new ArrayList<>(listeners)) {
                        if (shown) {
                            listener.keyBoardShow();
                        } else {
                            listener.keyBoardHide();
                        }
                    }
                }
            }
        });
    }

    public void addListener(OnSoftKeyboardChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnSoftKeyboardChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no input manager or no view, nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because showSoftInput works on the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
