/*
 * Holds one ticketing server's configuration and turns it into endpoint URLs, a user-agent string
 * and feature switches. Service URLs go through buildUrl, which joins the protocol, the effective
 * host from getHost, an optional port, the route and a relative path. Static content URLs go
 * through buildStaticUrl, which appends a digest of the client name, a fixed version string and
 * the resource kind. WebView URLs are assembled with Uri.Builder, and addAuthorizationParameter
 * may add a Base64 authorization query parameter when SessionManager reports a valid session of
 * the authorization type. Most feature checks look up a fixed name in the licenses list, and a
 * second set of methods re-exposes these URLs and checks under other names. Only three setters
 * change state: the host override, the client name and the application key, which later URL,
 * user-agent and signing-key calls read.
 */
package de.rendavia.mticket.backend.structure;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.TickeosLibraryProduct;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.auth2.LoginResponse;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.session.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Backend {

    private static final String TAG = Backend.class.getSimpleName();

    private String iosOnly;
    private String androidOnly;

    // Server configuration
    private String identifier;
    private String vuIdentifier;
    private String vuFullName;
    private String displayName;
    private String backendType;
    // Apart from setApplicationKey, setClientName and setHost, no method in this class writes a
    // field. Every initializer here is therefore the value the getters return unless the field is
    // assigned from outside these methods.
    private long signatureEnforceDate = 1483225200000L;
    private String timezone;
    private String clientName;
    private String applicationKey;
    private String infoOptionsFilename;
    private String serviceOptionsFilename;
    // Default name returned by getTicketUserFilename. Unlike infoOptionsFilename and
    // serviceOptionsFilename, this field is not null by default.
    private String ticketUserFilename = "tickeos_ticketuser_fields";
    private List<String> licenses;

    // WebView
    private String optionExtraWebviewRegistrationUrl;
    private String optionExtraWebviewRegistrationDoneUrl;
    private String optionExtraWebviewForgotPasswordUrl;
    private String optionExtraWebviewForgotPasswordDoneUrl;
    // Default key name returned by getWebviewRegistrationKeyUsername.
    private String optionExtraWebviewRegistrationKeyUsername = "username";
    private String optionExtraWebViewProductListRoute;
    private boolean optionWebViewExternalPreconfiguration;

    // General Settings
    private String appTheme;
    // getDelayForPurchaseRetry and getRetryDelay both return this field unchanged, so the two
    // always agree.
    private long delayForPurchaseRetry = 10000;
    private long cartDeleteOffset = 86400000;
    private String keystoreName = "";
    private String keystorePassword = "";

    // Tracking
    private String optionExtraTrackerEventPrefix = "TICKeosMobileShop.";
    private String optionExtraMatomoUrl;
    private String optionExtraMatomoSiteId;
    private String optionExtraMatomoDispatchInterval;
    private String optionExtraMatomoEventPrefix;

    // UI settings
    private String layoutBlockFile = "tickeos_layoutblock_default";
    private String layoutBlockFileNoBackground = "tickeos_layoutblock_default_no_bg";
    private String bottomNavigationLayoutFile;
    private String statusBarFile = "tickeos_status_bar_bg";
    // Default returned by getOptionExternalProductServiceFallback; nothing in this class
    // interprets it.
    private String optionExternalProductServiceFallback = "talnolor";

    // web service paths
    private String webservice_protocol = "https";
    // buildUrl appends each relative path below to the chosen route, so none of them starts with a
    // slash. The manifest, product and messages names are also mixed into the digest of static
    // URLs.
    private String webservice_path_manifest = "manifest";
    private String webservice_path_product = "product";
    // The query survives because java.net.URL splits its file argument at '?'. The resulting URL
    // has the path ending in product and the query storable=true.
    private String webservice_path_product_storable = "product?storable=true";
    private String webservice_path_messages = "messages";
    private String webservice_path_login = "login";
    private String webservice_path_logout = "logout";
    private String webservice_path_claimTicket = "claimTicket";
    private String webservice_path_external_entitlement = "customer/external_entitlement/link";
    private String webservice_path_contingent = "contingent";
    private String webservice_external_entitlement_fields = "customer/external_entitlement/fields";
    // Query parameter name under which getProductListUrl and getExternalPreconfigurationUrl attach
    // the Base64 authorization blob.
    private String webservice_key_authorization = "authorization";
    private String webservice_path_customer_storages = "customer/storages";
    private String webservice_path_customer_data = "customer/current";

    // server connectivity
    private boolean backendIsDefault;
    // Configured host; getHost returns it only when no non-empty override is set.
    private String backendHost;

    // Runtime host override written by setHost. An empty string counts as unset, so setHost("") or
    // setHost(null) falls back to backendHost.
    private String overriddenHost = null;

    // When non-null, its getValue() result is passed as the explicit port to the URL constructors.
    // When null, the URL carries port -1, which means the protocol's default port.
    private Port mPort = null;

    // Prefix for every buildUrl path. It begins and ends with a slash so the relative path can be
    // appended directly; for example, "login" gives /index.php/mobileService/login.
    private String backendRoute = "/index.php/mobileService/";
    // Replaces backendRoute in buildUrl when non-empty. It has no effect on static URLs or on
    // getAppReEntryFallbackUrl.
    private String overriddenRoute = null;
    // Prefix for static content URLs built by buildStaticUrl; overriddenRoute is never applied to
    // it.
    private String backendStaticRoute = "/uploads/mobile/";
    private String backendPosition;

    // Reported by isVerifyCertificates and true unless assigned otherwise.
    private boolean optionVerifyCertificates = true;

    /**
     * Get the name/label of the server
     *
     * @return listed name
     */
    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    /**
     * host name of the Ticketing server, used by API calls
     *
     * @return host name
     */
    @NonNull
    public String getHost() {
        // An override wins only if it is non-null and non-empty. Every URL builder in this class
        // calls getHost, so setting an override redirects all of them at once, including the
        // WebView URLs and getAppReEntryFallbackUrl.
        if (overriddenHost != null && !TextUtils.isEmpty(overriddenHost)) {
            return overriddenHost;
        }
        return backendHost;
    }

    /**
     * protocol of the used connection, used by API calls
     *
     * @return protocol
     */
    @NonNull
    public String getWebserviceProtocol() {
        return webservice_protocol;
    }

    /**
     * get identifier for server
     *
     * @return identifier
     */
    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    public String getVuIdentifier() {
        return vuIdentifier;
    }

    /**
     * filename for service options
     *
     * @return filename
     */
    @NonNull
    public String getServiceOptionsFilename() {
        return serviceOptionsFilename;
    }

    /**
     * filename for information options
     *
     * @return filename
     */
    @NonNull
    public String getInfoOptionsFilename() {
        return infoOptionsFilename;
    }

    /**
     * filename for user data
     *
     * @return filename
     */
    @NonNull
    public String getTicketUserFilename() {
        return ticketUserFilename;
    }

    /**
     * Return the time zone identifier location
     *
     * @return TimeZone
     */
    @NonNull
    public TimeZone getTimeZone() {
        // An unrecognised ID in timezone is not caught here: TimeZone.getTimeZone returns GMT for
        // IDs it cannot parse, so only a null or empty value reaches the fixed fallback.
        if (timezone == null || TextUtils.isEmpty(timezone)) {
            return TimeZone.getTimeZone("Europe/Berlin");
        }

        return TimeZone.getTimeZone(timezone);
    }

    /**
     * timestamp where calculated signatures must have a newer timestamp than
     *
     * @return date
     */
    public long getSignatureEnforceDate() {
        return signatureEnforceDate;
    }

    /**
     * Name of application/ shop
     *
     * @return name
     */
    @NonNull
    public String getClientName() {
        return clientName;
    }

    /**
     * Application Key
     *
     * @return key
     */
    @NonNull
    public String getApplicationKey() {
        return applicationKey;
    }

    // Also changes what getSecret and getSigningKey return, since all three read applicationKey.
    public void setApplicationKey(String key) {
        this.applicationKey = key;
    }

    /**
     * true if the server is used as default server
     *
     * @return bool
     */
    public boolean isBackendDefault() {
        return backendIsDefault;
    }

    /**
     * check if certificates need to be verified
     *
     * @return bool
     */
    public boolean isVerifyCertificates() {
        return optionVerifyCertificates;
    }

    /**
     * filename for style for app
     *
     * @return filename
     */
    @NonNull
    public String getLayoutBlockFile() {
        return layoutBlockFile;
    }

    /**
     * filename for style for app without background
     *
     * @return filename
     */
    @NonNull
    public String getLayoutBlockFileNoBackground() {
        return layoutBlockFileNoBackground;
    }

    /**
     * filename for status bar style
     *
     * @return filename
     */
    @NonNull
    public String getStatusBarFile() {
        return statusBarFile;
    }

    /**
     * set name of application
     *
     * @param clientName name
     */
    public void setClientName(String clientName) {
        // Changing the client name also changes getUserAgent and the digest in every static URL
        // from buildStaticUrl, because both read clientName.
        this.clientName = clientName;
    }

    public String getKeystoreName() {
        return keystoreName;
    }

    public String getKeystorePassword() {
        return keystorePassword;
    }

    public String getTrackerEventPrefix() {
        return optionExtraTrackerEventPrefix;
    }

    public long getDelayForPurchaseRetry() {
        return delayForPurchaseRetry;
    }

    public long getCartDeleteOffset() {
        return cartDeleteOffset;
    }

    // Returns the field itself, the same list object every license-based check reads.
    public List<String> getLicenses() {
        return licenses;
    }

    public String getWebviewRegistrationUrl() {
        return optionExtraWebviewRegistrationUrl;
    }

    public String getWebviewRegistrationDoneUrl() {
        return optionExtraWebviewRegistrationDoneUrl;
    }

    public String getWebviewForgotPasswordUrl() {
        return optionExtraWebviewForgotPasswordUrl;
    }

    public String getWebviewForgotPasswordDoneUrl() {
        return optionExtraWebviewForgotPasswordDoneUrl;
    }

    public String getWebviewRegistrationKeyUsername() {
        return optionExtraWebviewRegistrationKeyUsername;
    }

    // Reads the same field as isWebViewExternalPreconfigured.
    public boolean isWebViewExternalPreconfiguration() {
        return optionWebViewExternalPreconfiguration;
    }

    // Only a null route counts as absent; an empty string still reports true. getProductListUrl,
    // getExternalPreconfigurationUrl and the success and cancel URLs all append this route as
    // their first path segment.
    public boolean hasWebViewProductListRoute() {
        return optionExtraWebViewProductListRoute != null;
    }

    public boolean hasWebviewForgotPasswordUrl() {
        return optionExtraWebviewForgotPasswordUrl != null;
    }

    public boolean hasWebviewRegistrationUrl() {
        return optionExtraWebviewRegistrationUrl != null;
    }

    public URL getManifestUrl() {
        // Like every buildUrl caller, this returns null if the URL constructor throws
        // MalformedURLException.
        return buildUrl(webservice_path_manifest);
    }

    public URL getContingentUrl() {
        return buildUrl(webservice_path_contingent);
    }

    public URL getStaticManifestUrl(String str) {
        // str becomes the folder segment, while the manifest name only feeds the digest. For
        // example, str "x" gives /uploads/mobile/x/<digest of clientName|2021.01|manifest>.
        return buildStaticUrl(webservice_path_manifest, str);
    }

    public URL getStaticMessagesUrl(String str) {
        return buildStaticUrl(webservice_path_messages, str);
    }

    public URL getStaticProductUrl(String str) {
        return buildStaticUrl(webservice_path_product, str);
    }

    @NonNull
    public URL getProductUrl() {
        return buildUrl(webservice_path_product);
    }

    @NonNull
    public URL getProductStorableUrl() {
        return buildUrl(webservice_path_product_storable);
    }

    public URL getExternalProductUrl() {
        return buildUrl("product/external");
    }

    public URL getMessagesUrl() {
        return buildUrl(webservice_path_messages);
    }

    public URL getLoginUrl() {
        return buildUrl(webservice_path_login);
    }

    public URL getLogoutUrl() {
        return buildUrl(webservice_path_logout);
    }

    public URL getLogUrl() {
        return buildUrl("log");
    }

    public URL getClaimTicketUrl() {
        return buildUrl(webservice_path_claimTicket);
    }

    public URL getBuyUrl() {
        return buildUrl("buy");
    }

    public URL getRequestReceiptUrl() {
        return buildUrl("requestReceipt");
    }

    public URL getCartPriceUrl() {
        return buildUrl("cartPrice");
    }

    public URL getSyncUrl() {
        return buildUrl("sync");
    }

    public URL getTicketUrl() {
        return buildUrl("ticket");
    }

    public URL getAppReEntryFallbackUrl() {
        URL url = null;
        try {
            // Built directly rather than through buildUrl, so it ignores mPort and
            // overriddenRoute. It always uses this fixed path under the effective host.
            url = new URL(webservice_protocol, getHost(), "/index.php/mobile/webViews/appReEntryFallback");
        } catch (MalformedURLException e) {
            // The message string is not used; on failure url stays null and the method returns
            // null.
            e.getMessage();
        }
        return url;
    }

    public URL getPaymentMethodAddUrl() {
        return buildUrl("payment_method/add");
    }

    public URL getPaymentMethodListUrl() {
        return buildUrl("payment_method/list");
    }

    public URL getPaymentMethodEvalUrl() {
        return buildUrl("payment_method/eval");
    }

    public URL getPaymentMethodSetDefaultUrl() {
        return buildUrl("payment_method/set_default");
    }

    public URL getPaymentMethodRemoveUrl() {
        return buildUrl("payment_method/remove");
    }

    public URL getProductPresetsUrl() {
        return buildUrl("productPresets");
    }

    public URL getConfirmationEmailSendUrl() {
        return buildUrl("customer/confirmation/email/send");
    }

    public URL getCustomerFieldsUrl() {
        return buildUrl("customer/fields");
    }

    public URL getCustomerSaveUrl() {
        return buildUrl("customer/save");
    }

    public URL getCustomerDataUrl() {
        return buildUrl(webservice_path_customer_data);
    }

    public URL getCustomerStoragesUrl(String str) {
        // Null and the empty string both select the collection path customer/storages. Any other
        // value is appended as-is after a slash, so "abc" gives customer/storages/abc, and a value
        // containing '/' adds further segments.
        if (str == null || "".equals(str)) {
            return buildUrl(webservice_path_customer_storages);
        }
        return buildUrl(webservice_path_customer_storages + "/" + str);
    }

    public URL getCustomerCreditUrl() {
        return buildUrl("customer/credit");
    }

    public URL getExternalEntitlementFieldsUrl() {
        return buildUrl(webservice_external_entitlement_fields);
    }

    public URL getExternalEntitlementLinkUrl() {
        return buildUrl(webservice_path_external_entitlement);
    }

    public URL getPasswordResetUrl() {
        return buildUrl("customer/password/reset");
    }

    public URL getLoginCredentialsFieldsUrl() {
        return buildUrl("customer/login/credentials/fields");
    }

    public URL getLoginCredentialsSaveUrl() {
        return buildUrl("customer/login/credentials/save");
    }

    public URL getResourceListUrl() {
        return buildUrl("resource_list");
    }

    public URL getConnectListUrl() {
        return buildUrl("connect/list");
    }

    public URL getAuthorizeUrl() {
        return buildUrl("connect/authorize");
    }

    public URL getCreateAccessTokenUrl() {
        return buildUrl("connect/create_access_token");
    }

    public URL getRevokeUrl() {
        return buildUrl("connect/revoke");
    }

    @NonNull
    public String getProductListUrl(Context context) {
        // returns the URL which loads the product list and optionally appends authorizations
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(webservice_protocol)
                .authority(getHost())
                .appendPath(optionExtraWebViewProductListRoute)
                .appendPath("product_list");
        // Added after the path is complete. The parameter appears only for a valid session of the
        // AUTHORIZATION type.
        addAuthorizationParameter(context, builder, webservice_key_authorization);
        return builder.toString();
    }

    @NonNull
    public String getLoginSuccessUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(webservice_protocol)
                .authority(getHost())
                .appendPath(optionExtraWebViewProductListRoute)
                .appendPath("login_success");
        // No authorization parameter is added here, unlike getProductListUrl. The login_success,
        // purchase_success and purchase_cancel URLs differ only in their last segment.
        return builder.toString();
    }

    @NonNull
    public String getPurchaseSuccessUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(webservice_protocol)
                .authority(getHost())
                .appendPath(optionExtraWebViewProductListRoute)
                .appendPath("purchase_success");
        return builder.toString();
    }

    @NonNull
    public String getPurchaseCancelUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(webservice_protocol)
                .authority(getHost())
                .appendPath(optionExtraWebViewProductListRoute)
                .appendPath("purchase_cancel");
        return builder.toString();
    }

    @NonNull
    public String getExternalPreconfigurationUrl(Context context, TickeosLibraryProduct tickeosLibraryProduct) {
        Uri.Builder builder = new Uri.Builder();
        // tickeosLibraryProduct must be non-null, since every branch below reads it. Each optional
        // field adds one query parameter only when it is set, so an empty product yields just the
        // path plus the optional authorization.
        builder.scheme(webservice_protocol)
                .authority(getHost())
                .appendPath(optionExtraWebViewProductListRoute)
                .appendPath("external_preconfiguration");
        if (tickeosLibraryProduct.getProductIdentifier() != null) {
            builder.appendQueryParameter("productIdentifier", tickeosLibraryProduct.getProductIdentifier());
        }
        // Zero or a negative value means no validity begin, so the parameter is omitted.
        if (tickeosLibraryProduct.getValidityBegin() > 0) {
            // The value is divided by 1000 with integer truncation; for example, 1234567 becomes
            // "1234" and the remainder is dropped.
            String validityBegin = Long.toString(tickeosLibraryProduct.getValidityBegin() / 1000);
            builder.appendQueryParameter("validityBegin", validityBegin);
        }
        // Locations are sent as Gson JSON text; appendQueryParameter percent-encodes the braces,
        // quotes and colons.
        if (tickeosLibraryProduct.getStartLocation() != null) {
            builder.appendQueryParameter("startLocation", GsonProvider.getGson().toJson(tickeosLibraryProduct.getStartLocation()));
        }
        // Only the first tariff zone identifier is sent, as viaZone. A null or empty list adds
        // nothing, and any further zones are not included.
        if (tickeosLibraryProduct.getTariffZoneIdentifiers() != null && tickeosLibraryProduct.getTariffZoneIdentifiers().size() >= 1) {
            String viaZone = tickeosLibraryProduct.getTariffZoneIdentifiers().get(0);
            builder.appendQueryParameter("viaZone", viaZone);
        }
        if (tickeosLibraryProduct.getDestinationLocation() != null) {
            builder.appendQueryParameter("destinationLocation", GsonProvider.getGson().toJson(tickeosLibraryProduct.getDestinationLocation()));
        }
        // Called after all product parameters, so when present the authorization is the final
        // query parameter.
        addAuthorizationParameter(context, builder, webservice_key_authorization);
        return builder.toString();
    }

    public void addAuthorizationParameter(Context context, Uri.Builder builder, String key) {
        // Both conditions must hold. With no valid session, or with any other auth type, the
        // builder is left untouched and the caller's URL carries no authorization.
        if (SessionManager.isSessionValid(context) && SessionManager.getAuthType(context) == MobileShopAuthType.AUTHORIZATION) {
            // A fresh LoginResponse is used, and only its authorization types are set before
            // serialisation.
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setAuthorizationTypes(SessionManager.getAuthorizations(context));
            Gson gson = GsonProvider.getGson();
            String auth = gson.toJson(loginResponse);
            LogCat.v(TAG, "addAuthorizationParameter");
            String encoded = null;
            try {
                // NO_WRAP keeps the Base64 text on one line without a trailing newline. UTF-8 is a
                // charset every Java platform must support, so the catch branch is not expected to
                // run.
                encoded = Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // appendQueryParameter percent-encodes the Base64 characters '+', '/' and '='.
            builder.appendQueryParameter(key, encoded);
        }
    }

    @NonNull
    public String getUserAgent(final Context context) {
        // <<<ANDROID>>>/<<<BUILD_VERSION_CODE>>>/<<<BACKEND_VERSION_TIME>>>/<<<BACKEND_IDENTIFIER>>> (<<<DEVICE_INFO>>>); Android; <<<ANROID_VERSION>>>
        String ret = getClientName();
        // The version name comes from ParcelUtils.getVersionName(context). The fixed 2021.01
        // segment is the same literal as in getVersion and in the digest input of buildStaticUrl,
        // so changing one means changing all three.
        ret += "/" + ParcelUtils.getVersionName(context);
        ret += "/" + "2021.01";
        ret += "/" + identifier;
        // A full result looks like Shop/3.2/2021.01/abc (Maker dev - 'Model'; Android; 11, SDK:
        // 30), with the release string and the numeric SDK level both taken from Build.VERSION.
        ret += " (" + getDeviceInfo() + "; Android; " + Build.VERSION.RELEASE + ", SDK: " + Build.VERSION.SDK_INT + ")";
        return ret;
    }

    @NonNull
    public String getDeviceInfo() {
        // Produces, for example, Maker dev - 'Model', with the model in single quotes.
        return Build.MANUFACTURER + " " + Build.DEVICE + " - '" + Build.MODEL + "'";
    }

    public String getAppTheme() {
        return appTheme;
    }

    public String getOptionExternalProductServiceFallback() {
        return optionExternalProductServiceFallback;
    }

    public boolean hasGuestCheckout() {
        // Every license check below is an exact, case-sensitive List.contains on licenses.
        // licenses must therefore be non-null before any of them runs, and a name with different
        // casing or spacing does not match.
        return licenses.contains("mobileShop.GuestCheckout");
    }

    public boolean hasNativeLogin() {
        return licenses.contains("mobileShop.NativeLogin");
    }

    public boolean hasRegistration() {
        return licenses.contains("mobileShop.Registration");
    }

    public boolean hasRestorePassword() {
        return licenses.contains("mobileShop.RestorePassword");
    }

    public boolean hasStayLoggedIn() {
        return licenses.contains("mobileShop.StayLoggedIn");
    }

    public boolean hasLoginData() {
        return licenses.contains("mobileShop.LoginData");
    }

    public boolean hasRequestReceipt() {
        return licenses.contains("mobileShop.RequestReceipt");
    }

    public boolean hasCredit() {
        return licenses.contains("mobileShop.Credit");
    }

    public boolean hasPurchaseDialog() {
        return licenses.contains("mobileShop.PurchaseDialog");
    }

    public boolean hasProductFavourites() {
        return licenses.contains("mobileShop.ProductFavourites");
    }

    public boolean hasDisableAppWidgetProgressBitmap() {
        return licenses.contains("mobileShop.DisableAppWidgetProgressBitmap");
    }

    public boolean hasProductDataReverseSearch() {
        return licenses.contains("mobileShop.ProductDataReverseSearch");
    }

    public boolean hasDefaultPaymentSettable() {
        return licenses.contains("mobileShop.DefaultPaymentSettable");
    }

    public boolean hasSkipPurchaseConfirmation() {
        return licenses.contains("mobileShop.SkipPurchaseConfirmation");
    }

    public boolean hasInAppWidget() {
        return licenses.contains("mobileShop.InAppWidget");
    }

    public boolean hasTicketAlwaysFullBrightness() {
        return licenses.contains("mobileShop.TicketAlwaysFullBrightness");
    }

    public boolean hasProductsAppWidget() {
        return licenses.contains("mobileShop.ProductsAppWidget");
    }

    public boolean hasTicketsAppWidget() {
        return licenses.contains("mobileShop.TicketsAppWidget");
    }

    public boolean hasCanUpdateCartProducts() {
        return licenses.contains("mobileShop.CanUpdateCartProducts");
    }

    public boolean hasIndividualProductRange() {
        return licenses.contains("mobileShop.IndividualProductRange");
    }

    public boolean hasTracking() {
        return licenses.contains("mobileShop.Tracking");
    }

    public boolean hasMultipleCartProducts() {
        return licenses.contains("mobileShop.MultipleCartProducts");
    }

    public boolean hasTicketNotifications() {
        return licenses.contains("mobileShop.TicketNotifications");
    }

    public boolean hasCertificatePinning() {
        return licenses.contains("mobileShop.CertificatePinning");
    }

    public boolean hasShowCustomerConsentInline() {
        return licenses.contains("mobileShop.ShowCustomerConsentInline");
    }

    public boolean hasTitleTextAllCaps() {
        return licenses.contains("mobileShop.TitleTextAllCaps");
    }

    public boolean hasButtonTextNotAllCaps() {
        return licenses.contains("mobileShop.ButtonTextNotAllCaps");
    }

    public boolean hasInstantValidityHintHideNeverShowAgain() {
        return licenses.contains("mobileShop.InstantValidityHintHideNeverShowAgain");
    }

    public boolean hasSortTicketZones() {
        return licenses.contains("mobileShop.SortTicketZones");
    }

    public boolean hasDisplaySwitchesInsteadOfCheckboxes() {
        return licenses.contains("mobileShop.DisplaySwitchesInsteadOfCheckboxes");
    }

    public boolean hasDarkMode() {
        return licenses.contains("mobileShop.DarkMode");
    }

    public boolean hasCustomerData() {
        return licenses.contains("mobileShop.CustomerData");
    }

    public boolean hasPersonalTopseller() {
        return licenses.contains("mobileShop.PersonalTopseller");
    }

    public boolean hasAddressBook() {
        return licenses.contains("mobileShop.AddressBook");
    }

    public boolean hasProductUserProfiles() {
        return licenses.contains("mobileShop.ProductUserProfiles");
    }

    public boolean hasConnect() {
        return licenses.contains("mobileShop.Connect");
    }

    public boolean hasPrefillCustomerDataGuestCheckout() {
        return licenses.contains("mobileShop.PrefillCustomerDataGuestCheckout");
    }

    public boolean hasLoginButtonAtBottom() {
        return licenses.contains("mobileShop.LoginButtonAtBottom");
    }

    public boolean hasRepurchaseTicket() {
        return licenses.contains("mobileShop.RepurchaseTicket");
    }

    public boolean hasJumpToJourneyPlannerOnDashboard() {
        return licenses.contains("mobileShop.JumpToJourneyPlannerOnDashboard");
    }

    public boolean hasKeepDuplicateTarifZones() {
        return licenses.contains("mobileShop.KeepDuplicateTarifZones");
    }

    public boolean hasExternalProductInterface() {
        return licenses.contains("mobileShop.ExternalProductInterface");
    }

    public boolean hasExternalStationInterface() {
        return licenses.contains("mobileShop.ExternalStationInterface");
    }

    public boolean hasStationLocator() {
        return licenses.contains("mobileShop.StationLocator");
    }

    public boolean hasKeepUnregisteredTicketsOnBackendChange() {
        return licenses.contains("mobileShop.KeepUnregisteredTicketsOnBackendChange");
    }

    public boolean hasSecureTicketing() {
        return licenses.contains("mobileShop.SecureTicketing");
    }

    public boolean hasLinkExternalEntitlement() {
        return licenses.contains("mobileShop.LinkExternalEntitlement");
    }

    public boolean hasQRCodeScanner() {
        return licenses.contains("mobileShop.QRCodeScanner");
    }

    public boolean hasApplicationShortcuts() {
        return licenses.contains("mobileShop.ApplicationShortcuts");
    }

    public boolean hasReportCrashToGraylog() {
        return licenses.contains("mobileShop.ReportCrashToGraylog");
    }

    public boolean hasBeaconTicketInspection() {
        return licenses.contains("mobileShop.BeaconTicketInspection");
    }

    public boolean hasBiometricConfirmation() {
        return licenses.contains("mobileShop.BiometricConfirmation");
    }

    public boolean hasSeasonTicketManagement() {
        return licenses.contains("mobileShop.SeasonTicketManagement");
    }

    public boolean hasPaymentManager() {
        return licenses.contains("mobileShop.PaymentManager");
    }

    public boolean hasDashboard() {
        return licenses.contains("mobileShop.Dashboard");
    }

    public boolean hasDashboardLink() {
        return licenses.contains("mobileShop.DashboardLink");
    }

    public boolean hasReverseLogicForPurchaseViaJourneyPlanner() {
        return licenses.contains("mobileShop.ReverseLogicForPurchaseViaJourneyPlanner");
    }

    public boolean hasJumpToJourneyPlannerOnPurchaseList() {
        return licenses.contains("mobileShop.JumpToJourneyPlannerOnPurchaseList");
    }

    public boolean hasQuickCheckout() {
        return licenses.contains("mobileShop.QuickCheckout");
    }

    public boolean hasQuickCheckoutSwipeToBuy() {
        return licenses.contains("mobileShop.QuickCheckoutSwipeToBuy");
    }

    public boolean hasProductVoucher() {
        return licenses.contains("mobileShop.ProductVoucher");
    }

    public boolean hasCreateFavouriteFromPurchase() {
        return licenses.contains("mobileShop.CreateFavouriteFromPurchase");
    }

    public boolean hasProductListStartingPrice() {
        return licenses.contains("mobileShop.ProductListStartingPrice");
    }

    public boolean isProductListHidden() {
        // Inverted: the product list is hidden unless the ShowProductList license is present, so
        // an empty license list hides it.
        return !licenses.contains("mobileShop.ShowProductList");
    }

    // Identifiers and keys

    public String getId() {
        // getId, getKey and getIdentifier all return the same identifier field.
        return identifier;
    }

    public String getKey() {
        return identifier;
    }

    /**
     * Key under which tickets are stored: the vuIdentifier when tickets are kept across backends
     * of the same transport company, otherwise the identifier. TicketPeer computes the same key.
     */
    public String getBackendKey() {
        return useAlternativeBackendKey() ? vuIdentifier : identifier;
    }

    // Tied to the KeepUnregisteredTicketsOnBackendChange license. Adding or removing that license
    // switches getBackendKey between vuIdentifier and identifier, and so changes the key under
    // which tickets are looked up.
    public boolean useAlternativeBackendKey() {
        return hasKeepUnregisteredTicketsOnBackendChange();
    }

    // The HMAC key for signed requests.
    public String getSecret() {
        // Same value as getApplicationKey and getSigningKey.
        return applicationKey;
    }

    public String getSigningKey() {
        return applicationKey;
    }

    // The backend version time that is also hashed into static URLs.
    public String getVersion() {
        // Must stay equal to the literal in getUserAgent and buildStaticUrl. The static URL digest
        // is computed over this string, so a change alters every static URL.
        return "2021.01";
    }

    public void setHost(String host) {
        // Writes only the override and leaves backendHost as it is. Passing null or an empty
        // string makes getHost return backendHost again.
        this.overriddenHost = host;
    }

    public long getRetryDelay() {
        return delayForPurchaseRetry;
    }

    public boolean isWebViewExternalPreconfigured() {
        return optionWebViewExternalPreconfiguration;
    }

    // Delegates to hasWebViewProductListRoute, so it is true whenever the route field is non-null.
    public boolean hasProductListRoute() {
        return hasWebViewProductListRoute();
    }

    // URLs under the names the requests use

    public URL getCatalogUrl() {
        // Each method in this group delegates to one of the URL getters above, so the host
        // override, port, route and null-on-failure behaviour are those of buildUrl. The path
        // requested is always the delegate's; for example, getOrderUrl resolves to buy.
        return getProductUrl();
    }

    public URL getCatalogAltUrl() {
        return getProductStorableUrl();
    }

    public URL getProductMapUrl() {
        return getProductPresetsUrl();
    }

    public URL getClientAuthUrl() {
        return getCreateAccessTokenUrl();
    }

    public URL getConnectAuthUrl() {
        return getAuthorizeUrl();
    }

    public URL getConfigUrl() {
        return getResourceListUrl();
    }

    public URL getOrderUrl() {
        return getBuyUrl();
    }

    public URL getTicketActionUrl() {
        return getSyncUrl();
    }

    public URL getTicketListUrl() {
        return getTicketUrl();
    }

    public URL getLogsUrl() {
        return getLogUrl();
    }

    // Passes path straight to getCustomerStoragesUrl, so null or empty selects the collection URL.
    public URL getStorageUrl(String path) {
        return getCustomerStoragesUrl(path);
    }

    public URL getItemDetailUrl() {
        return getPaymentMethodAddUrl();
    }

    public URL getItemStatusUrl() {
        return getPaymentMethodListUrl();
    }

    public URL getItemSummaryUrl() {
        return getPaymentMethodEvalUrl();
    }

    public URL getTicketCancelUrl() {
        return getPaymentMethodSetDefaultUrl();
    }

    public URL getTicketDetailUrl() {
        return getPaymentMethodRemoveUrl();
    }

    public URL getUserInfoUrl() {
        return getCustomerFieldsUrl();
    }

    public URL getLayoutBlocksUrl() {
        return getLoginCredentialsFieldsUrl();
    }

    public URL getUserLookupUrl() {
        return getPasswordResetUrl();
    }

    public URL getUserUpdateUrl() {
        return getCustomerSaveUrl();
    }

    public URL getJsonRequestUrl() {
        return getLoginCredentialsSaveUrl();
    }

    // Feature switches under the names their callers use; each reads the license list.

    public boolean hasCreditTab() {
        // Each switch in this group reads the same license as the method it delegates to, so the
        // two names never disagree.
        return hasCredit();
    }

    public boolean hasProductList() {
        // Double negation: true only when the ShowProductList license is present.
        return !isProductListHidden();
    }

    public boolean isAuthorizationEnabled() {
        return hasIndividualProductRange();
    }

    public boolean isBuyAgainEnabled() {
        return hasRepurchaseTicket();
    }

    public boolean isCartEditable() {
        return hasCanUpdateCartProducts();
    }

    public boolean isFavoritesEnabled() {
        return hasProductFavourites();
    }

    public boolean isProductFavoriteEnabled() {
        return hasCreateFavouriteFromPurchase();
    }

    public boolean isGeoLocationEnabled() {
        return hasStationLocator();
    }

    public boolean isLocationPickerEnabled() {
        return hasExternalStationInterface();
    }

    public boolean isNotificationEnabled() {
        return hasTicketNotifications();
    }

    public boolean isPriceDisplayEnabled() {
        return hasProductListStartingPrice();
    }

    public boolean isQuickCheckoutEnabled() {
        return hasQuickCheckout();
    }

    public boolean isQuickCheckoutSingleProductOnly() {
        // Inverted: quick checkout is single-product unless the MultipleCartProducts license is
        // present.
        return !hasMultipleCartProducts();
    }

    public boolean isQuickCheckoutWithoutAuthorizationEnabled() {
        return hasGuestCheckout();
    }

    public boolean isReceiptEnabled() {
        return hasRequestReceipt();
    }

    public boolean isSetDefaultPaymentEnabled() {
        return hasDefaultPaymentSettable();
    }

    public boolean isTicketManagerEnabled() {
        return hasSeasonTicketManagement();
    }

    public boolean isTopSellerEnabled() {
        return hasPersonalTopseller();
    }

    public boolean isUppercaseTitle() {
        return hasTitleTextAllCaps();
    }

    public boolean shouldShowConfirmation() {
        return hasPurchaseDialog();
    }

    public boolean supportsFingerprint() {
        return hasBiometricConfirmation();
    }

    // This method and usesDeviceIdentifierProvider both follow the SecureTicketing license and
    // always return the same value.
    public boolean useDeviceIdentifierProvider() {
        return hasSecureTicketing();
    }

    public boolean usesDeviceIdentifierProvider() {
        return hasSecureTicketing();
    }

    public boolean isProductDetailEnabled() {
        // From here on, the switches read license names that no has… method checks, so they can
        // only be changed through the licenses list itself.
        return licenses.contains("mobileShop.CartProductDetails");
    }

    public boolean isPurchaseCheckDisabled() {
        return licenses.contains("mobileShop.DisablePurchaseCheck");
    }

    public boolean isSubproductSearchEnabled() {
        return licenses.contains("mobileShop.SubproductSearch");
    }

    public boolean isAztecContentEnabled() {
        return licenses.contains("mobileShop.AztecContent");
    }

    public boolean shouldDeleteAztecContent() {
        return licenses.contains("mobileShop.DeleteAztecContent");
    }

    public boolean useManifestSync() {
        return licenses.contains("mobileShop.TicketSyncAfterPurchase");
    }

    public boolean isTicketParameterListEnabled() {
        return licenses.contains("mobileShop.TicketParameterList");
    }

    public boolean isTicketParameterDetailEnabled() {
        return licenses.contains("mobileShop.TicketParameterDetail");
    }

    public boolean isTicketParameterFilterEnabled() {
        return licenses.contains("mobileShop.TicketParameterFilter");
    }

    public boolean isTicketParameterSearchEnabled() {
        return licenses.contains("mobileShop.TicketParameterSearch");
    }

    @NonNull
    @Override
    public String toString() {
        // Lists raw fields, so it shows backendHost rather than the host getHost returns. It
        // leaves out overriddenHost, overriddenRoute, mPort and the storable, customer data and
        // customer storages paths.
        final StringBuilder sb = new StringBuilder("Backend{");
        sb.append("webservice_protocol='").append(webservice_protocol).append('\'');
        sb.append(", webservice_path_manifest='").append(webservice_path_manifest).append('\'');
        sb.append(", webservice_path_product='").append(webservice_path_product).append('\'');
        sb.append(", webservice_path_messages='").append(webservice_path_messages).append('\'');
        sb.append(", webservice_path_login='").append(webservice_path_login).append('\'');
        sb.append(", webservice_path_logout='").append(webservice_path_logout).append('\'');
        sb.append(", webservice_path_claimTicket='").append(webservice_path_claimTicket).append('\'');
        sb.append(", webservice_path_external_entitlement='").append(webservice_path_external_entitlement).append('\'');
        sb.append(", webservice_path_contingent='").append(webservice_path_contingent).append('\'');
        sb.append(", webservice_external_entitlement_fields='").append(webservice_external_entitlement_fields).append('\'');
        sb.append(", webservice_key_authorization='").append(webservice_key_authorization).append('\'');
        sb.append(", androidOnly='").append(androidOnly).append('\'');
        sb.append(", iosOnly='").append(iosOnly).append('\'');
        sb.append(", vuIdentifier='").append(vuIdentifier).append('\'');
        sb.append(", vuFullName='").append(vuFullName).append('\'');
        sb.append(", identifier='").append(identifier).append('\'');
        sb.append(", displayName='").append(displayName).append('\'');
        sb.append(", backendType='").append(backendType).append('\'');
        sb.append(", signatureEnforceDate=").append(signatureEnforceDate);
        sb.append(", timezone='").append(timezone).append('\'');
        sb.append(", clientName='").append(clientName).append('\'');
        sb.append(", applicationKey='").append(applicationKey).append('\'');
        sb.append(", optionExtraWebviewRegistrationUrl='").append(optionExtraWebviewRegistrationUrl).append('\'');
        sb.append(", optionExtraWebviewRegistrationDoneUrl='").append(optionExtraWebviewRegistrationDoneUrl).append('\'');
        sb.append(", optionExtraWebviewForgotPasswordUrl='").append(optionExtraWebviewForgotPasswordUrl).append('\'');
        sb.append(", optionExtraWebviewForgotPasswordDoneUrl='").append(optionExtraWebviewForgotPasswordDoneUrl).append('\'');
        sb.append(", optionExtraWebviewRegistrationKeyUsername='").append(optionExtraWebviewRegistrationKeyUsername).append('\'');
        sb.append(", optionExtraWebViewProductListRoute='").append(optionExtraWebViewProductListRoute).append('\'');
        sb.append(", optionWebViewExternalPreconfiguration=").append(optionWebViewExternalPreconfiguration);
        sb.append(", serviceOptionsFilename='").append(serviceOptionsFilename).append('\'');
        sb.append(", infoOptionsFilename='").append(infoOptionsFilename).append('\'');
        sb.append(", ticketUserFilename='").append(ticketUserFilename).append('\'');
        sb.append(", delayForPurchaseRetry=").append(delayForPurchaseRetry);
        sb.append(", cartDeleteOffset=").append(cartDeleteOffset);
        sb.append(", keystoreName='").append(keystoreName).append('\'');
        sb.append(", keystorePassword='").append(keystorePassword).append('\'');
        sb.append(", optionExtraTrackerEventPrefix='").append(optionExtraTrackerEventPrefix).append('\'');
        sb.append(", licenses=").append(licenses);
        sb.append(", backendHost='").append(backendHost).append('\'');
        sb.append(", backendRoute='").append(backendRoute).append('\'');
        sb.append(", backendStaticRoute='").append(backendStaticRoute).append('\'');
        sb.append(", appTheme='").append(appTheme).append('\'');
        sb.append(", backendIsDefault=").append(backendIsDefault);
        sb.append(", backendPosition='").append(backendPosition).append('\'');
        sb.append(", optionVerifyCertificates=").append(optionVerifyCertificates);
        sb.append(", optionExtraMatomoUrl='").append(optionExtraMatomoUrl).append('\'');
        sb.append(", optionExtraMatomoSiteId='").append(optionExtraMatomoSiteId).append('\'');
        sb.append(", optionExtraMatomoDispatchInterval='").append(optionExtraMatomoDispatchInterval).append('\'');
        sb.append(", optionExtraMatomoEventPrefix='").append(optionExtraMatomoEventPrefix).append('\'');
        sb.append(", layoutBlockFile='").append(layoutBlockFile).append('\'');
        sb.append(", layoutBlockFileNoBackground='").append(layoutBlockFileNoBackground).append('\'');
        sb.append(", bottomNavigationLayoutFile='").append(bottomNavigationLayoutFile).append('\'');
        sb.append(", statusBarFile='").append(statusBarFile).append('\'');
        sb.append(", optionExternalProductServiceFallback='").append(optionExternalProductServiceFallback).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private URL buildUrl(String path) {
        URL url = null;
        try {
            // With an explicit port the four-argument constructor is used; otherwise the
            // three-argument form leaves the port at the protocol default.
            if (mPort != null) {
                url = new URL(
                        webservice_protocol,
                        getHost(),
                        mPort.getValue(),
                        ((overriddenRoute != null && !TextUtils.isEmpty(overriddenRoute)) ? overriddenRoute : backendRoute) + path);
            } else {
                url = new URL(
                        webservice_protocol,
                        getHost(),
                        ((overriddenRoute != null && !TextUtils.isEmpty(overriddenRoute)) ? overriddenRoute : backendRoute) + path);
            }
        } catch (MalformedURLException e) {
            // Only the message is read, and it is not used. url stays null, so the public getter
            // returns null, for example when webservice_protocol names a protocol java.net.URL
            // does not know.
            e.getMessage();
        }
        return url;
    }

    private URL buildStaticUrl(String hashPath, String path) {
        URL url = null;
        try {
            // The digest input is clientName, the fixed version and the resource kind, joined by
            // '|'. For example, client Shop and kind product give Shop|2021.01|product; the folder
            // argument path is not part of it.
            String str = clientName + "|2021.01|" + hashPath;
            // The string returned by ParcelUtils.sha1Hex becomes the final path segment of the
            // static URL.
            String sha1 = ParcelUtils.sha1Hex(str);
            if (mPort != null) {
                // Static URLs use backendStaticRoute and ignore overriddenRoute. The layout is
                // route + path + '/' + digest, for example /uploads/mobile/x/<digest>, and the
                // port handling matches buildUrl.
                url = new URL(webservice_protocol, getHost(), mPort.getValue(), backendStaticRoute + path + "/" + sha1);
            } else {
                url = new URL(webservice_protocol, getHost(), backendStaticRoute + path + "/" + sha1);
            }
        } catch (MalformedURLException e) {
            e.getMessage();
        }
        // Null when the URL constructor threw; otherwise the complete static URL for this client,
        // version and resource kind.
        return url;
    }

}
