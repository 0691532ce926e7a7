/*
 * Holds one catalog category. The constructor fixes all four values, and no setter changes them.
 */
package de.rendavia.mticket.model.favorite.catalog.domain;

/**
 * A category of the product catalog as the app shows it. The resource identifier may be null.
 */
public class Category {

    private CategoryIdentifier categoryIdentifier;
    private String name;
    private String description;
    private ResourceIdentifier resourceIdentifier;

    /**
     * No argument is checked, so any value may be null. The resource identifier is the one callers
     * should expect to be missing.
     */
    public Category(CategoryIdentifier categoryIdentifier, String name, String description, ResourceIdentifier resourceIdentifier) {
        this.categoryIdentifier = categoryIdentifier;
        this.name = name;
        this.description = description;
        this.resourceIdentifier = resourceIdentifier;
    }

    /**
     * Category keeps Object's identity equality, so compare this identifier to match categories.
     */
    public CategoryIdentifier getCategoryIdentifier() {
        return categoryIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ResourceIdentifier getResourceIdentifier() {
        return resourceIdentifier;
    }
}
