/*
 * Turns a message container's messages into one view each, styled by a stylesheet, for a list
 * adapter. The base adapter is given a collector (a MessageCollector unless the caller passes
 * another) that gathers the messages into items. applyItems prunes duplicates at the top level and
 * inside attribute groups, and then drops groups left empty. onDataChanged builds one view per
 * remaining item, and getView hands those views out by index. Each constructor sets styleSheet and
 * interactive before calling the inherited reload.
 */
package app.connection.details;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import messages.AttributeGroupMessage;
import styles.MessageStyle;
import styles.StyleSheet;
import views.MessageViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Traverses a {@link MessageContainer} recursively for {@link ConnectionMessage}s.
 * The resulting view of this provider depends on the given {@link StyleSheet}.
 */
public class ConnectionMessageViewProvider<T extends MessageContainer> extends FilteredListAdapter<T> {

    public StyleSheet styleSheet;
    public boolean interactive;
    public List<View> views;

    /**
     * Creates a new instance of this provider
     */
    public ConnectionMessageViewProvider(Context context, StyleSheet styleSheet, T messageContainer) {
        super(context, messageContainer, new MessageCollector(styleSheet));
        this.styleSheet = styleSheet;
        interactive = true;
        reload();
    }

    public ConnectionMessageViewProvider(Context context, StyleSheet styleSheet, T messageContainer, boolean interactive) {
        super(context, messageContainer, new MessageCollector(styleSheet));
        this.styleSheet = styleSheet;
        this.interactive = interactive;
        reload();
    }

    /**
     * Lets the caller supply the collector, for example a FilteringMessageCollector, in place of a
     * default MessageCollector.
     */
    public ConnectionMessageViewProvider(Context context, StyleSheet styleSheet, MessageCollector messageCollector, T messageContainer, boolean interactive) {
        super(context, messageContainer, messageCollector);
        this.styleSheet = styleSheet;
        this.interactive = interactive;
        reload();
    }

    @Override
    public View getView(int index, ViewGroup parent) {
        // Views are prebuilt in onDataChanged, so index must lie within items; parent is not used.
        return views.get(index);
    }

    @Override
    public void onDataChanged() {
        // The old list is emptied before being replaced, so anyone still holding the old reference
        // sees it empty too.
        if (views != null) {
            views.clear();
        }

        views = new ArrayList<>();

        // Without a stylesheet or container the new list stays empty, so no views are offered.
        if (styleSheet != null && messageContainer != null) {

            MessageViewFactory factory = new MessageViewFactory(context, interactive);

            for (int i = 0; i < items.size(); i++) {
                ConnectionMessage m = items.get(i);
                MessageStyle s = styleSheet.getStyle(m);

                // In interactive mode, style type 4 also makes a view clickable. With interactive
                // false, no view is clickable.
                View v = factory.create(m, s);
                // AttributeGroupMessages are always clickable in interactive mode
                v.setClickable(interactive && (s.type == 4 || m instanceof AttributeGroupMessage));

                views.add(v);
            }
        }
    }

    @Override
    public void applyItems(@NonNull List<ConnectionMessage> items) {
        // Prunes the fetched list in place before views are built. It removes duplicates among
        // top-level items, then duplicates inside each attribute group and against the top level,
        // then groups left with no children.
        MessageTextFormatter textFormatter = new MessageTextFormatter(styleSheet);
        textFormatter.removeDuplicates(items);

        // get AttributeGroupMessages
        ArrayList<AttributeGroupMessage> aggMessages = new ArrayList<>();
        for (ConnectionMessage item : items) {
            AttributeGroupMessage agMsg = item instanceof AttributeGroupMessage ? (AttributeGroupMessage) item : null;
            if (agMsg != null) {
                aggMessages.add(agMsg);
            }
        }

        // duplicate-check on remaining contents in each AttributeGroupMessage
        for (AttributeGroupMessage agMsg : aggMessages) {
            List<ConnectionMessage> childMsgs = agMsg.childMessages;
            textFormatter.removeDuplicates(childMsgs);

            // remove child messages that duplicate a message of the list
            Iterator<ConnectionMessage> childiter = childMsgs.iterator();
            while (childiter.hasNext()) {
                ConnectionMessage childMsg = childiter.next();
                ConnectionMessage dupeMessage = null;
                // A child is dropped as soon as any top-level item matches it. For example, a
                // group holding A and B, where A also appears at the top level, keeps only B.
                for (ConnectionMessage item : items) {
                    if (textFormatter.isDuplicate(childMsg, item, true)) {
                        dupeMessage = item;
                        break;
                    }
                }
                if (dupeMessage != null) {
                    childiter.remove();
                }
            }
        }

        // remove AttributeGroupMessages that have been completely emptied by the duplicate-check
        List<AttributeGroupMessage> emptyAgMessages = new ArrayList<>();
        for (AttributeGroupMessage item : aggMessages) {
            if (item.childMessages.isEmpty()) {
                emptyAgMessages.add(item);
            }
        }
        for (AttributeGroupMessage emptyAg : emptyAgMessages) {
            items.remove(emptyAg);
        }
    }

    @Override
    public View createFooterView(ViewGroup parent) {
        return null;
    }

    @Override
    public CharSequence getContentDescriptions() {
        // Joins each view's content description followed by a newline, skipping views that have
        // none. For example, two described views give "A\nB\n". Before any views exist, the result
        // is empty.
        SpannableStringBuilder res = new SpannableStringBuilder();

        if (views != null) {
            for (View item : views) {
                if (item.getContentDescription() != null) {
                    res.append(item.getContentDescription());
                    res.append('\n');
                }
            }
        }

        return res;
    }
}
