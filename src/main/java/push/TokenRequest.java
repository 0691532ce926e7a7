package push;

import android.content.Context;
import android.text.TextUtils;

import app.activity.RequestException;
import app.push.client.PushClient;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests the push tokens of this device's registration (GET /users/{userId}/tokens, a JSON
 * object of session id to token) and looks up the token of a session. The result goes to the
 * callback (see DispatchTask kind 26).
 */
public class TokenRequest {

    public interface Callback {
        void onSuccess(Token token, String sessionToken);

        void onError(String message);
    }

    /**
     * The tokens of the registration, by session id.
     */
    public static class Token {
        public final Map<String, String> tokens = new HashMap<>();

        public String lookup(String sessionId) throws RequestException {
            String token = tokens.get(sessionId);
            if (token == null) {
                throw new RequestException("No push token for " + sessionId);
            }
            return token;
        }
    }

    public final Object lock = new Object();
    public final Context context;
    public final PushClient client;
    public final Callback callback;
    public Token token;

    public TokenRequest(Context context, PushClient client, Callback callback) {
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    public Token createToken() throws RequestException {
        String userId = PushRegistrationHandler.getInstance().getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            throw new RequestException("Not registered for push messages");
        }
        Object answer = client.request(TalnolorDataTypes.HttpMethod.GET, "/users/" + userId + "/tokens", null);
        Token result = new Token();
        if (answer instanceof JSONObject) {
            JSONObject json = (JSONObject) answer;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.tokens.put(key, json.optString(key));
            }
        }
        return result;
    }
}
