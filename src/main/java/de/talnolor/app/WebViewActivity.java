/*
 * Hosts a WebView that loads one URL taken from the launching intent's data, after WebContentUtils
 * checks the URI and derives the target URL; a missing or invalid URL shows a toast and finishes
 * the activity. Activity results and permission results that reach the activity are passed on to
 * every listener in two public lists. A location service is bound in onCreate and released in
 * onDestroy with the id that bind returned. Back first steps through the page history before the
 * activity itself handles it.
 */
package de.talnolor.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.talnolor.common.R;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.UiUtils;
import de.talnolor.utils.UserAgentUtils;
import de.talnolor.utils.WebContentUtils;

import java.util.ArrayList;
import java.util.List;

import app.activity.ActivityResultAdapter;
import app.activity.CategoryKey;
import app.activity.PermissionRequestAdapter;
import app.activity.WebViewChromeClient;
import app.permission.PermissionResultListener;

import ui.PermissionChromeClient;

import web.WebClient;

/**
 * Activity for displaying a web view
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Bind id held before onCreate binds; onDestroy passes whatever value the field holds at that
     * point.
     */
    public static final int NONE = 0;

    public final List<CategoryKey> activityResultListeners = new ArrayList<>();

    public final List<PermissionResultListener> permissionListeners = new ArrayList<>();

    public WebView webView;

    public ProgressBar progressBar;

    public int locationBindId = NONE;
    public Toolbar toolbar;

    @Nullable
    public final String getTitleExtra() {
        // Returns null both when there is no intent and when the title extra is null or empty, so
        // callers only need a null check.
        if (getIntent() != null) {
            String title = getIntent().getStringExtra(
                    "title"
            );
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then every listener sees every result, so each listener must filter by
        // requestCode itself.
        for (CategoryKey category : activityResultListeners) {
            category.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first; only with no history, or no web view yet, does
        // the activity handle back normally.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haf_activity_webview);

        progressBar = findViewById(R.id.progress_webview);

        toolbar = findViewById(R.id.toolbar);
        // The navigation icon is a close glyph; a press arrives as android.R.id.home in
        // onOptionsItemSelected, which finishes the activity.
        toolbar.setNavigationIcon(R.drawable.haf_action_clear);
        toolbar.setNavigationContentDescription(R.string.haf_descr_close_action);

        // set the title extra (if defined) as the toolbar title
        String title = getTitleExtra();
        if (title != null && toolbar != null) {
            toolbar.setTitle(title);
        }

        setSupportActionBar(toolbar);

        webView = findViewById(R.id.webview);

        PermissionRequestAdapter permissionRequestAdapter = new PermissionRequestAdapter(this);
        ActivityResultAdapter activityResultAdapter = new ActivityResultAdapter(this);

        // Both adapters are built around this activity and handed, with a WebViewChromeClient, to
        // the composed chrome client the page uses.
        webView.setWebChromeClient(new PermissionChromeClient(permissionRequestAdapter,
                activityResultAdapter,
                new WebViewChromeClient(this))
        );

        webView.setWebViewClient(new WebClient(this));

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on for every page; the user agent is replaced only when
        // WEBVIEW_SET_USER_AGENT is true (default false).
        webSettings.setJavaScriptEnabled(true);
        if (MainConfig.instance.getBoolean("WEBVIEW_SET_USER_AGENT", false)) {
            webSettings.setUserAgentString(UserAgentUtils.getUserAgent(this));
        }

        // Compatibility mode lets a secure page load some insecure content, such as images, as the
        // platform decides.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();

            // Three outcomes: a valid URI with a target URL is loaded; a valid URI with a null
            // target, or an invalid URI, gives the invalid-URL toast; no intent gives the
            // missing-URL toast. finish() does not leave onCreate, so the location bind below
            // still runs and onDestroy still releases it.
            if (WebContentUtils.isUriValid(this, uri)) {
                String targetUrl = WebContentUtils.getTargetUrl(uri);
                if (targetUrl != null) {
                    webView.loadUrl(targetUrl);
                } else {
                    UiUtils.showToast(this, R.string.haf_error_url_invalid);
                    finish();
                }
            } else {
                UiUtils.showToast(this, R.string.haf_error_url_invalid);
                finish();
            }
        } else {
            UiUtils.showToast(this, R.string.haf_error_url_missing);
            finish();
        }

        // The returned id is kept so that onDestroy releases exactly this binding.
        locationBindId = LocationServiceFactory.getLocationService(this).bind();

        // force portrait orientation on phones
        if (!AppUtils.isTabletLayout) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases by the stored id.
        LocationServiceFactory.getLocationService(this).release(locationBindId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here closes the page at once, unlike back, which first steps through web
        // history.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same fan-out as for activity results: every listener gets every permission result and
        // must check requestCode.
        for (PermissionResultListener listener : permissionListeners) {
            listener.onPermissionCheckResult(requestCode, permissions, grantResults);
        }
    }

}
