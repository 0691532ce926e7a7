package messages;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;

/**
 * A message that groups several attribute messages into one list entry.
 */
public class AttributeGroupMessage extends ConnectionMessage {
    public final List<ConnectionMessage> childMessages = new ArrayList<>();
    public String tag = "attr";

    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(this);
    }
}
