/*
 * Holds two values of independent types, both fixed at construction.
 */
package common;

/**
 * Two values kept together.
 */
public class ValuePair<F, S> {
    public final F first;
    public final S second;

    public ValuePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
