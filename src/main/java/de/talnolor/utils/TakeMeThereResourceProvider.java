package de.talnolor.utils;

/**
 * Helpers for the "take me there" destinations.
 */
public final class TakeMeThereResourceProvider {

    private TakeMeThereResourceProvider() {
    }

    /**
     * Up to two initials: of the first two words, or the first two letters of a single word.
     */
    public static String makeInitials(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        StringBuilder initials = new StringBuilder();
        if (words.length == 1) {
            initials.append(words[0], 0, Math.min(2, words[0].length()));
        } else {
            initials.append(words[0].charAt(0)).append(words[1].charAt(0));
        }
        return initials.toString().toUpperCase(java.util.Locale.getDefault());
    }
}
