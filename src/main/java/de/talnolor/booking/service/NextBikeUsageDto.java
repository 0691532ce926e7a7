/*
 * Holds a usage record made of strings, a list of operations and a descriptor, and reads and
 * writes it with kotlinx.serialization. The nested serializer maps the ten fields to ten elements
 * whose serial names partly differ from the field names: code is written as "provider", state as
 * "stateTimestamp", reference as "state" and usageDescriptor as "descriptor". Only "provider" is
 * required. Deserialize tracks the elements it saw in a bitmask, and the many-argument constructor
 * rejects input lacking bit 0x20 and sets every other field to null when its bit is missing. The
 * overridden getters read these fields, with getId returning createdAt and getType returning
 * customerUid.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import strings.StringBuilders;

@Serializable
public final class NextBikeUsageDto extends UsageDto {
    public static final Companion Companion = new Companion(null);
    public final String createdAt;
    public final String modifiedAt;
    public final String orderId;
    public final String bookingId;
    public final String customerUid;
    /**
     * Set to "nextbike" only by the no-argument constructor; the deserializing constructor stores
     * whatever the required provider element held, which can be null because that element is
     * decoded with a nullable serializer.
     */
    public final String code;
    /**
     * Null when absent; otherwise it is read and written as a list of UsageOperationDto through
     * ArrayListSerializer.
     */
    public final List<UsageOperationDto> operations;
    public final String state;
    public final String reference;
    /**
     * Serialized under the name "descriptor" through a UsageDescriptorDto serializer parameterised
     * with NextbikeBookingStateProperties.
     */
    public final UsageDescriptorDto<NextbikeBookingStateProperties> usageDescriptor;

    /**
     * Every field starts null except code, so serializing an instance built here writes the
     * provider element as "nextbike" and omits all optional elements unless the format requests
     * defaults.
     */
    public NextBikeUsageDto() {
        createdAt = null;
        modifiedAt = null;
        orderId = null;
        bookingId = null;
        customerUid = null;
        code = "nextbike";
        operations = null;
        state = null;
        reference = null;
        usageDescriptor = null;
    }

    @Override
    public String getId() {
        return this.createdAt;
    }

    @Override
    public String getType() {
        return this.customerUid;
    }

    @Override
    public UsageDescriptorDto<NextbikeBookingStateProperties> getUsageDescriptor() {
        return this.usageDescriptor;
    }

    @Override
    public String getState() {
        return this.state;
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NextBikeUsageDto) {
                NextBikeUsageDto other = (NextBikeUsageDto) obj;
                // Compares all ten fields null-safely in declaration order; the first field that
                // differs ends the check with false.
                return Intrinsics.areEqual(this.createdAt, other.createdAt) && Intrinsics.areEqual(this.modifiedAt, other.modifiedAt) && Intrinsics.areEqual(this.orderId, other.orderId) && Intrinsics.areEqual(this.bookingId, other.bookingId) && Intrinsics.areEqual(this.customerUid, other.customerUid) && Intrinsics.areEqual(this.code, other.code) && Intrinsics.areEqual(this.operations, other.operations) && Intrinsics.areEqual(this.state, other.state) && Intrinsics.areEqual(this.reference, other.reference) && Intrinsics.areEqual(this.usageDescriptor, other.usageDescriptor);
            }
            return false;
        }
        return true;
    }

    @Override
    public String getReference() {
        return this.reference;
    }

    @Override
    public int hashCode() {
        // Folds the ten field hashes in declaration order as result * 31 + next, with null
        // counting as 0 and int overflow wrapping. For example, if only code is set, with hash h,
        // the result is h * 31^4, because four fields follow code.
        int result = createdAt == null ? 0 : createdAt.hashCode();
        result = result * 31 + (modifiedAt == null ? 0 : modifiedAt.hashCode());
        result = result * 31 + (orderId == null ? 0 : orderId.hashCode());
        result = result * 31 + (bookingId == null ? 0 : bookingId.hashCode());
        result = result * 31 + (customerUid == null ? 0 : customerUid.hashCode());
        result = result * 31 + (code == null ? 0 : code.hashCode());
        result = result * 31 + (operations == null ? 0 : operations.hashCode());
        result = result * 31 + (state == null ? 0 : state.hashCode());
        result = result * 31 + (reference == null ? 0 : reference.hashCode());
        result = result * 31 + (usageDescriptor == null ? 0 : usageDescriptor.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The labels follow the serial names rather than the field names, so code prints as
        // provider, state as stateTimestamp, reference as state and usageDescriptor as descriptor.
        return StringBuilders.of("NextBikeUsageDto(createdAt=").append(createdAt).append(", modifiedAt=").append(modifiedAt)
                .append(", orderId=").append(orderId).append(", bookingId=").append(bookingId).append(", customerUid=")
                .append(customerUid).append(", provider=").append(code).append(", operations=").append(operations)
                .append(", stateTimestamp=").append(state).append(", state=").append(reference).append(", descriptor=")
                .append(usageDescriptor).append(")").toString();
    }

    public static final class $serializer implements GeneratedSerializer<NextBikeUsageDto> {
        private static final SerialDescriptor $$serialDesc;
        public static final $serializer INSTANCE = new $serializer();

        private $serializer() {
        }

        static {
            // These ten elements, in this order, define the indices 0 to 9 used throughout the
            // serializer; every element except "provider" passes true and may therefore be absent
            // from the input.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.NextBikeUsageDto", INSTANCE, 10);
            pluginGeneratedSerialDescriptor.addElement("createdAt", true);
            pluginGeneratedSerialDescriptor.addElement("modifiedAt", true);
            pluginGeneratedSerialDescriptor.addElement("orderId", true);
            pluginGeneratedSerialDescriptor.addElement("bookingId", true);
            pluginGeneratedSerialDescriptor.addElement("customerUid", true);
            pluginGeneratedSerialDescriptor.addElement("provider", false);
            pluginGeneratedSerialDescriptor.addElement("operations", true);
            pluginGeneratedSerialDescriptor.addElement("stateTimestamp", true);
            pluginGeneratedSerialDescriptor.addElement("state", true);
            pluginGeneratedSerialDescriptor.addElement("descriptor", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One nullable serializer per element in index order: strings at indices 0 to 5, 7 and
            // 8, an ArrayListSerializer of UsageOperationDto at 6, and the parameterised
            // UsageDescriptorDto serializer at 9.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(UsageOperationDto.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new UsageDescriptorDto.$serializer<>(NextbikeBookingStateProperties.$serializer.INSTANCE))};
        }

        @Override
        public void serialize(Encoder encoder, NextBikeUsageDto value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // Each optional field follows the same pattern: it is written when non-null or when
            // the format asks for defaults, so null fields are usually omitted from the output.
            if (!Intrinsics.areEqual(value.createdAt, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, value.createdAt);
            }
            if (!Intrinsics.areEqual(value.modifiedAt, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.modifiedAt);
            }
            if (!Intrinsics.areEqual(value.orderId, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, value.orderId);
            }
            if (!Intrinsics.areEqual(value.bookingId, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, value.bookingId);
            }
            if (!Intrinsics.areEqual(value.customerUid, null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, value.customerUid);
            }
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // The provider is a required field and is always written.
            output.encodeNullableSerializableElement(serialDesc, 5, stringSerializer, value.code);
            if (!Intrinsics.areEqual(value.operations, null) || output.shouldEncodeElementDefault(serialDesc, 6)) {
                output.encodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(UsageOperationDto.$serializer.INSTANCE), value.operations);
            }
            if (!Intrinsics.areEqual(value.state, null) || output.shouldEncodeElementDefault(serialDesc, 7)) {
                output.encodeNullableSerializableElement(serialDesc, 7, stringSerializer, value.state);
            }
            if (!Intrinsics.areEqual(value.reference, null) || output.shouldEncodeElementDefault(serialDesc, 8)) {
                output.encodeNullableSerializableElement(serialDesc, 8, stringSerializer, value.reference);
            }
            if (!Intrinsics.areEqual(value.usageDescriptor, null) || output.shouldEncodeElementDefault(serialDesc, 9)) {
                output.encodeNullableSerializableElement(serialDesc, 9, new UsageDescriptorDto.$serializer<>(NextbikeBookingStateProperties.$serializer.INSTANCE), value.usageDescriptor);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public NextBikeUsageDto deserialize(Decoder decoder) {
            int i;
            String createdAt = null;
            String modifiedAt;
            String orderId;
            String bookingId;
            String customerUid;
            String code;
            List operations;
            String state;
            String reference;
            UsageDescriptorDto usageDescriptor;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = $$serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            // Sequential mode reads all ten elements in index order and sets the mask to
            // Integer.MAX_VALUE, whose 0x20 bit satisfies the provider check even if the decoded
            // provider is null.
            if (input.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                createdAt = input.decodeNullableSerializableElement(serialDesc, 0, stringSerializer, null);
                modifiedAt = input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                orderId = input.decodeNullableSerializableElement(serialDesc, 2, stringSerializer, null);
                bookingId = input.decodeNullableSerializableElement(serialDesc, 3, stringSerializer, null);
                customerUid = input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
                code = input.decodeNullableSerializableElement(serialDesc, 5, stringSerializer, null);
                operations = input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(UsageOperationDto.$serializer.INSTANCE), null);
                state = input.decodeNullableSerializableElement(serialDesc, 7, stringSerializer, null);
                reference = input.decodeNullableSerializableElement(serialDesc, 8, stringSerializer, null);
                usageDescriptor = input.decodeNullableSerializableElement(serialDesc, 9, new UsageDescriptorDto.$serializer<>(NextbikeBookingStateProperties.$serializer.INSTANCE), null);
                i = Integer.MAX_VALUE;
            } else {
                // In indexed mode every local starts null and the mask starts empty; elements may
                // arrive in any order, and each sets only its own bit.
                i = 0;
                usageDescriptor = null;
                reference = null;
                operations = null;
                state = null;
                code = null;
                customerUid = null;
                bookingId = null;
                modifiedAt = null;
                orderId = null;
                boolean reading = true;
                while (reading) {
                    int x = input.decodeElementIndex(serialDesc);
                    // Index n sets bit 1 << n, so indices 0 to 9 map to 0x1 through 0x200. For
                    // input holding only provider and orderId, the mask is 0x20 | 0x4 = 0x24,
                    // which passes the provider check and keeps just those two fields. An index of
                    // -1 ends the loop, and any other unlisted index fails with
                    // UnknownFieldException.
                    switch (x) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            createdAt = input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, createdAt);
                            i |= 1;
                            break;
                        case 1:
                            modifiedAt = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, modifiedAt);
                            i |= 2;
                            break;
                        case 2:
                            orderId = input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, orderId);
                            i |= 4;
                            break;
                        case 3:
                            bookingId = input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, bookingId);
                            i |= 8;
                            break;
                        case 4:
                            customerUid = input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, customerUid);
                            i |= 0x10;
                            break;
                        case 5:
                            code = input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, code);
                            i |= 0x20;
                            break;
                        case 6:
                            operations = input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer<>(UsageOperationDto.$serializer.INSTANCE), operations);
                            i |= 0x40;
                            break;
                        case 7:
                            state = input.decodeNullableSerializableElement(serialDesc, 7, StringSerializer.INSTANCE, state);
                            i |= 0x80;
                            break;
                        case 8:
                            reference = input.decodeNullableSerializableElement(serialDesc, 8, StringSerializer.INSTANCE, reference);
                            i |= 0x100;
                            break;
                        case 9:
                            usageDescriptor = input.decodeNullableSerializableElement(serialDesc, 9, new UsageDescriptorDto.$serializer<>(NextbikeBookingStateProperties.$serializer.INSTANCE), usageDescriptor);
                            i |= 0x200;
                            break;
                        default:
                            throw new UnknownFieldException(x);
                    }
                }
            }
            input.endStructure(serialDesc);
            // Passes the decoded values and the mask as they are; the provider check and the
            // nulling of unseen fields happen in the constructor, not here.
            return new NextBikeUsageDto(i, createdAt, modifiedAt, orderId, bookingId, customerUid, code, operations, state, reference, usageDescriptor);
        }
    }

    // Used by the generated serializer; seen holds one bit per decoded field, bit 0x20 (provider) is required.
    public NextBikeUsageDto(int seen, String createdAt, String modifiedAt, String orderId, String bookingId,
            String customerUid, String code, List operations, String state, String reference,
            UsageDescriptorDto usageDescriptor) {
        super();
        // Without bit 0x20 the provider element was never read, so construction fails through
        // throwMissingFieldException, which gets the mask, the required bits 32 and the
        // descriptor. For a mask of 0x24 the check passes, because 0x24 & 0x20 is 32.
        if (32 != (seen & 0x20)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 32, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each optional field is kept only when its bit is set; otherwise it is set to null and
        // the argument is discarded.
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
        // code needs no bit test here, because the check above has already ensured that provider
        // was seen.
        this.code = code;
        if ((seen & 0x40) != 0) {
            this.operations = operations;
        } else {
            this.operations = null;
        }
        if ((seen & 0x80) != 0) {
            this.state = state;
        } else {
            this.state = null;
        }
        if ((seen & 0x100) != 0) {
            this.reference = reference;
        } else {
            this.reference = null;
        }
        if ((seen & 0x200) != 0) {
            this.usageDescriptor = usageDescriptor;
        } else {
            this.usageDescriptor = null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the serializer singleton, the entry point for encoding or decoding this class.
         */
        public final KSerializer<NextBikeUsageDto> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
