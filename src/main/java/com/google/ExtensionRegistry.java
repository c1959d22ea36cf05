/*
 * Has only a private constructor, so no instance of this class can be created.
 */
package com.google;

/**
 * Registry of extensions that a descriptor assigner may return for a file; the files of this app
 * define no extensions.
 */
public final class ExtensionRegistry extends ExtensionRegistryLite {
    private ExtensionRegistry() {
    }
}
