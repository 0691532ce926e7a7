/*
 * Checks two web-backed parts of the shop under Robolectric. The registration test starts from a
 * bare host activity, follows the intent the library starts into the shop, and plays the browser's
 * part: ShopTestSupport.nextLocation gives the URL the submitted form leads to, and that URL is
 * handed to the WebView client. The customer then logs in from the prefilled form and the personal
 * data are opened in a second shop activity. The information test opens the info menu and its
 * first text, then shows HTML with a link and follows its ClickableSpan into the web view screen,
 * found through the recursive findText.
 */
package de.rendavia.mticket;

import static de.rendavia.mticket.ShopTestSupport.texts;
import static de.rendavia.mticket.ShopTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import de.rendavia.mticket.fragment.content.information.InformationFragment;
import de.rendavia.mticket.fragment.customerdata.CustomerDataFragment;
import de.rendavia.mticket.fragment.login.LoginFragment;
import de.rendavia.mticket.fragment.web.information.ViewInformationFragment;
import de.rendavia.mticket.fragment.web.interaction.BrowserInteractionFragment;
import de.rendavia.mticket.session.SessionManager;
import de.talnolor.app.StubServers;
import de.tickeos.mobile.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop's web pages behind the licence: registration through BrowserInteractionFragment (the
 * registered customer then logs in and sees the personal data), and the information pages: the
 * info option's text in InformationFragment, whose links open in ViewInformationFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** Later tests of the program see no shop backend, as without a licence. */
    @After
    public void leaveTheShop() throws Exception {
        ShopTestSupport.clearShopState();
    }

    @Test
    public void registrationLeadsToLoginAndPersonalData() throws Exception {
        // Runs before the host asks for the login screen, so the shop is behind the licence when
        // the request arrives.
        ShopTestSupport.standBehindLicence();
        // A bare Activity plays the host app; the library answers showLoginScreen by starting an
        // activity, whose intent is read back from the host's shadow and built as the shop.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TickeosLibrary.showLoginScreen(host, true);
        TickeosActivity shop = ShopTestSupport.openShop(shadowOf(host).getNextStartedActivity()).get();
        LoginFragment login = (LoginFragment) top(shop);

        // The register button puts BrowserInteractionFragment on top, and that fragment's view is
        // the WebView itself.
        login.getView().findViewById(R.id.btn_register).performClick();
        BrowserInteractionFragment registration = (BrowserInteractionFragment) top(shop);
        WebView page = (WebView) registration.getView();
        String form = shadowOf(page).getLastLoadedUrl();
        // The loaded URL is the assertion message, so a mismatch shows what was actually loaded.
        assertTrue(form, form.endsWith("/index.php/mobileService/registration"));
        // What the browser does: sends the form, and the page leads on to the done URL.
        String done = ShopTestSupport.nextLocation(form + "?username=carla%40example.org&password=tram-2025&firstName=Carla&lastName=Weiss");
        assertNotNull(done);
        // True from shouldOverrideUrlLoading means the shop handles the done URL itself instead of
        // letting the WebView load it; idling the main looper then runs the screen change it
        // queued.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, done));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(shop) instanceof LoginFragment);
        // The username typed into the registration form appears in the login form's username
        // field.
        assertEquals("carla@example.org", ((EditText) login.getView().findViewById(R.id.tickeos_login_username)).getText().toString());

        ((EditText) login.getView().findViewById(R.id.tickeos_login_password)).setText("tram-2025");
        login.getView().findViewById(R.id.btn_login).performClick();
        // The login completes asynchronously, so the test polls until the session is valid for the
        // host.
        ShopTestSupport.waitFor("the login", () -> SessionManager.isSessionValid(host));

        TickeosLibrary.showPersonalData(host, true);
        // showPersonalData starts a new intent from the host, built here as a second
        // TickeosActivity apart from the first shop.
        TickeosActivity personal = Robolectric.buildActivity(TickeosActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for both the fragment and its rows, since the customer data can arrive after the
        // fragment is shown.
        ShopTestSupport.waitFor("the personal data", () -> top(personal) instanceof CustomerDataFragment
                && ((CustomerDataFragment) top(personal)).getRows().contains("carla@example.org"));
    }

    @Test
    public void infoTextsShowAndTheirLinksOpenInTheShop() throws Exception {
        TickeosActivity shop = ShopTestSupport.openDashboard().get();

        // clickMenuItem returns true when the shop handled the info menu item.
        assertTrue(shadowOf(shop).clickMenuItem(R.id.tickeos_main_menu_info));
        de.rendavia.mticket.options.InfoOptionFragment info = (de.rendavia.mticket.options.InfoOptionFragment) top(shop);
        // Row 0 is the first info entry; clicking it opens that entry's text in an
        // InformationFragment.
        assertEquals("Conditions of carriage", info.getRows().get(0).toString());
        info.onRowClicked(0);
        InformationFragment conditions = (InformationFragment) top(shop);
        assertTrue(texts(conditions.getView()).contains("Show your ticket on request"));

        // A link in an information text opens in the shop's web view.
        String receipt = StubServers.shopBackend() + "/index.php/mobileService/requestReceipt?purchase_id=P-1001";
        // showInformation renders the HTML, turning the anchor into a ClickableSpan inside a
        // TextView.
        shop.showInformation("<p>See <a href=\"" + receipt + "\">your receipt</a>.</p>");
        InformationFragment withLink = (InformationFragment) top(shop);
        TextView text = findText(withLink.getView(), "your receipt");
        // Exactly one span is expected because the paragraph has a single anchor.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Clicking the span does what a tap on the link does; the ViewInformationFragment that
        // opens must have loaded the same URL.
        links[0].onClick(text);
        ViewInformationFragment web = (ViewInformationFragment) top(shop);
        assertEquals(receipt, shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first TextView
     * whose text contains the part, or null when none does; unlike the purchase test's find it
     * ignores visibility and matches by containment, not equality.
     */
    private static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
