package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.common.Lazies;
import de.talnolor.ui.view.TabbedViewPagerHelper;
import kotlin.Lazy;
import screen.BackDispatcher;
import ui.bindings.TabEntry;

/**
 * A screen whose tabs are screens. Its arguments name the layout (EXTRA_LAYOUT_ID), the container
 * of the tabs in it (EXTRA_VIEWPAGER_ID) and the tab labels (EXTRA_TAB_STYLE).
 */
public abstract class TabbedViewPagerScreen extends BackDispatcher {

    public final Lazy<TabbedViewPagerHelper> tabHelper = Lazies.lazy(() -> new TabbedViewPagerHelper(this,
            (TabbedViewPagerHelper.TabStyle) requireArguments().getSerializable("EXTRA_TAB_STYLE"), null, 1));

    /**
     * The tabs, in their order.
     */
    public abstract List<TabEntry> getTabs();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(requireArguments().getInt("EXTRA_LAYOUT_ID"), container, false);
        tabHelper.getValue().bind(root, requireArguments().getInt("EXTRA_VIEWPAGER_ID"), new ArrayList<>(getTabs()));
        return root;
    }
}
