package com.dalmelin;

/** An extension a contact can carry (see ContactRecord.getExtension); the policies that decide what a contact allows are such values. */
public interface PrivacyPolicy {
}
