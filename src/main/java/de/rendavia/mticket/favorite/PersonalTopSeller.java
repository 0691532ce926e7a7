/*
 * A parcelable model of a personal top-seller entry: a backend key, customer code, name, ticket
 * description, a CartProduct of parameters with a caller-supplied hash string, a BigDecimal weight
 * and a follow-up ticket action. It extends BaseModel and serves as a CartItem through
 * getProductIdentifier. One constructor copies its data from a BaseTicketMeta; another rebuilds
 * the object from a Parcel in the order writeToParcel used. The parameters, weight and ticket
 * action go through writeValue and readValue, and the weight can be set from either a String or a
 * BigDecimal.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.data.BaseModel;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.model.ticket.BaseTicketMeta;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;

import java.math.BigDecimal;

public class PersonalTopSeller extends BaseModel implements CartItem, Parcelable {

    /**
     * Stays at -1 until setPersonalTopSellerId assigns an id; the ticket constructor does not set
     * it.
     */
    private int personal_top_seller_id = -1;
    private ProductIdentifier mProductIdentifier;
    private String backend_key;
    private String customer_code;
    private String personal_top_seller_name;
    private String personal_top_seller_ticket_description;
    private CartProduct personal_top_seller_parameters;
    private String personal_top_seller_parameters_hash;
    private BigDecimal personal_top_seller_weight;
    private ProductTicketBase ticketAction;

    public PersonalTopSeller() {
    }

    /**
     * Copies title, description, customer code, identifier, rebuy cart product and next action
     * from the ticket. The hash is taken as given, not computed from the parameters, and the
     * weight stays null.
     */
    public PersonalTopSeller(BaseTicketMeta ticket, String backendKey, String hash) {
        this.customer_code = ticket.getCustomerCode();
        this.backend_key = backendKey;
        this.personal_top_seller_name = ticket.getTitle();
        this.personal_top_seller_ticket_description = ticket.getDescription();
        this.mProductIdentifier = ticket.getProductIdentifier();
        this.personal_top_seller_parameters = ticket.getRebuyCartProduct();
        this.personal_top_seller_parameters_hash = hash;
        this.ticketAction = ticket.getTopSellerNextAction();
    }

    public int getPersonalTopSellerId() {
        return personal_top_seller_id;
    }

    public void setPersonalTopSellerName(String personalTopSellerName) {
        this.personal_top_seller_name = personalTopSellerName;
    }

    public String getPersonalTopSellerName() {
        return this.personal_top_seller_name;
    }

    public String getPersonalTopSellerTicketDescription() {
        return personal_top_seller_ticket_description;
    }

    public String getPersonalTopSellerWeightString() {
        // A null weight gives null rather than the text "null". BigDecimal keeps its scale, so a
        // weight of 1.50 gives "1.50".
        return personal_top_seller_weight == null ? null : personal_top_seller_weight.toString();
    }

    public String getBackendKey() {
        return backend_key;
    }

    public String getCustomerCode() {
        return customer_code;
    }

    public CartProduct getParameters() {
        return personal_top_seller_parameters;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return mProductIdentifier;
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    public void setCustomerCode(String customerCode) {
        this.customer_code = customerCode;
    }

    public void setParameters(CartProduct parameters) {
        this.personal_top_seller_parameters = parameters;
    }

    /**
     * Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in the Parcel constructor field by field.
        dest.writeInt(this.personal_top_seller_id);
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.backend_key);
        dest.writeString(this.customer_code);
        dest.writeString(this.personal_top_seller_name);
        dest.writeString(this.personal_top_seller_ticket_description);
        // writeValue stores a type marker with each value, so null and the BigDecimal weight
        // survive too, and readValue can return them as Object for the constructor to cast.
        dest.writeValue(this.personal_top_seller_parameters);
        dest.writeString(this.personal_top_seller_parameters_hash);
        dest.writeValue(this.personal_top_seller_weight);
        dest.writeValue(this.ticketAction);
    }

    /**
     * Reads in the same order as writeToParcel, using the same read method that matches each
     * write.
     */
    public PersonalTopSeller(Parcel in) {
        this.personal_top_seller_id = in.readInt();
        this.mProductIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.backend_key = in.readString();
        this.customer_code = in.readString();
        this.personal_top_seller_name = in.readString();
        this.personal_top_seller_ticket_description = in.readString();
        // readValue returns an Object, which is cast back to the expected type; the class loader
        // given here is used to find the stored class.
        this.personal_top_seller_parameters = (CartProduct) in.readValue(CartProduct.class.getClassLoader());
        this.personal_top_seller_parameters_hash = in.readString();
        this.personal_top_seller_weight = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.ticketAction = (ProductTicketBase) in.readValue(ProductTicketBase.class.getClassLoader());
    }

    public static final Creator<PersonalTopSeller> CREATOR = new Creator<PersonalTopSeller>() {
        @Override
        public PersonalTopSeller createFromParcel(Parcel source) {
            return new PersonalTopSeller(source);
        }

        @Override
        public PersonalTopSeller[] newArray(int size) {
            return new PersonalTopSeller[size];
        }
    };

    public void setPersonalTopSellerId(int id) {
        this.personal_top_seller_id = id;
    }

    public String getPersonalTopSellerParametersHash() {
        return personal_top_seller_parameters_hash;
    }

    public void setPersonalTopSellerTicketDescription(String ticketDescription) {
        this.personal_top_seller_ticket_description = ticketDescription;
    }

    public void setPersonalTopSellerWeight(String weight) {
        // Null clears the weight. Otherwise the text must be a decimal number: "2.5" is stored
        // with scale 1, and text such as "abc" makes the BigDecimal constructor throw
        // NumberFormatException.
        this.personal_top_seller_weight = weight == null ? null : new BigDecimal(weight);
    }

    public ProductTicketBase getTicketAction() {
        return ticketAction;
    }

    public void setTicketAction(ProductTicketBase ticketAction) {
        this.ticketAction = ticketAction;
    }

    public void setPersonalTopSellerParametersHash(String hash) {
        this.personal_top_seller_parameters_hash = hash;
    }

    public BigDecimal getPersonalTopSellerWeight() {
        return personal_top_seller_weight;
    }

    /**
     * Overload that stores the BigDecimal as given, including null.
     */
    public void setPersonalTopSellerWeight(BigDecimal weight) {
        this.personal_top_seller_weight = weight;
    }

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.mProductIdentifier = productIdentifier;
    }
}
