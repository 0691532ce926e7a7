package app.section;

import androidx.annotation.Nullable;

import app.data.ConnectionElement;

/**
 * A section of a connection as shown in a details row.
 */
public class SectionWrapper {
    @Nullable
    public final ConnectionElement section;

    public SectionWrapper(@Nullable ConnectionElement section) {
        this.section = section;
    }

    /**
     * The height profile page of the section, null if it has none.
     */
    @Nullable
    public String getHeightProfileUrl() {
        return section != null ? section.getHeightProfileUrl() : null;
    }
}
