package de.rendavia.mticket.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.ServerListListener;
import de.rendavia.mticket.ServerListLoadTask;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.auth2.LoginCredentials;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.fragment.web.interaction.RegistrationDoneUrlParser;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.login.LoginRequest;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * Base of the login screens: the login form (user name and password, sent by the login button in
 * {@link #mButtonContainer}), with TConnect enabled the list of the TConnect servers the manifest
 * named, each opening its sign-in page, and when enabled a button to buy without an account. With
 * registration licensed, the backend's registration page opens in a web view and the registered
 * user name fills the form. A successful login is reported through
 * {@link #onLoginSuccessfull(boolean)}.
 */
public abstract class BaseLoginFragment extends ActivityHost implements View.OnClickListener, ServerListListener,
        TConnectServerAdapter.ServerClickListener {

    private static final int REQUEST_TCONNECT_LOGIN = 31;
    private static final int REQUEST_REGISTRATION = 32;

    protected ViewGroup mButtonContainer;
    protected View mButtonLogin;
    protected View mButtonBuyAnonymous;

    private EditText usernameView;
    private EditText passwordView;
    private RecyclerView serverList;
    /** The user name a registration returned, for the form once it is shown again. */
    private String registeredUsername;
    private boolean buyAnonEnabled = true;
    private boolean tConnectEnabled = false;

    public void setBuyAnonEnabled(boolean buyAnonEnabled) {
        this.buyAnonEnabled = buyAnonEnabled;
    }

    public void setTConnectEnabled(boolean tConnectEnabled) {
        this.tConnectEnabled = tConnectEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tickeos_fragment_login, container, false);
        usernameView = view.findViewById(R.id.tickeos_login_username);
        passwordView = view.findViewById(R.id.tickeos_login_password);
        mButtonContainer = view.findViewById(R.id.tickeos_login_buttons);
        mButtonLogin = view.findViewById(R.id.btn_login);
        mButtonLogin.setOnClickListener(this);
        mButtonBuyAnonymous = view.findViewById(R.id.btn_buy_anonymous);
        if (buyAnonEnabled) {
            mButtonBuyAnonymous.setOnClickListener(this);
        } else {
            mButtonContainer.removeView(mButtonBuyAnonymous);
        }
        View registerButton = view.findViewById(R.id.btn_register);
        Backend backend = BackendRegistry.getActiveBackend();
        if (backend.hasRegistration() && backend.hasWebviewRegistrationUrl()) {
            registerButton.setOnClickListener(button -> openRegistration());
        } else {
            registerButton.setVisibility(View.GONE);
        }
        serverList = view.findViewById(R.id.tickeos_login_servers);
        serverList.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        if (tConnectEnabled) {
            new ServerListLoadTask(this, requireContext()).execute();
        }
        return view;
    }

    /**
     * Fills in the user name of a registration, after the form has got its former state back.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (registeredUsername != null) {
            usernameView.setText(registeredUsername);
            registeredUsername = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonLogin) {
            login(usernameView.getText().toString().trim(), passwordView.getText().toString());
        } else if (view != null && view == mButtonBuyAnonymous) {
            doAnonymousPurchase();
        }
    }

    /**
     * Logs in with the form's credentials; the session is kept when the backend lets users stay
     * logged in. A refused login shows the backend's error.
     */
    private void login(final String username, String password) {
        setBusy(true);
        new AsyncRequest<LoginResponse>(new ErrorListener() {
            @Override
            public void onError(HttpResponseStatus status) {
                if (getContext() != null) {
                    DialogFactory.createErrorDialog(getContext(), status).show();
                }
            }
        }) {
            @Override
            public void onSuccess(LoginResponse response) {
                SessionManager.login(requireContext(), username, response.getAuthorizationTypes(),
                        BackendRegistry.getActiveBackend().hasStayLoggedIn());
                onLoginSuccessfull(false);
            }

            @Override
            public void onTaskFinished() {
                setBusy(false);
            }
        }.execute(LoginRequest.create(requireContext(), new LoginCredentials(username, password)));
    }

    /**
     * Lists the TConnect servers; without any the list stays empty.
     */
    @Override
    public void onTConnectServerLoaded(List<BackendServerConfig> serverList) {
        if (this.serverList != null) {
            this.serverList.setAdapter(new TConnectServerAdapter(serverList, this));
        }
    }

    /**
     * Opens the sign-in page of the server, with this screen as the target of its result.
     */
    @Override
    public void onTConnectServerClick(BackendServerConfig server) {
        TConnectBrowserFragment browserFragment = new TConnectBrowserFragment(server, getString(R.string.headline_login));
        getEosFragmentManager().commitFragment(browserFragment, this, REQUEST_TCONNECT_LOGIN, null, true,
                "TConnectBrowserFragment", -1);
    }

    /**
     * Opens the backend's registration page; it is done when it reaches the registration done URL.
     */
    private void openRegistration() {
        Backend backend = BackendRegistry.getActiveBackend();
        String doneUrl = RegistrationDoneUrlParser.buildUrlWithPath(backend.getWebviewRegistrationUrl(), backend.getWebviewRegistrationDoneUrl());
        BrowserInteractionFragment registration = new BrowserInteractionFragment(backend.getWebviewRegistrationUrl(), doneUrl, null,
                getString(R.string.tickeos_button_register), false);
        getEosFragmentManager().commitFragment(registration, this, REQUEST_REGISTRATION, null, true, "BrowserInteractionFragment", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_REGISTRATION) {
            if (resultCode == Activity.RESULT_OK) {
                registeredUsername = SessionManager.peekUsername(requireContext());
            }
            return;
        }
        if (requestCode == REQUEST_TCONNECT_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccessfull(false);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called once the user is logged in; registered is true for an account created on the way.
     */
    public abstract void onLoginSuccessfull(boolean registered);

    /**
     * Continues the purchase without an account.
     */
    public abstract void doAnonymousPurchase();
}
