package de.rendavia.mticket;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Product data shared by the full and the simple product data of a purchased ticket.
 */
public interface TICKeosMobileShopBaseProductData {

    String getTMSCurrency();

    TICKeosMobileShopLocation getTMSDestinationLocation();

    BigDecimal getTMSPrice();

    int getTMSQuantity();

    TICKeosMobileShopLocation getTMSStartLocation();

    List<String> getTMSTariffZoneIdentifiers();

    List<TICKeosMobileShopLocation> getTMSViaLocations();

    Date getTMSValidityBegin();
}
