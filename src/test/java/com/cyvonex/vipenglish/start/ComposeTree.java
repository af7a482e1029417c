/*
 * Finds, reads and clicks Compose elements by their text, through the semantics tree of the first
 * compose root in a view hierarchy. It also drives the main looper so that click effects and
 * background results land. find searches the unmerged tree depth-first and returns the first node
 * whose text list holds an exact match; click and isSelected build on it. await mixes idling with
 * short real sleeps so results from worker threads can arrive.
 */
package com.cyvonex.vipenglish.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

/**
 * Reads and clicks Compose content the way a user sees it: by the text on screen, through the
 * semantics tree of the window's compose view (no compose test library here).
 */
final class ComposeTree {
    /**
     * Static helpers only; never instantiated.
     */
    private ComposeTree() {
    }

    /**
     * Five passes also run main-thread tasks posted by tasks of the pass before.
     */
    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles the main thread until the condition holds (work on IO threads: DataStore, network). */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of idling plus a 30 ms sleep, then one final idle for whatever the last
        // result posted. It never fails on its own when the condition stays false; callers check
        // the state afterwards.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle();
            Thread.sleep(30);
        }
        idle();
    }

    /**
     * Depth-first, and the first compose root found wins; a view that is neither a compose root
     * nor a group yields null.
     */
    static SemanticsNode root(View view) {
        if (view instanceof ViewRootForTest) {
            return ((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SemanticsNode node = root(group.getChildAt(i));
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    static SemanticsNode find(View window, String text) {
        SemanticsNode root = root(window);
        return root == null ? null : find(root, text);
    }

    /**
     * Matches the whole text exactly and case-sensitively, so a partial text is not found.
     */
    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            List<AnnotatedString> texts = node.getConfig().get(SemanticsProperties.INSTANCE.getText());
            for (AnnotatedString s : texts) {
                if (s.getText().equals(text)) {
                    return node;
                }
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the element showing the text (or its nearest clickable parent). */
    static void click(View window, String text) {
        SemanticsNode node = find(window, text);
        if (node == null) {
            throw new AssertionError("not on screen: " + text);
        }
        // Climbs from the text node, itself included, to the nearest node with an onClick action,
        // since a text often sits inside a clickable container.
        while (!node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        // The action's return value is ignored; the idle that follows lets recomposition and
        // posted work run.
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        idle();
    }

    static boolean isSelected(View window, String text) {
        SemanticsNode node = find(window, text);
        // False when the text is absent or its node has no Selected property; only the node
        // holding the text is checked, not its parents.
        return node != null && node.getConfig().contains(SemanticsProperties.INSTANCE.getSelected())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getSelected());
    }
}
