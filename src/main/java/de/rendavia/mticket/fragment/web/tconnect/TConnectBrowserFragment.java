/*
 * Runs a browser-based login against a backend server configuration. The config's auth URI is
 * loaded in a BrowserInteractionWebViewClient, which reports the done, cancel and
 * registration-done URIs back to this fragment. On done, the request code and any configured error
 * parameters are read from the URI's query. The code is then exchanged through
 * TConnectAuthenticator, and once a token arrives the fragment delivers result -1 with an Intent
 * of those values and closes. The config travels in the fragment arguments and is restored into
 * args in onCreate, which must run before createWebViewClient or onDone, since both read args.
 */
package de.rendavia.mticket.fragment.web.tconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;

import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.fragment.login.tconnect.AuthResultListener;
import de.rendavia.mticket.fragment.login.tconnect.TConnectAuthenticator;
import de.rendavia.mticket.fragment.web.BaseWebFragment;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionWebViewClient;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;

import java.net.URI;

import util.ClassNames;

public class TConnectBrowserFragment extends BaseWebFragment implements BrowserInteractionWebViewClient.BrowserInteractionListener {

    /**
     * SERVER_KEY only labels the config in the fragment arguments. The four public keys name the
     * extras put into the result Intent in onDone.
     */
    private static final String SERVER_KEY = ClassNames.buildKey(TConnectBrowserFragment.class, new StringBuilder(), ".SERVER");
    public static final String SERVER_ID_KEY = ClassNames.buildKey(TConnectBrowserFragment.class, new StringBuilder(), ".SERVER_ID");
    public static final String REQUEST_CODE_KEY = ClassNames.buildKey(TConnectBrowserFragment.class, new StringBuilder(), ".REQUEST_CODE");
    public static final String ERROR_KEY = ClassNames.buildKey(TConnectBrowserFragment.class, new StringBuilder(), ".ERROR");
    public static final String ERROR_MESSAGE_KEY = ClassNames.buildKey(TConnectBrowserFragment.class, new StringBuilder(), ".ERROR_MESSAGE");

    private BrowserInteractionWebViewClient webViewClient;
    private BackendServerConfig args;

    /**
     * Android requires a public no-argument constructor so it can recreate the fragment. The
     * config then comes back from the saved arguments.
     */
    public TConnectBrowserFragment() {
    }

    public TConnectBrowserFragment(BackendServerConfig backendServerConfig, String title) {

        // Loads the config's auth URI, under the given title.
        super(backendServerConfig.getAuthUri(), title);

        // Storing the config in the arguments lets it survive recreation of the fragment, where
        // onCreate reads it back.
        initArguments().putParcelable(SERVER_KEY, backendServerConfig);
    }

    private void closeFragment() {
        getEosFragmentManager().popBackStack();
    }

    @Override
    public WebViewClient createWebViewClient() {
        if (webViewClient == null) {
            // Built once from the config's done and registration-done URIs, with this fragment as
            // both the interaction listener and the error listener.
            webViewClient = new BrowserInteractionWebViewClient(getActivity(), args.getDoneUri(), null, args.getRegistrationDoneUri(), this, this::closeFragment);
            webViewClient.setErrorListener(this);
        }
        return webViewClient;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onDone(URI uri) {
        final Uri parsedUri = Uri.parse(uri.toString());

        // getQueryParameter returns the decoded value, or null when the parameter is absent. A
        // null code is only logged and is still passed to the Intent and the authenticator.
        String requestCodeParam = parsedUri.getQueryParameter(args.getRequestCodeParameter());
        if (requestCodeParam == null) {
            LogCat.w(TConnectBrowserFragment.class.getSimpleName(), "onBrowserInteractionDone: requestCodeParam \""
                    + args.getRequestCodeParameter() + "\" not found in doneUri=" + uri);
        }

        final Intent intentData = new Intent();
        intentData.putExtra(SERVER_ID_KEY, args.getId());
        intentData.putExtra(REQUEST_CODE_KEY, requestCodeParam);

        // Error parameters are optional in the config. When one is configured but missing from the
        // URI, its extra is stored as null.
        String errorParameter = args.getRequestErrorParameter();
        if (errorParameter != null) {
            intentData.putExtra(ERROR_KEY, parsedUri.getQueryParameter(errorParameter));
        }
        String errorDescriptionParameter = args.getRequestErrorDescriptionParameter();
        if (errorDescriptionParameter != null) {
            intentData.putExtra(ERROR_MESSAGE_KEY, parsedUri.getQueryParameter(errorDescriptionParameter));
        }

        // The request code is exchanged for a token asynchronously. An error dialog appears only
        // while the fragment still has a context, so a detached fragment shows nothing.
        new TConnectAuthenticator().authenticate(args.getId(), requestCodeParam, getContext(), new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus errorStatus) {
                if (getContext() != null) {
                    DialogFactory.createErrorDialog(getContext(), errorStatus).show();
                }
            }
        }, new AuthResultListener() {
            @Override
            public void onTokenReceived(String token) {
                // The Intent built above is delivered only after the token arrives. The token
                // itself is not added to it.
                deliverResult(-1, intentData);
                closeFragment();
            }

            @Override
            public void onCancelled() {

            }
        });
    }

    @Override
    public void onCancel(URI uri) {
        closeFragment();
    }

    @Override
    public void onRegistrationDone(URI uri) {
        closeFragment();
    }

    /**
     * Back always pops this fragment and consumes the event, whatever page the web view is
     * showing.
     */
    @Override
    public boolean onBackPressed() {
        getEosFragmentManager().popBackStack();

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the config that the two-argument constructor stored under SERVER_KEY.
        final Bundle args = getArguments();
        this.args = args.getParcelable(SERVER_KEY);
    }
}
