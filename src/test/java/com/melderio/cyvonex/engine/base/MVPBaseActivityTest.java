/*
 * Exercises the MVP base activity and the base recycler adapter. GreetingScreen is a minimal
 * screen whose presenter creation also turns on EventBus; it records the view its presenter holds
 * when initView runs and the last String posted to it. The first test checks that order and the
 * cleanup on destroy, and the adapter tests run list operations and the change notices a
 * RecyclerView observer receives. The router is initialised before each test.
 */
package com.melderio.cyvonex.engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melderio.cyvonex.engine.base.adapter.BaseRecyclerAdapter;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseActivity;
import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.base.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.PageRouter;

@RunWith(RobolectricTestRunner.class)
public class MVPBaseActivityTest {

    public interface GreetingView extends MVPBaseInter {
    }

    public static class GreetingScreen extends MVPBaseActivity<GreetingView, BasePresenter<GreetingView>>
            implements GreetingView {
        /**
         * Captured in initView to show the presenter already holds this screen at that point.
         */
        GreetingView attachedAtInit;
        String event;

        @Override
        public BasePresenter<GreetingView> createPresenter() {
            // The test expects this to make posted Strings reach onEvent and the screen to be
            // unregistered after destroy.
            enableEventBus();
            return new BasePresenter<>();
        }

        @Override
        public int getLayoutId() {
            // The platform layout holds a TextView with id text1, which the test looks up to prove
            // inflation happened.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView() {
            attachedAtInit = presenter.getView();
        }

        @Override
        public void initData() {
        }

        /**
         * No thread mode is given, so EventBus delivers on the posting thread and the assertion
         * right after post sees the value.
         */
        @Subscribe
        public void onEvent(String event) {
            this.event = event;
        }
    }

    static class Holder extends BaseViewHolder<String> {
        Holder(View view) {
            super(view);
        }

        @Override
        public void updateData(String data, int position) {
            ((TextView) itemView).setText(data);
        }
    }

    static class Adapter extends BaseRecyclerAdapter<String, Holder> {
        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public Holder newViewHolder(View view, int viewType) {
            return new Holder(view);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // Each row is the platform single-TextView layout, which lets Holder cast itemView to
            // TextView.
            return android.R.layout.simple_list_item_1;
        }
    }

    @Before
    public void setUp() {
        PageRouter.init(RuntimeEnvironment.getApplication(), "vipenglish");
    }

    @Test
    public void presenterIsAttachedBeforeInitAndDetachedOnDestroy() {
        ActivityController<GreetingScreen> controller = Robolectric.buildActivity(GreetingScreen.class).setup();
        GreetingScreen screen = controller.get();
        assertSame(screen, screen.attachedAtInit);
        assertNotNull(screen.findViewById(android.R.id.text1));

        EventBus.getDefault().post("hello");
        assertEquals("hello", screen.event);

        // Kept before destroy so the detached presenter can still be checked afterwards.
        BasePresenter<GreetingView> presenter = screen.presenter;
        controller.destroy();
        assertNull(presenter.getView());
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void adapterListOperations() {
        Adapter adapter = new Adapter();
        adapter.resetItems(new ArrayList<>(Arrays.asList("b", "c")));
        adapter.addItemFirst("a");
        // "c" is already present, so the list stays a, b, c, and the final a, b, c, d has no
        // duplicate.
        adapter.addItemIfAbsent("c");
        adapter.appendItems(new ArrayList<>(Arrays.asList("d")));
        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getItems());

        adapter.removeItem("b");
        // After removing "b" the list is a, c, d; replacing index 0 gives x, c, d.
        adapter.setItemAt("x", 0);
        assertEquals(Arrays.asList("x", "c", "d"), adapter.getItems());

        // The FrameLayout is only the parent for inflation, with view type 0.
        Holder holder = (Holder) adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 1 of x, c, d shows "c".
        adapter.onBindViewHolder(holder, 1);
        assertEquals("c", ((TextView) holder.itemView).getText().toString());

        adapter.clearItems();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void appendedItemsAreNotifiedAsInsertedRows() {
        Adapter adapter = new Adapter();
        adapter.resetItems(new ArrayList<>(Arrays.asList("a", "b")));
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                events.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                events.add("inserted " + start + "+" + count);
            }
        });
        adapter.appendItems(new ArrayList<>(Arrays.asList("c", "d")));
        // Appending two items after two gives one insert starting at 2 for 2 items and no change
        // notice, which the observer would also have logged.
        assertEquals(Arrays.asList("inserted 2+2"), events);
    }
}
