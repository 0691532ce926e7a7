/*
 * Holds one booking-state record (distance, note, slot names, return places, start and end times,
 * start and end locations) in final fields, along with the kotlinx.serialization code that reads
 * and writes it. $serializer.deserialize collects each element into locals and records in a bit
 * mask which ones arrived. It then passes both to the mask-taking constructor, which fills absent
 * fields with defaults: -1 for the distance and null for everything else. $serializer.serialize
 * first lets BookingStateResponseProperties write its part, then writes each field of this class
 * that is not at its default. Element order 0 to 8 is shared by the descriptor, childSerializers,
 * the decode switch and the encode calls, so all four must change together.
 */
package de.talnolor.booking.service;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import app.booking.serialization.BookingLocationInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import text.StringBuilderFactory;

/**
 * Implements BookingLocationInfo by mapping returnSlotName to the destination name, startTime to
 * the provider id, and the two GeoLocation fields straight through. The remaining fields are read
 * through the public final fields.
 */
@Serializable
public final class CasixBookingStateProperties extends BookingStateResponseProperties implements BookingLocationInfo {
    /**
     * Single companion created at class load; callers reach the serializer through
     * Companion.serializer().
     */
    public static final Companion Companion = new Companion(null);
    /**
     * -1 stands for "no distance". It is set by the no-arg constructor and whenever decoding saw
     * no distanceInMeter element. It is also the value serialize omits unless the format encodes
     * defaults.
     */
    public final int distanceInMeter;
    public final GeoLocation endLocation;
    public final String endTime;
    public final String note;
    public final String currentSlotName;
    /**
     * Decoded through an ArrayListSerializer of ReturnPlace. It is null both when the element is
     * missing and when it is explicitly null, so callers cannot tell the two apart.
     */
    public final List<ReturnPlace> returnPlaces;
    public final String returnSlotName;
    public final GeoLocation startLocation;
    public final String startTime;

    /**
     * Gives the all-default state: distance -1 and every reference field null. Decoding an object
     * with none of this class's elements produces the same field values.
     */
    public CasixBookingStateProperties() {
        this.distanceInMeter = -1;
        this.note = null;
        this.returnSlotName = null;
        this.currentSlotName = null;
        this.returnPlaces = null;
        this.startTime = null;
        this.endTime = null;
        this.startLocation = null;
        this.endLocation = null;
    }

    // Used by the serializer: each bit of seen marks a field that was present in the input.
    public CasixBookingStateProperties(int seen, int distanceInMeter2, String note2, String returnSlotName2, String currentSlotName2, List returnPlaces2, String startTime2, String endTime2, GeoLocation startLocation2, GeoLocation endLocation2) {
        // The same mask goes to the parent constructor before this class's fields are assigned.
        super(seen);
        // The required-field mask is 0, so no element of this class is mandatory, and each missing
        // one falls back to its default below.
        if (0 != (seen & 0)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, CasixBookingStateProperties.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Bit value 1 << n matches descriptor element n: 1 is distanceInMeter, 2 note, 4
        // returnSlotName, and so on up to 256 for endLocation. For example, seen = 2 | 32 = 34
        // keeps note and startTime, sets distanceInMeter to -1, and nulls the rest, discarding
        // whatever was passed for them.
        if ((seen & 1) != 0) {
            this.distanceInMeter = distanceInMeter2;
        } else {
            this.distanceInMeter = -1;
        }
        if ((seen & 2) != 0) {
            this.note = note2;
        } else {
            this.note = null;
        }
        if ((seen & 4) != 0) {
            this.returnSlotName = returnSlotName2;
        } else {
            this.returnSlotName = null;
        }
        if ((seen & 8) != 0) {
            this.currentSlotName = currentSlotName2;
        } else {
            this.currentSlotName = null;
        }
        if ((seen & 16) != 0) {
            this.returnPlaces = returnPlaces2;
        } else {
            this.returnPlaces = null;
        }
        if ((seen & 32) != 0) {
            this.startTime = startTime2;
        } else {
            this.startTime = null;
        }
        if ((seen & 64) != 0) {
            this.endTime = endTime2;
        } else {
            this.endTime = null;
        }
        if ((seen & 128) != 0) {
            this.startLocation = startLocation2;
        } else {
            this.startLocation = null;
        }
        if ((seen & 256) != 0) {
            this.endLocation = endLocation2;
        } else {
            this.endLocation = null;
        }
    }

    /**
     * A null returnSlotName yields a null destination name.
     */
    @Override
    public String getDestinationName() {
        return this.returnSlotName;
    }

    @Override
    public GeoLocation getEndLocation() {
        return this.endLocation;
    }

    /**
     * Returns the startTime field as the provider id.
     */
    @Override
    public String getProviderId() {
        return this.startTime;
    }

    @Override
    public GeoLocation getStartLocation() {
        return this.startLocation;
    }

    /**
     * Compares the nine fields of this class, using null-tolerant equality for the references.
     * Nothing held by BookingStateResponseProperties takes part in the comparison.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CasixBookingStateProperties)) {
            return false;
        }
        CasixBookingStateProperties casixBookingStateProperties = (CasixBookingStateProperties) other;
        if (this.distanceInMeter != casixBookingStateProperties.distanceInMeter || !Intrinsics.areEqual(this.note, casixBookingStateProperties.note) || !Intrinsics.areEqual(this.returnSlotName, casixBookingStateProperties.returnSlotName) || !Intrinsics.areEqual(this.currentSlotName, casixBookingStateProperties.currentSlotName) || !Intrinsics.areEqual(this.returnPlaces, casixBookingStateProperties.returnPlaces) || !Intrinsics.areEqual(this.startTime, casixBookingStateProperties.startTime) || !Intrinsics.areEqual(this.endTime, casixBookingStateProperties.endTime) || !Intrinsics.areEqual(this.startLocation, casixBookingStateProperties.startLocation) || !Intrinsics.areEqual(this.endLocation, casixBookingStateProperties.endLocation)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Applies the usual 31-multiplier chain over the nine fields in declaration order, with
        // null counting as 0, and int arithmetic wraps on overflow. For example, distance 0 with
        // every field null hashes to 0.
        int result = this.distanceInMeter * 31;
        String str = this.note;
        // Ends up holding endLocation's hash, or 0 when it is null; it is added last without a
        // further multiply.
        int hashCode = 0;
        int result2 = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.returnSlotName;
        int result3 = (result2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.currentSlotName;
        int result4 = (result3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        List<ReturnPlace> list = this.returnPlaces;
        int result5 = (result4 + (list != null ? list.hashCode() : 0)) * 31;
        String str4 = this.startTime;
        int result6 = (result5 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.endTime;
        int result7 = (result6 + (str5 != null ? str5.hashCode() : 0)) * 31;
        GeoLocation geoLocation = this.startLocation;
        int result8 = (result7 + (geoLocation != null ? geoLocation.hashCode() : 0)) * 31;
        GeoLocation geoLocation2 = this.endLocation;
        if (geoLocation2 != null) {
            hashCode = geoLocation2.hashCode();
        }
        return result8 + hashCode;
    }

    @Override
    public String toString() {
        // Produces text like CasixBookingStateProperties(distanceInMeter=-1, note=null, ...),
        // printing null fields as null and the list through its own toString.
        StringBuilder sb2 = StringBuilderFactory.create("CasixBookingStateProperties(distanceInMeter=");
        sb2.append(this.distanceInMeter);
        sb2.append(", note=");
        sb2.append(this.note);
        sb2.append(", returnSlotName=");
        sb2.append(this.returnSlotName);
        sb2.append(", currentSlotName=");
        sb2.append(this.currentSlotName);
        sb2.append(", returnPlaces=");
        sb2.append(this.returnPlaces);
        sb2.append(", startTime=");
        sb2.append(this.startTime);
        sb2.append(", endTime=");
        sb2.append(this.endTime);
        sb2.append(", startLocation=");
        sb2.append(this.startLocation);
        sb2.append(", endLocation=");
        sb2.append(this.endLocation);
        sb2.append(")");
        return sb2.toString();
    }

    /**
     * The DefaultConstructorMarker constructor ignores its argument. serializer() always returns
     * the one $serializer.INSTANCE.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }

        public final KSerializer<CasixBookingStateProperties> serializer() {
            return CasixBookingStateProperties.$serializer.INSTANCE;
        }
    }

    /**
     * Singleton serializer whose descriptor is built once in the static block. It names the type
     * by its fully qualified name and registers nine elements, each marked optional, which is why
     * decoding accepts inputs that leave any of them out.
     */
    public static final class $serializer implements GeneratedSerializer<CasixBookingStateProperties> {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor serialDesc;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // The element count 9 must equal the number of addElement calls below and the length
            // of childSerializers.
            PluginGeneratedSerialDescriptor serialDesc2 = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.CasixBookingStateProperties", $serializer, 9);
            serialDesc2.addElement("distanceInMeter", true);
            serialDesc2.addElement("note", true);
            serialDesc2.addElement("returnSlotName", true);
            serialDesc2.addElement("currentSlotName", true);
            serialDesc2.addElement("returnPlaces", true);
            serialDesc2.addElement("startTime", true);
            serialDesc2.addElement("endTime", true);
            serialDesc2.addElement("startLocation", true);
            serialDesc2.addElement("endLocation", true);
            serialDesc = serialDesc2;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return serialDesc;
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Supplies one serializer per element in descriptor order. Only distanceInMeter uses a
         * non-nullable serializer; every other element is wrapped with getNullable so an explicit
         * null is accepted.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(ReturnPlace.$serializer.INSTANCE)), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(GeoLocation.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(GeoLocation.$serializer.INSTANCE)};
        }

        @Override
        public CasixBookingStateProperties deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc2 = getDescriptor();
            // The structure opened here must be closed with endStructure after the last element is
            // read.
            CompositeDecoder input = decoder.beginStructure(serialDesc2);
            int seen;
            int distanceInMeter;
            String note;
            String returnSlotName;
            String currentSlotName;
            List<ReturnPlace> returnPlaces;
            String startTime;
            String endTime;
            GeoLocation startLocation;
            GeoLocation endLocation;
            // When the format promises every element in declaration order, each one is read once
            // by index. seen then becomes Integer.MAX_VALUE, so the constructor keeps every
            // decoded value.
            if (input.decodeSequentially()) {
                distanceInMeter = input.decodeIntElement(serialDesc2, 0);
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                note = input.decodeNullableSerializableElement(serialDesc2, 1, stringSerializer, null);
                returnSlotName = input.decodeNullableSerializableElement(serialDesc2, 2, stringSerializer, null);
                currentSlotName = input.decodeNullableSerializableElement(serialDesc2, 3, stringSerializer, null);
                returnPlaces = input.decodeNullableSerializableElement(serialDesc2, 4, new ArrayListSerializer<>(ReturnPlace.$serializer.INSTANCE), null);
                startTime = input.decodeNullableSerializableElement(serialDesc2, 5, stringSerializer, null);
                endTime = input.decodeNullableSerializableElement(serialDesc2, 6, stringSerializer, null);
                GeoLocation.$serializer geoLocationSerializer = GeoLocation.$serializer.INSTANCE;
                startLocation = input.decodeNullableSerializableElement(serialDesc2, 7, geoLocationSerializer, null);
                endLocation = input.decodeNullableSerializableElement(serialDesc2, 8, geoLocationSerializer, null);
                seen = Integer.MAX_VALUE;
            } else {
                // Otherwise elements may arrive in any order or not at all. These locals are only
                // placeholders that the constructor replaces when a bit stays unset. That is why
                // distanceInMeter can start at 0 here and the result still gets -1.
                seen = 0;
                distanceInMeter = 0;
                note = null;
                returnSlotName = null;
                currentSlotName = null;
                returnPlaces = null;
                startTime = null;
                endTime = null;
                startLocation = null;
                endLocation = null;
                decoding:
                while (true) {
                    // -1 means the structure is exhausted. Any index outside 0 to 8 falls to the
                    // default branch and raises UnknownFieldException.
                    int index = input.decodeElementIndex(serialDesc2);
                    switch (index) {
                        case -1:
                            break decoding;
                        case 0:
                            distanceInMeter = input.decodeIntElement(serialDesc2, 0);
                            seen |= 1;
                            break;
                        case 1:
                            // The current value is passed as the previous value, so a repeated
                            // element is handed to the decoder together with what was read before.
                            note = input.decodeNullableSerializableElement(serialDesc2, 1, StringSerializer.INSTANCE, note);
                            seen |= 2;
                            break;
                        case 2:
                            returnSlotName = input.decodeNullableSerializableElement(serialDesc2, 2, StringSerializer.INSTANCE, returnSlotName);
                            seen |= 4;
                            break;
                        case 3:
                            currentSlotName = input.decodeNullableSerializableElement(serialDesc2, 3, StringSerializer.INSTANCE, currentSlotName);
                            seen |= 8;
                            break;
                        case 4:
                            returnPlaces = input.decodeNullableSerializableElement(serialDesc2, 4, new ArrayListSerializer<>(ReturnPlace.$serializer.INSTANCE), returnPlaces);
                            seen |= 16;
                            break;
                        case 5:
                            startTime = input.decodeNullableSerializableElement(serialDesc2, 5, StringSerializer.INSTANCE, startTime);
                            seen |= 32;
                            break;
                        case 6:
                            endTime = input.decodeNullableSerializableElement(serialDesc2, 6, StringSerializer.INSTANCE, endTime);
                            seen |= 64;
                            break;
                        case 7:
                            startLocation = input.decodeNullableSerializableElement(serialDesc2, 7, GeoLocation.$serializer.INSTANCE, startLocation);
                            seen |= 128;
                            break;
                        case 8:
                            endLocation = input.decodeNullableSerializableElement(serialDesc2, 8, GeoLocation.$serializer.INSTANCE, endLocation);
                            seen |= 256;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            }
            // Closes the structure before the instance is built, so the decoder finishes consuming
            // the object first.
            input.endStructure(serialDesc2);
            return new CasixBookingStateProperties(seen, distanceInMeter, note, returnSlotName, currentSlotName, returnPlaces, startTime, endTime, startLocation, endLocation);
        }

        @Override
        public void serialize(Encoder encoder, CasixBookingStateProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            // value and encoder are checked for null before anything is written, so a null
            // argument fails before output starts.
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc2);
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc2, "serialDesc");
            // Parent fields are written first through write$Self, then this class's elements 0 to
            // 8 in order.
            BookingStateResponseProperties.write$Self(value, output, serialDesc2);
            // Each element is written only when it differs from its default (-1 here, null below)
            // or when shouldEncodeElementDefault asks for defaults. An all-default instance
            // therefore may write nothing for this class.
            if (!(value.distanceInMeter == -1) || output.shouldEncodeElementDefault(serialDesc2, 0)) {
                output.encodeIntElement(serialDesc2, 0, value.distanceInMeter);
            }
            if (!Intrinsics.areEqual(value.note, null) || output.shouldEncodeElementDefault(serialDesc2, 1)) {
                output.encodeNullableSerializableElement(serialDesc2, 1, StringSerializer.INSTANCE, value.note);
            }
            if (!Intrinsics.areEqual(value.returnSlotName, null) || output.shouldEncodeElementDefault(serialDesc2, 2)) {
                output.encodeNullableSerializableElement(serialDesc2, 2, StringSerializer.INSTANCE, value.returnSlotName);
            }
            if (!Intrinsics.areEqual(value.currentSlotName, null) || output.shouldEncodeElementDefault(serialDesc2, 3)) {
                output.encodeNullableSerializableElement(serialDesc2, 3, StringSerializer.INSTANCE, value.currentSlotName);
            }
            if (!Intrinsics.areEqual(value.returnPlaces, null) || output.shouldEncodeElementDefault(serialDesc2, 4)) {
                // Builds a fresh ArrayListSerializer over ReturnPlace for the list, matching the
                // one used in childSerializers and deserialize.
                output.encodeNullableSerializableElement(serialDesc2, 4, new ArrayListSerializer<>(ReturnPlace.$serializer.INSTANCE), value.returnPlaces);
            }
            if (!Intrinsics.areEqual(value.startTime, null) || output.shouldEncodeElementDefault(serialDesc2, 5)) {
                output.encodeNullableSerializableElement(serialDesc2, 5, StringSerializer.INSTANCE, value.startTime);
            }
            if (!Intrinsics.areEqual(value.endTime, null) || output.shouldEncodeElementDefault(serialDesc2, 6)) {
                output.encodeNullableSerializableElement(serialDesc2, 6, StringSerializer.INSTANCE, value.endTime);
            }
            if (!Intrinsics.areEqual(value.startLocation, null) || output.shouldEncodeElementDefault(serialDesc2, 7)) {
                output.encodeNullableSerializableElement(serialDesc2, 7, GeoLocation.$serializer.INSTANCE, value.startLocation);
            }
            if (!Intrinsics.areEqual(value.endLocation, null) || output.shouldEncodeElementDefault(serialDesc2, 8)) {
                output.encodeNullableSerializableElement(serialDesc2, 8, GeoLocation.$serializer.INSTANCE, value.endLocation);
            }
            // Closes the structure opened above, after all nine element checks.
            output.endStructure(serialDesc2);
        }
    }
}
