/*
 * Exercises BaseActivity through TitledActivity, a subclass that builds the title bar, the no-data
 * view and a fragment container in code. Tests cover the two title variants and show that the
 * no-data and network-error views exclude each other. They also cover fragment replacement with
 * and without the back stack, and clearAllActivity finishing both open activities.
 */
package com.neusoft.core.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** BaseActivity's title bar (the app's include_title layout), fragment switching and activity stack. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Builds the view tree that BaseActivity's title and empty-state methods act on: include_title
     * and include_no_data stacked vertically, then a FrameLayout with id fragment_container for
     * the fragment tests.
     */
    public static class TitledActivity extends BaseActivity {
        @Override
        protected void onActivityCreate(Bundle savedInstanceState) {
            // The theme is set before inflating so the included layouts resolve their styled
            // attributes against it.
            setTheme(R.style.AppTheme);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater.from(this).inflate(R.layout.include_title, root, true);
            LayoutInflater.from(this).inflate(R.layout.include_no_data, root, true);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fragment_container);
            root.addView(container);
            setContentView(root);
        }

        /**
         * Left empty: the tests call BaseActivity's methods directly and need nothing beyond the
         * layout.
         */
        @Override
        protected void initView() {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }
    }

    /**
     * Shows the string stored under "label" in its arguments, so a test can tell which fragment is
     * in the container. It must be made through of, because a bare instance has no arguments and
     * getArguments would return null.
     */
    public static class LabelFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText(getArguments().getString("label"));
            return text;
        }

        static LabelFragment of(String label) {
            LabelFragment fragment = new LabelFragment();
            Bundle args = new Bundle();
            args.putString("label", label);
            fragment.setArguments(args);
            return fragment;
        }
    }

    private static int visibility(TitledActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void titleVariantsShowTheirOwnControls() {
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);

        activity.initTitle("Settings");
        assertEquals("Settings", ((TextView) activity.findViewById(R.id.txt_title_name)).getText().toString());
        assertEquals(View.VISIBLE, visibility(activity, R.id.btn_title_back));
        assertEquals(View.GONE, visibility(activity, R.id.txt_cancel_left));
        assertEquals(View.GONE, visibility(activity, R.id.txt_action_name));

        // The single-argument form showed only the back button; the three-argument form swaps it
        // for a cancel text on the left and an action text on the right, and clicking the cancel
        // text finishes the activity.
        activity.initTitle("Edit", "Cancel", "Save");
        assertEquals(View.GONE, visibility(activity, R.id.btn_title_back));
        assertEquals(View.VISIBLE, visibility(activity, R.id.txt_cancel_left));
        assertEquals("Save", ((TextView) activity.findViewById(R.id.txt_action_name)).getText().toString());

        activity.findViewById(R.id.txt_cancel_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDataAndNetworkErrorViewsExcludeEachOther() {
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);

        activity.showNetworkError();
        assertEquals(View.VISIBLE, visibility(activity, R.id.network_img));
        // showNoDataView hides the network-error image that showNetworkError made visible, so only
        // one of the two shows at a time.
        activity.showNoDataView("No runs yet");
        assertEquals(View.GONE, visibility(activity, R.id.network_img));
        assertEquals("No runs yet", ((TextView) activity.findViewById(R.id.no_data)).getText().toString());
    }

    @Test
    public void fragmentsReplaceEachOtherAndBackPopsTheBackStack() {
        TitledActivity activity = Robolectric.setupActivity(TitledActivity.class);
        LabelFragment first = LabelFragment.of("first");
        LabelFragment second = LabelFragment.of("second");

        activity.instantiateFrament(R.id.fragment_container, first);
        // Idling the main looper runs any transaction still pending before the container's
        // fragment is read.
        shadowOf(getMainLooper()).idle();
        assertSame(first, activity.findFragmentById(R.id.fragment_container));

        activity.instantiateFramentToBackStack(R.id.fragment_container, second);
        shadowOf(getMainLooper()).idle();
        assertSame(second, activity.findFragmentById(R.id.fragment_container));

        // The second fragment went on the back stack, so back pops it and restores the first
        // instead of finishing the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertSame(first, activity.findFragmentById(R.id.fragment_container));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void activitiesAreTrackedUntilAllAreClosed() {
        ActivityController<TitledActivity> one = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity two = Robolectric.setupActivity(TitledActivity.class);

        // Calling it on two also finishes one, so the record of open activities is shared across
        // instances rather than held by each activity.
        two.clearAllActivity();
        assertTrue(one.get().isFinishing());
        assertTrue(two.isFinishing());
    }
}
