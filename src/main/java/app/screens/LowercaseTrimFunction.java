/*
 * Kotlin Function1 that normalizes a string. Callers share the static instance, since the object
 * holds no state.
 */
package app.screens;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

// Lowercases the given string with Locale.ROOT and trims it
public final class LowercaseTrimFunction extends Lambda<Object> implements Function1<Object, Object> {

    public static final LowercaseTrimFunction instance = new LowercaseTrimFunction();

    public LowercaseTrimFunction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Only String input works: other types fail the cast with ClassCastException, and null
        // fails the check below.
        String it = (String) o;
        Intrinsics.checkNotNullParameter(it, "it");
        // Locale.ROOT keeps the result independent of the device language, so, for example, " ABC
        // " becomes "abc" on every device.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "Locale.ROOT");
        String lowercase = it.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowercase, "(this as java.lang.String).toLowerCase(locale)");
        return StringsKt.trim((CharSequence) lowercase).toString();
    }
}
