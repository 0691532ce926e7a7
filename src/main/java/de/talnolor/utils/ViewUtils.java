package de.talnolor.utils;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe view helpers.
 */
public final class ViewUtils {

    /**
     * The visibility values in the order of the "visibility" attribute: visible, invisible, gone.
     */
    public static final int[] VIEW_VISIBILITY = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private ViewUtils() {
    }

    /**
     * Shows the view or removes it from the layout (GONE).
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setText(View view, CharSequence text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Sets the text and shows the view only when there is text.
     */
    public static void setTextAndVisibility(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
            view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    public static void setTextAppearance(TextView view, @StyleRes int style) {
        if (view != null) {
            TextViewCompat.setTextAppearance(view, style);
        }
    }

    public static void setImageDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /**
     * Gives the view the theme's ripple background for clickable items.
     */
    public static void setClickableViewBackground(View view) {
        if (view == null) {
            return;
        }
        TypedArray array = view.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        view.setBackground(array.getDrawable(0));
        array.recycle();
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * The distance of the view's top from the top of the ancestor.
     */
    public static int getTopPositionInParent(View view, ViewGroup ancestor) {
        int top = 0;
        View current = view;
        while (current != null && current != ancestor) {
            top += current.getTop();
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return top;
    }

    /**
     * The views below the root (the root included) whose tag equals the tag.
     */
    public static List<View> findViewsByTag(View root, Object tag) {
        List<View> views = new ArrayList<>();
        collectByTag(root, tag, views);
        return views;
    }

    private static void collectByTag(View view, Object tag, List<View> views) {
        if (view == null) {
            return;
        }
        if (tag != null && tag.equals(view.getTag())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectByTag(group.getChildAt(i), tag, views);
            }
        }
    }

    public static void expand(View view, boolean animated) {
        setVisible(view, true);
    }

    public static void collapse(View view, boolean animated) {
        setVisible(view, false);
    }
}
