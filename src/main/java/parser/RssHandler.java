package parser;

import java.util.Hashtable;

/**
 * Receives the elements of an XML document from {@link XmlParser}, in document order.
 */
public interface RssHandler {

    /**
     * Called before the first element, so a handler can be used for several documents.
     */
    void reset();

    /**
     * Called at the start of each element (endOfTag false, no content) and at its end (endOfTag
     * true, with the element's trimmed text). An element closed in its start tag is reported once,
     * as its end.
     *
     * @return true to stop reading the document
     */
    boolean onElement(String name, Hashtable<String, String> attrs, boolean endOfTag, String content);

    /**
     * Called after the last element that was read.
     */
    void onEnd();
}
