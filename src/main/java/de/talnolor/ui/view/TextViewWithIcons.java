/*
 * Keeps the plain text and a list of drawable ids apart, and rebuilds the shown text from both
 * whenever either changes. setText stores the base text, setIconsByResIds replaces the ids, and
 * compose appends one image span per id.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A text followed by small icons, each drawn at the height of the text.
 */
public class TextViewWithIcons extends AppCompatTextView {
    public CharSequence baseText;
    public final List<Integer> iconResIds = new ArrayList<>();

    public TextViewWithIcons(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        baseText = text != null ? text : "";
        super.setText(compose(), type);
    }

    public void setIconsByResIds(List<Integer> resIds) {
        iconResIds.clear();
        if (resIds != null) {
            iconResIds.addAll(resIds);
        }
        super.setText(compose(), BufferType.SPANNABLE);
    }

    private CharSequence compose() {
        // The null check is needed because TextView's constructor calls setText before this
        // subclass's field initializers have assigned iconResIds.
        if (iconResIds == null || iconResIds.isEmpty()) {
            return baseText;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(baseText);
        // Icons are squares at the text size in pixels, e.g. a 42 px text size gives 42 by 42
        // bounds.
        int size = (int) getTextSize();
        for (int resId : iconResIds) {
            Drawable icon = ContextCompat.getDrawable(getContext(), resId);
            if (icon == null) {
                continue;
            }
            icon.setBounds(0, 0, size, size);
            // Each icon adds a space and then a no-break space that the ImageSpan replaces; a null
            // drawable is skipped without adding either.
            builder.append(" ");
            int start = builder.length();
            builder.append("\u00A0");
            builder.setSpan(new ImageSpan(icon), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
