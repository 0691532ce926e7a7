/*
 * Holds a pair of nullable string ids, a check id and a provider id, and turns it into and back
 * from a structured format through kotlinx.serialization. The nested $serializer describes two
 * optional elements. It writes each one only when it is non-null or when the format asks for
 * default values. It reads them either in fixed order or by element index, and records which ones
 * appeared in a bit mask. That mask goes to the mask-taking constructor, which keeps each flagged
 * value and sets the rest to null, while Companion.serializer() hands out the one shared
 * serializer.
 */
package de.talnolor.booking.service;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Equality, hashing and the text form all work on the two ids, and both fields are final, so an
 * instance does not change after it is built.
 */
@Serializable
public final class IdentityCardCheckMobilityProviderId {
    /**
     * Static access point for the serializer; the null argument picks the marker constructor,
     * which only delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Element 0 in the descriptor and bit 1 in the presence mask; it stays null when the key is
     * missing from the input.
     */
    public final String identityCardCheckId;

    /**
     * Element 1 in the descriptor and bit 2 in the mask; like the first id it may be null after
     * decoding.
     */
    public final String mobilityProviderId;

    // seenMask flags the properties present in the input; absent ones default to null
    public IdentityCardCheckMobilityProviderId(int seenMask, String identityCardCheckId, String mobilityProviderId) {
        // Neither property is mandatory, so the required-bit mask handed to the library here is 0.
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            // the call above always throws
            throw null;
        }
        // Bit value 1 marks identityCardCheckId and bit value 2 marks mobilityProviderId. For
        // example, mask 3 keeps both arguments, while mask 2 keeps only mobilityProviderId and
        // leaves this id null.
        if ((seenMask & 1) != 0) {
            this.identityCardCheckId = identityCardCheckId;
        } else {
            this.identityCardCheckId = null;
        }
        if ((seenMask & 2) != 0) {
            this.mobilityProviderId = mobilityProviderId;
        } else {
            this.mobilityProviderId = null;
        }
    }

    /**
     * Builds an instance with both ids null, the same state that decoding an object with neither
     * key produces.
     */
    public IdentityCardCheckMobilityProviderId() {
        this.identityCardCheckId = null;
        this.mobilityProviderId = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdentityCardCheckMobilityProviderId)) {
            return false;
        }
        IdentityCardCheckMobilityProviderId identityCardCheckMobilityProviderId = (IdentityCardCheckMobilityProviderId) obj;
        // Intrinsics.areEqual counts two nulls as equal, so two instances with both ids null
        // compare equal.
        return Intrinsics.areEqual(this.identityCardCheckId, identityCardCheckMobilityProviderId.identityCardCheckId) && Intrinsics.areEqual(this.mobilityProviderId, identityCardCheckMobilityProviderId.mobilityProviderId);
    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(first) + hash(second), with null counting as 0; both ids null gives
        // 0, which keeps hashCode in step with equals.
        int hashCode = (identityCardCheckId != null ? identityCardCheckId.hashCode() : 0) * 31;
        return hashCode + (mobilityProviderId != null ? mobilityProviderId.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Produces text of the form IdentityCardCheckMobilityProviderId(identityCardCheckId=a,
        // mobilityProviderId=b), where a null id shows as the word null.
        StringBuilder builder = new StringBuilder("IdentityCardCheckMobilityProviderId(identityCardCheckId=");
        builder.append(this.identityCardCheckId);
        builder.append(", mobilityProviderId=");
        builder.append(this.mobilityProviderId);
        builder.append(")");
        return builder.toString();
    }

    /**
     * A single stateless serializer, reached through INSTANCE; the descriptor is built once in the
     * static block and shared by every call.
     */
    public static final class $serializer implements GeneratedSerializer<IdentityCardCheckMobilityProviderId> {
        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor $$serialDesc;

        static {
            // Elements are added in index order, 0 and then 1, and both are marked optional;
            // serialize, deserialize and childSerializers all rely on these indices.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.IdentityCardCheckMobilityProviderId", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("identityCardCheckId", true);
            pluginGeneratedSerialDescriptor.addElement("mobilityProviderId", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, IdentityCardCheckMobilityProviderId identityCardCheckMobilityProviderId) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // A null id is left out unless the format asks for defaults to be encoded, so a round
            // trip of a null id gives null again when the key is missing.
            if (!Intrinsics.areEqual(identityCardCheckMobilityProviderId.identityCardCheckId, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, identityCardCheckMobilityProviderId.identityCardCheckId);
            }
            if (!Intrinsics.areEqual(identityCardCheckMobilityProviderId.mobilityProviderId, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, identityCardCheckMobilityProviderId.mobilityProviderId);
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Both entries are nullable string serializers, listed in descriptor order.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        public IdentityCardCheckMobilityProviderId deserialize(Decoder decoder) {
            String identityCardCheckId;
            String mobilityProviderId;
            int seenMask;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Formats that decode sequentially hand over every element in descriptor order, so
            // both are read directly without an index loop.
            if (input.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                identityCardCheckId = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                mobilityProviderId = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                // sequential decoding reads every property
                seenMask = Integer.MAX_VALUE;
            } else {
                String providerIdValue = null;
                String checkIdValue = null;
                int seen = 0;
                while (true) {
                    // Index-driven formats may return elements in any order; the loop stops at
                    // DECODE_DONE and rejects any index other than 0 or 1.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == CompositeDecoder.DECODE_DONE) {
                        break;
                    } else if (decodeElementIndex == 0) {
                        // The value read so far is passed as the previous value, in case the same
                        // key shows up more than once.
                        checkIdValue = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, checkIdValue);
                        seen |= 1;
                    } else if (decodeElementIndex == 1) {
                        providerIdValue = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, providerIdValue);
                        seen |= 2;
                    } else {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                seenMask = seen;
                identityCardCheckId = checkIdValue;
                mobilityProviderId = providerIdValue;
            }
            // The structure is closed only after every element has been read and before the object
            // is built.
            input.endStructure(descriptor);
            return new IdentityCardCheckMobilityProviderId(seenMask, identityCardCheckId, mobilityProviderId);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final KSerializer<IdentityCardCheckMobilityProviderId> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker d) {
            this();
        }
    }
}
