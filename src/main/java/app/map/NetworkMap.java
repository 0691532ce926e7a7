/*
 * A parcelable value holding a map's fixed id, name and url, plus a mutable path to a downloaded
 * copy. Equality depends only on the id. The parcel constructor reads the fields in exactly the
 * order writeToParcel writes them.
 */
package app.map;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * A network map (line plan) that can be downloaded and shown: its id, name and address, and the
 * downloaded file once there is one.
 */
public class NetworkMap implements Parcelable {

    @NonNull
    private final String id;
    @NonNull
    private final String name;
    @NonNull
    private final String url;
    /**
     * Null until a download is recorded through setFilePath, and null again after delete.
     */
    @Nullable
    private String filePath;

    public NetworkMap(@NonNull String id, @NonNull String name, @NonNull String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    /**
     * Changing the field order here or in writeToParcel without changing the other would mix up
     * the values on restore.
     */
    protected NetworkMap(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        filePath = in.readString();
    }

    public static final Creator<NetworkMap> CREATOR = new Creator<NetworkMap>() {
        @Override
        public NetworkMap createFromParcel(Parcel in) {
            return new NetworkMap(in);
        }

        @Override
        public NetworkMap[] newArray(int size) {
            return new NetworkMap[size];
        }
    };

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * The title shown in lists.
     */
    @NonNull
    public String getTitle(@NonNull Context context) {
        // The context is not used; the title is simply the name.
        return name;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    /**
     * Deletes the downloaded file.
     */
    public void delete() {
        if (filePath != null) {
            // The result of File.delete is ignored, so the path is cleared even if the file could
            // not be removed.
            new File(filePath).delete();
            filePath = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two maps with the same id are equal even if name, url or file path differ; hashCode also
        // uses only the id, to match.
        return o instanceof NetworkMap && ((NetworkMap) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(filePath);
    }
}
