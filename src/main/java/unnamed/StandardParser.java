/*
 * Reads the whole stream into logical lines, then turns each into a ContactRecord and feeds BEGIN,
 * END and property records to the ParseCallback in order. Line reading joins folded lines and
 * quoted-printable continuations. parseLine splits group, name, parameters and value, and decodes
 * base64 or quoted-printable data. malformed, error, unfold and unescape are the hooks a subclass
 * overrides to loosen these rules; everything else is fixed.
 */
package unnamed;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads vCard 2.1 text: folded lines, bare type parameters (TEL;CELL;PREF), quoted-printable values with soft line
 * breaks, base64 data. Each BEGIN/END block becomes an entity of the callback and each line one of its records.
 * A line it cannot read is an error ({@link StrictParseException}).
 */
public class StandardParser {

    /** Reads all entities of the stream; true when at least one whole entity was read. */
    public boolean parse(InputStream in, String charset, ParseCallback callback) throws IOException, VCardException {
        // The charset decodes the stream and is also the default for quoted-printable bytes.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
        // Counts only top-level entities; a nested block's END does not add to it.
        int complete = 0;
        for (String line : readLogicalLines(reader)) {
            if (line.trim().length() == 0) {
                continue;
            }
            ContactRecord record = parseLine(line, charset);
            // Null comes only from a subclass's malformed hook; here malformed throws instead.
            if (record == null) {
                continue;
            }
            if (record.key.equals("BEGIN")) {
                // Kinds are uppercased here; the callback matches END without regard to case.
                callback.startEntity(record.value.trim().toUpperCase());
            } else if (record.key.equals("END")) {
                if (!callback.endEntity(record.value.trim())) {
                    throw error("END:" + record.value + " without its BEGIN");
                }
                // An END that leaves nothing open finishes a top-level entity: BEGIN VCARD, BEGIN
                // AGENT, END AGENT, END VCARD counts one.
                if (!callback.inEntity()) {
                    complete++;
                }
            } else if (callback.inEntity()) {
                callback.addRecord(record);
            } else {
                // A property outside any entity goes to malformed: the strict hook throws, and a
                // lenient hook's result is ignored.
                malformed(line);
            }
        }
        // Input that ends inside an entity fails even when parsing leniently, since error is used
        // here, not malformed.
        if (callback.inEntity()) {
            throw error("entity not closed by END");
        }
        // A stream with no BEGIN at all returns false rather than throwing.
        return complete > 0;
    }

    /** Joins folded lines (those starting with a space or tab) and quoted-printable soft line breaks. */
    private List<String> readLogicalLines(BufferedReader reader) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();
        StringBuilder current = null;
        String raw;
        while ((raw = reader.readLine()) != null) {
            // A line starting with a space or tab continues the one before; unfold decides what
            // part of it is appended.
            if (current != null && raw.length() > 0 && (raw.charAt(0) == ' ' || raw.charAt(0) == '\t')) {
                current.append(unfold(raw));
                continue;
            }
            // A quoted-printable line ending in '=' continues on the next raw line: the '=' is
            // dropped and the line appended as it stands, so "NOTE;QUOTED-PRINTABLE:ab=" then "cd"
            // gives "NOTE;QUOTED-PRINTABLE:abcd".
            if (current != null && isSoftBreak(current)) {
                current.setLength(current.length() - 1);
                current.append(raw);
                continue;
            }
            if (current != null) {
                lines.add(current.toString());
            }
            // Blank lines also start a new logical line; parse skips them later.
            current = new StringBuilder(raw);
        }
        // The last line has no following line to flush it, so it is added here.
        if (current != null) {
            lines.add(current.toString());
        }
        return lines;
    }

    /** What a folded line adds to the line before it: vCard 2.1 keeps the leading white space. */
    protected String unfold(String raw) {
        return raw;
    }

    private static boolean isSoftBreak(StringBuilder line) {
        int colon = line.indexOf(":");
        // Only the part before the first colon is searched, so the word inside a value does not
        // count; the check runs again after each join, so a chain of soft breaks keeps joining.
        return colon > 0 && line.charAt(line.length() - 1) == '='
                && line.substring(0, colon).toUpperCase().contains("QUOTED-PRINTABLE");
    }

    /** One property line: [group.]NAME[;param...]:value. Null when the line is skipped. */
    protected ContactRecord parseLine(String line, String charset) throws VCardException {
        int colon = -1;
        boolean quoted = false;
        // Colons inside double-quoted parameter values do not end the name: in X-A;P="a:b":v the
        // value is v.
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted) {
                colon = i;
                break;
            }
        }
        // No colon, or one at the very start, leaves no name, so the line goes to malformed.
        if (colon <= 0) {
            return malformed(line);
        }
        String[] head = line.substring(0, colon).split(";");
        String name = head[0].trim();
        ContactRecord record = new ContactRecord();
        // Text up to the last dot is the group and becomes a tag: "item1.TEL" gives tag item1 and
        // name TEL.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            record.tags.add(name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        if (name.length() == 0) {
            return malformed(line);
        }
        record.key = name.toUpperCase();
        String encoding = null;
        String valueCharset = charset;
        for (int i = 1; i < head.length; i++) {
            String param = head[i].trim();
            if (param.length() == 0) {
                continue;
            }
            int eq = param.indexOf('=');
            // A bare parameter is an encoding if it names one, and otherwise a type, as in
            // TEL;CELL;PREF.
            if (eq < 0) {
                if (isEncoding(param)) {
                    encoding = param.toUpperCase();
                } else {
                    record.addType(param);
                }
                continue;
            }
            String pName = param.substring(0, eq).trim();
            String pValue = stripQuotes(param.substring(eq + 1).trim());
            if (pName.equalsIgnoreCase("TYPE")) {
                // TYPE=work,voice adds two types; empty items from doubled commas are dropped.
                for (String type : pValue.split(",")) {
                    if (type.trim().length() > 0) {
                        record.addType(type.trim());
                    }
                }
            } else if (pName.equalsIgnoreCase("ENCODING")) {
                encoding = pValue.toUpperCase();
            } else {
                // CHARSET changes how quoted-printable bytes are decoded and is also kept with the
                // other parameters.
                if (pName.equalsIgnoreCase("CHARSET")) {
                    valueCharset = pValue;
                }
                record.values.put(pName, pValue);
            }
        }
        // The encoding is stored once, uppercased, whether it came bare or as ENCODING=.
        if (encoding != null) {
            record.values.put("ENCODING", encoding);
        }
        String value = line.substring(colon + 1);
        if ("BASE64".equals(encoding) || "B".equals(encoding)) {
            // White space left by folding is removed before decoding; the record keeps both the
            // bytes and the compacted text.
            String data = value.replaceAll("\\s", "");
            try {
                record.data = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                // Undecodable base64 goes to malformed, which throws here and in a subclass may
                // skip the line.
                return malformed(line);
            }
            record.value = data;
            return record;
        }
        if ("QUOTED-PRINTABLE".equals(encoding)) {
            try {
                // Decoded with the CHARSET parameter if one was given, otherwise with the stream's
                // charset.
                value = decodeQuotedPrintable(value, valueCharset);
            } catch (StrictParseException e) {
                // The decoder's StrictParseException, including one for an unknown charset, is
                // handed to malformed like any unreadable line.
                return malformed(line);
            }
        }
        // Components are split before unescaping, so "\;" stays inside one component.
        record.parameters = splitComponents(value);
        // value holds the whole unescaped text, while the split components are kept in parameters.
        record.value = unescape(value);
        return record;
    }

    /** A line that is not a property: vCard 2.1 allows none. */
    protected ContactRecord malformed(String line) throws VCardException {
        throw error("not a vCard line: " + line);
    }

    protected VCardException error(String message) {
        // Returned rather than thrown, so callers write throw error(...) and a subclass can change
        // the exception type.
        return new StrictParseException(message);
    }

    private static boolean isEncoding(String param) {
        // 8BIT and 7BIT are recognized so they are not taken as types, but only BASE64, B and
        // QUOTED-PRINTABLE change decoding.
        return param.equalsIgnoreCase("QUOTED-PRINTABLE") || param.equalsIgnoreCase("BASE64")
                || param.equalsIgnoreCase("8BIT") || param.equalsIgnoreCase("7BIT");
    }

    private static String stripQuotes(String s) {
        // Only a value that both starts and ends with a quote loses them; a lone '"' stays as it
        // is.
        return s.length() >= 2 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"' ? s.substring(1, s.length() - 1) : s;
    }

    /** The ';'-separated components of a structured value (N, ADR, ORG), each unescaped. */
    private List<String> splitComponents(String value) {
        ArrayList<String> parts = new ArrayList<String>();
        StringBuilder part = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // An escaped pair is copied whole, so "\;" never splits and unescape later turns it
            // into ';': "Doe\;Jr;John" gives [Doe;Jr, John].
            if (c == '\\' && i + 1 < value.length()) {
                part.append(c).append(value.charAt(++i));
            } else if (c == ';') {
                parts.add(unescape(part.toString()));
                part.setLength(0);
            } else {
                part.append(c);
            }
        }
        // The last component is always added, so an empty value gives one empty component and "a;"
        // gives [a, ""].
        parts.add(unescape(part.toString()));
        return parts;
    }

    /** vCard 2.1 escapes only the separator: "\;" stands for ';' (and "\\" for a backslash). */
    protected String unescape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Other backslashes stay as written, so a\nb keeps both the backslash and the n.
            if (c == '\\' && i + 1 < s.length() && (s.charAt(i + 1) == ';' || s.charAt(i + 1) == '\\')) {
                c = s.charAt(++i);
            }
            out.append(c);
        }
        return out.toString();
    }

    private static byte[] encode(String s, String charset) throws VCardException {
        try {
            return s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // Raised as StrictParseException so that parseLine catches it like a bad escape.
            throw new StrictParseException("unknown charset " + charset);
        }
    }

    /**
     * Collects bytes from =XX escapes and from the other characters, then decodes all bytes at
     * once with the charset, so in UTF-8 "=C3=A9" becomes one character.
     */
    static String decodeQuotedPrintable(String s, String charset) throws VCardException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '=') {
                // Soft-break '=' were removed while lines were read, so any '=' here needs two
                // more characters: "ab=4" throws.
                if (i + 2 >= s.length()) {
                    throw new StrictParseException("quoted-printable escape cut short");
                }
                int hi = Character.digit(s.charAt(i + 1), 16);
                int lo = Character.digit(s.charAt(i + 2), 16);
                if (hi < 0 || lo < 0) {
                    throw new StrictParseException("bad quoted-printable escape");
                }
                // Hex digits of either case are accepted: =3d and =3D both give '='.
                bytes.write(hi * 16 + lo);
                i += 2;
            } else if (c < 0x80) {
                // An ASCII character passes through as its own byte value.
                bytes.write(c);
            } else {
                // A non-ASCII character, already decoded from the stream, is encoded again with
                // the value charset so that the final decode restores it.
                byte[] b = encode(String.valueOf(c), charset);
                bytes.write(b, 0, b.length);
            }
        }
        try {
            return new String(bytes.toByteArray(), charset);
        } catch (UnsupportedEncodingException e) {
            throw new StrictParseException("unknown charset " + charset);
        }
    }
}
