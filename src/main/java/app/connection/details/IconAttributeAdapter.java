package app.connection.details;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.data.JourneyAttribute;
import de.talnolor.data.JourneyProperty;

/**
 * The attributes of a section that are shown in the compact (icon) row.
 */
public class IconAttributeAdapter extends AttributeAdapterBase {

    public IconAttributeAdapter(@NonNull Context context, @Nullable List<JourneyProperty<JourneyAttribute>> attributes,
                                @Nullable List<JourneyProperty<JourneyAttribute>> iconAttributes) {
        super(context, attributes, iconAttributes);
    }
}
