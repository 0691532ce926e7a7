/*
 * Describes one resource by identifier, hash, MIME type, size and URL, and can travel through a
 * Parcel. Instances come from the five-argument constructor, the no-argument constructor (all
 * strings null and size 0), or CREATOR, which uses the Parcel constructor. writeToParcel and that
 * constructor must handle the five fields in the same order, because Parcel values are read back
 * by position.
 */
package de.rendavia.mticket.resource;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.data.BaseModel;

public class Resource extends BaseModel implements Parcelable
{
    private String identifier;
    private String hash;
    private String mime_type;
    private int    size;
    private String url;

    public Resource()
    {
    }

    public int getSize()
    {
        return size;
    }

    public String getHash()
    {
        return hash;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getMimeType()
    {
        return mime_type;
    }

    public String getUrl()
    {
        return url;
    }

    @Override
    public String toString()
    {
        // Appends the parent's string after the closing brace, so the output reads Resource{...}
        // followed by the BaseModel text.
        return "Resource{"
                + "identifier='" + identifier + '\''
                + ", hash='" + hash + '\''
                + ", mime_type='" + mime_type + '\''
                + ", size=" + size
                + ", url='" + url + '\''
                + "} " + super.toString();
    }

    // Parcelable implementation

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order is identifier, hash, mime_type, size as an int, then url; any change here
        // needs the same change in Resource(Parcel).
        dest.writeString(identifier);
        dest.writeString(hash);
        dest.writeString(mime_type);
        dest.writeInt(size);
        dest.writeString(url);
    }

    /**
     * Android finds this field by name when unparceling; newArray returns an array of nulls.
     */
    public static final Creator<Resource> CREATOR = new Creator<Resource>()
    {
        @Override
        public Resource createFromParcel(Parcel in)
        {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size)
        {
            return new Resource[size];
        }
    };

    public Resource (String identifier, String hash, String mimeType, int size, String url)
    {
        this.identifier = identifier;
        this.hash = hash;
        this.mime_type = mimeType;
        this.size = size;
        this.url = url;
    }

    public Resource (Parcel in)
    {
        identifier = in.readString();
        hash = in.readString();
        mime_type = in.readString();
        size = in.readInt();
        url = in.readString();
    }
}
