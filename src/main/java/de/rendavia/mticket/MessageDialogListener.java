/*
 * Callbacks through which the message dialog controller closes messages and opens web or store
 * links.
 */
package de.rendavia.mticket;

public interface MessageDialogListener {

  void notifyMessageInlineDialogCancelClick();

  void notifyMessageFullscreenDialogCancelClick();

  void notifyMessageOpenWebLinkClicked(String link);

  void notifyMessageOpenStoreLinkClicked(String link);
}
