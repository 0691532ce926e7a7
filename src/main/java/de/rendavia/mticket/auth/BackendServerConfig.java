/*
 * Holds the settings for one sign-in backend: the auth, done and registration-done URIs, the names
 * of the request parameters that carry the code, an error and an error description, and a display
 * label and logo identifier. Instances are built from a database row by fromCursor or rebuilt from
 * a Parcel through CREATOR. Both paths fill every field, including the transient backend and
 * rowId. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because Parcel values are read back by position.
 */
package de.rendavia.mticket.auth;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.dto.BaseModel;

public class BackendServerConfig extends BaseModel implements Parcelable
{
    /**
     * Transient like rowId, so Java serialization and Gson's default field handling skip it, but
     * the Parcel still carries it.
     */
    private transient String backend;
    private String id;
    private String auth_uri;
    private String done_uri;
    private String registration_done_uri;
    private String request_code_parameter;
    /**
     * Null when the backend names no error parameter, so callers must check before using it.
     */
    @Nullable
    private String request_error_parameter;
    @Nullable
    private String request_error_description_parameter;
    private String label;
    private String logo_resource_identifier;

    /**
     * Row id from the _ID column; stays 0 for objects made with the no-argument constructor.
     */
    private transient long rowId;

    /**
     * Reads the cursor's current row by column name, so the cursor must already be on a row, and
     * it is neither moved nor closed here. Several column names differ from the field names:
     * server_id fills id, request_code_param fills request_code_parameter, and logo_ident fills
     * logo_resource_identifier.
     */
    public static BackendServerConfig fromCursor (Cursor cursor)
    {
        BackendServerConfig backendServerConfig = new BackendServerConfig();
        backendServerConfig.rowId                      = cursor.getLong(cursor.getColumnIndex("_ID"));
        backendServerConfig.backend                     = cursor.getString(cursor.getColumnIndex("backend"));
        backendServerConfig.id                    = cursor.getString(cursor.getColumnIndex("server_id"));
        backendServerConfig.auth_uri                   = cursor.getString(cursor.getColumnIndex("auth_uri"));
        backendServerConfig.done_uri                   = cursor.getString(cursor.getColumnIndex("done_uri"));
        backendServerConfig.registration_done_uri           = cursor.getString(cursor.getColumnIndex(
                "registration_done_uri"));
        backendServerConfig.request_code_parameter          = cursor.getString(cursor.getColumnIndex(
                "request_code_param"));
        backendServerConfig.request_error_parameter         = cursor.getString(cursor.getColumnIndex(
                "request_error_param"));
        backendServerConfig.request_error_description_parameter      = cursor.getString(cursor.getColumnIndex(
                "request_error_desc_param"));
        backendServerConfig.label                      = cursor.getString(cursor.getColumnIndex("label"));
        backendServerConfig.logo_resource_identifier   = cursor.getString(cursor.getColumnIndex("logo_ident"));
        return backendServerConfig;
    }

    /**
     * Leaves every field null and rowId 0; fromCursor fills the fields directly afterwards.
     */
    public BackendServerConfig ()
    {
    }

    public String getAuthUri()
    {
        return auth_uri;
    }

    public String getBackend()
    {
        return backend;
    }

    public String getDoneUri()
    {
        return done_uri;
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public String getLogoResourceIdentifier()
    {
        return logo_resource_identifier;
    }

    public String getRegistrationDoneUri()
    {
        return registration_done_uri;
    }

    public String getRequestCodeParameter()
    {
        return request_code_parameter;
    }

    @Nullable
    public String getRequestErrorDescriptionParameter()
    {
        return request_error_description_parameter;
    }

    @Nullable
    public String getRequestErrorParameter()
    {
        return request_error_parameter;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    /**
     * Writes rowId first as a long, then the ten strings in a fixed order. Null strings survive
     * the round trip as null.
     */
    @Override
    public void writeToParcel (@NonNull Parcel dest, int flags)
    {
        dest.writeLong(rowId);
        dest.writeString(backend);
        dest.writeString(id);
        dest.writeString(auth_uri);
        dest.writeString(done_uri);
        dest.writeString(registration_done_uri);
        dest.writeString(request_code_parameter);
        dest.writeString(request_error_parameter);
        dest.writeString(request_error_description_parameter);
        dest.writeString(label);
        dest.writeString(logo_resource_identifier);
    }

    /**
     * Reads in writeToParcel's order.
     */
    public BackendServerConfig (Parcel in)
    {
        rowId = in.readLong();
        backend = in.readString();
        id = in.readString();
        auth_uri = in.readString();
        done_uri = in.readString();
        registration_done_uri = in.readString();
        request_code_parameter = in.readString();
        request_error_parameter = in.readString();
        request_error_description_parameter = in.readString();
        label = in.readString();
        logo_resource_identifier = in.readString();
    }

    /**
     * Android finds this public static field by name to unparcel instances; newArray returns an
     * array of nulls.
     */
    public static final Creator<BackendServerConfig> CREATOR = new Creator<BackendServerConfig>()
    {
        @Override
        public BackendServerConfig createFromParcel (Parcel in)
        {
            return new BackendServerConfig(in);
        }

        @Override
        public BackendServerConfig[] newArray (int size)
        {
            return new BackendServerConfig[size];
        }
    };
}
