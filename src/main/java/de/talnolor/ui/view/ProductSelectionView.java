package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.listeners.SectionIndexListener;
import viewselection.ViewSelectedListener;

/**
 * Selection of the means of transport (products) of a request: one check box per product,
 * tagged with its number. The selection is a bit mask with bit i for product i.
 */
public class ProductSelectionView extends LinearLayout {
    @Nullable
    public SectionIndexListener selectionChangedListener;
    @Nullable
    public ViewSelectedListener viewSelectedListener;
    public int selection;
    public boolean updating;

    public ProductSelectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows one check box per product name.
     */
    public void setProducts(String[] names) {
        removeAllViews();
        for (int i = 0; i < names.length; i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(names[i]);
            box.setTag(Integer.valueOf(i));
            final int bit = 1 << i;
            box.setOnCheckedChangeListener((button, checked) -> {
                if (updating) {
                    return;
                }
                selection = checked ? selection | bit : selection & ~bit;
                if (viewSelectedListener != null) {
                    viewSelectedListener.onViewSelected(button);
                }
                if (selectionChangedListener != null) {
                    selectionChangedListener.onSectionChanged(selection);
                }
            });
            addView(box);
        }
        setSelection(selection);
    }

    public void setSelection(int selection) {
        this.selection = selection;
        updating = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CheckBox && child.getTag() instanceof Integer) {
                ((CheckBox) child).setChecked((selection & (1 << (Integer) child.getTag())) != 0);
            }
        }
        updating = false;
    }

    public void setSelectionChangedListener(@Nullable SectionIndexListener listener) {
        this.selectionChangedListener = listener;
    }

    public void setViewSelectedListener(@Nullable ViewSelectedListener listener) {
        this.viewSelectedListener = listener;
    }
}
