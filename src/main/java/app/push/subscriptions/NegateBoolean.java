/*
 * Returns the opposite of a Boolean through one shared instance; a null argument throws
 * NullPointerException when it is unboxed.
 */
package app.push.subscriptions;

import androidx.arch.core.util.Function;

/**
 * Negates a boolean value.
 */
public final class NegateBoolean implements Function<Boolean, Boolean> {

    public static final NegateBoolean INSTANCE = new NegateBoolean();

    @Override
    public Boolean apply(Boolean f) {
        return !f;
    }
}
