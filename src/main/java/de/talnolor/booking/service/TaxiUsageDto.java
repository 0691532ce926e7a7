/*
 * Holds one taxi usage record of ten nullable fields and converts it to and from
 * kotlinx.serialization formats through the nested $serializer singleton. Decoding gathers the
 * fields into locals and tracks which keys arrived in a bit mask. It hands both to the mask-taking
 * constructor, which nulls every absent field and rejects input that lacks provider. Encoding
 * writes provider every time and writes each other field only when it is non-null or the encoder
 * asks for defaults. The descriptor built once in the serializer's static block fixes each field's
 * index, name and optional flag, and decoding, encoding and childSerializers all follow that index
 * order.
 */
package de.talnolor.booking.service;

import java.util.List;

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
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import strings.StringBuilders;

/**
 * Extends UsageDto and answers its accessors from these fields; every field is final and set once
 * in a constructor, and equality and hashing use all ten.
 */
@Serializable
public final class TaxiUsageDto extends UsageDto {
    /**
     * Static entry point for TaxiUsageDto.serializer(); the null marker passed here is ignored by
     * the marker constructor.
     */
    public static final TaxiUsageDto.Companion Companion = new TaxiUsageDto.Companion(null);
    public final String createdAt;
    public final String modifiedAt;
    public final String orderId;
    public final String bookingId;
    public final String customerUid;
    public final String provider;
    /**
     * Null when the input had no operations key; elements are read and written with an
     * ArrayListSerializer over UsageOperationDto.
     */
    public final List<UsageOperationDto> operations;
    public final String stateTimestamp;
    public final String state;
    /**
     * Bound to GefosStateProperties; its serializer is built on each use from
     * GefosStateProperties' own serializer.
     */
    public final UsageDescriptorDto<GefosStateProperties> descriptor;

    // Used by the generated serializer; each bit of seen marks a field that was present in the input.
    public TaxiUsageDto(int seen, String createdAt, String modifiedAt, String orderId, String bookingId,
            String customerUid, String provider, List<UsageOperationDto> operations, String stateTimestamp,
            String state, UsageDescriptorDto<GefosStateProperties> descriptor) {
        super();
        // provider is the only required field
        if (32 != (seen & 0x20)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 32, $serializer.INSTANCE.getDescriptor());
            // Never reached because the call above throws; it ends this path so Java does not
            // demand that the final fields be assigned on it.
            throw null;
        }
        // Each optional field keeps the passed value only when its bit is set and becomes null
        // otherwise, so whatever the caller passed for an absent key is dropped; with seen 0x21
        // only createdAt and provider are kept.
        if ((seen & 1) != 0) {
            this.createdAt = createdAt;
        } else {
            this.createdAt = null;
        }
        if ((seen & 2) != 0) {
            this.modifiedAt = modifiedAt;
        } else {
            this.modifiedAt = null;
        }
        if ((seen & 4) != 0) {
            this.orderId = orderId;
        } else {
            this.orderId = null;
        }
        if ((seen & 8) != 0) {
            this.bookingId = bookingId;
        } else {
            this.bookingId = null;
        }
        if ((seen & 0x10) != 0) {
            this.customerUid = customerUid;
        } else {
            this.customerUid = null;
        }
        // No bit test is needed because the check above already guarantees the provider bit,
        // though the value itself can still be null since element 5 is read with a nullable
        // serializer.
        this.provider = provider;
        if ((seen & 0x40) != 0) {
            this.operations = operations;
        } else {
            this.operations = null;
        }
        if ((seen & 0x80) != 0) {
            this.stateTimestamp = stateTimestamp;
        } else {
            this.stateTimestamp = null;
        }
        if ((seen & 0x100) != 0) {
            this.state = state;
        } else {
            this.state = null;
        }
        if ((seen & 0x200) != 0) {
            this.descriptor = descriptor;
        } else {
            this.descriptor = null;
        }
    }

    /**
     * Defaults for direct construction: every field null except provider. Decoding never comes
     * through here, so a document without provider fails rather than taking this default.
     */
    public TaxiUsageDto() {
        createdAt = null;
        modifiedAt = null;
        orderId = null;
        bookingId = null;
        customerUid = null;
        provider = "taxi_deutschland";
        operations = null;
        stateTimestamp = null;
        state = null;
        descriptor = null;
    }

    @Override
    public String getId() {
        return createdAt;
    }

    @Override
    public String getType() {
        return customerUid;
    }

    /**
     * Answers with provider, which every decoded instance had as a key in its input and which the
     * no-arg constructor fills.
     */
    @Override
    public String getCode() {
        return provider;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getReference() {
        return state;
    }

    /**
     * Returns the decoded descriptor as is, null when its key was absent.
     */
    @Override
    public UsageDescriptorDto<GefosStateProperties> getDescriptor2() {
        return descriptor;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut first; otherwise the other object must be a TaxiUsageDto (the class is
        // final, so no subclass can match) with all ten fields equal, compared null-safely so two
        // nulls count as equal.
        if (this != o) {
            if (o instanceof TaxiUsageDto) {
                TaxiUsageDto dto = (TaxiUsageDto) o;
                if (Intrinsics.areEqual(createdAt, dto.createdAt) && Intrinsics.areEqual(modifiedAt, dto.modifiedAt)
                        && Intrinsics.areEqual(orderId, dto.orderId) && Intrinsics.areEqual(bookingId, dto.bookingId)
                        && Intrinsics.areEqual(customerUid, dto.customerUid)
                        && Intrinsics.areEqual(provider, dto.provider)
                        && Intrinsics.areEqual(operations, dto.operations)
                        && Intrinsics.areEqual(stateTimestamp, dto.stateTimestamp)
                        && Intrinsics.areEqual(state, dto.state) && Intrinsics.areEqual(descriptor, dto.descriptor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting null as 0, so equal
        // objects hash alike; with only provider set the result is provider.hashCode() * 31^4 =
        // provider.hashCode() * 923521, wrapping on int overflow, and with every field null it is
        // 0.
        int result = (createdAt != null ? createdAt.hashCode() : 0) * 31;
        result = (result + (modifiedAt != null ? modifiedAt.hashCode() : 0)) * 31;
        result = (result + (orderId != null ? orderId.hashCode() : 0)) * 31;
        result = (result + (bookingId != null ? bookingId.hashCode() : 0)) * 31;
        result = (result + (customerUid != null ? customerUid.hashCode() : 0)) * 31;
        result = (result + (provider != null ? provider.hashCode() : 0)) * 31;
        result = (result + (operations != null ? operations.hashCode() : 0)) * 31;
        result = (result + (stateTimestamp != null ? stateTimestamp.hashCode() : 0)) * 31;
        result = (result + (state != null ? state.hashCode() : 0)) * 31;
        return result + (descriptor != null ? descriptor.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order inside TaxiUsageDto(...), each as name=value
        // separated by a comma and space.
        return StringBuilders.of("TaxiUsageDto(createdAt=").append(createdAt).append(", modifiedAt=")
                .append(modifiedAt).append(", orderId=").append(orderId).append(", bookingId=").append(bookingId)
                .append(", customerUid=").append(customerUid).append(", provider=").append(provider)
                .append(", operations=").append(operations).append(", stateTimestamp=").append(stateTimestamp)
                .append(", state=").append(state).append(", descriptor=").append(descriptor).append(")")
                .toString();
    }

    /**
     * Singleton serializer whose element indices 0 to 9 follow the field order; INSTANCE and the
     * shared descriptor are both set in the static block at the end.
     */
    public static final class $serializer
            implements GeneratedSerializer<TaxiUsageDto> {
        public static final TaxiUsageDto.$serializer INSTANCE;
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per element in index order, each wrapped as nullable so any field,
            // provider included, may be read as an explicit null; the list and descriptor
            // serializers are created anew on each call.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new ArrayListSerializer<UsageOperationDto>(UsageOperationDto.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new UsageDescriptorDto.$serializer<GefosStateProperties>(GefosStateProperties.$serializer.INSTANCE))};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public TaxiUsageDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = $$serialDesc;
            // Every return path below ends this structure with endStructure before building the
            // result.
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Sequential mode reads every element in index order without keys, so all ten count as
            // present and Integer.MAX_VALUE sets every bit, which also satisfies the provider
            // check.
            if (compositeDecoder.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                String createdAt = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, null);
                String modifiedAt = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                String orderId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                String bookingId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                String customerUid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, null);
                String provider = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, null);
                List<UsageOperationDto> operations = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, new ArrayListSerializer<UsageOperationDto>(UsageOperationDto.$serializer.INSTANCE), null);
                String stateTimestamp = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, null);
                String state = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, null);
                UsageDescriptorDto<GefosStateProperties> descriptor = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, new UsageDescriptorDto.$serializer<GefosStateProperties>(GefosStateProperties.$serializer.INSTANCE), null);
                compositeDecoder.endStructure(serialDescriptor);
                return new TaxiUsageDto(Integer.MAX_VALUE, createdAt, modifiedAt, orderId, bookingId, customerUid, provider, operations, stateTimestamp, state, descriptor);
            }
            // Keyed mode: locals start null and seen starts at 0, then each element read sets bit
            // 1 << index; for example reading provider at index 5 ORs in 32.
            String createdAt = null;
            String modifiedAt = null;
            String orderId = null;
            String bookingId = null;
            String customerUid = null;
            String provider = null;
            List<UsageOperationDto> operations = null;
            String stateTimestamp = null;
            String state = null;
            UsageDescriptorDto<GefosStateProperties> descriptor = null;
            int seen = 0;
            while (true) {
                // -1 marks the end of the structure; any index outside 0 to 9 reaches the default
                // branch and throws UnknownFieldException.
                int decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor);
                switch (decodeElementIndex) {
                    case -1: {
                        compositeDecoder.endStructure(serialDescriptor);
                        // Absent fields and a missing provider are settled by the constructor from
                        // seen, not here.
                        return new TaxiUsageDto(seen, createdAt, modifiedAt, orderId, bookingId, customerUid, provider, operations, stateTimestamp, state, descriptor);
                    }
                    case 0: {
                        // The current local is passed as the previous value, so a key repeated in
                        // the input is decoded again over what was read before.
                        createdAt = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, createdAt);
                        seen |= 1;
                        break;
                    }
                    case 1: {
                        modifiedAt = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, modifiedAt);
                        seen |= 2;
                        break;
                    }
                    case 2: {
                        orderId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, orderId);
                        seen |= 4;
                        break;
                    }
                    case 3: {
                        bookingId = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, bookingId);
                        seen |= 8;
                        break;
                    }
                    case 4: {
                        customerUid = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, customerUid);
                        seen |= 16;
                        break;
                    }
                    case 5: {
                        provider = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, provider);
                        seen |= 32;
                        break;
                    }
                    case 6: {
                        operations = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, new ArrayListSerializer<UsageOperationDto>(UsageOperationDto.$serializer.INSTANCE), operations);
                        seen |= 64;
                        break;
                    }
                    case 7: {
                        stateTimestamp = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, stateTimestamp);
                        seen |= 128;
                        break;
                    }
                    case 8: {
                        state = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, state);
                        seen |= 256;
                        break;
                    }
                    case 9: {
                        // As in childSerializers, a fresh descriptor serializer for
                        // GefosStateProperties is built for this element.
                        descriptor = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 9, new UsageDescriptorDto.$serializer<GefosStateProperties>(GefosStateProperties.$serializer.INSTANCE), descriptor);
                        seen |= 512;
                        break;
                    }
                    default: {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
            }
        }

        @Override
        public void serialize(Encoder encoder, TaxiUsageDto taxiUsageDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            // Both arguments are checked for null before any structure is begun on the encoder.
            Intrinsics.checkNotNullParameter(taxiUsageDto, "value");
            SerialDescriptor serialDescriptor = $$serialDesc;
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // Optional fields are written only when set or when defaults are to be encoded
            if (!Intrinsics.areEqual(taxiUsageDto.createdAt, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, taxiUsageDto.createdAt);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.modifiedAt, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, taxiUsageDto.modifiedAt);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.orderId, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, taxiUsageDto.orderId);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.bookingId, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, taxiUsageDto.bookingId);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.customerUid, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, taxiUsageDto.customerUid);
            }
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Element 5 is written without a null or default test, even when provider is null,
            // because it is the one element not marked optional in the descriptor.
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, taxiUsageDto.provider);
            if (!Intrinsics.areEqual(taxiUsageDto.operations, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 6)) {
                // Uses the same list serializer shape as decoding, so the encoded operations can
                // be read back by deserialize.
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 6, new ArrayListSerializer<UsageOperationDto>(UsageOperationDto.$serializer.INSTANCE), taxiUsageDto.operations);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.stateTimestamp, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 7)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, taxiUsageDto.stateTimestamp);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.state, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 8)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 8, stringSerializer, taxiUsageDto.state);
            }
            if (!Intrinsics.areEqual(taxiUsageDto.descriptor, null) || compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 9)) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 9, new UsageDescriptorDto.$serializer<GefosStateProperties>(GefosStateProperties.$serializer.INSTANCE), taxiUsageDto.descriptor);
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // TaxiUsageDto has no type parameters, so this is the shared empty array; the
            // GefosStateProperties binding sits in the element serializers instead.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        static {
            TaxiUsageDto.$serializer $serializer;
            // INSTANCE is assigned before the descriptor is built because the descriptor
            // constructor receives the serializer itself; the element count 10 must match the ten
            // addElement calls below.
            INSTANCE = $serializer = new TaxiUsageDto.$serializer();
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TaxiUsageDto", $serializer, 10);
            pluginGeneratedSerialDescriptor.addElement("createdAt", true);
            pluginGeneratedSerialDescriptor.addElement("modifiedAt", true);
            pluginGeneratedSerialDescriptor.addElement("orderId", true);
            pluginGeneratedSerialDescriptor.addElement("bookingId", true);
            pluginGeneratedSerialDescriptor.addElement("customerUid", true);
            // The false flag marks provider as required, matching the 0x20 check in the
            // constructor; every other element is optional.
            pluginGeneratedSerialDescriptor.addElement("provider", false);
            pluginGeneratedSerialDescriptor.addElement("operations", true);
            pluginGeneratedSerialDescriptor.addElement("stateTimestamp", true);
            pluginGeneratedSerialDescriptor.addElement("state", true);
            pluginGeneratedSerialDescriptor.addElement("descriptor", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }
    }

    /**
     * Holds serializer(); the marker constructor only delegates to the no-arg one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        public final KSerializer<TaxiUsageDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
