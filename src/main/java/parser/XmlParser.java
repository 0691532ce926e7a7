/*
 * Walks an XML byte array with Android's pull parser and reports each element's start and end to a
 * handler. It keeps one attribute table and one text buffer per open element, so every end is
 * reported with its own attributes and text.
 */
package parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

/**
 * Reads an XML document and hands its elements to an {@link RssHandler}.
 */
public final class XmlParser {

    private XmlParser() {
    }

    public static void parse(byte[] data, RssHandler handler) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(new ByteArrayInputStream(data), null);
            // Parallel stacks: the top entries belong to the innermost open element and are popped
            // at its end tag.
            Deque<Hashtable<String, String>> open = new ArrayDeque<>();
            Deque<StringBuilder> texts = new ArrayDeque<>();
            handler.reset();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Hashtable<String, String> attrs = new Hashtable<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    open.push(attrs);
                    texts.push(new StringBuilder());
                    // A self-closing tag gets no start call; the pull parser still sends an end
                    // tag for it, so it is reported once.
                    if (!parser.isEmptyElementTag() && handler.onElement(parser.getName(), attrs, false, null)) {
                        break;
                    }
                } else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
                    // Text goes only to the innermost open element, so a parent never holds its
                    // children's text, and text outside every element is dropped.
                    texts.peek().append(parser.getText());
                } else if (event == XmlPullParser.END_TAG
                        && handler.onElement(parser.getName(), open.pop(), true, texts.pop().toString().trim())) {
                    // The handler can stop reading at an end as well as at a start.
                    break;
                }
            }
            // Runs after a normal end or a stop requested by the handler, but not after a parse
            // error.
            handler.onEnd();
        } catch (XmlPullParserException e) {
            // Parse errors reach the caller as IOException, keeping the parser exception as the
            // cause.
            throw new IOException(e.getMessage(), e);
        }
    }
}
