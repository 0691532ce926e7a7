/*
 * Turns a connection message into a row view. A group message becomes a vertical layout with one
 * text line per child, and any other message becomes a single TextView. Each line shows the head
 * and the text on separate lines, or whichever of them is not empty. The content description
 * repeats the shown text, and for a group it joins the children's lines with commas.
 */
package views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.ConnectionMessage;
import messages.AttributeGroupMessage;
import styles.MessageStyle;

/**
 * Creates the row view of one message: its head and text, or for a group the lines of its
 * children. The view's content description is the shown text.
 */
public class MessageViewFactory {
    public final Context context;
    public final boolean interactive;

    public MessageViewFactory(Context context, boolean interactive) {
        this.context = context;
        this.interactive = interactive;
    }

    @NonNull
    public View create(@NonNull ConnectionMessage message, @Nullable MessageStyle style) {
        if (message instanceof AttributeGroupMessage) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            StringBuilder description = new StringBuilder();
            for (ConnectionMessage child : ((AttributeGroupMessage) message).childMessages) {
                TextView line = createText(child);
                group.addView(line);
                // The separator goes only between lines: children showing "A" and "B" give "A, B".
                if (description.length() > 0) {
                    description.append(", ");
                }
                description.append(line.getText());
            }
            // A group with no children gives an empty layout with an empty description.
            group.setContentDescription(description);
            return group;
        }
        TextView view = createText(message);
        view.setContentDescription(view.getText());
        return view;
    }

    private TextView createText(ConnectionMessage message) {
        TextView view = new TextView(context);
        String head = message.getHead();
        String text = message.getText();
        // When both the head and the text are empty, the text itself is set and the view shows
        // nothing.
        if (TextUtils.isEmpty(head)) {
            view.setText(text);
        } else if (TextUtils.isEmpty(text)) {
            view.setText(head);
        } else {
            // A head "Delay" with the text "10 min" shows as two lines.
            view.setText(head + "\n" + text);
        }
        return view;
    }
}
