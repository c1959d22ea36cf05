/*
 * An empty subclass of SettingsDefaults that adds no fields or methods.
 */
package org;

public class ExtendedError extends SettingsDefaults {
}
