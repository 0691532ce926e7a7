/*
 * Represents a person tickets are issued to: a database id, a string attribute map holding first
 * name, last name, birthday and any other keys, and an optional icon as raw bytes. It moves
 * between a database row (writeToValues and fromCursor, with the map stored as JSON in the data
 * column), a Parcel, and the UI, where a decoded Bitmap can be cached next to the bytes. Equality
 * depends on id and attribute map only.
 */
package de.rendavia.mticket.p0.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.common.GsonProvider;

import java.lang.reflect.Type;
import java.util.HashMap;

public class TicketUser implements Parcelable {

    /**
     * Gson type used by fromCursor to rebuild the data column JSON as a HashMap<String, String>.
     */
    public static final Type DATA_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();

    /**
     * Attribute key names
     */

    public static final class Attribute {

        public static final String FIRST_NAME = "first_name";
        public static final String LAST_NAME = "last_name";
        public static final String BIRTHDAY = "birthday";

    }

    private long mId;
    private final HashMap<String, String> mData;
    private byte[] mIcon;

    public TicketUser(
            long id, final HashMap<String, String> data,
            final byte[] icon) {
        mId = id;
        mData = data;
        mIcon = icon;
    }

    public long getId() {
        return mId;
    }

    /**
     * Compares id and attribute map only; the icon and the decoded bitmap are ignored. The exact
     * class check means a subclass instance is never equal to a TicketUser.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (TicketUser.class != o.getClass()) {
            return false;
        }

        TicketUser other = (TicketUser) o;

        if (mId != other.mId) {
            return false;
        }

        if (mData != null ? !mData.equals(other.mData) : other.mData != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR of its high and low halves, then mixes in the map
        // hash, covering the same fields equals compares.
        result = prime * result + (int) (mId ^ (mId >>> 32));
        result = prime * result + ((mData == null) ? 0 : mData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TicketUser");
        sb.append("{id=").append(mId);
        sb.append(" data=").append(mData);
        if (mIcon != null) {
            sb.append(" (has icon of length ").append(mIcon.length).append(")");
        }
        sb.append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes id, attribute map and icon in the order the Parcel constructor reads them;
        // writeByteArray and createByteArray also carry a null icon.
        parcel.writeLong(mId);
        //noinspection unchecked
        parcel.writeMap(mData);
        parcel.writeByteArray(mIcon);
    }

    public void setId(long id) {
        mId = id;
    }

    public HashMap<String, String> getData() {
        return mData;
    }

    public byte[] getIcon() {
        return mIcon;
    }

    public static final Creator<TicketUser> CREATOR = new Creator<TicketUser>() {

        @Override
        public TicketUser createFromParcel(Parcel parcel) {
            return new TicketUser(parcel);
        }

        @Override
        public TicketUser[] newArray(int size) {
            return new TicketUser[size];
        }
    };

    @SuppressWarnings("unchecked")
    public TicketUser(Parcel parcel) {
        mId = parcel.readLong();

        mData = new HashMap<>();
        parcel.readMap(mData, String.class.getClassLoader());

        mIcon = parcel.createByteArray();
    }

    /**
     * Decoded icon
     */
    private Bitmap mtDecodedIcon;

    public void setDecodedIcon(Bitmap decodedIcon) {
        mtDecodedIcon = decodedIcon;
    }

    public Bitmap getDecodedIcon() {
        return mtDecodedIcon;
    }

    /**
     * Crops the given bitmap to a square aspect ratio
     */
    public static Bitmap cropToSquare(Bitmap input) {
        int width = input.getWidth();
        int height = input.getHeight();

        //choose the smaller dimension as the side of the square
        int picDimension = width < height ? width : height;

        //l holds left bound coordinate,
        // t - top bound coordinate, resW resulting picture's width,
        // resH resulting picture's height
        //note: we need to center resulting picture in origin picture
        int l, t, resW, resH;
        // Centres the square on the longer side. Example: a 400x600 portrait gives side 400 with
        // l=0 and t=(600-400)/2=100; a 600x400 landscape gives l=100, t=0; a square image gives
        // l=t=0 and the full bitmap.
        if (width < height) {
            //portrait: crop vertically
            resW = picDimension;
            resH = picDimension;
            l = 0;
            t = (height - picDimension) / 2;
        } else {
            //landscape or square: crop horizontally
            resW = picDimension;
            resH = picDimension;
            l = (width - picDimension) / 2;
            t = 0;
        }

        //crop input bitmap to a square aspect ratio
        return Bitmap.createBitmap(input, l, t, resW, resH);
    }


    /**
     * Creates a display name for the specific ticket user.
     */
    public CharSequence getDisplayName() {
        // Joins first and last name with a space when both exist, returns the one present
        // otherwise, and returns null when neither is set.
        String fn = mData.get(Attribute.FIRST_NAME);
        String ln = mData.get(Attribute.LAST_NAME);
        if (fn == null) {
            return ln;
        } else if (ln == null) {
            return fn;
        } else {
            return fn + " " + ln;
        }
    }

    public void writeToValues(ContentValues values) {
        // A negative id leaves _ID out of the values, so the row is written without an explicit
        // id.
        if (mId >= 0)
            values.put("_ID", mId);

        // The three known attributes get their own columns, while the whole map also goes as JSON
        // into data, which is what fromCursor reads back.
        values.put(Attribute.FIRST_NAME, mData.get(Attribute.FIRST_NAME));
        values.put(Attribute.LAST_NAME, mData.get(Attribute.LAST_NAME));
        values.put(Attribute.BIRTHDAY, mData.get(Attribute.BIRTHDAY));
        values.put("icon", mIcon);
        values.put("data", GsonProvider.getGson().toJson(mData));
    }

    public static TicketUser fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_ID"));
        String dataJson = cursor.getString(cursor.getColumnIndex("data"));
        HashMap<String, String> data = GsonProvider.getGson().fromJson(dataJson, DATA_TYPE);
        byte[] iconBlob = null;
        int iconIndex = cursor.getColumnIndex("icon");
        // The icon column may be missing from the cursor or NULL; either way the icon stays null.
        // _ID and data are read without such checks.
        if (iconIndex >= 0 && !cursor.isNull(iconIndex)) {
            iconBlob = cursor.getBlob(iconIndex);
        }
        return new TicketUser(id, data, iconBlob);
    }
}
