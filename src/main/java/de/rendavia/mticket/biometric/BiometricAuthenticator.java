/*
 * Wraps AndroidX biometric authentication for the purchase confirmation login fragment. The
 * constructor builds a prompt bound to that fragment, with callbacks on the main thread, and
 * prepares prompt info with a title and a cancel button. Callers check canAuthenticate() and then
 * call authenticate() to show the prompt. On success the inner callback sets the fragment's login
 * method and reports the login back to it.
 */
package de.rendavia.mticket.biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import de.rendavia.mticket.fragment.login.purchase.PurchaseConfirmationLoginFragment;
import de.tickeos.mobile.android.R;

import java.util.concurrent.Executor;

public class BiometricAuthenticator {

    private BiometricManager biometricManager = null;
    private BiometricPrompt biometricPrompt = null;
    private BiometricPrompt.PromptInfo.Builder promptInfoBuilder = null;

    private PurchaseConfirmationLoginFragment fragment;

    public BiometricAuthenticator(Context context, PurchaseConfirmationLoginFragment fragment) {
        biometricManager = BiometricManager.from(context);

        this.fragment = fragment;

        // Build Biometric Prompt
        Executor executor = ContextCompat.getMainExecutor(context);
        // Callbacks run through the main-thread executor, so AuthCallback reaches the fragment on
        // the UI thread.
        biometricPrompt = new BiometricPrompt(fragment, executor, new AuthCallback());

        promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();

        // Set PromptInfo
        promptInfoBuilder.setTitle(context.getString(R.string.tickeos_msg_fingerprint));

        // PromptInfo.Builder.build() requires a negative button text unless device credentials are
        // allowed.
        promptInfoBuilder.setNegativeButtonText(context.getString(R.string.dialog_cancel));
    }

    public boolean canAuthenticate() {
        // True only for BIOMETRIC_SUCCESS; any other status returns false.
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void authenticate() {

        if (biometricPrompt == null) {
            throw new RuntimeException("Biometric Prompt not initialised. Call buildBiometricPrompt() first");
        }

        biometricPrompt.authenticate(promptInfoBuilder.build());
    }

    public class AuthCallback extends BiometricPrompt.AuthenticationCallback {

        private AuthCallback() {
        }

        @Override
        public void onAuthenticationSucceeded(@androidx.annotation.NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            fragment.setLoginMethod(2);
            fragment.onLoginSuccessfull(false);
        }
    }
}
