/*
 * Runs the real start path under Robolectric with native graphics and reports where it stops. It
 * binds the account accessor, optionally points the environment at a server given by a system
 * property, and follows activity starts from the launcher intent through StartFlow.follow. It then
 * reads the final screen. Texts come from both plain views and Compose semantics trees, for the
 * screen and any dialog still showing, and the same two windows are drawn into one PNG. The only
 * assertion is that a screen was reached; the printed output is the result.
 */
package com.cyvonex.vipenglish.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.cyvonex.vipenglish.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppEnvironment;

/**
 * The program's start (README "Start"): the manifest's Application, the launcher SplashActivity,
 * then every activity the app starts, until one waits for the user. Prints that screen's class and
 * its visible texts and saves a picture of it to target/start.png. With -Dstart.server=URL the
 * app's local server setting points every request at that server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StartFlow.bindAccountAccessorToThisApp();
        // An empty default means no override, so the app keeps its configured hosts.
        String server = System.getProperty("start.server", "");
        if (!server.isEmpty()) {
            AppEnvironment.INSTANCE.setEnvironment(server);
        }
        System.out.println("LOCAL SERVER: " + (server.isEmpty() ? "none (the app's own hosts)" : server));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // a request that fails waits out the app's own 5 s timeout before it moves on
        Activity screen = StartFlow.follow(launcher, 6000);
        // The latest dialog may already be dismissed, so only a showing one is kept for the texts
        // and the picture.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }

        List<String> texts = new ArrayList<>();
        // Texts are gathered depth-first, screen before dialog, so the printout follows view
        // order.
        collect(screen.getWindow().getDecorView(), texts);
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("START SCREEN: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // A relative path, resolved against the working directory of the test run.
        File picture = new File("target/start.png");
        save(screen, dialog, picture);
        System.out.println("PICTURE: " + picture.getAbsolutePath());
        assertNotNull(screen);
    }

    /**
     * Skips an invisible or gone view together with its whole subtree. ComposeTree.root also
     * searches descendants, so root can be non-null for an ordinary group. The instanceof check
     * makes the semantics walk happen only at the compose view itself. Without it, a parent group
     * would read the tree, and then its children would read it again. The return after the walk
     * keeps the compose view's inner views from being read as well.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        SemanticsNode root = ComposeTree.root(view);
        if (view instanceof androidx.compose.ui.platform.ViewRootForTest && root != null) {
            collect(root, texts);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Walks the unmerged semantics tree depth-first and adds every text entry of each node; a
     * single node can carry several.
     */
    private static void collect(SemanticsNode node, List<String> texts) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString s : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(s.getText());
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, texts);
        }
    }

    /** The screen's window, with a dialog it shows drawn centred on top. */
    private static void save(Activity screen, Dialog dialog, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A decor view that was never laid out reports 0, and createBitmap rejects a zero size, so
        // the bitmap is at least 1×1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Dims the whole screen with a translucent black before the dialog is drawn over it.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: a 1080-wide screen and an 800-wide dialog give a shift of (1080
            // - 800) / 2 = 140.
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            // Undoes the translate, pairing with save().
            canvas.restore();
        }
        // Creates target/ if it is absent; a failure here surfaces as the FileOutputStream
        // exception.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
