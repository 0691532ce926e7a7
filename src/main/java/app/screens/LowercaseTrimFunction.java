package app.screens;

import java.util.Locale;

// Lowercases the given string with Locale.ROOT and trims it
public final class LowercaseTrimFunction extends yh.m_2 implements xh.l_2 {

    /**
     * The function keeps no state, so this one shared instance can be reused.
     */
    public static final LowercaseTrimFunction instance = new LowercaseTrimFunction();

    public LowercaseTrimFunction() {
        // 1 matches the single argument taken by invoke.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String it = (String) o;
        yh.l_2.e(it, "it");
        // Locale.ROOT keeps the result independent of the device language; under a Turkish locale
        // "I" would not become "i".
        Locale locale = Locale.ROOT;
        yh.l_2.d(locale, "Locale.ROOT");
        String lowercase = it.toLowerCase(locale);
        yh.l_2.d(lowercase, "(this as java.lang.String).toLowerCase(locale)");
        return gi.s_2.d0(lowercase).toString();
    }
}
