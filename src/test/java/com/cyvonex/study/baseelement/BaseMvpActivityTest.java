/*
 * Drives a minimal screen built on BaseMvpActivity through its Robolectric lifecycle and checks
 * what the base class does for it. Screen supplies the empty-page layout and registers the message
 * view for clicks. It records every view the base class passes to clickEvent. The presenter is
 * read back through Presenter.view(), first while the screen is running and again after destroy.
 * The one test runs in order, with clicks first, then the empty state, then the loading dialog,
 * and teardown last.
 */
package com.cyvonex.study.baseelement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvonex.study.baseelement.basemvp.BaseModule;
import com.cyvonex.study.baseelement.basemvp.BaseMvpActivity;
import com.cyvonex.study.baseelement.basemvp.BasePresenter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The study base screen: the content sits in the outer layer, registered views' clicks reach the
 * screen (a double tap counts once), the empty states show with their retry button, a loading
 * dialog shows its text, and the presenter lives as long as the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMvpActivityTest {

    /**
     * An empty model that only fills the model type parameter of the base presenter and activity.
     */
    public static class Model implements BaseModule {
    }

    /**
     * Exposes the inherited view field so the test can see when the base class attaches and
     * detaches the screen.
     */
    public static class Presenter extends BasePresenter<Model, IView> {
        IView view() {
            return view;
        }
    }

    /**
     * Its clicks list grows by one each time the base class passes a registered view to
     * clickEvent, so its size counts the clicks that got through.
     */
    public static class Screen extends BaseMvpActivity<Model, Presenter> implements IView {
        final ArrayList<View> clicks = new ArrayList<>();

        @Override public int setLayoutRes() { return R.layout.lib_framework_layout_emptypage; }
        @Override public void handleView() { }
        @Override public void business() { }
        /**
         * Returning this makes the screen itself the presenter's view, which the assertion after
         * the clicks compares with assertSame.
         */
        @Override public IView getIView() { return this; }
        @Override public Presenter createPresenter() { return new Presenter(); }
        @Override public Model createModel() { return new Model(); }
        @Override public void clickEvent(View view) { clicks.add(view); }

        @Override
        public ArrayList<View> returnOnClickView(ArrayList<View> arr) {
            arr.add(findViewById(R.id.txt_msg));
            return arr;
        }
    }

    @Test
    public void showsContentStatesClicksAndLoading() {
        // setup() runs create, start and resume, so the presenter is built and attached before any
        // assertion.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        View message = screen.findViewById(R.id.txt_msg);
        message.performClick();
        // The second click follows the first with no time between, so the base class drops it and
        // clicks holds one view.
        message.performClick();
        assertEquals(1, screen.clicks.size());
        assertSame(screen, screen.presenter.view());

        // A one-element array lets the lambda below count retries, since a lambda can only capture
        // an effectively final local.
        int[] retries = new int[1];
        screen.showEmpty(BaseSubstituteEnum.noNet, v -> retries[0]++);
        assertEquals(View.VISIBLE, screen.getEmptyView().getVisibility());
        screen.getEmptyView().findViewById(R.id.empty_btn).performClick();
        assertEquals(1, retries[0]);
        screen.dismissEmpty();
        assertEquals(View.GONE, screen.getEmptyView().getVisibility());

        // Java-only pipeline: the native memory chunks and transcoder need libimagepipeline.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        screen.showProgressDialog("Loading");
        assertTrue(screen.getLoadingDialogStatus());
        screen.dismissProgressDialog();
        // After the dismiss the status must read false, so the dialog is really gone and was not
        // only hidden by the assertion above.
        assertTrue(!screen.getLoadingDialogStatus());

        // The lifecycle is walked in order down to destroy, which is where the base class detaches
        // the screen, leaving presenter.view() null.
        controller.pause().stop().destroy();
        assertNull(screen.presenter.view());
    }
}
