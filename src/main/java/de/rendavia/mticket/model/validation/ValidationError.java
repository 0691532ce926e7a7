/*
 * Holds one validation error that can travel through a Parcel. Its three strings are written and
 * read in the same order (field, code, message). Equality and hash cover all three fields.
 */
package de.rendavia.mticket.model.validation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One error the server reports for a form: the field it belongs to (empty for the whole form), an
 * error code and a text to show.
 */
public class ValidationError implements Parcelable {

    private String field;
    private String code;
    private String message;

    public ValidationError() {
    }

    /**
     * Must read the strings in the exact order writeToParcel writes them; a different order would
     * swap field, code and message.
     */
    public ValidationError(Parcel in) {
        field = in.readString();
        code = in.readString();
        message = in.readString();
    }

    public String getField() {
        return field;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares with getClass, so an instance of a subclass never equals a plain
        // ValidationError even with the same three values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ValidationError other = (ValidationError) obj;
        // Objects.equals treats two nulls as equal, so errors with no field (null) still compare
        // equal when code and message match.
        return Objects.equals(field, other.field) && Objects.equals(code, other.code)
                && Objects.equals(message, other.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal errors land in the same hash
        // bucket.
        return Objects.hash(field, code, message);
    }

    @Override
    public String toString() {
        return "ValidationError{field='" + field + "', code='" + code + "', message='" + message + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(code);
        dest.writeString(message);
    }

    public static final Creator<ValidationError> CREATOR = new Creator<ValidationError>() {
        @Override
        public ValidationError createFromParcel(Parcel in) {
            return new ValidationError(in);
        }

        @Override
        public ValidationError[] newArray(int size) {
            return new ValidationError[size];
        }
    };
}
