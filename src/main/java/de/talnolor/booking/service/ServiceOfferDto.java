/*
 * Holds one service offer as thirteen nullable, immutable values and carries its own
 * kotlinx.serialization serializer that reads and writes them as a structure. Decoding gathers
 * each element into a local variable and records which ones arrived in a bit mask. It then hands
 * both to the mask-taking constructor, which keeps a value only when its bit is set and leaves the
 * rest null. Encoding walks the same thirteen indexes and skips a null value unless the encoder
 * asks for defaults. The descriptor, child serializer array, decode switch, encode sequence and
 * constructor bits all depend on one shared index order.
 */
package de.talnolor.booking.service;

import f2.k0_2;

import h2.m0_2;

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
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import format.ListFormatter;
import strings.StringBuilders;

/**
 * Equality, hashing and text form all cover the same thirteen values, and the serializer is
 * reached through Companion.serializer().
 */
@Serializable
public final class ServiceOfferDto {
    /**
     * Single shared Companion, built through the marker constructor with a null argument.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Fields are declared in a different order from their serial indexes. The index an element
     * uses when serialized comes from the order of the addElement calls in the descriptor (id is 0
     * through properties at 12), not from this list.
     */
    public final String context;
    /**
     * Boxed Long, so an offer without a price carries null here instead of 0.
     */
    public final Long price;
    public final String name;
    public final String id;
    public final List<RequirementDto> requirements;
    public final List<ParameterDto> parameters;
    public final String currency;
    /**
     * Boxed Boolean with three states: true, false, or null when not supplied.
     */
    public final Boolean estimatedPrice;
    public final String description;
    public final String product;
    public final List<ServiceOfferPropertyDto> properties;
    public final String flow;
    public final String provider;

    /**
     * Leaves every field null, which makes null the default value that serialize compares against
     * when deciding whether an element may be skipped.
     */
    public ServiceOfferDto() {
        this.id = null;
        this.flow = null;
        this.name = null;
        this.description = null;
        this.product = null;
        this.provider = null;
        this.requirements = null;
        this.price = null;
        this.estimatedPrice = null;
        this.currency = null;
        this.context = null;
        this.parameters = null;
        this.properties = null;
    }

    /**
     * Called by the deserializer: bit n of seenFields (1 << n) tells whether element n was read,
     * and each field takes its argument only when that bit is set, otherwise null. For example,
     * seenFields 641 (binary 1010000001) keeps id (1), price (128) and currency (512) and nulls
     * the other ten even if arguments were passed for them. An explicit null in the input and a
     * missing element both end up as null, so they cannot be told apart afterwards.
     */
    public ServiceOfferDto(int seenFields, String id, String flow, String name, String description, String product, String provider, List requirements, Long price, Boolean estimatedPrice, String currency, String context, List parameters, List properties) {
        // no field is required, so this check never fails
        if ((seenFields & 0) != 0) {
            m0_2.q(seenFields, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((seenFields & 1) == 0) {
            this.id = null;
        } else {
            this.id = id;
        }
        if ((seenFields & 2) == 0) {
            this.flow = null;
        } else {
            this.flow = flow;
        }
        if ((seenFields & 4) == 0) {
            this.name = null;
        } else {
            this.name = name;
        }
        if ((seenFields & 8) == 0) {
            this.description = null;
        } else {
            this.description = description;
        }
        if ((seenFields & 16) == 0) {
            this.product = null;
        } else {
            this.product = product;
        }
        if ((seenFields & 32) == 0) {
            this.provider = null;
        } else {
            this.provider = provider;
        }
        if ((seenFields & 64) == 0) {
            this.requirements = null;
        } else {
            this.requirements = requirements;
        }
        if ((seenFields & 128) == 0) {
            this.price = null;
        } else {
            this.price = price;
        }
        if ((seenFields & 256) == 0) {
            this.estimatedPrice = null;
        } else {
            this.estimatedPrice = estimatedPrice;
        }
        if ((seenFields & 512) == 0) {
            this.currency = null;
        } else {
            this.currency = currency;
        }
        if ((seenFields & 1024) == 0) {
            this.context = null;
        } else {
            this.context = context;
        }
        if ((seenFields & 2048) == 0) {
            this.parameters = null;
        } else {
            this.parameters = parameters;
        }
        // Bit 4096 is 1 << 12, the highest of the thirteen indexes; another element would take
        // 8192 in both this constructor and deserialize.
        if ((seenFields & 4096) == 0) {
            this.properties = null;
        } else {
            this.properties = properties;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Takes the Kotlin DefaultConstructorMarker only to give a distinct signature; the
         * argument is never read.
         */
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Returns the one shared $serializer instance rather than creating a new one, so every
         * caller works with the same descriptor.
         */
        public final KSerializer<ServiceOfferDto> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Holds no instance fields; its only data is the static descriptor, so the single INSTANCE is
     * reused for every encode and decode.
     */
    public static final class $serializer implements GeneratedSerializer<ServiceOfferDto> {
        /**
         * Declared before the static block so that INSTANCE is already set when the descriptor
         * constructor below receives it, because static initializers run in textual order.
         */
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor $$serialDesc;

        static {
            // Names the structure with the fully qualified class name and reserves 13 elements,
            // matching the thirteen addElement calls that follow.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.ServiceOfferDto", INSTANCE, 13);
            // Each addElement call fixes the next index, and the true flag marks the element
            // optional so input may omit it. Reordering these calls would shift every index used
            // in childSerializers, deserialize, serialize and the constructor bits.
            pluginGeneratedSerialDescriptor.addElement("id", true);
            pluginGeneratedSerialDescriptor.addElement("flow", true);
            pluginGeneratedSerialDescriptor.addElement("name", true);
            pluginGeneratedSerialDescriptor.addElement("description", true);
            pluginGeneratedSerialDescriptor.addElement("product", true);
            pluginGeneratedSerialDescriptor.addElement("provider", true);
            pluginGeneratedSerialDescriptor.addElement("requirements", true);
            pluginGeneratedSerialDescriptor.addElement("price", true);
            pluginGeneratedSerialDescriptor.addElement("estimatedPrice", true);
            pluginGeneratedSerialDescriptor.addElement("currency", true);
            pluginGeneratedSerialDescriptor.addElement("context", true);
            pluginGeneratedSerialDescriptor.addElement("parameters", true);
            pluginGeneratedSerialDescriptor.addElement("properties", true);
            $$serialDesc = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        /**
         * Array positions line up with descriptor indexes: positions 6, 11 and 12 hold list
         * serializers for RequirementDto, ParameterDto and ServiceOfferPropertyDto, 7 is Long, 8
         * is Boolean and the rest are String, each passed through k0_2.i.
         */
        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(new ArrayListSerializer(RequirementDto.$serializer.INSTANCE)), k0_2.i(LongSerializer.INSTANCE), k0_2.i(BooleanSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(StringSerializer.INSTANCE), k0_2.i(new ArrayListSerializer(ParameterDto.$serializer.INSTANCE)), k0_2.i(new ArrayListSerializer(ServiceOfferPropertyDto.$serializer.INSTANCE))};
        }

        /**
         * Reads one structure and returns a new ServiceOfferDto; beginStructure here is paired
         * with endStructure after all elements are read.
         */
        @Override
        public ServiceOfferDto deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id;
            String flow;
            String name;
            String description;
            String product;
            String provider;
            List requirements;
            Long price;
            Boolean estimatedPrice;
            String currency;
            String context;
            List parameters;
            List properties;
            int seenFields;
            // decodeSequentially reports whether the decoder delivers every element in index
            // order. When it returns false, elements may come in any order or be missing, so they
            // are pulled one index at a time.
            if (!input.decodeSequentially()) {
                id = null;
                flow = null;
                name = null;
                description = null;
                product = null;
                provider = null;
                requirements = null;
                price = null;
                estimatedPrice = null;
                currency = null;
                context = null;
                parameters = null;
                properties = null;
                // Starts empty: a bit is set only when its element is actually read, which is how
                // the constructor later tells absent elements from present ones.
                seenFields = 0;
                readLoop:
                while (true) {
                    // Returns the index of the next element present in the input, or -1 once the
                    // structure is exhausted.
                    int index = input.decodeElementIndex(serialDesc);
                    switch (index) {
                        case -1:
                            break readLoop;
                        case 0:
                            // Each case passes the value held so far as the previous value and
                            // then sets bit 1 << index, which is bit 1 for id at index 0.
                            id = (String) input.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, id);
                            seenFields |= 1;
                            break;
                        case 1:
                            flow = (String) input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, flow);
                            seenFields |= 2;
                            break;
                        case 2:
                            name = (String) input.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, name);
                            seenFields |= 4;
                            break;
                        case 3:
                            description = (String) input.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, description);
                            seenFields |= 8;
                            break;
                        case 4:
                            product = (String) input.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, product);
                            seenFields |= 16;
                            break;
                        case 5:
                            provider = (String) input.decodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, provider);
                            seenFields |= 32;
                            break;
                        case 6:
                            // A new list serializer for RequirementDto elements is built each time
                            // this index is met, and the decoded list replaces the local value.
                            requirements = (List) input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer(RequirementDto.$serializer.INSTANCE), requirements);
                            seenFields |= 64;
                            break;
                        case 7:
                            price = (Long) input.decodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, price);
                            seenFields |= 128;
                            break;
                        case 8:
                            estimatedPrice = (Boolean) input.decodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, estimatedPrice);
                            seenFields |= 256;
                            break;
                        case 9:
                            currency = (String) input.decodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, currency);
                            seenFields |= 512;
                            break;
                        case 10:
                            context = (String) input.decodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, context);
                            seenFields |= 1024;
                            break;
                        case 11:
                            parameters = (List) input.decodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer(ParameterDto.$serializer.INSTANCE), parameters);
                            seenFields |= 2048;
                            break;
                        case 12:
                            properties = (List) input.decodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer(ServiceOfferPropertyDto.$serializer.INSTANCE), properties);
                            seenFields |= 4096;
                            break;
                        default:
                            // An index outside 0 to 12 is one this descriptor does not define, and
                            // it is rejected with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            } else {
                // elements come in declaration order, so all are read at once and marked as seen
                StringSerializer stringSerializer = StringSerializer.INSTANCE;
                id = (String) input.decodeNullableSerializableElement(serialDesc, 0, stringSerializer, null);
                flow = (String) input.decodeNullableSerializableElement(serialDesc, 1, stringSerializer, null);
                name = (String) input.decodeNullableSerializableElement(serialDesc, 2, stringSerializer, null);
                description = (String) input.decodeNullableSerializableElement(serialDesc, 3, stringSerializer, null);
                product = (String) input.decodeNullableSerializableElement(serialDesc, 4, stringSerializer, null);
                provider = (String) input.decodeNullableSerializableElement(serialDesc, 5, stringSerializer, null);
                requirements = (List) input.decodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer(RequirementDto.$serializer.INSTANCE), null);
                price = (Long) input.decodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, null);
                estimatedPrice = (Boolean) input.decodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, null);
                currency = (String) input.decodeNullableSerializableElement(serialDesc, 9, stringSerializer, null);
                context = (String) input.decodeNullableSerializableElement(serialDesc, 10, stringSerializer, null);
                parameters = (List) input.decodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer(ParameterDto.$serializer.INSTANCE), null);
                properties = (List) input.decodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer(ServiceOfferPropertyDto.$serializer.INSTANCE), null);
                // Integer.MAX_VALUE sets bits 0 through 30, covering all thirteen masks from 1 to
                // 4096. The constructor therefore keeps every value read here, including nulls.
                seenFields = Integer.MAX_VALUE;
            }
            // Reached only after the loop ends at -1 or the sequential reads finish; an exception
            // above skips it.
            input.endStructure(serialDesc);
            // Arguments follow serial index order, which is also the constructor's parameter
            // order, not the field declaration order.
            return new ServiceOfferDto(seenFields, id, flow, name, description, product, provider, requirements, price, estimatedPrice, currency, context, parameters, properties);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $$serialDesc;
        }

        /**
         * The class has no type parameters, so the shared empty array is returned.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Writes the thirteen elements in index order 0 to 12 inside one structure, then closes
         * it.
         */
        @Override
        public void serialize(Encoder encoder, ServiceOfferDto serviceOfferDto) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(serviceOfferDto, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            Intrinsics.checkNotNullParameter(serviceOfferDto, "self");
            Intrinsics.checkNotNullParameter(output, "output");
            Intrinsics.checkNotNullParameter(serialDesc, "serialDesc");
            // An element is written when its value is non-null or when shouldEncodeElementDefault
            // asks for defaults; otherwise it is left out. For example, with price null and a
            // format that skips defaults, index 7 is not written. Decoding that output leaves bit
            // 128 clear, price comes back null, and the round trip keeps the value.
            if (!Intrinsics.areEqual(serviceOfferDto.id, null) || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, serviceOfferDto.id);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.flow, null) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, serviceOfferDto.flow);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.name, null) || output.shouldEncodeElementDefault(serialDesc, 2)) {
                output.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, serviceOfferDto.name);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.description, null) || output.shouldEncodeElementDefault(serialDesc, 3)) {
                output.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, serviceOfferDto.description);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.product, null) || output.shouldEncodeElementDefault(serialDesc, 4)) {
                output.encodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, serviceOfferDto.product);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.provider, null) || output.shouldEncodeElementDefault(serialDesc, 5)) {
                output.encodeNullableSerializableElement(serialDesc, 5, StringSerializer.INSTANCE, serviceOfferDto.provider);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.requirements, null) || output.shouldEncodeElementDefault(serialDesc, 6)) {
                // Uses a newly built list serializer for RequirementDto elements, the same kind
                // deserialize uses at index 6.
                output.encodeNullableSerializableElement(serialDesc, 6, new ArrayListSerializer(RequirementDto.$serializer.INSTANCE), serviceOfferDto.requirements);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.price, null) || output.shouldEncodeElementDefault(serialDesc, 7)) {
                output.encodeNullableSerializableElement(serialDesc, 7, LongSerializer.INSTANCE, serviceOfferDto.price);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.estimatedPrice, null) || output.shouldEncodeElementDefault(serialDesc, 8)) {
                output.encodeNullableSerializableElement(serialDesc, 8, BooleanSerializer.INSTANCE, serviceOfferDto.estimatedPrice);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.currency, null) || output.shouldEncodeElementDefault(serialDesc, 9)) {
                output.encodeNullableSerializableElement(serialDesc, 9, StringSerializer.INSTANCE, serviceOfferDto.currency);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.context, null) || output.shouldEncodeElementDefault(serialDesc, 10)) {
                output.encodeNullableSerializableElement(serialDesc, 10, StringSerializer.INSTANCE, serviceOfferDto.context);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.parameters, null) || output.shouldEncodeElementDefault(serialDesc, 11)) {
                output.encodeNullableSerializableElement(serialDesc, 11, new ArrayListSerializer(ParameterDto.$serializer.INSTANCE), serviceOfferDto.parameters);
            }
            if (!Intrinsics.areEqual(serviceOfferDto.properties, null) || output.shouldEncodeElementDefault(serialDesc, 12)) {
                output.encodeNullableSerializableElement(serialDesc, 12, new ArrayListSerializer(ServiceOfferPropertyDto.$serializer.INSTANCE), serviceOfferDto.properties);
            }
            output.endStructure(serialDesc);
        }
    }

    /**
     * Compares all thirteen values with Intrinsics.areEqual, which treats two nulls as equal and
     * otherwise calls equals, so the three lists compare element by element in order. Any
     * differing value, including null against non-null, makes the result false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServiceOfferDto)) {
            return false;
        }
        ServiceOfferDto serviceOfferDto = (ServiceOfferDto) obj;
        if (Intrinsics.areEqual(this.id, serviceOfferDto.id) && Intrinsics.areEqual(this.flow, serviceOfferDto.flow) && Intrinsics.areEqual(this.name, serviceOfferDto.name) && Intrinsics.areEqual(this.description, serviceOfferDto.description) && Intrinsics.areEqual(this.product, serviceOfferDto.product) && Intrinsics.areEqual(this.provider, serviceOfferDto.provider) && Intrinsics.areEqual(this.requirements, serviceOfferDto.requirements) && Intrinsics.areEqual(this.price, serviceOfferDto.price) && Intrinsics.areEqual(this.estimatedPrice, serviceOfferDto.estimatedPrice) && Intrinsics.areEqual(this.currency, serviceOfferDto.currency) && Intrinsics.areEqual(this.context, serviceOfferDto.context) && Intrinsics.areEqual(this.parameters, serviceOfferDto.parameters) && Intrinsics.areEqual(this.properties, serviceOfferDto.properties)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the values in serial index order. Each step adds a value's hash (0 for null) and
     * multiplies the running sum by 31, and properties is added last without a final multiply. Int
     * arithmetic wraps on overflow. If properties is the only non-null value, the result equals
     * properties.hashCode(); if all are null, it is 0. It uses the same values as equals, so equal
     * objects hash alike.
     */
    @Override
    public int hashCode() {
        String id = this.id;
        // Stays 0 when properties is null.
        int propertiesHash = 0;
        int hashCode = (id != null ? id.hashCode() : 0) * 31;
        String flow = this.flow;
        int hashCode2 = (hashCode + (flow != null ? flow.hashCode() : 0)) * 31;
        String name = this.name;
        int hashCode3 = (hashCode2 + (name != null ? name.hashCode() : 0)) * 31;
        String description = this.description;
        int hashCode4 = (hashCode3 + (description != null ? description.hashCode() : 0)) * 31;
        String product = this.product;
        int hashCode5 = (hashCode4 + (product != null ? product.hashCode() : 0)) * 31;
        String provider = this.provider;
        int hashCode6 = (hashCode5 + (provider != null ? provider.hashCode() : 0)) * 31;
        List<RequirementDto> requirements = this.requirements;
        int hashCode7 = (hashCode6 + (requirements != null ? requirements.hashCode() : 0)) * 31;
        Long price = this.price;
        int hashCode8 = (hashCode7 + (price != null ? price.hashCode() : 0)) * 31;
        Boolean estimatedPrice = this.estimatedPrice;
        int hashCode9 = (hashCode8 + (estimatedPrice != null ? estimatedPrice.hashCode() : 0)) * 31;
        String currency = this.currency;
        int hashCode10 = (hashCode9 + (currency != null ? currency.hashCode() : 0)) * 31;
        String context = this.context;
        int hashCode11 = (hashCode10 + (context != null ? context.hashCode() : 0)) * 31;
        List<ParameterDto> parameters = this.parameters;
        int hashCode12 = (hashCode11 + (parameters != null ? parameters.hashCode() : 0)) * 31;
        List<ServiceOfferPropertyDto> properties = this.properties;
        if (properties != null) {
            propertiesHash = properties.hashCode();
        }
        return hashCode12 + propertiesHash;
    }

    /**
     * Builds ServiceOfferDto(id=..., ..., properties=...) with values in serial index order. The
     * builder, the properties value and the closing parenthesis are handed to
     * ListFormatter.appendAndBuild to finish the text.
     */
    @Override
    public String toString() {
        return ListFormatter.appendAndBuild(StringBuilders.create("ServiceOfferDto(id=")
                .append(this.id)
                .append(", flow=")
                .append(this.flow)
                .append(", name=")
                .append(this.name)
                .append(", description=")
                .append(this.description)
                .append(", product=")
                .append(this.product)
                .append(", provider=")
                .append(this.provider)
                .append(", requirements=")
                .append(this.requirements)
                .append(", price=")
                .append(this.price)
                .append(", estimatedPrice=")
                .append(this.estimatedPrice)
                .append(", currency=")
                .append(this.currency)
                .append(", context=")
                .append(this.context)
                .append(", parameters=")
                .append(this.parameters)
                .append(", properties="), this.properties, ")");
    }
}
