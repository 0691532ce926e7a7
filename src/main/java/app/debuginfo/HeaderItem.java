package app.debuginfo;

import app.connection.details.TreeAdapter;

/**
 * A section header of the debug info lists (type 1).
 */
public final class HeaderItem extends TreeAdapter.TreeNode {

    public HeaderItem(String title) {
        super(1, title);
    }
}
