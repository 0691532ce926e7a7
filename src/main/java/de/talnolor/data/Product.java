package de.talnolor.data;

import androidx.annotation.NonNull;

/**
 * Something that is shown with a product signet (line name in the product's colours).
 */
public interface Product {

    @NonNull
    Icon getIcon();

    /**
     * The texts of a product signet.
     */
    class Icon {
        public final String text;
        public final String shortName;
        public final String fullName;

        public Icon(String text, String shortName, String fullName) {
            this.text = text;
            this.shortName = shortName;
            this.fullName = fullName;
        }

        public String getText() {
            return text;
        }

        public String getShortName() {
            return shortName;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
