/*
 * Holds a connection's tariff data in a form that can be written to a Parcel. Each class writes
 * its fields in writeToParcel, and its Parcel constructor reads them back in the same order. The
 * CREATOR fields let Android rebuild the objects. An InfoBox carries its title and fares across,
 * but its link is transient and never written, so a box read back from a Parcel has a null link.
 */
package de.talnolor.tariff;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import de.talnolor.data.ExternalLink;
import tariffdata.TariffItem;

/**
 * Tariff information of a connection: info boxes (a fare summary with its fares or a link to
 * the fares), arranged in groups.
 */
public final class TariffInfo {

    private TariffInfo() {
    }

    /**
     * A group of info boxes with a title.
     */
    public static class GroupDefinition implements Parcelable {
        @Nullable
        public final String title;

        public GroupDefinition(@Nullable String title) {
            this.title = title;
        }

        protected GroupDefinition(Parcel in) {
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            // Neither class holds file descriptors, so both report 0.
            return 0;
        }

        public static final Creator<GroupDefinition> CREATOR = new Creator<GroupDefinition>() {
            @Override
            public GroupDefinition createFromParcel(Parcel in) {
                return new GroupDefinition(in);
            }

            @Override
            public GroupDefinition[] newArray(int size) {
                return new GroupDefinition[size];
            }
        };
    }

    /**
     * One info box: a title, its fares and an optional link to external fare content.
     */
    public static class InfoBox implements Parcelable {
        @Nullable
        public final String title;
        public final List<TariffItem> tariffs = new ArrayList<>();
        @Nullable
        public transient ExternalLink link;

        public InfoBox(@Nullable String title, @Nullable ExternalLink link) {
            this.title = title;
            this.link = link;
        }

        protected InfoBox(Parcel in) {
            title = in.readString();
            // readTypedList fills the existing tariffs list in place; it must come after
            // readString because the title was written first.
            in.readTypedList(tariffs, TariffItem.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            // Each fare is written through TariffItem's own writeToParcel, and the constructor
            // above reads it back with TariffItem.CREATOR.
            dest.writeTypedList(tariffs);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InfoBox> CREATOR = new Creator<InfoBox>() {
            @Override
            public InfoBox createFromParcel(Parcel in) {
                return new InfoBox(in);
            }

            @Override
            public InfoBox[] newArray(int size) {
                return new InfoBox[size];
            }
        };
    }
}
