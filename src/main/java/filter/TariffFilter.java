package filter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attribute values a tariff list is filtered by: attribute name to the selected value.
 */
public class TariffFilter {
    public final Map<String, String> selections = new LinkedHashMap<>();
}
