/*
 * Carries the id of the place to return to as operation parameters, extends OperationParameters,
 * and maps it to and from kotlinx.serialization formats. The nested $serializer first passes the
 * value, output and descriptor to OperationParameters.writeSelf, then writes returnToPlaceId as
 * element 0 when it is non-null. Decoding reads only element 0 and builds the object through the
 * mask constructor, which also passes the mask on to the parent's constructor. equals, hashCode
 * and toString look only at returnToPlaceId.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@kotlinx.serialization.Serializable
public final class ReturnPlaceOperationParameters
        extends OperationParameters {

    public static final de.talnolor.booking.service.ReturnPlaceOperationParameters.Companion Companion = new de.talnolor.booking.service.ReturnPlaceOperationParameters.Companion(null);

    /**
     * Left null by the no-argument constructor and whenever the decoded input lacks this element.
     */
    public final String returnToPlaceId;

    public ReturnPlaceOperationParameters() {
        this.returnToPlaceId = null;
    }

    // Used by the generated serializer; each bit of seen1 marks a decoded field.
    public ReturnPlaceOperationParameters(int seen1, String returnToPlaceId) {
        // The whole mask, not just this class's bit, goes to the OperationParameters mask
        // constructor.
        super(seen1);
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, de.talnolor.booking.service.ReturnPlaceOperationParameters.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit 1 flags returnToPlaceId: seen1 = 0 leaves it null, and seen1 = 1 keeps the decoded
        // value.
        if ((seen1 & 1) != 0) {
            this.returnToPlaceId = returnToPlaceId;
        } else {
            this.returnToPlaceId = null;
        }
    }

    /**
     * Sets the target directly and uses the parent's no-argument constructor.
     */
    public ReturnPlaceOperationParameters(String returnToPlaceId) {
        super();
        this.returnToPlaceId = returnToPlaceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof de.talnolor.booking.service.ReturnPlaceOperationParameters) {
            de.talnolor.booking.service.ReturnPlaceOperationParameters that = (de.talnolor.booking.service.ReturnPlaceOperationParameters) other;
            // Only returnToPlaceId is compared, so two instances with the same id, or both with
            // null, are equal.
            return Intrinsics.areEqual(returnToPlaceId, that.returnToPlaceId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null hashes to 0; otherwise the result is the string's own hash, so "a" gives 97, which
        // keeps hashCode in step with equals.
        return (returnToPlaceId != null) ? returnToPlaceId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ReturnPlaceOperationParameters(returnToPlaceId=" + returnToPlaceId + ")";
    }

    public static final class $serializer implements GeneratedSerializer<de.talnolor.booking.service.ReturnPlaceOperationParameters> {

        public static final de.talnolor.booking.service.ReturnPlaceOperationParameters.$serializer INSTANCE = new de.talnolor.booking.service.ReturnPlaceOperationParameters.$serializer();

        private static final SerialDescriptor serialDesc;

        private $serializer() { }

        @Override
        public void serialize(Encoder encoder, de.talnolor.booking.service.ReturnPlaceOperationParameters value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeEncoder output = encoder.beginStructure(serialDesc);
            // The parent's writeSelf is called before this class's element and inside the same
            // structure, so both write into one object.
            OperationParameters.writeSelf(value, output, serialDesc);
            // Skipped when null unless the format asks for defaults at index 0.
            if (!Intrinsics.areEqual(value.returnToPlaceId, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.returnToPlaceId);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One nullable string serializer for the single element.
            return new KSerializer<?>[] {
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)
            };
        }

        @Override
        public de.talnolor.booking.service.ReturnPlaceOperationParameters deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            kotlinx.serialization.encoding.CompositeDecoder input = decoder.beginStructure(serialDesc);
            String field1 = null;
            int seenMask = 0;
            // Sequential mode reads element 0 once and sets every mask bit.
            if (input.decodeSequentially()) {
                field1 = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, null);
                seenMask = Integer.MAX_VALUE;
            } else {
                while (true) {
                    int index = input.decodeElementIndex(serialDesc);

                    // -1 is the value of CompositeDecoder.DECODE_DONE, so the loop ends when the
                    // format has no more elements.
                    if (index == -1) {
                        break;
                    } else if (index == 0) {
                        field1 = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, field1);
                        seenMask |= 1;
                    } else {
                        // Any index other than 0 is rejected.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDesc);
            return new de.talnolor.booking.service.ReturnPlaceOperationParameters(seenMask, field1);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        static {
            // The descriptor holds a single optional element, returnToPlaceId. INSTANCE is already
            // set here because static initializers run in textual order.
            PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ReturnPlaceOperationParameters", INSTANCE, 1);
            descriptor.addElement("returnToPlaceId", true);

            serialDesc = descriptor;
        }
    }

    public static final class Companion {

        public Companion() { }

        public Companion(DefaultConstructorMarker marker) { }

        /**
         * Returns the shared $serializer singleton.
         */
        public final KSerializer<de.talnolor.booking.service.ReturnPlaceOperationParameters> serializer() {
            return de.talnolor.booking.service.ReturnPlaceOperationParameters.$serializer.INSTANCE;
        }
    }
}
