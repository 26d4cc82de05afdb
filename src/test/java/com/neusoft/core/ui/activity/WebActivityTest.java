/*
 * Opens WebActivity with the title and URL extras its callers pass, then drives its web view
 * through Robolectric's shadow. Tests cover the first page and title shown, back navigation
 * through the view's history, links to another host handed to the browser, and a share request
 * from the page's JavaScript interface that opens a bottom sheet.
 */
package com.neusoft.core.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.common.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plain web screen with the extras its callers hand it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheTitleAndPageAndBackOnTheFirstPageCloses() {
        Intent intent = new Intent().putExtra("intent_web_title", "赛事成绩")
                .putExtra("intent_web_url", "http://127.0.0.1/race.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("赛事成绩", ((TextView) web.findViewById(R.id.txt_title_name)).getText().toString());
        assertEquals("http://127.0.0.1/race.html",
                shadowOf((WebView) web.findViewById(R.id.webv_event_result)).getLastLoadedUrl());

        // With no earlier page in the history, back finishes the screen.
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void backFromALinkedPageReturnsToTheFirstPage() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("intent_web_url", "http://127.0.0.1/race.html")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webv_event_result);
        // the history a real web view keeps of both pages
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/race.html");
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/race/2.html");
        // A link on the same host is loaded in the web view itself, so the last loaded URL becomes
        // the second page.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/race/2.html");
        assertEquals("http://127.0.0.1/race/2.html", shadowOf(page).getLastLoadedUrl());

        // Back from the second page reloads the first URL and clears the history, so the following
        // back finds no history and finishes.
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals("http://127.0.0.1/race.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).wasClearHistoryCalled());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void linkToAnotherSiteOpensInTheBrowser() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("intent_web_url", "http://127.0.0.1/race.html")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webv_event_result);

        // Returning true tells the web view that the activity handled the link itself. The page
        // stays on the first URL, and an ACTION_VIEW intent for the other host's URL is started
        // instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/news.html"));

        assertEquals("http://127.0.0.1/race.html", shadowOf(page).getLastLoadedUrl());
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/news.html", browser.getDataString());
    }

    @Test
    public void pageSharedWithoutAHeaderImageGoesToWeChatWithTheDefaultPicture() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("intent_web_url", "http://127.0.0.1/race.html")).setup().get();
        WebView page = (WebView) web.findViewById(R.id.webv_event_result);
        ((WebFragment.WebAppInterface) shadowOf(page).getJavascriptInterface("WeRun"))
                .urlShare2Third("赛事", "成绩", "", "http://127.0.0.1/race.html");
        // Idling runs whatever the call posted to the main looper, so the sheet is attached before
        // it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("share_type_bottom_dialog");

        sheet.getView().findViewById(R.id.weixinFriendsButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the stand-in has no WeChat client, so the handed-on share ends in this toast
        assertEquals("分享到微信失败", ShadowToast.getTextOfLatestToast());
    }
}
