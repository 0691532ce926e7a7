/*
 * Abstract base for usage entries whose kotlinx serialization goes to UsageDtoSerializer, both
 * through the annotation and through Companion.serializer. Subclasses supply the id, state, type,
 * name, description and a descriptor typed with BookingStateResponseProperties.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import yh.f_2;

import app.booking.serialization.UsageDtoSerializer;

@Serializable(with = UsageDtoSerializer.class)
public abstract class UsageDto {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is ignored; the static Companion field is built through this
         * constructor with null.
         */
        public Companion(f_2 marker) {
        }

        public final KSerializer<UsageDto> serializer() {
            return UsageDtoSerializer.INSTANCE;
        }
    }

    public abstract UsageDescriptorDto<BookingStateResponseProperties> getDescriptor();

    public abstract String getId();

    public abstract String getState();

    public abstract String getType();

    public abstract String getName();

    public abstract String getDescription();
}
