/*
 * Login screen that turns off anonymous purchase, turns on TConnect, and swaps the base class's
 * buttons for one inline login button. After a successful login it pops itself off the back stack,
 * or finishes the activity when it is the first screen.
 */
package de.rendavia.mticket.fragment.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.tickeos.mobile.android.R;

public class LoginFragment extends BaseLoginFragment {

	public LoginFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBuyAnonEnabled(false);
		setTConnectEnabled(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mButtonContainer.removeAllViews();

		// auth button
		View buttonLogin = inflater.inflate(R.layout.tickeos_button_login_inline, mButtonContainer, true);
		// With attachToRoot true, inflate returns mButtonContainer itself, so the button is looked
		// up inside the container.
		mButtonLogin = buttonLogin.findViewById(R.id.btn_login);
		mButtonLogin.setClickable(true);
		mButtonLogin.setOnClickListener(this);

		return view;
	}

	@Override
	public boolean isAuthenticationRequired() {
		return false;
	}

	@Override
	public void onLoginSuccessfull(boolean registered) {
		// do not pop fragment, if fragment is opened very first.
		if (mActivity.getEosFragmentManager().getBackStackEntryCount() == 0)
			if (isVisible()) {
				// With an empty back stack there is nothing to pop, so a visible fragment closes
				// its activity and a hidden one does nothing.
				mActivity.finish();
				return;
			} else {
				return;
			}

		mActivity.getEosFragmentManager().popBackStack();
		return;
	}

	@Override
	public void doAnonymousPurchase() {
		// Anonymous purchase is disabled in onCreate, so this path is not supported.
		throw new UnsupportedOperationException();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setupNavigation() {
		super.setupNavigation();

		getNavigationController().setTitle(getString(R.string.headline_login));
	}
}
