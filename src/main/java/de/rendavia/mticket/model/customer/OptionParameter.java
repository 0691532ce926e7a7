package de.rendavia.mticket.model.customer;

/**
 * One parameter of an address option that the backend suggests. No part of the shop reads a
 * parameter's values, so none is declared.
 */
public class OptionParameter {
}
