/*
 * Describes one booking operation: a required operation name plus optional MSPOperationParameters,
 * with kotlinx.serialization support. Decoding reads the two elements into locals and records them
 * in a mask. The mask constructor then requires bit 1 for operation and defaults parameters to
 * null. Encoding first lets OperationDto.writeSelf write the parent's part, then writes the
 * operation, then writes parameters only when it is non-null or when the encoder asks for
 * defaults. equals, hashCode and toString cover both properties.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.UnknownFieldException;

import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilders;

/**
 * Information die benötigt wird um einen booking operation Request absenden zu können
 */
@Serializable
public final class TierOperationDto extends OperationDto {
    /**
     * Eager singleton holder through which callers reach the shared serializer.
     */
    public static final Companion Companion = new Companion(null);
    public final String operation;
    public final MSPOperationParameters parameters;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final KSerializer<TierOperationDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * A null operation is rejected by checkNotNullParameter, which throws before any field is set;
     * parameters may be null.
     */
    public TierOperationDto(String operation, MSPOperationParameters parameters) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        super();
        this.operation = operation;
        this.parameters = parameters;
    }

    @Override // de.talnolor.booking.service.OperationDto
    public String getOperation() {
        return this.operation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TierOperationDto)) {
            return false;
        }
        TierOperationDto tierOperationDto = (TierOperationDto) obj;
        // Two operations are equal only when both the names and the parameters match, each
        // compared null-aware.
        return Intrinsics.areEqual(this.operation, tierOperationDto.operation) && Intrinsics.areEqual(this.parameters, tierOperationDto.parameters);
    }

    @Override
    public int hashCode() {
        String operation = this.operation;
        int i = 0;
        int operationHash = operation != null ? operation.hashCode() : 0;
        MSPOperationParameters mspOperationParameters = this.parameters;
        if (mspOperationParameters != null) {
            i = mspOperationParameters.hashCode();
        }
        return (operationHash * 31) + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilders.of("TierOperationDto(operation=");
        sb.append(this.operation);
        sb.append(", parameters=");
        sb.append(this.parameters);
        sb.append(")");
        return sb.toString();
    }

    public static final class $serializer implements GeneratedSerializer<TierOperationDto> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor serialDesc;

        static {
            // Element 0, operation, is required (false) and element 1, parameters, is optional
            // (true); these indices map to the mask bits 1 and 2.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierOperationDto", INSTANCE, 2);
            pluginGeneratedSerialDescriptor.addElement("operation", false);
            pluginGeneratedSerialDescriptor.addElement("parameters", true);
            serialDesc = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public TierOperationDto deserialize(Decoder decoder) {
            MSPOperationParameters mspOperationParameters;
            int i;
            String operation = null;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            if (input.decodeSequentially()) {
                operation = input.decodeStringElement(serialDescriptor, 0);
                mspOperationParameters = input.decodeNullableSerializableElement(serialDescriptor, 1, MSPOperationParameters.$serializer.INSTANCE, null);
                // Integer.MAX_VALUE sets both bits, so the constructor sees operation and
                // parameters as present.
                i = Integer.MAX_VALUE;
            } else {
                boolean reading = true;
                i = 0;
                mspOperationParameters = null;
                while (reading) {
                    int index = input.decodeElementIndex(serialDescriptor);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        operation = input.decodeStringElement(serialDescriptor, 0);
                        i |= 1;
                    } else if (index == 1) {
                        mspOperationParameters = input.decodeNullableSerializableElement(serialDescriptor, 1, MSPOperationParameters.$serializer.INSTANCE, mspOperationParameters);
                        i |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            input.endStructure(serialDescriptor);
            // The mask decides the outcome: a missing operation throws in the constructor, and a
            // missing parameters element becomes null.
            return new TierOperationDto(i, operation, mspOperationParameters);
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            // Index order: plain String for operation and nullable MSPOperationParameters for
            // parameters, matching the descriptor's flags.
            return new KSerializer[]{StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(MSPOperationParameters.$serializer.INSTANCE)};
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY_SERIALIZER_ARRAY;
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, TierOperationDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            // Must run before this class's own elements so the parent's part comes first in the
            // output.
            OperationDto.writeSelf(value, output, serialDescriptor);
            output.encodeStringElement(serialDescriptor, 0, value.getOperation());
            if (!Intrinsics.areEqual(value.parameters, null) || output.shouldEncodeElementDefault(serialDescriptor, 1)) {
                output.encodeNullableSerializableElement(serialDescriptor, 1, MSPOperationParameters.$serializer.INSTANCE, value.parameters);
            }
            output.endStructure(serialDescriptor);
        }
    }

    /**
     * Passes the mask to the parent, then requires bit 1. Example: i = 2 (only parameters read)
     * throws, and i = 1 keeps operation and sets parameters to null.
     */
    public TierOperationDto(int i, String str, MSPOperationParameters mspOperationParameters) {
        super(i);
        // "operation" is required
        if (1 != (i & 1)) {
            PluginExceptionsKt.throwMissingFieldException(i, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.operation = str;
        // Bit 2 clear means no parameters element was read, so the declared default null is used.
        if ((i & 2) != 0) {
            this.parameters = mspOperationParameters;
        } else {
            this.parameters = null;
        }
    }
}
