/*
 * Shows a single ticket's HTML in a WebView with JavaScript enabled and a BelteTroBridge
 * registered under "WebViewTicketing". The ticket is read from the fragment arguments in onAttach,
 * which runs before onCreateView renders it.
 */
package app.beltetro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.activity.AppInstance;
import screen.BackDispatcher;

import de.talnolor.android.R;
import de.talnolor.ticketing.Ticket;

import java.util.HashMap;

public class BelteTroFragment extends BackDispatcher {
    public static final int DEFAULT_VALUE = 0;

    public Ticket ticket;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The ticket is read from this extra key, and its name becomes the screen title.
            ticket = bundle.getParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET");
            setTitle(ticket.getName());
        }
        enableBack = true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.haf_screen_ticket, container, false);
        WebView webView = fragmentView.findViewById(de.talnolor.common.R.id.ticket_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Payment results from the bridge are javascript: URLs, so loading them runs the page's
        // handlers in this same WebView.
        ResultCallback<String> resultCallback = url -> webView.loadUrl(url);
        // The bridge gets no shop context, keys or helpers: with an empty auth helper map
        // requestAuthCode does nothing, and requestData answers null.
        webView.addJavascriptInterface(new BelteTroBridge(this, requireActivity(), getViewSwitcher(), null, null, null, new HashMap<>(), null, resultCallback), "WebViewTicketing");
        // Without a ticket or its content the view stays empty; only HTML content is rendered,
        // against the app's web base URL so relative references resolve.
        if (ticket == null || ticket.getTicketObjectType() == null || ticket.getTicketObject() == null)
            return fragmentView;
        if (ticket.getTicketObjectType().equals(Ticket.TicketType.HTML)) {
            String html = ticket.getTicketObject();
            webView.loadDataWithBaseURL(AppInstance.instance.getWebBaseUrl(), html, "text/html", "utf-8", null);
        }
        return fragmentView;
    }
}
