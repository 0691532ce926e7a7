/*
 * Carries the optional inputs of an offer request (two street and city pairs, a center name, a
 * start time, a message, a feature list and two GeoLocation points) and converts them through
 * kotlinx.serialization. Reading runs through the nested $serializer. It decodes elements in
 * whatever order the format delivers and records each one it saw as a bit in a mask. It then hands
 * the values and the mask to the mask-taking constructor, which keeps a value only when its bit is
 * set. Writing lets the parent class write its own part first, then emits each field that is
 * non-null or that the format wants even at its default.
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

@Serializable
public final class GefosOfferRequestProperties extends OfferRequestProperties {
	/**
	 * Built with the marker constructor, whose argument is ignored; its only job is to hand out
	 * the serializer.
	 */
	public static final Companion Companion = new Companion(null);
	public final String centerName;
	public final String startTime;
	public final String street;
	public final String city;
	public final String destStreet;
	public final String destCity;
	public final String message;
	/**
	 * Element index 7, read and written as a list of Feature values through ArrayListSerializer,
	 * so list order is kept and takes part in equals.
	 */
	public final List<Feature> features;
	/**
	 * Indexes 8 and 9 share one GeoLocation serializer, and each of the two may be null on its
	 * own.
	 */
	public final GeoLocation start;
	public final GeoLocation end;
	/**
	 * Every field starts as null, the same value the serializer treats as each field's default, so
	 * an instance built here writes none of its own elements unless the format encodes defaults.
	 */
	public GefosOfferRequestProperties() {
		this.centerName = null;
		this.startTime = null;
		this.street = null;
		this.city = null;
		this.destStreet = null;
		this.destCity = null;
		this.message = null;
		this.features = null;
		this.start = null;
		this.end = null;
	}
	// Used by the serializer; each bit of pos marks the field at that index as present.
	public GefosOfferRequestProperties(int pos, String centerName, String startTime, String street, String city, String destStreet, String destCity, String message, List features, GeoLocation start, GeoLocation end) {
		super(pos);
		if ((pos & 0) != 0) {
			PluginExceptionsKt.throwMissingFieldException(pos, 0, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		// For example pos = 5 (bits 1 and 4) keeps centerName and street, and the other eight
		// fields become null even when non-null arguments were passed for them.
		if ((pos & 1) == 0) {
			this.centerName = null;
		} else {
			this.centerName = centerName;
		}
		if ((pos & 2) == 0) {
			this.startTime = null;
		} else {
			this.startTime = startTime;
		}
		if ((pos & 4) == 0) {
			this.street = null;
		} else {
			this.street = street;
		}
		if ((pos & 8) == 0) {
			this.city = null;
		} else {
			this.city = city;
		}
		if ((pos & 16) == 0) {
			this.destStreet = null;
		} else {
			this.destStreet = destStreet;
		}
		if ((pos & 32) == 0) {
			this.destCity = null;
		} else {
			this.destCity = destCity;
		}
		if ((pos & 64) == 0) {
			this.message = null;
		} else {
			this.message = message;
		}
		if ((pos & 128) == 0) {
			this.features = null;
		} else {
			this.features = features;
		}
		if ((pos & 256) == 0) {
			this.start = null;
		} else {
			this.start = start;
		}
		if ((pos & 512) == 0) {
			this.end = null;
		} else {
			this.end = end;
		}
	}
	/**
	 * Two instances are equal only if all ten declared fields match under null-safe equality; the
	 * checks run in declaration order and the first mismatch returns false, and an object of
	 * another class or null is never equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof GefosOfferRequestProperties) {
			GefosOfferRequestProperties gefosOfferRequestProperties = (GefosOfferRequestProperties)other;
			if (Intrinsics.areEqual(this.centerName, gefosOfferRequestProperties.centerName)) {
				if (Intrinsics.areEqual(this.startTime, gefosOfferRequestProperties.startTime)) {
					if (Intrinsics.areEqual(this.street, gefosOfferRequestProperties.street)) {
						if (Intrinsics.areEqual(this.city, gefosOfferRequestProperties.city)) {
							if (Intrinsics.areEqual(this.destStreet, gefosOfferRequestProperties.destStreet)) {
								if (Intrinsics.areEqual(this.destCity, gefosOfferRequestProperties.destCity)) {
									if (Intrinsics.areEqual(this.message, gefosOfferRequestProperties.message)) {
										if (Intrinsics.areEqual(this.features, gefosOfferRequestProperties.features)) {
											if (Intrinsics.areEqual(this.start, gefosOfferRequestProperties.start)) {
												if (Intrinsics.areEqual(this.end, gefosOfferRequestProperties.end)) {
													return true;
												} else {
													return false;
												}
											} else {
												return false;
											}
										} else {
											return false;
										}
									} else {
										return false;
									}
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Folds the ten field hashes in declaration order with the multiply-by-31 step, using 0 for a
	 * null field, so an instance with every field null hashes to 0; int overflow simply wraps. The
	 * fields are the same ones equals compares, which keeps the two consistent.
	 */
	@Override
	public int hashCode() {
		int result = this.centerName != null ? this.centerName.hashCode() : 0;
		result = result * 31 + (this.startTime != null ? this.startTime.hashCode() : 0);
		result = result * 31 + (this.street != null ? this.street.hashCode() : 0);
		result = result * 31 + (this.city != null ? this.city.hashCode() : 0);
		result = result * 31 + (this.destStreet != null ? this.destStreet.hashCode() : 0);
		result = result * 31 + (this.destCity != null ? this.destCity.hashCode() : 0);
		result = result * 31 + (this.message != null ? this.message.hashCode() : 0);
		result = result * 31 + (this.features != null ? this.features.hashCode() : 0);
		result = result * 31 + (this.start != null ? this.start.hashCode() : 0);
		return result * 31 + (this.end != null ? this.end.hashCode() : 0);
	}
	/**
	 * Lists every field as name=value in declaration order, wrapped in the class name and
	 * parentheses.
	 */
	@Override
	public String toString() {
		return StringBuilders.create("GefosOfferRequestProperties(centerName=").append(this.centerName).append(", startTime=").append(this.startTime)
				.append(", street=").append(this.street).append(", city=").append(this.city).append(", destStreet=").append(this.destStreet)
				.append(", destCity=").append(this.destCity).append(", message=").append(this.message).append(", features=").append(this.features)
				.append(", start=").append(this.start).append(", end=").append(this.end).append(")").toString();
	}
	/**
	 * Singleton that reads and writes this class element by element. Its descriptor fixes the
	 * names and indexes, 0 for centerName through 9 for end, and the switch cases, serializer
	 * slots and encode calls below all depend on that order.
	 */
	public static final class $serializer implements GeneratedSerializer<GefosOfferRequestProperties> {
		public static final $serializer INSTANCE;
		private static final SerialDescriptor descriptor;
		private $serializer() {
		}
		static {
			INSTANCE = new $serializer();
			// The serial name is the fully qualified class name and the element count is 10, which
			// must match the number of addElement calls below.
			final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.GefosOfferRequestProperties", INSTANCE, 10);
			// The flag true marks each element optional, so input lacking it still decodes and the
			// field is left null.
			serialDesc.addElement("centerName", true);
			serialDesc.addElement("startTime", true);
			serialDesc.addElement("street", true);
			serialDesc.addElement("city", true);
			serialDesc.addElement("destStreet", true);
			serialDesc.addElement("destCity", true);
			serialDesc.addElement("message", true);
			serialDesc.addElement("features", true);
			serialDesc.addElement("start", true);
			serialDesc.addElement("end", true);
			descriptor = serialDesc;
		}
		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}
		/**
		 * Returns one serializer per element index, each wrapped as nullable so an explicit null
		 * in the input is accepted for every field.
		 */
		@Override
		public KSerializer<?>[] childSerializers() {
			final KSerializer[] serializers = new KSerializer[10];
			final StringSerializer stringSerializer = StringSerializer.INSTANCE;
			serializers[0] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[1] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[2] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[3] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[4] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[5] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[6] = BuiltinSerializersKt.getNullable(stringSerializer);
			serializers[7] = BuiltinSerializersKt.getNullable(new ArrayListSerializer<>(Feature.$serializer.INSTANCE));
			final GeoLocation.$serializer geoLocationSerializer = GeoLocation.$serializer.INSTANCE;
			serializers[8] = BuiltinSerializersKt.getNullable(geoLocationSerializer);
			serializers[9] = BuiltinSerializersKt.getNullable(geoLocationSerializer);
			return serializers;
		}
		/**
		 * The class has no type parameters, so the shared empty array is returned.
		 */
		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}
		@Override
		public GefosOfferRequestProperties deserialize(final Decoder decoder) {
			// Every element read goes through this structure decoder, which must be closed by the
			// endStructure call after the last element.
			final CompositeDecoder input = decoder.beginStructure(descriptor);
			String centerName = null;
			String startTime;
			String street;
			String city;
			String destStreet;
			String destCity;
			String message;
			List<Feature> features;
			GeoLocation start;
			GeoLocation end;
			int pos;
			// Decoders that cannot promise every element in index order return false and take the
			// loop below; the else branch reads all ten in sequence.
			if (!input.decodeSequentially()) {
				pos = 0;
				startTime = null;
				street = null;
				city = null;
				destStreet = null;
				destCity = null;
				message = null;
				features = null;
				start = null;
				end = null;
				while (true) {
					// The decoder reports the index of the next element it found, and -1 when the
					// structure has no more.
					final int index = input.decodeElementIndex(descriptor);
					switch (index) {
						// This break only leaves the switch, and the break after the switch then
						// ends the while loop. Each element case uses continue instead, skipping
						// that break to ask for the next index.
						case -1:
							break;
						case 0:
							// Each case passes the value held so far as the element's old value
							// and sets its bit; a repeated element is simply read again with its
							// bit still set.
							centerName = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, centerName);
							pos |= 0x1;
							continue;
						case 1:
							startTime = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, startTime);
							pos |= 0x2;
							continue;
						case 2:
							street = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, street);
							pos |= 0x4;
							continue;
						case 3:
							city = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, city);
							pos |= 0x8;
							continue;
						case 4:
							destStreet = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, destStreet);
							pos |= 0x10;
							continue;
						case 5:
							destCity = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, destCity);
							pos |= 0x20;
							continue;
						case 6:
							message = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, message);
							pos |= 0x40;
							continue;
						case 7:
							features = input.decodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer<>(Feature.$serializer.INSTANCE), features);
							pos |= 0x80;
							continue;
						case 8:
							start = input.decodeNullableSerializableElement(descriptor, 8, GeoLocation.$serializer.INSTANCE, start);
							pos |= 0x100;
							continue;
						case 9:
							end = input.decodeNullableSerializableElement(descriptor, 9, GeoLocation.$serializer.INSTANCE, end);
							pos |= 0x200;
							continue;
						// An index outside 0 to 9 is not a known element and aborts decoding with
						// UnknownFieldException.
						default:
							throw new UnknownFieldException(index);
					}
					break;
				}
			} else {
				// Sequential path: each element is read once in index order with no old value, so
				// none can be absent here.
				final StringSerializer stringSerializer = StringSerializer.INSTANCE;
				centerName = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
				startTime = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
				street = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
				city = input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
				destStreet = input.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null);
				destCity = input.decodeNullableSerializableElement(descriptor, 5, stringSerializer, null);
				message = input.decodeNullableSerializableElement(descriptor, 6, stringSerializer, null);
				features = input.decodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer<>(Feature.$serializer.INSTANCE), null);
				final GeoLocation.$serializer geoLocationSerializer = GeoLocation.$serializer.INSTANCE;
				start = input.decodeNullableSerializableElement(descriptor, 8, geoLocationSerializer, null);
				end = input.decodeNullableSerializableElement(descriptor, 9, geoLocationSerializer, null);
				// All bits set, so the constructor keeps every decoded value, nulls included.
				pos = Integer.MAX_VALUE;
			}
			// Closes the structure before the object is built, so the decoder has finished
			// consuming this structure.
			input.endStructure(descriptor);
			// A field whose element never appeared in the loop has a clear bit and ends up null in
			// the new instance.
			return new GefosOfferRequestProperties(pos, centerName, startTime, street, city, destStreet, destCity, message, features, start, end);
		}
		@Override
		public void serialize(final Encoder encoder, final GefosOfferRequestProperties value) {
			final SerialDescriptor descriptor = $serializer.descriptor;
			final CompositeEncoder output = encoder.beginStructure(descriptor);
			// The parent's own elements are written into the same encoder and descriptor before
			// any field of this class.
			OfferRequestProperties.writeSelf(value, output, descriptor);
			// A null field is written only when the format asks for default values; otherwise it
			// is left out, which the optional flag lets a reader accept. The same rule repeats for
			// indexes 1 to 9.
			if (!Intrinsics.areEqual(value.centerName, null) || output.shouldEncodeElementDefault(descriptor, 0)) {
				output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.centerName);
			}
			if (!Intrinsics.areEqual(value.startTime, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
				output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.startTime);
			}
			if (!Intrinsics.areEqual(value.street, null) || output.shouldEncodeElementDefault(descriptor, 2)) {
				output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.street);
			}
			if (!Intrinsics.areEqual(value.city, null) || output.shouldEncodeElementDefault(descriptor, 3)) {
				output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.city);
			}
			if (!Intrinsics.areEqual(value.destStreet, null) || output.shouldEncodeElementDefault(descriptor, 4)) {
				output.encodeNullableSerializableElement(descriptor, 4, StringSerializer.INSTANCE, value.destStreet);
			}
			if (!Intrinsics.areEqual(value.destCity, null) || output.shouldEncodeElementDefault(descriptor, 5)) {
				output.encodeNullableSerializableElement(descriptor, 5, StringSerializer.INSTANCE, value.destCity);
			}
			if (!Intrinsics.areEqual(value.message, null) || output.shouldEncodeElementDefault(descriptor, 6)) {
				output.encodeNullableSerializableElement(descriptor, 6, StringSerializer.INSTANCE, value.message);
			}
			if (!Intrinsics.areEqual(value.features, null) || output.shouldEncodeElementDefault(descriptor, 7)) {
				output.encodeNullableSerializableElement(descriptor, 7, new ArrayListSerializer<>(Feature.$serializer.INSTANCE), value.features);
			}
			if (!Intrinsics.areEqual(value.start, null) || output.shouldEncodeElementDefault(descriptor, 8)) {
				output.encodeNullableSerializableElement(descriptor, 8, GeoLocation.$serializer.INSTANCE, value.start);
			}
			if (!Intrinsics.areEqual(value.end, null) || output.shouldEncodeElementDefault(descriptor, 9)) {
				output.encodeNullableSerializableElement(descriptor, 9, GeoLocation.$serializer.INSTANCE, value.end);
			}
			// Closes the structure opened by beginStructure; every element write must come before
			// it.
			output.endStructure(descriptor);
		}
	}
	/**
	 * Gives static access to the serializer through Companion.serializer().
	 */
	public static final class Companion {
		public Companion() {
		}
		public Companion(DefaultConstructorMarker marker) {
		}
		/**
		 * Returns the one shared $serializer instance on every call.
		 */
		public final KSerializer<GefosOfferRequestProperties> serializer() {
			return $serializer.INSTANCE;
		}
	}
}
