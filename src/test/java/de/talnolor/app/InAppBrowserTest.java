/*
 * Opens one external link from the start activity and feeds the resulting intent to a
 * WebViewActivity, then builds a second browser from a file URL to check how an invalid link is
 * rejected.
 */
package de.talnolor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.talnolor.android.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.main.TalnolorApp;
import de.talnolor.tariff.TariffUtils;

/**
 * The in-app browser: a link the app opens shows in WebViewActivity, which loads the URL of its
 * intent or, for a redirecting link, its "url" parameter; an invalid link closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest {

    @Test
    public void linkOpensInTheBrowserWhichLoadsItsTarget() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Idling the main looper runs the work posted during setup before the link is opened.
        shadowOf(Looper.getMainLooper()).idle();

        TariffUtils.openExternalLink(app, new ExternalLink("https://fares.example/redirect?url=https%3A%2F%2Ffares.example%2Fzones", "Fare zones"), null, "tariff-link-pressed");
        // getNextStartedActivity returns the intent that openExternalLink started; Robolectric
        // does not launch it, so the test builds the activity from it below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("https://fares.example/zones", shadowOf(browser.webView).getLastLoadedUrl());
        // The toolbar title comes from the link's label, not from its URL.
        assertEquals("Fare zones", browser.toolbar.getTitle().toString());
        assertFalse(browser.isFinishing());

        // A file URL is invalid: the activity finishes during setup and a toast shows the
        // haf_error_url_invalid text.
        WebViewActivity invalid = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).setData(Uri.parse("file:///etc/passwd"))).setup().get();
        assertTrue(invalid.isFinishing());
        assertEquals(app.getString(R.string.haf_error_url_invalid), ShadowToast.getTextOfLatestToast());
    }
}
