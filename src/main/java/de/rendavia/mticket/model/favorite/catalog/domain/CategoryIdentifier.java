/*
 * Identifies a catalog category by id and type together. Equals and hashCode agree, so it works as
 * a map key.
 */
package de.rendavia.mticket.model.favorite.catalog.domain;

/**
 * Identifies a category of the catalog by id and type; equal when both match.
 */
public class CategoryIdentifier {

    private String id;
    private String type;

    public CategoryIdentifier(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryIdentifier)) {
            return false;
        }
        CategoryIdentifier that = (CategoryIdentifier) o;
        // Two nulls match, but a null does not match a value. For example, ("7", null) equals
        // ("7", null) but not ("7", "top").
        return (id != null ? id.equals(that.id) : that.id == null)
                && (type != null ? type.equals(that.type) : that.type == null);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Each null counts as 0, so an identifier whose id and type are both null hashes to 0.
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
