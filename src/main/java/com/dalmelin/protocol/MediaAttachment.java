/*
 * Carries one message or media item: its Token handle and the MessageKey derived from it, media
 * metadata, location, thumbnail, and a body held as text or as raw bytes. The body is kept in one
 * form at a time, because setText and setData each clear the other, while getText and getData
 * convert lazily through ByteCodec and cache the result. An instance is built from an existing
 * Token, as a copy of another instance, or from a url plus a body. In the last case a fresh Token
 * is made with a hex id from the CryptoKeys that InstanceHolder returns, and the timestamp comes
 * from that object's current time. A string table filled once at class load supplies exception
 * messages, type names and a file suffix.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

public class MediaAttachment {
    public long duration;
    public boolean enabled;
    public long expiration;
    public byte[] thumbnail;
    public long received;
    public long sent;
    public String path;
    public String address;
    public double latitude;
    public double longitude;
    public String altText;
    public String caption;
    public String label;
    public String category;
    public String name;
    public String title;
    public String url;
    public String aliases[];
    public String description;
    public String encoding;
    public Object payload;
    public int width;
    public int height;
    public boolean animated;
    public int state;
    public byte typeCode;
    public int index;
    public boolean visible;
    public boolean deleted;
    public int count;
    public int length;
    public int priority;
    private String text;
    private byte[] data;
    /**
     * Constructors set -1; volatile so a write from one thread is seen by readers on others.
     */
    public volatile long updateTime;
    public Integer retryCount;
    public int errorCode;

    /**
     * Set once by each constructor; key and, for the Token constructor, jid are derived from it at
     * that point.
     */
    public Token holder;
    // The fields of a stored message under the names its callers use.
    public MessageKey key;
    public byte mediaType;
    public com.lanvedor.MediaData mediaData;
    public long mediaSize;
    public String mediaUrl;
    public String mediaName;
    public int mediaDuration;
    public String mimeType;
    public int origin;
    public int mediaOrigin;
    public String remoteResource;
    public String[] recipients;
    public String chat;
    public String extra;
    public boolean isUploading;
    public int thumbnailMode;
    public String participant;
    public String senderJid;
    public String jid;
    public int type;
    public int subType;
    public boolean marked;
    private boolean decryptFailed;

    public long timestamp;
    private boolean paused;
    public long lastModified;
    public Jid primaryInfo;
    public Jid secondaryInfo;

    public static final int sizes[];
    /**
     * Index use: 0 and 9 are exception messages, 1 to 7 are names matched by nameToType, 8 is the
     * suffix tested by isEncryptedFile, and 10 to 16 are names returned by typeToName.
     */
    private static final String[] LITERALS;
    /**
     * Static and unsynchronized; only the copy constructor increments it, and only while
     * WAAppCompatActivity.visibleFlag is true.
     */
    public static int copyCount = 0;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] stringArray = new String[17];
        // Each character is XORed with one of five keys chosen by its position modulo 5, so
        // position 7 uses the case-2 key; the result is interned and passed through GB.StartApp
        // before it is stored.
        for (int stringIndex = 0; stringIndex < stringArray.length; stringIndex++) {
            char[] stringChars = encoded[stringIndex].toCharArray();
            for (int characterIndex = 0; characterIndex < stringChars.length; characterIndex++) {
                int key;
                switch (characterIndex % 5) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 87;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 13;
                        break;
                }
                stringChars[characterIndex] = (char) (key ^ stringChars[characterIndex]);
            }
            stringArray[stringIndex] = GB.StartApp(new String(stringChars).intern());
        }
        LITERALS = stringArray;
        sizes = new int[]{};
    }

    /**
     * Starts from the source's holder, so both objects share one token, and key and jid are
     * derived from it again. Arrays and objects such as recipients, thumbnail, data and payload
     * are shared references. enabled, aliases, chat, extra, isUploading, thumbnailMode, paused and
     * decryptFailed are not copied and keep their defaults. A null source throws a
     * NullPointerException at the first line.
     */
    public MediaAttachment(MediaAttachment content) {
        this(content.holder);
        length = content.length;
        mediaType = content.mediaType;
        mediaData = content.mediaData;
        mediaSize = content.mediaSize;
        mediaUrl = content.mediaUrl;
        mediaName = content.mediaName;
        mediaDuration = content.mediaDuration;
        mimeType = content.mimeType;
        origin = content.origin;
        mediaOrigin = content.mediaOrigin;
        remoteResource = content.remoteResource;
        recipients = content.recipients;
        thumbnail = content.thumbnail;
        priority = content.priority;
        participant = content.participant;
        senderJid = content.senderJid;
        type = content.type;
        subType = content.subType;
        marked = content.marked;
        url = content.url;
        title = content.title;
        text = content.text;
        data = content.data;
        primaryInfo = content.primaryInfo;
        secondaryInfo = content.secondaryInfo;
        state = content.state;
        timestamp = content.timestamp;
        index = content.index;
        label = content.label;
        category = content.category;
        name = content.name;
        typeCode = content.typeCode;
        lastModified = content.lastModified;
        caption = content.caption;
        width = content.width;
        height = content.height;
        altText = content.altText;
        encoding = content.encoding;
        animated = content.animated;
        latitude = content.latitude;
        longitude = content.longitude;
        address = content.address;
        deleted = content.deleted;
        count = content.count;
        duration = content.duration;
        path = content.path;
        expiration = content.expiration;;
        received = content.received;
        sent = content.sent;
        description = content.description;
        payload = content.payload;
        visible = content.visible;
        updateTime = content.updateTime;
        retryCount = content.retryCount;
        errorCode = content.errorCode;
        if (WAAppCompatActivity.visibleFlag)
            copyCount++;
    }

    /**
     * A null token is accepted and gives a null jid; key is still taken from MessageKey.of.
     */
    public MediaAttachment(Token paramToken) {

        // These defaults repeat the ones in the private url constructor, so both paths start from
        // the same state.
        visible = true;
        updateTime = -1;
        retryCount = null;
        errorCode = 0;

        this.holder =paramToken ;
        this.key = MessageKey.of(paramToken);
        this.jid = paramToken == null ? null : paramToken.jid;
    }

    public MediaAttachment(String url, String text, Object extra){
        // Creates a fresh token for the url with create set to true, then stores the text body and
        // stamps the current time.
        this(url, true);
        this.text = text;
        this.payload = extra;
        this.timestamp = InstanceHolder.getInstance().currentTime();
    }

    public MediaAttachment(String url, byte[] bin, Object extra) {
        // Same as the text constructor, but the body is kept as bytes, so getText decodes it only
        // when asked.
        this(url, true);
        this.data = bin;
        this.payload = extra;
        this.timestamp = InstanceHolder.getInstance().currentTime();
    }

    /**
     * Unlike the Token constructor, jid is the url itself rather than a value read from the token;
     * holder has to be set before key, which is derived from it.
     */
    private MediaAttachment(String url,boolean b){
        this.holder = createHandle(url, b) ;
        this.key = MessageKey.of(this.holder);
        this.jid = url;

        visible = true;
        updateTime = -1;
        retryCount = null;
        errorCode = 0;

    }

    /**
     * Asks CryptoKeys for fresh id bytes and fails with an IllegalStateException if it returns
     * null; otherwise the hex form of those bytes becomes the token's key.
     */
    public static Token createHandle(String url, boolean create){
        Token token = null;
        CryptoKeys cryptoKeys =InstanceHolder.getInstance();
        byte[] idBytes = cryptoKeys.generateToken();
        if (idBytes == null)
            throw new IllegalStateException(LITERALS[0]);
        String key = cryptoKeys.toHex(idBytes);
        token = new Token(url, create, key);

        return token;
    }

    public String getText(){
        // State 1 is refused before any conversion; hasEncryptedPayload tests the same state.
        if (this.state ==1)
            throw new RuntimeException(LITERALS[9]);

        // Decodes bytes to text once and caches the text; if both are null the result is null.
        if (this.text ==null && this.data!=null){
            String asString = ByteCodec.toText(this.data);
            this.text = asString;
        }
        return this.text ;
    }

    public static String typeToName(byte paramByte) {
        // Codes 1 to 5, 7 and 9 have names; 0 and any other code give null.
        if (paramByte == 0) return null;
        if (paramByte ==7) return  LITERALS[12];
        if (paramByte ==1) return  LITERALS[16];
        if (paramByte ==2) return  LITERALS[14];
        if (paramByte ==3) return  LITERALS[10];
        if (paramByte ==4) return  LITERALS[15];
        if (paramByte ==5) return  LITERALS[13];

        if (paramByte ==9)
            return  LITERALS[11];
        return null;
    }

    /**
     * Only codes 8, 9 and 10 count as media.
     */
    public static boolean isMediaType(int mediaType){
        return mediaType == 10 || mediaType == 9 || mediaType == 8 ;
    }

    public static boolean isEncryptedFile(String fileName) {
        // A case-sensitive suffix test; a null name gives false.
        return (fileName != null) && fileName.endsWith(LITERALS[8]);
    }

    public static byte nameToType(String name){

        // Null or empty names map to 0; other names are compared ignoring case, and an unmatched
        // name also gives 0.
        if (name == null) return 0;
        if (name.length() == 0) return 0;

        if (name.equalsIgnoreCase(LITERALS[4])){
            return 7;
        }
        if (name.equalsIgnoreCase(
                LITERALS[1])){
            return 1;
        }
        if (name.equalsIgnoreCase(
                LITERALS[3])){
            return 2;
        }
        if (name.equalsIgnoreCase(
                LITERALS[2])){
            return 3;
        }
        if (name.equalsIgnoreCase(
                LITERALS[6])){
            return 4;
        }
        if (name.equalsIgnoreCase(
                LITERALS[5])) {
            return 5;
        }if (name.equalsIgnoreCase(
                LITERALS[7])) {
            return 9;
        }
        return 0;

    }

    public int getSize() {
        // The secondary info's number wins when present; with neither info set the size is 0.
        if (this.secondaryInfo != null)
            return this.secondaryInfo.number;
        return this.primaryInfo != null ? this.primaryInfo.number : 0 ;
    }

    public void setSecondaryInfo(Jid secondaryInfo) {
        this.secondaryInfo = secondaryInfo;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setData(byte[] data) {
        // Clearing text makes the next getText decode the new bytes instead of returning stale
        // text.
        this.data = data;
        this.text =null;
    }

    public byte[] getData() {
        // Encodes the text once and caches the bytes.
        if (this.data ==null && this.text !=null)
            this.data =ByteCodec.toBytes(this.text );
        return this.data;
    }

    public void setPrimaryInfo(Jid primaryInfo) {
        this.primaryInfo = primaryInfo;
    }


    public boolean hasContent(){
        // True when either form is set, even if it is empty.
        return this.text !=null || this.data !=null;
    }

    public boolean hasInfo() {
        return this.secondaryInfo != null || this.primaryInfo != null;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setText(String content) {
        this.text = content;
        // Clearing data makes the next getData encode the new text.
        this.data =null;
    }

    public static boolean isValidUrl(String url) {
        // Only checks for a non-empty string, with no syntax check, so " " passes.
        return url != null && url.length() > 0;
    }

    public boolean hasEncryptedPayload() {
        // State 1 with bytes present; getText throws in this state.
        return this.state == 1 && this.data != null;
    }

    public byte[] getPlaintext() {
        // Returns getData's result, encoding the text if no bytes are held.
        return getData();
    }

    public void setDecryptFailed(boolean failed) {
        this.decryptFailed = failed;
    }

    public byte[] getThumbnailBytes() {
        return this.thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnailBase64() {
        // NO_WRAP gives one line with no line breaks; a null thumbnail gives null.
        return this.thumbnail == null ? null : android.util.Base64.encodeToString(this.thumbnail, android.util.Base64.NO_WRAP);
    }
}
