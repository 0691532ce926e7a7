/*
 * Parcelable wrapper around a list of layout blocks. The parcel holds the block count, followed by
 * each block as written by its own writeToParcel. The Parcel constructor rebuilds the list with
 * the block class's CREATOR. The layout matches AuthenticatedLayoutBlocks without its trailing
 * flag byte, so a parcel written by one cannot be read by the other.
 */
package de.rendavia.mticket.model.customer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LayoutBlockList implements Parcelable {
    private List<de.rendavia.mticket.favorite.BaseLayout> layout_blocks;

    /**
     * The argument is copied into a fresh list, so the caller's list is not shared; null gives an
     * empty list.
     */
    public LayoutBlockList(final List<de.rendavia.mticket.favorite.BaseLayout> layout_blocks) {
        this.layout_blocks = new ArrayList<de.rendavia.mticket.favorite.BaseLayout>();

        if (layout_blocks != null) {
            this.layout_blocks.addAll(layout_blocks);
        }
    }

    /**
     * The internal list itself is returned, so changes made by the caller alter what gets written
     * to the parcel.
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
    }

    public LayoutBlockList() {
        // The cast resolves the overload, leaving the list empty.
        this((List<de.rendavia.mticket.favorite.BaseLayout>) null);
    }

    public LayoutBlockList(Parcel in) {
        int size = in.readInt();
        this.layout_blocks = new ArrayList<de.rendavia.mticket.favorite.BaseLayout>();
        for (int i = 0; i < size; i++) {
            // The count read first sets how many blocks are read; if a block reads more or less
            // than it wrote, every later block is misread.
            this.layout_blocks.add(de.rendavia.mticket.favorite.BaseLayout.CREATOR.createFromParcel(in));
        }
    }

    public static final Parcelable.Creator<LayoutBlockList> CREATOR = new Parcelable.Creator<LayoutBlockList>() {
        @Override
        public LayoutBlockList createFromParcel(Parcel source) {
            return new LayoutBlockList(source);
        }

        @Override
        public LayoutBlockList[] newArray(int size) {
            return new LayoutBlockList[size];
        }
    };
}
