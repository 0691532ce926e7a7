/*
 * Holds one catalog product as Gson reads it from the backend's JSON, with getters and setters
 * over snake-case fields plus several read-only views of the same data. getName, getDisplayName
 * and getProductName all return ticket_name, isHidden returns unsaleable, isTimetable returns
 * purchasable_via_timetable, and getLayouts and getCategories expose the layout blocks and their
 * fields. Parcelling goes through JSON: writeToParcel writes the object as one Gson string and
 * CREATOR parses it back, so both sides must use the same Gson setup for a round trip to keep
 * every field.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.model.favorite.ProductLayout;
import de.rendavia.mticket.model.favorite.catalog.domain.NextAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One product of the catalog as the backend sends it and the product table stores it: names and
 * descriptions, sale window, flags, price, the layout blocks of its purchase form and the action
 * that opens it. Parcelled as its JSON.
 */
public class CatalogItem implements Parcelable, ProductLayout {

    /**
     * Reads exactly one string, matching the one writeToParcel writes, and lets the shared Gson
     * instance rebuild the object from it, so a field reaches the copy only if Gson both writes
     * and reads it.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel in) {
            return GsonProvider.getGson().fromJson(in.readString(), CatalogItem.class);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };

    private ProductIdentifier product_identifier;
    private String ticket_name;
    private String ticket_matching_name;
    private String ticket_description;
    private String ticket_description_html;
    private String vu_name;
    private String vu_role;
    private int sort_order;
    /**
     * A null bound leaves the sale window open on that side. CategoryTreeUtils.filterByServerTime
     * keeps a product when from <= now <= to in epoch milliseconds, so with from 1000, to 2000 and
     * now 2000 the product stays, and with now 2001 it is dropped.
     */
    private Date sale_date_from;
    private Date sale_date_to;
    private boolean anonymous;
    /**
     * The only input of isHidden; a product marked unsaleable is dropped from the filtered
     * category tree whatever its sale window.
     */
    private boolean unsaleable;
    private String instantly_validity_hint;
    private String divergent_price_hint;
    private boolean purchasable_via_timetable;
    private boolean purchase_only_with_product_voucher;
    private String external_id;
    private HashMap<String, String> process_change_relation;
    private boolean storable_as_favorite;
    private boolean needs_authentication;
    private int semester_type;
    private boolean top_seller;
    private int top_seller_sort_order;
    private String top_seller_category_name;
    private String starting_price;
    private String currency;
    /**
     * Stays null when the JSON has no blocks; getFields then returns an empty list, but getBlocks
     * and getLayouts hand the null on.
     */
    private ArrayList<BaseLayout> blocks;
    private boolean needs_contingentation_request;
    private NextAction next_action;

    public ProductIdentifier getProductIdentifier() {
        return product_identifier;
    }

    public void setProductIdentifier(ProductIdentifier product_identifier) {
        this.product_identifier = product_identifier;
    }

    public String getTicketName() {
        return ticket_name;
    }

    public void setTicketName(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getTicketMatchingName() {
        return ticket_matching_name;
    }

    public void setTicketMatchingName(String ticket_matching_name) {
        this.ticket_matching_name = ticket_matching_name;
    }

    public String getTicketDescription() {
        return ticket_description;
    }

    public void setTicketDescription(String ticket_description) {
        this.ticket_description = ticket_description;
    }

    public String getTicketDescriptionHtml() {
        return ticket_description_html;
    }

    public void setTicketDescriptionHtml(String ticket_description_html) {
        this.ticket_description_html = ticket_description_html;
    }

    public String getVUName() {
        return vu_name;
    }

    public void setVUName(String vu_name) {
        this.vu_name = vu_name;
    }

    public String getVURole() {
        return vu_role;
    }

    public void setVURole(String vu_role) {
        this.vu_role = vu_role;
    }

    public int getSortOrder() {
        return sort_order;
    }

    public void setSortOrder(int sort_order) {
        this.sort_order = sort_order;
    }

    public Date getSaleDateFrom() {
        return sale_date_from;
    }

    public void setSaleDateFrom(Date sale_date_from) {
        this.sale_date_from = sale_date_from;
    }

    public Date getSaleDateTo() {
        return sale_date_to;
    }

    public void setSaleDateTo(Date sale_date_to) {
        this.sale_date_to = sale_date_to;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public boolean isUnsaleable() {
        return unsaleable;
    }

    public void setUnsaleable(boolean unsaleable) {
        this.unsaleable = unsaleable;
    }

    public String getInstantlyValidityHint() {
        return instantly_validity_hint;
    }

    public void setInstantlyValidityHint(String instantly_validity_hint) {
        this.instantly_validity_hint = instantly_validity_hint;
    }

    public String getDivergentPriceHint() {
        return divergent_price_hint;
    }

    public void setDivergentPriceHint(String divergent_price_hint) {
        this.divergent_price_hint = divergent_price_hint;
    }

    public boolean isPurchasableViaTimetable() {
        return purchasable_via_timetable;
    }

    public void setPurchasableViaTimetable(boolean purchasable_via_timetable) {
        this.purchasable_via_timetable = purchasable_via_timetable;
    }

    public boolean isPurchaseOnlyWithProductVoucher() {
        return purchase_only_with_product_voucher;
    }

    public void setPurchaseOnlyWithProductVoucher(boolean purchase_only_with_product_voucher) {
        this.purchase_only_with_product_voucher = purchase_only_with_product_voucher;
    }

    public String getExternalId() {
        return external_id;
    }

    public void setExternalId(String external_id) {
        this.external_id = external_id;
    }

    public HashMap<String, String> getProcessChangeRelation() {
        return process_change_relation;
    }

    public void setProcessChangeRelation(HashMap<String, String> process_change_relation) {
        this.process_change_relation = process_change_relation;
    }

    public boolean isStorableAsFavorite() {
        return storable_as_favorite;
    }

    public void setStorableAsFavorite(boolean storable_as_favorite) {
        this.storable_as_favorite = storable_as_favorite;
    }

    public boolean isNeedsAuthentication() {
        return needs_authentication;
    }

    public void setNeedsAuthentication(boolean needs_authentication) {
        this.needs_authentication = needs_authentication;
    }

    public int getSemesterType() {
        return semester_type;
    }

    public void setSemesterType(int semester_type) {
        this.semester_type = semester_type;
    }

    public boolean isTopSeller() {
        return top_seller;
    }

    public void setTopSeller(boolean top_seller) {
        this.top_seller = top_seller;
    }

    public int getTopSellerSortOrder() {
        return top_seller_sort_order;
    }

    public void setTopSellerSortOrder(int top_seller_sort_order) {
        this.top_seller_sort_order = top_seller_sort_order;
    }

    public String getTopSellerCategoryName() {
        return top_seller_category_name;
    }

    public void setTopSellerCategoryName(String top_seller_category_name) {
        this.top_seller_category_name = top_seller_category_name;
    }

    public String getStartingPrice() {
        return starting_price;
    }

    public void setStartingPrice(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public ArrayList<BaseLayout> getBlocks() {
        return blocks;
    }

    public void setBlocks(ArrayList<BaseLayout> blocks) {
        this.blocks = blocks;
    }

    public boolean isNeedsContingentationRequest() {
        return needs_contingentation_request;
    }

    public void setNeedsContingentationRequest(boolean needs_contingentation_request) {
        this.needs_contingentation_request = needs_contingentation_request;
    }

    public NextAction getNextAction() {
        return next_action;
    }

    public void setNextAction(NextAction next_action) {
        this.next_action = next_action;
    }

    public String getName() {
        return ticket_name;
    }

    public String getDisplayName() {
        return ticket_name;
    }

    public String getProductName() {
        return ticket_name;
    }

    public String getMatchingName() {
        return ticket_matching_name;
    }

    public String getDescription() {
        return ticket_description;
    }

    /**
     * A product that is not for sale is hidden from the lists.
     */
    public boolean isHidden() {
        // Looks only at the flag; a product outside its sale window is not hidden by this method,
        // since the date check happens separately in filterByServerTime.
        return unsaleable;
    }

    /**
     * True when the product is sold through the journey planner.
     */
    public boolean isTimetable() {
        return purchasable_via_timetable;
    }

    /**
     * Returns the stored list itself, so changes made through it change this item's blocks and
     * what writeToParcel writes.
     */
    public List<BaseLayout> getLayouts() {
        return blocks;
    }

    /**
     * The field that configures the product's zones (named "zones"), null without one.
     */
    public BaseLayoutField getLayoutField() {
        // Walks the fields in block order and returns the first match, so when two blocks each
        // hold a "zones" field the one in the earlier block wins; a field whose name is null never
        // matches, because equals is called on the literal.
        for (BaseLayoutField field : getFields()) {
            if ("zones".equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    /**
     * The fields of all layout blocks, in order.
     */
    public ArrayList<BaseLayoutField> getFields() {
        // A new list on every call: callers may add or remove entries without touching the blocks,
        // but the field objects are shared. A null blocks list gives an empty result, and a block
        // whose fields are null adds nothing.
        ArrayList<BaseLayoutField> fields = new ArrayList<>();
        if (blocks != null) {
            for (BaseLayout block : blocks) {
                if (block.getFields() != null) {
                    fields.addAll(block.getFields());
                }
            }
        }
        return fields;
    }

    /**
     * The fields that name sub products (categories), i.e. all fields of the layout blocks.
     */
    public List<BaseLayoutField> getCategories() {
        // Builds a fresh list each time, so calling it inside a loop rebuilds the list on every
        // pass.
        return getFields();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, blocks and next_action included, goes into this one JSON string, so
        // the parcel grows with the layout blocks, and CREATOR must read this same single string
        // back.
        dest.writeString(GsonProvider.getGson().toJson(this));
    }
}
