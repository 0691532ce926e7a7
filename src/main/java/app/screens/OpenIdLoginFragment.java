/*
 * Screen that just inflates the OpenID login layout and returns it without attaching it to the
 * container. It adds no logic beyond what BackDispatcher provides.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;

public final class OpenIdLoginFragment extends screen.BackDispatcher {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.haf_screen_openid_login, container, false);
    }
}
