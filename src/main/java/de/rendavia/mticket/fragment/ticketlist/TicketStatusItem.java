package de.rendavia.mticket.fragment.ticketlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

/**
 * How a ticket status shows in its list row: the status text in the text appearance of a theme
 * attribute, the colour attribute of the status area, and the menu icon (-1 for none).
 */
public class TicketStatusItem {

    private CharSequence text;
    private int colorAttr;
    private int iconRes = -1;

    public void setStatusText(Context context, String statusText, int textAppearanceAttr) {
        SpannableString spannable = new SpannableString(statusText);
        TypedArray array = context.obtainStyledAttributes(new int[]{textAppearanceAttr});
        int appearance = array.getResourceId(0, 0);
        array.recycle();
        if (appearance != 0) {
            spannable.setSpan(new TextAppearanceSpan(context, appearance), 0, statusText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text = spannable;
    }

    public void setTextColorAttr(int colorAttr) {
        this.colorAttr = colorAttr;
    }

    public void setOverflowIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public CharSequence getText() {
        return text;
    }

    public int getColor() {
        return colorAttr;
    }

    public int getIconRes() {
        return iconRes;
    }
}
