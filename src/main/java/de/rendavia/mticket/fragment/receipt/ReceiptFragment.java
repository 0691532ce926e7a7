/*
 * Shows the backend's receipt page for one purchase, or the plain receipt request page when no
 * purchase id was given. onCreate starts a ReceiptLoadTask for that URL. onReceiptListLoaded then
 * turns the first entry into a basic-auth header and loads the page, and the web view receives the
 * header through getAdditionalHttpHeaders.
 */
package de.rendavia.mticket.fragment.receipt;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import de.rendavia.mticket.ReceiptLoadTask;
import de.rendavia.mticket.ReceiptView;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;
import de.rendavia.mticket.model.ProtocolPortEntry;
import de.tickeos.mobile.android.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The backend's receipt page of one purchase (or its receipt request page without one). The page
 * loads once the stored basic-auth credentials of the backend's server are read, and is asked for
 * with the first of them.
 */
public class ReceiptFragment extends BaseWebFragment implements ReceiptView {

    private static final String ARG_PURCHASE_ID = "purchase_id";

    /**
     * The map stays empty until credentials are read, and also when no entry came back, in which
     * case no Authorization header is sent.
     */
    private Map<String, String> headers = Collections.emptyMap();

    public ReceiptFragment() {
    }

    /**
     * The id is stored in the arguments so a recreated fragment builds the same URL.
     */
    public ReceiptFragment(String purchaseId) {
        initArguments().putString(ARG_PURCHASE_ID, purchaseId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ReceiptLoadTask(this, requireContext(), getReceiptUrl()).execute();
    }

    private URL getReceiptUrl() {
        URL url = BackendRegistry.getActiveBackend().getRequestReceiptUrl();
        String purchaseId = initArguments().getString(ARG_PURCHASE_ID);
        try {
            // The id is appended as given; for id 42 the result is the receipt URL plus
            // "?purchase_id=42". A malformed result becomes an IllegalStateException.
            return purchaseId != null ? new URL(url + "?purchase_id=" + purchaseId) : url;
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onReceiptListLoaded(List<ProtocolPortEntry> entries) {
        if (!entries.isEmpty()) {
            // Only the first entry is used, joined as "user:password". NO_WRAP keeps the Base64
            // text on one line, as a header value needs.
            String credentials = entries.get(0).getUsername() + ":" + entries.get(0).getPassword();
            headers = Collections.singletonMap("Authorization",
                    "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        // The page loads even without entries, just with no Authorization header.
        loadUrl(getReceiptUrl().toString());
    }

    @Override
    public Map<String, String> getAdditionalHttpHeaders() {
        return headers;
    }

    @Override
    public WebViewClient createWebViewClient() {
        // The client reports loading errors back to this fragment.
        EosWebViewClient client = new EosWebViewClient(requireContext(), null);
        client.setErrorListener(this);
        return client;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.tickeos_btn_request_receipt);
    }
}
