package products;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

import model.LineStatus;

/**
 * A line (product) as shown in line lists and the line info: its signet texts and its current
 * status.
 */
public class Product implements de.talnolor.data.Product, Serializable {

    @NonNull
    public final String name;
    @Nullable
    public final String shortName;
    @Nullable
    public final String fullName;
    @Nullable
    public LineStatus lineStatus;

    public Product(@NonNull String name, @Nullable String shortName, @Nullable String fullName) {
        this.name = name;
        this.shortName = shortName;
        this.fullName = fullName;
    }

    @NonNull
    @Override
    public Icon getIcon() {
        return new Icon(name, shortName != null ? shortName : name, fullName != null ? fullName : name);
    }
}
