package de.talnolor.hci.model;

/**
 * The result of one method call; its class is HCIServiceResult_ plus the method's value.
 */
public class HCIServiceResult {
}
