package de.rendavia.mticket;

/**
 * Reports the outcome of a message download.
 */
public interface MessageDownloadListener {
  /**
   * message download was successful
   */
  void onMessageDownloadSuccessful();

  /**
   * message download was successful, but there are no changes
   */
  void onMessageDownloadNoChanges();

  /**
   * message download failed
   */
  void onMessageDownloadFailed();
}
