/*
 * Mirrors web page loading into the activity's progress bar and toolbar title; either view may be
 * null and is then left alone.
 */
package app.activity;

import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.ui.WebPage;

import de.talnolor.app.WebViewActivity;
import de.talnolor.utils.ViewUtils;

public class WebViewChromeClient extends WebPage.ProgressListener {

    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(int newProgress) {
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null) {
            // At 100 the bar is hidden, and at 0 it turns indeterminate. For example, 0 shows an
            // indeterminate bar and 40 a determinate bar at 40.
            ViewUtils.setVisible(progressBar, newProgress != 100);
            activity.progressBar.setIndeterminate(newProgress == 0);
            activity.progressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // The page title replaces the toolbar title only when the activity has no title extra.
        if (activity.getTitleExtra() == null) {
            Toolbar toolbar = activity.toolbar;
            if (toolbar != null) {
                toolbar.setTitle(title);
            }
        }
    }

}
