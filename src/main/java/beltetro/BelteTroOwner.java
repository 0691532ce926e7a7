package beltetro;

import androidx.lifecycle.LifecycleOwner;

/**
 * The web ticket screen that hosts the JavaScript bridge helpers. It passes their answers on to
 * the page.
 */
public interface BelteTroOwner extends LifecycleOwner {

    /**
     * Answers a data request of the page.
     *
     * @param hash     the hash returned for the request
     * @param provider the provider the page asked
     * @param status   "ok" or an error status
     * @param data     the JSON result, or null
     */
    void sendProviderResult(String hash, String provider, String status, String data);

    /**
     * Answers an authentication request of the page.
     */
    void sendAuthResult(String shopKey, String clientId, String status, String token);
}
