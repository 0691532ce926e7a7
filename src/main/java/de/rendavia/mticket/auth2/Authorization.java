/*
 * Holds one authorization entry with a name, a type and an AuthorizationHeader; only the header
 * has a getter, while toString prints all three fields.
 */
package de.rendavia.mticket.auth2;

public class Authorization {
    private String name;
    private String type;
    private AuthorizationHeader header;


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Authorization{");
        sb.append("name='").append(name).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", header=").append(header);
        sb.append('}');
        return sb.toString();
    }

    public AuthorizationHeader getHeader() {
        return header;
    }
}
