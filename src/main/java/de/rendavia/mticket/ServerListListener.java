/*
 * Receives the backend server list that ServerListLoadTask has loaded.
 */
package de.rendavia.mticket;

import de.rendavia.mticket.auth.BackendServerConfig;

import java.util.List;

public interface ServerListListener {
  void onTConnectServerLoaded(List<BackendServerConfig> serverList);
}
