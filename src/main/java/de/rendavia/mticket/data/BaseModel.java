package de.rendavia.mticket.data;

/**
 * Common base of the JSON models of the shop (favorites, layouts, layout fields).
 */
public class BaseModel {
}
