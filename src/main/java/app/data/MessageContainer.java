package app.data;

/**
 * Something that carries messages (a section, a journey, a stop, ...).
 */
public interface MessageContainer {

    int getMessageCount();

    ConnectionMessage getMessage(int index);
}
