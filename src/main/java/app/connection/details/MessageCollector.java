/*
 * Gathers the messages of a container and of all containers reachable through getParents, breadth
 * first, into one list without repeats. Messages are then placed by their stylesheet style. Style
 * type 2 goes into one attribute group, and type 7 into a second group tagged attr_info. Each
 * group is added at the point where its first member is met, other styled messages stay as single
 * items, and messages without a style are dropped. Finally, the group children and the top-level
 * list are sorted by priority and then by stylesheet order.
 */
package app.connection.details;

import androidx.annotation.NonNull;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import app.data.MessageParent;
import messages.AttributeGroupMessage;
import styles.MessageStyle;
import styles.StyleSheet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Traverses a {@link MessageContainer} for {@link ConnectionMessage}s.
 * Messages of the attribute categories are consolidated in attribute group messages.
 */
public class MessageCollector implements FilteredListAdapter.MessageProvider {

    /**
     * Public and mutable, whereas comparator keeps the stylesheet given at construction.
     */
    public StyleSheet styleSheet;
    public final MessageComparator comparator;

    public MessageCollector(StyleSheet styleSheet) {
        this.styleSheet = styleSheet;
        this.comparator = new MessageComparator(styleSheet);
    }

    @Override
    public synchronized List<ConnectionMessage> fetchItems(MessageContainer messageContainer) {
        final List<ConnectionMessage> messages = new ArrayList<>();
        // A null stylesheet or container yields an empty list.
        if (styleSheet != null && messageContainer != null) {
            List<ConnectionMessage> intermediateList = new ArrayList<>();
            // breadth first traversal of the containers
            ArrayDeque<MessageContainer> deque = new ArrayDeque<>(128);
            deque.add(messageContainer);
            while (!deque.isEmpty()) {
                MessageContainer current = deque.poll();
                // Null entries queued from getParents are skipped.
                if (current != null) {
                    // collect all messages of the current container
                    for (int i = 0; i < current.getMessageCount(); i++) {
                        ConnectionMessage message = null;
                        if (current.getMessage(i) != null) {
                            // Each raw message is wrapped before the contains check, so repeats
                            // are found by the wrapper's equals. The first occurrence in traversal
                            // order is kept.
                            message = ConnectionMessage.of(current.getMessage(i));

                            // exclude duplicates
                            if (!intermediateList.contains(message)) {
                                intermediateList.add(message);
                            }
                        }
                    }

                    // queue the containers of the current one
                    if (current instanceof MessageParent) {
                        MessageParent parent = (MessageParent) current;
                        // Parents are queued behind the containers already waiting, so messages of
                        // nearer containers are collected first.
                        deque.addAll(parent.getParents());
                    }
                }
            }

            // Both groups are created up front, but each is added to the result only when its
            // first member is found.
            AttributeGroupMessage attrMsg = new AttributeGroupMessage();
            int attrGroupCnt = 0;

            AttributeGroupMessage attrInfoMsg = new AttributeGroupMessage();
            attrInfoMsg.tag = "attr_info";
            int infoGroupCnt = 0;

            // move msgs of category 2 into one group and msgs of category 7 into another group
            for (int i = 0; i < intermediateList.size(); i++) {
                ConnectionMessage msg = intermediateList.get(i);

                MessageStyle style = styleSheet.getStyle(msg);
                if (style != null) {
                    if (style.type == 2) {
                        attrGroupCnt++;
                        // For example, styles typed 1, 2, 2, 7 give the first message, one
                        // attribute group with two children, and the info group with one child,
                        // before sorting.
                        if (attrGroupCnt == 1) {
                            messages.add(attrMsg);
                        }
                        attrMsg.childMessages.add(msg);
                    } else if (style.type == 7) {
                        infoGroupCnt++;
                        if (infoGroupCnt == 1) {
                            messages.add(attrInfoMsg);
                        }
                        attrInfoMsg.childMessages.add(msg);
                    } else {
                        // Messages of any other style type go in as single items; messages with no
                        // style were skipped above.
                        messages.add(msg);
                    }
                }
            }

            List<ConnectionMessage> attrChildren = attrMsg.childMessages;
            if (attrChildren != null) {
                Collections.sort(attrChildren, comparator);
            }
            List<ConnectionMessage> attrInfoChildren = attrInfoMsg.childMessages;
            if (attrInfoChildren != null) {
                Collections.sort(attrInfoChildren, comparator);
            }
            // The top-level sort orders the groups by their own priority and style, like any other
            // message.
            Collections.sort(messages, comparator);
        }
        return messages;
    }

    /**
     * Compares messages based on their priority and their style.
     */
    public static class MessageComparator implements Comparator<ConnectionMessage> {

        public final StyleSheet styleSheet;

        /**
         * Creates a new instance of this comparator.
         *
         * @param styleSheet the stylesheet to extract positions of styles
         */
        public MessageComparator(@NonNull StyleSheet styleSheet) {
            this.styleSheet = styleSheet;
        }

        @Override
        public int compare(ConnectionMessage lhs, ConnectionMessage rhs) {
            // Lower priority values come first; for example, priorities 1 and 3 give -2, so lhs
            // goes first. Equal priorities fall back to the styles' order in the sheet, where a
            // style not in the list has index -1 and sorts ahead of all listed ones.
            int priorityDiff = lhs.getPriority() - rhs.getPriority();
            if (priorityDiff != 0) {
                return priorityDiff;
            }
            List<MessageStyle> styles = styleSheet.styles;
            MessageStyle leftStyle = styleSheet.getStyle(lhs);
            MessageStyle rightStyle = styleSheet.getStyle(rhs);
            return styles.indexOf(leftStyle) - styles.indexOf(rightStyle);
        }
    }
}
