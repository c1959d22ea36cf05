/*
 * A single shared empty instance stands for the registry, and the package-private constructor
 * keeps any other instances inside the package.
 */
package com.google;

/**
 * The extensions a parser may meet. The messages of this app declare none, so the registry is
 * always empty and is handed through the parse calls unchanged.
 */
public class ExtensionRegistryLite {
    private static final ExtensionRegistryLite EMPTY = new ExtensionRegistryLite();

    ExtensionRegistryLite() {
    }

    public static ExtensionRegistryLite getEmptyRegistry() {
        return EMPTY;
    }
}
