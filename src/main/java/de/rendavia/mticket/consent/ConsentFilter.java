package de.rendavia.mticket.consent;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;

import java.util.ArrayList;
import java.util.List;

/**
 * The consents of a cart that are shown as text: the fields of its consent blocks that are always
 * changeable, and with includeNeverVisible also the never visible ones.
 */
public final class ConsentFilter {

    private ConsentFilter() {
    }

    public static List<BaseLayoutField> filterVisibleOptions(List<BaseLayout> consents, boolean includeNeverVisible) {
        List<BaseLayoutField> fields = new ArrayList<>();
        if (consents != null) {
            for (BaseLayout group : AppUtils.filterVisibleOptions(consents, includeNeverVisible)) {
                fields.addAll(group.getFields());
            }
        }
        return fields;
    }
}
