/*
 * Receives a request's outcome: raw body bytes with headers on success, or code, status, message,
 * body and headers on failure.
 */
package app.booking.serialization;

import java.util.List;
import java.util.Map;

public interface BookingResponseCallback {
    void onFailure(long code, String status, String message, String url, String body, Map<String, ? extends List<String>> headers);

    void onResponse(String url, byte[] body, Map<String, ? extends List<String>> headers);
}
