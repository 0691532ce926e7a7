package de.rendavia.mticket.session;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.logout.LogoutRequest;

/**
 * Ends a session the server no longer accepts: sends the logout in the background, then ends the
 * session locally whatever the server answered.
 */
public class SessionRefreshTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public SessionRefreshTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            new LogoutRequest(context).execute();
        } catch (Exception e) {
            LogCat.stackTrace("SessionRefreshTask", e);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        SessionManager.logout(context);
        SessionManager.notifyLoggedOut();
    }
}
