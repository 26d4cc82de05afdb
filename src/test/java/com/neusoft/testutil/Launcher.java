/*
 * Test helper that starts the app from its entry screen and reads what that screen shows. launch
 * starts the test server and builds WelcomeActivity. It then advances the main looper 3 s of
 * simulated time and builds whichever activity was started, using the recorded intent.
 * visibleTexts walks the view tree depth first and gathers the non-blank trimmed texts of shown
 * views.
 */
package com.neusoft.testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.core.ui.activity.prepare.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a person does: the launcher, past its splash delay, into the screen it opens. */
public final class Launcher {

    private Launcher() {
    }

    public static Activity launch() throws Exception {
        // The server is started before any screen, so requests made during setup reach it.
        TestServer.get();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the looper clock by 3000 ms, so work the welcome screen posted with a delay up to
        // that long runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The start may be recorded on the application or on the welcome activity, so both are
        // checked. If neither holds one, next stays null and the class lookup below throws.
        if (next == null) {
            next = shadowOf(welcome).getNextStartedActivity();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The texts a person sees on the screen: shown text views, and hints of empty fields. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so the walk stops here.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText contributes its hint instead. Other views with empty text
            // contribute nothing.
            CharSequence shown = text.getText().length() == 0 && text instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                texts.add(shown.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
