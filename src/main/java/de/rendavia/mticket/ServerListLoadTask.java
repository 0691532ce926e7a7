/*
 * Loads backend server configurations through ServerTable.queryAll on a background thread, and
 * passes the result to a ServerListListener on the main thread unless the task was cancelled.
 */
package de.rendavia.mticket;

import android.content.Context;
import android.os.AsyncTask;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.auth.BackendServerConfig;
import de.rendavia.mticket.storage.server.ServerTable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServerListLoadTask extends AsyncTask<Void, Void, ArrayList<BackendServerConfig>> {
  /**
   * A weak reference keeps the task from holding the Context alive; if the Context has been
   * collected, null is passed on to ServerTable.
   */
  private WeakReference<Context> contextRef;
  private ServerListListener listener;

  public ServerListLoadTask(final ServerListListener listener, final Context context) {
    this.listener = listener;
    contextRef = new WeakReference<Context>(context);
  }

  @Override
  protected ArrayList<BackendServerConfig> doInBackground(final Void... arg) {
    // A cancel before work starts returns an empty list without querying.
    if (isCancelled()) {
      return new ArrayList<>();
    }
    final Context context = contextRef.get();
    // The query result is copied into an ArrayList to match the task's declared result type.
    final ArrayList<BackendServerConfig> serverList =
        new ArrayList<>(
            new ServerTable(context, DatabaseProvider.getInstance(context))
                .queryAll(null, true, null));
    return serverList;
  }

  @Override
  protected void onPostExecute(final ArrayList<BackendServerConfig> serverList) {
    if (!isCancelled()) {
      // A null result is replaced by an empty list, so the listener is never called with null.
      if (serverList == null) {
        listener.onTConnectServerLoaded(new ArrayList<BackendServerConfig>());
      } else {
        listener.onTConnectServerLoaded(serverList);
      }
    }
  }

}
