/*
 * Collects optional message settings in boxed fields, where null means unset, and turns them into
 * a MediaAttachment in two steps. prepare() must run first: it needs host, active and domain, and
 * it creates the message. build() then copies every non-null field onto that message and returns
 * it. Setters may be called before or after prepare(), because build() reads the fields only when
 * it runs.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

/**
 Builds a {@link MediaAttachment} in a fluent style.
 */
public class RequestBuilder {
  private static final String missingFieldMessage;

  // Decodes the message thrown by prepare() when a required part is missing.
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    // Each char is XORed with a key chosen by its position modulo 5, and the joined, interned
    // result passes through GB.StartApp once, at class load.
    for (int index = 0; length > index; index++) {
      char current = chars[index];
      int key;
      switch (index % 5) {
        case 0:
          key = 118;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 106;
          break;
        case 3:
          key = 103;
          break;
        default:
          key = 105;
          break;
      }
      chars[index] = (char) (key ^ current);
    }
    missingFieldMessage = GB.StartApp(new String(chars).intern());
  }

  private Jid sender, recipient;
  private String sessionId, token, mimeType, caption, title, groupId, description, domain, contactId, host, mediaUrl, locale, pushName;
  /**
   * Boxed types let null mean not set, and build() skips any field that is still null.
   */
  private Boolean flagged, active, enabled;
  private Byte flags;
  private Double latitude, accuracy;
  private Integer count, priority, retryCount, sequence, version;
  private Long timestamp, expiresAt;
  private byte[] thumbnail, signature;
  private Object payload;
  /**
   * Stays null until prepare() succeeds.
   */
  private MediaAttachment message;
  private Integer statusCode;

  public RequestBuilder setFlags(byte flags) {
    this.flags = flags;
    return this;
  }

  public RequestBuilder setCount(int count) {
    this.count = count;
    return this;
  }

  public RequestBuilder setExpiresAt(long expiresAt) {
    this.expiresAt = expiresAt;
    return this;
  }

  public RequestBuilder setSender(Jid sender) {
    this.sender = sender;
    return this;
  }

  public RequestBuilder setEnabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  public RequestBuilder setAccuracy(Double accuracy) {
    this.accuracy = accuracy;
    return this;
  }

  public RequestBuilder setVersion(Integer version) {
    this.version = version;
    return this;
  }

  public RequestBuilder setSessionId(String sessionId) {
    this.sessionId = sessionId;
    return this;
  }

  public RequestBuilder setActive(boolean active) {
    // Takes a primitive, so once this is called, active can no longer be set back to null through
    // this builder.
    this.active = active ? Boolean.TRUE : Boolean.FALSE;
    return this;
  }

  /**
   * The array reference is kept as an Object, and build() hands it to the message's payload field.
   */
  public RequestBuilder setPayload(byte[] payload) {
    this.payload = payload;
    return this;
  }

  public Jid getSender() {
    return sender;
  }

  public RequestBuilder setPriority(int priority) {
    this.priority = priority;
    return this;
  }

  public RequestBuilder setTimestamp(long timestamp) {
    this.timestamp = timestamp;
    return this;
  }

  public RequestBuilder setRecipient(Jid recipient) {
    this.recipient = recipient;
    return this;
  }

  public RequestBuilder setFlagged(Boolean flagged) {
    this.flagged = flagged;
    return this;
  }

  public RequestBuilder setLatitude(Double latitude) {
    this.latitude = latitude;
    return this;
  }

  public RequestBuilder setContactId(String contactId) {
    this.contactId = contactId;
    return this;
  }

  public RequestBuilder setSignature(byte[] signature) {
    this.signature = signature;
    return this;
  }

  /**
   * Reads back the value that build() writes to message.priority.
   */
  public Integer getStatusCode() {
    return statusCode;
  }

  /** Creates the message from host, active flag and domain; throws if any of them is missing. */
  public RequestBuilder prepare() {
    // active counts as present whether it is true or false; only null fails.
    if (host == null || active == null || domain == null)
      throw new UnsupportedOperationException(missingFieldMessage);
    // A second call replaces the earlier message and drops anything build() had applied to it.
    message = new MediaAttachment(new Token(host, active, domain));
    return this;
  }

  public RequestBuilder setRetryCount(int retryCount) {
    this.retryCount = retryCount;
    return this;
  }

  public RequestBuilder setMimeType(String mimeType) {
    this.mimeType = mimeType;
    return this;
  }

  public RequestBuilder setThumbnail(byte[] thumbnail) {
    this.thumbnail = thumbnail;
    return this;
  }

  public RequestBuilder setSequence(int sequence) {
    this.sequence = sequence;
    return this;
  }

  public RequestBuilder setToken(String token) {
    this.token = token;
    return this;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public RequestBuilder setStatusCode(int statusCode) {
    this.statusCode = statusCode;
    return this;
  }

  public RequestBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public Integer getPriority() {
    return priority;
  }

  /** Applies every value set so far to the prepared message and returns it, or null if {@link #prepare()} was not called. */
  public MediaAttachment build() {
    // Without prepare() no message exists, so callers get null rather than an exception.
    if (message == null)
      return null;
    // Rebuilds the holder, so a host or domain changed after prepare() still reaches the message;
    // if host or domain was set back to null, the holder from prepare() stays.
    if (host != null && active != null && domain != null)
      message.holder = new Token(host, active, domain);
    // Several builder fields fill message fields with other names: title goes to url, statusCode
    // to message.priority, priority to state, count to index and version to retryCount.
    if (title != null) {
      message.url = title;
    }
    if (locale != null) {
      message.title = locale;
    }
    if (sessionId != null) {
      // sessionId and signature go through setters rather than direct assignment, and so do sender
      // and recipient below.
      message.setText(sessionId);
    }
    if (signature != null) {
      message.setData(signature);
    }
    if (sender != null) {
      message.setPrimaryInfo(sender);
    }
    if (recipient != null) {
      message.setSecondaryInfo(recipient);
    }
    if (statusCode != null) {
      message.priority = statusCode;
    }
    if (priority != null) {
      message.state = priority;
    }
    if (count != null) {
      message.index = count;
    }
    if (timestamp != null) {
      message.timestamp = timestamp;
    }
    if (version != null) {
      message.retryCount = version;
    }
    if (flags != null) {
      message.typeCode = flags;
    }
    if (expiresAt != null) {
      message.lastModified = expiresAt;
    }
    // pushName fills the message's caption, while the builder's own caption goes to encoding
    // further down.
    if (pushName != null) {
      message.caption = pushName;
    }
    // retryCount fills width and sequence fills height; mimeType becomes label, contactId becomes
    // category, groupId becomes name, description becomes altText and caption becomes encoding.
    if (retryCount != null) {
      message.width = retryCount;
    }
    if (sequence != null) {
      message.height = sequence;
    }
    if (mimeType != null) {
      message.label = mimeType;
    }
    if (contactId != null) {
      message.category = contactId;
    }
    if (groupId != null) {
      message.name = groupId;
    }
    if (description != null) {
      message.altText = description;
    }
    if (caption != null) {
      message.encoding = caption;
    }
    // enabled fills animated, and accuracy fills longitude next to latitude.
    if (enabled != null) {
      message.animated = enabled;
    }
    if (latitude != null) {
      message.latitude = latitude;
    }
    if (accuracy != null) {
      message.longitude = accuracy;
    }
    // mediaUrl becomes address, flagged becomes deleted and token becomes description.
    if (mediaUrl != null) {
      message.address = mediaUrl;
    }
    if (flagged != null) {
      message.deleted = flagged;
    }
    if (token != null) {
      message.description = token;
    }
    if (payload != null) {
      message.payload = payload;
    }
    if (thumbnail != null) {
      message.thumbnail = thumbnail;
    }
    // Returns the same instance on every call until prepare() runs again, with the current fields
    // applied again each time.
    return message;
  }

  public RequestBuilder setHost(String host) {
    this.host = host;
    return this;
  }

  public RequestBuilder setDomain(String domain) {
    this.domain = domain;
    return this;
  }

  public Jid getRecipient() {
    return recipient;
  }

  public RequestBuilder setGroupId(String groupId) {
    this.groupId = groupId;
    return this;
  }

  public Byte getFlags() {
    return flags;
  }

  public RequestBuilder setCaption(String caption) {
    this.caption = caption;
    return this;
  }

  public RequestBuilder setMediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
    return this;
  }

  public RequestBuilder setDescription(String description) {
    this.description = description;
    return this;
  }

  public RequestBuilder setPushName(String pushName) {
    this.pushName = pushName;
    return this;
  }
}
