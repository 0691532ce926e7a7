/*
 * Reads the username from the URL a registration flow ends on, using the active backend's
 * configured path and query key. The constructor rejects URLs whose path differs from the
 * configured done path, so getUsername only runs on matching URLs. buildUrlWithPath builds the
 * scheme-and-host prefix that callers compare URLs against.
 */
package de.rendavia.mticket.fragment.web.interaction;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

public class RegistrationDoneUrlParser {

    private URL url;
    /**
     * Captured in the constructor, so getUsername uses the same backend that checked the path.
     */
    private Backend backend;

    public RegistrationDoneUrlParser(String url) throws UnexpectedUrlException, MalformedURLException {
        this.url = new URL(url);
        backend = BackendRegistry.getActiveBackend();
        // The path must match exactly, and host and query are not compared, e.g. "/reg/done/" does
        // not match "/reg/done".
        if (!this.url.getPath().equals(backend.getWebviewRegistrationDoneUrl())) {
            throw new UnexpectedUrlException(url);
        }
    }

    public String getUsername() throws MissingUsernameException {
        Map<String, String> params = ParcelUtils.parseQueryString(this.url.getQuery());

        // A missing key throws; a present value is URL-decoded as UTF-8, and "" is returned only
        // if that decoding throws.
        if (params.containsKey(backend.getWebviewRegistrationKeyUsername())) {
            try {
                return URLDecoder.decode(params.get(backend.getWebviewRegistrationKeyUsername()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogCat.stackTrace("RegistrationDoneUrlParser", "UnsupportedEncodingException ", e);
            }
        } else {
            throw new MissingUsernameException(this.url.toString());
        }
        return "";
    }


    public static String buildUrlWithPath(String rawUrl, String path) {
        String newUrl = "";
        try {
            URL url = new URL(rawUrl);
            newUrl = url.getProtocol() + "://" + url.getHost() + path;
        } catch (MalformedURLException e) {
            LogCat.stackTrace("RegistrationDoneUrlParser", e);
        }
        return newUrl;
    }

    public class UnexpectedUrlException extends Exception {

        public UnexpectedUrlException(String url) {
            super("The url called within the" +
                    "registration process differs from the done url stored in the app: " + url);
        }
    }

    public class MissingUsernameException extends Exception {

        public MissingUsernameException(String url) {
            super("The url called after the registration does not contain an username: " + url);
        }
    }
}
