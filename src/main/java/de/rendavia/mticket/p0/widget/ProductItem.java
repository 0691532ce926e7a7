/*
 * Models one product entry of a widget as read from a database row: id, position, state, type, an
 * identifier string, price, title, subtitle, a location and an extra data payload. The identifier
 * is parsed as a number by parseObjectId and resolveId and as JSON by getProductIdentifier, and
 * resolveId falls back to the personal top seller table when it is not numeric. The data payload
 * is kept as a string, and a JSON object form is turned into that string on first request.
 */
package de.rendavia.mticket.p0.widget;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.JsonObject;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.dto.BaseModel;
import de.rendavia.mticket.favorite.PersonalTopSeller;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.favorites.PersonalTopSellerTable;

public class ProductItem extends BaseModel {

    private long mId;
    private int mPosition;
    private int mState;
    private int mType;
    private final String mObjectIdentifier;
    private String mPrice;
    private String mTitle;
    private String mSubtitle;
    private String mLocation;

    public ProductItem(long id, int position, int state, int type, String objectIdentifier,
            String price, String title, String subtitle) {
        mId = id;
        mPosition = position;
        mState = state;
        mType = type;
        mObjectIdentifier = objectIdentifier;
        mPrice = price;
        mTitle = title;
        mSubtitle = subtitle;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }

    public String getObjectIdentifier() {
        return mObjectIdentifier;
    }

    public int getType() {
        return mType;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public ProductIdentifier getProductIdentifier() {
        // Parses the identifier string as JSON into a ProductIdentifier on every call; nothing is
        // cached.
        return GsonProvider.getGson().fromJson(mObjectIdentifier, ProductIdentifier.class);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getState() {
        return mState;
    }

    public String getPrice() {
        return mPrice;
    }

    private JsonObject mDataJson;
    private String mDataString;

    public static ProductItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_ID"));
        int position = cursor.getInt(cursor.getColumnIndex("position"));
        int state = cursor.getInt(cursor.getColumnIndex("state"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String objectIdentifier = cursor.getString(cursor.getColumnIndex("object_identifier"));
        String price = cursor.getString(cursor.getColumnIndex("price"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
        ProductItem item = new ProductItem(id, position, state, type, objectIdentifier, price, title, subtitle);
        String dataString = cursor.getString(cursor.getColumnIndex("data"));
        // Only the string form of data comes from the row; the JSON form is cleared so
        // getDataString returns the string as read.
        item.mDataJson = null;
        item.mDataString = dataString;
        item.mLocation = cursor.getString(cursor.getColumnIndex("locname"));
        return item;
    }

    public void setPrice(String price) {
        mPrice = price;
    }

    /**
     * Returns the stored string; if none is set but a non-null JSON object is, serializes that
     * once and keeps the result for later calls.
     */
    public String getDataString() {
        String dataString = mDataString;
        if (dataString == null && !GsonProvider.isJsonNull(mDataJson)) {
            dataString = mDataJson.toString();
            mDataString = dataString;
        }
        return dataString;
    }

    public long parseObjectId() {
        // Throws NumberFormatException when the identifier is not a plain long; resolveId handles
        // that case.
        return Long.parseLong(mObjectIdentifier);
    }

    /**
     * A numeric identifier is returned directly. Any other string is looked up in the personal top
     * seller table, returning that row's personal top seller id, or 0 when no row matches.
     */
    public long resolveId(Context context) {
        try { // checking if it not personal favorite
            return Long.parseLong(mObjectIdentifier);
        } catch (NumberFormatException e) {
            PersonalTopSellerTable topSellerTable = new PersonalTopSellerTable(
                    DatabaseProvider.getInstance(context));
            PersonalTopSeller personalTopSeller = topSellerTable.findByProductIdentifier(mObjectIdentifier);

            if (personalTopSeller != null) {
                return personalTopSeller.getPersonalTopSellerId();
            } else {
                return 0;
            }
        }
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * The station of the item's location field as JSON (column locname), null for none.
     */
    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    public void setDataString(String dataString) {
        // Clears the JSON form as well, so setting null here makes getDataString return null
        // instead of serializing an older JSON object.
        mDataJson = null;
        mDataString = dataString;
    }
}
