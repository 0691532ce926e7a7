/*
 * Parcelable wrapper around a list of layout blocks, plus a flag that records whether
 * authentication was used. The parcel format is the block count, then each block written by its
 * own writeToParcel, then one byte for the flag. The Parcel constructor reads these back in the
 * same order, using the block class's CREATOR.
 */
package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AuthenticatedLayoutBlocks implements Parcelable {

    private List<de.rendavia.mticket.favorite.BaseLayout> layout_blocks;
    private boolean usedAuthentication;

    /**
     * The argument is copied into a new list, so later changes to the caller's list do not affect
     * this object; null gives an empty list.
     */
    public AuthenticatedLayoutBlocks(final List<de.rendavia.mticket.favorite.BaseLayout> layout_blocks) {
        this.layout_blocks = new ArrayList<de.rendavia.mticket.favorite.BaseLayout>();

        if (layout_blocks != null) {
            this.layout_blocks.addAll(layout_blocks);
        }
    }

    /**
     * The internal list itself is returned, so changes made by the caller alter what writeToParcel
     * will write.
     */
    public List<de.rendavia.mticket.favorite.BaseLayout> getLayoutBlocks() {
        return layout_blocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.layout_blocks.size());
        for (de.rendavia.mticket.favorite.BaseLayout baseLayout : this.layout_blocks) {
            baseLayout.writeToParcel(dest, flags);
        }

        // The flag is written after all blocks, so the reader must consume every block exactly
        // before it reads this byte.
        dest.writeByte(this.usedAuthentication ? (byte) 1 : (byte) 0);
    }

    public void setUsedAuthentication(boolean usedAuthentication) {
        this.usedAuthentication = usedAuthentication;
    }

    public boolean isUsedAuthentication() {
        return this.usedAuthentication;
    }

    /**
     * The cast resolves the overload; the result is an empty list with the flag false.
     */
    public AuthenticatedLayoutBlocks() {
        this((List<de.rendavia.mticket.favorite.BaseLayout>) null);
    }

    public AuthenticatedLayoutBlocks(Parcel in) {
        int size = in.readInt();
        this.layout_blocks = new ArrayList<de.rendavia.mticket.favorite.BaseLayout>();
        for (int i = 0; i < size; i++) {
            // Each block's writeToParcel and CREATOR must read and write the same data. Any
            // mismatch shifts every later read, including the flag byte.
            this.layout_blocks.add(de.rendavia.mticket.favorite.BaseLayout.CREATOR.createFromParcel(in));
        }
        this.usedAuthentication = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AuthenticatedLayoutBlocks> CREATOR = new Parcelable.Creator<AuthenticatedLayoutBlocks>() {
        @Override
        public AuthenticatedLayoutBlocks createFromParcel(Parcel source) {
            return new AuthenticatedLayoutBlocks(source);
        }

        @Override
        public AuthenticatedLayoutBlocks[] newArray(int size) {
            return new AuthenticatedLayoutBlocks[size];
        }
    };
}
