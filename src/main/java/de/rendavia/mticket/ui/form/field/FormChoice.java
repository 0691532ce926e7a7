/*
 * Models one selectable option of a form: a key, a display value, a FormField describing an
 * optional second input, and a semester type id. parse builds a choice from a JSON object,
 * requires key and value, and fills the field2_* entries into a FormField. Once a second value is
 * set through setSelectedFieldValue, the display value and composite key carry it along. Equality
 * and hashing cover every field, including the mutable selected value.
 */
package de.rendavia.mticket.ui.form.field;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.common.GsonProvider;

public class FormChoice {

    private final String key;
    private final String value;
    private final FormField field;
    private final int semesterTypeId;

    /**
     * Null until a second value is set. It is the only mutable state, and since hashCode includes
     * it, changing it while the choice is a key in a hash-based set or map changes its hash.
     */
    private String selectedFieldValue;

    public FormChoice(final String key, final String value) {
        // Choices built this way have no FormField and semester type 0, so hasField is false for
        // them.
        this(key, value, null, 0);
    }

    public FormChoice(final String key, final String value, final FormField field, final int semesterTypeId) {
        this.key = key;
        this.value = value;
        this.field = field;
        this.semesterTypeId = semesterTypeId;
    }

    public void setSelectedFieldValue(final String selectedFieldValue) {
        this.selectedFieldValue = selectedFieldValue;
    }

    /**
     * Example: value "Student" with selected value "123" gives "Student(123)", with no space
     * before the parenthesis.
     */
    public String getDisplayValue() {
        if (selectedFieldValue != null) {
            return this.value + "(" + selectedFieldValue + ")";
        }
        return this.value;
    }

    public String getValue() {
        return this.value;
    }

    public String getSelectedFieldValue() {
        return selectedFieldValue;
    }

    /**
     * Example: key "A" with selected value "123" gives "A|123"; with nothing selected the plain
     * key is returned.
     */
    public String getCompositeKey() {
        if (selectedFieldValue != null) {
            return this.key + "|" + selectedFieldValue;
        }
        return this.key;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * A FormField counts only if its label survived trimming; a field with only a hint or a
     * pattern does not.
     */
    public boolean hasField() {
        return this.field != null && FormField.labelOf(this.field) != null;
    }

    public FormField getField() {
        return this.field;
    }

    /**
     * Combines the same five fields that equals compares, so equal choices hash equally.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + ((field == null) ? 0 : field.hashCode());
        result = prime * result + ((selectedFieldValue == null) ? 0 : selectedFieldValue.hashCode());
        result = prime * result + semesterTypeId;
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals a FormChoice.
        if (FormChoice.class != obj.getClass()) {
            return false;
        }
        final FormChoice other = (FormChoice) obj;
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        if (field == null) {
            if (other.field != null) {
                return false;
            }
        } else if (!field.equals(other.field)) {
            return false;
        }
        if (selectedFieldValue == null) {
            if (other.selectedFieldValue != null) {
                return false;
            }
        } else if (!selectedFieldValue.equals(other.selectedFieldValue)) {
            return false;
        }
        if (semesterTypeId != other.semesterTypeId) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "Choice [" +
                "key="
                + key
                + ", value="
                + value
                + ", mField="
                + field
                + ", semester_type_id="
                + semesterTypeId
                + ", mSelectedFieldValue="
                + selectedFieldValue
                + "]";
    }

    public int getSemesterTypeId() {
        return semesterTypeId;
    }

    /**
     * Throws JsonParseException when key or value is missing or JSON null, as judged by
     * GsonProvider.isJsonNull; getAsJsonObject fails first if the element is not an object. The
     * optional entries default to length 0, null strings and semester type 0.
     */
    public static FormChoice parse(final JsonElement el) {
        final JsonObject j = el.getAsJsonObject();

        final JsonElement keyJ = j.get("key");
        if (GsonProvider.isJsonNull(keyJ)) {
            throw new JsonParseException("missing key");
        }
        final String key = keyJ.getAsString();

        final JsonElement valueJ = j.get("value");
        if (GsonProvider.isJsonNull(valueJ)) {
            throw new JsonParseException("missing value");
        }
        final String value = valueJ.getAsString();

        final JsonElement field2LengthJ = j.get("field2_length");
        final int length = !GsonProvider.isJsonNull(field2LengthJ) ? field2LengthJ.getAsInt() : 0;
        final JsonElement field2LabelJ = j.get("field2_label");
        final String label = !GsonProvider.isJsonNull(field2LabelJ) ? field2LabelJ.getAsString() : null;
        final JsonElement field2HintJ = j.get("field2_hint");
        final String hint = !GsonProvider.isJsonNull(field2HintJ) ? field2HintJ.getAsString() : null;
        final JsonElement field2PatternJ = j.get("field2_pattern");
        final String pattern = !GsonProvider.isJsonNull(field2PatternJ) ? field2PatternJ.getAsString() : null;

        final JsonElement semesterTypeIdJ = j.get("semester_type_id");
        final int semesterTypeId = !GsonProvider.isJsonNull(semesterTypeIdJ) ? semesterTypeIdJ.getAsInt() : 0;

        // A FormField is created in every case, so getField is never null for parsed choices.
        // Example: {"key":"A","value":"B"} yields FormField(0, null, null, null), for which
        // hasField is false.
        final FormField field = new FormField(length, label, hint, pattern);
        return new FormChoice(key, value, field, semesterTypeId);
    }

    /**
     * Describes the second input attached to a choice: length, label, hint and pattern from the
     * field2_* entries. Blank strings are stored as null, so a single null check tells whether
     * each is present.
     */
    public static class FormField {

        private final int length;
        private final String label;
        private final String hint;
        private final String pattern;

        public FormField(final int length, final String label, final String hint, final String pattern) {
            this.length = length;

            // Trimming first turns "  " into null and " ID " into "ID"; hint and pattern follow
            // the same rule.
            if (label != null) {
                final String t = label.trim();
                this.label = t.length() > 0 ? t : null;
            } else {
                this.label = null;
            }

            if (hint != null) {
                final String t = hint.trim();
                this.hint = t.length() > 0 ? t : null;
            } else {
                this.hint = null;
            }

            if (pattern != null) {
                final String t = pattern.trim();
                this.pattern = t.length() > 0 ? t : null;
            } else {
                this.pattern = null;
            }
        }

        /**
         * Reads the label without a null check, so the argument must be non-null; hasField checks
         * this before calling it.
         */
        public static String labelOf(final FormField field) {
            return field.label;
        }

        public String getHint() {
            return hint;
        }

        public String getLabel() {
            return label;
        }

        public int getLength() {
            return length;
        }

        public String getPattern() {
            return pattern;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((hint == null) ? 0 : hint.hashCode());
            result = prime * result + ((label == null) ? 0 : label.hashCode());
            result = prime * result + length;
            result = prime * result + ((pattern == null) ? 0 : pattern.hashCode());
            return result;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            // Same exact class check as in FormChoice, so subclasses never compare equal.
            if (FormField.class != obj.getClass()) {
                return false;
            }
            final FormField other = (FormField) obj;
            if (hint == null) {
                if (other.hint != null) {
                    return false;
                }
            } else if (!hint.equals(other.hint)) {
                return false;
            }
            if (label == null) {
                if (other.label != null) {
                    return false;
                }
            } else if (!label.equals(other.label)) {
                return false;
            }
            if (length != other.length) {
                return false;
            }
            if (pattern == null) {
                if (other.pattern != null) {
                    return false;
                }
            } else if (!pattern.equals(other.pattern)) {
                return false;
            }
            return true;
        }

        /**
         * Debug text that uses the JSON entry names rather than the Java field names.
         */
        @Override
        public String toString() {
            return "Field ["
                    + "field2_length="
                    + length
                    + ", field2_label="
                    + label
                    + ", field2_hint="
                    + hint
                    + ", field2_pattern="
                    + pattern
                    + "]";
        }
    }

}
