package de.talnolor.data.request.options.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of option entries: shown with a header (FRAME), behind a button that opens a sub screen
 * (SUBSCREEN) or directly (INLINE).
 */
public class OptionUiGroup extends OptionUiDefinition {
    public enum GroupType {
        FRAME, SUBSCREEN, INLINE
    }

    @Nullable
    public GroupType groupType;
    public final List<OptionUiDefinition> children = new ArrayList<>();
    /** Address of an info page about the group, null for none. */
    @Nullable
    public String url;

    public OptionUiGroup() {
        type = Type.GROUP;
    }

    @Nullable
    public GroupType getGroupType() {
        return groupType;
    }

    @NonNull
    public List<OptionUiDefinition> getChildren() {
        return children;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
