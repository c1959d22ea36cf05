/*
 * Turns one loaded contact into a vCard string: it checks for a display name, then appends name,
 * organization, phone, email, address, website, typed-record and photo lines in that fixed order
 * between BEGIN/VERSION and END. Each write resets the out and v21 fields, and the line, typeParam
 * and escape helpers read them, so those helpers only work inside a write and one instance should
 * not run two writes at once. The static mappers turn Android contact type codes into vCard type
 * names, which typeParam then formats for the chosen version.
 */
package unnamed;

import android.content.Context;
import android.provider.ContactsContract;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a contact ({@link ContactLoader}) as vCard text: type 1 is vCard 2.1 (bare type parameters), any other
 * vCard 3.0 (TYPE= parameters, escaped text). A contact without a display name cannot be written.
 */
public class VCardWriter {
    public static final int VCARD_21 = 1;

    private StringBuilder out;
    /**
     * True for vCard 2.1, where only the exact value VCARD_21 selects it; this field decides the
     * parameter syntax and how much escaping the helpers do.
     */
    private boolean v21;

    public String write(Context context, ContactLoader contact, int vcardType) throws VCardException {
        NameParts name = contact.structuredName;
        // A name made only of spaces also fails, since it is trimmed before the length check.
        if (name == null || name.displayName == null || name.displayName.trim().length() == 0) {
            throw new VCardException("a vCard needs a display name");
        }
        out = new StringBuilder();
        v21 = vcardType == VCARD_21;
        out.append("BEGIN:VCARD\r\n").append("VERSION:").append(v21 ? "2.1" : "3.0").append("\r\n");
        // N always has five components in the order family;given;middle;prefix;suffix. Missing
        // parts become empty strings through escape, so the separators and positions stay.
        line("N", null, escape(name.familyName) + ";" + escape(name.givenName) + ";" + escape(name.middleName) + ";"
                + escape(name.prefix) + ";" + escape(name.suffix));
        line("FN", null, escape(name.displayName));
        if (name.nickname != null) {
            line("NICKNAME", null, escape(name.nickname));
        }
        if (contact.organizations != null) {
            for (Object o : contact.organizations) {
                ParsedProperty org = (ParsedProperty) o;
                // Each organization can give an ORG line, a TITLE line, both or neither; empty
                // strings are skipped like nulls.
                if (org.company != null && org.company.length() > 0) {
                    line("ORG", null, escape(org.company));
                }
                if (org.title != null && org.title.length() > 0) {
                    line("TITLE", null, escape(org.title));
                }
            }
        }
        if (contact.phones != null) {
            for (Object o : contact.phones) {
                Param phone = (Param) o;
                // Example: a primary work-fax number gives WORK;FAX;PREF in 2.1 and
                // TYPE=WORK,FAX;TYPE=PREF in 3.0.
                String params = typeParam(phoneType(phone.type, phone.label), phone.primary);
                if (phone.jidUser != null) {
                    params += ";waid=" + phone.jidUser;
                }
                line("TEL", params, escape(phone.number));
            }
        }
        if (contact.entries != null) {
            for (Object o : contact.entries) {
                TypeInfo entry = (TypeInfo) o;
                // Entries are told apart by the ContactsContract data-kind class they carry; any
                // other kind is skipped.
                if (entry.type == ContactsContract.CommonDataKinds.Email.class) {
                    line("EMAIL", typeParam(emailType(entry.typeCode, entry.label), entry.primary), escape(entry.description));
                } else if (entry.type == ContactsContract.CommonDataKinds.StructuredPostal.class) {
                    // ADR has seven components. With an address, the extra leading ';' on the
                    // value plus the one addressParts starts with leave PO box and extended
                    // address empty. Without one, the description alone fills the street slot,
                    // e.g. ;;desc;;;; with all seven present.
                    String parts = entry.address != null ? addressParts(entry.address)
                            : ";" + escape(entry.description) + ";;;;";
                    line("ADR", typeParam(addressType(entry.typeCode, entry.label), entry.primary), ";" + parts);
                }
            }
        }
        for (Object url : contact.websites) {
            line("URL", null, escape((String) url));
        }
        if (contact.recordsByType != null) {
            for (Map.Entry<String, List<ContactRecord>> e : contact.recordsByType.entrySet()) {
                for (ContactRecord record : e.getValue()) {
                    StringBuilder params = new StringBuilder();
                    // Types are joined by ';': HOME and WORK give HOME;WORK in 2.1 and
                    // TYPE=HOME;TYPE=WORK in 3.0. A record with no types gets no parameter part.
                    for (Iterator it = record.types.iterator(); it.hasNext(); ) {
                        params.append(params.length() == 0 ? "" : ";").append(typeParam((String) it.next(), false));
                    }
                    // The record's key is written as the property name as it stands.
                    line(record.key, params.length() == 0 ? null : params.toString(), escape(record.value));
                }
            }
        }
        // A null or empty byte array writes no PHOTO line at all.
        if (contact.bytes != null && contact.bytes.length > 0) {
            line("PHOTO", v21 ? "ENCODING=BASE64;JPEG" : "ENCODING=b;TYPE=JPEG", new String(contact.bytes));
        }
        out.append("END:VCARD\r\n");
        return out.toString();
    }

    private void line(String key, String params, String value) {
        out.append(key);
        // An empty parameter string is treated like null, so no dangling ';' appears before the
        // colon.
        if (params != null && params.length() > 0) {
            out.append(';').append(params);
        }
        out.append(':').append(value).append("\r\n");
    }

    private String typeParam(String type, boolean preferred) {
        // A null type gives no type text. In 2.1, commas inside a type become separate bare
        // parameters; in 3.0 the whole list stays one TYPE= value.
        String t = type == null ? "" : (v21 ? type.replace(',', ';') : "TYPE=" + type);
        if (preferred) {
            // The separator is only added when a type came before, so a preferred item with a null
            // type gets just PREF or TYPE=PREF.
            t += (t.length() == 0 ? "" : ";") + (v21 ? "PREF" : "TYPE=PREF");
        }
        return t;
    }

    private String escape(String s) {
        if (s == null) {
            return "";
        }
        // 2.1 escapes only semicolons, which would otherwise split structured values such as N and
        // ADR.
        if (v21) {
            return s.replace(";", "\\;");
        }
        // Backslashes are doubled first, so the ones added for ';', ',' and newlines are not
        // doubled again; e.g. a;b,c becomes a\;b\,c.
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /** ADR's street;city;region;postcode;country, as {@link Reference} keeps them. */
    private String addressParts(Reference r) {
        return ";" + escape(r.street) + ";" + escape(r.city) + ";" + escape(r.region) + ";" + escape(r.postcode) + ";"
                + escape(r.country);
    }

    private static String phoneType(int type, String label) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME: return "HOME";
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE: return "CELL";
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK: return "WORK";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK: return "WORK,FAX";
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME: return "HOME,FAX";
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER: return "PAGER";
            // A custom type with no label returns null, which typeParam turns into no type at all.
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM: return label == null ? null : "X-" + label;
            default: return "VOICE";
        }
    }

    private static String emailType(int type, String label) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME: return "HOME";
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK: return "WORK";
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE: return "CELL";
            // Unlike phones and addresses, an unlabeled custom email still gets a type, INTERNET.
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM: return label == null ? "INTERNET" : "X-" + label;
            default: return "INTERNET";
        }
    }

    private static String addressType(int type, String label) {
        switch (type) {
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME: return "HOME";
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK: return "WORK";
            case ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM: return label == null ? null : "X-" + label;
            default: return null;
        }
    }
}
