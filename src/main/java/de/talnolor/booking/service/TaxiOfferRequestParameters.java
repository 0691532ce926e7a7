/*
 * Holds the optional details of a taxi offer request (start time, start and destination address, a
 * message and a list of Feature values) and converts it to and from any kotlinx.serialization
 * format. The nested $serializer reads elements by index into locals and records which ones
 * arrived in a bit mask. It then hands both to the int-first constructor, which keeps the read
 * values and nulls the rest. Writing calls OfferRequestParameters.writeSelf first and then emits
 * the seven fields in index order. Every field is nullable with null as its default, so an absent
 * element and an explicit null give the same object.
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

import internal.EmptySerializersArray;
import kotlinx.serialization.internal.GeneratedSerializer;
import internal.ListSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

@Serializable
public final class TaxiOfferRequestParameters extends OfferRequestParameters {
    /**
     * Single shared Companion; its serializer() is how callers reach $serializer.INSTANCE for
     * encoding and decoding.
     */
    public static final Companion Companion = new Companion(null);
    
    public final String city;
    
    public final String destCity;
    
    public final String destStreet;
    
    /**
     * Read through a ListSerializer of Feature.$serializer; null when the element was absent,
     * which is not equal to an empty list in equals.
     */
    public final List<Feature> features;
    
    public final String message;
    
    public final String startTime;
    
    public final String street;

    public TaxiOfferRequestParameters() {
        // 127 has bits 0 to 6 set, so the masked constructor treats all seven parameters as
        // defaulted and every field ends null.
        this(null, null, null, null, null, null, null, 127);
    }

    // Used by the generated serializer; bit i of n is set when field i was read.
    public TaxiOfferRequestParameters(int n, String startTime, String street, String city, String destStreet, String destCity, String message, List features) {
        // The parent receives the same mask n that decides the seven fields below.
        super(n);
        if ((n & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(n, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Each bit maps to one element index: 1 startTime, 2 street, 4 city, 8 destStreet, 16
        // destCity, 32 message, 64 features. Example: a read that saw only city and message gives
        // n = 4 | 32 = 36, so those two keep their values and the other five become null.
        if ((n & 1) != 0) {
            this.startTime = startTime;
        } else {
            this.startTime = null;
        }
        if ((n & 2) != 0) {
            this.street = street;
        } else {
            this.street = null;
        }
        if ((n & 4) != 0) {
            this.city = city;
        } else {
            this.city = null;
        }
        if ((n & 8) != 0) {
            this.destStreet = destStreet;
        } else {
            this.destStreet = null;
        }
        if ((n & 16) != 0) {
            this.destCity = destCity;
        } else {
            this.destCity = null;
        }
        if ((n & 32) != 0) {
            this.message = message;
        } else {
            this.message = null;
        }
        if ((n & 64) != 0) {
            this.features = features;
        } else {
            this.features = null;
        }
    }

    // Bits of mask mark the parameters that are left at their default.
    public TaxiOfferRequestParameters(String startTime, String street, String city, String destStreet, String destCity, String message, List features, int mask) {
        // Same bit layout as the int-first constructor: mask 2 keeps every argument except street,
        // which becomes null, and mask 0 stores all seven arguments as given.
        startTime = (mask & 1) != 0 ? null : startTime;
        message = (32 & mask) != 0 ? null : message;
        features = (64 & mask) != 0 ? null : features;
        this.startTime = startTime;
        this.street = (2 & mask) != 0 ? null : street;
        this.city = (4 & mask) != 0 ? null : city;
        this.destStreet = (8 & mask) != 0 ? null : destStreet;
        this.destCity = (16 & mask) != 0 ? null : destCity;
        this.message = message;
        this.features = features;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TaxiOfferRequestParameters)) {
            return false;
        }
        TaxiOfferRequestParameters taxiOfferRequestParameters = (TaxiOfferRequestParameters) other;
        // Compares only these seven fields, each with null-tolerant equality; two features lists
        // match when they hold equal elements in the same order.
        return Intrinsics.areEqual(this.startTime, taxiOfferRequestParameters.startTime) && Intrinsics.areEqual(this.street, taxiOfferRequestParameters.street) && Intrinsics.areEqual(this.city, taxiOfferRequestParameters.city) && Intrinsics.areEqual(this.destStreet, taxiOfferRequestParameters.destStreet) && Intrinsics.areEqual(this.destCity, taxiOfferRequestParameters.destCity) && Intrinsics.areEqual(this.message, taxiOfferRequestParameters.message) && Intrinsics.areEqual(this.features, taxiOfferRequestParameters.features);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, counting null as 0. An
        // instance whose fields are all null hashes to 0, and one with only features set hashes to
        // that list's hash.
        return ((((((((((((startTime != null ? startTime.hashCode() : 0) * 31) + (street != null ? street.hashCode() : 0)) * 31) + (city != null ? city.hashCode() : 0)) * 31) + (destStreet != null ? destStreet.hashCode() : 0)) * 31) + (destCity != null ? destCity.hashCode() : 0)) * 31) + (message != null ? message.hashCode() : 0)) * 31) + (features != null ? features.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TaxiOfferRequestParameters(startTime=" + startTime + ", street=" + street + ", city=" + city + ", destStreet=" + destStreet + ", destCity=" + destCity + ", message=" + message + ", features=" + features + ")";
    }

    public static final class Companion {
        
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
        }
        
        public final KSerializer<TaxiOfferRequestParameters> serializer() {
            return $serializer.INSTANCE;
        }
    }
    
    /**
     * Converts instances by element index 0 to 6; INSTANCE and the descriptor are created once in
     * the static block and reused by every call.
     */
    public static final class $serializer implements GeneratedSerializer<TaxiOfferRequestParameters> {
        public static final TaxiOfferRequestParameters.$serializer INSTANCE;
        
        private static final SerialDescriptor $$serialDesc;

        private $serializer() {
        }
        
        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }
        
        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Array order must match the descriptor's element indices; each entry is wrapped as
            // nullable because every field may hold null.
            return new KSerializer[] { BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(new ListSerializer<>(Feature.$serializer.INSTANCE)) };
        }
        
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // The class has no type parameters, so there are no serializers to supply here.
            return EmptySerializersArray.EMPTY_SERIALIZER_ARRAY;
        }
        
        @Override
        public TaxiOfferRequestParameters deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            String startTime = null;
            String street = null;
            String city = null;
            String destStreet = null;
            String destCity = null;
            String message = null;
            List<Feature> features = null;
            int mask;
            // A decoder that promises every element in declaration order skips the index loop.
            // Otherwise elements may come in any order or be missing, and the mask records which
            // arrived.
            if (!compositeDecoder.decodeSequentially()) {
                mask = 0;
                loop:
                while (true) {
                    // -1 ends the structure; an index outside 0 to 6 is rejected with
                    // UnknownFieldException rather than skipped.
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            break loop;
                        case 0:
                            // If an index repeats, the earlier value is passed as the previous one
                            // and the local takes whatever the later read returns; its mask bit is
                            // simply set again.
                            startTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, startTime);
                            mask |= 1;
                            break;
                        case 1:
                            street = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, street);
                            mask |= 2;
                            break;
                        case 2:
                            city = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, city);
                            mask |= 4;
                            break;
                        case 3:
                            destStreet = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, destStreet);
                            mask |= 8;
                            break;
                        case 4:
                            destCity = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, destCity);
                            mask |= 16;
                            break;
                        case 5:
                            message = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, message);
                            mask |= 32;
                            break;
                        case 6:
                            features = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, new ListSerializer<>(Feature.$serializer.INSTANCE), features);
                            mask |= 64;
                            break;
                        default:
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // One StringSerializer instance serves all six string elements; features still
                // needs its own list serializer.
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                startTime = compositeDecoder.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
                street = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
                city = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
                destStreet = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
                destCity = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
                message = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
                features = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, new ListSerializer<>(Feature.$serializer.INSTANCE), null);
                // Integer.MAX_VALUE has bits 0 to 6 set, so the constructor keeps all seven
                // decoded values, including any nulls that were read.
                mask = Integer.MAX_VALUE;
            }
            // The structure is closed after the last element is read and before the object is
            // built.
            compositeDecoder.endStructure(descriptor);
            return new TaxiOfferRequestParameters(mask, startTime, street, city, destStreet, destCity, message, features);
        }
        
        @Override
        public void serialize(Encoder encoder, TaxiOfferRequestParameters taxiOfferRequestParameters) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(taxiOfferRequestParameters, "value");
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(descriptor);
            Intrinsics.checkNotNullParameter(taxiOfferRequestParameters, "self");
            Intrinsics.checkNotNullParameter(compositeEncoder, "output");
            Intrinsics.checkNotNullParameter(descriptor, "serialDesc");
            // The parent's elements are written into the same structure before this class's
            // elements 0 to 6.
            OfferRequestParameters.writeSelf(taxiOfferRequestParameters, compositeEncoder, descriptor);
            // Null is each field's default, so a null field is written only when the encoder asks
            // for defaults through shouldEncodeElementDefault. A skipped element leaves its mask
            // bit clear on reading, and the constructor restores null, so the value survives a
            // round trip.
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.startTime, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 0)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, taxiOfferRequestParameters.startTime);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.street, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 1)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, taxiOfferRequestParameters.street);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.city, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 2)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, taxiOfferRequestParameters.city);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.destStreet, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 3)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, taxiOfferRequestParameters.destStreet);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.destCity, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 4)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, taxiOfferRequestParameters.destCity);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.message, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 5)) {
                compositeEncoder.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, taxiOfferRequestParameters.message);
            }
            if (!Intrinsics.areEqual(taxiOfferRequestParameters.features, null) || compositeEncoder.shouldEncodeElementDefault(descriptor, 6)) {
                // A new list serializer is built for each write, matching the one used in
                // deserialize and childSerializers.
                compositeEncoder.encodeNullableSerializableElement(descriptor, 6, new ListSerializer<>(Feature.$serializer.INSTANCE), taxiOfferRequestParameters.features);
            }
            compositeEncoder.endStructure(descriptor);
        }
        
        static {
            $serializer taxiOfferRequestParameters$$serializer = new TaxiOfferRequestParameters.$serializer();
            INSTANCE = taxiOfferRequestParameters$$serializer;
            // Serial name "de.talnolor.booking.service.TaxiOfferRequestParameters" with seven
            // elements. The true flag marks each element optional, which allows it to be absent on
            // input.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.TaxiOfferRequestParameters", taxiOfferRequestParameters$$serializer, 7);
            // The order of these names fixes the indices used by childSerializers, the mask bits
            // and the switch in deserialize; reordering one without the others shifts fields.
            serialDescriptor.addElement("startTime", true);
            serialDescriptor.addElement("street", true);
            serialDescriptor.addElement("city", true);
            serialDescriptor.addElement("destStreet", true);
            serialDescriptor.addElement("destCity", true);
            serialDescriptor.addElement("message", true);
            serialDescriptor.addElement("features", true);
            $$serialDesc = serialDescriptor;
        }
    }
}
