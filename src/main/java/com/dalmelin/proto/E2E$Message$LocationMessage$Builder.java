/*
 * Collects the six fields of a location message (two doubles, three strings and a byte-string
 * thumbnail) and records in bitField0_ which ones are present, one bit per field from 0x1 to 0x20.
 * Setters and the typed mergeFrom each store a value, set its bit and call onChanged. buildPartial
 * copies every value and the present bits into a new message, and build adds an initialization
 * check. Stream parsing goes through the message's PARSER and merges whatever was parsed, even
 * when parsing fails partway.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for {@link E2E$Message$LocationMessage}.
 */
public final class E2E$Message$LocationMessage$Builder extends GeneratedMessage$Builder implements
		E2E$Message$LocationMessageOrBuilder {
	/**
	 * Used by create(), which is the path behind createBuilder() and clone().
	 */
	private E2E$Message$LocationMessage$Builder() {
		maybeForceBuilderInitialization();
	}

	private E2E$Message$LocationMessage$Builder(
			BuilderParent parent) {
		// Builder attached to a parent builder, which the superclass keeps for change
		// notification.
		super(parent);
		maybeForceBuilderInitialization();
	}

	// Called from E2E$Message$LocationMessage; the second argument is always null.
	E2E$Message$LocationMessage$Builder(BuilderParent parent, E2EDescriptorAssigner accessMarker) {
		this(parent);
	}

	private double degreesLatitude_;

	private double degreesLongitude_;

	/**
	 * Typed Object because it holds either a String from setName or the raw value that mergeFrom
	 * copies from another message. The same applies to address_ and url_.
	 */
	private Object name_ = "";

	private Object address_ = "";

	private Object url_ = "";

	private ByteString jpegThumbnail_ = ByteString.EMPTY;

	static E2E$Message$LocationMessage$Builder createBuilder() {
		return create();
	}

	private void maybeForceBuilderInitialization() {
		// No nested message fields, so there are no field builders to create.
		if (E2E$Message$LocationMessage.shouldForceBuilderInitialization()) {
		}
	}

	private static E2E$Message$LocationMessage$Builder create() {
		return new E2E$Message$LocationMessage$Builder();
	}

	/**
	 * Snapshots the current state with buildPartial and merges it into a fresh builder, so only
	 * fields the snapshot reports as present are carried over.
	 */
	public E2E$Message$LocationMessage$Builder clone() {
		return create().mergeFrom(buildPartial());
	}

	@Override
	public Descriptor getDescriptorForType() {
		return E2E.locationMessageDescriptor();
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		return E2E.locationMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$LocationMessage.class, E2E$Message$LocationMessage$Builder.class);
	}

	public E2E$Message$LocationMessage getDefaultInstanceForType() {
		return E2E$Message$LocationMessage.getDefaultInstance();
	}

	/**
	 * Same as buildPartial except that an uninitialized result throws instead of being returned.
	 */
	public E2E$Message$LocationMessage build() {
		E2E$Message$LocationMessage result = buildPartial();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	public E2E$Message$LocationMessage buildPartial() {
		E2E$Message$LocationMessage result = new E2E$Message$LocationMessage(
				this, null);
		// Bits map one to one. For example, bitField0_ = 0x5 (latitude and name set) gives
		// to_bitField0_ = 0x5.
		int from_bitField0_ = bitField0_;
		int to_bitField0_ = 0;
		if (((from_bitField0_ & 0x1) == 0x1)) {
			to_bitField0_ |= 0x1;
		}
		// Values are copied whether or not their bit is set, so unset fields reach the message as
		// 0.0, "" or ByteString.a.
		E2E$Message$LocationMessage.assignDegreesLatitude(result, degreesLatitude_);
		if (((from_bitField0_ & 0x2) == 0x2)) {
			to_bitField0_ |= 0x2;
		}
		E2E$Message$LocationMessage.assignDegreesLongitude(result, degreesLongitude_);
		if (((from_bitField0_ & 0x4) == 0x4)) {
			to_bitField0_ |= 0x4;
		}
		E2E$Message$LocationMessage.assignName(result, name_);
		if (((from_bitField0_ & 0x8) == 0x8)) {
			to_bitField0_ |= 0x8;
		}
		E2E$Message$LocationMessage.assignAddress(result, address_);
		if (((from_bitField0_ & 0x10) == 0x10)) {
			to_bitField0_ |= 0x10;
		}
		E2E$Message$LocationMessage.assignUrl(result, url_);
		if (((from_bitField0_ & 0x20) == 0x20)) {
			to_bitField0_ |= 0x20;
		}
		E2E$Message$LocationMessage.assignJpegThumbnail(result, jpegThumbnail_);
		E2E$Message$LocationMessage.assignBitField(result, to_bitField0_);
		onBuilt();
		return result;
	}

	public E2E$Message$LocationMessage$Builder mergeFrom(Message other) {
		if (other instanceof E2E$Message$LocationMessage) {
			return mergeFrom((E2E$Message$LocationMessage) other);
		} else {
			super.mergeFrom(other);
			return this;
		}
	}

	public E2E$Message$LocationMessage$Builder mergeFrom(
			E2E$Message$LocationMessage other) {
		// Identity check: merging the shared default instance changes nothing, so the builder is
		// returned untouched.
		if (other == E2E$Message$LocationMessage.getDefaultInstance())
			return this;
		if (other.hasDegreesLatitude()) {
			setDegreesLatitude(other.getDegreesLatitude());
		}
		if (other.hasDegreesLongitude()) {
			setDegreesLongitude(other.getDegreesLongitude());
		}
		if (other.hasName()) {
			// The string fields set the bit and copy the raw stored value directly instead of
			// calling setName. This keeps the other message's stored form and skips the null
			// check.
			bitField0_ |= 0x4;
			name_ = E2E$Message$LocationMessage.rawName(other);
			onChanged();
		}
		if (other.hasAddress()) {
			bitField0_ |= 0x8;
			address_ = E2E$Message$LocationMessage.rawAddress(other);
			onChanged();
		}
		if (other.hasUrl()) {
			bitField0_ |= 0x10;
			url_ = E2E$Message$LocationMessage.rawUrl(other);
			onChanged();
		}
		if (other.hasJpegThumbnail()) {
			setJpegThumbnail(other.getJpegThumbnail());
		}
		// Fields the schema does not know are merged as well, so they survive a round trip through
		// this builder.
		this.mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	/**
	 * Always reports ready, since no field here is checked as required.
	 */
	public final boolean isInitialized() {
		return true;
	}

	public E2E$Message$LocationMessage$Builder mergeFrom(
			CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
		E2E$Message$LocationMessage parsedMessage = null;
		try {
			// Partial parsing does not reject a message for missing fields.
			parsedMessage = (E2E$Message$LocationMessage) E2E$Message$LocationMessage.PARSER.parsePartialFrom(input, extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// On malformed input, the partly read message is taken from the exception so that the
			// finally block merges what was read before the error is rethrown. The null guard
			// below covers the case where the exception carries no message.
			parsedMessage = (E2E$Message$LocationMessage) e.getUnfinishedMessage();
			throw e;
		} finally {
			if (parsedMessage != null) {
				mergeFrom(parsedMessage);
			}
		}
		return this;
	}

	/**
	 * Presence bits: 0x1 latitude, 0x2 longitude, 0x4 name, 0x8 address, 0x10 url, 0x20 thumbnail.
	 */
	private int bitField0_;

	/**
	 * @param value the degreesLatitude to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setDegreesLatitude(double value) {
		// Bits accumulate across setters. For example, setDegreesLatitude followed by setUrl
		// leaves bitField0_ = 0x11.
		bitField0_ |= 0x1;
		degreesLatitude_ = value;
		onChanged();
		return this;
	}

	/**
	 * @param value the degreesLongitude to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setDegreesLongitude(double value) {
		bitField0_ |= 0x2;
		degreesLongitude_ = value;
		onChanged();
		return this;
	}

	/**
	 * @param value  the name to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setName(
			String value) {
		// The check runs before any state changes, so a null argument leaves the builder as it
		// was.
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x4;
		name_ = value;
		onChanged();
		return this;
	}

	/**
	 * @param value  the address to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setAddress(
			String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x8;
		address_ = value;
		onChanged();
		return this;
	}

	/**
	 * @param value  the url to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setUrl(
			String value) {
		if (value == null) {
			throw new NullPointerException();
		}
		bitField0_ |= 0x10;
		url_ = value;
		onChanged();
		return this;
	}

	/**
	 * @param value  the jpegThumbnail to set
	 * @return  This builder for chaining.
	 */
	public E2E$Message$LocationMessage$Builder setJpegThumbnail(
			ByteString value) {
		// A null thumbnail is rejected; clearing this field to empty is done with ByteString.a instead.
		if (value == null) {
			throw new NullPointerException();
		}
		// The bit is set even for an empty ByteString, so an empty thumbnail still counts as
		// present. Likewise, setName("") marks the name as present.
		bitField0_ |= 0x20;
		jpegThumbnail_ = value;
		onChanged();
		return this;
	}

}
