/*
 * Customer contact and address record made of seventeen string fields, all null by default. It is
 * used both as Gson JSON, with keys fixed by @SerializedName, and as an Android Parcelable. The
 * Parcel constructor must read the fields in exactly the order writeToParcel writes them. equals,
 * hashCode, toString and both constructors each list the full field set, so adding or removing a
 * field means changing all of these places.
 */
package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class CustomerData implements Parcelable {

    @SerializedName("salutation")
    @Expose
    private String salutation = null;
    @SerializedName("title")
    @Expose
    private String title = null;
    @SerializedName("firstName")
    @Expose
    private String firstName = null;
    @SerializedName("lastName")
    @Expose
    private String lastName = null;
    @SerializedName("company")
    @Expose
    private String company = null;
    @SerializedName("coName")
    @Expose
    private String coName = null;
    @SerializedName("phone")
    @Expose
    private String phone = null;
    @SerializedName("mobilePhone")
    @Expose
    private String mobilePhone = null;
    @SerializedName("email")
    @Expose
    private String email = null;
    /**
     * The value is stored as a plain string, and no date format is checked anywhere in this class.
     */
    @SerializedName("birthday")
    @Expose
    private String birthday = null;
    @SerializedName("addressAddition")
    @Expose
    private String addressAddition = null;
    @SerializedName("street")
    @Expose
    private String street = null;
    @SerializedName("streetNumber")
    @Expose
    private String streetNumber = null;
    @SerializedName("streetNumberAddition")
    @Expose
    private String streetNumberAddition = null;
    @SerializedName("postalCode")
    @Expose
    private String postalCode = null;
    @SerializedName("city")
    @Expose
    private String city = null;
    @SerializedName("country")
    @Expose
    private String country = null;

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Creator<CustomerData> CREATOR = new Creator<CustomerData>() {
        @Override
        public CustomerData createFromParcel(Parcel in) {
            return new CustomerData(in);
        }

        @Override
        public CustomerData[] newArray(int size) {
            return new CustomerData[size];
        }
    };

    /**
     * The seventeen strings are read in the same order that writeToParcel writes them. Because
     * every field is a string, swapping two lines on only one side does not fail; it silently puts
     * values into the wrong fields. readString gives back null where null was written.
     */
    public CustomerData(Parcel parcel) {
        salutation = parcel.readString();
        title = parcel.readString();
        firstName = parcel.readString();
        lastName = parcel.readString();
        company = parcel.readString();
        coName = parcel.readString();
        phone = parcel.readString();
        mobilePhone = parcel.readString();
        email = parcel.readString();
        birthday = parcel.readString();
        addressAddition = parcel.readString();
        street = parcel.readString();
        streetNumber = parcel.readString();
        streetNumberAddition = parcel.readString();
        postalCode = parcel.readString();
        city = parcel.readString();
        country = parcel.readString();
    }

    /**
     * Every argument is a string in one fixed order, so callers must pass them positionally to
     * match this list; for example, street comes before streetNumber, which comes before
     * streetNumberAddition.
     */
    public CustomerData(final String salutation, final String title, final String firstName, final String lastName, final String company, final String coName, final String phone, final String mobilePhone, final String email, final String birthday, final String addressAddition, final String street, final String streetNumber, final String streetNumberAddition, final String postalCode, final String city, final String country) {
        this.salutation = salutation;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.coName = coName;
        this.phone = phone;
        this.mobilePhone = mobilePhone;
        this.email = email;
        this.birthday = birthday;
        this.addressAddition = addressAddition;
        this.street = street;
        this.streetNumber = streetNumber;
        this.streetNumberAddition = streetNumberAddition;
        this.postalCode = postalCode;
        this.city = city;
        this.country = country;
    }
    /**
     * Leaves every field null; Gson can also use this constructor when reading JSON.
     */
    public CustomerData() {

    }

    public String getAddressAddition() {
        return addressAddition;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCoName() {
        return coName;
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getStreetNumberAddition() {
        return streetNumberAddition;
    }

    public String getTitle() {
        return title;
    }


    public void setAddressAddition(final String addressAddition) {
        this.addressAddition = addressAddition;
    }

    public void setBirthday(final String birthday) {
        this.birthday = birthday;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCoName(final String coName) {
        this.coName = coName;
    }

    public void setCompany(final String company) {
        this.company = company;
    }

    public void setCountry(final String country) {
        this.country = country;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(final String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPostalCode(final String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSalutation(final String salutation) {
        this.salutation = salutation;
    }

    public void setStreet(final String street) {
        this.street = street;
    }

    public void setStreetNumber(final String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public void setStreetNumberAddition(final String streetNumberAddition) {
        this.streetNumberAddition = streetNumberAddition;
    }

    public void setTitle(final String title) {
        this.title = title;
    }


    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The exact classes are compared rather than using instanceof, so an instance of a
        // subclass never equals a plain CustomerData, even when all fields match.
        if (o == null || CustomerData.class != o.getClass()) {
            return false;
        }
        final CustomerData that = (CustomerData)o;
        // Objects.equals treats two nulls as equal, so two records created with the no-argument
        // constructor compare equal.
        return Objects.equals(salutation, that.salutation) &&
                Objects.equals(title, that.title) &&
                Objects.equals(firstName, that.firstName) &&
                Objects.equals(lastName, that.lastName) &&
                Objects.equals(company, that.company) &&
                Objects.equals(coName, that.coName) &&
                Objects.equals(phone, that.phone) &&
                Objects.equals(mobilePhone, that.mobilePhone) &&
                Objects.equals(email, that.email) &&
                Objects.equals(birthday, that.birthday) &&
                Objects.equals(addressAddition, that.addressAddition) &&
                Objects.equals(street, that.street) &&
                Objects.equals(streetNumber, that.streetNumber) &&
                Objects.equals(streetNumberAddition, that.streetNumberAddition) &&
                Objects.equals(postalCode, that.postalCode) &&
                Objects.equals(city, that.city) &&
                Objects.equals(country, that.country);
    }

    @Override
    public int hashCode() {
        // The hash covers the same seventeen fields as equals, so equal records always share a
        // hash; Objects.hash accepts null fields.
        return Objects.hash(salutation, title, firstName, lastName, company, coName, phone, mobilePhone, email, birthday, addressAddition, street, streetNumber, streetNumberAddition, postalCode, city, country);
    }

    @Override
    public String toString() {
        // Every field is printed, including email, phone and birthday. A null field shows as the
        // quoted text 'null', for example firstName='null'.
        return "CustomerData{" +
                "salutation='" + salutation + '\'' +
                ", title='" + title + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", company='" + company + '\'' +
                ", coName='" + coName + '\'' +
                ", phone='" + phone + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", addressAddition='" + addressAddition + '\'' +
                ", street='" + street + '\'' +
                ", streetNumber='" + streetNumber + '\'' +
                ", streetNumberAddition='" + streetNumberAddition + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order defines the parcel format and must match the reads in the Parcel constructor;
        // the flags argument is not used.
        parcel.writeString(salutation);
        parcel.writeString(title);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(company);
        parcel.writeString(coName);
        parcel.writeString(phone);
        parcel.writeString(mobilePhone);
        parcel.writeString(email);
        parcel.writeString(birthday);
        parcel.writeString(addressAddition);
        parcel.writeString(street);
        parcel.writeString(streetNumber);
        parcel.writeString(streetNumberAddition);
        parcel.writeString(postalCode);
        parcel.writeString(city);
        parcel.writeString(country);
    }

}
