/*
 * Horizontal pair of a single-line text field that takes the free width and a clear button; a text
 * watcher shows the button only while the field holds text, and a click on the button empties the
 * field, which in turn hides the button through the same watcher.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A text field with a button that clears it; the button shows only while there is text.
 */
public class ErasableEditText extends LinearLayout {

    public final EditText editText;
    public final ImageButton clearButton;

    public ErasableEditText(Context context) {
        this(context, null);
    }

    public ErasableEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // Width 0 with weight 1 lets the field fill whatever the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setContentDescription(context.getString(android.R.string.cancel));
        // Hidden at start because the field starts empty and the watcher only runs on a change.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
            }
        });
        addView(clearButton);
        editText.addTextChangedListener((AfterTextChangedWatcher) s ->
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE));
    }
}
