package de.rendavia.mticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.web.tconnect.TConnectBrowserFragment;
import de.rendavia.mticket.services.sync.manifest.ManifestSyncService;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The login screen behind the licence: the login form against the stand-in's customers, logout,
 * and the TConnect sign-in with the servers of the manifest, through the sign-in page and the
 * exchange of its code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        ShopTestSupport.clearShopState();
    }

    @Test
    public void credentialLoginLogoutAndTConnectSignIn() throws Exception {
        ShopTestSupport.standBehindLicence();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The shop's first start syncs the manifest, which names the TConnect servers.
        TickeosActivity first = ShopTestSupport.openDashboard(host).get();
        ShopTestSupport.runEnqueuedJob(first, ManifestSyncService.class);

        // A wrong password is refused with the backend's message, the right one logs in.
        LoginFragment login = openLogin(host);
        type(login, R.id.tickeos_login_username, "anna@example.org");
        type(login, R.id.tickeos_login_password, "wrong");
        login.getView().findViewById(R.id.btn_login).performClick();
        ShopTestSupport.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "User name or password is wrong.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertFalse(SessionManager.isSessionValid(login.requireContext()));
        type(login, R.id.tickeos_login_password, "train-2024");
        login.getView().findViewById(R.id.btn_login).performClick();
        ShopTestSupport.waitFor("the login", () -> SessionManager.isSessionValid(host));
        assertEquals(MobileShopAuthType.AUTHORIZATION, SessionManager.getAuthType(host));
        assertTrue(login.requireActivity().isFinishing());

        TickeosLibrary.logoutCurrentUser(host);
        ShopTestSupport.waitFor("the logout", () -> !SessionManager.isSessionValid(host));

        // TConnect: the server of the manifest opens its sign-in page; the done URL it leads to
        // carries a code that the shop exchanges for the customer's access token.
        LoginFragment again = openLogin(host);
        RecyclerView servers = again.getView().findViewById(R.id.tickeos_login_servers);
        ShopTestSupport.waitFor("the TConnect servers", () -> servers.getChildCount() == 1);
        assertEquals("Stand-in Connect", ((TextView) servers.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
        servers.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TickeosActivity shop = (TickeosActivity) again.requireActivity();
        TConnectBrowserFragment browser = (TConnectBrowserFragment) shop.getEosFragmentManager().getTopFragment();
        WebView page = (WebView) browser.getView();
        String signIn = shadowOf(page).getLastLoadedUrl();
        assertTrue(signIn, signIn.endsWith("/connect/signin"));

        // What the browser does: sends the form, and the page leads on to the done URL.
        String doneUrl = ShopTestSupport.nextLocation(signIn + "?username=anna%40example.org&password=train-2024");
        assertNotNull(doneUrl);
        assertTrue(doneUrl, doneUrl.startsWith("https://standin.invalid/connect/done?code="));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, doneUrl));
        ShopTestSupport.waitFor("the TConnect session", () -> SessionManager.isSessionValid(host));
        assertEquals(MobileShopAuthType.TCONNECT, SessionManager.getAuthType(host));
        assertTrue(shop.getEosFragmentManager().getTopFragment() instanceof LoginFragment);

        // A code is good for one sign-in only.
        TickeosLibrary.logoutCurrentUser(host);
        ShopTestSupport.waitFor("the logout", () -> !SessionManager.isSessionValid(host));
        LoginFragment third = openLogin(host);
        RecyclerView serverRows = third.getView().findViewById(R.id.tickeos_login_servers);
        ShopTestSupport.waitFor("the TConnect servers", () -> serverRows.getChildCount() == 1);
        serverRows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TConnectBrowserFragment secondBrowser = (TConnectBrowserFragment) ((TickeosActivity) third.requireActivity())
                .getEosFragmentManager().getTopFragment();
        WebView secondPage = (WebView) secondBrowser.getView();
        shadowOf(secondPage).getWebViewClient().shouldOverrideUrlLoading(secondPage, doneUrl);
        ShopTestSupport.waitFor("the refused code", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "The sign-in code is not valid.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(SessionManager.isSessionValid(host));
    }

    private static LoginFragment openLogin(Activity host) throws InterruptedException {
        TickeosLibrary.showLoginScreen(host, true);
        TickeosActivity shop = Robolectric.buildActivity(TickeosActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShopTestSupport.waitFor("the login screen", () -> shop.getEosFragmentManager().getTopFragment() instanceof LoginFragment);
        return (LoginFragment) shop.getEosFragmentManager().getTopFragment();
    }

    private static void type(LoginFragment login, int field, String text) {
        ((EditText) login.getView().findViewById(field)).setText(text);
    }
}
