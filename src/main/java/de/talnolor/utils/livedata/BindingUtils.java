/*
 * Each bind method registers a LiveData observer tied to the owner's lifecycle and writes every
 * delivered value into one view property, with null mapped to empty text, disabled or unchecked
 * depending on the method. Only bindCompoundButton also writes back, pairing an observer with a
 * checked-change listener whose equality checks keep the two from feeding each other.
 */
package de.talnolor.utils.livedata;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

/**
 * Keeps view properties in step with LiveData while the owner is active.
 */
public final class BindingUtils {

    private BindingUtils() {
    }

    public static void bindText(TextView view, LifecycleOwner owner, LiveData<? extends CharSequence> data) {
        // A null value reaches setText as null, which a TextView shows as empty text.
        data.observe(owner, view::setText);
    }

    public static void bindTextResource(TextView view, LifecycleOwner owner, LiveData<TextResource> data) {
        // The text is resolved with the view's own context on each change, so a resource id is
        // looked up in that view's configuration.
        data.observe(owner, text -> view.setText(text != null ? text.getText(view.getContext()) : null));
    }

    public static void bindContentDescription(View view, LifecycleOwner owner, LiveData<? extends CharSequence> data) {
        data.observe(owner, view::setContentDescription);
    }

    /**
     * True shows the view, false or null removes it (GONE).
     */
    public static void bindVisibleOrGone(View view, LifecycleOwner owner, LiveData<Boolean> data) {
        data.observe(owner, visible -> view.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE));
    }

    public static void bindEnabled(View view, LifecycleOwner owner, LiveData<Boolean> data) {
        // Null counts as false, so the view stays disabled until a true arrives.
        data.observe(owner, enabled -> view.setEnabled(enabled != null && enabled));
    }

    /**
     * True gives the view the focus.
     */
    public static void bindFocussed(View view, LifecycleOwner owner, LiveData<Boolean> data) {
        data.observe(owner, focused -> {
            // False or null does nothing here; focus is never taken away from the view.
            if (focused != null && focused) {
                view.requestFocus();
            }
        });
    }

    public static void bindDrawable(ImageView view, LifecycleOwner owner, LiveData<? extends Drawable> data) {
        data.observe(owner, view::setImageDrawable);
    }

    /**
     * Both ways: the button shows the value, and checking it sets the value.
     */
    public static void bindCompoundButton(CompoundButton button, LifecycleOwner owner, MutableLiveData<Boolean> data) {
        data.observe(owner, checked -> {
            boolean value = checked != null && checked;
            // Skipping an unchanged state keeps setChecked from firing the listener below for
            // nothing.
            if (button.isChecked() != value) {
                button.setChecked(value);
            }
        });
        // Replaces any checked-change listener set on the button before.
        button.setOnCheckedChangeListener((view, checked) -> {
            // Example: with the data null and the button checked, the observer unchecks it, this
            // listener sees null differ from false and stores false, and the observer then finds
            // the button already unchecked and stops.
            if (!Objects.equals(data.getValue(), checked)) {
                data.setValue(checked);
            }
        });
    }
}
