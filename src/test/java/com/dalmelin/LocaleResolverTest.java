package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plural rules the app's own plural lookup rests on, by language. */
@RunWith(RobolectricTestRunner.class)
public class LocaleResolverTest {

    private static int category(String language, int n) {
        return LocaleResolver.forLocale(new Locale(language)).getPluralCategory(n);
    }

    @Test
    public void eachLanguageCountsByItsOwnRule() {
        assertEquals(LocaleResolver.ONE, category("lt", 21));
        assertEquals(LocaleResolver.FEW, category("lt", 5));
        assertEquals(LocaleResolver.OTHER, category("lt", 11));
        assertEquals(LocaleResolver.FEW, category("pl", 32));
        assertEquals(LocaleResolver.OTHER, category("pl", 12));
        assertEquals(LocaleResolver.FEW, category("cs", 4));
        assertEquals(LocaleResolver.ONE, category("fr", 0));
        assertEquals(LocaleResolver.ZERO, category("lv", 0));
        assertEquals(LocaleResolver.MANY, category("cy", 6));
        assertEquals(LocaleResolver.OTHER, category("ja", 1));
    }

    @Test
    public void polishCountsEndingInTwoToFourPastTwentyTakeFew() {
        assertEquals(LocaleResolver.FEW, category("pl", 22));
        assertEquals(LocaleResolver.FEW, category("pl", 124));
        assertEquals(LocaleResolver.OTHER, category("pl", 25));
    }

    @Test
    public void languagesThePlatformServesGetNoRule() {
        assertNull(LocaleResolver.forLocale(Locale.ENGLISH));
        assertNull(LocaleResolver.forLocale(new Locale("ru")));
    }

    @Test
    public void aCategoryLooksUpItsItemOfThePluralsResource() {
        assertEquals(0x01000004, LocaleResolver.toResourceKey(LocaleResolver.OTHER));
        assertEquals(0x01000006, LocaleResolver.toResourceKey(LocaleResolver.ONE));
        assertEquals(0x01000008, LocaleResolver.toResourceKey(LocaleResolver.FEW));
        assertEquals("few", LocaleResolver.describeCategory(LocaleResolver.FEW));
        assertEquals("other", LocaleResolver.describeCategory(99));
    }
}
