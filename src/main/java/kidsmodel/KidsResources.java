package kidsmodel;

/**
 * The part of the kids mode that owns the kids screens' look and content; handed to the kids
 * screens and their callbacks.
 */
public interface KidsResources {
}
