/*
 * Connects the web view's location prompts and file chooser to the host's permission and
 * activity-result callbacks. Each request stores the page's callback in a pending field and starts
 * the platform request under its own request code. The matching result callback then answers the
 * page and clears the field. Progress and title go straight to the listener. The constructor
 * registers this object with both hosts, so it receives their results from then on.
 */
package ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.activity.ActivityResultHost;
import app.activity.CategoryKey;
import app.permission.PermissionHost;
import app.permission.PermissionResultListener;
import app.ui.WebPage;

/**
 * The chrome client of the in-app web view: asks for the location permission when a page wants
 * the position, lets a page pick files through the host activity, and reports progress and title.
 */
public class PermissionChromeClient extends WebChromeClient implements PermissionResultListener, CategoryKey {

    /**
     * These codes tell this client's results apart in the hosts' shared callbacks, and results
     * with any other code are ignored.
     */
    public static final int REQUEST_CODE_LOCATION = 7301;
    public static final int REQUEST_CODE_FILE_CHOOSER = 7302;

    public final PermissionHost permissionHost;
    public final ActivityResultHost activityResultHost;
    public final WebPage.ProgressListener progressListener;

    /**
     * Only one location prompt is held, so a new prompt replaces the origin and callback of one
     * that has not been answered yet.
     */
    public String pendingOrigin;
    public GeolocationPermissions.Callback pendingLocationCallback;
    public ValueCallback<Uri[]> pendingFileCallback;

    public PermissionChromeClient(PermissionHost permissionHost, ActivityResultHost activityResultHost,
            WebPage.ProgressListener progressListener) {
        this.permissionHost = permissionHost;
        this.activityResultHost = activityResultHost;
        this.progressListener = progressListener;
        permissionHost.addPermissionCheckListener(this);
        activityResultHost.addOnActivityResultListener(this);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressListener.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        progressListener.onTitleChanged(title);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        pendingOrigin = origin;
        pendingLocationCallback = callback;
        permissionHost.requestPermissionsCompat(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
    }

    @Override
    public void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_LOCATION || pendingLocationCallback == null) {
            return;
        }
        // An empty result array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The final false asks the web view not to remember the answer, so the page is asked again
        // next time.
        pendingLocationCallback.invoke(pendingOrigin, granted, false);
        // After clearing, a second result with this code finds no callback and is ignored.
        pendingLocationCallback = null;
        pendingOrigin = null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still open gets no files, so the page is not left waiting.
        if (pendingFileCallback != null) {
            pendingFileCallback.onReceiveValue(null);
        }
        pendingFileCallback = filePathCallback;
        try {
            // createIntent builds the chooser intent from the page's own chooser parameters.
            activityResultHost.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            pendingFileCallback = null;
            // Returning false tells the web view that this client will not call the callback, so
            // the field is cleared first.
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || pendingFileCallback == null) {
            return;
        }
        // parseResult gives null for a cancelled or unreadable result, which the page receives as
        // no file chosen.
        pendingFileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        pendingFileCallback = null;
    }
}
