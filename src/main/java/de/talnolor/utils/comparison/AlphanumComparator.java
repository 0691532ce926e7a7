/*
 * Walks both strings in step, comparing single characters by code and whole digit runs by numeric
 * value, and returns at the first difference; null sorts before any string.
 */
package de.talnolor.utils.comparison;

import java.util.Comparator;

/**
 * Compares strings so that numbers inside them sort by value: "S2" before "S10".
 */
public class AlphanumComparator implements Comparator<String> {

    @Override
    public int compare(String left, String right) {
        if (left == null || right == null) {
            return left == null ? (right == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < left.length() && j < right.length()) {
            char a = left.charAt(i);
            char b = right.charAt(j);
            if (Character.isDigit(a) && Character.isDigit(b)) {
                int startA = i;
                int startB = j;
                while (i < left.length() && Character.isDigit(left.charAt(i))) {
                    i++;
                }
                while (j < right.length() && Character.isDigit(right.charAt(j))) {
                    j++;
                }
                // Leading zeros are stripped but one digit is kept, so "007" becomes "7" and "000"
                // becomes "0". After that, a longer run is the larger number and equal lengths
                // compare digit by digit, so long runs never overflow an int.
                String numberA = left.substring(startA, i).replaceFirst("^0+(?=.)", "");
                String numberB = right.substring(startB, j).replaceFirst("^0+(?=.)", "");
                int result = numberA.length() != numberB.length()
                        ? Integer.compare(numberA.length(), numberB.length())
                        : numberA.compareTo(numberB);
                if (result != 0) {
                    return result;
                }
            } else {
                int result = Character.compare(a, b);
                if (result != 0) {
                    return result;
                }
                i++;
                j++;
            }
        }
        // When one string runs out, the one with more left is larger, so "S1" sorts before "S1a".
        // Runs equal in value, as in "a01" and "a1", compare as equal.
        return Integer.compare(left.length() - i, right.length() - j);
    }
}
