/*
 * Shows server-sent messages in a supplied native layout, in a WebView layout or as an
 * AlertDialog, and records the user's reaction in the message's history. Each display path stamps
 * the history with the server time and session id as last shown and saves it through
 * TicketSaveTask. Cancel actions stamp the last cancel time and session and hand the history to
 * TicketDeleteTask; never-show-again sets a flag and saves. Clicks reach the MessageDialogListener
 * given to setListener, which must be set before the views are filled, because native buttons are
 * wired only when a listener exists.
 */
package de.rendavia.mticket;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.model.Message;
import de.rendavia.mticket.model.MessageAction;
import de.rendavia.mticket.model.MessageHistory;
import de.tickeos.mobile.android.R;

import java.util.Date;

public class MessageDialogController {
  /**
   * Latest request task; a new sendRequest cancels it, so a cancelled AsyncTask gets onCancelled
   * instead of onPostExecute and only the newest one reports back.
   */
  private AsyncTask<?, ?, ?> requestTask;
  /**
   * Latest history save task, replaced the same way by startDownload.
   */
  private AsyncTask<?, ?, ?> downloadTask;
  private MessageDialogListener listener;
  private AlertDialog.Builder dialogBuilder;
  /**
   * Dialog currently shown by showDialog, dismissed before a new one is built.
   */
  private AlertDialog dialog;

  /**
   * Stamps the message's history with the current server time and session id as its last cancel,
   * then runs TicketDeleteTask on it.
   */
  private void sendRequest(final Context context, final Message message) {
    final Date today = new Date(ServerClock.getServerMillis());
    final String sessionString = MessageManager.getInstance().getSessionId(context);

    final MessageHistory historyItem = getRequest(message);
    historyItem.setId(message.getId());
    historyItem.setLastCancelSessionId(sessionString);
    historyItem.setLastCancelDate(today);

    if (requestTask != null) {
      requestTask.cancel(true);
    }

    // With a null context the history is still stamped in memory but nothing is sent.
    if (context != null) {
      // The application context is passed, so the running task does not keep an activity alive.
      requestTask = new TicketDeleteTask(context.getApplicationContext(), historyItem).execute();
    }
  }

  /**
   * Marks the message as shown now in this session and saves the history; all three display paths
   * call this once their views are set up.
   */
  private void scheduleDownload(final Context context, final Message message) {
    final Date today = new Date(ServerClock.getServerMillis());
    final String sessionString = MessageManager.getInstance().getSessionId(context);

    final MessageHistory historyItem = getRequest(message);
    historyItem.setId(message.getId());
    historyItem.setLastShownDate(today);
    historyItem.setLastShownSessionId(sessionString);

    startDownload(context, historyItem);
  }

  /**
   * Sets only the never-show-again flag and saves, leaving the shown and cancel stamps as they
   * were.
   */
  private void sendNeverShowAgain(final Context context, final Message message) {
    final MessageHistory historyItem = getRequest(message);
    historyItem.setId(message.getId());
    historyItem.setNeverShowAgain(true);

    startDownload(context, historyItem);
  }

  public void setListener(final MessageDialogListener listener) {
    this.listener = listener;
  }

  /**
   * Fills a native layout. Title and text are hidden when null, and up to three non-cancel actions
   * go to button1 to button3 in list order. For example, two actions show button1 and button2 and
   * hide button3, and a fourth action is not shown. The cancel button keeps its layout text here.
   */
  public void populateViewGroup(final Context context, final Message message,
      final ViewGroup content) {

    // content must contain views with ids title, content, button1 to button3 and cancel; a missing
    // one is null and fails with a NullPointerException when used.
    final TextView title = (TextView) content.findViewById(R.id.title);
    final TextView textView = (TextView) content.findViewById(R.id.content);
    final Button button1 = (Button) content.findViewById(R.id.button1);
    final Button button2 = (Button) content.findViewById(R.id.button2);
    final Button button3 = (Button) content.findViewById(R.id.button3);
    final Button cancel = (Button) content.findViewById(R.id.cancel);

    final String titleString = message.getTitle();
    if (titleString != null) {
      title.setText(titleString);
      title.setVisibility(View.VISIBLE);
    } else {
      title.setVisibility(View.GONE);
    }

    final String messageText = message.getContent();
    if (messageText != null) {
      textView.setText(messageText);
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }

    if (message.getNonCancelActions() != null) {
      if (message.getNonCancelActions().size() > 0) {
        button1.setVisibility(View.VISIBLE);
        // The button is made visible before binding, so with no listener it shows its title but
        // does nothing when clicked.
        button1.setText(message.getNonCancelActions().get(0).getTitle());
        bindButton(context, button1, message.getNonCancelActions().get(0), message);
      } else {
        button1.setVisibility(View.GONE);
      }

      if (message.getNonCancelActions().size() > 1) {
        button2.setVisibility(View.VISIBLE);
        button2.setText(message.getNonCancelActions().get(1).getTitle());
        bindButton(context, button2, message.getNonCancelActions().get(1), message);
      } else {
        button2.setVisibility(View.GONE);
      }

      if (message.getNonCancelActions().size() > 2) {
        button3.setVisibility(View.VISIBLE);
        button3.setText(message.getNonCancelActions().get(2).getTitle());
        bindButton(context, button3, message.getNonCancelActions().get(2), message);
      } else {
        button3.setVisibility(View.GONE);
      }
    } else {
      // A null action list hides all three action buttons.
      button1.setVisibility(View.GONE);
      button2.setVisibility(View.GONE);
      button3.setVisibility(View.GONE);
    }

    if (message.getCancelAction() != null) {
      bindButton(context, cancel, message.getCancelAction(), message);
      cancel.setVisibility(View.VISIBLE);
    } else {
      cancel.setVisibility(View.GONE);
    }

    // The message counts as shown as soon as the views are filled, before the user reacts.
    scheduleDownload(context, message);
  }

  /**
   * Same button handling as populateViewGroup, but the content is rendered as HTML in the WebView
   * and the cancel button takes its text from the cancel action.
   */
  public void populateWebLayout(final Context context, final Message message,
      final LinearLayout layout) {

    final WebView webView = (WebView) layout.findViewById(R.id.webview);
    final Button button1 = (Button) layout.findViewById(R.id.button1);
    final Button button2 = (Button) layout.findViewById(R.id.button2);
    final Button button3 = (Button) layout.findViewById(R.id.button3);
    final Button cancel = (Button) layout.findViewById(R.id.cancel);

    // Content is loaded as UTF-8 HTML with empty base and history URLs.
    webView.loadDataWithBaseURL("", message.getContent(), "text/html", "UTF-8", "");

    // Unlike populateViewGroup, a null action list leaves the three buttons as the layout defines
    // them.
    if (message.getNonCancelActions() != null) {
      if (message.getNonCancelActions().size() > 0) {
        button1.setVisibility(View.VISIBLE);
        button1.setText(message.getNonCancelActions().get(0).getTitle());
        bindButton(context, button1, message.getNonCancelActions().get(0), message);
      } else {
        button1.setVisibility(View.GONE);
      }

      if (message.getNonCancelActions().size() > 1) {
        button2.setVisibility(View.VISIBLE);
        button2.setText(message.getNonCancelActions().get(1).getTitle());
        bindButton(context, button2, message.getNonCancelActions().get(1), message);
      } else {
        button2.setVisibility(View.GONE);
      }

      if (message.getNonCancelActions().size() > 2) {
        button3.setVisibility(View.VISIBLE);
        button3.setText(message.getNonCancelActions().get(2).getTitle());
        bindButton(context, button3, message.getNonCancelActions().get(2), message);
      } else {
        button3.setVisibility(View.GONE);
      }
    }

    if (message.getCancelAction() != null) {
      cancel.setText(message.getCancelAction().getTitle());
      bindButton(context, cancel, message.getCancelAction(), message);
      cancel.setVisibility(View.VISIBLE);
    } else {
      cancel.setVisibility(View.GONE);
    }

    scheduleDownload(context, message);
  }

  /**
   * Builds and shows an AlertDialog. Actions at index 0, 1 and 2 become the positive, negative and
   * neutral buttons, and a fourth action is dropped. With no actions, a cancel action with the
   * localized cancel label becomes the positive button, so the dialog always has at least one
   * button.
   */
  public void showDialog(final Context context, final Message message) {
    // A fresh builder per call keeps titles and buttons of an earlier message from carrying over.
    dialogBuilder = new AlertDialog.Builder(context);
    if (dialog != null) {
      // Dismissing does not fire the old dialog's cancel listener, so replacing a dialog records
      // no cancel.
      dialog.dismiss();
    }
    final String title = message.getTitle();
    if (title != null) {
      dialogBuilder.setTitle(title);
    }
    final String messageText = message.getContent();
    if (messageText != null) {
      dialogBuilder.setMessage(messageText);
    }
    if (message.getActions() != null) {
      if (message.getActions().size() > 0) {
        addDialogButton(context, dialogBuilder, message.getActions().get(0), message, 0);
      }
      if (message.getActions().size() > 1) {
        addDialogButton(context, dialogBuilder, message.getActions().get(1), message, 1);
      }
      if (message.getActions().size() > 2) {
        addDialogButton(context, dialogBuilder, message.getActions().get(2), message, 2);
      }
    }
    if (message.getActions() == null || message.getActions().size() == 0) {
      final MessageAction messageAction = new MessageAction();
      messageAction.setType("cancel");
      messageAction.setTitle(context.getResources().getString(R.string.dialog_cancel));
      addDialogButton(context, dialogBuilder, messageAction, message, 0);
    }
    dialogBuilder.setCancelable(true);

    // Runs when the dialog is cancelled, for example by the back key, and records a cancel just as
    // the cancel action does; dismissal after a button click does not trigger it.
    dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(final DialogInterface arg0) {
        MessageDialogController.this.sendRequest(context, message);
      }
    });

    // The history is saved as shown before the dialog appears.
    scheduleDownload(context, message);

    dialog = dialogBuilder.show();
  }

  /**
   * Attaches a click handler chosen by action type. never-show-again and cancel update the
   * history, then close inline_dashboard or inline_cart messages through the inline callback and
   * fullscreen_launch ones through the fullscreen callback. store and web forward the link, and
   * for fullscreen_launch messages they also close the message and record a cancel. Other types
   * leave the button without a new handler.
   */
  private void bindButton(final Context context, final Button button, final MessageAction action,
      final Message message) {
    if (listener == null) {
      return;
    }
    // A null action type throws a NullPointerException, because switching on a String dereferences
    // it.
    switch (action.getType()) {
      case ("never-show-again"):
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(final View view) {
            sendNeverShowAgain(context, message);
            if (message.getType().equals("inline_dashboard")
                || message.getType().equals("inline_cart")) {
              listener.notifyMessageInlineDialogCancelClick();
            }
            if (message.getType().equals("fullscreen_launch")) {
              listener.notifyMessageFullscreenDialogCancelClick();
            }
          }
        });
        break;
      case ("cancel"):
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(final View view) {
            sendRequest(context, message);
            if (message.getType().equals("inline_dashboard")
                || message.getType().equals("inline_cart")) {
              listener.notifyMessageInlineDialogCancelClick();
            }
            if (message.getType().equals("fullscreen_launch")) {
              listener.notifyMessageFullscreenDialogCancelClick();
            }
          }
        });
        break;
      case ("store"):
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(final View view) {
            listener.notifyMessageOpenStoreLinkClicked(action.getLink());
            // Opening a link from a fullscreen message counts as dismissing it, so a cancel is
            // recorded as well.
            if (message.getType().equals("fullscreen_launch")) {
              listener.notifyMessageFullscreenDialogCancelClick();
              sendRequest(context, message);
            }
          }
        });
        break;
      case ("web"):
        button.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(final View view) {
            listener.notifyMessageOpenWebLinkClicked(action.getLink());
            if (message.getType().equals("fullscreen_launch")) {
              listener.notifyMessageFullscreenDialogCancelClick();
              sendRequest(context, message);
            }
          }
        });
        break;
    }
  }

  /**
   * Maps buttonId 0, 1 and 2 to the positive, negative and neutral slots; any other id adds
   * nothing. Calling it again with the same id replaces that slot's earlier button.
   */
  private void addDialogButton(final Context context, final AlertDialog.Builder dialogBuilder,
      final MessageAction action, final Message message, final int buttonId) {

    final String title = action.getTitle();

    if (buttonId == 0) {
      dialogBuilder.setPositiveButton(title, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
          handleButtonClick(context, message, action, dialog);
        }
      });
    } else if (buttonId == 1) {
      dialogBuilder.setNegativeButton(title, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
          handleButtonClick(context, message, action, dialog);
        }
      });
    }

    if (buttonId == 2) {
      dialogBuilder.setNeutralButton(title, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(final DialogInterface dialog, final int whichButton) {
          handleButtonClick(context, message, action, dialog);
        }
      });
    }
  }

  /**
   * Dialog counterpart of bindButton. never-show-again saves the flag and cancel records a cancel,
   * and both then dismiss the dialog. store and web only forward the link to the listener, and
   * they record no history. Without a listener, a click records nothing.
   */
  private void handleButtonClick(final Context context, final Message message,
      final MessageAction action, final DialogInterface dialog) {

    if (listener == null) {
      return;
    }

    switch (action.getType()) {
      case ("never-show-again"):
        // Same steps as sendNeverShowAgain, done inline.
        final MessageHistory historyItem = getRequest(message);
        historyItem.setId(message.getId());
        historyItem.setNeverShowAgain(true);

        startDownload(context, historyItem);
        dialog.dismiss();
        break;
      case ("cancel"):
        sendRequest(context, message);
        dialog.dismiss();
        break;
      case ("store"):
        listener.notifyMessageOpenStoreLinkClicked(action.getLink());
        break;
      case ("web"):
        listener.notifyMessageOpenWebLinkClicked(action.getLink());
        break;
    }
  }

  /**
   * Runs TicketSaveTask on the history item with the application context, first cancelling any
   * save task this controller started earlier.
   */
  private void startDownload(final Context context, final MessageHistory historyItem) {
    if (downloadTask != null) {
      downloadTask.cancel(true);
    }

    // With a null context the history keeps the new values in memory but is not saved.
    if (context != null) {
      downloadTask =
          new TicketSaveTask(context.getApplicationContext(), historyItem).execute();
    }
  }

  /**
   * Returns the message's own history object, so the setters callers apply change the message
   * itself. Without one, a fresh object is attached to the message first.
   */
  private MessageHistory getRequest(final Message message) {
    if (message.getHistory() == null) {
      message.setHistory(new MessageHistory());
    }
    return message.getHistory();
  }
}
