package de.rendavia.mticket.layoutfields;

import android.view.ViewGroup;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.favorite.BaseLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the layout blocks of a form into a parent view and collects the blocks and their fields,
 * e.g. to fill a product's form without showing it.
 */
public class BlockManager {

    public final ActivityHost mHost;
    public final ViewGroup mParent;
    public final boolean mNoBackground;
    public final List<LayoutBlockView> mBlocks = new ArrayList<>();
    public final List<LayoutFieldView> mFieldViews = new ArrayList<>();

    public BlockManager(ActivityHost host, ViewGroup parent, boolean noBackground) {
        mHost = host;
        mParent = parent;
        mNoBackground = noBackground;
    }

    /**
     * Adds a block for each layout; a null list adds none.
     */
    public void addBlocks(List<BaseLayout> layouts) {
        if (layouts == null) {
            return;
        }
        for (BaseLayout layout : layouts) {
            LayoutBlockView block = new LayoutBlockView(mParent.getContext(), layout, mHost, mNoBackground);
            mBlocks.add(block);
            mFieldViews.addAll(block.getFieldViews());
            mParent.addView(block);
        }
    }
}
