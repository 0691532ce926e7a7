/*
 * Wrapper around a list of layout blocks whose getter never returns null; it gives an empty list
 * when the field is unset.
 */
package de.rendavia.mticket.auth;

import de.rendavia.mticket.favorite.BaseLayout;

import java.util.Collections;
import java.util.List;

public class LayoutBlockList
{
    private List<BaseLayout> layout_blocks;

    public List<BaseLayout> getLayoutBlocks()
    {
        return layout_blocks == null ? Collections.<BaseLayout>emptyList() : layout_blocks;
    }
}
