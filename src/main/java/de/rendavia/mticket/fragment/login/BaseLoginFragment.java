package de.rendavia.mticket.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.DialogFactory;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.storage.server.ServerTable;
import de.tickeos.mobile.android.R;

import java.util.List;

/**
 * Base of the login screens. Its view is a column of buttons in {@link #mButtonContainer}: the
 * login button and, when enabled, a button to buy without an account. With TConnect enabled the
 * login button opens the sign-in page of the first stored server; a successful sign-in is
 * reported through {@link #onLoginSuccessfull(boolean)}.
 */
public abstract class BaseLoginFragment extends ActivityHost implements View.OnClickListener {

    private static final int REQUEST_TCONNECT_LOGIN = 31;

    protected ViewGroup mButtonContainer;
    protected View mButtonLogin;
    protected View mButtonBuyAnonymous;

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
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout buttonContainer = new LinearLayout(requireContext());
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        mButtonContainer = buttonContainer;
        root.addView(buttonContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button loginButton = new Button(requireContext());
        loginButton.setText(R.string.headline_login);
        loginButton.setOnClickListener(this);
        mButtonLogin = loginButton;
        buttonContainer.addView(loginButton);

        if (buyAnonEnabled) {
            Button anonymousButton = new Button(requireContext());
            anonymousButton.setText(R.string.tickeos_login_buy_anonymous);
            anonymousButton.setOnClickListener(this);
            mButtonBuyAnonymous = anonymousButton;
            buttonContainer.addView(anonymousButton);
        }
        return root;
    }

    @Override
    public void onClick(View view) {
        if (view == mButtonLogin) {
            if (tConnectEnabled) {
                startTConnectLogin();
            }
        } else if (view != null && view == mButtonBuyAnonymous) {
            doAnonymousPurchase();
        }
    }

    /**
     * Opens the sign-in page of the first stored server, with this screen as the target of its
     * result. Without a stored server an error is shown.
     */
    private void startTConnectLogin() {
        List<BackendServerConfig> servers = new ServerTable(requireContext(),
                DatabaseProvider.getInstance(requireContext())).queryAll(null, true, null);
        if (servers.isEmpty()) {
            DialogFactory.createAlertDialog(requireContext())
                    .setMessage(R.string.error_no_login_method_available).show();
            return;
        }
        TConnectBrowserFragment browserFragment = new TConnectBrowserFragment(servers.get(0),
                getString(R.string.headline_login));
        browserFragment.setTargetFragment(this, REQUEST_TCONNECT_LOGIN);
        getEosFragmentManager().commitFragment(browserFragment, this, REQUEST_TCONNECT_LOGIN, null, true,
                "TConnectBrowserFragment", -1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
