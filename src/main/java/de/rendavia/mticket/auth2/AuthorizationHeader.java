/*
 * Holds a header name, a scheme type and a value, and joins the type and value into the text sent
 * as the header's value.
 */
package de.rendavia.mticket.auth2;

public class AuthorizationHeader {
    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    /**
     * Joins type and value with one space: type "Bearer" and value "abc" give "Bearer abc"; a null
     * part shows up as the text "null".
     */
    public String getHeaderValue() {
        return type + " " + value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AuthorizationHeader{");
        sb.append("name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", value='").append(value).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
