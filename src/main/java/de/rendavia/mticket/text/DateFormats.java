/*
 * Turns a java.util.Formatter date pattern into an equivalent SimpleDateFormat. It scans the
 * pattern left to right, replaces each known %t conversion with its SimpleDateFormat letters and
 * copies everything else.
 */
package de.rendavia.mticket.text;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats written as java.util.Formatter date patterns (e.g. "%td.%tm.%tY  %tR").
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * The SimpleDateFormat that formats a date as the Formatter pattern does.
     */
    public static SimpleDateFormat create(String pattern, Locale locale) {
        String[][] conversions = {{"%td", "dd"}, {"%tm", "MM"}, {"%tY", "yyyy"}, {"%tR", "HH:mm"},
                {"%tB", "MMMM"}, {"%tb", "MMM"}, {"%tH", "HH"}, {"%tM", "mm"}, {"%ta", "EEE"}};
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < pattern.length()) {
            String conversion = null;
            for (String[] c : conversions) {
                // Example: "%td.%tm.%tY  %tR" becomes "dd.MM.yyyy  HH:mm".
                if (pattern.startsWith(c[0], i)) {
                    conversion = c[1];
                    i += c[0].length();
                    break;
                }
            }
            if (conversion != null) {
                result.append(conversion);
            } else {
                char ch = pattern.charAt(i++);
                // Other letters are put in quotes so SimpleDateFormat prints them as text instead
                // of reading them as fields; all other characters pass through unchanged.
                if (Character.isLetter(ch)) {
                    result.append('\'').append(ch).append('\'');
                } else {
                    result.append(ch);
                }
            }
        }
        return new SimpleDateFormat(result.toString(), locale);
    }
}
