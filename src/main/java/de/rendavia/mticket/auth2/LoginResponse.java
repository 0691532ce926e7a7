/*
 * Holds the list of Authorization entries returned by a login under the field name
 * authorization_types; the getter and setter pass the same list reference, without copying.
 */
package de.rendavia.mticket.auth2;

import java.util.List;

public class LoginResponse {
    private List<Authorization> authorization_types;

    public List<Authorization> getAuthorizationTypes() {
        return authorization_types;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LoginResponse{");
        sb.append("authorization_types=").append(authorization_types);
        sb.append('}');
        return sb.toString();
    }

    public void setAuthorizationTypes(List<Authorization> authorization_types) {
        this.authorization_types = authorization_types;
    }
}
