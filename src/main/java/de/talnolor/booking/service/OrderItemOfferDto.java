/*
 * Holds one priced order-item offer whose two property payloads are generic, and converts it to
 * and from kotlinx.serialization formats. Each field has a fixed element index, from id at 0
 * through requestProperties at 14, and that index fixes its bit in the seen mask, its slot in
 * childSerializers and its place in both descriptors. deserialize collects the values and the
 * mask, then passes them to the mask-taking constructor, which rejects a missing price or currency
 * and sets every other absent field to null. The serializer needs the caller's serializers for TR
 * and TO, so it is obtained through Companion.serializer rather than as a singleton.
 */
package de.talnolor.booking.service;

import builtins.NullableSerializers;

import plugin.FieldChecks;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import strings.StringBuilders;

import eos.PaymentSetDefault;

import serialstructure.StructureDecoder;
import serialstructure.StructureEncoder;

import serializers.IntTypeSerializer;
import serializers.ListTypeSerializer;
import serializers.PaymentFieldView;
import serializers.StringTypeSerializer;
import serializers.CategoryKey;
import serialplugin.GeneratedDescriptor;

import kotlinsupport.Nothing;
import kotlinsupport.Intrinsics;

@Serializable
public final class OrderItemOfferDto<TR extends OfferRequestProperties, TO extends OfferProperties> {
    public static final Companion Companion = new Companion(null);
    /**
     * Descriptor the constructor uses when reporting missing fields; it is built with null where
     * the per-serializer copy in $serializer passes the serializer itself.
     */
    public static final SerialDescriptor serialDesc;
    /**
     * Every field except price can be null, because the constructor sets each optional field to
     * null when its bit is clear; currency is checked only through its bit, not for a null value.
     */
    public final Boolean estimatedPrice;
    public final String flow;
    public final String id;

    /**
     * Typed as the class parameter TO and handled by the second serializer given to
     * Companion.serializer, stored as typeSerial1.
     */
    public final TO offerProperties;

    public final String context;
    public final String name;
    public final List<OrderItemOfferParameterDto> parameters;
    public final int price;
    public final String currency;
    public final String product;
    public final String provider;
    /**
     * Typed as TR and handled by typeSerial0; it sits at index 14, after offerProperties at 13,
     * although the class lists TR first.
     */
    public final TR requestProperties;
    public final List<RequirementDto> requirements;
    public final String description;
    public final String signedOffer;

    static {
        // The last argument, 15, is the element count, and each addElement call takes the next
        // index, so this list fixes index 0 as id through index 14 as requestProperties. The
        // boolean is true for every element except price and currency, the two fields the
        // constructor requires.
        GeneratedDescriptor descriptor = new GeneratedDescriptor("de.talnolor.booking.service.OrderItemOfferDto", null, 15);
        descriptor.addElement("id", true);
        descriptor.addElement("context", true);
        descriptor.addElement("flow", true);
        descriptor.addElement("name", true);
        descriptor.addElement("description", true);
        descriptor.addElement("product", true);
        descriptor.addElement("provider", true);
        descriptor.addElement("signedOffer", true);
        descriptor.addElement("requirements", true);
        descriptor.addElement("price", false);
        descriptor.addElement("estimatedPrice", true);
        descriptor.addElement("currency", false);
        descriptor.addElement("parameters", true);
        descriptor.addElement("offerProperties", true);
        descriptor.addElement("requestProperties", true);
        serialDesc = descriptor;
    }

    /**
     * Builds an instance from decoded values plus the seen mask, where bit 1 << i means element i
     * was present. 0xa00 is 2560 = 512 + 2048, which are bits 9 (price) and 11 (currency). For
     * example, seen = 0x201 (id and price) masks to 0x200, which differs from 0xa00, so
     * construction fails. After that check, price and currency are copied without a bit test, and
     * every other field takes its argument only when its bit is set and otherwise becomes null.
     */
    public OrderItemOfferDto(int seen, String id, String context, String flow, String name, String description,
            String product, String provider, String signedOffer, List requirements, int price, Boolean estimatedPrice,
            String currency, List parameters, OfferProperties offerProperties, OfferRequestProperties requestProperties) {
        // price and currency are required
        if (2560 != (seen & 0xa00)) {
            // Reports the actual mask and the required bits against the class descriptor; this
            // call is expected to throw.
            FieldChecks.throwMissingFieldException(seen, 2560, serialDesc);
            // If the reporting call ever returns, throwing null raises a NullPointerException, so
            // no object is built with a required field missing.
            throw null;
        }
        // Each bit test is independent: an argument whose bit is clear is discarded even when it
        // is non-null, so a caller must set the bit to keep the value.
        if ((seen & 1) != 0) {
            this.id = id;
        } else {
            this.id = null;
        }
        if ((seen & 2) != 0) {
            this.context = context;
        } else {
            this.context = null;
        }
        if ((seen & 4) != 0) {
            this.flow = flow;
        } else {
            this.flow = null;
        }
        if ((seen & 8) != 0) {
            this.name = name;
        } else {
            this.name = null;
        }
        if ((seen & 16) != 0) {
            this.description = description;
        } else {
            this.description = null;
        }
        if ((seen & 32) != 0) {
            this.product = product;
        } else {
            this.product = null;
        }
        if ((seen & 64) != 0) {
            this.provider = provider;
        } else {
            this.provider = null;
        }
        if ((seen & 128) != 0) {
            this.signedOffer = signedOffer;
        } else {
            this.signedOffer = null;
        }
        if ((seen & 256) != 0) {
            this.requirements = requirements;
        } else {
            this.requirements = null;
        }
        // No mask test is needed here, because the required check above has already proven that
        // bit 9 is set.
        this.price = price;
        if ((seen & 1024) != 0) {
            this.estimatedPrice = estimatedPrice;
        } else {
            this.estimatedPrice = null;
        }
        // Bit 11 is already known to be set from the required check above.
        this.currency = currency;
        if ((seen & 4096) != 0) {
            this.parameters = parameters;
        } else {
            this.parameters = null;
        }
        if ((seen & 8192) != 0) {
            // Because of type erasure this cast performs no runtime check, so the value's real
            // type depends on the serializer that decoded it.
            this.offerProperties = (TO) offerProperties;
        } else {
            this.offerProperties = null;
        }
        if ((seen & 16384) != 0) {
            this.requestProperties = (TR) requestProperties;
        } else {
            this.requestProperties = null;
        }
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true at once, without comparing any fields.
        if (this != other) {
            if (other instanceof OrderItemOfferDto) {
                OrderItemOfferDto orderItemOfferDto = (OrderItemOfferDto) other;
                if (Intrinsics.areEqual(this.id, orderItemOfferDto.id)
                        && Intrinsics.areEqual(this.context, orderItemOfferDto.context)
                        && Intrinsics.areEqual(this.flow, orderItemOfferDto.flow)
                        && Intrinsics.areEqual(this.name, orderItemOfferDto.name)
                        && Intrinsics.areEqual(this.description, orderItemOfferDto.description)
                        && Intrinsics.areEqual(this.product, orderItemOfferDto.product)
                        && Intrinsics.areEqual(this.provider, orderItemOfferDto.provider)
                        && Intrinsics.areEqual(this.signedOffer, orderItemOfferDto.signedOffer)
                        && Intrinsics.areEqual(this.requirements, orderItemOfferDto.requirements)
                        && this.price == orderItemOfferDto.price
                        && Intrinsics.areEqual(this.estimatedPrice, orderItemOfferDto.estimatedPrice)
                        && Intrinsics.areEqual(this.currency, orderItemOfferDto.currency)
                        && Intrinsics.areEqual(this.parameters, orderItemOfferDto.parameters)
                        && Intrinsics.areEqual(this.offerProperties, orderItemOfferDto.offerProperties)
                        && Intrinsics.areEqual(this.requestProperties, orderItemOfferDto.requestProperties)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.id;
        int iHashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.context;
        int iHashCode2 = (iHashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.flow;
        int iHashCode3 = (iHashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.name;
        int iHashCode4 = (iHashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.description;
        int iHashCode5 = (iHashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.product;
        int iHashCode6 = (iHashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.provider;
        int iHashCode7 = (iHashCode6 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.signedOffer;
        int iHashCode8 = (iHashCode7 + (str8 != null ? str8.hashCode() : 0)) * 31;
        List<RequirementDto> list = this.requirements;
        // price enters between requirements and estimatedPrice: the running sum is multiplied by
        // 31, the raw int price is added, and then the usual multiplication by 31 follows.
        int iHashCode9 = (this.price + ((iHashCode8 + (list != null ? list.hashCode() : 0)) * 31)) * 31;
        Boolean bool = this.estimatedPrice;
        int iHashCode10 = (iHashCode9 + (bool != null ? bool.hashCode() : 0)) * 31;
        String str9 = this.currency;
        int iHashCode11 = (iHashCode10 + (str9 != null ? str9.hashCode() : 0)) * 31;
        List<OrderItemOfferParameterDto> list2 = this.parameters;
        int iHashCode12 = (iHashCode11 + (list2 != null ? list2.hashCode() : 0)) * 31;
        TO to = this.offerProperties;
        int iHashCode13 = (iHashCode12 + (to != null ? to.hashCode() : 0)) * 31;
        TR tr = this.requestProperties;
        return iHashCode13 + (tr != null ? tr.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists the fields in element-index order rather than declaration order; absent values
        // print as null, and lists and property payloads use their own toString.
        return StringBuilders.newBuilder("OrderItemOfferDto(id=").append(this.id).append(", context=")
                .append(this.context).append(", flow=").append(this.flow).append(", name=").append(this.name)
                .append(", description=").append(this.description).append(", product=").append(this.product)
                .append(", provider=").append(this.provider).append(", signedOffer=").append(this.signedOffer)
                .append(", requirements=").append(this.requirements).append(", price=").append(this.price)
                .append(", estimatedPrice=").append(this.estimatedPrice).append(", currency=").append(this.currency)
                .append(", parameters=").append(this.parameters).append(", offerProperties=")
                .append(this.offerProperties).append(", requestProperties=").append(this.requestProperties)
                .append(")").toString();
    }

    /**
     * Entry point for obtaining a serializer; the constructor taking Nothing only delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(Nothing nothing) {
            this();
        }

        /**
         * Argument order matters: typeSerial0 serves the request-properties type T0 and
         * typeSerial1 the offer-properties type T1, matching the class parameter order <TR, TO>.
         * Each call creates a new $serializer, and with it a new descriptor.
         */
        public final <T0 extends OfferRequestProperties, T1 extends OfferProperties> KSerializer<OrderItemOfferDto<T0, T1>> serializer(
                KSerializer<T0> typeSerial0, KSerializer<T1> typeSerial1) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            Intrinsics.checkNotNullParameter(typeSerial1, "typeSerial1");
            return new $serializer(typeSerial0, typeSerial1);
        }
    }

    /**
     * Unlike the enum serializer, each instance is tied to one pair of type-parameter serializers,
     * which it keeps for its whole life.
     */
    public static final class $serializer<TR extends OfferRequestProperties, TO extends OfferProperties>
            implements CategoryKey<OrderItemOfferDto<? extends TR, ? extends TO>> {
        /**
         * Per-instance descriptor, built in the constructor with a reference to this serializer;
         * deserialize and serialize both use it, while the DTO constructor uses the static one.
         */
        private SerialDescriptor $$serialDesc;
        private KSerializer typeSerial0;
        private KSerializer typeSerial1;

        private $serializer() {
        }

        /**
         * Stores the type-parameter serializers before building the descriptor, which is handed
         * this serializer. The element list must keep the same order as the outer class's static
         * descriptor, because both are addressed by the same index numbers.
         */
        public $serializer(KSerializer<TR> typeSerial0, KSerializer<TO> typeSerial1) {
            Intrinsics.checkNotNullParameter(typeSerial0, "typeSerial0");
            Intrinsics.checkNotNullParameter(typeSerial1, "typeSerial1");
            this.typeSerial0 = typeSerial0;
            this.typeSerial1 = typeSerial1;
            GeneratedDescriptor descriptor = new GeneratedDescriptor("de.talnolor.booking.service.OrderItemOfferDto", this, 15);
            descriptor.addElement("id", true);
            descriptor.addElement("context", true);
            descriptor.addElement("flow", true);
            descriptor.addElement("name", true);
            descriptor.addElement("description", true);
            descriptor.addElement("product", true);
            descriptor.addElement("provider", true);
            descriptor.addElement("signedOffer", true);
            descriptor.addElement("requirements", true);
            descriptor.addElement("price", false);
            descriptor.addElement("estimatedPrice", true);
            descriptor.addElement("currency", false);
            descriptor.addElement("parameters", true);
            descriptor.addElement("offerProperties", true);
            descriptor.addElement("requestProperties", true);
            $$serialDesc = descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Holds one serializer per element index. Every slot except 9 (price, int) and 11
            // (currency, string) is wrapped in nullable. Slot 13 uses typeSerial1 (TO) and slot 14
            // uses typeSerial0 (TR), the reverse of their order in typeParametersSerializers.
            return new KSerializer[]{NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(StringTypeSerializer.INSTANCE),
                    NullableSerializers.nullable(new ListTypeSerializer<>(RequirementDto.$serializer.INSTANCE)),
                    IntTypeSerializer.INSTANCE,
                    NullableSerializers.nullable(PaymentFieldView.INSTANCE), StringTypeSerializer.INSTANCE,
                    NullableSerializers.nullable(new ListTypeSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE)),
                    NullableSerializers.nullable(this.typeSerial1),
                    NullableSerializers.nullable(this.typeSerial0)};
        }

        @Override
        public OrderItemOfferDto<TR, TO> deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = $$serialDesc;
            StructureDecoder structureDecoder = decoder.beginStructure(serialDescriptor);
            String id;
            String context;
            String flow;
            String name;
            String description;
            String product;
            String provider;
            String signedOffer;
            List requirements;
            int price;
            Boolean estimatedPrice;
            String currency;
            List parameters;
            OfferProperties offerProperties;
            OfferRequestProperties requestProperties;
            int seen;
            // Two strategies: if the decoder does not report sequential order, elements are read
            // by index in whatever order they arrive; otherwise every element is read in index
            // order and treated as present.
            if (!structureDecoder.decodeSequentially()) {
                // Locals start as null or 0 so that absent elements reach the constructor with
                // defaults; price = 0 and currency = null never end up in an object, because the
                // constructor rejects a mask that lacks either bit.
                id = null;
                context = null;
                flow = null;
                name = null;
                description = null;
                product = null;
                provider = null;
                signedOffer = null;
                requirements = null;
                price = 0;
                estimatedPrice = null;
                currency = null;
                parameters = null;
                offerProperties = null;
                requestProperties = null;
                seen = 0;
                loop:
                while (true) {
                    // Each returned index selects a field, and -1 ends the structure. A repeated
                    // index overwrites the earlier value, which is passed in as the previous
                    // value, and sets the same bit again.
                    int index = structureDecoder.decodeElementIndex(serialDescriptor);
                    switch (index) {
                        case -1:
                            break loop;
                        case 0:
                            id = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 0,
                                    StringTypeSerializer.INSTANCE, id);
                            seen |= 1;
                            break;
                        case 1:
                            context = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 1,
                                    StringTypeSerializer.INSTANCE, context);
                            seen |= 2;
                            break;
                        case 2:
                            flow = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 2,
                                    StringTypeSerializer.INSTANCE, flow);
                            seen |= 4;
                            break;
                        case 3:
                            name = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 3,
                                    StringTypeSerializer.INSTANCE, name);
                            seen |= 8;
                            break;
                        case 4:
                            description = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 4,
                                    StringTypeSerializer.INSTANCE, description);
                            seen |= 16;
                            break;
                        case 5:
                            product = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 5,
                                    StringTypeSerializer.INSTANCE, product);
                            seen |= 32;
                            break;
                        case 6:
                            provider = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 6,
                                    StringTypeSerializer.INSTANCE, provider);
                            seen |= 64;
                            break;
                        case 7:
                            signedOffer = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 7,
                                    StringTypeSerializer.INSTANCE, signedOffer);
                            seen |= 128;
                            break;
                        case 8:
                            requirements = (List) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 8,
                                    new ListTypeSerializer<>(RequirementDto.$serializer.INSTANCE), requirements);
                            seen |= 256;
                            break;
                        case 9:
                            // price is a plain int read, so its absence shows only through a clear
                            // bit 9 (512), not through the 0 default.
                            price = structureDecoder.decodeIntElement(serialDescriptor, 9);
                            seen |= 512;
                            break;
                        case 10:
                            estimatedPrice = (Boolean) structureDecoder.decodeNullableSerializableElement(serialDescriptor,
                                    10, PaymentFieldView.INSTANCE, estimatedPrice);
                            seen |= 1024;
                            break;
                        case 11:
                            // currency is read with decodeStringElement, never as a nullable
                            // element; its bit 11 (2048) together with 512 makes up the 2560 the
                            // constructor requires.
                            currency = structureDecoder.decodeStringElement(serialDescriptor, 11);
                            seen |= 2048;
                            break;
                        case 12:
                            parameters = (List) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 12,
                                    new ListTypeSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), parameters);
                            seen |= 4096;
                            break;
                        case 13:
                            // Index 13 is decoded with typeSerial1 and index 14 with typeSerial0,
                            // matching childSerializers; swapping them would give each field the
                            // other type's serializer.
                            offerProperties = (OfferProperties) structureDecoder.decodeNullableSerializableElement(
                                    serialDescriptor, 13, this.typeSerial1, offerProperties);
                            seen |= 8192;
                            break;
                        case 14:
                            requestProperties = (OfferRequestProperties) structureDecoder.decodeNullableSerializableElement(
                                    serialDescriptor, 14, this.typeSerial0, requestProperties);
                            seen |= 16384;
                            break;
                        default:
                            // Any index outside 0 to 14, other than -1, stops decoding by throwing
                            // PaymentSetDefault with that index.
                            throw new PaymentSetDefault(index);
                    }
                }
            } else {
                // Sequential mode reads all 15 elements strictly in index order, with null as each
                // previous value, and no element can be skipped.
                StringTypeSerializer stringSerializer = StringTypeSerializer.INSTANCE;
                id = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 0, stringSerializer, null);
                context = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 1, stringSerializer, null);
                flow = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 2, stringSerializer, null);
                name = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 3, stringSerializer, null);
                description = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 4, stringSerializer, null);
                product = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 5, stringSerializer, null);
                provider = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 6, stringSerializer, null);
                signedOffer = (String) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 7, stringSerializer, null);
                requirements = (List) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 8,
                        new ListTypeSerializer<>(RequirementDto.$serializer.INSTANCE), null);
                price = structureDecoder.decodeIntElement(serialDescriptor, 9);
                estimatedPrice = (Boolean) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 10,
                        PaymentFieldView.INSTANCE, null);
                currency = structureDecoder.decodeStringElement(serialDescriptor, 11);
                parameters = (List) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 12,
                        new ListTypeSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), null);
                offerProperties = (OfferProperties) structureDecoder.decodeNullableSerializableElement(serialDescriptor, 13,
                        this.typeSerial1, null);
                requestProperties = (OfferRequestProperties) structureDecoder.decodeNullableSerializableElement(
                        serialDescriptor, 14, this.typeSerial0, null);
                // Integer.MAX_VALUE sets bits 0 through 30, so every field bit, including the
                // required 2560, counts as present.
                seen = Integer.MAX_VALUE;
            }
            structureDecoder.endStructure(serialDescriptor);
            // The type arguments are inferred here; the casts to TR and TO happen inside the
            // constructor.
            return new OrderItemOfferDto<>(seen, id, context, flow, name, description, product, provider, signedOffer,
                    requirements, price, estimatedPrice, currency, parameters, offerProperties, requestProperties);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            // Returned in class parameter order: the TR serializer first, then the TO serializer.
            return new KSerializer[]{this.typeSerial0, this.typeSerial1};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        @Override
        public void serialize(Encoder encoder, OrderItemOfferDto<? extends TR, ? extends TO> value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = $$serialDesc;
            StructureEncoder structureEncoder = encoder.beginStructure(serialDescriptor);
            KSerializer kSerializer = this.typeSerial0;
            KSerializer kSerializer2 = this.typeSerial1;
            Companion companion = OrderItemOfferDto.Companion;
            Intrinsics.checkNotNullParameter(value, "self");
            Intrinsics.checkNotNullParameter(structureEncoder, "output");
            Intrinsics.checkNotNullParameter(serialDescriptor, "serialDesc");
            Intrinsics.checkNotNullParameter(kSerializer, "typeSerial0");
            Intrinsics.checkNotNullParameter(kSerializer2, "typeSerial1");
            // The check is made per element, so a null id is written as an explicit null whenever
            // shouldEncodeElementDefault returns true for index 0.
            if (!Intrinsics.areEqual(value.id, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 0)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringTypeSerializer.INSTANCE, value.id);
            }
            if (!Intrinsics.areEqual(value.context, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 1)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringTypeSerializer.INSTANCE, value.context);
            }
            if (!Intrinsics.areEqual(value.flow, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 2)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringTypeSerializer.INSTANCE, value.flow);
            }
            if (!Intrinsics.areEqual(value.name, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 3)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringTypeSerializer.INSTANCE, value.name);
            }
            if (!Intrinsics.areEqual(value.description, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 4)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 4, StringTypeSerializer.INSTANCE, value.description);
            }
            if (!Intrinsics.areEqual(value.product, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 5)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 5, StringTypeSerializer.INSTANCE, value.product);
            }
            if (!Intrinsics.areEqual(value.provider, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 6)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 6, StringTypeSerializer.INSTANCE, value.provider);
            }
            if (!Intrinsics.areEqual(value.signedOffer, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 7)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 7, StringTypeSerializer.INSTANCE, value.signedOffer);
            }
            if (!Intrinsics.areEqual(value.requirements, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 8)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 8,
                        new ListTypeSerializer<>(RequirementDto.$serializer.INSTANCE), value.requirements);
            }
            // price and currency are written unconditionally, because the constructor rejects any
            // input that lacks either of them.
            structureEncoder.encodeIntElement(serialDescriptor, 9, value.price);
            if (!Intrinsics.areEqual(value.estimatedPrice, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 10)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 10, PaymentFieldView.INSTANCE, value.estimatedPrice);
            }
            structureEncoder.encodeStringElement(serialDescriptor, 11, value.currency);
            if (!Intrinsics.areEqual(value.parameters, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 12)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 12,
                        new ListTypeSerializer<>(OrderItemOfferParameterDto.$serializer.INSTANCE), value.parameters);
            }
            // kSerializer2 holds typeSerial1 (TO) and kSerializer holds typeSerial0 (TR),
            // mirroring the indices used when decoding.
            if (!Intrinsics.areEqual(value.offerProperties, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 13)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 13, kSerializer2, value.offerProperties);
            }
            if (!Intrinsics.areEqual(value.requestProperties, null) || structureEncoder.shouldEncodeElementDefault(serialDescriptor, 14)) {
                structureEncoder.encodeNullableSerializableElement(serialDescriptor, 14, kSerializer, value.requestProperties);
            }
            // Closes the structure opened by beginStructure above; every element must be written
            // between these two calls.
            structureEncoder.endStructure(serialDescriptor);
        }
    }
}
