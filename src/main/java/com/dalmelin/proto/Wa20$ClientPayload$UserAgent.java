/*
 * Holds one immutable protobuf message with twelve optional fields: two enums, one nested
 * AppVersion message and nine strings, read from wire bytes and written back. Parsing fills the
 * fields in the stream constructor and sets one presenceBits bit for each field it sees. The hasX
 * checks, getSerializedSize and writeTo read those bits, so a field counts as set only when its
 * bit is on, even though initFields gives every field a default. String fields move lazily between
 * String and ByteString forms. The serialized size and the initialization result are memoized, and
 * static package-level hooks give write access to the private fields.
 */
package com.dalmelin.proto;

import com.google.GeneratedMessage;
import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.UnknownFieldSet$Builder;
import com.google.Message$Builder;
import com.google.Parser;
import com.google.Message;
import com.google.UnknownFieldSet;
import com.google.CodedOutputStream;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$ClientPayload$UserAgent extends GeneratedMessage
	implements Wa20$ClientPayload$UserAgentOrBuilder {
	// Protobuf field numbers: platform=1, appVersion=2, mcc=3, mnc=4, osVersion=5,
	// manufacturer=6, device=7, osBuildNumber=8, phoneId=9,
	// releaseChannel=10, localeLanguageIso6391=11, localeCountryIso31661Alpha2=12.
	public static final int MCC_FIELD_NUMBER = 3;
	public static final int PHONE_ID_FIELD_NUMBER = 9;
	public static final int OS_BUILD_NUMBER_FIELD_NUMBER = 8;
	public static final int RELEASE_CHANNEL_FIELD_NUMBER = 10;
	public static final int LOCALE_COUNTRY_ISO_3166_1_ALPHA_2_FIELD_NUMBER = 12;
	public static final int PLATFORM_FIELD_NUMBER = 1;
	public static final int LOCALE_LANGUAGE_ISO_639_1_FIELD_NUMBER = 11;
	public static final int MANUFACTURER_FIELD_NUMBER = 6;
	public static final int OS_VERSION_FIELD_NUMBER = 5;
	public static final int MNC_FIELD_NUMBER = 4;
	public static final int APP_VERSION_FIELD_NUMBER = 2;
	public static final int DEVICE_FIELD_NUMBER = 7;
	/**
	 * Shared empty instance built by the static block; getDefaultInstance and
	 * defaultInstanceForType both return it.
	 */
	private static final Wa20$ClientPayload$UserAgent defaultInstance;
	public static Parser PARSER;
	private static final long serialVersionUID = 0L;
	static {
		PARSER = new UserAgentParser();
		defaultInstance = new Wa20$ClientPayload$UserAgent(true);
		// The noInit constructor leaves every field null, so initFields must run right after it;
		// without it getPlatform would return null and the string getters would throw
		// NullPointerException on the default instance.
		defaultInstance.initFields();
	}

	/**
	 * One bit per field, with value 1 << (fieldNumber - 1): platform is 1, appVersion 2, mcc 4,
	 * and so on up to localeCountryIso31661Alpha2 at 2048 for field 12. A clear bit means the
	 * field reads as its initFields default and is neither sized nor written.
	 */
	private int presenceBits;
	/**
	 * Enum fields hold the decoded constant; during parsing, a wire number with no matching
	 * constant goes into unknownFields instead of here.
	 */
	private Wa20$ClientPayload$UserAgent$Platform platform_;
	private Wa20$ClientPayload$UserAgent$AppVersion appVersion_;
	/**
	 * Each Object string field holds either a String or a ByteString. The getters convert between the two
	 * on demand and may store the converted form back.
	 */
	private Object mcc_;
	private Object mnc_;
	private Object osVersion_;
	private Object manufacturer_;
	private Object device_;
	private Object osBuildNumber_;
	private Object phoneId_;
	private Wa20$ClientPayload$UserAgent$ReleaseChannel releaseChannel_;
	private Object localeLanguageIso6391_;
	private Object localeCountryIso31661Alpha2_;
	/**
	 * Tags with no case here, and enum numbers with no constant, collected while parsing (or taken
	 * from the builder); written after the known fields by writeTo and counted by
	 * getSerializedSize.
	 */
	private final UnknownFieldSet unknownFields;

	/**
	 * -1 means not yet computed, 1 means true and 0 means false; see isInitialized.
	 */
	private byte memoizedIsInitialized;

	/**
	 * -1 until getSerializedSize stores the computed byte count.
	 */
	private int memoizedSerializedSize;

	/**
	 * Called only from the static block for the default instance: it sets no field and takes the
	 * empty UnknownFieldSet.
	 */
	private Wa20$ClientPayload$UserAgent(boolean noInit) {
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.unknownFields = UnknownFieldSet.getDefaultInstance();
	}

	/**
	 * This constructor sets no field value and no presence bit, so presenceBits stays 0 and the
	 * fields stay null unless something writes them afterwards, such as the static hooks below.
	 */
	private Wa20$ClientPayload$UserAgent(GeneratedMessage$Builder builder) {
		super(builder);
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		this.unknownFields = builder.getUnknownFields();
	}

	/**
	 * initFields first sets every default, then each tag read replaces one field and sets its bit,
	 * until tag 0 or a false return from parseUnknownField ends the loop.
	 */
	private Wa20$ClientPayload$UserAgent(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
		super();
		this.memoizedIsInitialized = -1;
		this.memoizedSerializedSize = -1;
		// When set, each field handler runs on into the next one and parsing stops after one step.
		boolean fallThrough = E2E.enabled;
		this.initFields();
		// Collects unknown tags and unmatched enum numbers; it is built into unknownFields in the
		// finally block.
		UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
		try {
			boolean done = false;
			while (!done) {
				// A tag is fieldNumber << 3 | wireType, so field 1 as a varint reads as 8, field 2
				// as a length-delimited value as 18 (2 << 3 | 2), field 10 as 80 and field 12 as
				// 98; readTag returns 0 at end of input.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						if (!fallThrough) {
							break;
						}
						// falls through
					default:
						// Tags not listed are handed to parseUnknownField(...) along with unknownFieldsBuilder. A
						// false return ends the loop.
						if (this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
							break;
						}

						done = true;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 8: {
						// For a number with no Platform constant, the number is kept as varint
						// field 1 in the unknown set and, with fallThrough off, bit 1 stays clear
						// so getPlatform keeps its ANDROID default.
						int platformValue = input.readEnum();
						Wa20$ClientPayload$UserAgent$Platform platform = Wa20$ClientPayload$UserAgent$Platform.valueOf(platformValue);
						if (platform == null) {
							unknownFieldsBuilder.mergeVarintField(1, platformValue);
							if (!fallThrough) {
								break;
							}
						}

						this.presenceBits |= 1;
						this.platform_ = platform;
						if (!fallThrough) {
							break;
						}
					}
					// falls through
					case 18: {
						// If field 2 has already appeared, the new value is merged into the
						// earlier one rather than replacing it: the earlier message becomes a
						// builder, the newly read message is merged on top, and buildPartial_2
						// gives the result. A first occurrence just keeps the message as read.
						Wa20$ClientPayload$UserAgent$AppVersion$Builder appVersionBuilder = (this.presenceBits & 2) == 2 ? this.appVersion_.toBuilder_2() : null;
						this.appVersion_ = (Wa20$ClientPayload$UserAgent$AppVersion) input.readMessage(Wa20$ClientPayload$UserAgent$AppVersion.PARSER, extensionRegistry);
						if (appVersionBuilder != null) {
							appVersionBuilder.mergeFrom(this.appVersion_);
							this.appVersion_ = appVersionBuilder.buildPartial_2();
						}

						this.presenceBits |= 2;
						if (!fallThrough) {
							break;
						}
					}
					// falls through
					case 26:
						// Raw bytes are stored with no UTF-8 check at this point; a later getMcc
						// call does the decoding.
						this.mcc_ = input.readBytes();
						this.presenceBits |= 4;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 34:
						this.mnc_ = input.readBytes();
						this.presenceBits |= 8;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 42:
						this.osVersion_ = input.readBytes();
						this.presenceBits |= 16;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 50:
						this.manufacturer_ = input.readBytes();
						this.presenceBits |= 32;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 58:
						this.device_ = input.readBytes();
						this.presenceBits |= 64;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 66:
						this.osBuildNumber_ = input.readBytes();
						this.presenceBits |= 128;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 74:
						this.phoneId_ = input.readBytes();
						this.presenceBits |= 256;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 80: {
						// Same handling as platform: an unmatched number goes to varint field 10
						// of the unknown set and releaseChannel_ keeps RELEASE.
						int channelValue = input.readEnum();
						Wa20$ClientPayload$UserAgent$ReleaseChannel channel = Wa20$ClientPayload$UserAgent$ReleaseChannel.valueOf(channelValue);
						if (channel == null) {
							unknownFieldsBuilder.mergeVarintField(10, channelValue);
							if (!fallThrough) {
								break;
							}
						}

						this.presenceBits |= 512;
						this.releaseChannel_ = channel;
						if (!fallThrough) {
							break;
						}
					}
					// falls through
					case 90:
						this.localeLanguageIso6391_ = input.readBytes();
						this.presenceBits |= 1024;
						if (!fallThrough) {
							break;
						}
						// falls through
					case 98:
						this.localeCountryIso31661Alpha2_ = input.readBytes();
						this.presenceBits |= 2048;
						// Last case, so this break needs no fallThrough check.
						break;
				}

				// With fallThrough set, the while loop ends after its first pass whatever tag was
				// read, so readTag runs only once.
				if (fallThrough) {
					break;
				}
			}
		}
		catch (Exception e) {
			// The library's methods do not declare their checked exceptions.
			if (e instanceof InvalidProtocolBufferException) {
				// IOExceptions are wrapped in InvalidProtocolBufferException, so bad input surfaces as that type. Anything else
				// is rethrown unchanged.
				throw sneakyThrow(((InvalidProtocolBufferException) e).setUnfinishedMessage(this));
			}

			if (e instanceof IOException) {
				throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
			}

			// Any other exception, a RuntimeException included, is rethrown as it is, with no
			// unfinished message attached.
			throw sneakyThrow(e);
		}
		finally {
			// Runs on success and on failure, so the partial message passed to
			// setUnfinishedMessage above also carries the unknown fields read so far.
			this.unknownFields = unknownFieldsBuilder.build();
			this.makeExtensionsImmutable();
		}
	}

	/**
	 * The third parameter is ignored; both package-level constructors only delegate to the private
	 * ones with the same leading arguments.
	 */
	Wa20$ClientPayload$UserAgent(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner unused) {
		this(input, extensionRegistry);
	}

	Wa20$ClientPayload$UserAgent(GeneratedMessage$Builder builder, DescriptorAssigner unused) {
		this(builder);
	}

	/**
	 * Package-level write hooks for the private fields. Each returns the value it stores. None of
	 * them touches presenceBits except setPresenceBitsField, so callers must set the bits themselves.
	 */
	static int setPresenceBitsField(Wa20$ClientPayload$UserAgent agent, int presenceBits) {
		agent.presenceBits = presenceBits;
		return presenceBits;
	}

	/**
	 * Returns the alwaysUseFieldBuilders flag that this class reaches through GeneratedMessage.
	 */
	static boolean useFieldBuilders() {
		return alwaysUseFieldBuilders;
	}

	static Wa20$ClientPayload$UserAgent$Platform setPlatformField(Wa20$ClientPayload$UserAgent agent,
			Wa20$ClientPayload$UserAgent$Platform platform) {
		agent.platform_ = platform;
		return platform;
	}

	static Wa20$ClientPayload$UserAgent$AppVersion setAppVersionField(Wa20$ClientPayload$UserAgent agent,
			Wa20$ClientPayload$UserAgent$AppVersion appVersion) {
		agent.appVersion_ = appVersion;
		return appVersion;
	}

	/**
	 * The get hooks return the raw stored Object, a String or a ByteString, without the conversion
	 * or caching the public getters do.
	 */
	static Object getMccField(Wa20$ClientPayload$UserAgent agent) {
		return agent.mcc_;
	}

	static Object setMccField(Wa20$ClientPayload$UserAgent agent, Object mcc) {
		agent.mcc_ = mcc;
		return mcc;
	}

	static Object getMncField(Wa20$ClientPayload$UserAgent agent) {
		return agent.mnc_;
	}

	static Object setMncField(Wa20$ClientPayload$UserAgent agent, Object mnc) {
		agent.mnc_ = mnc;
		return mnc;
	}

	static Object getOsVersionField(Wa20$ClientPayload$UserAgent agent) {
		return agent.osVersion_;
	}

	static Object setOsVersionField(Wa20$ClientPayload$UserAgent agent, Object osVersion) {
		agent.osVersion_ = osVersion;
		return osVersion;
	}

	static Object getManufacturerField(Wa20$ClientPayload$UserAgent agent) {
		return agent.manufacturer_;
	}

	static Object setManufacturerField(Wa20$ClientPayload$UserAgent agent, Object manufacturer) {
		agent.manufacturer_ = manufacturer;
		return manufacturer;
	}

	static Object getDeviceField(Wa20$ClientPayload$UserAgent agent) {
		return agent.device_;
	}

	static Object setDeviceField(Wa20$ClientPayload$UserAgent agent, Object device) {
		agent.device_ = device;
		return device;
	}

	static Object getOsBuildNumberField(Wa20$ClientPayload$UserAgent agent) {
		return agent.osBuildNumber_;
	}

	static Object setOsBuildNumberField(Wa20$ClientPayload$UserAgent agent, Object osBuildNumber) {
		agent.osBuildNumber_ = osBuildNumber;
		return osBuildNumber;
	}

	static Object getPhoneIdField(Wa20$ClientPayload$UserAgent agent) {
		return agent.phoneId_;
	}

	static Object setPhoneIdField(Wa20$ClientPayload$UserAgent agent, Object phoneId) {
		agent.phoneId_ = phoneId;
		return phoneId;
	}

	static Wa20$ClientPayload$UserAgent$ReleaseChannel setReleaseChannelField(Wa20$ClientPayload$UserAgent agent,
			Wa20$ClientPayload$UserAgent$ReleaseChannel releaseChannel) {
		agent.releaseChannel_ = releaseChannel;
		return releaseChannel;
	}

	static Object getLocaleLanguageIso6391Field(Wa20$ClientPayload$UserAgent agent) {
		return agent.localeLanguageIso6391_;
	}

	static Object setLocaleLanguageIso6391Field(Wa20$ClientPayload$UserAgent agent, Object localeLanguageIso6391) {
		agent.localeLanguageIso6391_ = localeLanguageIso6391;
		return localeLanguageIso6391;
	}

	static Object getLocaleCountryIso31661Alpha2Field(Wa20$ClientPayload$UserAgent agent) {
		return agent.localeCountryIso31661Alpha2_;
	}

	static Object setLocaleCountryIso31661Alpha2Field(Wa20$ClientPayload$UserAgent agent, Object localeCountryIso31661Alpha2) {
		agent.localeCountryIso31661Alpha2_ = localeCountryIso31661Alpha2;
		return localeCountryIso31661Alpha2;
	}

	public static Wa20$ClientPayload$UserAgent getDefaultInstance() {
		return Wa20$ClientPayload$UserAgent.defaultInstance;
	}

	/**
	 * The descriptor comes from the enclosing Wa20 class and is not built here.
	 */
	public static final Descriptor getDescriptor() {
		return Wa20.getUserAgentDescriptor();
	}

	/**
	 * Defaults only; no presence bit is touched, so afterwards every hasX still returns false
	 * while getPlatform gives ANDROID and getMcc gives an empty string.
	 */
	private void initFields() {
		this.platform_ = Wa20$ClientPayload$UserAgent$Platform.ANDROID;
		this.appVersion_ = Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance();
		this.mcc_ = "";
		this.mnc_ = "";
		this.osVersion_ = "";
		this.manufacturer_ = "";
		this.device_ = "";
		this.osBuildNumber_ = "";
		this.phoneId_ = "";
		this.releaseChannel_ = Wa20$ClientPayload$UserAgent$ReleaseChannel.RELEASE;
		this.localeLanguageIso6391_ = "";
		this.localeCountryIso31661Alpha2_ = "";
	}

	public static Wa20$ClientPayload$UserAgent$Builder newBuilder() {
		return Wa20$ClientPayload$UserAgent$Builder.createBuilder();
	}

	/**
	 * Starts from an empty builder and merges the prototype in, so the builder begins with the
	 * prototype's set fields.
	 */
	public static Wa20$ClientPayload$UserAgent$Builder newBuilder(Wa20$ClientPayload$UserAgent prototype) {
		return Wa20$ClientPayload$UserAgent.newBuilder().mergeFrom(prototype);
	}

	/**
	 * Every parse method only delegates to PARSER and casts; the delimited forms first read a
	 * varint length prefix and then parse that many bytes.
	 */
	public static Wa20$ClientPayload$UserAgent parseDelimitedFrom(InputStream stream) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseDelimitedFrom(stream);
	}

	public static Wa20$ClientPayload$UserAgent parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseDelimitedFrom(stream, extensionRegistry);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(CodedInputStream input) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(input);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(input, extensionRegistry);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(ByteString data) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(data);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(data, extensionRegistry);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(InputStream stream) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(stream);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(stream, extensionRegistry);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(byte[] data) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(data);
	}

	public static Wa20$ClientPayload$UserAgent parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
		return (Wa20$ClientPayload$UserAgent)Wa20$ClientPayload$UserAgent.PARSER.parseFrom(data, extensionRegistry);
	}

	/**
	 * Returns the stored message even when hasAppVersion is false; after initFields alone that is
	 * the AppVersion default instance.
	 */
	public Wa20$ClientPayload$UserAgent$AppVersion getAppVersion() {
		return this.appVersion_;
	}

	/**
	 * Returns the same object as getAppVersion, typed as the OrBuilder interface.
	 */
	public Wa20$ClientPayload$UserAgent$AppVersionOrBuilder getAppVersionOrBuilder() {
		return this.appVersion_;
	}

	@Override
	public Message getDefaultInstanceForType() {
		return this.defaultInstanceForType();
	}

	public Wa20$ClientPayload$UserAgent defaultInstanceForType() {
		return Wa20$ClientPayload$UserAgent.defaultInstance;
	}

	/**
	 * The decoded text replaces the stored ByteString only when bytes.isValidUtf8() is true. Otherwise the ByteString is
	 * kept and decoded again on every call.
	 */
	public String getDevice() {
		Object value = this.device_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		// Example: the bytes 0x41 0x42 decode to "AB" and are cached, so the next call returns at
		// the instanceof check; bytes containing a lone 0xFF decode with a replacement character,
		// are not cached and are decoded again next time.
		if(bytes.isValidUtf8()) {
			this.device_ = text;
		}

		return text;
	}

	/**
	 * Reverse of getDevice: a String is encoded once and the ByteString replaces it, so a
	 * following getDevice call must decode again, and alternating the two getters converts back
	 * and forth each time.
	 */
	public ByteString getDeviceBytes() {
		Object value = this.device_;
		if((value instanceof String)) {
			this.device_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.device_;
		}

		return (ByteString)value;
	}

	/**
	 * Same String and ByteString pattern as getDevice and getDeviceBytes; every string getter pair
	 * below follows it too.
	 */
	public String getLocaleCountryIso31661Alpha2() {
		Object value = this.localeCountryIso31661Alpha2_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.localeCountryIso31661Alpha2_ = text;
		}

		return text;
	}

	public ByteString getLocaleCountryIso31661Alpha2Bytes() {
		Object value = this.localeCountryIso31661Alpha2_;
		if((value instanceof String)) {
			this.localeCountryIso31661Alpha2_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.localeCountryIso31661Alpha2_;
		}

		return (ByteString)value;
	}

	public String getLocaleLanguageIso6391() {
		Object value = this.localeLanguageIso6391_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.localeLanguageIso6391_ = text;
		}

		return text;
	}

	public ByteString getLocaleLanguageIso6391Bytes() {
		Object value = this.localeLanguageIso6391_;
		if((value instanceof String)) {
			this.localeLanguageIso6391_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.localeLanguageIso6391_;
		}

		return (ByteString)value;
	}

	public String getManufacturer() {
		Object value = this.manufacturer_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.manufacturer_ = text;
		}

		return text;
	}

	public ByteString getManufacturerBytes() {
		Object value = this.manufacturer_;
		if((value instanceof String)) {
			this.manufacturer_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.manufacturer_;
		}

		return (ByteString)value;
	}

	public String getMcc() {
		Object value = this.mcc_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.mcc_ = text;
		}

		return text;
	}

	public ByteString getMccBytes() {
		Object value = this.mcc_;
		if((value instanceof String)) {
			this.mcc_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.mcc_;
		}

		return (ByteString)value;
	}

	public String getMnc() {
		Object value = this.mnc_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.mnc_ = text;
		}

		return text;
	}

	public ByteString getMncBytes() {
		Object value = this.mnc_;
		if((value instanceof String)) {
			this.mnc_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.mnc_;
		}

		return (ByteString)value;
	}

	public String getOsBuildNumber() {
		Object value = this.osBuildNumber_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.osBuildNumber_ = text;
		}

		return text;
	}

	public ByteString getOsBuildNumberBytes() {
		Object value = this.osBuildNumber_;
		if((value instanceof String)) {
			this.osBuildNumber_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.osBuildNumber_;
		}

		return (ByteString)value;
	}

	public String getOsVersion() {
		Object value = this.osVersion_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.osVersion_ = text;
		}

		return text;
	}

	public ByteString getOsVersionBytes() {
		Object value = this.osVersion_;
		if((value instanceof String)) {
			this.osVersion_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.osVersion_;
		}

		return (ByteString)value;
	}

	@Override
	public Parser getParserForType() {
		return Wa20$ClientPayload$UserAgent.PARSER;
	}

	public String getPhoneId() {
		Object value = this.phoneId_;
		if((value instanceof String)) {
			return (String)value;
		}

		ByteString bytes = (ByteString)value;
		String text = bytes.toStringUtf8();
		if(bytes.isValidUtf8()) {
			this.phoneId_ = text;
		}

		return text;
	}

	public ByteString getPhoneIdBytes() {
		Object value = this.phoneId_;
		if((value instanceof String)) {
			this.phoneId_ = ByteString.copyFromUtf8(((String)value));
			return (ByteString)this.phoneId_;
		}

		return (ByteString)value;
	}

	/**
	 * Returns ANDROID when hasPlatform is false, so only hasPlatform tells an explicitly parsed
	 * ANDROID from an unset field.
	 */
	public Wa20$ClientPayload$UserAgent$Platform getPlatform() {
		return this.platform_;
	}

	/**
	 * Likewise returns the RELEASE default when hasReleaseChannel is false.
	 */
	public Wa20$ClientPayload$UserAgent$ReleaseChannel getReleaseChannel() {
		return this.releaseChannel_;
	}

	@Override
	public int getSerializedSize() {
		int hasCountry;
		// The first call stores the result and later calls return it unchanged, since nothing in
		// this class resets memoizedSerializedSize.
		if(this.memoizedSerializedSize != -1) {
			return this.memoizedSerializedSize;
		}

		int size;
		int countrySize = 0;
		// Field 1 starts the sum; each later field adds its tag size plus its value size only when
		// its presence bit is set.
		if((this.presenceBits & 1) != 1) {
			size = 0;
		}
		else {
			size = 0 + CodedOutputStream.computeEnumSize(1, this.platform_.getNumber());
		}

		if((this.presenceBits & 2) == 2) {
			size += CodedOutputStream.computeMessageSize(2, this.appVersion_);
		}

		if((this.presenceBits & 4) == 4) {
			// Example: mcc "310" adds 5 bytes: 1 for tag 26, 1 for the length 3 and 3 for the
			// text. The get*Bytes calls also leave each string stored as a ByteString, ready for
			// writeTo.
			size += CodedOutputStream.computeBytesSize(3, this.getMccBytes());
		}

		if((this.presenceBits & 8) == 8) {
			size += CodedOutputStream.computeBytesSize(4, this.getMncBytes());
		}

		if((this.presenceBits & 16) == 16) {
			size += CodedOutputStream.computeBytesSize(5, this.getOsVersionBytes());
		}

		if((this.presenceBits & 32) == 32) {
			size += CodedOutputStream.computeBytesSize(6, this.getManufacturerBytes());
		}

		if((this.presenceBits & 64) == 64) {
			size += CodedOutputStream.computeBytesSize(7, this.getDeviceBytes());
		}

		if((this.presenceBits & 128) == 128) {
			size += CodedOutputStream.computeBytesSize(8, this.getOsBuildNumberBytes());
		}

		if((this.presenceBits & 256) == 256) {
			size += CodedOutputStream.computeBytesSize(9, this.getPhoneIdBytes());
		}

		if((this.presenceBits & 512) == 512) {
			size += CodedOutputStream.computeEnumSize(10, this.releaseChannel_.getNumber());
		}

		if((this.presenceBits & 1024) == 1024) {
			size += CodedOutputStream.computeBytesSize(11, this.getLocaleLanguageIso6391Bytes());
		}

		// Field 12 is sized through hasCountry and countrySize and added in the final sum, with
		// the same result as the direct additions used for the other fields.
		if((this.presenceBits & 2048) == 2048) {
			hasCountry = 1;
		}
		else {
			hasCountry = 0;
		}

		if(hasCountry != 0) {
			countrySize = CodedOutputStream.computeBytesSize(12, this.getLocaleCountryIso31661Alpha2Bytes());
		}

		// Unknown fields count toward the size, so data kept from unrecognised tags or unmatched
		// enum numbers is written back out.
		size = size + countrySize + this.getUnknownFields().getSerializedSize();
		this.memoizedSerializedSize = size;
		return size;
	}

	@Override
	public final UnknownFieldSet getUnknownFields() {
		return this.unknownFields;
	}

	/**
	 * Each hasX tests one presenceBits bit, field n mapping to 1 << (n - 1); for example
	 * hasReleaseChannel tests 512 for field 10.
	 */
	public boolean hasAppVersion() {
		boolean result = false;
		if((this.presenceBits & 2) == 2) {
			result = true;
		}

		return result;
	}

	public boolean hasDevice() {
		boolean result = false;
		if((this.presenceBits & 64) == 64) {
			result = true;
		}

		return result;
	}

	public boolean hasLocaleCountryIso31661Alpha2() {
		boolean result = false;
		if((this.presenceBits & 2048) == 2048) {
			result = true;
		}

		return result;
	}

	public boolean hasLocaleLanguageIso6391() {
		boolean result = false;
		if((this.presenceBits & 1024) == 1024) {
			result = true;
		}

		return result;
	}

	public boolean hasManufacturer() {
		boolean result = false;
		if((this.presenceBits & 32) == 32) {
			result = true;
		}

		return result;
	}

	public boolean hasMcc() {
		boolean result = false;
		if((this.presenceBits & 4) == 4) {
			result = true;
		}

		return result;
	}

	public boolean hasMnc() {
		boolean result = false;
		if((this.presenceBits & 8) == 8) {
			result = true;
		}

		return result;
	}

	public boolean hasOsBuildNumber() {
		boolean result = false;
		if((this.presenceBits & 128) == 128) {
			result = true;
		}

		return result;
	}

	public boolean hasOsVersion() {
		boolean result = false;
		if((this.presenceBits & 16) == 16) {
			result = true;
		}

		return result;
	}

	public boolean hasPhoneId() {
		boolean result = false;
		if((this.presenceBits & 256) == 256) {
			result = true;
		}

		return result;
	}

	public boolean hasPlatform() {
		boolean result = false;
		if((this.presenceBits & 1) == 1) {
			result = true;
		}

		return result;
	}

	public boolean hasReleaseChannel() {
		boolean result = false;
		if((this.presenceBits & 512) == 512) {
			result = true;
		}

		return result;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		// The accessor table comes from Wa20 and has its accessors set up for this class and its
		// Builder before it is returned.
		return Wa20.getUserAgentFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$UserAgent.class, Wa20$ClientPayload$UserAgent$Builder.class);
	}

	@Override
	public final boolean isInitialized() {
		// No required field is checked: an unset memo (-1) becomes 1 and the result is true; only
		// a memo of 0, which nothing in this class stores, gives false.
		boolean initialized = true;
		byte memoized = this.memoizedIsInitialized;
		if(memoized != 1) {
			if(memoized == 0) {
				initialized = false;
			}
			else {
				this.memoizedIsInitialized = 1;
			}
		}

		return initialized;
	}

	@Override
	public Message$Builder newBuilderForType() {
		return this.newBuilderForTypeImpl();
	}

	@Override
	protected Message$Builder newBuilderForType(BuilderParent parent) {
		return this.newBuilderForTypeWithParent(parent);
	}

	/**
	 * Returns a fresh empty builder that does not carry this instance's values; toBuilder is the
	 * one that copies them.
	 */
	public Wa20$ClientPayload$UserAgent$Builder newBuilderForTypeImpl() {
		return Wa20$ClientPayload$UserAgent.newBuilder();
	}

	/**
	 * The parent is handed to the new builder; its second constructor argument is passed as null.
	 */
	protected Wa20$ClientPayload$UserAgent$Builder newBuilderForTypeWithParent(BuilderParent parent) {
		return new Wa20$ClientPayload$UserAgent$Builder(parent, null);
	}

	@Override
	public Message$Builder toBuilder() {
		return this.toBuilderImpl();
	}

	public Wa20$ClientPayload$UserAgent$Builder toBuilderImpl() {
		return Wa20$ClientPayload$UserAgent.newBuilder(this);
	}

	@Override
	protected Object writeReplace() {
		// Only delegates to GeneratedMessage's writeReplace for Java serialization.
		return super.writeReplace();
	}

	@Override
	public void writeTo(CodedOutputStream output) {
		// Calling this first fills the memoized size and leaves each present string stored as a
		// ByteString, so the writes below reuse those bytes.
		this.getSerializedSize();
		// Fields go out in field-number order from 1 to 12, each only when its presence bit is
		// set, then the unknown fields; this matches the sum in getSerializedSize.
		if((this.presenceBits & 1) == 1) {
			output.writeEnum(1, this.platform_.getNumber());
		}

		if((this.presenceBits & 2) == 2) {
			output.writeMessage(2, this.appVersion_);
		}

		if((this.presenceBits & 4) == 4) {
			output.writeBytes(3, this.getMccBytes());
		}

		if((this.presenceBits & 8) == 8) {
			output.writeBytes(4, this.getMncBytes());
		}

		if((this.presenceBits & 16) == 16) {
			output.writeBytes(5, this.getOsVersionBytes());
		}

		if((this.presenceBits & 32) == 32) {
			output.writeBytes(6, this.getManufacturerBytes());
		}

		if((this.presenceBits & 64) == 64) {
			output.writeBytes(7, this.getDeviceBytes());
		}

		if((this.presenceBits & 128) == 128) {
			output.writeBytes(8, this.getOsBuildNumberBytes());
		}

		if((this.presenceBits & 256) == 256) {
			output.writeBytes(9, this.getPhoneIdBytes());
		}

		if((this.presenceBits & 512) == 512) {
			output.writeEnum(10, this.releaseChannel_.getNumber());
		}

		if((this.presenceBits & 1024) == 1024) {
			output.writeBytes(11, this.getLocaleLanguageIso6391Bytes());
		}

		if((this.presenceBits & 2048) == 2048) {
			output.writeBytes(12, this.getLocaleCountryIso31661Alpha2Bytes());
		}

		this.getUnknownFields().writeTo(output);
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
