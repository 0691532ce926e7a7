/*
 * Converts HTML into a mutable styled builder whose links open inside the app, and empties
 * builders for reuse. htmlToSpannable parses with Html.fromHtml, then replaces each URLSpan with
 * an InfoLinkSpan bound to the given activity.
 */
package de.rendavia.mticket.text;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import de.rendavia.mticket.TickeosActivity;

public class HtmlSpanFormatter {
    /**
     * One instance scales text to 90% of the surrounding size and is shared by every caller.
     */
    public static final RelativeSizeSpan smallSizeSpan;
    public static final RelativeSizeSpan tinySizeSpan;

    static {
        new RelativeSizeSpan(1.2f);
        new RelativeSizeSpan(1.4f);
        smallSizeSpan = new RelativeSizeSpan(0.9f);
        tinySizeSpan = new RelativeSizeSpan(0.7f);
        new StyleSpan(Typeface.ITALIC);
    }

    /**
     * Spans are cleared before the text, and the same builder is returned so calls can be chained.
     */
    public static SpannableStringBuilder clearSpannable(SpannableStringBuilder spannableStringBuilder) {
        spannableStringBuilder.clearSpans();
        spannableStringBuilder.clear();
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder htmlToSpannable(TickeosActivity tickeosActivity, String html) {
        CharSequence fromHtml = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
        // Each replacement keeps the link's start, end and flags, so it covers exactly the same
        // characters; removing the URLSpan leaves only the in-app handler on the link.
        for (URLSpan urlSpan : spannableStringBuilder.getSpans(0, fromHtml.length(), URLSpan.class)) {
            int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
            int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
            int spanFlags = spannableStringBuilder.getSpanFlags(urlSpan);
            spannableStringBuilder.setSpan(new InfoLinkSpan(urlSpan, tickeosActivity), spanStart, spanEnd, spanFlags);
            spannableStringBuilder.removeSpan(urlSpan);
        }
        return spannableStringBuilder;
    }
}
