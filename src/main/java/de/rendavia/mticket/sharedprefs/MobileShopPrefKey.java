/*
 * Keys for the values stored through MobileShopPrefs. Each constant carries the string under which
 * its value is written to the preferences file. That string is also mixed into the
 * ContextSignature used to encrypt and decrypt the value. Renaming a constant leaves stored data
 * untouched. Changing its string leaves the old value unreachable under the new key and
 * undecryptable with the new signature.
 */
package de.rendavia.mticket.sharedprefs;

public enum MobileShopPrefKey {

    CUSTOMER_LANGUAGE("tickeos_lang"),
    TICKEOS_INSTANCE("tickeos_be"),
    TICKEOS_VERSION("tickoes_ver"),
    TICKEOS_VERSION_DATE("tickoes_verdate"),
    CUSTOMER_USERNAME("tickeos_us"),
    CUSTOMER_PASSWORD("tickeos_ps"),
    CUSTOMER_CONFIRMED_PURCHASE("tickos_conpur"),
    CUSTOMER_LOGIN_TIMESTAMP("tickeos_lots"),
    UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL("tickeos_unregistered_prefill"),
    UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA("tickeos_unregistered_prefill_checkbox"),

    CHECKBOX_LOGIN("tickeos_cblin"),
    CHECKBOX_CONFIRM_PURCHASE("tickeos_cbcopu"),
    CHECKBOX_STATION_GEOLOCATION("tickeos_stgeo"),
    CHECKBOX_FINGERPRINT_CONFIRMATION("tickeos_fingerprint_confirmation"),

    LAST_TICKET_SYNC("tickeos_lts"),
    LAST_MANIFEST_SYNC("tickeos_lms"),
    SERVER_TIME_OFFSET("tickeos_stoff"),
    SERVER_TIME("tickeos_stime"),
    SERVER_TIME_ELAPSED_SYSTEM("tickeos_stime_elapsed"),
    LAST_ACTIVE_TAB("tickeos_lactab"),
    KEEP_INVALID_TICKETS_SEC("tickeos_kinvtickis"),
    KEEP_CURRENT_TICKETS_SEC("tickeos_kcurtickis"),
    SHOW_VALIDITY_HINT("tickeos_shvalihint"),

    PURCHASE_IN_PROGRESS("tickeos_purinprog"),

    ANONYMOUS_TYPE("tickeos_antyp"),

    DEFAULT_PAYMENT_METHOD_SETTABLE("tickeos_defpayset"),

    ACTIVE_BACKEND("tickeos_actback"),
    ACTIVE_DEBUG_HOST("tickeos_act_debug_host"),
    ACTIVE_DEBUG_PORT("tickeos_act_debug_port"),
    ACTIVE_DEBUG_HOST_SHOULD_VERIFY_CERT("tickeos_act_debug_host_verify_cert"),

    AUTH_TYPE("tickeos_autty"),

    PRODUCT_PRESETS_HASH("tickeos_prosethas"),
    PRODUCT_HASH("tickeos_prohas"),

    DYNAMIC_CONTENT_REQUIRED("tickeos_dyncontrequ"),

    TCONNECT_ACCESS_TOKEN("tickeos_tconacestok"),
    TCONNECT_USERNAME("tickeos_tcouname"),
    TCONNECT_FIRST_NAME("tickeos_tcofname"),
    TCONNECT_LAST_NAME("tickeos_tcolname"),
    WIDGET_UPDATE_UPTIME("widget_uptime"),
    SELECTED_PRODUCT_CATEGORY_ID("tickeos_prodcatid"),
    CART_CONTEXT("tickeos_carcon"),
    LAST_ACTIVE_PRODUCT_TAB("tickeos_laacprodtab"),
    VOUCHER_LINK_URI("tickeos_voucliuri"),
    SMTLIB_LAST_UPDATE_CHECK("tickeos_smtlasupchk"),
    MESSAGES_HASH("tickeos_msgshash"),

    SESSION_ID("tickeos_sesid"),
    AUTHORIZATION("tickeos_atoia"),
    CART_LAST_CHANGE_DATE("cart_last_change_date"),
    TEMP_BUY_RESPONSE("tickeos_temp_buy_response"),
    CATEGORIES_TREE("tickeos_categories_tree"),
    DEFAULT_QUICK_CHECKOUT_PAYMENT_KEY("default_quick_checkout_payment_key"),
    ACTIVE_DEBUG_ROUTE("tickeos_ACTIVE_DEBUG_ROUTE"),
    MAINTENANCE_COOKIE_NAME("tickets_maintenance_cookie_name"),
    MAINTENANCE_COOKIE_VALUE("tickeos_maintenance_cookie_value"),
    ;

    /**
     * Each key string should be unique in this enum. Two constants with the same string would read
     * and overwrite one stored value.
     */
    private String key;

    private MobileShopPrefKey(String key) {
        this.key = key;
    }

    /**
     * Used by MobileShopPrefs both as the preferences key and as input to the ContextSignature.
     */
    public String getKey() {
        return key;
    }
}
