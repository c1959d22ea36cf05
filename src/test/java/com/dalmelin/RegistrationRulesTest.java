/*
 * Checks NumberListParser, EnterPhoneNumber.validatePhoneNumber and RegisterPhone's mistype
 * matching directly, without building any screen.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the number screens rest on: countries and their codes, the checks of a typed number, mistypes. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRulesTest {

    @Test
    public void countriesAreFoundByCodeNameAndIso() throws Exception {
        String uk = NumberListParser.getCountryForDialCode("44");
        assertEquals("GB", NumberListParser.getRegionCode(uk));
        assertEquals("44", NumberListParser.getDialCode(uk));
        assertEquals("44", NumberListParser.getCountryCode("gb"));
        // a code shared by several countries names its main one
        assertEquals("US", NumberListParser.getRegionCode(NumberListParser.getCountryForDialCode("1")));
        // An unknown code, a code with a letter and an empty code all give null.
        assertNull(NumberListParser.getCountryForDialCode("999"));
        assertNull(NumberListParser.getCountryForDialCode("4a"));
        assertNull(NumberListParser.getCountryForDialCode(""));
    }

    @Test
    public void numbersLoseTheirNationalPrefix() throws Exception {
        // The leading 0, spaces and hyphen go for code 44, and parentheses, space and hyphen for
        // code 1, leaving only the national digits.
        assertEquals("7400123456", NumberListParser.formatNumber(44, "07400 123-456"));
        assertEquals("2025550123", NumberListParser.formatNumber(1, "(202) 555-0123"));
        assertEquals("GB", NumberListParser.lookupRegion(44, "447400123456"));
        // A full number that does not start with the given code finds no region.
        assertNull(NumberListParser.lookupRegion(1, "447400123456"));
    }

    @Test
    public void typedNumbersAreChecked() {
        // The test fixes the returned values: 2 for an empty or four-digit code, 4 for a number of
        // only a space, hyphen and space, and 6 for seventeen digits.
        assertEquals(2, EnterPhoneNumber.validatePhoneNumber("", "7400123456"));
        assertEquals(2, EnterPhoneNumber.validatePhoneNumber("4444", "7400123456"));
        assertEquals(4, EnterPhoneNumber.validatePhoneNumber("44", " - "));
        assertEquals(6, EnterPhoneNumber.validatePhoneNumber("44", "74001234567890123"));
    }

    /** The phone's own number, one digit off what was typed, is offered as what was meant. */
    @Test
    public void mistypedNumberIsMatchedToThePhonesNumber() {
        // The typed number ends in 7 where the phone's ends in 6, a single difference, so the
        // phone's number comes back with its plus sign dropped. An exact match, or no phone number
        // at all, gives null.
        assertEquals("447400123456", RegisterPhone.resolveNumber("7400123457", "44", "+447400123456"));
        assertNull(RegisterPhone.resolveNumber("7400123456", "44", "+447400123456"));
        assertNull(RegisterPhone.resolveNumber("7400123456", "44", null));
        // The same pair counts one mismatch.
        assertEquals(1, RegisterPhone.countMismatches("7400123457", "447400123456", 6));
    }
}
