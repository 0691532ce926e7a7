/*
 * An IntFilter accepting only the int given at construction; value 4 accepts just 4.
 */
package prefs;

public final class ExactMatchFilter implements IntFilter {
        public final int value;

        public ExactMatchFilter(int value) {
            this.value = value;
        }

        @Override
        public boolean accept(int i) {
            return value == i;
        }
 }
