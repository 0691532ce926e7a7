/*
 * Reads purchase_id and customer_code from the query string of the URL loaded after a finished
 * purchase. Each getter parses the query again, throws its own checked exception when its key is
 * absent, and otherwise returns the URL-decoded value. The empty-string fallbacks only apply if
 * UTF-8 decoding failed, and every Java platform supports UTF-8. The constructor rejects malformed
 * URLs with MalformedURLException.
 */
package de.rendavia.mticket.fragment.web.purchase;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.common.LogCat;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

public class PurchaseDoneUrlParser {

    private URL url;

    public PurchaseDoneUrlParser(String urlStr) throws MalformedURLException {
        url = new URL(urlStr);
    }

    public String getCustomerCode() throws MissingCustomerCodeException {
        HashMap<String, String> map = (HashMap<String, String>) ParcelUtils.parseQueryString(url.getQuery());

        if (!map.containsKey("customer_code")) {
            // The exception message includes the whole URL, so the caller's log shows which
            // redirect lacked the code.
            throw new MissingCustomerCodeException(url.toString());
        }

        try {
            return URLDecoder.decode(map.get("customer_code"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace(PurchaseDoneUrlParser.class.getSimpleName(), "UnsupportedEncodingException ", e);
        }

        return "";
    }

    public String getPurchaseId() throws MissingPurchaseIdException {
        HashMap<String, String> map = (HashMap<String, String>) ParcelUtils.parseQueryString(url.getQuery());

        if (!map.containsKey("purchase_id")) {
            // Like getCustomerCode, this throws rather than returning empty when the key is
            // missing. An empty value such as "purchase_id=" is returned as "".
            throw new MissingPurchaseIdException(url.toString());
        }

        try {
            return URLDecoder.decode(map.get("purchase_id"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace(PurchaseDoneUrlParser.class.getSimpleName(), "UnsupportedEncodingException ", e);
        }

        return "";
    }

    public class MissingCustomerCodeException extends Exception {

        public MissingCustomerCodeException(String urlStr) {
            super("The url called after the purchase does not contain an CustomerCode: " + urlStr);
        }
    }

    public class MissingPurchaseIdException extends Exception {

        public MissingPurchaseIdException(String urlStr) {
            super("The url called after the purchase does not contain an PurchaseId: " + urlStr);
        }
    }
}
