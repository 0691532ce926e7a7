/*
 * Carries the result of an identity card check and serializes it with kotlinx.serialization. It
 * holds eight nullable scalar properties (six strings and two Booleans) plus a list of
 * IdentityCardCheckMobilityProvider entries. The nested $serializer defines nine elements in a
 * fixed index order, and only the list at index 8 is non-optional; the other eight are written
 * only when non-null or when the format asks for defaults. Decoding fills locals either in
 * sequence or by index, setting one mask bit per element (1 for index 0 up to 256 for index 8).
 * The mask-taking constructor then fails when bit 256 is missing and sets every other unflagged
 * property to null.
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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class IdentityCardCheckResultDto {
    /**
     * Static access point for the serializer; the null argument selects the marker constructor,
     * which only delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Element 0 and mask bit 1; null when the key is missing.
     */
    public final String id;

    /**
     * Element 1 and bit 2; kept as a raw string, because no date or time parsing happens in this
     * class.
     */
    public final String checkDateTime;

    /**
     * Element 2 and bit 4; a boxed Boolean, so a missing or null value stays distinct from false.
     */
    public final Boolean driversLicense;

    /**
     * Element 3 and bit 8; a three-state Boolean, like driversLicense.
     */
    public final Boolean identityCard;

    /**
     * Element 4 and bit 16; a free-form string.
     */
    public final String identType;

    /**
     * Element 5 and bit 32; only the name is stored, no file content.
     */
    public final String pdfFilename;

    /**
     * Element 6 and bit 64; a plain string, not an enum, so any value from the input is accepted.
     */
    public final String status;

    /**
     * Element 7 and bit 128; null when the key is missing.
     */
    public final String transactionId;

    /**
     * Element 8 and bit 256; the only property whose key must appear in the input, though the
     * value itself may be null.
     */
    public final List<IdentityCardCheckMobilityProvider> identityCardCheckMobilityProviders;

    // i flags the properties present in the input; only the provider list is required
    public IdentityCardCheckResultDto(int i, String id, String checkDateTime, Boolean driversLicense, Boolean identityCard, String identType, String pdfFilename, String status, String transactionId, List identityCardCheckMobilityProviders) {
        // Bit 256 is checked first, so a missing provider list fails before any field is assigned.
        // For example, mask 255 (all eight optional keys but no list) throws, while mask 256
        // succeeds with the other eight properties left null.
        if (256 != (i & 256)) {
            PluginExceptionsKt.throwMissingFieldException(i, 256, $serializer.INSTANCE.getDescriptor());
            // the call above always throws
            throw null;
        }
        // Each optional property keeps its argument only when its bit is set and ignores the
        // argument otherwise, so whatever is passed for an absent key has no effect.
        if ((i & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((i & 2) != 0) {
            this.checkDateTime = checkDateTime;
        } else {
            this.checkDateTime = null;
        }
        if ((i & 4) != 0) {
            this.driversLicense = driversLicense;
        } else {
            this.driversLicense = null;
        }
        if ((i & 8) != 0) {
            this.identityCard = identityCard;
        } else {
            this.identityCard = null;
        }
        if ((i & 16) != 0) {
            this.identType = identType;
        } else {
            this.identType = null;
        }
        if ((i & 32) != 0) {
            this.pdfFilename = pdfFilename;
        } else {
            this.pdfFilename = null;
        }
        if ((i & 64) != 0) {
            this.status = status;
        } else {
            this.status = null;
        }
        if ((i & 128) != 0) {
            this.transactionId = transactionId;
        } else {
            this.transactionId = null;
        }
        // No bit test is needed here, since reaching this line means bit 256 passed the check at
        // the top.
        this.identityCardCheckMobilityProviders = identityCardCheckMobilityProviders;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdentityCardCheckResultDto)) {
            return false;
        }
        IdentityCardCheckResultDto identityCardCheckResultDto = (IdentityCardCheckResultDto) obj;
        // Compares all nine properties in declaration order and stops at the first difference; two
        // nulls count as equal.
        return Intrinsics.areEqual(this.id, identityCardCheckResultDto.id) && Intrinsics.areEqual(this.checkDateTime, identityCardCheckResultDto.checkDateTime) && Intrinsics.areEqual(this.driversLicense, identityCardCheckResultDto.driversLicense) && Intrinsics.areEqual(this.identityCard, identityCardCheckResultDto.identityCard) && Intrinsics.areEqual(this.identType, identityCardCheckResultDto.identType) && Intrinsics.areEqual(this.pdfFilename, identityCardCheckResultDto.pdfFilename) && Intrinsics.areEqual(this.status, identityCardCheckResultDto.status) && Intrinsics.areEqual(this.transactionId, identityCardCheckResultDto.transactionId) && Intrinsics.areEqual(this.identityCardCheckMobilityProviders, identityCardCheckResultDto.identityCardCheckMobilityProviders);
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // Folds the nine hashes as h = 31 * h + next, starting from id, with null counting as 0;
        // int overflow simply wraps. For example, with only status = "x" set, the result is 961 *
        // 120 = 115320, because two more rounds of multiplying by 31 follow status.
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String checkDateTime = this.checkDateTime;
        int hashCode2 = (hashCode + (checkDateTime != null ? checkDateTime.hashCode() : 0)) * 31;
        Boolean driversLicense = this.driversLicense;
        int hashCode3 = (hashCode2 + (driversLicense != null ? driversLicense.hashCode() : 0)) * 31;
        Boolean identityCard = this.identityCard;
        int hashCode4 = (hashCode3 + (identityCard != null ? identityCard.hashCode() : 0)) * 31;
        String identType = this.identType;
        int hashCode5 = (hashCode4 + (identType != null ? identType.hashCode() : 0)) * 31;
        String pdfFilename = this.pdfFilename;
        int hashCode6 = (hashCode5 + (pdfFilename != null ? pdfFilename.hashCode() : 0)) * 31;
        String status = this.status;
        int hashCode7 = (hashCode6 + (status != null ? status.hashCode() : 0)) * 31;
        String transactionId = this.transactionId;
        int hashCode8 = (hashCode7 + (transactionId != null ? transactionId.hashCode() : 0)) * 31;
        List<IdentityCardCheckMobilityProvider> list = this.identityCardCheckMobilityProviders;
        return hashCode8 + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints all nine properties in declaration order as name=value pairs; the provider list
        // appears through its own toString, nulls as the word null.
        StringBuilder builder = new StringBuilder("IdentityCardCheckResultDto(id=");
        builder.append(this.id);
        builder.append(", checkDateTime=");
        builder.append(this.checkDateTime);
        builder.append(", driversLicense=");
        builder.append(this.driversLicense);
        builder.append(", identityCard=");
        builder.append(this.identityCard);
        builder.append(", identType=");
        builder.append(this.identType);
        builder.append(", pdfFilename=");
        builder.append(this.pdfFilename);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", transactionId=");
        builder.append(this.transactionId);
        builder.append(", identityCardCheckMobilityProviders=");
        builder.append(this.identityCardCheckMobilityProviders);
        builder.append(")");
        return builder.toString();
    }

    public static final class $serializer implements GeneratedSerializer<IdentityCardCheckResultDto> {
        /**
         * A single stateless serializer, reached through INSTANCE; the descriptor built in the
         * static block is shared by every call.
         */
        public static final $serializer INSTANCE = new $serializer();

        private static final SerialDescriptor $$serialDesc;

        static {
            // Nine elements are added in this order, and index k pairs with mask bit 1 << k; for
            // example, status at index 6 is bit 64. Only the final element is added as
            // non-optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.IdentityCardCheckResultDto", INSTANCE, 9);
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("checkDateTime", true);
            pluginGeneratedSerialDescriptor.addElement("driversLicense", true);
            pluginGeneratedSerialDescriptor.addElement("identityCard", true);
            pluginGeneratedSerialDescriptor.addElement("identType", true);
            pluginGeneratedSerialDescriptor.addElement("pdfFilename", true);
            pluginGeneratedSerialDescriptor.addElement("status", true);
            pluginGeneratedSerialDescriptor.addElement("transactionId", true);
            pluginGeneratedSerialDescriptor.addElement("identityCardCheckMobilityProviders", false);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, IdentityCardCheckResultDto identityCardCheckResultDto) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each of the first eight properties is skipped when null unless the format asks for
            // defaults, so the output may leave out any of those keys.
            if (!Intrinsics.areEqual(identityCardCheckResultDto.id, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, identityCardCheckResultDto.id);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.checkDateTime, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, identityCardCheckResultDto.checkDateTime);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.driversLicense, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, identityCardCheckResultDto.driversLicense);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.identityCard, null) || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, identityCardCheckResultDto.identityCard);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.identType, null) || output.shouldEncodeElementDefault(descriptor, 4)) {
                output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, identityCardCheckResultDto.identType);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.pdfFilename, null) || output.shouldEncodeElementDefault(descriptor, 5)) {
                output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, identityCardCheckResultDto.pdfFilename);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.status, null) || output.shouldEncodeElementDefault(descriptor, 6)) {
                output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, identityCardCheckResultDto.status);
            }
            if (!Intrinsics.areEqual(identityCardCheckResultDto.transactionId, null) || output.shouldEncodeElementDefault(descriptor, 7)) {
                output.encodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, identityCardCheckResultDto.transactionId);
            }
            // The list is always written, even when null, because it is not optional; a null list
            // is encoded as an explicit null.
            output.encodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(IdentityCardCheckMobilityProvider.$serializer.INSTANCE), identityCardCheckResultDto.identityCardCheckMobilityProviders);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
            // The order must match the descriptor indices; the list serializer is wrapped as
            // nullable, in line with the nullable read and write of element 8.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(IdentityCardCheckMobilityProvider.$serializer.INSTANCE))};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        public IdentityCardCheckResultDto deserialize(Decoder decoder) {
            String checkDateTime;
            Boolean driversLicense;
            Boolean identityCard;
            int i;
            String id;
            String identType;
            String pdfFilename;
            String status;
            String transactionId;
            List list;
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Sequential formats deliver all nine elements in descriptor order, with the list
            // last, so each is read once with no index loop.
            if (input.decodeSequentially()) {
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                String decodedId = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                String decodedCheckDateTime = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
                Boolean decodedDriversLicense = input.decodeNullableSerializableElement(descriptor, 2, booleanSerializer, null);
                Boolean decodedIdentityCard = input.decodeNullableSerializableElement(descriptor, 3, booleanSerializer, null);
                String decodedIdentType = input.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                String decodedPdfFilename = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                String decodedStatus = input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
                String decodedTransactionId = input.decodeNullableSerializableElement(descriptor, 7, stringSerializer, null);
                List decodedList = (List) input.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(IdentityCardCheckMobilityProvider.$serializer.INSTANCE), null);
                checkDateTime = decodedCheckDateTime;
                transactionId = decodedTransactionId;
                list = decodedList;
                identType = decodedIdentType;
                status = decodedStatus;
                pdfFilename = decodedPdfFilename;
                identityCard = decodedIdentityCard;
                driversLicense = decodedDriversLicense;
                // sequential decoding reads every property
                i = Integer.MAX_VALUE;
                id = decodedId;
            } else {
                String identTypeValue = null;
                String checkDateTimeValue = null;
                Boolean driversLicenseValue = null;
                Boolean identityCardValue = null;
                String transactionIdValue = null;
                String statusValue = null;
                String pdfFilenameValue = null;
                // seen gathers one bit for each key read; for example, the keys id, status and the
                // list give 1 | 64 | 256 = 321.
                int seen = 0;
                String idValue = null;
                List listValue = null;
                while (true) {
                    // Index -1 (DECODE_DONE) copies the gathered values out, and each element case
                    // uses continue to fetch the next key.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    switch (decodeElementIndex) {
                        case -1:
                            identType = identTypeValue;
                            List collectedList = listValue;
                            checkDateTime = checkDateTimeValue;
                            driversLicense = driversLicenseValue;
                            identityCard = identityCardValue;
                            i = seen;
                            id = idValue;
                            pdfFilename = pdfFilenameValue;
                            status = statusValue;
                            transactionId = transactionIdValue;
                            list = collectedList;
                            // This break leaves only the switch, and the break after the switch
                            // then ends the while loop.
                            break;
                        case 0:
                            idValue = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, idValue);
                            seen |= 1;
                            continue;
                        case 1:
                            checkDateTimeValue = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, checkDateTimeValue);
                            seen |= 2;
                            continue;
                        case 2:
                            driversLicenseValue = input.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, driversLicenseValue);
                            seen |= 4;
                            continue;
                        case 3:
                            identityCardValue = input.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, identityCardValue);
                            seen |= 8;
                            continue;
                        case 4:
                            identTypeValue = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, identTypeValue);
                            seen |= 16;
                            continue;
                        case 5:
                            pdfFilenameValue = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, pdfFilenameValue);
                            seen |= 32;
                            continue;
                        case 6:
                            statusValue = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, statusValue);
                            seen |= 64;
                            continue;
                        case 7:
                            transactionIdValue = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer.INSTANCE, transactionIdValue);
                            seen |= 128;
                            continue;
                        case 8:
                            // The list is read as nullable, so an explicit null still sets bit 256
                            // and passes the constructor check with a null list.
                            listValue = (List) input.decodeNullableSerializableElement(descriptor, 8, new ArrayListSerializer<>(IdentityCardCheckMobilityProvider.$serializer.INSTANCE), listValue);
                            seen |= 256;
                            continue;
                        default:
                            // Any index outside 0 to 8 means the input holds a key the descriptor
                            // does not know, and decoding stops with an exception.
                            throw new UnknownFieldException(decodeElementIndex);
                    }
                    break;
                }
            }
            // The structure is closed only after every element has been read, and before the
            // constructor runs its checks.
            input.endStructure(descriptor);
            // The mask lets the constructor enforce the list requirement; Integer.MAX_VALUE from
            // the sequential path has every bit set, so that path always passes.
            return new IdentityCardCheckResultDto(i, id, checkDateTime, driversLicense, identityCard, identType, pdfFilename, status, transactionId, list);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final KSerializer<IdentityCardCheckResultDto> serializer() {
            return $serializer.INSTANCE;
        }

        public Companion(DefaultConstructorMarker d) {
            this();
        }
    }
}
