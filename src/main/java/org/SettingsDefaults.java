/*
 * Empty subclass of SettingsBase that inherits its static enabled flag unchanged.
 */
package org;

public class SettingsDefaults extends 
SettingsBase
{
}
