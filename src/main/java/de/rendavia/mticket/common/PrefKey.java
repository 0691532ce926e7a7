/*
 * Lists the app's preference entries and the string under which each one is stored, grouped by
 * area in the comments below.
 */
package de.rendavia.mticket.common;

public enum PrefKey
{
    // app basics
    CUSTOMER_LANGUAGE("language"),
    TICKEOS_INSTANCE("tickeos_instance"),

    // session and login
    CUSTOMER_LOGIN_TIMESTAMP("login_timestamp"),
    CUSTOMER_LOGGED_IN("logged_in"),
    CUSTOMER_STAY_LOGGED_IN("stay_logged_in"),
    /**
     * This constant stores under confirm_logged_in, while CUSTOMER_PURCHASE_CONFIRM_LOGGED_IN
     * stores under confirm_stay_logged_in, so look values up by constant and not by reading the
     * string.
     */
    CUSTOMER_PURCHASE_CONFIRM_STAY_LOGGED_IN("confirm_logged_in"),
    CUSTOMER_PURCHASE_CONFIRM_LOGGED_IN("confirm_stay_logged_in"),
    CUSTOMER_USERNAME("username"),
    CUSTOMER_PASSWORD("password"),
    CUSTOMER_PURCHASE_CONFIRM_USERNAME("confirm_username"),
    CUSTOMER_PURCHASE_CONFIRM_PASSWORD("confirm_password"),

    // synchronization
    LAST_TICKET_SYNC("last_ticket_sync"),
    LAST_PRODUCT_SYNC("last_product_sync"),
    LAST_MANIFEST_SYNC("last_manifest_sync"),
    SERVER_TIME_OFFSET("server_time_offset"),

    // state
    LAST_ACTIVE_TAB("last_active_tab"),
    LAST_ACTIVE_PRODUCT_TAB("last_active_product_tab"),

    // tickets
    KEEP_INVALID_TICKETS_SEC("keep_invalid_tickets_in_seconds"),
    KEEP_CURRENT_TICKETS_SEC("keep_current_tickets_in_seconds"),

    // UI
    COLLAPSED_SERVICE_GROUPS("collapsed_service_groups"),
    COLLAPSED_INFO_GROUPS("collapsed_info_groups"),
    COLLAPSED_PAYMENT_GROUPS("collapsed_payment_groups"),
    COLLAPSED_PRODUCT_GROUPS("collapsed_product_groups"),
    SHOW_VALIDITY_HINT("show_validity_hint"),
    PURCHASE_IN_PROGRESS("purchase_in_progress"),
    ANONYMOUS_TYPE("anonymous_type"),
    DEFAULT_PAYMENT_METHOD_SETTABLE("default_payment_method_settable");

    /**
     * Storage uses this string, not the constant name: a constant can be renamed freely, but
     * changing a string here makes lookups use a different key than the values already stored.
     */
    public String storageKey;

    private PrefKey(String key)
    {
        storageKey = key;
    }

}
