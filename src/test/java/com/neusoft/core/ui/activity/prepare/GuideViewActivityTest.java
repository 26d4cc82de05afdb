/*
 * Drives GuideViewActivity and EcnuVerifyActivity under Robolectric and checks which screen each
 * one sends the user to. The guide tests build the activity with an empty intent and read its
 * pager and dot row. They check the class named by the next started intent and that the guide is
 * finishing. Whether a user id is saved in the user preferences decides between the login screen
 * and the home tabs. The verification test gives the page address as an intent extra. It then
 * calls the page's JavaScript bridge directly, first with a failing answer and then with a passing
 * one.
 */
package com.neusoft.core.ui.activity.prepare;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.ui.activity.home.HomeTabActivity;
import com.neusoft.core.ui.activity.login.LoginWayActivity;
import com.neusoft.core.ui.fragment.common.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide shown on first start, and the verification page that the Ecnu build shows after it. */
@RunWith(RobolectricTestRunner.class)
public class GuideViewActivityTest {

    /**
     * Returns the drawable resource id that the dot at this index was created from, which tells
     * the selected dot apart from the unselected ones. Every child of the dot row must be an
     * ImageView, or the cast fails.
     */
    private static int dot(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void guidePagesEndInTheLoginScreenWhenNoUserIsSaved() {
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, new Intent()).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.point_group);
        // There is one dot for each guide page, so the page count and the dot count must both be
        // six.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, dots.getChildCount());
        assertEquals(R.drawable.icon_rungroup_item_selected, dot(dots, 0));

        // Jumps straight to the last page (index 5) with no animation. Idling the main looper lets
        // the page-change handling run before the dots and the skip button are read.
        pager.setCurrentItem(5, false);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.icon_rungroup_item_selected, dot(dots, 5));
        assertEquals(R.drawable.icon_rungroup_item_unselected, dot(dots, 0));
        assertEquals(View.INVISIBLE, guide.findViewById(R.id.skip_guide).getVisibility());

        // the last page's picture is the one that can be tapped
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.image);
            if (image.hasOnClickListeners()) {
                image.performClick();
            }
        }
        assertEquals(LoginWayActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide finishes, so going back from login does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void skippingTheGuideOpensHomeForASavedUser() {
        // Saving a user id before the activity is built is what sends the skip button to the home
        // tabs instead of login.
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, new Intent()).setup().get();
        guide.findViewById(R.id.skip_guide).performClick();
        assertEquals(HomeTabActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void verificationPageLoadsItsAddressAndAVerifiedUserGoesToLogin() {
        Intent intent = new Intent().putExtra(EcnuVerifyActivity.INTENT_WEB_URL, "http://127.0.0.1/verify.html");
        EcnuVerifyActivity verify = Robolectric.buildActivity(EcnuVerifyActivity.class, intent).setup().get();
        WebView web = (WebView) verify.findViewById(R.id.webv_event_result);
        assertEquals("http://127.0.0.1/verify.html", shadowOf(web).getLastLoadedUrl());

        // Gets the object the page registered under the name WeRun and calls it directly, so no
        // JavaScript runs.
        WebFragment.WebAppInterface page = (WebFragment.WebAppInterface) shadowOf(web).getJavascriptInterface("WeRun");
        // An answer of "1" only shows the failure toast. An answer of "0" stores 1 under
        // ecnu_has_verify in the app preferences, starts login and finishes the page.
        page.verifyUser("1");
        assertEquals("身份验证失败", ShadowToast.getTextOfLatestToast());
        page.verifyUser("0");
        assertEquals(1, AppContext.getPreAppUtils().getInt("ecnu_has_verify", 0));
        assertEquals(LoginWayActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        assertTrue(verify.isFinishing());
    }
}
