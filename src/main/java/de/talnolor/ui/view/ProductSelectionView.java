package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.connection.details.ProductCheckBoxAdapter;
import app.listeners.SectionIndexListener;
import viewselection.ViewSelectedListener;

/**
 * Selection of the means of transport (products) of a request: the check boxes of the product
 * groups (ProductCheckBoxAdapter), each tagged with its group's mask. The selection is the bit mask
 * of the checked groups' product classes.
 */
public class ProductSelectionView extends LinearLayout {
    @Nullable
    public SectionIndexListener selectionChangedListener;
    @Nullable
    public ViewSelectedListener viewSelectedListener;
    public final ProductCheckBoxAdapter adapter;
    public boolean updating;

    public ProductSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new ProductCheckBoxAdapter(context);
        for (int i = 0; i < adapter.getCount(); i++) {
            ProductCheckBox box = (ProductCheckBox) adapter.getView(i, this);
            box.setOnCheckedChangeListener((button, checked) -> {
                if (updating) {
                    return;
                }
                if (viewSelectedListener != null) {
                    viewSelectedListener.onViewSelected(button);
                }
                if (selectionChangedListener != null) {
                    selectionChangedListener.onSectionChanged(getSelection());
                }
            });
            addView(box);
        }
    }

    /** The mask of the checked groups. */
    public int getSelection() {
        int selection = 0;
        for (ProductCheckBox box : adapter.checkBoxes) {
            selection |= box.isChecked() ? (Integer) box.getTag() : 0;
        }
        return selection;
    }

    /** Checks the groups whose classes are all in the mask (all of them for -1). */
    public void setSelection(int selection) {
        updating = true;
        adapter.setSelectedMask(selection);
        updating = false;
    }

    public void setSelectionChangedListener(@Nullable SectionIndexListener listener) {
        this.selectionChangedListener = listener;
    }

    public void setViewSelectedListener(@Nullable ViewSelectedListener listener) {
        this.viewSelectedListener = listener;
    }
}
