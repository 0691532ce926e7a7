/*
 * Holds a type and identifier pair, set once in the constructor and returned unchanged by the two
 * category-identifier getters.
 */
package de.rendavia.mticket;

public class CategoryKey implements TICKeosCategoryIdentifier {
  private String type;
  private String identifier;

  public CategoryKey(final String type, final String identifier) {
    this.type = type;
    this.identifier = identifier;
  }

  @Override
  public String getIdentifier() {
    return identifier;
  }

  @Override
  public String getType() {
    return type;
  }
}
