package de.rendavia.mticket.data.extra;

/**
 * An extra value of a cart product (a date or a sub product). DateOrSubproductDeserializer picks
 * the implementing class from the value's "type".
 */
public interface ExtraValue {
}
