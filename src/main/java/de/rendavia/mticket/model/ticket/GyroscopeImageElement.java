package de.rendavia.mticket.model.ticket;

/**
 * Element of type "gyroscope_image": an image that moves with the device's motion.
 */
public class GyroscopeImageElement extends ImageElement {
}
