/*
 * Reads the result of a login from the query string of the URL the login page redirects to. The
 * query string carries a username that must be present, a URL-decoded and Base64-encoded JSON
 * LoginResponse holding the authorization types, and a remember_login flag. Each getter parses the
 * query again on its own, so the getters can be called in any order.
 */
package de.rendavia.mticket.fragment.web.purchase;

import android.util.Base64;

import androidx.annotation.Nullable;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.auth2.Authorization;
import de.rendavia.mticket.auth2.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class LoginDoneUrlParser {
    private URL url;

    public LoginDoneUrlParser(String urlStr) throws MalformedURLException {
        this.url = new URL(urlStr);
    }

    public String getUsername() throws MissingUsernameException {
        // The cast requires ParcelUtils.parseQueryString to return a HashMap. A missing username
        // key throws MissingUsernameException, which carries the full URL.
        HashMap<String, String> map = (HashMap<String, String>) ParcelUtils.parseQueryString(url.getQuery());
        if (!map.containsKey("username"))
            throw new MissingUsernameException(url.toExternalForm());
        try {
            // URLDecoder turns "%20" and "+" into spaces, so "j%20doe" becomes "j doe". Every Java
            // platform must support UTF-8, so the null return after the catch is not reached in
            // practice.
            return URLDecoder.decode(map.get("username"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace(LoginDoneUrlParser.class.getSimpleName(), "UnsupportedEncodingException ", e);
        }
        return null;
    }

    @Nullable
    public List<Authorization> getAuthorizations() {
        // json starts empty, so an empty authorization value skips Base64 and JSON parsing and
        // returns null. A missing authorization key also returns null.
        String json = "";
        HashMap<String, String> map = (HashMap<String, String>) ParcelUtils.parseQueryString(url.getQuery());
        if (!map.containsKey("authorization"))
            return null;

        String auth = "";
        try {
            auth = URLDecoder.decode(map.get("authorization"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace(LoginDoneUrlParser.class.getSimpleName(), "UnsupportedEncodingException ", e);
        }
        if(auth.length() != 0) {
            try {
                // NO_WRAP decoding expects the Base64 text without line breaks. Malformed Base64
                // makes Base64.decode throw IllegalArgumentException to the caller.
                json = new String(Base64.decode(auth, Base64.NO_WRAP), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if(json.length() != 0) {
            // Gson maps the decoded JSON onto LoginResponse, and only its authorization types are
            // returned.
            return GsonProvider.getGson().fromJson(json, LoginResponse.class).getAuthorizationTypes();
        }
        return null;
    }

    public boolean isRememberLogin() {
        HashMap<String, String> map = (HashMap<String, String>) ParcelUtils.parseQueryString(url.getQuery());
        // An absent flag means remember the login. A present flag counts only when it equals
        // "true" exactly, so "TRUE" or "1" give false.
        if (!map.containsKey("remember_login"))
            return true;
        try {
            return URLDecoder.decode(map.get("remember_login"), "UTF-8").equals("true");
        } catch (UnsupportedEncodingException e) {
            LogCat.stackTrace(LoginDoneUrlParser.class.getSimpleName(), "UnsupportedEncodingException ", e);
        }
        return false;

    }


    /**
     * An inner, non-static class, so it can only be created with an enclosing parser instance, as
     * getUsername does.
     */
    public class MissingUsernameException extends Exception {
        public MissingUsernameException(String urlStr) {
            super("The url called after the registration does not contain an username: " + urlStr);
        }
    }

    public class LoginDoneError extends Throwable {

    }

}
