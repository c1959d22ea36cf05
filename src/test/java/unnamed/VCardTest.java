package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Reading and writing vCards: the parsers behind ContactLoader and the writer the shared-contact screen sends with. */
@RunWith(RobolectricTestRunner.class)
public class VCardTest {

    private static RawEntity parse(StandardParser parser, String text) throws Exception {
        ParseCallback callback = new ParseCallback();
        assertTrue(parser.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF-8", callback));
        assertEquals(1, callback.entities.size());
        return (RawEntity) callback.entities.get(0);
    }

    private static ContactRecord record(RawEntity entity, String key) {
        for (Object o : entity.records) {
            if (((ContactRecord) o).key.equals(key)) {
                return (ContactRecord) o;
            }
        }
        throw new AssertionError("no " + key);
    }

    @Test
    public void vcard21GivesNameNumbersAndPhoto() throws Exception {
        RawEntity card = parse(new StandardParser(), "BEGIN:VCARD\r\nVERSION:2.1\r\nN:Doe;John;;;\r\nFN:John Doe\r\n"
                + "TEL;CELL;PREF:+1 555 0100\r\nTEL;TYPE=HOME:555 0199\r\n"
                + "NOTE;ENCODING=QUOTED-PRINTABLE;CHARSET=UTF-8:Caf=C3=A9 =\r\nau lait\r\n"
                + "PHOTO;ENCODING=BASE64;JPEG:AQID\r\n BAU=\r\nEND:VCARD\r\n");
        assertEquals("VCARD", card.kind);
        assertEquals(Arrays.asList("Doe", "John", "", "", ""), record(card, "N").parameters);
        assertEquals("John Doe", record(card, "FN").value);
        ContactRecord cell = (ContactRecord) card.records.get(3);
        assertEquals("+1 555 0100", cell.value);
        assertTrue(cell.types.contains("CELL") && cell.types.contains("PREF"));
        assertTrue(((ContactRecord) card.records.get(4)).types.contains("HOME"));
        assertEquals("Café au lait", record(card, "NOTE").value);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, record(card, "PHOTO").data);
    }

    @Test
    public void vcard30UnfoldsAndUnescapes() throws Exception {
        RawEntity card = parse(new LenientParser(), "BEGIN:VCARD\nVERSION:3.0\nitem1.ADR;TYPE=home,pref:;;Main St\\, 5;Town;;\n"
                + " 12345;XY\nNOTE:line1\\nline2\nnot a property line\nEND:VCARD\n");
        ContactRecord adr = record(card, "ADR");
        assertTrue(adr.tags.contains("item1"));
        assertTrue(adr.types.contains("HOME") && adr.types.contains("PREF"));
        assertEquals(Arrays.asList("", "", "Main St, 5", "Town", "", "12345", "XY"), adr.parameters);
        assertEquals("line1\nline2", record(card, "NOTE").value);
    }

    @Test
    public void strictParserRefusesWhatLenientSkips() throws Exception {
        String bad = "BEGIN:VCARD\nFN:A\nthis line has no colon\nNOTE;ENCODING=QUOTED-PRINTABLE:caf=E\n"
                + "PHOTO;ENCODING=BASE64:@@@\nEND:VCARD\n";
        try {
            new StandardParser().parse(new ByteArrayInputStream(bad.getBytes()), "UTF-8", new ParseCallback());
            fail();
        } catch (StrictParseException expected) {
        }
        assertEquals("A", record(parse(new LenientParser(), bad), "FN").value);
        try {
            new LenientParser().parse(new ByteArrayInputStream("BEGIN:VCARD\nFN:A\n".getBytes()), "UTF-8", new ParseCallback());
            fail();
        } catch (LenientParseException expected) {
        }
        assertFalse(new LenientParser().parse(new ByteArrayInputStream("".getBytes()), "UTF-8", new ParseCallback()));
    }

    @Test
    public void writtenCardReadsBack() throws Exception {
        ContactLoader contact = new ContactLoader();
        contact.structuredName.displayName = "Ann; B";
        contact.structuredName.familyName = "B";
        contact.structuredName.givenName = "Ann";
        contact.phones = new ArrayList();
        Param phone = new Param();
        phone.type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        phone.number = "+44 20 7946 0000";
        phone.jidUser = "442079460000";
        phone.primary = true;
        contact.phones.add(phone);
        RawEntity card = parse(new LenientParser(), new VCardWriter().write(null, contact, 2));
        assertEquals("Ann; B", record(card, "FN").value);
        ContactRecord tel = record(card, "TEL");
        assertEquals("+44 20 7946 0000", tel.value);
        assertTrue(tel.types.contains("CELL") && tel.types.contains("PREF"));
        assertEquals("442079460000", tel.values.getAsString("waid"));

        contact.structuredName.displayName = " ";
        try {
            new VCardWriter().write(null, contact, 2);
            fail();
        } catch (VCardException expected) {
        }
    }

    @Test
    public void anAddressWithoutAStreetGivesItsLabelAndNoStreet() {
        // a postal entry with a city but no street, as ContactLoader keeps it and labels it (toString().trim())
        Reference address = new Reference();
        address.city = "Town";
        assertEquals("Town", address.toString().trim());
        assertNull(address.getDecodedStreet());
    }
}
