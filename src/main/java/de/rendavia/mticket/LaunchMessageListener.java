package de.rendavia.mticket;

/**
 * The screen that shows launch messages: it opens their links and is told when the messages or
 * their dialogs change.
 */
public interface LaunchMessageListener {

    void showInformation(String text);

    void openLinkInBrowser(String uri);

    void dismissFullscreenDialog();

    void onDialogClosed();

    void onLaunchMessagesChanged();

    void onFullscreenMessagesChanged();
}
