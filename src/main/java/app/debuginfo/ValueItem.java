package app.debuginfo;

import app.connection.details.TreeAdapter;

/**
 * A name and its value (type 2).
 */
public final class ValueItem extends TreeAdapter.TreeNode {

    public final String value;

    public ValueItem(String name, String value) {
        super(2, name);
        this.value = value;
    }
}
