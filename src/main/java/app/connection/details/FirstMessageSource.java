package app.connection.details;

import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;
import styles.StyleSheet;

/**
 * The most important message of a container only, e.g. for the head of a navigation card.
 */
public class FirstMessageSource extends MessageCollector {

    public FirstMessageSource(StyleSheet styleSheet) {
        super(styleSheet);
    }

    @Override
    public synchronized List<ConnectionMessage> fetchItems(MessageContainer messageContainer) {
        List<ConnectionMessage> messages = super.fetchItems(messageContainer);
        return messages.size() > 1 ? messages.subList(0, 1) : messages;
    }
}
