package app.data;

import java.util.Collection;

/**
 * A message container whose messages also come from other containers (e.g. a section from its
 * journey).
 */
public interface MessageParent extends MessageContainer {

    Collection<? extends MessageContainer> getParents();
}
