/*
 * Holds optional vehicle and price details of an offer and converts them to and from
 * kotlinx.serialization formats. All eleven properties are nullable and optional. The nested
 * $serializer reads elements by index into locals and records each one it saw in a bit mask. It
 * then hands mask and values to the mask constructor, which keeps the values it saw and sets the
 * rest to null. Writing runs the other way: OfferProperties.writeSelf writes the parent's part
 * first, then each property follows whose value is non-null or whose default the encoder asks for.
 * equals, hashCode, toString, the descriptor and childSerializers all cover the same eleven
 * properties in one order, so changing the property list means changing all of them.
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

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import strings.StringBuilders;

/**
 * Anbieterspezifische Informationen zu einem Angebot.
 *
 * @property rentalPausedPricePerMinute Preis Pausiert pro Minute.
 */
@Serializable
public final class TierOfferProperties extends OfferProperties {
    /**
     * Eager singleton holder through which callers reach the serializer; it is created when the
     * class is loaded.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Every property below is nullable and stays null when absent from decoded input or when the
     * no-argument constructor is used. No setters exist, so values are fixed after construction.
     */
    public final String licensePlate;
    public final Integer batteryLevel;
    public final Double maxSpeed;
    public final String currency;
    /**
     * The price and fee fields hold whole numbers as given; this class applies no unit, scale or
     * range check, so negative values and nulls pass through unchanged.
     */
    public final Integer rentalStartPrice;
    public final Integer rentalRunningPricePerMinute;
    public final Integer rentalPausedPricePerMinute;
    public final Integer feeOutsideOfBusinessArea;

    /**
     * The type of the vehicle.
     */
    public final String vehicleType;
    /**
     * Boxed so that null, meaning the element was absent, stays distinct from false.
     */
    public final Boolean hasHelmet;
    public final Boolean hasHelmetBox;

    /**
     * Used by the deserializer. Bit n of i set means element n of the descriptor was read, so bit
     * 0 is licensePlate and bit 10 (1024) is hasHelmetBox. The parent constructor receives the
     * same mask first. Example: a mask of 10 (2 | 8) keeps batteryLevel and currency and leaves
     * the other nine properties null.
     */
    public TierOfferProperties(int i, String licensePlate, Integer batteryLevel, Double maxSpeed, String currency, Integer rentalStartPrice, Integer rentalRunningPricePerMinute, Integer rentalPausedPricePerMinute, Integer feeOutsideOfBusinessArea, String vehicleType, Boolean hasHelmet, Boolean hasHelmetBox) {
        super(i);
        // The required-bits mask here is zero, so this check cannot fire whatever bits are set; no
        // element counts as missing.
        if ((i & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(i, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Fields missing from the bit mask fall back to null
        if ((i & 1) != 0) {
            this.licensePlate = licensePlate;
        } else {
            this.licensePlate = null;
        }
        if ((i & 2) != 0) {
            this.batteryLevel = batteryLevel;
        } else {
            this.batteryLevel = null;
        }
        if ((i & 4) != 0) {
            this.maxSpeed = maxSpeed;
        } else {
            this.maxSpeed = null;
        }
        if ((i & 8) != 0) {
            this.currency = currency;
        } else {
            this.currency = null;
        }
        if ((i & 16) != 0) {
            this.rentalStartPrice = rentalStartPrice;
        } else {
            this.rentalStartPrice = null;
        }
        if ((i & 32) != 0) {
            this.rentalRunningPricePerMinute = rentalRunningPricePerMinute;
        } else {
            this.rentalRunningPricePerMinute = null;
        }
        if ((i & 64) != 0) {
            this.rentalPausedPricePerMinute = rentalPausedPricePerMinute;
        } else {
            this.rentalPausedPricePerMinute = null;
        }
        if ((i & 128) != 0) {
            this.feeOutsideOfBusinessArea = feeOutsideOfBusinessArea;
        } else {
            this.feeOutsideOfBusinessArea = null;
        }
        if ((i & 256) != 0) {
            this.vehicleType = vehicleType;
        } else {
            this.vehicleType = null;
        }
        if ((i & 512) != 0) {
            this.hasHelmet = hasHelmet;
        } else {
            this.hasHelmet = null;
        }
        if ((i & 1024) != 0) {
            this.hasHelmetBox = hasHelmetBox;
        } else {
            this.hasHelmetBox = null;
        }
    }

    /**
     * Gives access to the shared $serializer singleton; the constructor taking
     * DefaultConstructorMarker only forwards to the plain one and is what the static Companion
     * field uses.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the one shared instance rather than a new serializer per call.
         */
        public final KSerializer<TierOfferProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Creates an offer with every property unknown. It bypasses the mask constructor, so no
     * missing-field check applies.
     */
    public TierOfferProperties() {
        this.licensePlate = null;
        this.batteryLevel = null;
        this.maxSpeed = null;
        this.currency = null;
        this.rentalStartPrice = null;
        this.rentalRunningPricePerMinute = null;
        this.rentalPausedPricePerMinute = null;
        this.feeOutsideOfBusinessArea = null;
        this.vehicleType = null;
        this.hasHelmet = null;
        this.hasHelmetBox = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TierOfferProperties)) {
            return false;
        }
        TierOfferProperties tierOfferProperties = (TierOfferProperties) obj;
        // Null-aware comparison of all eleven properties, so two instances with every property
        // null are equal. An object of another class, including another OfferProperties subclass,
        // never equals this one.
        return Intrinsics.areEqual(this.licensePlate, tierOfferProperties.licensePlate) && Intrinsics.areEqual(this.batteryLevel, tierOfferProperties.batteryLevel) && Intrinsics.areEqual(this.maxSpeed, tierOfferProperties.maxSpeed) && Intrinsics.areEqual(this.currency, tierOfferProperties.currency) && Intrinsics.areEqual(this.rentalStartPrice, tierOfferProperties.rentalStartPrice) && Intrinsics.areEqual(this.rentalRunningPricePerMinute, tierOfferProperties.rentalRunningPricePerMinute) && Intrinsics.areEqual(this.rentalPausedPricePerMinute, tierOfferProperties.rentalPausedPricePerMinute) && Intrinsics.areEqual(this.feeOutsideOfBusinessArea, tierOfferProperties.feeOutsideOfBusinessArea) && Intrinsics.areEqual(this.vehicleType, tierOfferProperties.vehicleType) && Intrinsics.areEqual(this.hasHelmet, tierOfferProperties.hasHelmet) && Intrinsics.areEqual(this.hasHelmetBox, tierOfferProperties.hasHelmetBox);
    }

    /**
     * Folds the eleven property hashes in declaration order with the factor 31, using 0 for null.
     * Example: with only hasHelmetBox set to true, every earlier term is 0 and the result is
     * Boolean.TRUE.hashCode(), which is 1231. It stays consistent with equals because both read
     * the same properties.
     */
    @Override
    public int hashCode() {
        String licensePlate = this.licensePlate;
        // Holds the hash of the last property, hasHelmetBox, and keeps 0 when that property is
        // null.
        int i = 0;
        int licensePlateHash = licensePlate != null ? licensePlate.hashCode() : 0;
        Integer batteryLevel = this.batteryLevel;
        int batteryLevelHash = batteryLevel != null ? batteryLevel.hashCode() : 0;
        Double maxSpeed = this.maxSpeed;
        int maxSpeedHash = maxSpeed != null ? maxSpeed.hashCode() : 0;
        String currency = this.currency;
        int currencyHash = currency != null ? currency.hashCode() : 0;
        Integer rentalStartPrice = this.rentalStartPrice;
        int rentalStartPriceHash = rentalStartPrice != null ? rentalStartPrice.hashCode() : 0;
        Integer rentalRunningPricePerMinute = this.rentalRunningPricePerMinute;
        int rentalRunningPriceHash = rentalRunningPricePerMinute != null ? rentalRunningPricePerMinute.hashCode() : 0;
        Integer rentalPausedPricePerMinute = this.rentalPausedPricePerMinute;
        int rentalPausedPriceHash = rentalPausedPricePerMinute != null ? rentalPausedPricePerMinute.hashCode() : 0;
        Integer feeOutsideOfBusinessArea = this.feeOutsideOfBusinessArea;
        int feeHash = feeOutsideOfBusinessArea != null ? feeOutsideOfBusinessArea.hashCode() : 0;
        String vehicleType = this.vehicleType;
        int vehicleTypeHash = vehicleType != null ? vehicleType.hashCode() : 0;
        Boolean hasHelmet = this.hasHelmet;
        int hasHelmetHash = hasHelmet != null ? hasHelmet.hashCode() : 0;
        Boolean hasHelmetBox = this.hasHelmetBox;
        if (hasHelmetBox != null) {
            i = hasHelmetBox.hashCode();
        }
        // Overflow during the multiplications wraps around silently, which the int result
        // tolerates.
        return (((((((((((((((((((licensePlateHash * 31) + batteryLevelHash) * 31) + maxSpeedHash) * 31) + currencyHash) * 31) + rentalStartPriceHash) * 31) + rentalRunningPriceHash) * 31) + rentalPausedPriceHash) * 31) + feeHash) * 31) + vehicleTypeHash) * 31) + hasHelmetHash) * 31) + i;
    }

    @Override
    public String toString() {
        // A null property prints as the text null, because StringBuilder.append writes that word
        // for a null reference.
        StringBuilder sb = StringBuilders.of("TierOfferProperties(licensePlate=");
        sb.append(this.licensePlate);
        sb.append(", batteryLevel=");
        sb.append(this.batteryLevel);
        sb.append(", maxSpeed=");
        sb.append(this.maxSpeed);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", rentalStartPrice=");
        sb.append(this.rentalStartPrice);
        sb.append(", rentalRunningPricePerMinute=");
        sb.append(this.rentalRunningPricePerMinute);
        sb.append(", rentalPausedPricePerMinute=");
        sb.append(this.rentalPausedPricePerMinute);
        sb.append(", feeOutsideOfBusinessArea=");
        sb.append(this.feeOutsideOfBusinessArea);
        sb.append(", vehicleType=");
        sb.append(this.vehicleType);
        sb.append(", hasHelmet=");
        sb.append(this.hasHelmet);
        sb.append(", hasHelmetBox=");
        sb.append(this.hasHelmetBox);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stateless serializer shared by all callers. Its descriptor is built once in the static block
     * and reused by every call.
     */
    public static final class $serializer implements GeneratedSerializer<TierOfferProperties> {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor serialDesc;

        static {
            // The order of the addElement calls fixes the element indices 0 to 10, which the
            // deserializer, serializer, mask bits and childSerializers all rely on. The flag true
            // marks each element as optional.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TierOfferProperties", INSTANCE, 11);
            pluginGeneratedSerialDescriptor.addElement("licensePlate", true);
            pluginGeneratedSerialDescriptor.addElement("batteryLevel", true);
            pluginGeneratedSerialDescriptor.addElement("maxSpeed", true);
            pluginGeneratedSerialDescriptor.addElement("currency", true);
            pluginGeneratedSerialDescriptor.addElement("rentalStartPrice", true);
            pluginGeneratedSerialDescriptor.addElement("rentalRunningPricePerMinute", true);
            pluginGeneratedSerialDescriptor.addElement("rentalPausedPricePerMinute", true);
            pluginGeneratedSerialDescriptor.addElement("feeOutsideOfBusinessArea", true);
            pluginGeneratedSerialDescriptor.addElement("vehicleType", true);
            pluginGeneratedSerialDescriptor.addElement("hasHelmet", true);
            pluginGeneratedSerialDescriptor.addElement("hasHelmetBox", true);
            serialDesc = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override // kotlinx.serialization.DeserializationStrategy
        public TierOfferProperties deserialize(Decoder decoder) {
            int i;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeDecoder input = decoder.beginStructure(serialDescriptor);
            // Locals start at null, so any element the input leaves out stays null.
            String licensePlate = null;
            Integer batteryLevel;
            Double maxSpeed;
            String currency;
            Integer rentalStartPrice;
            Integer rentalRunningPricePerMinute;
            Integer rentalPausedPricePerMinute;
            Integer feeOutsideOfBusinessArea;
            String vehicleType;
            Boolean hasHelmet;
            Boolean hasHelmetBox;
            // When the decoder promises all elements in order, each is read at its fixed index and
            // no index lookup takes place.
            if (input.decodeSequentially()) {
                licensePlate = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, null);
                batteryLevel = input.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, null);
                maxSpeed = input.decodeNullableSerializableElement(serialDescriptor, 2, DoubleSerializer.INSTANCE, null);
                currency = input.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, null);
                rentalStartPrice = input.decodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, null);
                rentalRunningPricePerMinute = input.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, null);
                rentalPausedPricePerMinute = input.decodeNullableSerializableElement(serialDescriptor, 6, IntSerializer.INSTANCE, null);
                feeOutsideOfBusinessArea = input.decodeNullableSerializableElement(serialDescriptor, 7, IntSerializer.INSTANCE, null);
                vehicleType = input.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, null);
                hasHelmet = input.decodeNullableSerializableElement(serialDescriptor, 9, BooleanSerializer.INSTANCE, null);
                hasHelmetBox = input.decodeNullableSerializableElement(serialDescriptor, 10, BooleanSerializer.INSTANCE, null);
                // Integer.MAX_VALUE has every low bit set, so the constructor treats all eleven
                // elements as present.
                i = Integer.MAX_VALUE;
            } else {
                batteryLevel = null;
                maxSpeed = null;
                currency = null;
                rentalStartPrice = null;
                rentalRunningPricePerMinute = null;
                rentalPausedPricePerMinute = null;
                feeOutsideOfBusinessArea = null;
                vehicleType = null;
                hasHelmet = null;
                hasHelmetBox = null;
                // Index-driven path: the decoder names each element it finds, in any order, until
                // it returns -1 at the end of the structure.
                boolean reading = true;
                i = 0;
                while (reading) {
                    int index = input.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            // The current value is passed as the previous value. A repeated key is
                            // decoded again and its bit is set once more.
                            licensePlate = input.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, licensePlate);
                            // Bit 0 marks licensePlate as read; each later case sets the bit 1 <<
                            // index, up to 1024 for index 10.
                            i |= 1;
                            break;
                        case 1:
                            batteryLevel = input.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, batteryLevel);
                            i |= 2;
                            break;
                        case 2:
                            maxSpeed = input.decodeNullableSerializableElement(serialDescriptor, 2, DoubleSerializer.INSTANCE, maxSpeed);
                            i |= 4;
                            break;
                        case 3:
                            currency = input.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, currency);
                            i |= 8;
                            break;
                        case 4:
                            rentalStartPrice = input.decodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, rentalStartPrice);
                            i |= 16;
                            break;
                        case 5:
                            rentalRunningPricePerMinute = input.decodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, rentalRunningPricePerMinute);
                            i |= 32;
                            break;
                        case 6:
                            rentalPausedPricePerMinute = input.decodeNullableSerializableElement(serialDescriptor, 6, IntSerializer.INSTANCE, rentalPausedPricePerMinute);
                            i |= 64;
                            break;
                        case 7:
                            feeOutsideOfBusinessArea = input.decodeNullableSerializableElement(serialDescriptor, 7, IntSerializer.INSTANCE, feeOutsideOfBusinessArea);
                            i |= 128;
                            break;
                        case 8:
                            vehicleType = input.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, vehicleType);
                            i |= 256;
                            break;
                        case 9:
                            hasHelmet = input.decodeNullableSerializableElement(serialDescriptor, 9, BooleanSerializer.INSTANCE, hasHelmet);
                            i |= 512;
                            break;
                        case 10:
                            hasHelmetBox = input.decodeNullableSerializableElement(serialDescriptor, 10, BooleanSerializer.INSTANCE, hasHelmetBox);
                            i |= 1024;
                            break;
                        default:
                            // An element index the descriptor does not define stops decoding with
                            // this exception.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // endStructure has to follow the last element so the decoder can finish the structure;
            // the object is built only after that.
            input.endStructure(serialDescriptor);
            return new TierOfferProperties(i, licensePlate, batteryLevel, maxSpeed, currency, rentalStartPrice, rentalRunningPricePerMinute, rentalPausedPricePerMinute, feeOutsideOfBusinessArea, vehicleType, hasHelmet, hasHelmetBox);
        }

        @Override // kotlinx.serialization.SerializationStrategy
        public void serialize(Encoder encoder, TierOfferProperties self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            // The value is checked before beginStructure, so a null argument fails before a
            // structure is opened.
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor serialDescriptor = serialDesc;
            CompositeEncoder output = encoder.beginStructure(serialDescriptor);
            Intrinsics.checkNotNullParameter(self, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            OfferProperties.writeSelf(self, output, serialDescriptor);
            // Example: with licensePlate null and an encoder that skips defaults, element 0 is
            // left out; decoding that output leaves bit 0 clear, and the property comes back as
            // null.
            if (!Intrinsics.areEqual(self.licensePlate, null) || output.shouldEncodeElementDefault(serialDescriptor, 0)) {
                output.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, self.licensePlate);
            }
            if (!Intrinsics.areEqual(self.batteryLevel, null) || output.shouldEncodeElementDefault(serialDescriptor, 1)) {
                output.encodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, self.batteryLevel);
            }
            if (!Intrinsics.areEqual(self.maxSpeed, null) || output.shouldEncodeElementDefault(serialDescriptor, 2)) {
                output.encodeNullableSerializableElement(serialDescriptor, 2, DoubleSerializer.INSTANCE, self.maxSpeed);
            }
            if (!Intrinsics.areEqual(self.currency, null) || output.shouldEncodeElementDefault(serialDescriptor, 3)) {
                output.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, self.currency);
            }
            if (!Intrinsics.areEqual(self.rentalStartPrice, null) || output.shouldEncodeElementDefault(serialDescriptor, 4)) {
                output.encodeNullableSerializableElement(serialDescriptor, 4, IntSerializer.INSTANCE, self.rentalStartPrice);
            }
            if (!Intrinsics.areEqual(self.rentalRunningPricePerMinute, null) || output.shouldEncodeElementDefault(serialDescriptor, 5)) {
                output.encodeNullableSerializableElement(serialDescriptor, 5, IntSerializer.INSTANCE, self.rentalRunningPricePerMinute);
            }
            if (!Intrinsics.areEqual(self.rentalPausedPricePerMinute, null) || output.shouldEncodeElementDefault(serialDescriptor, 6)) {
                output.encodeNullableSerializableElement(serialDescriptor, 6, IntSerializer.INSTANCE, self.rentalPausedPricePerMinute);
            }
            if (!Intrinsics.areEqual(self.feeOutsideOfBusinessArea, null) || output.shouldEncodeElementDefault(serialDescriptor, 7)) {
                output.encodeNullableSerializableElement(serialDescriptor, 7, IntSerializer.INSTANCE, self.feeOutsideOfBusinessArea);
            }
            if (!Intrinsics.areEqual(self.vehicleType, null) || output.shouldEncodeElementDefault(serialDescriptor, 8)) {
                output.encodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, self.vehicleType);
            }
            if (!Intrinsics.areEqual(self.hasHelmet, null) || output.shouldEncodeElementDefault(serialDescriptor, 9)) {
                output.encodeNullableSerializableElement(serialDescriptor, 9, BooleanSerializer.INSTANCE, self.hasHelmet);
            }
            if (!Intrinsics.areEqual(self.hasHelmetBox, null) || output.shouldEncodeElementDefault(serialDescriptor, 10)) {
                output.encodeNullableSerializableElement(serialDescriptor, 10, BooleanSerializer.INSTANCE, self.hasHelmetBox);
            }
            output.endStructure(serialDescriptor);
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
        }

        @Override // kotlinx.serialization.KSerializer
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override // internal.GeneratedSerializer
        public KSerializer<?>[] typeParametersSerializers() {
            return EmptySerializersArray.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
