/*
 * Takes an authorization code from the "code" query parameter of a new intent's data URI and
 * passes it to TicketShopScreen.handleAuthCode as an "inter_app" result. Intents without data, or
 * without that parameter, are ignored.
 */
package app.beltetro;

import android.content.Intent;

import java.util.Objects;

import app.activity.NewIntentListener;

public final class IntentCodeListener implements NewIntentListener {
    public final TicketShopScreen owner;

    @Override // app.activity.NewIntentListener
    public final void onNewIntent(Intent intent) {
        TicketShopScreen screen = this.owner;
        Objects.requireNonNull(screen);
        if (intent.getData() != null) {
            String queryParameter = intent.getData().getQueryParameter("code");
            if (queryParameter != null) {
                screen.handleAuthCode("inter_app", null, "code", queryParameter);
            }
        }
    }

    public IntentCodeListener(TicketShopScreen screen) {
        this.owner = screen;
    }
}
