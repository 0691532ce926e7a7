/*
 * Describes one operation by a required operation string and optional OperationParameters, and
 * converts it through kotlinx.serialization. Decoding collects the elements it sees into a bit
 * mask. The mask-taking constructor then rejects input that lacks the operation element and leaves
 * parameters null when it is absent. Encoding writes the parent's part, then always writes
 * operation, and writes parameters only when it is non-null or the format encodes defaults.
 */
package de.talnolor.booking.service;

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
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import strings.StringBuilders;

@Serializable
public final class GenericOperationDto extends OperationDto {
	/**
	 * Shared static accessor for the serializer.
	 */
	public static final Companion Companion = new Companion(null);
	public final String operation;
	public final OperationParameters parameters;
	// Used by the serializer; "operation" (bit 0) is required.
	public GenericOperationDto(int pos, String operation, OperationParameters parameters) {
		super(pos);
		// Operation is the one required element. For pos = 2 (only parameters seen), 2 & 1 is 0
		// and a missing-field exception is raised, while pos = 3 passes.
		if (1 != (pos & 1)) {
			PluginExceptionsKt.throwMissingFieldException(pos, 1, $serializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.operation = operation;
		if ((pos & 2) == 0) {
			this.parameters = null;
		} else {
			this.parameters = parameters;
		}
	}
	/**
	 * Meets the parent's operation() by returning the stored string.
	 */
	@Override
	public String operation() {
		return this.operation;
	}
	/**
	 * Direct constructor: unlike the mask-taking one it applies no presence check, so a null
	 * operation is not rejected here.
	 */
	public GenericOperationDto(String operation, OperationParameters parameters) {
		this.operation = operation;
		this.parameters = parameters;
	}
	// Leaves parameters at its default of null.
	public GenericOperationDto(String operation, OperationParameters parameters, int mask) {
		this.operation = operation;
		this.parameters = null;
	}
	/**
	 * Equal when operation and parameters both match under null-safe equality.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other instanceof GenericOperationDto) {
			GenericOperationDto genericOperationDto = (GenericOperationDto)other;
			if (Intrinsics.areEqual(this.operation, genericOperationDto.operation)) {
				if (Intrinsics.areEqual(this.parameters, genericOperationDto.parameters)) {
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
	}
	/**
	 * The operation hash times 31 plus the parameters hash, with 0 for null, so two null fields
	 * give 0.
	 */
	@Override
	public int hashCode() {
		int result = this.operation != null ? this.operation.hashCode() : 0;
		return result * 31 + (this.parameters != null ? this.parameters.hashCode() : 0);
	}
	@Override
	public String toString() {
		return StringBuilders.create("GenericOperationDto(operation=").append(this.operation).append(", parameters=").append(this.parameters).append(")")
				.toString();
	}
	/**
	 * Singleton serializer; index 0 is operation, which is required, and index 1 is parameters,
	 * which is optional.
	 */
	public static final class $serializer implements GeneratedSerializer<GenericOperationDto> {
		public static final $serializer INSTANCE;
		private static final SerialDescriptor descriptor;
		private $serializer() {
		}
		static {
			INSTANCE = new $serializer();
			final PluginGeneratedSerialDescriptor serialDesc = new PluginGeneratedSerialDescriptor("de.talnolor.booking.service.GenericOperationDto", INSTANCE, 2);
			// false makes operation a required element, which is why the constructor checks bit 0
			// and serialize writes it every time.
			serialDesc.addElement("operation", false);
			serialDesc.addElement("parameters", true);
			descriptor = serialDesc;
		}
		@Override
		public SerialDescriptor getDescriptor() {
			return descriptor;
		}
		@Override
		public KSerializer<?>[] childSerializers() {
			// Operation uses the plain string serializer, not wrapped as nullable; only parameters
			// accepts an explicit null.
			return new KSerializer[] { StringSerializer.INSTANCE, BuiltinSerializersKt.getNullable(OperationParameters.$serializer.INSTANCE) };
		}
		@Override
		public KSerializer<?>[] typeParametersSerializers() {
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}
		@Override
		public GenericOperationDto deserialize(final Decoder decoder) {
			final CompositeDecoder input = decoder.beginStructure(descriptor);
			String operation = null;
			OperationParameters parameters;
			int pos;
			// Here -1 is tested before the switch, so each case's break only leaves the switch and
			// the loop asks for the next index.
			if (!input.decodeSequentially()) {
				parameters = null;
				pos = 0;
				while (true) {
					final int index = input.decodeElementIndex(descriptor);
					if (index == -1) {
						break;
					}
					switch (index) {
						case 0:
							// Read as a string element; if it never appears, the constructor's bit
							// check reports it, not this loop.
							operation = input.decodeStringElement(descriptor, 0);
							pos |= 0x1;
							break;
						case 1:
							parameters = input.decodeNullableSerializableElement(descriptor, 1, OperationParameters.$serializer.INSTANCE, parameters);
							pos |= 0x2;
							break;
						default:
							throw new UnknownFieldException(index);
					}
				}
			} else {
				operation = input.decodeStringElement(descriptor, 0);
				parameters = input.decodeNullableSerializableElement(descriptor, 1, OperationParameters.$serializer.INSTANCE, null);
				// Every bit set, so the required-field check in the constructor passes.
				pos = Integer.MAX_VALUE;
			}
			input.endStructure(descriptor);
			return new GenericOperationDto(pos, operation, parameters);
		}
		@Override
		public void serialize(final Encoder encoder, final GenericOperationDto value) {
			final SerialDescriptor descriptor = $serializer.descriptor;
			final CompositeEncoder output = encoder.beginStructure(descriptor);
			OperationDto.writeSelf(value, output, descriptor);
			// Written every time with no default check, since the element is required.
			output.encodeStringElement(descriptor, 0, value.operation);
			// Parameters is skipped when null unless the format encodes defaults, and a reader
			// then leaves it null.
			if (!Intrinsics.areEqual(value.parameters, null) || output.shouldEncodeElementDefault(descriptor, 1)) {
				output.encodeNullableSerializableElement(descriptor, 1, OperationParameters.$serializer.INSTANCE, value.parameters);
			}
			output.endStructure(descriptor);
		}
	}
	public static final class Companion {
		public Companion() {
		}
		public Companion(DefaultConstructorMarker marker) {
		}
		/**
		 * Returns the single shared instance.
		 */
		public final KSerializer<GenericOperationDto> serializer() {
			return $serializer.INSTANCE;
		}
	}
}
