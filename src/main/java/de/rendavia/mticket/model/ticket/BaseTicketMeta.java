/*
 * Holds the metadata of one purchased ticket as parsed from its meta JSON, and derives display
 * decisions from it. Validity and display times are compared against ServerClock's server time
 * rather than the device clock, so the expiry and state checks follow the backend's clock.
 * getTicketState folds the transient loading and download flags, the device binding checked by
 * isTicketForThisDevice, the template flag and the validity window into one TicketStatus. The
 * follow-up action getters scan next_actions for the first entry of each kind, and the cart
 * product helpers build on them.
 */
package de.rendavia.mticket.model.ticket;

import android.content.Context;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.identifier.DeviceIdentifierProvider;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;
import de.rendavia.mticket.model.ticket.f0.InvalidStatus;
import de.rendavia.mticket.model.ticket.f0.LoadErrorStatus;
import de.rendavia.mticket.model.ticket.f0.LoadingStatus;
import de.rendavia.mticket.model.ticket.f0.NoDeviceStatus;
import de.rendavia.mticket.model.ticket.f0.NotYetLoadedStatus;
import de.rendavia.mticket.model.ticket.f0.TicketStatus;
import de.rendavia.mticket.model.ticket.f0.ValidInStatus;
import de.rendavia.mticket.model.ticket.f0.ValidStatus;
import de.rendavia.mticket.text.DeviceInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * The metadata of a purchased ticket: what was bought, for whom, when it is valid, whether its
 * template (the ticket itself) is stored, and the follow-up actions (buy again, top seller,
 * favourite) the backend offers for it. Read from the ticket's meta JSON and stored in the
 * ticket_meta table.
 */
public class BaseTicketMeta {

    /**
     * Fields keep the snake_case names of the meta JSON keys, so renaming one changes the key Gson
     * reads unless the shared Gson instance maps names in some other way.
     */
    private String meta_id;
    private String purchase_id;
    private String backend_key;
    private String title;
    private String description;
    private boolean anonymous;
    private String customer_code;
    private String vu_name;
    private String vu_role;
    /**
     * Kept as Date but exposed as epoch milliseconds through getValidityBegin and getValidityEnd,
     * where null and 0 stand for each other.
     */
    private Date validity_begin;
    private Date validity_end;
    private Date display_valid_end;
    private Date display_ticket_template_end;
    private String valid_datetime_string;
    private boolean has_template;
    private Date purchase_datetime;
    private String distribution_method;
    private CartProduct parameters;
    private List<ProductTicketBase> next_actions;
    private String master_type;
    private BigDecimal price;
    private String vat;
    private String currency;
    /**
     * Null or empty means the ticket is not bound to a device; otherwise isTicketForThisDevice
     * compares it with this device's identifier, ignoring case.
     */
    private String device_identifier;
    private TicketActivation activation;
    private Date return_trip_validity_begin;
    private Date return_trip_validity_end;
    private Date max_return_trip_validity_end;
    /** Download state of the template while the ticket list shows the ticket. */
    private transient boolean loading;
    /**
     * Set when the template download failed; getTicketState checks it only after loading, so a
     * ticket that is both loading and failed shows as loading.
     */
    private transient boolean downloadError;

    public String getMetaId() {
        return meta_id;
    }

    public void setMetaId(String metaId) {
        this.meta_id = metaId;
    }

    public String getPurchaseId() {
        return purchase_id;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchase_id = purchaseId;
    }

    public String getBackendKey() {
        return backend_key;
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasDescription() {
        // Whitespace-only text counts as no description, so "  " gives false just as null does.
        return description != null && !description.trim().isEmpty();
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getCustomerCode() {
        return customer_code;
    }

    public void setCustomerCode(String customerCode) {
        this.customer_code = customerCode;
    }

    public String getVuName() {
        return vu_name;
    }

    public void setVuName(String vuName) {
        this.vu_name = vuName;
    }

    public String getVuRole() {
        return vu_role;
    }

    public void setVuRole(String vuRole) {
        this.vu_role = vuRole;
    }

    /**
     * Begin of validity in milliseconds, 0 when unknown.
     */
    public long getValidityBegin() {
        // The getter and setter map null to 0 and back: setValidityBegin(0) stores null and this
        // then returns 0, so a begin at exactly the epoch cannot be told apart from an unknown
        // one.
        return validity_begin != null ? validity_begin.getTime() : 0L;
    }

    public void setValidityBegin(long validityBegin) {
        this.validity_begin = validityBegin != 0L ? new Date(validityBegin) : null;
    }

    /**
     * End of validity in milliseconds, 0 when unknown.
     */
    public long getValidityEnd() {
        return validity_end != null ? validity_end.getTime() : 0L;
    }

    public void setValidityEnd(long validityEnd) {
        this.validity_end = validityEnd != 0L ? new Date(validityEnd) : null;
    }

    public Date getDisplayValidEnd() {
        return display_valid_end;
    }

    public void setDisplayValidEnd(Date displayValidEnd) {
        this.display_valid_end = displayValidEnd;
    }

    public Date getDisplayTicketTemplateEnd() {
        return display_ticket_template_end;
    }

    public void setDisplayTicketTemplateEnd(Date displayTicketTemplateEnd) {
        this.display_ticket_template_end = displayTicketTemplateEnd;
    }

    public String getValidDatetimeString() {
        return valid_datetime_string;
    }

    public void setValidDatetimeString(String validDatetimeString) {
        this.valid_datetime_string = validDatetimeString;
    }

    public boolean hasTemplate() {
        return has_template;
    }

    public void setTemplate(boolean hasTemplate) {
        this.has_template = hasTemplate;
    }

    /**
     * The template may be shown until its display end; without one it never expires. Compared
     * against server time.
     */
    public boolean isTemplateExpired() {
        // The comparison is strictly less than, so a display end equal to the current server
        // millisecond still counts as not expired.
        return display_ticket_template_end != null && display_ticket_template_end.getTime() < ServerClock.getServerMillis();
    }

    /**
     * True once the validity has ended (server time).
     */
    public boolean isExpired() {
        return validity_end != null && validity_end.getTime() < ServerClock.getServerMillis();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasDownloadError() {
        return downloadError;
    }

    public void setDownloadError(boolean downloadError) {
        this.downloadError = downloadError;
    }

    /**
     * The state of the ticket at server time: loading, load error, bound to another device, not
     * yet loaded, valid from a later time, valid, or invalid once its validity has ended. A ticket
     * counts as begun {@code prebuySeconds} before its validity begin.
     */
    public TicketStatus getTicketState(Context context, int prebuySeconds) {
        // One server timestamp is taken up front so that every status built below shares the same
        // now.
        Date now = new Date(ServerClock.getServerMillis());
        // The checks run in priority order: the transient download flags first, then the device
        // binding, then whether a template is stored, and only then the validity window;
        // reordering changes which status wins when several apply.
        if (loading) {
            return new LoadingStatus(now);
        } else if (downloadError) {
            return new LoadErrorStatus(now);
        } else if (!isTicketForThisDevice(context)) {
            return new NoDeviceStatus(now);
        } else if (!has_template) {
            return new NotYetLoadedStatus(now);
        } else if (validity_begin != null && validity_begin.getTime() - prebuySeconds * 1000L > now.getTime()) {
            return new ValidInStatus(now, validity_begin);
        } else if (isExpired()) {
            return new InvalidStatus(now);
        }
        // Reached only when the ticket is loaded, on this device, begun and not expired; unlike
        // the other statuses it carries the validity dates instead of now, and either date may be
        // null.
        return new ValidStatus(validity_begin, validity_end);
    }

    public Date getPurchaseDatetime() {
        return purchase_datetime;
    }

    public void setPurchaseDatetime(Date purchaseDatetime) {
        this.purchase_datetime = purchaseDatetime;
    }

    public String getDistributionMethod() {
        return distribution_method;
    }

    public void setDistributionMethod(String distributionMethod) {
        this.distribution_method = distributionMethod;
    }

    public boolean isPrintTicket() {
        // Constant-first equals keeps a null distribution method from throwing and simply gives
        // false.
        return "print".equals(distribution_method);
    }

    public boolean isExternalEntitlement() {
        return "external_entitlement".equals(distribution_method);
    }

    /**
     * The cart product this ticket was bought with.
     */
    public CartProduct getParameters() {
        return parameters;
    }

    public void setParameters(CartProduct parameters) {
        this.parameters = parameters;
    }

    public List<ProductTicketBase> getTicketActions() {
        return next_actions;
    }

    public void setTicketActions(List<ProductTicketBase> ticketActions) {
        this.next_actions = ticketActions;
    }

    public ProductTicketBase getRebuyNextAction() {
        // Returns the first matching action in list order, and null for a missing list or when
        // nothing matches; each entry is called directly, so entries are expected to be non-null.
        if (next_actions != null) {
            for (ProductTicketBase action : next_actions) {
                if (action.isRebuyAction()) {
                    return action;
                }
            }
        }
        return null;
    }

    public ProductTicketBase getTopSellerNextAction() {
        // Same first-match scan as getRebuyNextAction, here for the top seller action.
        if (next_actions != null) {
            for (ProductTicketBase action : next_actions) {
                if (action.isTopSellerAction()) {
                    return action;
                }
            }
        }
        return null;
    }

    public ProductTicketBase getFavoriteNextAction() {
        if (next_actions != null) {
            for (ProductTicketBase action : next_actions) {
                if (action.isCreateFavoriteAction()) {
                    return action;
                }
            }
        }
        return null;
    }

    public boolean canBuyAgain() {
        // Buying again is offered exactly when the backend sent a rebuy action.
        return getRebuyNextAction() != null;
    }

    public CartProduct getRebuyCartProduct() {
        ProductTicketBase action = getRebuyNextAction();
        // Null both when there is no rebuy action and when that action carries no cart product.
        return action != null ? action.getCartProduct() : null;
    }

    public CartProduct getFavoriteCartProduct() {
        ProductTicketBase action = getFavoriteNextAction();
        return action != null ? action.getCartProduct() : null;
    }

    /**
     * The product of the bought cart product, null when unknown.
     */
    public ProductIdentifier getProductIdentifier() {
        return parameters != null ? parameters.getProductIdentifier() : null;
    }

    public String getMasterType() {
        return master_type;
    }

    public void setMasterType(String masterType) {
        this.master_type = masterType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeviceIdentifier() {
        return device_identifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.device_identifier = deviceIdentifier;
    }

    /**
     * Tickets without a device binding may be shown on any device; bound ones only on the device
     * whose identifier the requests send.
     */
    public boolean isTicketForThisDevice(Context context) {
        // A null or empty binding means any device may show the ticket, so no identifier is
        // computed.
        if (device_identifier == null || device_identifier.isEmpty()) {
            return true;
        }
        String thisDevice;
        // The active backend decides which identifier this device presents: the provider's
        // identifier, or the hex value AppUtils.sha1Hex derives from DeviceInfo's identifier. The
        // stored binding only matches if it was made the same way.
        if (BackendRegistry.getActiveBackend().usesDeviceIdentifierProvider()) {
            thisDevice = DeviceIdentifierProvider.getInstance(context).getIdentifier();
        } else {
            thisDevice = AppUtils.sha1Hex(DeviceInfo.getDeviceIdentifier(context));
        }
        // Case is ignored, so the same identifier written in upper-case or lower-case hex still
        // matches.
        return device_identifier.equalsIgnoreCase(thisDevice);
    }

    public MobileTicketIdentifier getTicketIdentifier() {
        // Built fresh on each call; without a device binding its isMobileTicket returns false.
        return new MobileTicketIdentifier(purchase_id, device_identifier, anonymous);
    }

    public TicketActivation getActivation() {
        return activation;
    }

    public void setActivation(TicketActivation activation) {
        this.activation = activation;
    }

    public boolean hasActivation() {
        // Both the activation and its validity must be present; an activation without a validity
        // counts as none.
        return activation != null && activation.getValidity() != null;
    }

    public Date getReturnTripValidityBegin() {
        return return_trip_validity_begin;
    }

    public void setReturnTripValidityBegin(Date returnTripValidityBegin) {
        this.return_trip_validity_begin = returnTripValidityBegin;
    }

    public Date getReturnTripValidityEnd() {
        return return_trip_validity_end;
    }

    public void setReturnTripValidityEnd(Date returnTripValidityEnd) {
        this.return_trip_validity_end = returnTripValidityEnd;
    }

    public Date getMaxReturnTripValidityEnd() {
        // This class has no setter for it, so the value comes from the parsed JSON.
        return max_return_trip_validity_end;
    }

    /**
     * The return trip counts as activated once its validity begin is set.
     */
    public boolean isReturnTripActivated() {
        return return_trip_validity_begin != null;
    }
}
