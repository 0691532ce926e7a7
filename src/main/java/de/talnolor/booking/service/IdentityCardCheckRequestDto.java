/*
 * Wraps the list of provider approval entries for an identity card check and serializes it with
 * kotlinx.serialization. Its $serializer has one mandatory element, encoded through an
 * ArrayListSerializer built on MobilityProviderApprovalEntryDto's serializer. On decoding it
 * gathers a presence mask, which the mask-taking constructor checks before it stores the list.
 * Direct construction takes the list unchecked, and Companion.serializer() returns the shared
 * serializer.
 */
package de.talnolor.booking.service;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class IdentityCardCheckRequestDto {
    /**
     * Static access point for the serializer; the null argument picks the marker constructor,
     * which only calls the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Element 0 of the descriptor and bit 1 of the mask; both constructors store the list
     * reference they receive without copying it.
     */
    public final List<MobilityProviderApprovalEntryDto> mobilityProviders;

    /**
     * Direct construction path: no presence check happens here, and the list is stored as given.
     */
    public IdentityCardCheckRequestDto(List<MobilityProviderApprovalEntryDto> list) {
        this.mobilityProviders = list;
    }

    // i flags the properties present in the input; mobilityProviders is required
    public IdentityCardCheckRequestDto(int i, List list) {
        // Bit 1 stands for mobilityProviders. When it is clear, the library throws a missing-field
        // error built from the descriptor; for example, mask 0 from an empty input object fails.
        if (1 == (i & 1)) {
            this.mobilityProviders = list;
        } else {
            PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            // the call above always throws
            throw null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdentityCardCheckRequestDto)) {
            return false;
        }
        // List equality compares entries element by element, so two requests with equal entries in
        // the same order are equal.
        return Intrinsics.areEqual(this.mobilityProviders, ((IdentityCardCheckRequestDto) obj).mobilityProviders);
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, which matches areEqual treating two null lists as equal.
        List<MobilityProviderApprovalEntryDto> list = this.mobilityProviders;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        // Produces IdentityCardCheckRequestDto(mobilityProviders=[...]), relying on the list's own
        // toString for the entries.
        StringBuilder builder = new StringBuilder("IdentityCardCheckRequestDto(mobilityProviders=");
        builder.append(this.mobilityProviders);
        builder.append(")");
        return builder.toString();
    }

    public static final class $serializer implements GeneratedSerializer<IdentityCardCheckRequestDto> {
        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor $$serialDesc;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.IdentityCardCheckRequestDto", INSTANCE, 1);
            // The element is added as not optional, which is what makes the missing-field check in
            // the constructor apply on decoding.
            pluginGeneratedSerialDescriptor.addElement("mobilityProviders", false);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, IdentityCardCheckRequestDto identityCardCheckRequestDto) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // The list is written every time with no default check; a new ArrayListSerializer over
            // the entry serializer is built on each call.
            output.encodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(MobilityProviderApprovalEntryDto.$serializer.INSTANCE), identityCardCheckRequestDto.mobilityProviders);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Declared as a non-nullable list of entries, matching how serialize and deserialize
            // handle element 0.
            return new KSerializer[]{new ArrayListSerializer<>(MobilityProviderApprovalEntryDto.$serializer.INSTANCE)};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        public IdentityCardCheckRequestDto deserialize(Decoder decoder) {
            List list;
            int i;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Sequential formats deliver the one element directly, so it is read without the index
            // loop.
            if (input.decodeSequentially()) {
                list = (List) input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(MobilityProviderApprovalEntryDto.$serializer.INSTANCE), null);
                // sequential decoding reads every property
                i = Integer.MAX_VALUE;
            } else {
                List listValue = null;
                int seen = 0;
                while (true) {
                    // -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index other than 0
                    // is rejected as an unknown field.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        break;
                    } else if (decodeElementIndex == 0) {
                        // The list read so far is passed as the previous value, so a repeated key
                        // is decoded against it.
                        listValue = (List) input.decodeSerializableElement(descriptor, 0, new ArrayListSerializer<>(MobilityProviderApprovalEntryDto.$serializer.INSTANCE), listValue);
                        seen |= 1;
                    } else {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                list = listValue;
                i = seen;
            }
            input.endStructure(descriptor);
            // The constructor's mask check runs here, so a missing list shows up as an exception
            // thrown out of deserialize.
            return new IdentityCardCheckRequestDto(i, list);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final KSerializer<IdentityCardCheckRequestDto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker d) {
            this();
        }
    }
}
