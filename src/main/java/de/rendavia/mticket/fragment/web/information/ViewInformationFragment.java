/*
 * Shows a web page that needs no login, using a plain EosWebViewClient that reports errors to this
 * fragment and pops the fragment when the SSL dialog is dismissed.
 */
package de.rendavia.mticket.fragment.web.information;

import android.webkit.WebViewClient;

import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.EosWebViewClient;

public class ViewInformationFragment extends BaseWebFragment {

    private EosWebViewClient webViewClient;

    public ViewInformationFragment(String url, String pageName) {
        super(url, pageName);
    }

    public ViewInformationFragment(String url, String pageName, boolean js, boolean zoom) {
        super(url, pageName, js, zoom);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Created once and reused, so repeated calls return the same client, including its
        // SSL-dialog flag.
        if (webViewClient == null) {
            webViewClient = new EosWebViewClient(getActivity(), this::closeSelf);
            webViewClient.setErrorListener(this);
        }
        return webViewClient;
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().setTitle(getPageTitle());
    }

    private void closeSelf() {
        getEosFragmentManager().popFragment();
    }
}
