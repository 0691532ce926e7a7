package de.rendavia.mticket.fragment.password;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.rendavia.mticket.fragment.content.list.ListFragment;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import java.util.Collections;

/**
 * The login credentials of the logged-in customer: shows the username under which the customer
 * is logged in.
 */
public class CustomerLoginCredentialsFragment extends ListFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadline(getString(R.string.headline_login));
        String username = SessionManager.peekUsername(requireContext());
        setRows(username != null ? Collections.singletonList(username) : Collections.<String>emptyList());
    }
}
