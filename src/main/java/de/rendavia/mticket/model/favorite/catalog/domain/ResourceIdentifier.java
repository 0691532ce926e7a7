package de.rendavia.mticket.model.favorite.catalog.domain;

/**
 * Points to a resource (such as an image) of a category: its type and path.
 */
public class ResourceIdentifier {

    private String type;
    private String path;

    public ResourceIdentifier(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
