/*
 * Shared state behind the product data objects. It holds the price, currency, quantity, tariff
 * zones and start, via and destination locations that the mTicket shop interface exposes through
 * its getTMS getters. ProductDataFactory.applyMeta fills these fields through the setters after
 * constructing a subclass. Fields never set keep their Java defaults: null, or 0 for quantity. The
 * setters store the given lists by reference, and the getters return those same references.
 */
package de.rendavia.mticket.product;

import de.rendavia.mticket.TICKeosMobileShopBaseProductData;
import de.rendavia.mticket.TICKeosMobileShopLocation;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class BaseProductData implements TICKeosMobileShopBaseProductData {

    private BigDecimal price;

    private String currency;

    private int quantity;

    private List<String> tariffZoneIdentifiers;

    private TICKeosMobileShopLocation startLocation;

    private List<TICKeosMobileShopLocation> viaLocations;

    private TICKeosMobileShopLocation destinationLocation;

    @Override
    public String getTMSCurrency() {
        return currency;
    }

    @Override
    public TICKeosMobileShopLocation getTMSDestinationLocation() {
        return destinationLocation;
    }

    @Override
    public BigDecimal getTMSPrice() {
        return price;
    }

    @Override
    public int getTMSQuantity() {
        return quantity;
    }

    @Override
    public TICKeosMobileShopLocation getTMSStartLocation() {
        return startLocation;
    }

    @Override
    public List<String> getTMSTariffZoneIdentifiers() {
        return tariffZoneIdentifiers;
    }

    @Override
    public List<TICKeosMobileShopLocation> getTMSViaLocations() {
        return viaLocations;
    }

    /**
     * No validity begin is tracked, so this always returns null whatever the setters received.
     */
    @Override
    public Date getTMSValidityBegin() {
        return null;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDestinationLocation(TICKeosMobileShopLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStartLocation(TICKeosMobileShopLocation startLocation) {
        this.startLocation = startLocation;
    }

    public void setTariffZoneIdentifiers(List<String> tariffZoneIdentifiers) {
        this.tariffZoneIdentifiers = tariffZoneIdentifiers;
    }

    public void setViaLocations(List<TICKeosMobileShopLocation> viaLocations) {
        this.viaLocations = viaLocations;
    }
}
