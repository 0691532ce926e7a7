package de.rendavia.mticket.dto;

/**
 * Common base of the JSON transfer objects exchanged with the backend (auth requests, resources,
 * ticket payloads).
 */
public class BaseModel {
}
