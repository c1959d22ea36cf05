/*
 * SocketFactoryConfig subclass that adds a single mutable static flag shared class-wide.
 */
package org;

public class SettingsBase extends 
SocketFactoryConfig
{
   public static boolean enabled;
}
