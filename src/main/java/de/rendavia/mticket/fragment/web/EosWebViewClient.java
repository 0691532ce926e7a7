/*
 * Handles WebView callbacks for the app's web screens. It tracks whether the current page has
 * finished loading and answers HTTP auth challenges with credentials looked up in the local
 * database. It cancels SSL errors and shows a one-time explanatory dialog, and it reroutes mailto,
 * tel and PDF links. Load errors go to an optional WebErrorListener set after construction.
 * Dismissing the SSL dialog calls the DismissCallback given at construction so the host screen can
 * close, and printPage sends the current WebView content to the system print service.
 */
package de.rendavia.mticket.fragment.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import listener.WebErrorListener;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.rendavia.mticket.model.ServerCredentials;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.dao.DatabaseLogger;
import de.rendavia.mticket.dao.htaccess.HtaccessEntryQuery;
import de.rendavia.mticket.logging.BaseGelfMessage;
import de.rendavia.mticket.logging.GelfLogEntry;
import de.rendavia.mticket.tracking.Tracker;
import de.tickeos.mobile.android.R;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class EosWebViewClient extends WebViewClient implements WebErrorListener {

    private final Context context;
    private DismissCallback dismissCallback;
    /**
     * Set false when a page starts and true when it finishes, so isPageLoaded stays false while a
     * load is in progress.
     */
    private boolean pageLoaded;
    /**
     * Built in printPage from the app name and page title, and used both for the print adapter and
     * for the print job itself.
     */
    private String printJobName;
    /**
     * Optional: while it is null, onReceivedError neither stops the page nor reports anything.
     */
    private WebErrorListener errorListener;

    /**
     * Latches after the first SSL dialog and is never reset, so later SSL errors on this client
     * are still cancelled but show no further dialog.
     */
    private boolean sslErrorShown = false;

    public EosWebViewClient( Context context, DismissCallback dismissCallback) {
        this.context = context;
        this.dismissCallback = dismissCallback;
    }

    public void setErrorListener(WebErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onError(HttpResponseStatus httpResponseStatus) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        CookieManager.getInstance().getCookie(url);
        // The base onPageStarted is not called here; subclasses that skip this method for some
        // URLs also skip this reset.
        pageLoaded = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The page is stopped only when a listener exists, so without one, errors pass with no
        // action from this class.
        if(this.errorListener != null) {
            view.stopLoading();
            // The WebView error code is wrapped as it is, so on this path the listener receives
            // WebView error codes rather than HTTP status codes.
            this.errorListener.onError(new HttpResponseStatus(errorCode));
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view,
                                          HttpAuthHandler handler, String host, String realm) {
        try {
            // A placeholder scheme lets URI parse the host; getHost then drops any port, e.g. host
            // "shop.example:8443" gives "shop.example" for the lookup.
            URI hostUri = new URI("my://" + host);
            List<ProtocolPortEntry> resultList = new HtaccessEntryQuery(DatabaseProvider.getInstance(context)).findEntries(hostUri.getHost(), realm);
            // When several entries match, only the first one's credentials are tried; an empty
            // result cancels the challenge and records a warning both in logcat and in the
            // database log.
            if (resultList.size() >= 1) {
                ServerCredentials credentials = resultList.get(0);
                handler.proceed(credentials.getUsername(), credentials.getPassword());
            } else {
                LogCat.w("EosWebViewClient", "onReceivedHttpAuthRequest: No HtaccesStorageEntry found for host " + host + " with realm \"" + realm + "\"");
                BaseGelfMessage log = new GelfLogEntry(GelfLogEntry.LogLevel.LEVEL_WARNING, "Found no HtaccessStorageEntries", context);
                log.setMessage("Found no HtaccessStorageEntries for host " + host + " with realm \"" + realm + "\"");
                new DatabaseLogger(DatabaseProvider.getInstance(context)).insert(log);
                handler.cancel();
            }
        } catch (URISyntaxException ex) {
            // A host that cannot be parsed is treated like a missing entry: the challenge is
            // cancelled.
            LogCat.e("EosWebViewClient", "onReceivedHttpAuthRequest: URISyntaxException"+ex.getMessage());
            handler.cancel();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error cancels the load before any UI appears; the dialog only explains the
        // failure and offers no way to continue.
        handler.cancel();

        if (!sslErrorShown) {
            showSslErrorDialog(error);
            sslErrorShown = true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only a network that is active but not CONNECTED swallows the navigation by returning
        // true; with no ConnectivityManager or no active network info, the URL is handled below.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if(networkInfo != null){
                if(networkInfo.getState() != NetworkInfo.State.CONNECTED){
                    return true;
                }
            }
        }

        if(url.startsWith("mailto:")){
            String data = "receiver="+url.substring(7).replace("?", ";").replace("&", ";")+";";
            String[] vars = data.split(";");
            String receiver = "";
            String subject = "";

            for(int i = 0; i < vars.length;i++){
                String[] parts = vars[i].split("=");
                // Only pieces with exactly one "=" count; other keys such as cc or body are
                // dropped, and values are used without percent-decoding.
                if(parts.length == 2) {
                    if (parts[0].equals("receiver")) {
                        receiver = parts[1];
                    } else if (parts[0].equals("subject")) {
                        subject = parts[1];
                    }
                }
            }

            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
            email.putExtra(Intent.EXTRA_SUBJECT, subject);

            // Returning true below keeps the WebView from trying to load the mailto URL itself.
            context.startActivity(Intent.createChooser(email, "Send mail..."));
            return true;
        } else if(url.startsWith("tel:")){
            //no phone allowed
            return true;
        }else if(url.endsWith("pdf") && !url.contains("docs.google.com")){
            // A URL ending in "pdf" (case-sensitive) is reloaded inside an online viewer, with the
            // original encoded as a parameter. The viewer URL itself ends in the encoded "pdf", so
            // the docs.google.com check is what stops it from being wrapped again on every load.
            view.loadUrl("http://docs.google.com/gview?embedded=true&url="+ Uri.encode(url));
            return true;
        } else {
            // Everything else loads in the WebView normally.
            return false;
        }
    }

    /**
     * Prints whatever the WebView currently shows; isPageLoaded is not consulted here.
     */
    public void printPage(WebView webView) {

        LogCat.i("EosWebViewClient", "createWebPrintJob");
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
        // Get a print adapter instance
        printJobName = context.getString(R.string.tickeos_app_name) + " " + webView.getTitle();
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(printJobName);
        // Create a print job with name and adapter instance
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        // Requests A4, 600 dpi and no minimum margins as the starting values for the print dialog.
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        builder.setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600));
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        PrintAttributes attributes = builder.build();
        printManager.print(printJobName, printAdapter, attributes);
    }

    /**
     * The message is a shared prefix plus one line for the primary error; codes not listed fall
     * back to a generic text that embeds the numeric code.
     */
    private void showSslErrorDialog( SslError error ) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        String sslErrorMessage = context.getString(R.string.ssl_error_msg_pre)+"\n";

        switch(error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                sslErrorMessage += context.getString(R.string.ssl_error_msg_untrusted);
                break;
            case SslError.SSL_EXPIRED:
                sslErrorMessage += context.getString(R.string.ssl_error_msg_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                sslErrorMessage += context.getString(R.string.ssl_error_msg_id_mismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                sslErrorMessage += context.getString(R.string.ssl_error_msg_not_yet_valid);
                break;
            default:
                sslErrorMessage += context.getString(R.string.ssl_error_msg_unknown, String.valueOf(error.getPrimaryError()));
        }

        // The single button only closes the dialog; closing it in any way triggers
        // onSslDialogDismissed, which asks the host to close the browser screen.
        alert.setTitle(R.string.ssl_error_title)
                .setMessage(sslErrorMessage)
                .setPositiveButton(R.string.ssl_error_btn_negative, null)
                .setOnDismissListener(EosWebViewClient.this::onSslDialogDismissed)
                .show();
        // The text shown to the user is also sent as the tracked error.
        Tracker.getInstance().trackErrorEvent("global", sslErrorMessage);
    }

    private void onSslDialogDismissed( DialogInterface dialog ) {
        dismissCallback.onBrowserClosed();
    }

    public boolean isPageLoaded(){
        return this.pageLoaded;
    }

}
