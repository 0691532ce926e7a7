package de.rendavia.mticket.layoutfields.fieldtype;

/**
 * Kind of the fields that hold personal data of the customer; a personalization checkbox hides
 * them while the customer's own data are used.
 */
public interface PersonalFieldType {
}
