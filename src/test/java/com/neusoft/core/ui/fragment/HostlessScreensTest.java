/*
 * Adds fragments that no app screen shows to a bare FragmentActivity and checks what they render:
 * the run bottom buttons, the lap header with its per-kilometre list, the chat photo, and each
 * guide dialog closing on its OK button. Plain fragments go through add, which commits
 * synchronously so their view exists on return. Guide dialogs go through GuideDialogFragment.show
 * instead and need the main looper idled before the lookup by tag finds them.
 */
package com.neusoft.core.ui.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.run.ui.fragment.RunBottomFragment;
import com.neusoft.core.run.ui.fragment.RunRoundFragment;
import com.neusoft.core.ui.fragment.common.chat.ChatPhotoFragment;
import com.neusoft.core.ui.fragment.dialog.GuideDialogExFragment;
import com.neusoft.core.ui.fragment.dialog.GuideDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.neusoft.testutil.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens no app screen opens (no host adds them, or the call that would is never made), in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class HostlessScreensTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host and no
     * fragment added in one test reaches another.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private View add(Fragment fragment) {
        // commitNow runs the transaction at once, so onCreateView has run and getView is non-null
        // when add returns; a plain commit would leave the view null until the looper is idled.
        // Fragments pile up in the same content container, but each returned view is that
        // fragment's own root, so findViewById looks only inside it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void runButtonsLapHeaderAndChatPhotoShowTheirViews() {
        View bottom = add(new RunBottomFragment());
        // Before a run starts, the start button shows and the save button is gone.
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.img_run_start).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(R.id.img_save).getVisibility());

        View round = add(new RunRoundFragment());
        assertEquals("跑圈", text(round, R.id.txt_item_three_1));
        assertEquals("配速", text(round, R.id.txt_item_three_3));
        assertTrue(round.findViewById(R.id.lv_per_km) instanceof ListView);

        // The arguments are set before add, while the fragment is not yet active.
        ChatPhotoFragment photo = new ChatPhotoFragment();
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1/chat/1.jpg");
        photo.setArguments(args);
        assertTrue(add(photo).findViewById(R.id.img_photo) instanceof ImageView);
    }

    /** Run and space guides (their screens never call newComerGuide), home, message and run-group ones. */
    @Test
    public void guidesNoScreenShowsCloseOnOk() {
        // The five models mix GuideDialogFragment and GuideDialogExFragment constants, yet all go
        // through GuideDialogFragment.show.
        int[] models = {GuideDialogFragment.MODEL_RUN, GuideDialogFragment.MODEL_USER, GuideDialogExFragment.MODEL_HOME,
                GuideDialogExFragment.MODEL_MESSAGE, GuideDialogExFragment.MODEL_RUNGROUP_DETAIL};
        for (int model : models) {
            GuideDialogFragment.show(host.getSupportFragmentManager(), model);
            // Idling runs the transaction show left pending, so the lookup by tag below finds the
            // dialog.
            shadowOf(Looper.getMainLooper()).idle();
            // Every model, including the Ex ones, is found under GuideDialogFragment's class name
            // as tag.
            DialogFragment guide = (DialogFragment) host.getSupportFragmentManager()
                    .findFragmentByTag(GuideDialogFragment.class.getName());
            guide.getView().findViewById(R.id.guide_ok).performClick();
            // Dismissal finishes only once the looper runs, so isAdded is checked after idling;
            // the model in the message names the guide that failed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("guide " + model, guide.isAdded());
        }
    }
}
