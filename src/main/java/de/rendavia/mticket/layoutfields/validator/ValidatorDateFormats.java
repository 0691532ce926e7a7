package de.rendavia.mticket.layoutfields.validator;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date format of the date values in validator definitions and field values.
 */
public final class ValidatorDateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private ValidatorDateFormats() {
    }
}
