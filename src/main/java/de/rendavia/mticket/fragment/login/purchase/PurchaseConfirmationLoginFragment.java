package de.rendavia.mticket.fragment.login.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.biometric.BiometricAuthenticator;
import de.rendavia.mticket.fragment.login.BaseLoginFragment;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.tickeos.mobile.android.R;

/**
 * Confirms a purchase of the logged-in customer before the summary sends it: by the login form,
 * or, where the licence, the customer's setting and the device allow it, by the biometric prompt,
 * which opens at once. A confirmation marks the purchase confirmed and returns to the summary,
 * which then buys.
 */
public class PurchaseConfirmationLoginFragment extends BaseLoginFragment {

    private BiometricAuthenticator biometricAuthenticator;
    /**
     * How the purchase was confirmed; the biometric prompt sets 2.
     */
    private int loginMethod;

    public PurchaseConfirmationLoginFragment() {
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBuyAnonEnabled(false);
        biometricAuthenticator = new BiometricAuthenticator(requireContext(), this);
        // Unset preference counts as allowed, as on the summary's button.
        if (savedInstanceState == null && BackendRegistry.getActiveBackend().supportsFingerprint()
                && MobileShopPrefs.getBoolean(requireContext(), MobileShopPrefKey.CHECKBOX_FINGERPRINT_CONFIRMATION, true)
                && biometricAuthenticator.canAuthenticate()) {
            biometricAuthenticator.authenticate();
        }
    }

    /**
     * The form names the logged-in customer, who confirms with the password.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((EditText) view.findViewById(R.id.tickeos_login_username)).setText(SessionManager.peekUsername(requireContext()));
    }

    @Override
    public void setupNavigation() {
        super.setupNavigation();
        getNavigationController().setTitle(R.string.headline_login);
    }

    /**
     * The confirmation is kept beyond this run of the app only when the customer chose to stay
     * confirmed.
     */
    @Override
    public void onLoginSuccessfull(boolean registered) {
        SessionManager.setPurchaseConfirmed(requireContext(),
                MobileShopPrefs.getBoolean(requireContext(), MobileShopPrefKey.CHECKBOX_CONFIRM_PURCHASE, false));
        deliverResult(Activity.RESULT_OK, null);
        getEosFragmentManager().popBackStack();
    }

    @Override
    public void doAnonymousPurchase() {
        throw new UnsupportedOperationException();
    }
}
