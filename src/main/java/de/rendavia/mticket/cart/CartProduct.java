/*
 * Represents one product entry of the shopping cart. Some attributes live in typed fields, while
 * origin, via, zones, location, destination, quantity and validation date live in the loose fields
 * JSON object that their accessors read and write. Equality and hashing rest on guid alone.
 * fillFromProduct copies names and category names from a catalog item. updateLastUpdatedInCart
 * stamps the server time that isRecentlyUpdated later measures against the backend's cart
 * lifetime.
 */
package de.rendavia.mticket.cart;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.favorite.CartItem;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.EmptyProductIdentifier;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.model.favorite.category.CategoryTreeUtils;
import de.rendavia.mticket.model.favorite.catalog.domain.Category;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.data.extra.ExtraValue;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartProduct implements CartItem, Parcelable {



    private String guid;

    /**
     * May be null or an EmptyProductIdentifier, and getProductIdentifier fills it in lazily.
     */
    private ProductIdentifier identifier;
    private String ticket_matching_name;
    /**
     * Starts as an empty object so the setters can add properties right after the no-argument
     * constructor; the Parcel constructor replaces it with the parceled object.
     */
    private JsonObject fields = new JsonObject();

    private int product_id;

    private JsonObject personalization;
    private JsonObject subproducts;
    private List<ValidationError> errors;
    private List<ExtraValue> corrections;

    private boolean similar_purchase;
    private boolean similar_purchase_confirmed;
    private BigDecimal price;
    private String credit_amount;
    private boolean purchaseableAnonymous;
    private String currency;
    /**
     * setParams and setParamsIfEmpty replace this map wholesale and keep the passed map itself
     * rather than copying it.
     */
    private HashMap<String, String> params;
    /*
     * Server time of the last update in the cart, -1 if there was none.
     */
    private long lastUpdatedInCart;
    /**
     * Holds category names only, filled by fillFromProduct.
     */
    private List<String> categories;
    private String ticketName;

    /**
     * Starts params and categories empty instead of null, and marks the product as never updated
     * in the cart with -1.
     */
    public CartProduct(){
        params = new HashMap<>();
        categories = new ArrayList<>();
        lastUpdatedInCart = -1L;
    }

    public int getProductId(){
        return product_id;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setOrigin(String origin) {
        fields.addProperty("origin", origin);
    }

    /**
     * Falls back to "direct" when origin is missing or JSON null; any other value is read with
     * getAsString.
     */
    public String getOrigin() {
        if (fields.get("origin") == null || fields.get("origin").isJsonNull()) {
            return "direct";
        }
        return fields.get("origin").getAsString();
    }



    /**
     * Only the guid is compared, other fields do not matter.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass means a subclass instance never equals a CartProduct, even when the
        // guid is the same.
        if (getClass() != obj.getClass()) {
            return false;
        }
        CartProduct other = (CartProduct) obj;
        if (guid == null) {
            if (other.guid != null) {
                return false;
            }
        } else if (!guid.equals(other.guid)) {
            return false;
        }
        return true;
    }

    /**
     * Gson needs a TypeToken to keep the generic element type; when via is absent, fields.get
     * returns null and Gson's fromJson gives null, not an empty list.
     */
    public List<BaseLocation> getVia() {
        Type locationList = new TypeToken<ArrayList<BaseLocation>>() {
        }.getType();
        return GsonProvider.getGson().fromJson(fields.get("via"), locationList);
    }

    /**
     * Accepts zones either as one comma-separated string, or as a JSON array whose primitive
     * entries are kept and whose other entries are dropped. The split does no trimming, so "A, B"
     * yields "A" and " B".
     */
    public List<String> getZones() {

        List<String> list = new ArrayList<>();
        JsonElement zonesElement = fields.get("zones");

        // A missing key returns the new empty list, never null; a JSON null value is neither
        // primitive nor array and also ends up empty.
        if (zonesElement == null) {
            return list;
        }

        if (zonesElement.isJsonPrimitive()) {
            String zones = zonesElement.getAsJsonPrimitive().getAsString();
            list.addAll(Arrays.asList(zones.split(",")));
        } else if (zonesElement.isJsonArray()) {
            JsonArray zonesArray = zonesElement.getAsJsonArray();

            for (JsonElement zoneElement : zonesArray) {
                if (zoneElement.isJsonPrimitive()) {
                    list.add(zoneElement.getAsString());
                }
            }
        }

        return list;
    }

    @Override
    @NonNull
    public ProductIdentifier getProductIdentifier() {
        // A null identifier, or an EmptyProductIdentifier whose value is 0, counts as no
        // identifier, and one is then built from product_id.
        boolean hasIdentifier = identifier != null && (!(identifier instanceof EmptyProductIdentifier)
                || ((EmptyProductIdentifier) identifier).getValue() != 0);

        if (!hasIdentifier) {
            int productId = getProductId();
            setProductIdentifier(new EmptyProductIdentifier(productId));

            // Each subproduct is parsed into a temporary CartProduct, given an identifier from its
            // own product id and written back with setValue; without the write-back the change
            // would be lost with the temporary object.
            JsonObject subproducts = getSubproducts();
            if (subproducts != null) {
                for (Map.Entry<String, JsonElement> subproduct : subproducts.entrySet()) {
                    CartProduct subProduct = GsonProvider.getGson().fromJson(subproduct.getValue(), CartProduct.class);
                    if (subProduct != null) {
                        subProduct.setProductIdentifier(new EmptyProductIdentifier(subProduct.getProductId()));
                        subproduct.setValue(GsonProvider.getGson().toJsonTree(subProduct, CartProduct.class));
                    }
                }
            }

            // Reassigns the same object whose entries were updated in place above.
            setSubproducts(subproducts);
        }

        return identifier;
    }

    @Override
    public int hashCode() {
        // Uses guid only, matching equals: a null guid gives 31 * 1 + 0 = 31, so every product
        // without a guid shares that hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((guid == null) ? 0 : guid.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("nls")
    public String toString() {
        // Prints the identifier through getIdentifier, and leaves out product_id,
        // ticket_matching_name, lastUpdatedInCart, categories and ticketName.
        final StringBuilder sb = new StringBuilder("CartProduct{guid='");
        sb.append(guid).append('\'').append(", identifier= ");
        sb.append(identifier == null ? "null" : identifier.getIdentifier());
        sb.append(", fields=").append(fields);
        sb.append(", personalization=").append(personalization);
        sb.append(", subproducts=").append(subproducts);
        sb.append(", errors=").append(errors);
        sb.append(", corrections=").append(corrections);
        sb.append(", similar_purchase=").append(similar_purchase);
        sb.append(", similar_purchase_confirmed=").append(similar_purchase_confirmed);
        sb.append(", price=").append(price);
        sb.append(", credit_amount='");
        sb.append(credit_amount).append('\'').append(", purchaseableAnonymous=")
                .append(purchaseableAnonymous);
        sb.append(", currency=").append(currency);
        sb.append(", params=").append(params);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the contract with CartProduct(Parcel); adding or moving a
        // value needs the same change there, or every later value is read misaligned.
        dest.writeString(guid);
        dest.writeParcelable(identifier, flags);
        dest.writeString(ticket_matching_name);
        ParcelUtils.writeJsonElement(fields, dest);
        ParcelUtils.writeJsonElement(personalization, dest);
        ParcelUtils.writeJsonElement(subproducts, dest);
        // A presence byte before each optional list keeps null apart from an empty list when the
        // parcel is read back.
        if (errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.errors);
        }
        if (corrections == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.corrections);
        }
        // writeValue accepts a null price and writes a BigDecimal as a Serializable value, which
        // readValue restores.
        dest.writeValue(this.price);
        dest.writeByte((byte) (similar_purchase ? 1 : 0));
        dest.writeByte((byte) (similar_purchase_confirmed ? 1 : 0));
        dest.writeString(this.credit_amount);
        dest.writeByte((byte) (this.purchaseableAnonymous ? 1 : 0));
        dest.writeString(this.currency);
        // The value -1 survives the round trip, so a product never updated in the cart stays
        // marked that way.
        dest.writeLong(this.lastUpdatedInCart);
        dest.writeList(this.categories);
        dest.writeString(this.ticketName);
        dest.writeMap(this.params);
    }


    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.identifier = productIdentifier;
    }

    public BaseLocation getLocation() {
        return GsonProvider.getGson().fromJson(fields.get("location"), BaseLocation.class);
    }

    public boolean hasCorrections() {
        return !AppUtils2.isEmpty(corrections);
    }

    public List<ExtraValue> getCorrections() {
        return corrections;
    }

    public String getTicketMatchingName() {
        return ticket_matching_name;
    }

    public void setSimilarPurchase(boolean similarPurchase) {
        similar_purchase = similarPurchase;
    }

    public boolean hasCreditAmount() {
        return credit_amount != null;
    }

    public boolean hasErrors() {
        return !AppUtils2.isEmpty(errors);
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setLocation(BaseLocation location) {
        fields.add("location", GsonProvider.getGson().toJsonTree(location));
    }

    public String getCurrency() {
        return currency;
    }

    public List<ValidationError> getErrors() {
        return errors;
    }

    public boolean isPurchaseableAnonymous() {
        return purchaseableAnonymous;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * zones must not be null, because Gson turns null into JsonNull and getAsJsonArray then
     * throws. The list is stored as an array, one of the two shapes getZones reads.
     */
    public void setZones(List<String> zones) {
        JsonElement jsonElement = GsonProvider.getGson().toJsonTree(zones);
        JsonArray zonesArray = jsonElement.getAsJsonArray();
        fields.add("zones", zonesArray);
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getTicketName() {
        return ticketName;
    }

    /**
     * Reads in exactly the order writeToParcel writes, including the presence bytes before errors
     * and corrections.
     */
    public CartProduct(Parcel in) {
        guid = in.readString();
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        ticket_matching_name = in.readString();
        fields = GsonProvider.asJsonObject(ParcelUtils.readJsonElement(in));
        personalization = GsonProvider.asJsonObject(ParcelUtils.readJsonElement(in));
        subproducts = GsonProvider.asJsonObject(ParcelUtils.readJsonElement(in));

        if (in.readByte() == 1) {
            this.errors = new ArrayList<>();
            in.readList(this.errors, ValidationError.class.getClassLoader());
        } else {
            this.errors = null;
        }
        if (in.readByte() == 1) {
            this.corrections = new ArrayList<>();
            in.readList(this.corrections, ExtraValue.class.getClassLoader());
        } else {
            this.corrections = null;
        }
        this.price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.similar_purchase = in.readByte() != 0;
        this.similar_purchase_confirmed = in.readByte() != 0;
        this.credit_amount = in.readString();
        this.purchaseableAnonymous = in.readByte() != 0;
        this.currency = in.readString();
        this.lastUpdatedInCart = in.readLong();
        this.categories = in.readArrayList(ArrayList.class.getClassLoader());
        this.ticketName = in.readString();
        // readMap fills an existing map, so one is created first.
        this.params = new HashMap<>();
        in.readMap(this.params, HashMap.class.getClassLoader());
    }

    /**
     * Each %t conversion consumes its own argument, so the Calendar is passed twice. %tF gives the
     * date as yyyy-MM-dd and %tT the 24-hour time as HH:mm:ss, joined by a space.
     */
    public void setValidationDate(Calendar validationDate) {
        fields.addProperty("validation_date", String.format("%tF %tT", validationDate, validationDate));
    }

    public boolean isSimilarPurchase() {
        return similar_purchase;
    }

    public void setVia(List<BaseLocation> via) {
        fields.add("via", GsonProvider.getGson().toJsonTree(via));
    }

    public String getCreditAmount() {
        return credit_amount;
    }

    public BaseLocation getDestination() {
        return GsonProvider.getGson().fromJson(fields.get("destination"), BaseLocation.class);
    }

    public void setPurchaseableAnonymous(boolean purchaseableAnonymous) {
        this.purchaseableAnonymous = purchaseableAnonymous;
    }

    /**
     * Only an empty current map is replaced; a non-empty one is kept and the argument is ignored.
     */
    public void setParamsIfEmpty(@NonNull HashMap<String, String> params) {
        if(this.params.isEmpty()) {
            this.params = params;
        }
    }


    public void setDestination(BaseLocation destinationLocation) {
        fields.add("destination", GsonProvider.getGson().toJsonTree(destinationLocation));
    }

    public void setQuantity(int quantity) {
        fields.addProperty("quantity", quantity);
    }

    public JsonObject getSubproducts() {
        return subproducts;
    }

    /**
     * Check whether this product from the cart is recently updated and can be used.
     */
    public boolean isRecentlyUpdated() {
        // Uses server time rather than device time, so it is comparable with the stamp from
        // updateLastUpdatedInCart.
        long serverTimeMillis = ServerClock.getServerMillis();

        /*
         * Five minutes of tolerance for a last update that lies ahead of the server time.
         */
        final long toleranceMillis = 5 * 60 * 1000L;

        /*
         * Valid from shortly before the last update until the backend's cart validity has passed.
         */
        if (lastUpdatedInCart != -1L && lastUpdatedInCart - toleranceMillis <= serverTimeMillis && serverTimeMillis <= lastUpdatedInCart + BackendRegistry.getActiveBackend().getCartDeleteOffset()) {
            // The cart delete offset is added to a millisecond stamp, so it must be in
            // milliseconds. Example with an offset of 600000: a stamp at 1000000 counts as recent
            // for server times from 700000 to 1600000, both ends included, and -1 never counts.
            return true;
        } else {
            return false;
        }
    }




    public void setSubproducts(JsonObject subproducts) {
        this.subproducts = subproducts;
    }

    /**
     * Give me a map and I will set the corresponding JsonElement in here.
     */
    public void setSubproductsFromMap(Map<String, JsonObject> subproducts) {
        // Gson turns a map into a JSON object keyed by the map keys, which the cast relies on.
        // subproducts must not be null, because Gson maps null to JsonNull and the cast would then
        // throw.
        this.subproducts = (JsonObject) GsonProvider.getGson().toJsonTree(subproducts);
    }

    public boolean isSimilarPurchaseConfirmed() {
        return similar_purchase_confirmed;
    }

    public void setSimilarPurchaseConfirmed(boolean similar_purchase_confirmed) {
        this.similar_purchase_confirmed = similar_purchase_confirmed;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    /**
     * Stamps the server time that isRecentlyUpdated measures against.
     */
    public void updateLastUpdatedInCart() {
        lastUpdatedInCart = ServerClock.getServerMillis();
    }

    public long getLastUpdatedInCart() {
        return lastUpdatedInCart;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void fillFromProduct(Context context, CatalogItem catalogItem) {
        // A null catalog item leaves every field unchanged.
        if (catalogItem == null) {
            return;
        }

        ticketName = catalogItem.getTicketName();
        ticket_matching_name = catalogItem.getMatchingName();
        // Guards against a null list before clearing it, so earlier names are replaced rather than
        // appended to.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        // The category tree is read from shared preferences as JSON, with "{}" when none is
        // stored, and is parsed again on every call.
        String categoryTreeJson = MobileShopPrefs.getString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}");
        StaticProductData staticProductData = GsonProvider.getGson().fromJson(categoryTreeJson, StaticProductData.class);
        // The double cast goes through a raw ArrayList, so findCategories must return an ArrayList
        // at runtime or this throws ClassCastException.
        ArrayList<Category> categoryList = (ArrayList<Category>) (ArrayList) CategoryTreeUtils.findCategories(staticProductData.getDetails(), catalogItem);
        for (Category category : categoryList) {
            categories.add(category.getName());
        }
    }

    /**
     * Android uses this public static CREATOR to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<CartProduct> CREATOR = new Parcelable.Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel source) {
            return new CartProduct(source);
        }

        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };
}
